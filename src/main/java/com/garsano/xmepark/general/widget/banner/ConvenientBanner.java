/*
 * Image carousel made of a ViewPager with a row of indicator dots drawn over its bottom edge.
 * setPages stores the holder creator and the caller's list, then installs a fresh adapter that
 * builds each page through a new Holder. Page changes update the dots and are passed on to an
 * optional outside listener. Automatic paging uses one Runnable posted on a Handler: startTurning
 * sets the turning flag and posts it, and the task re-posts itself after each step. Touch, detach
 * and attach events remove or re-post the task but leave the flag as it is.
 */
package com.garsano.xmepark.general.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garsano.xmepark.general.widget.banner.holder.CBViewHolderCreator;
import com.garsano.xmepark.general.widget.banner.holder.Holder;
import com.garsano.xmepark.general.widget.banner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager + 底部指示点 + Handler定时翻页。
 * setPages传入的列表只保存引用，列表内容变化后调用notifyDataSetChanged刷新。
 */
public class ConvenientBanner<T> extends RelativeLayout {

    private ViewPager viewPager;
    private LinearLayout loPageTurningPoint;
    private List<T> mDatas;
    private CBViewHolderCreator<? extends Holder<T>> holderCreator;
    private BannerPagerAdapter pageAdapter;
    /**
     * Two drawable ids: index 0 for unselected dots and index 1 for the selected dot. The field
     * stays null until setPageIndicator runs; after that, setPages and notifyDataSetChanged
     * rebuild the dots.
     */
    private int[] page_indicatorId;
    private List<ImageView> mPointViews = new ArrayList<>();
    /**
     * When false, the task stops itself on the last page instead of wrapping back to page 0.
     */
    private boolean canLoop = true;
    /**
     * True from startTurning until stopTurning; touch and window events only pause and re-post the
     * task while this stays true.
     */
    private boolean turning;
    private long autoTurningTime;
    private OnItemClickListener onItemClickListener;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    /**
     * Created without a Looper argument, so it posts to the thread that constructs the view, and
     * every paging step runs there.
     */
    private Handler timeHandler = new Handler();

