/*
 * Opens several standalone screens and the push receiver directly with Robolectric, passing
 * intents built in the test, with no server involved. Each test checks views, titles or tabs, and
 * the activity started next, as recorded by the Robolectric shadows. Red-envelope and push tests
 * go through each branch in turn: with a link, without one, and with nothing at all.
 */
package com.talnelin.mall.screens2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnelin.mall.FetchInstroducionDetailActivity;
import com.talnelin.mall.HongBaoActivity;
import com.talnelin.mall.IncomeCancelActivity;
import com.talnelin.mall.MessageCenterActivity;
import com.talnelin.mall.NewProfitActivity;
import com.talnelin.mall.NotificationReceiver;
import com.talnelin.mall.R;
import com.talnelin.mall.ResizableImageViewActivity;
import com.talnelin.mall.ZhuanWebViewActivity;
import com.talnelin.mall.SpecialTopicActivity;
import com.talnelin.mall.UrlWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The red-envelope popup, the push-click receiver and the tab screens open what their callers expect. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The application context builds every intent and is also where activities started by the
     * receiver are recorded.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Two ids and two titles always go in; buttonText and btn_url are added only when not null, so
     * the defaults can be tested.
     */
    private HongBaoActivity hongBao(String buttonText, String btnUrl) {
        Intent intent = new Intent(app, HongBaoActivity.class)
                .putStringArrayListExtra("messageIds", new ArrayList<>(Arrays.asList("1", "2")))
                .putStringArrayListExtra("messageTitles", new ArrayList<>(Arrays.asList("5元红包", "10元红包")));
        if (buttonText != null) intent.putExtra("buttonText", buttonText);
        if (btnUrl != null) intent.putExtra("btn_url", btnUrl);
        return Robolectric.buildActivity(HongBaoActivity.class, intent).setup().get();
    }

    @Test
    public void hongBaoListsTheEnvelopesAndItsButtonOpensTheLinkOrTheProfitPage() {
        HongBaoActivity withUrl = hongBao("立即查看", "https://example.com/coupon/list");
        LinearLayout list = (LinearLayout) withUrl.findViewById(R.id.ll_hongbao_list);
        // One child view per title, in the order given.
        assertEquals(2, list.getChildCount());
        assertEquals("10元红包", ((TextView) list.getChildAt(1)).getText().toString());
        // The count text is built from the two titles.
        assertEquals("您有2个红包", ((TextView) withUrl.findViewById(R.id.tv_hongbao_count)).getText().toString());
        TextView button = (TextView) withUrl.findViewById(R.id.btn_hongbao);
        assertEquals("立即查看", button.getText().toString());
        // With btn_url set, the click opens UrlWebViewActivity with that address under "url" and
        // finishes the popup.
        button.performClick();
        Intent opened = shadowOf(withUrl).getNextStartedActivity();
        assertEquals(UrlWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://example.com/coupon/list", opened.getStringExtra("url"));
        assertEquals(true, withUrl.isFinishing());

        HongBaoActivity noUrl = hongBao(null, null);
        // Without buttonText the button shows its default label, and without btn_url the click
        // opens NewProfitActivity.
        assertEquals("查看收益", ((TextView) noUrl.findViewById(R.id.btn_hongbao)).getText().toString());
        noUrl.findViewById(R.id.btn_hongbao).performClick();
        assertEquals(NewProfitActivity.class.getName(), shadowOf(noUrl).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTappedPushOpensItsLinkOrElseTheMessageCenter() {
        NotificationReceiver receiver = new NotificationReceiver();
        // A native url_type with the topic address opens SpecialTopicActivity, and the id "7" is
        // taken from the address's last path segment.
        receiver.onReceive(app, new Intent(app, NotificationReceiver.class)
                .putExtra("title", "专题上新").putExtra("url", "http://127.0.0.1:18121/web/topic/7")
                .putExtra("url_type", "native").putExtra("message_id", "3"));
        // The receiver starts activities from the application context, so they are read from
        // shadowOf(app), not from an activity.
        Intent topic = shadowOf(app).getNextStartedActivity();
        assertEquals(SpecialTopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("7", topic.getStringExtra("id"));

        receiver.onReceive(app, new Intent(app, NotificationReceiver.class)
                .putExtra("url", "https://example.com/news").putExtra("message_id", "4"));
        assertEquals("https://example.com/news", shadowOf(app).getNextStartedActivity().getStringExtra("url"));

        // With no url at all, the receiver falls back to MessageCenterActivity.
        receiver.onReceive(app, new Intent(app, NotificationReceiver.class).putExtra("message_id", "5"));
        assertEquals(MessageCenterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // null shows the queue is empty, so each push started exactly one activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static String tabs(TabLayout tabLayout) {
        StringBuilder sb = new StringBuilder();
        // Tab texts are joined with commas and no leading separator, for example "a,b,c".
        for (int i = 0; i < tabLayout.getTabCount(); i++) sb.append(i == 0 ? "" : ",").append(tabLayout.getTabAt(i).getText());
        return sb.toString();
    }

    @Test
    public void profitAndMessageScreensShowTheirTabsAndMessagesSwitchByType() {
        NewProfitActivity profit = Robolectric.buildActivity(NewProfitActivity.class).setup().get();
        assertEquals("待入账,已入账,支出", tabs((TabLayout) profit.findViewById(R.id.profit_tab_layout)));
        MessageCenterActivity messages = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        TabLayout messageTabs = (TabLayout) messages.findViewById(R.id.message_tab_layout);
        assertEquals("全部,活动,通知,红包", tabs(messageTabs));
        android.support.v4.app.FragmentManager fm = messages.getSupportFragmentManager();
        // The fragment tagged "all" is shown first. Selecting tab 3 hides it and shows the one
        // tagged "bonus".
        assertEquals(false, fm.findFragmentByTag("all").isHidden());
        messageTabs.getTabAt(3).select();
        assertEquals(true, fm.findFragmentByTag("all").isHidden());
        assertEquals(false, fm.findFragmentByTag("bonus").isHidden());
    }

    @Test
    public void incomeCancelListsCancelledOrRefundedIncomeByIncomeStatus() {
        // Without income_status the screen takes the cancelled title; with income_status 1 it
        // takes the refund title.
        IncomeCancelActivity cancelled = Robolectric.buildActivity(IncomeCancelActivity.class).setup().get();
        assertEquals("已取消收益", cancelled.getTitle().toString());
        IncomeCancelActivity refund = Robolectric.buildActivity(IncomeCancelActivity.class,
                new Intent(app, IncomeCancelActivity.class).putExtra("income_status", 1)).setup().get();
        assertEquals("支出退还收益", refund.getTitle().toString());
    }

    @Test
    public void coinHelpPageLoadsTheGivenUrlAndTheImageViewerClosesOnTap() {
        ZhuanWebViewActivity web = Robolectric.buildActivity(ZhuanWebViewActivity.class,
                new Intent(app, ZhuanWebViewActivity.class).putExtra("url", "http://127.0.0.1:18121/web/help/unicoin")).setup().get();
        // ShadowWebView records the last address given to loadUrl, which must be the url extra
        // unchanged.
        assertEquals("http://127.0.0.1:18121/web/help/unicoin",
                shadowOf((WebView) web.findViewById(R.id.shop_webview)).getLastLoadedUrl());

        ResizableImageViewActivity image = Robolectric.buildActivity(ResizableImageViewActivity.class,
                new Intent(app, ResizableImageViewActivity.class).putExtra("imageUrl", "http://127.0.0.1:1/a.png")).setup().get();
        // A tap on the image finishes the viewer.
        image.findViewById(R.id.resizable_image).performClick();
        assertEquals(true, image.isFinishing());
    }

    @Test
    public void questionDetailShowsTheGivenTitleAndContent() {
        FetchInstroducionDetailActivity a = Robolectric.buildActivity(FetchInstroducionDetailActivity.class,
                new Intent(app, FetchInstroducionDetailActivity.class).putExtra("title", "如何使用收益")
                        .putExtra("content", "收益可以提现")).setup().get();
        // Title and content extras are shown unchanged in their two views.
        assertEquals("如何使用收益", ((TextView) a.findViewById(R.id.tv_question_title)).getText().toString());
        assertEquals("收益可以提现", ((TextView) a.findViewById(R.id.tv_question_content)).getText().toString());
    }
}
