/*
 * Static helpers that display network images through the Universal-Image-Loader singleton and
 * initialize it with the default configuration on first use. Plain images use shared options that
 * cache in memory and on disk. Avatars use a second option set that also shows util_avatar_default
 * while loading, on failure and for an empty url. Each option set is built once on first use and
 * reused for every later call.
 */
package com.garsano.xmepark.general.image.imageloader;

import android.widget.ImageView;

import com.garsano.xmepark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 异步加载网络图片（Universal-Image-Loader）
 */
public class AsyncImageLoader {

    private static DisplayImageOptions options;
    private static DisplayImageOptions avatarOptions;

    public static void setAsynImage(ImageView imageView, String url) {
        setAsynImage(imageView, url, null);
    }

    /**
     * url 可以为null，此时不加载，直接回调 onLoadingComplete
     */
    public static void setAsynImage(ImageView imageView, String url, ImageLoadingListener listener) {
        // The listener may be null, which is what the two-argument overload passes.
        getImageLoader(imageView).displayImage(url, imageView, getOptions(), listener);
    }

    /**
     * 加载头像，加载中、失败、url为空时显示默认头像
     */
    public static void setAsynAvatarImage(ImageView imageView, String url) {
        // No listener is passed; the default avatar covers missing and failed images.
        getImageLoader(imageView).displayImage(url, imageView, getAvatarOptions());
    }

    /**
     * 还没有初始化时用默认配置初始化
     */
    private static ImageLoader getImageLoader(ImageView imageView) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            // The application context is used so that the shared loader keeps no reference to the
            // activity that owns this view.
            imageLoader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
        }
        return imageLoader;
    }

    private static DisplayImageOptions getOptions() {
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return options;
    }

    private static DisplayImageOptions getAvatarOptions() {
        if (avatarOptions == null) {
            avatarOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.util_avatar_default)
                    .showImageForEmptyUri(R.drawable.util_avatar_default)
                    .showImageOnFail(R.drawable.util_avatar_default)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return avatarOptions;
    }
}
