/*
 * Feeds a swipe-menu RecyclerView with order rows, or a single placeholder row when the list is
 * empty. getItemCount and getItemViewType work together: an empty list reports one item of type 1,
 * which onCreateContentView inflates as the empty layout and onCompatCreateViewHolder wraps in
 * EmptyViewHolder. Otherwise each entry becomes a DefaultViewHolder. onBindViewHolder fills only
 * DefaultViewHolder rows and copies both adapter listeners into the holder on every bind, so
 * clicks reach whichever listener was set last.
 */
package com.alrotix.relax.main.roblist.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hedgehog.ratingbar.RatingBar;
import com.alrotix.relax.R;
import com.alrotix.relax.main.roblist.bean.QuestionJsonResponse;
import com.alrotix.relax.main.roblist.bean.RobListResponseBean;
import com.alrotix.relax.main.roblist.model.listener.OnImgHeaderClickListener;
import com.alrotix.relax.main.roblist.model.listener.OnItemClickListener;
import com.alrotix.relax.util.DateUtil;
import com.alrotix.relax.util.DecimalUtil;
import com.alrotix.relax.util.DisplayUtil;
import com.alrotix.relax.util.GsonUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

public class RobRecyclerAdapter extends SwipeMenuAdapter<RecyclerView.ViewHolder> {

    /**
     * Stored by reference, not copied. After changing the list, the caller must call a notify
     * method for the view to update.
     */
    private List<RobListResponseBean.DataBean> list;
    private OnItemClickListener mOnItemClickListener;
    private OnImgHeaderClickListener mOnImgClickListener;

    public RobRecyclerAdapter(List<RobListResponseBean.DataBean> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    public void setImgHeaderClickListener(OnImgHeaderClickListener listener) {
        this.mOnImgClickListener = listener;
    }


    @Override
    public int getItemViewType(int position) {
        // With 0 entries, position 0 gets type 1. With 3 entries, each position gets whatever type
        // the base class reports. Type 1 marks the placeholder.
        return list.size() == 0? 1 : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // With 0 entries this reports 1, so the placeholder appears. With 5 entries it reports 5.
        return list.size() > 0 ? list.size() : 1;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Passes parent with attach set to false, so the inflated row takes its layout params from
        // the RecyclerView without being added to it yet.
        return viewType == 1 ? LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty_for_roblist, parent, false) : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_roblist, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return viewType == 1 ? new EmptyViewHolder(realContentView) : new DefaultViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The instanceof check keeps list.get from running for the placeholder row, where the
        // empty list would throw IndexOutOfBoundsException.
        if (holder instanceof DefaultViewHolder) {
            ((DefaultViewHolder)holder).setData(list.get(position));
            ((DefaultViewHolder)holder).setOnItemClickListener(mOnItemClickListener);
            ((DefaultViewHolder)holder).setImgHeaderClickListener(mOnImgClickListener);
        }


    }


