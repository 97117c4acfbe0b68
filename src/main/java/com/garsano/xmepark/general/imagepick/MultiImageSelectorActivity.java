package com.garsano.xmepark.general.imagepick;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.base.BaseActivity;

import java.util.ArrayList;

/**
 * 图片选择：列出相册里的图片路径，确定后以 "select_result"（ArrayList<String>）返回所选路径。
 * Extras: "select_count_mode" 1 = multiple (otherwise single), "max_select_count"; "show_camera"
 * is not offered (its one caller passes false).
 */
public class MultiImageSelectorActivity extends BaseActivity implements View.OnClickListener {

    private static final String EXTRA_RESULT = "select_result";

    private ListView lvImage;
    private Button btn_sure;
    private ArrayList<String> paths = new ArrayList<>();
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_selector);
        initView();
        initData();
    }

    private void initView() {
        boolean multi = getIntent().getIntExtra("select_count_mode", 1) == 1;
        maxCount = multi ? getIntent().getIntExtra("max_select_count", 9) : 1;
        lvImage = (ListView) findViewById(R.id.lvImage);
        lvImage.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
    }

    /**
     * 查询相册图片，最新的在前
     */
    private void initData() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        lvImage.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_multiple_choice, paths));
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> result = new ArrayList<>();
        SparseBooleanArray checked = lvImage.getCheckedItemPositions();
        for (int i = 0; i < paths.size(); i++) {
            if (checked != null && checked.get(i)) {
                result.add(paths.get(i));
            }
        }
        if (result.size() > maxCount) {
            Toast.makeText(this, getString(R.string.multi_image_max, maxCount), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, result);
        setResult(RESULT_OK, data);
        finish();
    }
}
