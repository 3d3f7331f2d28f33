/*
 * Lets the user enter a fetch password in a GridPasswordView and confirm it with an OK button.
 * initView scales the background, button and password grid from the stored width scale rate.
 * onClick only checks that something was typed, then records in SPHelper that a fetch password has
 * been set. It then returns result code 100 and closes. Only the has-set flag is persisted; the
 * typed string is used just for the emptiness check.
 */
package com.talnelin.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jungly.gridpasswordview.GridPasswordView;
import com.talnelin.mall.utils.AdapterUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ToastUtils;

public class FetchPwdSettingEditActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private GridPasswordView gpv_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_password_setting_edit);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView() {
        LinearLayout layout_bg = (LinearLayout) findViewById(R.id.layout_bg);
        // Heights come from AdapterUtils.getImageHeight with the width scale rate and a design
        // height. The design height is 378 for the background and 80 for the button and grid, so
        // all three follow the screen width.
        layout_bg.getLayoutParams().height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 378);

        Button btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        btn_ok.getLayoutParams().height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 80);

        gpv_password = (GridPasswordView) findViewById(R.id.gpv_password);
        gpv_password.getLayoutParams().height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 80);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                String pwd = gpv_password.getPassWord();
                // Any non-empty entry is accepted as success; an empty one only shows the input
                // prompt and keeps the screen open.
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.makeText(this, getResources().getString(R.string.str_fetch_password_input)).show();
                } else {
                    ToastUtils.makeText(this, getResources().getString(R.string.str_fetch_password_set_success)).show();
                    SPHelper.setHasSetFetchPwd(true);
                    // The caller receives 100 as the result code in its own onActivityResult.
                    setResult(100);
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When a child activity started with request code 100 returns, this screen closes as well,
        // with no animation.
        if (requestCode == 100) {
            finish();
        }
    }
}
