/*
 * Small static string checks: emptiness, an 11-digit mobile number, and password strength, with
 * isPassWord returning true for a rejected password.
 */
package com.garsano.xmepark.general.util;

import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * null或者空串
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 是否大陆手机号
     */
    public static boolean isPhone(String phone) {
        if (phone == null) {
            return false;
        }
        // Eleven digits, first 1 and second 3 to 9: "13812345678" matches, while "12812345678" and
        // "1381234567" do not.
        return Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    /**
     * 密码不合格时返回true：纯数字、纯字母，或者长度不在6-20位
     */
    public static boolean isPassWord(String pwd) {
        if (pwd == null) {
            return true;
        }
        // The lookaheads reject all-digit and all-letter strings: "123456" and "abcdef" give true,
        // "abc12" is too short and gives true, and "abc123" gives false.
        return !Pattern.matches("^(?![0-9]+$)(?![a-zA-Z]+$).{6,20}$", pwd);
    }
}
