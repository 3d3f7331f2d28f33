package com.talnelin.mall.retrofit;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.talnelin.mall.MallApp;
import com.talnelin.mall.constant.ErrorCode;

/**
 * Rx 请求链上的错误类型
 */
public class Transformers {

    /**
     * 服务器返回 ret != 0，或网络、解析出错时交给订阅者的异常；code 为 ret 或 ErrorCode 里的本地错误码
     */
    public static class ApiException extends RuntimeException {
        private final int code;
        private final String displayMessage;

        public ApiException(int code, String displayMessage) {
            this(code, displayMessage, null);
        }

        public ApiException(int code, String displayMessage, Throwable cause) {
            super(displayMessage, cause);
            this.code = code;
            this.displayMessage = TextUtils.isEmpty(displayMessage) ? ErrorCode.msg(code) : displayMessage;
        }

        public int getCode() {
            return code;
        }

        public String getDisplayMessage() {
            return displayMessage;
        }

        /** 在主线程用 Toast 提示 displayMessage（为空时不提示） */
        public void showError() {
            final MallApp app = MallApp.getInstance();
            if (app == null || TextUtils.isEmpty(displayMessage)) {
                return;
            }
            Runnable show = new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app, displayMessage, Toast.LENGTH_SHORT).show();
                }
            };
            if (Looper.myLooper() == Looper.getMainLooper()) {
                show.run();
            } else {
                new Handler(Looper.getMainLooper()).post(show);
            }
        }

        @Override
        public String toString() {
            return "ApiException{code=" + code + ", message=" + displayMessage + "}";
        }
    }
}
