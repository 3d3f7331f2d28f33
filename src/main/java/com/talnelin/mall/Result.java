/*
 * Splits a payment result string of the form key={value};key={value} into the public fields
 * resultStatus, memo and result; any key not found leaves its field null, and an empty input
 * leaves all three null.
 */
package com.talnelin.mall;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝 PayTask.pay 的返回串：resultStatus={9000};memo={...};result={...}
 * resultStatus 为 "9000" 表示支付成功，"8000" 表示结果确认中，其他为失败。
 */
public class Result {

    /**
     * A value ends at the first closing brace that is followed by ";key={" or by the end of input,
     * so braces inside a value survive: in result={{"a":1}} the lazy group stops at {"a":1}.
     * DOTALL lets a value span lines.
     */
    private static final Pattern FIELD = Pattern.compile(
            "(resultStatus|memo|result)=\\{(.*?)\\}(?=;(?:resultStatus|memo|result)=\\{|;?\\s*$)", Pattern.DOTALL);

    public String resultStatus;
    public String memo;
    public String result;

    public Result(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // When a key repeats, the later match overwrites the earlier one.
        Matcher m = FIELD.matcher(rawResult);
        while (m.find()) {
            String key = m.group(1);
            String value = m.group(2);
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("memo".equals(key)) {
                memo = value;
            } else {
                result = value;
            }
        }
    }
}
