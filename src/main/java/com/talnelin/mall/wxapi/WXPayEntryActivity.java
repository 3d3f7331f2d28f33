package com.talnelin.mall.wxapi;

/**
 * 微信支付结果回到这里（微信 SDK 按 包名.wxapi.WXPayEntryActivity 找它）；处理全在 WXPayCallbackActivity。
 */
public class WXPayEntryActivity extends WXPayCallbackActivity {
}
