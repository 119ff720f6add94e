/*
 * Shows order rows from a list of ListResponseBean.DataBean in a swipe-menu RecyclerView, with one
 * placeholder row when the list is empty. getItemCount and getItemViewType report that placeholder
 * as a single row of type 1. The two creation methods then map type 1 to the empty layout and
 * EmptyViewHolder, and any other type to the item layout and DefaultViewHolder. onBindViewHolder
 * fills only data rows, giving each the adapter's click listener so a click reports its adapter
 * position.
 */
package com.alrotix.relax.main.list.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrotix.relax.R;
import com.alrotix.relax.main.list.bean.ListResponseBean;
import com.alrotix.relax.main.roblist.bean.QuestionJsonResponse;
import com.alrotix.relax.main.roblist.model.listener.OnItemClickListener;
import com.alrotix.relax.util.DateUtil;
import com.alrotix.relax.util.GsonUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.text.DecimalFormat;
import java.util.List;

public class ListRecyclerAdapter extends SwipeMenuAdapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list itself is kept, so the caller's later edits are what the adapter counts
     * and binds.
     */
    private List<ListResponseBean.DataBean> mList;

    /**
     * Handed to each DefaultViewHolder at bind time, so setting it after rows are bound reaches
     * them only when they are rebound.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
    public ListRecyclerAdapter(List<ListResponseBean.DataBean> list) {
        mList = list;
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, the placeholder: size 0 gives 1, and size 4 gives 4.
        return mList.size() > 0 ? mList.size() : 1;

    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is reserved for the empty placeholder, and both creation methods below branch on
        // it.
        if(mList.size()==0){
            return 1;
        }

        return super.getItemViewType(position);
    }

    //滑动菜单
    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Inflates only the row content; the swipe-menu adapter wraps it and passes it to
        // onCompatCreateViewHolder with the same view type.
        View view=null;
        if(viewType==1){
            view =LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty_for_list, parent, false);
        }else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_list, parent, false);
        }

        return view;
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        RecyclerView.ViewHolder viewHolder =null;
        if(viewType==1){
            viewHolder=new EmptyViewHolder(realContentView);
        }else {
            viewHolder=new DefaultViewHolder(realContentView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder has nothing to bind; data rows index mList directly by position.
        if(holder instanceof DefaultViewHolder){

            ((DefaultViewHolder) holder).setData(mList.get(position));
            ((DefaultViewHolder) holder).setOnItemClickListener(mOnItemClickListener);
        }

    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View view) {
            super(view);
        }

    }
    /**
     * Looks up the row's child views once at creation, so binding only sets values; the click
     * listener is replaced on every bind.
     */
    static class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OnItemClickListener mOnItemClickListener;
        private ImageView listStage;
        private ImageView imgDeposit;
        private SimpleDraweeView imgHeader;
        private TextView tvIschecked;
        private TextView tvListName;
        private TextView tvPrice;
        private TextView tvTime;
        private TextView tvCountry;
        private TextView tvDistances;

        private TextView displayname;
        public DefaultViewHolder(View view) {
            super(view);

            view.setOnClickListener(this);
            tvListName=(TextView) view.findViewById(R.id.tv_list_name);
            tvIschecked=(TextView) view.findViewById(R.id.tv_ischecked);
            tvPrice=(TextView) view.findViewById(R.id.tv_price);
            imgHeader=(SimpleDraweeView) view.findViewById(R.id.img_header);
            tvTime=(TextView)view.findViewById(R.id.tv_time);
            tvCountry = (TextView)view.findViewById(R.id.tv_country);
            displayname=(TextView)view.findViewById(R.id.displayname);
            listStage =(ImageView)view.findViewById(R.id.list_stage);
            imgDeposit=(ImageView)view.findViewById(R.id.img_deposit);
            tvDistances=(TextView)view.findViewById(R.id.tv_distances);
        }

        /**
         * The job, consumer, latlng and quest_order sub-objects are used without null checks, so
         * each must be present; most fields are set on every bind because recycled holders keep
         * the previous row's values.
         */
        public void setData(ListResponseBean.DataBean dataBean) {
            String name = dataBean.getJob().getName();
            tvListName.setText(name);
            String displayname1 = dataBean.getConsumer().getDisplayname();
            displayname.setText(displayname1);
            // Only will_refund 0 shows the viewed text; any other value shows the not-viewed text.
            if(dataBean.getWill_refund()==0){
                tvIschecked.setText("已被查看");
            }else {
                tvIschecked.setText("未被查看");
            }

            //距离
            String distance = dataBean.getLatlng().getDistance();
            // A null or empty distance shows the not-provided text instead of a blank.
            if(!TextUtils.isEmpty(distance)){
                tvDistances.setText(distance);
            }else {
                tvDistances.setText("暂未提供");
            }



            //价格
            DecimalFormat df =new DecimalFormat("0.000");
            // Formats to three decimals and then drops the last digit: 12.5 becomes "12.500" then
            // "12.50", and 1.2359 becomes "1.236" then "1.23". A service price that is not numeric
            // throws NumberFormatException here.
            double price = Double.parseDouble(dataBean.getService_price());
            String servicePrice = df.format(price);
            servicePrice=servicePrice.substring(0,servicePrice.length()-1);
            tvPrice.setText("￥"+servicePrice);

            //头像
            if(dataBean.getConsumer().getAvatar()!=null){
                String imgUrl = dataBean.getConsumer().getAvatar();
                imgHeader.setImageURI(imgUrl);
            }else {
                // A missing avatar falls back to the bundled default header image.
                imgHeader.setImageURI(Uri.parse("res://com.alrotix.relax/" + R.drawable.img_default_header));
            }


            // The deposit icon shows only when a deposit object exists and its balance parses to a
            // nonzero number; "0" and "0.00" both hide it.
            ListResponseBean.DataBean.ConsumerBean.Deposit depositBean = dataBean.getConsumer().getDeposit();
            if(depositBean!=null){
                float f = Float.parseFloat(depositBean.getBalance());
                if(f==0){
                    imgDeposit.setVisibility(View.GONE);
                }else {
                    imgDeposit.setVisibility(View.VISIBLE);
                }
            }else {
                imgDeposit.setVisibility(View.GONE);
            }


            // Concatenating with an empty string turns created_at into text, whatever its type,
            // before DateUtil.formatTime reads it.
            String date = ""+dataBean.getCreated_at();
            String time = DateUtil.formatTime(date);
            tvTime.setText("发布时间  "+time);
            // The region label comes from the first answer of the first question in quest_json. If
            // parsing yields null or an empty list, the label is left as it was. A first question
            // without answers shows the unrestricted label.
            List<QuestionJsonResponse> response = GsonUtils.fromJsonList(dataBean.getQuest_order().getQuest_json(), QuestionJsonResponse.class);
            if(response!=null && !response.isEmpty()){
                List<QuestionJsonResponse.AnswerBean> answerList = response.get(0).getAnswer();
                String tip = (answerList!=null && !answerList.isEmpty()) ? answerList.get(0).getDisplay_name() : null;
                if(TextUtils.isEmpty(tip)){
                    tvCountry.setText("不限");
                }else {
                    tvCountry.setText(tip);
                }
            }

            //根据订单阶段显示状态角标
            switch (dataBean.getOrder_stage()){
                // Stages 3 and 107 show the finished badge, stages 5 and 111 the cancelled badge,
                // and stage 1 defers to the question stage. Every branch sets visibility, so a
                // recycled row never keeps an old badge.
                case 3:
                case 107:
                    listStage.setVisibility(View.VISIBLE);
                    listStage.setBackgroundResource(R.drawable.img_list_finish);
                    break;
                case 5:
                case 111:
                    listStage.setVisibility(View.VISIBLE);
                    listStage.setBackgroundResource(R.drawable.img_list_cancle);
                    break;
                case 1:
                    // Within stage 1, question stage 5 shows the timeout badge, stages 3 or 4 show
                    // the cancelled badge, and any other stage hides it.
                    switch (dataBean.getQuest_order().getQuest_stage()){
                        case 5:
                            listStage.setVisibility(View.VISIBLE);
                            listStage.setBackgroundResource(R.drawable.img_list_timeout);
                            break;
                        case 4:
                        case 3:
                            listStage.setVisibility(View.VISIBLE);
                            listStage.setBackgroundResource(R.drawable.img_list_cancle);
                            break;

                        default:
                            listStage.setVisibility(View.GONE);
                            break;

                    }
                    break;
                default:
                    listStage.setVisibility(View.GONE);
                    break;
            }


        }

        @Override
        public void onClick(View view) {
            // Clicks on rows bound before a listener was set do nothing; getAdapterPosition can
            // return RecyclerView.NO_POSITION while the row is not in the adapter's current
            // layout.
            if(mOnItemClickListener!=null){
                mOnItemClickListener.onItemClick(getAdapterPosition());
            }
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener=onItemClickListener;
        }
    };



}
