package com.talnelin.mall.observer;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import com.talnelin.mall.utils.LogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信库：收到新短信时取最新一条未读短信里的 4~6 位数字验证码，填进给定的输入框。
 * 没有 READ_SMS 权限时什么也不做。
 */
public class SmsContent extends ContentObserver {

    private static final Uri INBOX = Uri.parse("content://sms/inbox");
    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

    private final Activity activity;
    private final EditText verifyCodeEdit;

    public SmsContent(Handler handler, Activity activity, EditText verifyCodeEdit) {
        super(handler);
        this.activity = activity;
        this.verifyCodeEdit = verifyCodeEdit;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        final String code = readLatestCode();
        if (code == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                verifyCodeEdit.setText(code);
                verifyCodeEdit.setSelection(code.length());
            }
        });
    }

    private String readLatestCode() {
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(INBOX, new String[]{"body"},
                    "read = ?", new String[]{"0"}, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                return extractCode(cursor.getString(cursor.getColumnIndex("body")));
            }
        } catch (Exception e) {
            LogUtils.e("SmsContent", "read sms: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    static String extractCode(String body) {
        if (body == null) {
            return null;
        }
        Matcher m = CODE.matcher(body);
        return m.find() ? m.group(1) : null;
    }
}
