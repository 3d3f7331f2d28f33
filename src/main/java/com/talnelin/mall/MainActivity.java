/*
 * Runs the main screen: five bottom tab views, each tied to one fragment in R.id.main_container
 * that is created on first use and afterwards only shown or hidden, so every tab keeps its state.
 * Every intent, at launch or when the running instance is reopened, goes through handleIntent,
 * which picks the tab and may hand over preselected cart ids before switching. Leaving takes two
 * back presses and ends the whole process.
 */
package com.talnelin.mall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.talnelin.mall.fragment.ClassificationFragment;
import com.talnelin.mall.fragment.DiscoverViewPagerFragment;
import com.talnelin.mall.fragment.NativeCartFragment;
import com.talnelin.mall.fragment.PersonalCenterNewFragment;
import com.talnelin.mall.fragment.SightFragment;
import com.talnelin.mall.service.GetHongBaoMsgService;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.ToastUtils;

/**
 * 首页：底部 5 个标签，编号与 UrlJumpUtils 一致：
 * 0 首页，1 分类（isJD 进京东），2 发现，3 购物车（ids 为预选商品），4 我的。
 * 再次打开时（singleTask）在 onNewIntent 里按 index 切换标签。
 */
public class MainActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Tab numbers double as positions in TAB_IDS and tabViews and as the suffix of each fragment
     * tag, so all three must stay in the same order.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_CLASSIFY = 1;
    private static final int TAB_SIGHT = 2;
    private static final int TAB_CART = 3;
    private static final int TAB_MINE = 4;
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_classify, R.id.tab_sight, R.id.tab_cart, R.id.tab_mine};

    private View[] tabViews = new View[TAB_IDS.length];
    private int currentIndex = -1;
    private long mExitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSwipeBackEnable(false);
        for (int i = 0; i < TAB_IDS.length; i++) {
            tabViews[i] = findViewById(TAB_IDS[i]);
            tabViews[i].setOnClickListener(this);
        }
        handleIntent(getIntent());
        // 登录后每 30 秒查一次红包消息（GetHongBaoMsgService）
        startService(new Intent(this, GetHongBaoMsgService.class));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 片段从 getActivity().getIntent() 读 isJD 等参数，所以换成新的 intent
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // A missing "index" keeps the current tab on reopen and means home on first launch,
        // because currentIndex is -1 until the first switch; an out-of-range value such as 7 or -2
        // also falls back to home (0).
        int index = intent.getIntExtra("index", currentIndex < 0 ? TAB_HOME : currentIndex);
        if (index < 0 || index >= TAB_IDS.length) {
            index = TAB_HOME;
        }
        String[] ids = intent.getStringArrayExtra("ids");
        // The static field is written before the switch so the cart fragment finds the ids when it
        // is created or shown; an intent without ids leaves earlier ones in place.
        if (ids != null) {
            NativeCartFragment.selectedIds = ids;
        }
        switchTab(index);
    }

    private void switchTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Tabs are looked up by tag, so fragments the FragmentManager restores after recreation
        // are reused rather than added twice, and any left visible get hidden.
        for (int i = 0; i < TAB_IDS.length; i++) {
            Fragment f = fm.findFragmentByTag(tag(i));
            if (i == index) {
                if (f == null) {
                    ft.add(R.id.main_container, newTabFragment(i), tag(i));
                } else {
                    ft.show(f);
                }
            } else if (f != null && !f.isHidden()) {
                ft.hide(f);
            }
            tabViews[i].setSelected(i == index);
        }
        // Allows committing after state has been saved, since onNewIntent can arrive while the
        // activity is stopped; such a change may be lost if the activity is later restored.
        ft.commitAllowingStateLoss();
        currentIndex = index;
    }

    private static String tag(int index) {
        return "main_tab_" + index;
    }

    private Fragment newTabFragment(int index) {
        // Index 0 falls to the default branch, so the home tab is the DiscoverViewPagerFragment;
        // the cart tab uses getInstance rather than a fresh instance.
        switch (index) {
            case TAB_CLASSIFY:
                return ClassificationFragment.newInstance();
            case TAB_SIGHT:
                return SightFragment.newInstance();
            case TAB_CART:
                return NativeCartFragment.getInstance();
            case TAB_MINE:
                return new PersonalCenterNewFragment();
            default:
                return new DiscoverViewPagerFragment();
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                if (i != currentIndex) {
                    switchTab(i);
                }
                return;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 2 秒内按两次返回键退出，与引导页相同
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // mExitTime starts at 0, so the first press always shows the hint; a second press 1500
            // ms later exits, while one 2500 ms later only shows the hint again and restarts the
            // window.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtils.makeText(this, "再按一次退出妈妈商城").show();
                mExitTime = System.currentTimeMillis();
            } else {
                // The exit event is recorded before the delayed finish; System.exit then ends the
                // process, not just this activity.
                IncidentRecordUtils.PositionIncident(this, "25", "", getIntent().getStringExtra("page_url"));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        System.exit(0);
                    }
                }, 300);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
