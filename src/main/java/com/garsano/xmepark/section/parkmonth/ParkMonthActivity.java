/*
 * Hosts four tabbed pages, one per pass period, in a ViewPager under a tab strip, and opens
 * ParkChooseActivity from its right-hand icon. The payType extra, defaulting to 0, picks the tab
 * shown first. The pager and tab strip are set up again with a new adapter on every resume. The
 * four page fragments are kept in fields, so each is created once per activity instance and given
 * the period type 0 to 3 that matches its tab index.
 */
package com.garsano.xmepark.section.parkmonth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.util.CommonUtils;
import com.garsano.xmepark.general.widget.PagerSlidingTabStrip;

/**
 * 包月
 */
public class ParkMonthActivity extends BaseActivity implements View.OnClickListener {
    private PagerSlidingTabStrip psts_park_manager_tabs;
    private ViewPager vp_park_manager;
    /**
     * Sets both the page count and the titles, so its order must match the positions in getItem.
     */
    private String[] tab_text = {"包月", "包季", "包半年", "包年"};
    private MonthPaymentFragment mMonthPaymentFragment;//包月
    private SeasonPaymentFragment mSeasonPaymentFragment;//包季
    private SemesterPaymentFragment mSemesterPaymentFragment;//包半年
    private YearPaymentFragment mYearPaymentFragment;//包年
    private ImageView ivBack;
    private ImageView ivRight;
    /**
     * Period index read from the intent; it is used only to choose the first tab.
     */
    private int payType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_month);
        initExtra();
        initView();
    }

    private void initExtra() {
        payType = getIntent().getIntExtra("payType", 0);//包月0，包季1，包半年2，包年3
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called from onResume rather than onCreate, so the pager gets a new adapter each time the
        // activity returns to the front; the cached fragments keep this from making new page
        // objects.
        initViewPager();
    }

    private void initView() {
        psts_park_manager_tabs = (PagerSlidingTabStrip) findViewById(R.id.psts_park_manager_tabs);
        vp_park_manager = (ViewPager) findViewById(R.id.vp_park_manager);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        ivRight.setOnClickListener(this);
    }

    private void initViewPager() {
        psts_park_manager_tabs.setTextSize(CommonUtils.convertDipToPx(ParkMonthActivity.this, 15));
        vp_park_manager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        psts_park_manager_tabs.setViewPager(vp_park_manager);
        psts_park_manager_tabs.setTextColorResource(R.color.txt);
        // The tab strip is given payType as its current item, so the extra decides which tab is
        // shown first.
        psts_park_manager_tabs.setCurrentItem(payType);
        psts_park_manager_tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivRight://选择停车网点
                Intent intent = new Intent(this, ParkChooseActivity.class);
                startActivity(intent);
                break;
        }
    }

    private class MyViewPagerAdapter extends FragmentPagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position outside 0 to 3 falls through and returns null; getCount limits
            // positions to the four tab_text entries.
            Fragment fragment = null;
            // Each fragment gets an empty Bundle as its arguments; its period goes in through
            // setType instead.
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    // Built once and then reused, so a later adapter gets the same instance and
                    // the type set here.
                    if (mMonthPaymentFragment == null) {
                        mMonthPaymentFragment = new MonthPaymentFragment();
                        mMonthPaymentFragment.setArguments(bundle);
                        mMonthPaymentFragment.setType(0);
                    }
                    fragment = mMonthPaymentFragment;
                    break;
                case 1:
                    if (mSeasonPaymentFragment == null) {
                        mSeasonPaymentFragment = new SeasonPaymentFragment();
                        mSeasonPaymentFragment.setArguments(bundle);
                        mSeasonPaymentFragment.setType(1);
                    }
                    fragment = mSeasonPaymentFragment;
                    break;
                case 2:
                    if (mSemesterPaymentFragment == null) {
                        mSemesterPaymentFragment = new SemesterPaymentFragment();
                        mSemesterPaymentFragment.setArguments(bundle);
                        mSemesterPaymentFragment.setType(2);
                    }
                    fragment = mSemesterPaymentFragment;
                    break;
                case 3:
                    if (mYearPaymentFragment == null) {
                        mYearPaymentFragment = new YearPaymentFragment();
                        mYearPaymentFragment.setArguments(bundle);
                        mYearPaymentFragment.setType(3);
                    }
                    fragment = mYearPaymentFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tab_text.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tab_text[position];
        }

    }

}
