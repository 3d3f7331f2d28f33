// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (a response from WeChat; errCode 0 = success).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
}
