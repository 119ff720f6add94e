// Stand-in for the RefreshListView library: a ListView with one header row and a footer. Pulling
// the list down at its top calls pullDownReFresh and scrolling it to its end calls loadMore; the
// header or footer spins until finish.
package com.gyx.refreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

public class RefreshListView extends ListView {
    public interface OnRefreshListener {
        void pullDownReFresh();

        void loadMore();
    }

    private final View header;
    private final View footer;
    private final int pullDistance;
    private OnRefreshListener listener;
    private boolean busy;
    private float downY;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = (int) (60 * getResources().getDisplayMetrics().density);
        header = spinner(true);
        footer = spinner(false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && canScrollVertically(-1) && !canScrollVertically(1)) {
                    begin(footer);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private View spinner(boolean top) {
        FrameLayout row = new FrameLayout(getContext());
        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setVisibility(GONE);
        row.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (top) {
            addHeaderView(row, null, false);
        } else {
            addFooterView(row, null, false);
        }
        return progressBar;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void finish() {
        busy = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    private void begin(View spinner) {
        if (busy || listener == null) {
            return;
        }
        busy = true;
        spinner.setVisibility(VISIBLE);
        if (spinner == header) {
            listener.pullDownReFresh();
        } else {
            listener.loadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || canScrollVertically(-1)) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getY() - downY > pullDistance) {
            begin(header);
        }
        return super.dispatchTouchEvent(event);
    }
}
