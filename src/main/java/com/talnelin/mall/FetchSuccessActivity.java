/*
 * Confirmation screen whose done button goes back through onBackPressed, so it leaves with the
 * same right-slide animation as the toolbar back button.
 */
package com.talnelin.mall;

import android.os.Bundle;
import android.view.View;

/**
 * 提现申请提交成功页，点“完成”返回
 */
public class FetchSuccessActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetch_success);
        setTitle(getResources().getString(R.string.s2_fetch_success_title));
        findViewById(R.id.btn_fetch_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
