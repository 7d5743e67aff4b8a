/*
 * Stacks a hidden header label, the content view and a hidden footer label, and turns vertical
 * drags into refresh requests. onInterceptTouchEvent takes a drag from the content once it passes
 * the touch slop and canPull allows it; onTouchEvent then labels the drag and, on release past the
 * threshold, sets the refreshing flag and calls the listener for that direction.
 */
package com.neusoft.si.base.ui.view.pull2fresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可下拉刷新、上拉加载的容器：拉动超过阈值并松手时回调 OnRefreshListener2，
 * 直到 onRefreshComplete 前不再响应。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    /**
     * 60 dp in pixels, e.g. 120 px at density 2.0; shorter releases never refresh.
     */
    private final int threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    /**
     * Set by a triggering release, cleared only by onRefreshComplete; canPull refuses while set.
     */
    private boolean refreshing;
    /**
     * Y of the last down; moves and releases measure dy from it.
     */
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = label(context);
        footer = label(context);
        // Runs inside this constructor, before subclass fields are assigned, so implementations
        // may use only the arguments.
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the content all space left by the labels.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView label(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setPadding(0, 24, 0, 24);
        label.setVisibility(GONE);
        return label;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 内容已在顶部 */
    protected abstract boolean isReadyForPullStart();

    /** 内容已在底部 */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    /**
     * Also hides both labels, after which a pull can trigger again.
     */
    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    /**
     * Positive dy is a downward drag and needs pull-from-start with the content at its top; zero
     * or negative dy needs pull-from-end with it at its bottom.
     */
    private boolean canPull(float dy) {
        return !refreshing && (dy > 0 ? mode.permitsPullFromStart() && isReadyForPullStart()
                : mode.permitsPullFromEnd() && isReadyForPullEnd());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Not taking the down leaves it to the content; downY is still recorded for later
            // moves.
            downY = ev.getY();
            return false;
        }
        float dy = ev.getY() - downY;
        // From a taken move on, the gesture's events go to onTouchEvent.
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(dy) > touchSlop && canPull(dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Also recorded here for downs no child took.
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (canPull(dy)) {
                    TextView label = dy > 0 ? header : footer;
                    // Example with threshold 120: dy 80 shows "下拉刷新" in the header, dy -130 shows
                    // "松开刷新" in the footer.
                    label.setText(Math.abs(dy) >= threshold ? "松开刷新" : dy > 0 ? "下拉刷新" : "上拉加载更多");
                    label.setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A short release, or one canPull refuses, hides the labels unless a refresh is
                // running.
                if (Math.abs(dy) >= threshold && canPull(dy)) {
                    refreshing = true;
                    if (dy > 0) {
                        header.setText("正在刷新...");
                        header.setVisibility(VISIBLE);
                        footer.setVisibility(GONE);
                        if (listener != null) {
                            listener.onPullDownToRefresh(this);
                        }
                    } else {
                        footer.setText("正在加载...");
                        footer.setVisibility(VISIBLE);
                        header.setVisibility(GONE);
                        if (listener != null) {
                            listener.onPullUpToRefresh(this);
                        }
                    }
                } else if (!refreshing) {
                    onRefreshComplete();
                }
                return true;
            default:
                // Cancel and other actions hide the labels, leaving a running refresh alone.
                if (!refreshing) {
                    onRefreshComplete();
                }
                return true;
        }
    }
}
