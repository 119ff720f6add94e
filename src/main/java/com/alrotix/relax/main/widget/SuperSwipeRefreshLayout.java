/*
 * A touch first passes through onInterceptTouchEvent, which claims it via startDrag once it moves
 * past the slop toward an edge the content has reached. onTouchEvent then turns finger travel into
 * offset through drag, and on lift, release either springs back or opens the header or footer.
 * offset is the one piece of state shared by touch handling, setRefreshing, setLoadMore and
 * onLayout, which places the content and both containers from it after each requestLayout. While
 * refreshing or loadingMore is set, both touch hooks return false, so the open header or footer
 * stays put.
 */
package com.alrotix.relax.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh and push-to-load-more around the layout's content (its children from XML; the
 * first one decides whether the content can still scroll).
 * Pulling down at the top of the content reveals the header view, pushing up at its bottom the
 * footer view; the listeners follow the distance, learn when releasing would start a refresh or a
 * load (a full header or footer height) and are told when it starts. The header or footer stays
 * open until setRefreshing(false) or setLoadMore(false).
 */
public class SuperSwipeRefreshLayout extends ViewGroup {
    /**
     * The content and header move half as far as the finger: 200 px of travel gives an offset of
     * 100.
     */
    private static final float DRAG_RATE = 0.5f;

    private final int touchSlop;
    /**
     * Hold the caller's header and footer views. They are added as the last children, so they are
     * drawn above the content.
     */
    private final FrameLayout headerContainer;
    private final FrameLayout footerContainer;
    /**
     * The first child from XML, taken before the containers are added; its canScrollVertically
     * decides canPull and canPush.
     */
    private View target;
    private OnPullRefreshListener pullRefreshListener;
    private OnPushLoadMoreListener pushLoadMoreListener;
    private boolean targetScrollWithLayout = true;
    private boolean refreshing;
    private boolean loadingMore;
    /** Positive while the header shows, negative while the footer shows. */
    private int offset;
    private float downY;
    private boolean dragging;
    /**
     * True for a pull from the top and false for a push from the bottom; startDrag fixes it for
     * the rest of the gesture.
     */
    private boolean pullMode;
    /**
     * Whether the current drag has reached the full header or footer height; only then does
     * lifting the finger start a refresh or load.
     */
    private boolean enable;

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerContainer = new FrameLayout(context);
        footerContainer = new FrameLayout(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        target = getChildAt(0);
        addView(headerContainer);
        addView(footerContainer);
    }

