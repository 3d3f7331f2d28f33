package com.talnelin.mall.jobs;

import com.talnelin.mall.PanicBuyingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Job27RushBuyTest extends JobSupport {

    @Test
    public void theRushScreenOpensTheRunningSlotWithItsGoodsFromTheServer() {
        JobsB.logIn();
        PanicBuyingActivity rush = Robolectric.buildActivity(PanicBuyingActivity.class).setup().get();
        waitFor(() -> JobsB.find(rush.getWindow().getDecorView(), "智能手环") != null);
    }
}
