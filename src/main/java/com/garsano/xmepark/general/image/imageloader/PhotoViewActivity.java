/*
 * Shows a set of images full-screen as a swipeable pager and opens it on a chosen page. onCreate
 * first reads the image list and start index from the launching Intent, then hides the toolbar,
 * then builds the pager from that list. The list must be filled before setPages is called, because
 * the pager is built from it at that moment.
 */
package com.garsano.xmepark.general.image.imageloader;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.base.ApiConfig;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.widget.banner.ConvenientBanner;
import com.garsano.xmepark.general.widget.banner.holder.CBViewHolderCreator;
import com.garsano.xmepark.general.widget.banner.holder.PhotoViewHolderView;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewActivity extends BaseActivity {

    private List<String> images = new ArrayList<>();
    private ConvenientBanner<String> banner;
    private Toolbar toolbar;
    private int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        getExtra();
        initToolbar();

        banner = (ConvenientBanner<String>) findViewById(R.id.banner);
        if (banner != null) {
            // Looping is turned off, so swiping past the last image does not wrap back to the
            // first.
            banner.setCanLoop(false);

            banner.setPageIndicator(new int[]{R.drawable.ic_indicator_default, R.drawable.ic_indicator_selected});
            banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

            // Each page gets its own PhotoViewHolderView, and the pager binds one entry of images
            // to it.
            banner.setPages(new CBViewHolderCreator<PhotoViewHolderView>() {
                @Override
                public PhotoViewHolderView createHolder() {
                    return new PhotoViewHolderView();
                }
            }, images);

            // stopTurning keeps the pager from advancing by itself, so the page changes only when
            // the user swipes.
            banner.stopTurning();
            // Jumps to the image the caller asked for; pos is 0 when the Intent carries no
            // "position" extra.
            banner.setcurrentitem(pos);
        }
    }

    private void getExtra() {
        images.clear();
        // A ready list of full URLs under "photo_view" wins. Otherwise "photo_view2" is a
        // comma-separated list of names, and each name is prefixed with ApiConfig.IMAGE_URL. For
        // example, "a.jpg,b.jpg" gives two entries, IMAGE_URL+"a.jpg" and IMAGE_URL+"b.jpg".
        if (getIntent().getStringArrayListExtra("photo_view") != null) {
            images.addAll(getIntent().getStringArrayListExtra("photo_view"));
        } else {
            String[] names = getIntent().getStringExtra("photo_view2").split(",");
            for (String name : names) {
                images.add(ApiConfig.IMAGE_URL + name);
            }
        }
        pos = getIntent().getIntExtra("position", 0);
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar is hidden, but it is still installed as the support action bar, so
        // getSupportActionBar returns it and the back indicator is configured.
        toolbar.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        ActionBar bar = getSupportActionBar();
        bar.setHomeAsUpIndicator(R.drawable.ic_back);//设置默认
        bar.setDisplayShowTitleEnabled(false);
        bar.setDisplayHomeAsUpEnabled(true);
    }
}
