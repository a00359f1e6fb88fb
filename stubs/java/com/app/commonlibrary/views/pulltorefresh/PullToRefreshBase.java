package com.app.commonlibrary.views.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the common library's pull-to-refresh container (not served).
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls start a refresh. */
    public enum Mode {
        DISABLED, PULL_FROM_START
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private T refreshableView;
    private TextView header;
    private int touchSlop;
    private int threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private float initialY;
    /** True while a pull is under way. */
    private boolean pulling;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        header = createIndicator(context);
        refreshableView = createRefreshableView(context);
        addView(header);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context);

    /** True when the view shows its first item from the top, so a downward drag may pull. */
    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    /** Closes the indicator after a refresh. */
    public void onRefreshComplete() {
        refreshing = false;
        setIndicatorHeight(header, 0);
    }

    private static TextView createIndicator(Context context) {
        TextView indicator = new TextView(context);
        indicator.setGravity(Gravity.CENTER);
        indicator.setTextColor(Color.GRAY);
        indicator.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        return indicator;
    }

    private static void setIndicatorHeight(TextView indicator, int height) {
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.height = height;
        indicator.setLayoutParams(params);
    }

    /** True when a drag of {@code dy} pixels starts a pull. */
    private boolean startPull(float dy) {
        return !refreshing && dy > touchSlop && mode != Mode.DISABLED && isReadyForPullStart();
    }

    /** The finger moves twice the distance the indicator opens. */
    private int pullDistance(float y) {
        return (int) Math.max(0, (y - initialY) / 2f);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            initialY = event.getY();
            pulling = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !pulling) {
            pulling = startPull(event.getY() - initialY);
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch: keep the gesture if a pull may follow.
                initialY = event.getY();
                pulling = false;
                return mode != Mode.DISABLED && !refreshing;
            case MotionEvent.ACTION_MOVE:
                if (!pulling) {
                    pulling = startPull(event.getY() - initialY);
                }
                if (pulling) {
                    int distance = pullDistance(event.getY());
                    setIndicatorHeight(header, distance);
                    header.setText(distance >= threshold ? "松开刷新" : "下拉刷新");
                }
                return pulling;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!pulling) {
                    return false;
                }
                boolean release = event.getActionMasked() == MotionEvent.ACTION_UP
                        && pullDistance(event.getY()) >= threshold;
                pulling = false;
                onRefreshComplete();
                if (release) {
                    refreshing = true;
                    setIndicatorHeight(header, threshold);
                    header.setText("正在刷新…");
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                }
                return true;
            default:
                return pulling;
        }
    }
}
