/*
 * Backs a list of picked image thumbnails that ends in an add cell, capped at a set number of
 * images. getView decides for each position whether to draw the add cell or a thumbnail. Server
 * paths load through Picasso with the image URL prefix, and other paths load as local files.
 * Tapping the add cell opens a two-item dialog that asks for camera or storage permission, and
 * tapping a thumbnail opens PhotoViewActivity with the whole list. The delete icon asks for
 * confirmation in a dialog and then removes the path from the list the adapter shares with its
 * caller.
 */
package com.garsano.xmepark.general.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.garsano.xmepark.R;
import com.garsano.xmepark.general.base.ApiConfig;
import com.garsano.xmepark.general.dialog.DialogiOS;
import com.garsano.xmepark.general.dialog.GeneralDialogFragment;
import com.garsano.xmepark.general.image.imageloader.PhotoViewActivity;
import com.garsano.xmepark.general.imagepick.MultiImageSelectorActivity;
import com.garsano.xmepark.general.util.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PickImageAdapter extends BaseAdapter {

	/**
	 * Request codes are distinct powers of two so the host Activity's onActivityResult can tell
	 * the three kinds of result apart.
	 */
	public static final int REQUEST_CODE_PICK_IMAGE = 0x400;
	public static final int REQUEST_CODE_CAMERA = 0x800;

	public static final int REQUEST_CODE_CUT = 0x1000;

	public static final String EXTRA_LIST = "photo_view";
	public static final String EXTRA_LIST2 = "photo_view2";
	public static final String EXTRA_POSITION = "position";

	/**
	 * The delete dialog is shown through this Activity's support fragment manager, so it must also
	 * be a FragmentActivity.
	 */
	private Activity mContext;

	/**
	 * Upper bound on image cells; the constructor replaces this with imagesNum.
	 */
	private int MAX_IMAGES = 8;
	private ArrayList<String> paths = new ArrayList<String>();

	/**
	 * Keeps the given list itself rather than a copy, so removals made by the delete dialog change
	 * the caller's list too.
	 */
	public PickImageAdapter(Activity context,ArrayList<String> paths,int imagesNum) {
	    this.mContext = context;
		this.paths=paths;
		this.MAX_IMAGES=imagesNum;
	}
	
	/**
	 * Swaps in a new list and redraws; later deletes act on this new list.
	 */
	public void notifyDataSetChanged(ArrayList<String> paths) {
		this.paths=paths;
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		// One extra cell is kept for the add button until the cap is reached. With a cap of 8,
		// three paths give 4 cells and eight paths give 8 cells with no add cell. Any paths beyond
		// the cap are not shown.
		return paths.size()>=MAX_IMAGES ? MAX_IMAGES : paths.size()+1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Created on the first delete tap and reused after that, with its message and listener set
	 * again each time.
	 */
	private GeneralDialogFragment generalDialogFragment;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_new_log_item_img, parent, false);
			viewHolder.ivPic = (ImageView) convertView
					.findViewById(R.id.iv_img);
			viewHolder.ivDel = (ImageView) convertView
					.findViewById(R.id.iv_del);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row still carries the listeners of its previous position, so they are
			// cleared before this position sets its own.
			viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.ivPic.setOnClickListener(null);
			viewHolder.ivPic.setOnLongClickListener(null);
			viewHolder.ivDel.setOnClickListener(null);
		}

		// The index equal to the list size is the trailing add cell, for example position 3 when
		// three paths exist; getCount only yields it while below the cap.
		if (position == paths.size()) {
			viewHolder.ivDel.setVisibility(View.GONE);
			Picasso.with(mContext).load(R.drawable.ic_addpic_unfocused).resize(100,100).centerCrop().into(viewHolder.ivPic);
			viewHolder.ivPic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					chooseImages();
				}
			});
		} else {
			viewHolder.ivDel.setVisibility(View.VISIBLE);
			if(!paths.isEmpty()) {
				if (!TextUtils.isEmpty(paths.get(position))) {
					try {
						String imgUrl;
						if (paths.get(position).split("/")[0].equals("upload")) {
							imgUrl = ApiConfig.IMAGE_URL + paths.get(position);
							Picasso.with(mContext).load(imgUrl).resize(100, 100).centerCrop().into(viewHolder.ivPic);
						} else {
							imgUrl = paths.get(position).replace("sdcard://", "");
							File imgFile = new File(imgUrl);
							Picasso.with(mContext).load(imgFile).resize(100, 100).centerCrop().into(viewHolder.ivPic);
						}
					} catch (Exception e) {
						// Any failure above falls back to loading the path as a local file.
						String imgUrl = paths.get(position).replace("sdcard://", "");
						File imgFile = new File(imgUrl);
						Picasso.with(mContext).load(imgFile).resize(100, 100).centerCrop().into(viewHolder.ivPic);
					}
				}

				viewHolder.ivPic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes the full path list and the tapped index to the viewer.
						Intent intent = new Intent(mContext,
								PhotoViewActivity.class);
						intent.putStringArrayListExtra(EXTRA_LIST, paths);
						intent.putExtra(EXTRA_POSITION, position);
						mContext.startActivity(intent);
					}
				});
				viewHolder.ivDel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (generalDialogFragment == null) {
							generalDialogFragment = new GeneralDialogFragment();
						}
						generalDialogFragment.setMessage("确定删除吗？");
						generalDialogFragment.setOnPositiveClickListener(new GeneralDialogFragment.OnPositiveClickListener() {
							@Override
							public void onClick() {
								// Removes the first list entry equal to the tapped path, then
								// redraws so the later thumbnails and the add cell move up one
								// position.
								paths.remove(paths.get(position));
								notifyDataSetChanged();
							}
						});
						// The cast requires the host Activity to be a FragmentActivity.
						generalDialogFragment.show(((FragmentActivity)mContext).getSupportFragmentManager(), "");
					}
				});
			}
		}
		return convertView;
	}

	private void chooseImages() {
		// The dialog is built once, and its text size and listener are applied again on each open.
		// Item indices follow the order of imagetitles: 0 is the first title and 1 the second.
		if(imageDialog==null){
			imageDialog = new DialogiOS(mContext).setTitles(imagetitles);
		}
		imageDialog.setTextSize(16).setOnItemClickListener(new DialogiOS.OnItemClickListener() {
			@Override
			public void onItemClick(int position, String title) {
				// Each choice only asks PermissionUtils for the matching permission; this method
				// itself starts neither the camera nor the picker.
				switch (position) {
					case 0:
						Log.d("PickImage", "拍照");
                        PermissionUtils.getInstance().requestCamera(mContext);
						break;
					case 1:
                        PermissionUtils.getInstance().requestStorage(mContext);
						break;
				}
			}
		}).show();
	}

	private File dir;
	/**
	 * Public path of the file that the last capture asked the camera to write; each capture
	 * overwrites it.
	 */
	public String imgPath;
	private void capture() {
		// Continues only when external storage is mounted; otherwise it shows a long toast and
		// sends no intent.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			initImgSavePath();
			// The file name is the current time in milliseconds plus .jpg, inside the YG folder
			// set by initImgSavePath.
			imgPath= dir+"/"+System.currentTimeMillis()+".jpg";
			Uri uri = Uri.fromFile(new File(imgPath));
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			mContext.startActivityForResult(intent, REQUEST_CODE_CAMERA);
		}else {
			Toast.makeText(mContext.getApplicationContext(), "请插入SD卡", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Points dir at a YG folder on external storage and creates it, with any missing parents; it
	 * has to run before imgPath is built from dir.
	 */
	private void initImgSavePath(){
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "YG"+ File.separator;
		dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	private DialogiOS imageDialog;
	private List<String> imagetitles = Arrays.asList("拍照", "从相册选择");
    private void chooseImage() {
        // Opens the multi-image selector for the remaining slots only: with a cap of 8 and three
        // paths, up to 5 can be picked.
        Intent intent = new Intent(mContext, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", false);            // 是否显示调用相机拍照
        intent.putExtra("select_count_mode", 1);            // 选择模式
        intent.putExtra("max_select_count", MAX_IMAGES - paths.size());  // 最大可选择图片数量
        mContext.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

	private class ViewHolder {
		ImageView ivPic;
		ImageView ivDel;
	}
}
