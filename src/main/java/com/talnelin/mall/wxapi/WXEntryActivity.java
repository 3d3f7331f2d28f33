/*
 * Reuses the social library's WeChat callback activity as is, adding no behavior.
 */
package com.talnelin.mall.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
