package com.talnelin.mall.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.talnelin.mall.PanicBuyingActivity;
import com.talnelin.mall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job27RushBuyTest extends JobSupport {

    @Test
    public void theRushScreenOpensTheRunningSlotWithItsGoodsFromTheServer() {
        JobsB.logIn();
        PanicBuyingActivity rush = Robolectric.buildActivity(PanicBuyingActivity.class).setup().get();
        View root = rush.getWindow().getDecorView();
        waitFor(() -> JobsA.unbroken(root, "智能手环") == 1 && JobsA.unbroken(root, "示例数码旗舰店") == 1);

        // each slot's tab shows its time and state; the running one is marked
        ViewGroup tabs = (ViewGroup) ((ViewGroup) rush.findViewById(R.id.panic_tab_strip)).getChildAt(0);
        assertTrue(JobsA.texts(tabs), JobsA.texts(tabs).matches("\\d\\d:\\d\\d\n已结束\\|\\d\\d:\\d\\d\n进行中\\|\\d\\d:\\d\\d\n.+\\|"));
        for (int i = 0; i < tabs.getChildCount(); i++) {
            String title = JobsA.texts(tabs.getChildAt(i));
            assertEquals(1, JobsA.unbroken(tabs.getChildAt(i), title.substring(0, title.length() - 1)));
            assertEquals(title, title.contains("进行中"), tabs.getChildAt(i).isSelected());
        }
    }
}