    private Runnable adSwitchTask = new Runnable() {
        @Override
        public void run() {
            // Once turning is false, the task neither pages nor re-posts itself.
            if (!turning) {
                return;
            }
            int count = pageAdapter == null ? 0 : pageAdapter.getCount();
            // With zero or one page there is nothing to flip, but the task still re-posts below,
            // so it keeps checking until the list grows.
            if (count > 1) {
                int next = viewPager.getCurrentItem() + 1;
                // Example with 3 pages, showing page 2: next is 3, which reaches count. It becomes
                // 0 when looping; otherwise paging stops on page 2.
                if (next >= count) {
                    if (!canLoop) {
                        // 不循环时停在最后一页
                        stopTurning();
                        // Returning here skips the re-post, so paging stays off until startTurning
                        // is called again.
                        return;
                    }
                    next = 0;
                }
                viewPager.setCurrentItem(next);
            }
            timeHandler.postDelayed(adSwitchTask, autoTurningTime);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        viewPager = new ViewPager(context);
        // Added first, so the dot row added next is drawn on top of the pager.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        loPageTurningPoint = new LinearLayout(context);
        loPageTurningPoint.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = dp2px(10);
        addView(loPageTurningPoint, lp);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The dots follow the selected page before the outside listener is told.
                updatePointViews(position);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * 设置页面
     *
     * @param holderCreator 页面Holder的创建者
     * @param datas         页面数据，保存的是引用
     */
    public ConvenientBanner<T> setPages(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.mDatas = datas;
        pageAdapter = new BannerPagerAdapter();
        viewPager.setAdapter(pageAdapter);
        // Dots set up before the data arrived are rebuilt here to match the new list size.
        if (page_indicatorId != null) {
            setPageIndicator(page_indicatorId);
        }
        return this;
    }

    /**
     * 数据列表内容变化后刷新页面和指示点
     */
    public void notifyDataSetChanged() {
        if (pageAdapter != null) {
            // getItemPosition answers POSITION_NONE, so the pager rebuilds every page from the
            // list. The dots are rebuilt too, because the size may have changed.
            pageAdapter.notifyDataSetChanged();
        }
        if (page_indicatorId != null) {
            setPageIndicator(page_indicatorId);
        }
    }

    /**
     * 设置指示点
     *
     * @param page_indicatorId {未选中, 选中} 两张drawable
     */
    public ConvenientBanner<T> setPageIndicator(int[] page_indicatorId) {
        // The array must hold at least two ids, because updatePointViews reads index 1 for the
        // selected dot.
        this.page_indicatorId = page_indicatorId;
        loPageTurningPoint.removeAllViews();
        mPointViews.clear();
        // One dot per data item, each with 5dp padding on both sides; with no list yet the row is
        // only emptied.
        int count = mDatas == null ? 0 : mDatas.size();
        int padding = dp2px(5);
        for (int i = 0; i < count; i++) {
            ImageView pointView = new ImageView(getContext());
            pointView.setPadding(padding, 0, padding, 0);
            mPointViews.add(pointView);
            loPageTurningPoint.addView(pointView);
        }
        // Marks the page already on screen, so the new dots do not all start unselected.
        updatePointViews(viewPager.getCurrentItem());
        return this;
    }

    private void updatePointViews(int position) {
        if (page_indicatorId == null) {
            return;
        }
        for (int i = 0; i < mPointViews.size(); i++) {
            mPointViews.get(i).setImageResource(i == position ? page_indicatorId[1] : page_indicatorId[0]);
        }
    }

    /**
     * 指示点的位置
     */
    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = (LayoutParams) loPageTurningPoint.getLayoutParams();
        // Only CENTER_HORIZONTAL adds a rule, and nothing removes it again. Without it, the row
        // sits at the left of the bottom edge.
        if (align == PageIndicatorAlign.CENTER_HORIZONTAL) {
            lp.addRule(CENTER_HORIZONTAL);
        }
        loPageTurningPoint.setLayoutParams(lp);
        return this;
    }

    /**
     * 是否循环：循环时自动翻页到最后一页后回到第一页
     */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    /**
     * 开始自动翻页
     *
     * @param autoTurningTime 翻页间隔，毫秒
     */
    public ConvenientBanner<T> startTurning(long autoTurningTime) {
        // Removing the pending run first keeps at most one task queued when this is called twice.
        if (turning) {
            stopTurning();
        }
        turning = true;
        this.autoTurningTime = autoTurningTime;
        timeHandler.postDelayed(adSwitchTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        timeHandler.removeCallbacks(adSwitchTask);
    }

    /**
     * 跳到指定页
     */
    public void setcurrentitem(int index) {
        viewPager.setCurrentItem(index);
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public ConvenientBanner<T> setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
        return this;
    }

    /**
     * 手指按下时暂停自动翻页，抬起后继续
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A press removes the pending flip but keeps turning set. Release or cancel then posts a
        // fresh run with a full interval, so the page does not change under the finger.
        if (action == MotionEvent.ACTION_DOWN) {
            timeHandler.removeCallbacks(adSwitchTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (turning) {
                timeHandler.removeCallbacks(adSwitchTask);
                timeHandler.postDelayed(adSwitchTask, autoTurningTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the Handler from firing while the view is off screen; turning stays true, so
        // reattaching resumes paging.
        timeHandler.removeCallbacks(adSwitchTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) {
            timeHandler.removeCallbacks(adSwitchTask);
            timeHandler.postDelayed(adSwitchTask, autoTurningTime);
        }
    }

    private int dp2px(float dp) {
        // The int cast drops the fraction: at density 1.5, 10dp gives 15 and 5dp gives 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page View itself as the key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page gets its own Holder from the creator. The shown holders keep a single
            // ImageView field, so one holder cannot serve two pages.
            Holder<T> holder = holderCreator.createHolder();
            View view = holder.createView(container.getContext());
            holder.UpdateUI(container.getContext(), position, mDatas.get(position));
            // The click reports the position captured when the page was built, which is its index
            // in the data list.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // 数据变化后重建全部页面
            return POSITION_NONE;
        }
    }
}
