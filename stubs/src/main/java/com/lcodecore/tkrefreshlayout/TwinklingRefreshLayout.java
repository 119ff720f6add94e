// Stand-in for the tkrefreshlayout library: a layout around one scrolling view. Pulling it down at
// its top refreshes; pulling it up at its end, or with auto load more scrolling to its end, loads
// more. Each calls the listener and shows the header or footer until finishRefreshing or
// finishLoadmore.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

public class TwinklingRefreshLayout extends LinearLayout {
    private View content;
    private View header;
    private View bottom;
    private RefreshListenerAdapter listener;
    private boolean autoLoadMore;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private final int pullDistance;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The tr_ layout attributes are not read here; the library sets head heights and switches
        // such as load more from them.
        pullDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        params.height = 0;
        params.weight = 1;
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    scrolled(newState == RecyclerView.SCROLL_STATE_IDLE);
                }
            });
        } else if (content instanceof AbsListView) {
            ((AbsListView) content).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    scrolled(scrollState == SCROLL_STATE_IDLE);
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        }
    }

    private void scrolled(boolean stopped) {
        if (stopped && autoLoadMore && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            begin(false);
        }
    }

    public void setHeaderView(View view) {
        header = view;
        view.setVisibility(GONE);
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setBottomView(View view) {
        bottom = view;
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void startRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                begin(true);
            }
        });
    }

    public void finishRefreshing() {
        refreshing = false;
        if (header != null) {
            header.setVisibility(GONE);
        }
    }

    public void finishLoadmore() {
        loading = false;
        if (bottom != null) {
            bottom.setVisibility(GONE);
        }
    }

    private void begin(boolean refresh) {
        if (refreshing || loading) {
            return;
        }
        // With no header or bottom view set, nothing shows here; the library draws default ones.
        View indicator = refresh ? header : bottom;
        if (indicator != null) {
            indicator.setVisibility(VISIBLE);
        }
        refreshing = refresh;
        loading = !refresh;
        if (listener != null) {
            if (refresh) {
                listener.onRefresh(this);
            } else {
                listener.onLoadMore(this);
            }
        }
    }

    private boolean atEdge(float dy) {
        return !content.canScrollVertically(dy > 0 ? -1 : 1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (atEdge(dy)) {
                    // Only the content slides, at half the finger's travel; the library reveals
                    // the header or footer in the gap.
                    content.setTranslationY(dy / 2);
                } else {
                    downY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                content.setTranslationY(0);
                if (Math.abs(dy) > pullDistance && atEdge(dy)) {
                    begin(dy > 0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                content.setTranslationY(0);
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
