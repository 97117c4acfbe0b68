package com.garsano.xmepark.general.update;

import android.os.Environment;

import java.io.File;

/**
 * 下载文件的保存位置
 */
public class OpenFileUtil {

    /**
     * 保存目录（SD卡根目录），以分隔符结尾，后面直接接文件名
     */
    public static String strfile = Environment.getExternalStorageDirectory().getPath() + File.separator;
}
