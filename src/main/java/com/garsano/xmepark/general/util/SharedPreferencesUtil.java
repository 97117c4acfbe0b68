/*
 * Stores settings and two kinds of history list in one private preferences file, reached through
 * the application singleton, so callers need no Context but the application object must exist.
 * Every write uses apply, which updates the in-memory values at once and writes to disk in the
 * background. Lists are kept as Gson JSON strings under the caller's key, and each save replaces
 * the whole list.
 */
package com.garsano.xmepark.general.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garsano.xmepark.ZXApplication;
import com.garsano.xmepark.section.findcarport.entity.HistorySearchEntity;
import com.garsano.xmepark.section.pay.entity.PlateNumberHistoryEntity;

import java.util.List;

/**
 * SharedPreferences存储工具类，使用Application的Context
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "xmepark_config";

    private static SharedPreferences getSp() {
        // The platform caches preferences by name, so calling this for every read or write returns
        // the same object.
        return ZXApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveBoolean(String key, boolean value) {
        // apply reports nothing back; a read right after it already sees the new value.
        getSp().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static void saveString(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public static void saveLong(String key, long value) {
        getSp().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return getSp().getLong(key, defValue);
    }

    public static void saveInt(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }

    /**
     * 清空所有数据
     */
    public static void clearData() {
        // Removes every key in the file, including both history lists.
        getSp().edit().clear().apply();
    }

    /**
     * 保存车牌历史记录
     */
    public static void setDataList(String key, List<PlateNumberHistoryEntity> dataList) {
        // The whole list is serialized and overwrites any earlier list under this key.
        getSp().edit().putString(key, new Gson().toJson(dataList)).apply();
    }

    /**
     * 读取车牌历史记录，没有保存过时返回null
     */
    public static List<PlateNumberHistoryEntity> getDataList(String key) {
        // Null as the default tells "never saved" apart from a saved empty list, which comes back
        // as an empty list.
        String json = getSp().getString(key, null);
        if (json == null) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the element type at runtime; without it Gson
        // would build maps instead of entities. Text that is not valid JSON makes Gson throw out
        // of this method.
        return new Gson().fromJson(json, new TypeToken<List<PlateNumberHistoryEntity>>() {
        }.getType());
    }

    /**
     * 保存网点搜索历史
     */
    public static void setBranchList(String key, List<HistorySearchEntity> dataList) {
        getSp().edit().putString(key, new Gson().toJson(dataList)).apply();
    }

    /**
     * 读取网点搜索历史，没有保存过时返回null
     */
    public static List<HistorySearchEntity> getBranchList(String key) {
        String json = getSp().getString(key, null);
        if (json == null) {
            return null;
        }
        // Same as getDataList, with the search history entity as the element type.
        return new Gson().fromJson(json, new TypeToken<List<HistorySearchEntity>>() {
        }.getType());
    }
}
