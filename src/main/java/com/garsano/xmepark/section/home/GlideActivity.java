/*
 * Shows an ImageView that is filled with one fixed image from ApiConfig.IMAGE_URL, loaded through
 * Glide, when the button is pressed. initData is empty, so nothing loads before the tap.
 */
package com.garsano.xmepark.section.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.garsano.xmepark.R;
import com.garsano.xmepark.general.base.ApiConfig;
import com.garsano.xmepark.general.base.BaseActivity;

public class GlideActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_show;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glide);
        initView();

    }

    private void initView() {
        findViewById(R.id.btn_show).setOnClickListener(this);
        img_show = (ImageView) findViewById(R.id.img_show);
        initData();
    }

    private void initData() {


    }


    public void loadImage() {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.loading)
                .fitCenter();
        String url = ApiConfig.IMAGE_URL + "large/166200019850062839d3";
        // dontTransition makes the image appear at once, and Glide.with(this) ties the request to
        // this activity's lifecycle.
        Glide.with(this).load(url).apply(options).transition(new DrawableTransitionOptions().dontTransition()).into(img_show);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_show:
                loadImage();
                break;
        }
    }
}
