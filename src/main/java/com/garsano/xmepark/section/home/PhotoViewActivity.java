/*
 * Shows a full-screen, non-looping pager of the images passed in the launching intent, opening at
 * a given index. onCreate reads the extras first, so images and pos are filled before the banner
 * gets the list and is told which page to show.
 */
package com.garsano.xmepark.section.home;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.widget.banner.ConvenientBanner;
import com.garsano.xmepark.general.widget.banner.holder.CBViewHolderCreator;
import com.garsano.xmepark.general.widget.banner.holder.PhotoViewHolderView;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewActivity  extends BaseActivity {
	private ConvenientBanner<String> banner;
	private List<String> images = new ArrayList<>();
	private Toolbar toolbar;
	private int pos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_view);
		getExtra();
		initToolbar();
		banner = (ConvenientBanner) findViewById(R.id.banner);
		if (banner!=null) {
			banner.setCanLoop(false);
			banner.setPageIndicator(new int[]{R.drawable.ic_indicator_default, R.drawable.ic_indicator_selected});
			banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
			banner.setPages(new CBViewHolderCreator<PhotoViewHolderView>() {
				@Override
				public PhotoViewHolderView createHolder() {
					return new PhotoViewHolderView();
				}
			}, images);
			// Paging is manual only: looping is off and auto-turning is stopped, and then the
			// start page is taken from pos.
			banner.stopTurning();
			  banner.setcurrentitem(pos);
		}
	}
	private void getExtra() {
		images.clear();
		// This throws if the intent carries no "photo_view" list, because addAll rejects null. A
		// missing "position" falls back to page 0.
		images.addAll(getIntent().getStringArrayListExtra("photo_view"));
		pos = getIntent().getIntExtra("position", 0);
	}
	private void initToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setVisibility(View.GONE);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}
}
