/*
 * Arranges a header tip, a scrollable view supplied by the subclass and a footer tip in a vertical
 * layout. The scrollable view takes all the height the tips leave. During a gesture, interception
 * or onTouchEvent decides whether a drag is a pull, using the touch slop and whether the inner
 * view can still scroll. onPull then sizes the tip to half the finger travel. On release,
 * onRelease either collapses the tip or enters the refreshing state and calls the listener. While
 * refreshing, all touches pass through until onRefreshComplete resets the state.
 */
package com.garsano.xmepark.general.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsano.xmepark.R;

/**
 * 下拉刷新/上拉加载的基类：纵向LinearLayout，依次是头部提示、可刷新的视图、底部提示。
 * 可刷新视图滚到顶部时下拉、滚到底部时上拉，拉过一定距离松手即回调监听。
 * 布局里写在本控件内的子View会加到可刷新视图里。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * 拉动距离与手指移动距离之比
     */
    private static final float FRICTION = 2.0f;

    /**
     * Records which tip the current drag pulls: none, the header (dragging down at the top) or the
     * footer (dragging up at the bottom).
     */
    private static final int PULL_NONE = 0;
    private static final int PULL_START = 1;
    private static final int PULL_END = 2;

    private T mRefreshableView;
    private TextView mHeaderView;
    private TextView mFooterView;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener;

    private int mTouchSlop;
    /**
     * This is 60dp in pixels, for example 180px at density 3.0. A tip must reach it before release
     * triggers a refresh, and a tip keeps this height while refreshing.
     */
    private int mRefreshHeight;
    /**
     * Once a pull starts, this is shifted by the slop so the tip grows from zero instead of
     * jumping.
     */
    private float mInitialY;
    private int mPullState = PULL_NONE;
    private int mPullDistance;
    /**
     * Set by a successful release and cleared only by onRefreshComplete; while set, this layout
     * ignores all touches.
     */
    private boolean mRefreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());

        mHeaderView = createTipView(context);
        // createRefreshableView runs inside this constructor, before any subclass field
        // initializer or constructor body, so implementations must not rely on subclass state.
        mRefreshableView = createRefreshableView(context, attrs);
        mFooterView = createTipView(context);
        // super.addView is needed here because this class's addView override sends children into
        // the refreshable view. Both tips start at height 0.
        super.addView(mHeaderView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Zero height with weight 1 lets the refreshable view fill whatever the tips leave.
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(mFooterView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * 创建可刷新的视图
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    private TextView createTipView(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(Color.GRAY);
        return tv;
    }

    /**
     * 布局中的子View加到可刷新视图里
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    /**
     * 刷新结束，收起头部和底部；未在刷新时调用也无妨
     */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mPullState = PULL_NONE;
        mPullDistance = 0;
        setTipHeight(mHeaderView, 0);
        setTipHeight(mFooterView, 0);
    }

    private boolean isReadyForPullStart() {
        // A pull-down is possible in either mode whenever the inner view cannot scroll further up.
        return !mRefreshableView.canScrollVertically(-1);
    }

    private boolean isReadyForPullEnd() {
        return mMode == Mode.BOTH && !mRefreshableView.canScrollVertically(1);
    }

    /**
     * 根据手指移动的方向判断是否开始拉动
     */
    private void checkPullStart(float y) {
        float dy = y - mInitialY;
        // Downward movement is checked first, and only one direction starts per gesture. For
        // example, with a slop of 24, mInitialY 100 and a move to 130, a header pull starts and
        // the reference becomes 124, so onPull sees 6px of travel.
        if (dy > mTouchSlop && isReadyForPullStart()) {
            mPullState = PULL_START;
            mInitialY += mTouchSlop;
        } else if (dy < -mTouchSlop && isReadyForPullEnd()) {
            mPullState = PULL_END;
            mInitialY -= mTouchSlop;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mPullState = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPullState == PULL_NONE) {
                    checkPullStart(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPullState = PULL_NONE;
                break;
        }
        // Returning true once a pull has started takes the rest of the gesture away from the inner
        // view.
        return mPullState != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mPullState = PULL_NONE;
                // DOWN is claimed only when a pull is possible, so this layout receives later
                // events only in that case.
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (mPullState == PULL_NONE) {
                    checkPullStart(ev.getY());
                }
                if (mPullState != PULL_NONE) {
                    // If the finger moves back past the adjusted start, the tip is clamped at zero
                    // and the pull direction does not flip.
                    onPull(ev.getY() - mInitialY);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPullState != PULL_NONE) {
                    onRelease();
                    return true;
                }
                break;
        }
        return false;
    }

    private void onPull(float dy) {
        if (mPullState == PULL_START) {
            // Finger travel is halved by FRICTION; for example, 150px of travel gives a 75px
            // header.
            mPullDistance = Math.max(0, Math.round(dy / FRICTION));
            mHeaderView.setText(mPullDistance >= mRefreshHeight ? R.string.widget_ptr_release_to_refresh : R.string.widget_ptr_pull_to_refresh);
            setTipHeight(mHeaderView, mPullDistance);
        } else {
            mPullDistance = Math.max(0, Math.round(-dy / FRICTION));
            mFooterView.setText(mPullDistance >= mRefreshHeight ? R.string.widget_ptr_release_to_load : R.string.widget_ptr_pull_to_load);
            setTipHeight(mFooterView, mPullDistance);
        }
    }

    /**
     * 松手：拉够距离则进入刷新并回调，否则收起
     */
    private void onRelease() {
        // The state is saved before the reset so the branch below still knows which tip was
        // pulled.
        int state = mPullState;
        mPullState = PULL_NONE;
        if (mPullDistance < mRefreshHeight) {
            onRefreshComplete();
            return;
        }
        // The listener's owner must call onRefreshComplete, or the tip stays shown and pulling
        // stays disabled.
        mRefreshing = true;
        if (state == PULL_START) {
            mHeaderView.setText(R.string.widget_ptr_refreshing);
            setTipHeight(mHeaderView, mRefreshHeight);
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onPullDownToRefresh(this);
            }
        } else {
            mFooterView.setText(R.string.widget_ptr_loading);
            setTipHeight(mFooterView, mRefreshHeight);
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onPullUpToRefresh(this);
            }
        }
    }

    private void setTipHeight(View tipView, int height) {
        ViewGroup.LayoutParams lp = tipView.getLayoutParams();
        // A relayout is requested only when the rounded height actually changes.
        if (lp.height != height) {
            lp.height = height;
            tipView.setLayoutParams(lp);
        }
    }

    /**
     * 可拉动的方向
     */
    public enum Mode {
        /**
         * 只能下拉刷新
         */
        PULL_FROM_START,
        /**
         * 下拉刷新和上拉加载
         */
        BOTH
    }

    /**
     * 下拉、上拉的回调
     */
    public interface OnRefreshListener2<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}
