/*
 * Shows a topic page as a list of blocks fetched through SpecialTopicActivityP, with paging and
 * sharing. onCreate binds the RecyclerView to the topicParams list, adds a scroll listener that
 * asks for nextUrl near the end, and starts the first load. The presenter answers in
 * getZhuanjiDetilBean, which replaces or appends blocks, stores the topic and the next page
 * address, and rebuilds the menu so the share item appears once a share address is known. load
 * sets isLoading, and both the callback and onError clear it, so the scroll listener starts at
 * most one request at a time.
 */
package com.talnelin.mall;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.talnelin.mall.adapter.TopicAdapter;
import com.talnelin.mall.bean.GetZhuanjiDetilBean;
import com.talnelin.mall.bean.ShareCoinBean;
import com.talnelin.mall.bean.Topic;
import com.talnelin.mall.bean.TopicParam;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.presenter.SpecialTopicActivityP;
import com.talnelin.mall.utils.JumpLoginUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.view.SpecialTopicActivityV;
import com.talnelin.mall.widget.CustomtipsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题（专辑）页：按 "id" 取 /v3/activity/{id}，各区块（TopicParam）交给 TopicAdapter 显示；
 * 返回里有下一页地址时滑到底部接着取并追加。右上角分享，分享到微信回来后领益币。
 */
public class SpecialTopicActivity extends BaseAppCompatActivity implements SpecialTopicActivityV {

    /**
     * Item id of the share action, which is added only by onCreateOptionsMenu.
     */
    private static final int MENU_SHARE = 1;

    private SpecialTopicActivityP specialTopicActivityP;
    /**
     * The same list object is read by TopicAdapter, so each change here is followed by
     * notifyDataSetChanged.
     */
    private final List<TopicParam> topicParams = new ArrayList<>();
    private TopicAdapter topicAdapter;
    private TextView emptyView;
    private Topic topic;
    /**
     * Address of the next page from the last response; null or empty stops paging.
     */
    private String nextUrl;
    /**
     * True while a request started by load is pending; it keeps the scroll listener from sending
     * duplicates.
     */
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_topic);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        emptyView = (TextView) findViewById(R.id.tv_topic_empty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.topic_recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        topicAdapter = new TopicAdapter(this, topicParams, page_url);
        recyclerView.setAdapter(topicAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads when the last visible row reaches the last block; for example, with 10
                // blocks a last visible position of 9 (>= 9) loads the next page. With no blocks
                // the bound is -1, so the check always passes.
                if (!isLoading && !TextUtils.isEmpty(nextUrl)
                        && layoutManager.findLastVisibleItemPosition() >= topicParams.size() - 1) {
                    load(nextUrl, false);
                }
            }
        });
        specialTopicActivityP = new SpecialTopicActivityP(this);
        specialTopicActivityP.attachView(this);
        load(topicUrl(getIntent().getStringExtra("id")), true);
    }

    /**
     * Builds the detail address from the base, the id and the stored access token; for example, id
     * "12" gives GET_ZHUANJI_DETIL + "12?access_token=" + token.
     */
    static String topicUrl(String id) {
        return ApiDefine.GET_ZHUANJI_DETIL + id + "?access_token=" + SPHelper.getAccess_token();
    }

    /**
     * @param firstPage true 时替换列表，否则追加（presenter 把它原样交回 getZhuanjiDetilBean）
     */
    private void load(String url, boolean firstPage) {
        // Set before the request so scroll events during it do not start another one.
        isLoading = true;
        specialTopicActivityP.getZhuanjiDetailsBean(url, firstPage, null, firstPage);
    }

    @Override
    public void getZhuanjiDetilBean(GetZhuanjiDetilBean bean, String share_id, boolean firstPage) {
        isLoading = false;
        // On a failed answer the first page shows the empty view and later pages keep their
        // blocks. Paging stops, and a server message is toasted when there is one.
        if (bean == null || bean.ret != 0 || bean.data == null) {
            if (firstPage) {
                emptyView.setVisibility(View.VISIBLE);
            }
            if (bean != null && bean.data != null && !TextUtils.isEmpty(bean.data.msg)) {
                ToastUtils.makeText(this, bean.data.msg).show();
            }
            nextUrl = null;
            return;
        }
        if (firstPage) {
            // Cleared only once the first page succeeds, so a reload replaces the blocks instead
            // of doubling them.
            topicParams.clear();
            if (bean.data.activity != null) {
                topic = bean.data.activity;
                // A title passed in the intent wins over the topic name.
                if (TextUtils.isEmpty(getIntent().getStringExtra("title")) && !TextUtils.isEmpty(topic.name)) {
                    setTitle(topic.name);
                }
                // Rebuilds the menu so onCreateOptionsMenu sees the new topic and can add the
                // share item.
                supportInvalidateOptionsMenu();
            }
        }
        if (bean.data.params != null) {
            topicParams.addAll(bean.data.params);
        }
        // A response without pagination ends paging.
        nextUrl = bean.data.pagination == null ? null : bean.data.pagination.url;
        topicAdapter.notifyDataSetChanged();
        emptyView.setVisibility(topicParams.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share item needs a topic with a share_url; the method still returns true when no
        // item is added.
        if (topic != null && !TextUtils.isEmpty(topic.share_url)) {
            menu.add(Menu.NONE, MENU_SHARE, Menu.NONE, R.string.s2_share)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SHARE) {
            share();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void share() {
        // Does nothing before a topic has loaded or when JumpLoginUtils.jumpLoginForResult returns
        // true (request code 1000).
        if (topic == null || JumpLoginUtils.jumpLoginForResult(this, 1000)) {
            return;
        }
        ShareControlActivity.share(shareType(), page_url, this, topic.share_url, topic.friend_url,
                topic.share_title, topic.share_desc, topic.share_img, false, null, null, false,
                topic.id, topic.share_title, shareType());
    }

    private String shareType() {
        // Uses "activity" when there is no topic or the topic has no type.
        return topic == null || TextUtils.isEmpty(topic.type) ? "activity" : topic.type;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 分享到微信后回到本页：领分享益币
        if (topic != null && ShareControlActivity.shareUtils != null && ShareControlActivity.isWeixinShare()) {
            // Cleared before the request so a later resume cannot claim the reward twice.
            ShareControlActivity.setWeixinShare(false);
            specialTopicActivityP.getShareCoinBean(shareType(), true);
        }
    }

    @Override
    public void getShareCoinBean(ShareCoinBean shareCoinBean) {
        // A dialog appears only for ret 0 with data; other answers are dropped silently.
        if (shareCoinBean != null && shareCoinBean.getRet() == 0 && shareCoinBean.getData() != null) {
            CustomtipsDialog dialog = new CustomtipsDialog(this, R.style.myDialog,
                    getResources().getString(R.string.share_earning_success), shareCoinBean.getData().getMsg());
            dialog.show();
        }
    }

    @Override
    public void onError(String code, String msg) {
        // Clearing the flag lets the next scroll retry the same nextUrl; the empty view appears
        // only if nothing is shown yet.
        isLoading = false;
        if (topicParams.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the static share listener and detaches this view from the presenter attached in
        // onCreate.
        ShareControlActivity.removeLisetener();
        specialTopicActivityP.detachView();
    }
}
