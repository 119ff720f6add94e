/*
 * Shows the user's posted requirements in a swipe-menu RecyclerView, using the same empty-list
 * scheme as the order list. An empty list reports one row of view type 1, inflated from
 * item_empty_for_list into an EmptyViewHolder that onBindViewHolder skips. Each data row is a
 * DefaultViewHolder that setData fills from one DataBean: name, stage label, publish time,
 * address, a strip of avatars from the fetcher list, and a reward line. The two listeners set on
 * the adapter are handed to each row on bind. A tap on the row reports through
 * OnItemClickListener, and a tap on the go-to-reward text reports through OnRechargeClickListener,
 * both with the row's current adapter position.
 */
package com.alrotix.relax.main.myorder.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrotix.relax.R;
import com.alrotix.relax.global.RelaxApp;
import com.alrotix.relax.main.myorder.bean.RequireListBean;
import com.alrotix.relax.main.myorder.listener.OnRechargeClickListener;
import com.alrotix.relax.main.roblist.bean.QuestionJsonResponse;
import com.alrotix.relax.main.roblist.model.listener.OnItemClickListener;
import com.alrotix.relax.util.DateUtil;
import com.alrotix.relax.util.DecimalUtil;
import com.alrotix.relax.util.DisplayUtil;
import com.alrotix.relax.util.GsonUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

/**
 * 需求列表界面适配器
 */
