/*
 * Runs SetUserActivity unchanged, setting the title after the parent's onCreate so this one wins.
 */
package com.talnelin.mall;

import android.os.Bundle;

/**
 * 第三方账号绑定手机后设置昵称：与 SetUserActivity 同一流程
 */
public class NicknameActivity extends SetUserActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.account_nickname_title);
    }
}
