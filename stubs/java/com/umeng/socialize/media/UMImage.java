// Stand-in for Umeng share (com.umeng.socialize.media.UMImage), which is not available here: an image
// from the app's resources, used as a share thumbnail. It is kept, never sent anywhere.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