    public void setHeaderView(View header) {
        headerContainer.removeAllViews();
        headerContainer.addView(header, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooterView(View footer) {
        footerContainer.removeAllViews();
        footerContainer.addView(footer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHeaderViewBackgroundColor(int color) {
        headerContainer.setBackgroundColor(color);
    }

    /**
     * Whether the content moves along with the header and footer, or stays while they slide over
     * it.
     */
    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.targetScrollWithLayout = targetScrollWithLayout;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        pullRefreshListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        pushLoadMoreListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // Uses the header's measured height, which is 0 before the first measure, so calling this
        // before layout opens nothing.
        moveTo(refreshing ? headerContainer.getMeasuredHeight() : 0);
    }

    public void setLoadMore(boolean loadMore) {
        loadingMore = loadMore;
        moveTo(loadMore ? -footerContainer.getMeasuredHeight() : 0);
    }

    /**
     * All movement goes through here: offset changes, and the next layout pass repositions the
     * children.
     */
    private void moveTo(int newOffset) {
        offset = newOffset;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Content children are measured to exactly the padded size of the layout.
        int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerContainer && child != footerContainer) {
                child.measure(childWidth, childHeight);
            }
        }
        // The header and footer get an unbounded height, so each takes its own natural height.
        int unbounded = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        headerContainer.measure(childWidth, unbounded);
        footerContainer.measure(childWidth, unbounded);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        // Same width as the content, since both were measured with childWidth.
        int right = left + headerContainer.getMeasuredWidth();
        // The bottom edge of the padded area, below which the footer hides.
        int height = b - t - getPaddingBottom();
        // With targetScrollWithLayout off, the content stays still and only the header or footer
        // slides.
        int shift = targetScrollWithLayout ? offset : 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerContainer && child != footerContainer) {
                child.layout(left, top + shift, left + child.getMeasuredWidth(), top + shift + child.getMeasuredHeight());
            }
        }
        // The header's bottom follows a positive offset. Offset 0 keeps the header just above the
        // top, and with a 120 px header an offset of 60 shows its lower half.
        int headerBottom = top + Math.max(offset, 0);
        headerContainer.layout(left, headerBottom - headerContainer.getMeasuredHeight(), right, headerBottom);
        // The footer's top rises by a negative offset; for example, offset -80 brings the top 80
        // px of the footer into view.
        int footerTop = height + Math.min(offset, 0);
        footerContainer.layout(left, footerTop, right, footerTop + footerContainer.getMeasuredHeight());
    }

    private boolean canPull() {
        // A pull needs a listener and content already scrolled to its top.
        return pullRefreshListener != null && target != null && !target.canScrollVertically(-1);
    }

    private boolean canPush() {
        return pushLoadMoreListener != null && target != null && !target.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing or loading, touches go straight to the content.
        if (refreshing || loadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDrag(ev.getY());
                break;
        }
        // Once startDrag has set dragging, the gesture is taken from the child and the rest of it
        // comes to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing || loadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                // Claims the down event so that, when no child took it, the move events still
                // arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDrag(ev.getY());
                } else {
                    drag((int) ((ev.getY() - downY) * DRAG_RATE));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Only a lift past the full height starts work; a cancel, or a lift short of
                    // the full height, springs back.
                    release(ev.getActionMasked() == MotionEvent.ACTION_UP && enable);
                }
                return true;
        }
        return false;
    }

    /**
     * Starts a pull or a push once the finger has moved past the touch slop where the content
     * cannot scroll further that way.
     */
    private void startDrag(float y) {
        float dy = y - downY;
        if ((dy > touchSlop && canPull()) || (dy < -touchSlop && canPush())) {
            dragging = true;
            pullMode = dy > 0;
            // The start point moves to where the slop was passed, so the offset grows from 0
            // without a jump. For example, with slop 16, a down at 100 and a move to 120 start a
            // pull with downY 120; at 220, drag gets (220 - 120) × 0.5 = 50.
            downY = y;
            // Every drag starts below the threshold, and the listener is told so.
            enable = false;
            if (pullMode) {
                pullRefreshListener.onPullEnable(false);
            } else {
                pushLoadMoreListener.onPushEnable(false);
            }
        }
    }

    private void drag(int distance) {
        // Clamps against the drag's direction: in a pull, moving back above the start gives 0
        // rather than a push.
        distance = pullMode ? Math.max(distance, 0) : Math.min(distance, 0);
        moveTo(distance);
        int full = pullMode ? headerContainer.getMeasuredHeight() : footerContainer.getMeasuredHeight();
        // With a 120 px header, a distance of 120 or more is enough; with an empty header of
        // height 0, any nonzero distance is.
        boolean nowEnable = distance != 0 && Math.abs(distance) >= full;
        if (pullMode) {
            pullRefreshListener.onPullDistance(distance);
            // Enable changes are reported only when they flip, not on every move.
            if (nowEnable != enable) {
                pullRefreshListener.onPullEnable(nowEnable);
            }
        } else {
            // The push distance is handed over as a positive number.
            pushLoadMoreListener.onPushDistance(-distance);
            if (nowEnable != enable) {
                pushLoadMoreListener.onPushEnable(nowEnable);
            }
        }
        enable = nowEnable;
    }

    private void release(boolean start) {
        if (!start) {
            moveTo(0);
        } else if (pullMode) {
            // State is set and the header snapped to its full height before onRefresh, so the
            // listener may call setRefreshing(false) at once.
            setRefreshing(true);
            pullRefreshListener.onRefresh();
        } else {
            setLoadMore(true);
            pushLoadMoreListener.onLoadMore();
        }
    }
}
