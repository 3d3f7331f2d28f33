/*
 * Launch screen that records the screen size and scale factors against a 640x1136 reference. It
 * then opens GuideActivity on first launch or MainActivity afterwards, and finishes itself.
 */
package com.talnelin.mall;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.talnelin.mall.utils.SPHelper;

/**
 * 启动页：量出屏幕尺寸和以 640x1136 设计稿为准的缩放比例，
 * 第一次打开进引导页，以后直接进首页。
 */
public class LoadingActivity extends BaseAppCompatActivity {

    /**
     * Static fields set only here; they hold 0 until this activity has run in the current process.
     */
    public static int screenWidth;
    public static int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        getScreenMatrix();
        Intent intent;
        if (SPHelper.isFirstOpenApp()) {
            // 引导页只出现一次
            SPHelper.setFirstOpenApp(false);
            intent = new Intent(this, GuideActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }

    //获取屏幕宽高分辨率
    private void getScreenMatrix() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // For example, a 1920-pixel height gives 1920/1136 ≈ 1.69, and a 1080-pixel width below
        // gives 1080/640 = 1.6875.
        SPHelper.setScaleRate((float) (screenHeight * 1.0 / 1136));
        SPHelper.setScaleRate_W((float) (screenWidth * 1.0 / 640));
    }
}
