/*
 * Sets up the profit screen as a ViewPager fed by ProfitNewFragmentAdapter with tabs bound to it,
 * then relabels the tabs from a string array; the withdraw action only opens another screen.
 */
package com.talnelin.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talnelin.mall.adapter.ProfitNewFragmentAdapter;

/**
 * 我的收益：待入账 / 已入账 / 支出 三页 ProfitFragment；「提现」打开账户余额页（PurseInfoNewActivity）
 */
public class NewProfitActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_profit);
        setTitle(getResources().getString(R.string.s2_my_profit));
        ViewPager viewPager = (ViewPager) findViewById(R.id.profit_view_pager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.profit_tab_layout);
        viewPager.setAdapter(new ProfitNewFragmentAdapter(getSupportFragmentManager()));
        // A limit of 2 keeps all three pages alive whichever one is shown.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        String[] titles = getResources().getStringArray(R.array.s2_profit_tabs);
        // Bounded by both counts, so a shorter array leaves the remaining tabs with the adapter's
        // titles instead of throwing.
        for (int i = 0; i < tabLayout.getTabCount() && i < titles.length; i++) {
            tabLayout.getTabAt(i).setText(titles[i]);
        }
    }

    /** 提现：账户余额页有收入、支出明细和提现按钮 */
    public void withdrawClick(View view) {
        startActivity(new Intent(this, PurseInfoNewActivity.class));
    }
}
