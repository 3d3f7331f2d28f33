package com.talnelin.mall.jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.talnelin.mall.MainActivity;
import com.talnelin.mall.MessageCenterActivity;
import com.talnelin.mall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J2 home cards and J3 daily check-in, from MainActivity's home tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class Job02HomeCardsTest extends JobSupport {

    private static MainActivity openHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 0);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void theHomeTabShowsTheServersCategoriesAndGoodsCards() {
        View root = openHome().getWindow().getDecorView();
        waitFor(() -> JobsA.texts(root).contains("蓝牙耳机|99.00|"));
        assertTrue(JobsA.texts(root).contains("推荐|数码|生活|"));
        assertTrue(JobsA.texts(root).contains("|推荐精选|"));
    }

    @Test
    public void theCheckInButtonChecksTheUserInOnTheServer() {
        logIn();
        MainActivity main = openHome();
        View check = main.findViewById(R.id.check_btn);
        assertNotNull(((ImageView) check).getDrawable());
        check.performClick();
        waitFor(check::isSelected);

        JobsA.tap(main.getWindow().getDecorView(), "消息");
        Job06SearchAndStoreTest.follow(main, MessageCenterActivity.class);
    }
}
