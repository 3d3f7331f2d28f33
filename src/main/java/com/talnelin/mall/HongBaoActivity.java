/*
 * Pop-up that lists new red-packet message titles from intent extras, with a count line and one
 * action button. It extends plain Activity, so it gets no shared toolbar and no back animation.
 * The button either jumps to "btn_url" through UrlJumpUtils or opens NewProfitActivity, and closes
 * the pop-up in both cases.
 */
package com.talnelin.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnelin.mall.utils.UrlJumpUtils;

import java.util.ArrayList;

/**
 * 红包弹窗：列出新到的红包消息（messageIds / messageTitles 一一对应），
 * 按钮文字用 buttonText（默认“查看收益”），点按钮打开 btn_url，没有就打开我的收益；点关闭或空白处关掉。
 */
public class HongBaoActivity extends Activity {

    private String btnUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hongbao);
        ArrayList<String> ids = getIntent().getStringArrayListExtra("messageIds");
        ArrayList<String> titles = getIntent().getStringArrayListExtra("messageTitles");
        String buttonText = getIntent().getStringExtra("buttonText");
        btnUrl = getIntent().getStringExtra("btn_url");

        // The count comes from messageIds alone; titles only supply the row text.
        int count = ids == null ? 0 : ids.size();
        ((TextView) findViewById(R.id.tv_hongbao_count)).setText(getResources().getString(R.string.s2_hongbao_count, count));
        LinearLayout list = (LinearLayout) findViewById(R.id.ll_hongbao_list);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < count; i++) {
            // A titles list shorter than ids, or an empty title, skips that row. Shown rows can
            // therefore be fewer than the count: 3 ids with titles ["a", ""] show the count 3 and
            // one row "a".
            String title = titles != null && i < titles.size() ? titles.get(i) : null;
            if (TextUtils.isEmpty(title)) {
                continue;
            }
            // Inflated with list as parent so the item's layout params apply, but not attached
            // until the addView call.
            TextView item = (TextView) inflater.inflate(R.layout.item_hongbao_title, list, false);
            item.setText(title);
            list.addView(item);
        }
        TextView button = (TextView) findViewById(R.id.btn_hongbao);
        if (!TextUtils.isEmpty(buttonText)) {
            button.setText(buttonText);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open();
            }
        });
        findViewById(R.id.iv_hongbao_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void open() {
        if (!TextUtils.isEmpty(btnUrl)) {
            UrlJumpUtils.urlJump(this, btnUrl);
        } else {
            startActivity(new Intent(this, NewProfitActivity.class));
        }
        // Finishes after starting the target in both branches, so the pop-up is not left
        // underneath it.
        finish();
    }
}
