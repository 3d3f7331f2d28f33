package com.talnelin.mall;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.talnelin.mall.fragment.MessageFragment;

/**
 * 消息中心：全部 / 活动 / 通知 / 红包 四页，每页一个 MessageFragment
 */
public class MessageCenterActivity extends BaseAppCompatActivity {

    static final String[] TYPES = {MessageFragment.TYPE_ALL, MessageFragment.TYPE_ACTIVITY,
            MessageFragment.TYPE_NOTICE, MessageFragment.TYPE_BONUS};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        setTitle(getResources().getString(R.string.s2_message_center));
        final String[] titles = getResources().getStringArray(R.array.s2_message_tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.message_view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return MessageFragment.newInstance(TYPES[position]);
            }

            @Override
            public int getCount() {
                return TYPES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        viewPager.setOffscreenPageLimit(TYPES.length - 1);
        ((TabLayout) findViewById(R.id.message_tab_layout)).setupWithViewPager(viewPager);
    }
}
