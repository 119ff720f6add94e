/*
 * Shows the user's orders in a swipe-menu RecyclerView, with one row per DataBean in the list
 * passed to the constructor and a single placeholder row when that list is empty. getItemCount,
 * getItemViewType, onCreateContentView and onCompatCreateViewHolder all depend on list.size() ==
 * 0, so the placeholder row gets view type 1, the empty layout and an EmptyViewHolder. For data
 * rows, onBindViewHolder fills a DefaultViewHolder from list.get(position) and hands it the
 * listeners last set on the adapter.
 */
package com.alrotix.relax.main.myorder.adapter;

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
import com.alrotix.relax.main.myorder.bean.OrderListFragmentBean;
import com.alrotix.relax.main.myorder.listener.OnRechargeClickListener;
import com.alrotix.relax.main.roblist.bean.QuestionJsonResponse;
import com.alrotix.relax.main.roblist.model.listener.OnItemClickListener;
import com.alrotix.relax.util.DateUtil;
import com.alrotix.relax.util.DecimalUtil;
import com.alrotix.relax.util.GsonUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

/**
 * 订单界面适配器
 */
public class OrderRecyclerAdapter extends SwipeMenuAdapter<RecyclerView.ViewHolder> {

    /**
     * The adapter holds the caller's list by reference and does not copy it. It must not be null,
     * because every count and bind calls size() on it.
     */
    private List<OrderListFragmentBean.DataBean> list;
    /**
     * Each data row gets this listener when it is bound, so a listener set after rows are bound
     * reaches them only when they are bound again.
     */
    private OnItemClickListener mOnItemClickListener;
    private OnRechargeClickListener mOnRechargeClickListener;

    public OrderRecyclerAdapter(List<OrderListFragmentBean.DataBean> list) {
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
        // View type 1 marks the placeholder row. Data rows take the superclass type, which must
        // differ from 1, or they would be built with the empty layout.
        return list.size() == 0 ? 1 : super.getItemViewType(position);
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return viewType == 1 ? LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty_for_list, parent, false) : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_orderlist, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        // The holder class must match the layout chosen in onCreateContentView, because
        // DefaultViewHolder looks up the order row's view ids.
        return viewType == 1 ? new EmptyViewHolder(realContentView) : new DefaultViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder EmptyViewHolder fails this check and is left unbound, so list.get is
        // never called on an empty list.
        if (holder instanceof DefaultViewHolder) {
            ((DefaultViewHolder) holder).setData(list.get(position));
            ((DefaultViewHolder) holder).setOnItemClickListener(mOnItemClickListener);
            ((DefaultViewHolder) holder).setRechargeClickListener(mOnRechargeClickListener);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row, the placeholder: 0 orders gives 1 row, and 5 orders
        // gives 5 rows.
        return list.size() > 0 ? list.size() : 1;
    }

