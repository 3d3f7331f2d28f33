/*
 * Base activity that sets up a shared toolbar after every setContentView overload and reads the
 * "page_url" extra. initToolbar looks up comm_toolbar, which may be the Toolbar itself or a
 * container holding base_toolbar. It installs that toolbar as the support action bar with a back
 * icon that calls onBackPressed, and copies the activity title into toolbar_title. onTitleChanged
 * keeps toolbar_title in step with later setTitle calls, so subclasses may call setTitle before or
 * after setContentView.
 */
package com.talnelin.mall;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 所有页面的基类：setContentView 之后找到公共标题栏（comm_toolbar / base_toolbar），
 * 设为 ActionBar，标题显示在 toolbar_title 上，左侧按钮返回。
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    protected Toolbar toolbar;
    protected TextView toolbarTitle;
    protected View toolbarLine;
    /**
     * 本页地址（统计用），由 UrlJumpUtils 以 "page_url" 传入
     */
    public String page_url;
    /**
     * 右滑返回开关；没有右滑返回库，只记下开关
     */
    private boolean swipeBackEnable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // page_url stays null when the extra is absent.
            page_url = getIntent().getStringExtra("page_url");
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initToolbar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initToolbar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initToolbar();
    }

    private void initToolbar() {
        View v = findViewById(R.id.comm_toolbar);
        // Layouts without comm_toolbar leave toolbar, toolbarTitle and toolbarLine null, so
        // subclasses that use them must check for null.
        if (v == null) {
            return;
        }
        if (v instanceof Toolbar) {
            toolbar = (Toolbar) v;
        } else {
            // If the container has no base_toolbar, toolbar becomes null and setup stops at the
            // next check.
            toolbar = (Toolbar) v.findViewById(R.id.base_toolbar);
        }
        if (toolbar == null) {
            return;
        }
        // The title and line views are looked up inside the comm_toolbar view, not the whole
        // layout.
        toolbarTitle = (TextView) v.findViewById(R.id.toolbar_title);
        toolbarLine = v.findViewById(R.id.toolbar_line);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.toolbar_back);//左侧返回按钮
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // When toolbar_title is absent, the action bar keeps showing its own title instead.
        if (toolbarTitle != null) {
            // 标题由居中的 toolbar_title 显示
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // Copies a title set before setContentView, because onTitleChanged had no toolbarTitle
            // to write into until now.
            toolbarTitle.setText(getTitle());
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Every back route through this method, including the toolbar navigation button, leaves
        // with the right-slide animation.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }
}