    /**
     * Holds no data, and onBindViewHolder leaves it untouched.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View realContentView) {
            super(realContentView);
        }
    }




    static class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        OnItemClickListener mOnItemClickListener;
        OnImgHeaderClickListener mOnImgClickListener;
        private TextView orderName;
        private TextView tvRMoney;
        private SimpleDraweeView imgHeader;
        private TextView tvName;
        private TextView tvCount;
        private RatingBar ratingbar;
        private TextView tvDan;
        private TextView haveRob;
        private TextView tvTime;
        private TextView tvLocation;
        private TextView tvReward;
        private TextView tvAddress;
        private TextView tvDistances;
        private ImageView imgDeposit;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            // A tap anywhere on the row goes to onClick below, which forwards the current adapter
            // position.
            itemView.setOnClickListener(this);

         orderName=  itemView.findViewById(R.id.order_name);
         tvRMoney=  itemView.findViewById(R.id.tv_r_bi);
         imgHeader=  itemView.findViewById(R.id.img_header);
         tvName=  itemView.findViewById(R.id.tv_name);
         tvCount=  itemView.findViewById(R.id.tv_count);
         ratingbar=  itemView.findViewById(R.id.ratingbar);
         tvDan=  itemView.findViewById(R.id.tv_dan);
         haveRob=  itemView.findViewById(R.id.have_rob);
         tvTime=  itemView.findViewById(R.id.tv_time);
         tvLocation=  itemView.findViewById(R.id.tv_location);
         tvReward=  itemView.findViewById(R.id.tv_reward);
         imgDeposit=  itemView.findViewById(R.id.img_deposit);
         tvAddress=  itemView.findViewById(R.id.tv_address);
         tvDistances=  itemView.findViewById(R.id.tv_distances);
        }

        public void setData(RobListResponseBean.DataBean data) {
            if(data.getConsumer().getAvatar() !=null){
                String url = data.getConsumer().getAvatar();
                imgHeader.setImageURI(url);
            }else {
                imgHeader.setImageURI(Uri.parse("res://com.alrotix.relax/" + R.drawable.img_default_header));
            }
            String distance = data.getLatlng().getDistance();
            // A null or empty distance shows "暂未提供". Any other string is shown unchanged.
            if(!TextUtils.isEmpty(distance)){

                tvDistances.setText(distance);
            }else {

                tvDistances.setText("暂未提供");
            }
            // 显示保证金
            RobListResponseBean.DataBean.ConsumerBean.Deposit deposit = data.getConsumer().getDeposit();
            if(deposit !=null){

                // The balance string is parsed as a float, and only exactly zero hides the deposit
                // badge; for example, "0.00" hides it and "50" shows it. A null or non-numeric
                // balance makes parseFloat throw NumberFormatException.
                if( Float.parseFloat(deposit.getBalance())==(0.0f)){
                    imgDeposit.setVisibility(View.GONE);
                }else {

                    imgDeposit.setVisibility(View.VISIBLE);
                }
            }else {

                imgDeposit.setVisibility(View.GONE);
            }

            tvRMoney.setText(data.getDaibi_cost()+"R币");
            // Shown as current/maximum; for example, 2 and 5 give "2/5".
            tvCount.setText(data.getFetcher_amount()+"/"+data.getFetcher_amount_max());
            tvName.setText(data.getConsumer().getDisplayname());
            tvDan.setText(data.getConsumer().getReviewed_amount()+"单");


            // Appending "" turns created_at into the String that DateUtil.formatTime takes.
            tvTime.setText("创建时间 "+DateUtil.formatTime(data.getCreated_at()+""));

            // 是否有赏金
            String margin_price_left = data.getMargin_price_left();
            // The zero test compares strings, so only the exact text "0.000" counts as no reward,
            // and "0" or "0.00" would go to the reward branch. For example, "12.5" goes through
            // DecimalUtil.formatTwoDecimals and is shown between "悬赏金：" and "元".
            if(!TextUtils.isEmpty(margin_price_left)){
                // 0.000 显示无悬赏
                if(margin_price_left.equals("0.000")){
                    // 无赏金
                    tvReward.setTextColor(DisplayUtil.getAppResources().getColor(R.color.text_color));
                    tvReward.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_unreward,0,0,0);
                    tvReward.setText("无悬赏");
                }else {
                    // 悬赏
                    tvReward.setTextColor(DisplayUtil.getAppResources().getColor(R.color.yellow));
                    tvReward.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_reward,0,0,0);
                    String formattedPrice = DecimalUtil.formatTwoDecimals(margin_price_left);
                    tvReward .setText("悬赏金：" + formattedPrice+"元");
                }

            }else {
                // 无赏金
                tvReward.setTextColor(DisplayUtil.getAppResources().getColor(R.color.text_color));
                tvReward.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_unreward,0,0,0);
                tvReward.setText("无悬赏");

            }

            // 地址

            List<QuestionJsonResponse> questionJsonResponses = GsonUtils.fromJsonList(data.getQuest_json(), QuestionJsonResponse.class);
            // Only the first answer of the first question is read; an empty question list is
            // skipped, and a question with no answers shows "不限".
            if(questionJsonResponses !=null && !questionJsonResponses.isEmpty()){
                // Reached only with a non-empty list. Otherwise tvLocation keeps whatever text the
                // recycled row held from its last bind.
                QuestionJsonResponse questionJsonResponse = questionJsonResponses.get(0);
                List<QuestionJsonResponse.AnswerBean> answer = questionJsonResponse.getAnswer();
                // A first answer with an empty display name also ends up as "不限", not only a
                // missing answer.
                String cont = answer != null && !answer.isEmpty() ? answer.get(0).getDisplay_name() : null;
                if(TextUtils.isEmpty(cont)){
                    tvLocation.setText("不限");
                }else {

                    tvLocation.setText(cont);
                }

            }
            // 评分

            ratingbar.setStar(Float.parseFloat(data.getConsumer().getStar()));
            // 订单名称
            orderName.setText(data.getJob().getName());

            // 任务状态
            switch (data.getQuest_stage()){

                // Stages 1 to 6 each set a label. Any other value leaves haveRob with its previous
                // text.
                case 1:
                    haveRob.setText("新需求");
                    break;
                case 2:
                    haveRob.setText("已被抢");
                    break;
                case 3:
                    haveRob.setText("已关闭");
                    break;
                case 4:
                    haveRob.setText("已取消");
                    break;
                case 5:
                    haveRob.setText("已过期");
                    break;
                case 6:
                    haveRob.setText("已抢完");
                    break;
            }
            // A new listener is attached on every bind. getAdapterPosition is read at click time,
            // so it follows moved rows and returns RecyclerView.NO_POSITION (-1) once the row has
            // been removed.
            imgHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnImgClickListener !=null){
                        mOnImgClickListener.onImgHeaderClick(getAdapterPosition());
                    }
                }
            });
        }

        /**
         * The adapter calls this on every bind. A null listener makes row taps do nothing.
         */
        public void setOnItemClickListener(OnItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }
        public void setImgHeaderClickListener(OnImgHeaderClickListener listener) {
            this.mOnImgClickListener = listener;
        }
        @Override
        public void onClick(View v) {
            // Reports the position at tap time, so a row that has moved since binding still
            // reports its current index.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}
