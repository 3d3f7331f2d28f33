/*
 * Shows the message center as a TabLayout over one container, where each tab's MessageFragment is
 * created once and afterwards only hidden or shown. Tab selection is the only entry point:
 * onCreate selects the first tab, and the listener routes every selection into showType.
 */
package com.talnelin.mall;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.talnelin.mall.fragment.MessageFragment;

/**
 * 消息中心：全部 / 活动 / 通知 / 红包 四个标签，每个标签一个 MessageFragment，切换时显示/隐藏。
 * MessageFragment 在可见时（onHiddenChanged）才取列表，且要在 onCreate 之后，所以新页面先隐藏着加进来再显示。
 */
public class MessageCenterActivity extends BaseAppCompatActivity {

    /**
     * Each entry is both the fragment tag and the type handed to MessageFragment; tab position i
     * maps to entry i, so the title array must not hold more entries than this one.
     */
    static final String[] TYPES = {MessageFragment.TYPE_ALL, MessageFragment.TYPE_ACTIVITY,
            MessageFragment.TYPE_NOTICE, MessageFragment.TYPE_BONUS};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        setTitle(getResources().getString(R.string.s2_message_center));
        String[] titles = getResources().getStringArray(R.array.s2_message_tabs);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.message_tab_layout);
        for (String title : titles) {
            // Passing false stops the first tab from being selected automatically before the
            // listener exists, so the later select() really fires onTabSelected.
            tabLayout.addTab(tabLayout.newTab().setText(title), false);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showType(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        tabLayout.getTabAt(0).select();
    }

    private void showType(int position) {
        FragmentManager fm = getSupportFragmentManager();
        String tag = TYPES[position];
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = MessageFragment.newInstance(tag);
            // commitNow runs synchronously, so the new fragment is attached before the loop below
            // looks tags up.
            fm.beginTransaction().add(R.id.message_container, fragment, tag).hide(fragment).commitNow();
        }
        FragmentTransaction ft = fm.beginTransaction();
        for (String t : TYPES) {
            Fragment other = fm.findFragmentByTag(t);
            if (other != null && other != fragment) {
                ft.hide(other);
            }
        }
        ft.show(fragment).commitNow();
    }
}
