/*
 * Extracts resultStatus from a raw Alipay result string. On empty input, or when the key or the
 * closing brace is missing, the field stays null.
 */
package com.garsano.xmepark.section.vendors.alipay;

import android.text.TextUtils;

/**
 * 支付宝支付结果，解析 PayTask.pay() 返回的 "resultStatus={9000};memo={...};result={...}"。
 * resultStatus 9000 支付成功，8000 结果确认中，其它为失败。
 */
public class Result {

    private static final String KEY_RESULT_STATUS = "resultStatus={";

    public String resultStatus;

    public Result(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        int start = rawResult.indexOf(KEY_RESULT_STATUS);
        if (start < 0) {
            return;
        }
        start += KEY_RESULT_STATUS.length();
        // For "resultStatus={9000};memo={}", start lands just after the "{" and end at the first
        // "}", which gives 9000.
        int end = rawResult.indexOf("}", start);
        if (end >= 0) {
            resultStatus = rawResult.substring(start, end);
        }
    }
}