    /**
     * Looks up the order row's child views once per inflated row and refills them on each setData
     * call. Taps on the whole row go through onClick.
     */
    static class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        OnItemClickListener mOnItemClickListener;
        OnRechargeClickListener mOnImgClickListener;
        private TextView tvOrderName;
        private TextView tvOrderStage;
        private TextView tvName;
        private TextView tv_server_price;
        private TextView tvTime;
        private TextView tvDan;
        private TextView tvLocation;
        private SimpleDraweeView imgHeader;
        private ImageView imgDeposit;
        private RatingBar ratingbar;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            // The holder itself is the row's click listener. Until an item listener is set,
            // onClick does nothing.
            itemView.setOnClickListener(this);
            tvOrderName = (TextView) itemView.findViewById(R.id.tv_order_name);
            tvOrderStage = (TextView) itemView.findViewById(R.id.tv_order_stage);
            imgHeader = (SimpleDraweeView) itemView.findViewById(R.id.img_header);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tv_server_price = (TextView) itemView.findViewById(R.id.tv_server_price);
            ratingbar = (RatingBar) itemView.findViewById(R.id.ratingbar);
            tvDan = (TextView) itemView.findViewById(R.id.tv_dan);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvLocation = (TextView) itemView.findViewById(R.id.tv_location);
            imgDeposit = (ImageView) itemView.findViewById(R.id.img_deposit);
        }

        /**
         * getJob, getQuest_order and getWorker are dereferenced without checks, so the bean must
         * carry all three.
         */
        public void setData(OrderListFragmentBean.DataBean bean) {
            tvOrderName.setText(bean.getJob().getName());
            // The stage text is chosen in order of priority: quest stage 3 or 4 comes first, then
            // the trade order's stage if there is one, then the order's own stage. For example,
            // quest stage 2 with trade stage 105 shows 服务中, and quest stage 4 shows 已关闭 whatever
            // the trade stage is.
            int questStage = bean.getQuest_order().getQuest_stage();
            if (questStage == 4 || questStage == 3) {
                setTradeStage(questStage);         //已关闭、已删除
            } else {
                if (bean.getTrade_order() != null) {
                    setTradeStage(bean.getTrade_order().getTrade_stage());
                } else {
                    setTradeStage(bean.getOrder_stage());
                }
            }

            imgHeader.setImageURI(bean.getWorker().getAvatar());
            OrderListFragmentBean.DataBean.WorkerBeanX.Deposit deposit = bean.getWorker().getDeposit();
            // The deposit badge shows only when a deposit exists and its balance parses to a
            // non-zero number. A balance of "0" or "0.00" hides it, the same as a missing deposit.
            if (deposit != null) {
                float depositMoney = Float.parseFloat(deposit.getBalance());
                if (depositMoney == 0) {
                    imgDeposit.setVisibility(View.GONE);
                } else {
                    imgDeposit.setVisibility(View.VISIBLE);
                }
            } else {
                imgDeposit.setVisibility(View.GONE);
            }
            tvName.setText(bean.getWorker().getDisplayname());
            String price = DecimalUtil.formatTwoDecimals(bean.getService_price());
            tv_server_price.setText("￥" + price);
            ratingbar.setStar(bean.getWorker().getStar());        //设置星级
            tvDan.setText(bean.getWorker().getReviewed_amount() + "单");        //设置完成单量
            // Concatenating with an empty string turns the created-at value into text for
            // DateUtil.formatTime.
            String created_at = "" + bean.getCreated_at();      //  发布时间和地址
            String time = DateUtil.formatTime(created_at);
            tvTime.setText("发布时间： " + time);

            // If the quest JSON parses to null or an empty list, tvLocation is not set here and
            // keeps the text it already had.
            List<QuestionJsonResponse> questionJsonResponses = GsonUtils.fromJsonList(bean.getQuest_order().getQuest_json(), QuestionJsonResponse.class);
            if (questionJsonResponses != null && !questionJsonResponses.isEmpty()) {
                // Reads only the first question's first answer as the address; a question with no
                // answers counts as no address.
                List<QuestionJsonResponse.AnswerBean> answer = questionJsonResponses.get(0).getAnswer();
                String address = answer != null && !answer.isEmpty() ? answer.get(0).getDisplay_name() : null;
                if (TextUtils.isEmpty(address)) {
                    tvLocation.setText("地址：不限");
                } else {
                    tvLocation.setText("地址: " + address);
                }
            }
        }

        /**
         * Maps a stage code to its label. Codes 1–6 also arrive here as quest stages from setData,
         * and codes 100–111 come from trade or order stages; 100 and 101 both show 待付款. Any other
         * code leaves tvOrderStage unchanged.
         */
        private void setTradeStage(int tradeStage) {
            switch (tradeStage) {
                case 1:
                    tvOrderStage.setText("新需求");
                    break;
                case 2:
                    tvOrderStage.setText("已选择");
                    break;
                case 3:
                    tvOrderStage.setText("已删除");
                    break;
                case 4:
                    tvOrderStage.setText("已关闭");
                    break;
                case 5:
                    tvOrderStage.setText("已过期");
                    break;
                case 6:
                    tvOrderStage.setText("已抢完");
                    break;

                case 100:
                    tvOrderStage.setText("待付款");
                    break;
                case 101:
                    tvOrderStage.setText("待付款");
                    break;
                case 102:
                    tvOrderStage.setText("支付中");
                    break;
                case 103:
                    tvOrderStage.setText("支付完成");
                    break;
                case 104:
                    tvOrderStage.setText("线下交易");
                    break;
                case 105:
                    tvOrderStage.setText("服务中");
                    break;
                case 106:
                    tvOrderStage.setText("申请交易完成");
                    break;
                case 107:
                    tvOrderStage.setText("确认交易完成");
                    break;
                case 108:
                    tvOrderStage.setText("交易取消中");
                    break;
                case 109:
                    tvOrderStage.setText("交易取消成功");
                    break;
                case 110:
                    tvOrderStage.setText("交易退款审核中");
                    break;
                case 111:
                    tvOrderStage.setText("交易退款成功");
                    break;
                default:
                    break;
            }
        }

        /**
         * Called on every bind, so a reused holder uses the adapter's current listener.
         */
        public void setOnItemClickListener(OnItemClickListener listener) {
            mOnItemClickListener = listener;
        }

        public void setRechargeClickListener(OnRechargeClickListener listener) {
            mOnImgClickListener = listener;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is read at tap time, so the reported index follows the row's
            // current place in the adapter.
            if (mOnItemClickListener != null) {
                int position = getAdapterPosition();
                mOnItemClickListener.onItemClick(position);
            }
        }
    }

    /**
     * Holds the placeholder row. It needs no fields because onBindViewHolder never binds it.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
