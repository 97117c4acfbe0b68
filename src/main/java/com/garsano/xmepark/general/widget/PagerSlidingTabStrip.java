/*
 * Shows one clickable tab per ViewPager page in a horizontally scrolling row and draws an
 * indicator line under the current page. setViewPager builds the tabs from the adapter's page
 * count and titles and attaches a PageListener. During swipes that listener updates the current
 * position and offset and redraws, so onDraw can slide the line between tabs. When a page is
 * selected it scrolls the strip to center that tab. Each pager event is also forwarded to an
 * optional delegate listener, and style setters restyle the tabs that already exist.
 */
package com.garsano.xmepark.general.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与ViewPager联动的标签栏，标签文字取自adapter的getPageTitle，当前页下方画一条指示线
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private LinearLayout tabsContainer;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private Paint rectPaint;

    /**
     * Set from the adapter when the tabs are built; onDraw draws nothing while it is zero.
     */
    private int tabCount;
    /**
     * Index of the page at the left of an ongoing swipe, or of the selected page.
     */
    private int currentPosition = 0;
    /**
     * Fraction from 0 to 1 of the way from currentPosition to the next page.
     */
    private float currentPositionOffset = 0f;

    /**
     * Kept in pixels and applied with COMPLEX_UNIT_PX.
     */
    private int textSize;
    private int textColor = 0xFF666666;
    private Typeface tabTypeface = null;
    private int tabTypefaceStyle = Typeface.BOLD;
    private int indicatorHeight;
    private int tabPadding;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        // A ViewGroup skips onDraw unless this is turned off, and the indicator is drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        // Converted once to pixels: at density 2 with normal font scale, 12sp is 24 px, the 3dp
        // line is 6 px, and the 12dp padding is 24 px.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 绑定ViewPager，pager需已设置adapter
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The listener is added next to any others on the pager, so other listeners keep working.
        pager.addOnPageChangeListener(new PageListener());
        // Read before the tabs are built so the first draw marks the page already shown.
        currentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null title gives an empty tab that can still be clicked.
            addTab(i, title == null ? "" : title.toString());
        }
        updateTabStyles();
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking a tab moves the pager, and the pager's callbacks then update the
                // indicator.
                pager.setCurrentItem(position);
            }
        });
        // Zero width with weight 1 gives every tab an equal share: four tabs in 1080 px get 270 px
        // each.
        tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
    }

    /**
     * Run after the tabs are built and after each style setter, so a style set before or after
     * setViewPager reaches every tab.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                tab.setTypeface(tabTypeface, tabTypefaceStyle);
                tab.setTextColor(textColor);
            }
        }
    }

    private void scrollToChild(int position) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centers the tab: a 270 px tab at left 1200 in a 1080 px strip scrolls to 1200 - 405
            // = 795.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skipped in the layout editor preview and before any tabs exist.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        View currentTab = tabsContainer.getChildAt(currentPosition);
        // The position can point past the last tab while the tabs are being rebuilt, so nothing is
        // drawn then.
        if (currentTab == null) {
            return;
        }
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // 滑动过程中指示线在当前页和下一页之间插值
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        // The indicator uses the text color, so setTextColorResource changes both.
        rectPaint.setColor(textColor);
        int height = getHeight();
        // Drawn along the bottom edge of the strip, indicatorHeight pixels tall.
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
    }

    /**
     * @param textSizePx 文字大小，单位px
     */
    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public void setTypeface(Typeface typeface, int style) {
        this.tabTypeface = typeface;
        this.tabTypefaceStyle = style;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        this.textColor = ContextCompat.getColor(getContext(), resId);
        updateTabStyles();
        // The line is drawn with textColor, so a redraw is needed for it to change as well.
        invalidate();
    }

    /**
     * 切换ViewPager到指定页
     */
    public void setCurrentItem(int position) {
        // Does nothing until setViewPager has been called.
        if (pager != null) {
            pager.setCurrentItem(position);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Only one delegate is kept; it receives every pager event after the strip has updated
        // itself.
        this.delegatePageListener = listener;
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Called many times during a swipe; the invalidate makes onDraw move the line with the
            // finger.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // The offset is cleared so the line sits exactly under the selected tab.
            currentPositionOffset = 0f;
            invalidate();
            scrollToChild(position);
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
