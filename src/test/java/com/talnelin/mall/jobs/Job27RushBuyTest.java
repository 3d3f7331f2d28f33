package com.talnelin.mall.jobs;

import com.talnelin.mall.MainActivity;
import com.talnelin.mall.PanicBuyingActivity;
import com.talnelin.mall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class Job27RushBuyTest extends JobSupport {

    @Test
    public void theHomeFlashSaleCardOpensTheRunningSlotWithItsGoodsFromTheServer() {
        JobsB.logIn();
        MainActivity main = JobsB.tapHomeCard(R.id.titleView);
        PanicBuyingActivity rush = JobsB.next(main, PanicBuyingActivity.class);
        waitFor(() -> JobsB.find(rush.getWindow().getDecorView(), "智能手环") != null);
    }
}
