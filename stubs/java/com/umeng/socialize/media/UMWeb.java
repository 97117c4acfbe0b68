// Stand-in for Umeng share (com.umeng.socialize.media.UMWeb), which is not available here: a web link
// to share, with title, description and thumbnail. Nothing is shared, so it keeps nothing.
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
