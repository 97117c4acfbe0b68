/*
 * Three-tab screen: a tab strip is bound to a ViewPager whose adapter serves one TabFragment per
 * label in tab_text. onCreate finds both views, and then getData sets the adapter on the pager
 * before attaching the strip to it. Each fragment is created on the first request for its position
 * and kept in its own field, so later requests for that position return the same instance.
 */
package com.garsano.xmepark.section.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.util.CommonUtils;
import com.garsano.xmepark.general.widget.PagerSlidingTabStrip;

public class TabHostActivity extends BaseActivity {

    private PagerSlidingTabStrip psts_sell_manager_tabs;
    /**
     * Its length sets the page count, and its entries are both the page titles and each fragment's
     * data. Its size must therefore match the cases in getItem.
     */
    private String[] tab_text = {"***A***", "***B***", "***C***"};
    /**
     * Filled lazily by getItem, one field each for positions 0, 1 and 2.
     */
    private TabFragment mTabFragment;
    private TabFragment mTabFragment1;
    private TabFragment mTabFragment2;
    private ViewPager vp_sell_manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_host);
        initView();
    }

    private void initView() {
        psts_sell_manager_tabs = (PagerSlidingTabStrip) findViewById(R.id.psts_sell_manager_tabs);
        vp_sell_manager = (ViewPager) findViewById(R.id.vp_sell_manager);
        getData();
    }

    private void getData() {
        // Converts 15 dp to pixels for the current screen density.
        psts_sell_manager_tabs.setTextSize(CommonUtils.convertDipToPx(this, 15));
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager());
        // The adapter is set first, so the pager already has pages when the strip is attached.
        vp_sell_manager.setAdapter(adapter);
        psts_sell_manager_tabs.setViewPager(vp_sell_manager);
        psts_sell_manager_tabs.setTextColorResource(R.color.txt);
        // All three callbacks are empty, so page changes trigger nothing extra here.
        psts_sell_manager_tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // This stays null for any position outside 0 to 2. getCount keeps positions within the
            // label count.
            Fragment fragment = null;
            Bundle bundle;
            switch (position) {
                case 0:
                    if (mTabFragment == null) {
                        mTabFragment = new TabFragment();
                        // setData gets this position's label, so position 1 gets tab_text[1]. The
                        // arguments Bundle is left empty.
                        mTabFragment.setData(tab_text[position]);
                        bundle = new Bundle();
                        mTabFragment.setArguments(bundle);
                        fragment =  mTabFragment;
                    } else {
                        fragment =  mTabFragment;
                    }
                    break;
                case 1:
                    if (mTabFragment1 == null) {
                        mTabFragment1 = new TabFragment();
                        mTabFragment1.setData(tab_text[position]);
                        bundle = new Bundle();
                        mTabFragment1.setArguments(bundle);
                        fragment =  mTabFragment1;
                    } else {
                        fragment= mTabFragment1;
                    }
                    break;
                case 2:
                    if (mTabFragment2 == null) {
                        mTabFragment2 = new TabFragment();
                        mTabFragment2.setData(tab_text[position]);
                        bundle = new Bundle();
                        mTabFragment2.setArguments(bundle);
                        fragment =  mTabFragment2;
                    } else {
                        fragment =  mTabFragment2;
                    }
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // This is 3 with the current labels.
            return tab_text.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tab_text[position];
        }

    }
}
