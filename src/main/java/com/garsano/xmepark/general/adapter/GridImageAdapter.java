/*
 * RecyclerView adapter that shows the chosen images as 100×100 thumbnails, each with a delete
 * button, plus a trailing add cell while fewer than selectMax images are chosen. Tapping the add
 * cell opens a two-item dialog, and the choice requests the camera or storage permission through
 * PermissionUtils. openCamera and openGallery start PictureSelector, and the host activity
 * receives the result. setList stores the list it is given, so deletions made here change the
 * caller's list.
 */
package com.garsano.xmepark.general.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.dialog.DialogiOS;
import com.garsano.xmepark.general.util.PermissionUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 已选图片的网格，未选满时最后一格是"添加"。
 * 点"添加"先申请权限（相机103、存储106），Activity 在权限回调里调用 openCamera/openGallery，
 * 选择结果以 PictureConfig.CHOOSE_REQUEST 回到 Activity 的 onActivityResult。
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    private Activity mContext;
    private LayoutInflater mInflater;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Upper limit on chosen images; it decides whether the add cell appears and caps how many
     * images the gallery lets the user pick.
     */
    private int selectMax = 9;
    private DialogiOS imageDialog;
    private List<String> imagetitles = Arrays.asList("拍照", "从相册选择");

    public GridImageAdapter(Activity context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    /**
     * 拍照
     */
    public void openCamera(Context context) {
        PictureSelector.create((Activity) context)
                .openCamera(PictureMimeType.ofImage())
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 从相册选择，已选的图片保持选中
     */
    public void openGallery(Context context) {
        // selectionMedia passes the current list so already chosen images start out checked, and
        // maxSelectNum caps the whole selection at selectMax.
        PictureSelector.create((Activity) context)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(selectMax)
                .selectionMedia(list)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 图片的本地路径
     */
    public static String getLocalMediaPath(LocalMedia media) {
        return media.getPath();
    }

    @Override
    public int getItemCount() {
        // One extra cell for adding while under the limit: with 3 images and selectMax 9 there are
        // 4 cells, the last one being the add cell; with 9 images there are exactly 9 cells and no
        // add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.util_item_grid_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // Position list.size() exists only when getItemCount added the extra cell, so this branch
        // always binds the add cell.
        if (position == list.size()) {
            // 添加
            viewHolder.tvDel.setVisibility(View.GONE);
            viewHolder.ivPic.setImageResource(R.drawable.ic_addpic_unfocused);
            viewHolder.ivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseImages();
                }
            });
        } else {
            viewHolder.tvDel.setVisibility(View.VISIBLE);
            String path = getLocalMediaPath(list.get(position)).replace("sdcard://", "");
            Picasso.with(mContext).load(new File(path)).resize(100, 100).centerCrop().into(viewHolder.ivPic);
            // Holders are recycled, so a holder that was last bound as the add cell would
            // otherwise keep its add listener on the image.
            viewHolder.ivPic.setOnClickListener(null);
            viewHolder.tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time instead of using the bound position,
                    // because earlier deletions shift the items; the check ignores clicks on a
                    // holder that no longer maps into the list.
                    int index = viewHolder.getAdapterPosition();
                    if (index != RecyclerView.NO_POSITION && index < list.size()) {
                        list.remove(index);
                        // A full rebind updates every cell and brings the add cell back once the
                        // count drops below selectMax.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * 拍照或从相册选择，先申请对应的权限
     */
    private void chooseImages() {
        // The dialog is built once and reused; its item listener is replaced each time it opens.
        if (imageDialog == null) {
            imageDialog = new DialogiOS(mContext).setTitles(imagetitles);
        }
        imageDialog.setTextSize(16).setOnItemClickListener(new DialogiOS.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String mTitle) {
                // Position 0 is the camera entry and 1 the gallery entry, matching the order of
                // imagetitles; any other position does nothing.
                switch (position) {
                    case 0:
                        PermissionUtils.getInstance().requestCamera(mContext);
                        break;
                    case 1:
                        PermissionUtils.getInstance().requestStorage(mContext);
                        break;
                }
            }
        }).show();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPic;
        TextView tvDel;

        ViewHolder(View view) {
            super(view);
            ivPic = (ImageView) view.findViewById(R.id.iv_img);
            tvDel = (TextView) view.findViewById(R.id.tvDel);
        }
    }
}
