/*
 * Lists parking records in two pager tabs, lot parking at index 0 and road parking at index 1,
 * with a search box that filters the current tab by plate number. The "from" extra and the way
 * type stored in AccountConfig choose the tab opened first. "from" also decides whether back just
 * finishes or opens MyCenterActivity. The pager gets a new adapter on each resume, while the two
 * fragment fields keep their instances so that search calls reach the pages shown.
 */
package com.garsano.xmepark.section.mycenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.base.BaseFragment;
import com.garsano.xmepark.general.util.CommonUtils;
import com.garsano.xmepark.general.widget.PagerSlidingTabStrip;
import com.garsano.xmepark.section.account.AccountConfig;

/**
 * 停车记录
 */
public class ParkHistoryActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher, View.OnKeyListener {

	private ImageView ivBack;
	private PagerSlidingTabStrip psts_toll_manager_tabs;
	private ViewPager vp_toll_manager;
	private ParkHistoryFragment dParkHistoryFragment; // 道路停车
	private ParkHistoryCFragment cParkHistoryFragment; // 场库停车
	/**
	 * Index order must match getItem: position 0 is the lot fragment and position 1 the road
	 * fragment. getCount returns this array's length, two.
	 */
	private String[] tab_text = { "场库停车", "道路停车" };
	// ================搜索=============
	private EditText etContact;
	private String carNo;// 车牌号
	/**
	 * The page shown: getData sets it after preselecting a tab, onPageSelected after a swipe or
	 * tap. Searches go to this page.
	 */
	private int pos;
	/**
	 * -1 when the extra is missing; 1 opens the road tab first; 2 marks entry from
	 * MyCenterActivity, and then back only finishes.
	 */
	private int from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_park_history);
		initExtra();
		initView();
	}

	private void initExtra(){
		from = getIntent().getIntExtra("from", -1);
	}


	/**
	 * 初始化组件
	 */
	private void initView() {
		psts_toll_manager_tabs = (PagerSlidingTabStrip) findViewById(R.id.psts_toll_manager_tabs);
		vp_toll_manager = (ViewPager) findViewById(R.id.vp_toll_manager);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		etContact = (EditText) findViewById(R.id.etContact);
		etContact.addTextChangedListener(this);
		etContact.setOnKeyListener(this);


	}

	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}
	/**
	 * 获取数据
	 */
	@SuppressWarnings("deprecation")
	private void getData() {
		psts_toll_manager_tabs.setTextSize(CommonUtils.convertDipToPx(this, 18));
		psts_toll_manager_tabs.setTypeface(Typeface.create(Typeface.SERIF, Typeface.NORMAL), 0);
		// A new adapter is set on every resume; getItem hands back the fragments already created,
		// since it builds one only while its field is still null.
		vp_toll_manager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
		psts_toll_manager_tabs.setViewPager(vp_toll_manager);
		psts_toll_manager_tabs.setTextColorResource(R.color.txt);
		
		// from 1 wins over the stored way type. Otherwise a stored value other than -1 is used as
		// the tab index, so a stored 0 opens the lot tab. With neither, no tab is chosen here.
		if (from == 1){
			psts_toll_manager_tabs.setCurrentItem(from);
		}else{
		//获取点击的是哪个页
		if (AccountConfig.getWayType() != -1){
			psts_toll_manager_tabs.setCurrentItem(AccountConfig.getWayType());
		}
		}
		// pos is read here because the listener below is attached only after the preselection and
		// so does not report it.
		pos = vp_toll_manager.getCurrentItem();


		psts_toll_manager_tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					// position当前选中的页面position
					@Override
					public void onPageSelected(int position) {
						pos = position;
					}

					// position当前选中的页面Index，positionOffset当前页面偏移的百分比，positionOffsetPixels当前页面偏移的像素位置
					@Override
					public void onPageScrolled(int position,									
							float positionOffset, int positionOffsetPixels) {
											}

					@Override
					public void onPageScrollStateChanged(int state) {
						
					}
				});
		}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Every keystroke queries the current tab's fragment. That fragment must already exist:
		// getItem creates it, or onAttachFragment takes it back after a restore.
		carNo = s.toString();
		
		switch (pos) {
		case 0:
			cParkHistoryFragment.search(carNo);
			break;
		case 1:
			dParkHistoryFragment.search(carNo);
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Enter hides the keyboard and repeats the search with the last text, once per press (on
		// key up). Returning false lets the EditText handle the key as usual.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The key comes from the EditText that has focus, so getCurrentFocus is expected to be
			// non-null here.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			switch (pos) {
			case 0:
				cParkHistoryFragment.search(carNo);
				break;
			case 1:
				dParkHistoryFragment.search(carNo);
				break;
			}
		}
		return false;
	}
	
	// 重建后 FragmentManager 恢复的页面不经过 getItem，在此取回
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment instanceof ParkHistoryCFragment) {
			cParkHistoryFragment = (ParkHistoryCFragment) fragment;
		} else if (fragment instanceof ParkHistoryFragment) {
			dParkHistoryFragment = (ParkHistoryFragment) fragment;
		}
	}

	private class MyViewPagerAdapter extends FragmentPagerAdapter {
		
		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tab_text[position];
		}

		@Override
		public int getCount() {
			return tab_text.length;
		}

		@Override
		public Fragment getItem(int position) {
			// The args bundle is empty. A position other than 0 or 1 would return null, which a
			// getCount of two rules out.
			BaseFragment fragment = null;
			Bundle args = new Bundle();
			switch (position) {
			case 0:
				if (cParkHistoryFragment == null) {
					cParkHistoryFragment = new ParkHistoryCFragment();
					cParkHistoryFragment.setArguments(args);
				}
				fragment = cParkHistoryFragment;
				break;
			case 1:
				if (dParkHistoryFragment == null) {
					dParkHistoryFragment = new ParkHistoryFragment();
					dParkHistoryFragment.setArguments(args);
				}
				fragment = dParkHistoryFragment;
				break;
			}
			return fragment;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// 返回
		case R.id.ivBack:
			// 区分进入该菜单
			if (from == 2){
				finish();
			}else{
			intent = new Intent(this , MyCenterActivity.class);
			startActivity(intent);
			finish();
			}
			break;
		default:
			break;
		}

	}

	// 返回键：不是从个人中心进入时回到个人中心
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Intent intent;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			// Only the first key-down event of a press acts, since a held key reports a repeat
			// count above 0; super.onKeyDown still runs afterwards.
			if (from == 2 ){
				finish();
			}else{
			intent = new Intent(this, MyCenterActivity.class);
			startActivity(intent);
			finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
