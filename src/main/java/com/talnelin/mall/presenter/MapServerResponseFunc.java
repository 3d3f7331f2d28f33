package com.talnelin.mall.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnelin.mall.constant.ErrorCode;
import com.talnelin.mall.retrofit.Transformers;

import rx.functions.Func1;

/**
 * 检查服务器信封 {"ret": ..., "data": {"msg": ...}}：ret 为 0（数字或字符串）时原样放行，
 * 否则抛出 ApiException(ret, data.msg 或 msg)。没有 ret 字段的返回体不做检查。
 */
public class MapServerResponseFunc<T> implements Func1<T, T> {

    private static final Gson GSON = new Gson();

    @Override
    public T call(T response) {
        if (response == null) {
            throw new Transformers.ApiException(ErrorCode.PARSE_ERROR, "返回数据为空");
        }
        JsonElement tree = GSON.toJsonTree(response);
        if (!tree.isJsonObject()) {
            return response;
        }
        JsonObject body = tree.getAsJsonObject();
        JsonElement retElement = body.get("ret");
        if (retElement == null || retElement.isJsonNull()) {
            return response;
        }
        int ret;
        try {
            ret = Integer.parseInt(retElement.getAsString().trim());
        } catch (RuntimeException e) {
            throw new Transformers.ApiException(ErrorCode.PARSE_ERROR, "返回数据格式错误", e);
        }
        if (ret == ErrorCode.SUCCESS) {
            return response;
        }
        throw new Transformers.ApiException(ret, message(body));
    }

    private static String message(JsonObject body) {
        JsonElement data = body.get("data");
        if (data != null && data.isJsonObject()) {
            String msg = string(data.getAsJsonObject().get("msg"));
            if (msg != null) {
                return msg;
            }
        }
        return string(body.get("msg"));
    }

    private static String string(JsonElement element) {
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }
}