public class RequireRecyclerAdapter extends SwipeMenuAdapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference and must not be null, because every count and bind reads size() from it.
     */
    private List<RequireListBean.DataBean> list;
    private OnItemClickListener mOnItemClickListener;
    private OnRechargeClickListener mOnRechargeClickListener;

    public RequireRecyclerAdapter(List<RequireListBean.DataBean> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnRechargeClickListener(OnRechargeClickListener onRechargeClickListener) {
        mOnRechargeClickListener = onRechargeClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // 暂时没数据的情况、可以根据数据判断是否是空条目。
        return list.size() == 0 ? 1 : super.getItemViewType(position);
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return viewType == 1 ? LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty_for_list, parent, false) : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_requirelist, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return viewType == 1 ? new EmptyViewHolder(realContentView) : new DefaultViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder holder fails this check, so list.get is never reached on an empty list.
        if (holder instanceof DefaultViewHolder) {
            ((DefaultViewHolder) holder).setData(list.get(position));
            ((DefaultViewHolder) holder).setOnItemClickListener(mOnItemClickListener);
            ((DefaultViewHolder) holder).setRechargeClickListener(mOnRechargeClickListener);
        }
    }

    @Override
    public int getItemCount() {
        // Zero requirements still gives one row, the placeholder.
        return list.size() > 0 ? list.size() : 1;
    }

    /**
     * Looks up the requirement row's views once. setData rebuilds the avatar strip and the reward
     * line on each bind, because the holder is reused for other rows.
     */
    static class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        OnItemClickListener mOnItemClickListener;
        OnRechargeClickListener mOnImgClickListener;
        private TextView tvRequireName;
        private TextView tvState;
        private TextView tvTime;
        private TextView tvAddress;
        private LinearLayout imgHeaderList;
        private TextView tvWaitting;
        private TextView tvReward;
        private TextView tvGotoReward;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tvRequireName = (TextView) itemView.findViewById(R.id.tv_require_name);       //需求名称
            tvState = (TextView) itemView.findViewById(R.id.tv_state);        //需求状态
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);        //需求发布时间
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address);       //需求地址
            imgHeaderList = (LinearLayout) itemView.findViewById(R.id.img_header_list);       //接需求微客的位置
            tvWaitting = (TextView) itemView.findViewById(R.id.tv_waitting);        //尚未有人接单
            tvReward = (TextView) itemView.findViewById(R.id.tv_reward);        //是否悬赏
            tvGotoReward = (TextView) itemView.findViewById(R.id.tv_goto_reward);        //去悬赏
        }

        public void setData(RequireListBean.DataBean mDataBean) {
            tvRequireName.setText(mDataBean.getJob().getName());
            // Quest stage codes 1–6 map to labels; any other code leaves tvState with its previous
            // text.
            switch (mDataBean.getQuest_stage()) {
                case 1:
                    tvState.setText("新需求");
                    break;
                case 2:
                    tvState.setText("抢单中");
                    break;
                case 3:
                    tvState.setText("已删除");
                    break;
                case 4:
                    tvState.setText("已关闭");
                    break;
                case 5:
                    tvState.setText("已过期");
                    break;
                case 6:
                    tvState.setText("已抢完");
                    break;
                default:
                    break;
            }

            // The empty-string concatenation turns the created-at value into text before
            // DateUtil.formatTime.
            String created_at = "" + mDataBean.getCreated_at();      //  发布时间和地址
            String time = DateUtil.formatTime(created_at);
            tvTime.setText("发布时间： " + time);

            List<QuestionJsonResponse> questionJsonResponses = GsonUtils.fromJsonList(mDataBean.getQuest_json(), QuestionJsonResponse.class);
            // A null parse result leaves tvAddress unchanged. An empty list shows 地址：不限, the same
            // as a first question with no answers.
            if (questionJsonResponses != null) {
                // Only the first answer of the first question is used; a missing one counts as no
                // address.
                String address = null;
                if (!questionJsonResponses.isEmpty() && questionJsonResponses.get(0).getAnswer() != null
                        && !questionJsonResponses.get(0).getAnswer().isEmpty()) {
                    address = questionJsonResponses.get(0).getAnswer().get(0).getDisplay_name();  //地址
                }
                if (TextUtils.isEmpty(address)) {
                    tvAddress.setText("地址：不限");
                } else {
                    tvAddress.setText("地址: " + address);
                }
            }


            // The strip is switched on by fetcher_amount but filled from fetcher_list, one avatar
            // per list entry. A positive amount therefore needs a non-null list.
            int fetcher_amount = mDataBean.getFetcher_amount();         //  接单微客
            if (fetcher_amount > 0) {
                imgHeaderList.setVisibility(View.VISIBLE);
                // Clearing first is needed because the holder is recycled; without it, avatars
                // from earlier rows would pile up in the strip.
                imgHeaderList.removeAllViews();
                tvWaitting.setVisibility(View.GONE);
                imgHeaderList.setOrientation(LinearLayout.HORIZONTAL);     //头像水平排列
                List<RequireListBean.DataBean.FetcherListBean> fetcher_list = mDataBean.getFetcher_list();      //接单微客列表
                // Each avatar view is 50dp square with a 15dp left margin, so three fetchers take
                // 3 × (50 + 15) = 195dp of width.
                for (int i = 0; i < fetcher_list.size(); i++) {
                    // The view is inflated with a null parent, so its layout parameters are set
                    // explicitly below before addView.
                    View view = View.inflate(RelaxApp.getContext(), R.layout.item_require_heardimg, null);
                    SimpleDraweeView img_header = (SimpleDraweeView) view.findViewById(R.id.img_header);     //微客头像
                    ImageView img_deposit = (ImageView) view.findViewById(R.id.img_deposit);
                    img_header.setImageURI(fetcher_list.get(i).getAvatar());       //设置微客头像
                    RequireListBean.DataBean.FetcherListBean.Deposit deposit = fetcher_list.get(i).getDeposit();
                    // Each avatar's deposit badge shows only when a deposit exists and its balance
                    // parses to a non-zero number.
                    if (deposit != null) {
                        float depositMoney = Float.parseFloat(deposit.getBalance());
                        if (depositMoney == 0) {
                            img_deposit.setVisibility(View.GONE);
                        } else {
                            img_deposit.setVisibility(View.VISIBLE);
                        }
                    } else {
                        img_deposit.setVisibility(View.GONE);
                    }
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(50), DisplayUtil.dpToPx(50));
                    layoutParams.leftMargin = DisplayUtil.dpToPx(15);
                    view.setLayoutParams(layoutParams);
                    imgHeaderList.addView(view);
                }
            } else {
                tvWaitting.setVisibility(View.VISIBLE);
                imgHeaderList.setVisibility(View.GONE);
            }

            // The reward line depends on two things: whether margin_price_left means no reward,
            // and whether the quest stage is 5. The go-to-reward text shows only when there is no
            // reward and the stage is not 5. For example, "12.500" at stage 2 shows the yellow
            // reward icon and 已悬赏： with the formatted amount, while the same value at stage 5
            // shows 悬赏金将自动退回.
            String s = mDataBean.getMargin_price_left();     //  悬赏背景颜色，文字
            if (!TextUtils.isEmpty(s)) {
                // The test compares the exact text, so only "0.000" counts as no reward here. Any
                // other non-empty text takes the reward branch.
                if (s.equals("0.000")) {          //无悬赏
                    if (mDataBean.getQuest_stage() == 5) {     //已过期
                        tvGotoReward.setVisibility(View.GONE);
                        tvReward.setTextColor(DisplayUtil.getAppResources().getColor(R.color.text_color));
                        tvReward.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_unreward, 0, 0, 0);
                        tvReward.setText("无悬赏金");
                    } else {                                 //未过期
                        tvGotoReward.setVisibility(View.VISIBLE);
                        tvReward.setTextColor(DisplayUtil.getAppResources().getColor(R.color.text_color));
                        tvReward.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_unreward, 0, 0, 0);
                        tvReward.setText("无悬赏金");
                    }
                } else {                                //有悬赏
                    if (mDataBean.getQuest_stage() == 5) {           //已过期
                        tvGotoReward.setVisibility(View.GONE);
                        tvReward.setTextColor(DisplayUtil.getAppResources().getColor(R.color.text_color));
                        tvReward.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_unreward, 0, 0, 0);
                        tvReward.setText("悬赏金将自动退回");
                    } else {                                        //未过期
                        tvGotoReward.setVisibility(View.GONE);
                        tvReward.setTextColor(DisplayUtil.getAppResources().getColor(R.color.yellow));
                        tvReward.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_reward, 0, 0, 0);
                        String formatTwoDecimals = DecimalUtil.formatTwoDecimals(s);   //处理小数点后两位
                        tvReward.setText("已悬赏：" + formatTwoDecimals + "元");
                    }
                }
            } else {
                // A null or empty value is handled the same way as "0.000".
                if (mDataBean.getQuest_stage() == 5) {   //已过期
                    tvGotoReward.setVisibility(View.GONE);
                    tvReward.setTextColor(DisplayUtil.getAppResources().getColor(R.color.text_color));
                    tvReward.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_unreward, 0, 0, 0);
                    tvReward.setText("无悬赏金");
                } else {
                    tvGotoReward.setVisibility(View.VISIBLE);
                    tvReward.setTextColor(DisplayUtil.getAppResources().getColor(R.color.text_color));   //未过期
                    tvReward.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_unreward, 0, 0, 0);
                    tvReward.setText("无悬赏金");
                }
            }
            // A new listener is attached on every bind. It reads getAdapterPosition when tapped,
            // so the position matches the row's current place, and nothing is reported until a
            // recharge listener has been set.
            tvGotoReward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnImgClickListener != null) {
                        int position = getAdapterPosition();
                        mOnImgClickListener.onRechargeClick(position);
                    }
                }
            });
        }

        /**
         * Called on every bind, so a reused holder picks up the adapter's current listener.
         */
        public void setOnItemClickListener(OnItemClickListener listener) {
            mOnItemClickListener = listener;
        }

        public void setRechargeClickListener(OnRechargeClickListener listener) {
            mOnImgClickListener = listener;
        }

        @Override
        public void onClick(View v) {
            // Row taps report the position read by getAdapterPosition at tap time.
            if (mOnItemClickListener != null) {
                int position = getAdapterPosition();
                mOnItemClickListener.onItemClick(position);
            }
        }
    }

    /**
     * Holds the placeholder row; onBindViewHolder never binds it, so it keeps no views.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
