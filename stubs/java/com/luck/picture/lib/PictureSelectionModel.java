// Stand-in for PictureSelector's request builder (com.luck.picture.lib), made by
// PictureSelector.openGallery / openCamera. forResult starts PictureSelectorActivity; its result comes
// back to the activity's onActivityResult under the given request code.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the path of each item is passed on here, while PictureSelector keeps the LocalMedia objects
 * themselves.
 */
public class PictureSelectionModel {

    private final Activity activity;
    private final boolean camera;
    /**
     * Without a maxSelectNum call only one image may be picked here, whereas PictureSelector
     * defaults to 9.
     */
    private int maxSelectNum = 1;
    private ArrayList<String> selectedPaths = new ArrayList<>();

    PictureSelectionModel(Activity activity, boolean camera) {
        this.activity = activity;
        this.camera = camera;
    }

    /**
     * 最多可选几张
     */
    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /**
     * 已选的图片，打开图库时保持勾选
     */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selection) {
        selectedPaths = new ArrayList<>();
        if (selection != null) {
            for (LocalMedia media : selection) {
                selectedPaths.add(media.getPath());
            }
        }
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(activity, PictureSelectorActivity.class);
        intent.putExtra(PictureSelectorActivity.EXTRA_CAMERA, camera);
        intent.putExtra(PictureSelectorActivity.EXTRA_MAX_SELECT_NUM, maxSelectNum);
        intent.putStringArrayListExtra(PictureSelectorActivity.EXTRA_SELECTED_PATHS, selectedPaths);
        activity.startActivityForResult(intent, requestCode);
    }
}
