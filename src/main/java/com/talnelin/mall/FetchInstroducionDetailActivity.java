/*
 * Shows one question and its answer: the "title" and "content" extras fill two text views under a
 * fixed toolbar title. A missing extra leaves its view empty.
 */
package com.talnelin.mall;

import android.os.Bundle;
import android.widget.TextView;

/**
 * 常见问题详情：显示 FetchInstroducionActivity 传来的 title 与 content
 */
public class FetchInstroducionDetailActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetch_introduction_detail);
        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        setTitle(getResources().getString(R.string.str_normal_question));
        ((TextView) findViewById(R.id.tv_question_title)).setText(title);
        ((TextView) findViewById(R.id.tv_question_content)).setText(content);
    }
}
