// Stand-in for Umeng share (com.umeng.socialize.media.UMImage), which is not available here: an image
// from the app's resources, used as a share thumbnail. Nothing is shared, so it keeps nothing.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resId) {
    }
}
