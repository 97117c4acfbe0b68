// Stand-in for Umeng share (com.umeng.socialize.UMShareAPI), which is not available here. ShareAction
// opens no share screen, so no activity result ever belongs to it.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private UMShareAPI() {
    }

    /**
     * The stand-in keeps no state, so a new one does.
     */
    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    /**
     * Results of screens the share SDK started; the stand-in starts none, so there is nothing to do.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
