// Stand-in for PictureSelector's screens (com.luck.picture.lib), whose served builds need AndroidX.
// Gallery: lists the image files in one folder, lets the user tick up to maxSelectNum of them and
// returns their paths. Camera: asks the device camera for a photo saved into that folder and returns
// it. The folder is the system property "picture.dir", or else the app's external files dir "Pictures".
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Unlike PictureSelector, which queries the device media store and shows thumbnails grouped into
 * folders with a preview, this screen shows bare file names in a checkbox ListView built in code.
 */
public class PictureSelectorActivity extends Activity {

    static final String EXTRA_CAMERA = "camera";
    static final String EXTRA_MAX_SELECT_NUM = "maxSelectNum";
    static final String EXTRA_SELECTED_PATHS = "selectedPaths";
    /**
     * The result holds only absolute path strings, where PictureSelector returns parcelable
     * LocalMedia entries.
     */
    static final String EXTRA_RESULT_PATHS = "resultPaths";

    private static final String STATE_CAPTURE_PATH = "capturePath";
    private static final int REQUEST_CAPTURE = 1;
    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    private int maxSelectNum;
    private List<File> images = new ArrayList<>();
    private ListView lvImages;
    private Button btnDone;
    private File captureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File dir = getPictureDir();
        if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
            if (savedInstanceState != null) {
                // 相机返回前本页被重建：继续等待相机结果
                String path = savedInstanceState.getString(STATE_CAPTURE_PATH);
                captureFile = path == null ? null : new File(path);
            } else {
                openCamera(dir);
            }
            return;
        }
        maxSelectNum = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_SELECT_NUM, 1));
        initView(dir);
        initData(dir);
    }

    /**
     * 图片文件夹：系统属性 picture.dir，未设置时为应用外部存储的 Pictures 目录
     */
    private File getPictureDir() {
        // PictureSelector has no such system property; here it overrides the folder, and an empty
        // value counts as unset.
        String setting = System.getProperty("picture.dir");
        if (setting != null && setting.length() > 0) {
            return new File(setting);
        }
        return getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    private void openCamera(File dir) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            Toast.makeText(this, "无法保存照片：图片文件夹不可用", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        captureFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (captureFile != null) {
            outState.putString(STATE_CAPTURE_PATH, captureFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode == RESULT_OK && captureFile != null && captureFile.length() > 0) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(captureFile.getAbsolutePath());
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT_PATHS, paths));
        } else if (captureFile != null) {
            // 未拍照：删掉空文件
            captureFile.delete();
        }
        finish();
    }

    private void initView(File dir) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView tvTitle = new TextView(this);
        tvTitle.setTextSize(18);
        tvTitle.setPadding(24, 24, 24, 24);
        tvTitle.setText("选择图片（最多" + maxSelectNum + "张）");
        root.addView(tvTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView tvEmpty = new TextView(this);
        tvEmpty.setPadding(24, 24, 24, 24);
        tvEmpty.setText("没有图片：" + (dir == null ? "外部存储不可用" : dir.getAbsolutePath()));
        root.addView(tvEmpty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        lvImages = new ListView(this);
        lvImages.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lvImages.setEmptyView(tvEmpty);
        lvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (lvImages.isItemChecked(position) && lvImages.getCheckedItemCount() > maxSelectNum) {
                    lvImages.setItemChecked(position, false);
                    Toast.makeText(PictureSelectorActivity.this, "最多只能选择" + maxSelectNum + "张图片", Toast.LENGTH_SHORT).show();
                }
                updateDone();
            }
        });
        root.addView(lvImages, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        btnDone = new Button(this);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        root.addView(btnDone, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    private void initData(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                // Images are chosen by file-name suffix alone, not by the MIME type the media
                // store records, as PictureSelector does.
                if (file.isFile() && isImage(file.getName())) {
                    images.add(file);
                }
            }
        }
        List<String> names = new ArrayList<>();
        for (File file : images) {
            names.add(file.getName());
        }
        lvImages.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        // 已选的图片保持勾选
        ArrayList<String> selected = getIntent().getStringArrayListExtra(EXTRA_SELECTED_PATHS);
        if (selected != null) {
            for (int i = 0; i < images.size() && lvImages.getCheckedItemCount() < maxSelectNum; i++) {
                if (selected.contains(images.get(i).getAbsolutePath())) {
                    lvImages.setItemChecked(i, true);
                }
            }
        }
        updateDone();
    }

    private boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String suffix : IMAGE_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    private void updateDone() {
        int count = lvImages.getCheckedItemCount();
        btnDone.setText("完成(" + count + "/" + maxSelectNum + ")");
        btnDone.setEnabled(count > 0);
    }

    /**
     * 返回已勾选的图片路径
     */
    private void done() {
        ArrayList<String> paths = new ArrayList<>();
        SparseBooleanArray checked = lvImages.getCheckedItemPositions();
        for (int i = 0; i < images.size(); i++) {
            if (checked.get(i)) {
                paths.add(images.get(i).getAbsolutePath());
            }
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT_PATHS, paths);
        setResult(RESULT_OK, data);
        finish();
    }
}
