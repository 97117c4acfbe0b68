/*
 * Shows one image full screen. The "image" extra is turned into a URL by ApiConfig and loaded
 * asynchronously, and tapping the image closes the activity.
 */
package com.garsano.xmepark.section.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.base.ApiConfig;
import com.garsano.xmepark.general.base.BaseActivity;
import com.garsano.xmepark.general.image.imageloader.AsyncImageLoader;

/**
 * 查看大图：extra "image" 为服务端返回的图片路径，点击图片关闭
 */
public class ImageActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivImage;
    private String image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        initExtra();
        initView();
    }

    private void initExtra() {
        // A missing extra leaves image null, and the null is passed to ApiConfig.getImageUrl as
        // is.
        image = getIntent().getStringExtra("image");
    }

    private void initView() {
        ivImage = (ImageView) findViewById(R.id.ivImage);
        ivImage.setOnClickListener(this);
        // Loading is asynchronous, so the view can be blank for a moment after the activity
        // appears.
        AsyncImageLoader.setAsynImage(ivImage, ApiConfig.getImageUrl(image));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivImage:
                finish();
                break;
        }
    }
}
