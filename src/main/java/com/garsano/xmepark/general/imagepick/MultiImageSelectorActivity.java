package com.garsano.xmepark.general.imagepick;

import android.app.Activity;

/**
 * 图片选择界面：只有 PickImageAdapter 未被调用的 chooseImage() 指向它，应用里没有哪一步会打开它。
 */
public class MultiImageSelectorActivity extends Activity {
}
