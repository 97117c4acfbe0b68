/*
 * Wraps an activity's content view so it can be swapped with loading, empty and retry views. The
 * constructor moves the content into a new FrameLayout at the same place with the same layout
 * params. It stacks the three inflated state views after the content, hands the retry view to the
 * listener for its click handling, and starts on the content. Each public show method goes through
 * showView, which leaves exactly one of the four views visible.
 */
package com.garsano.xmepark.general.widget.emptylayout;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garsano.xmepark.R;

/**
 * 加载中/空数据/重试页面管理：把Activity的内容布局包进一个FrameLayout，
 * 与加载中、空数据、重试三个页面叠放，同一时间只显示其中一个。
 */
public class LoadingAndRetryManager {

    private View mContentView;
    private View mLoadingView;
    private View mEmptyView;
    private View mRetryView;

    public static LoadingAndRetryManager generate(Activity activity, OnLoadingAndRetryListener listener) {
        return new LoadingAndRetryManager(activity, listener);
    }

    /**
     * 需在setContentView之后调用
     */
    public LoadingAndRetryManager(Activity activity, OnLoadingAndRetryListener listener) {
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        // Child 0 of android.R.id.content is the layout given to setContentView.
        mContentView = contentParent.getChildAt(0);
        ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
        contentParent.removeView(mContentView);

        FrameLayout wrapper = new FrameLayout(activity);
        // Index 0 and the old params put the wrapper exactly where the content was.
        contentParent.addView(wrapper, 0, lp);
        wrapper.addView(mContentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        LayoutInflater inflater = LayoutInflater.from(activity);
        // attachToRoot false keeps the layout params from each XML file; adding the views after
        // the content stacks them above it.
        mLoadingView = inflater.inflate(R.layout.widget_loading, wrapper, false);
        mEmptyView = inflater.inflate(R.layout.widget_empty, wrapper, false);
        mRetryView = inflater.inflate(R.layout.widget_retry, wrapper, false);
        wrapper.addView(mLoadingView);
        wrapper.addView(mEmptyView);
        wrapper.addView(mRetryView);

        listener.setRetryEvent(mRetryView);
        showContent();
    }

    private void showView(View view) {
        mContentView.setVisibility(view == mContentView ? View.VISIBLE : View.GONE);
        mLoadingView.setVisibility(view == mLoadingView ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(view == mEmptyView ? View.VISIBLE : View.GONE);
        mRetryView.setVisibility(view == mRetryView ? View.VISIBLE : View.GONE);
    }

    public void showLoading() {
        showView(mLoadingView);
    }

    public void showContent() {
        showView(mContentView);
    }

    public void showEmpty() {
        showView(mEmptyView);
    }
}
