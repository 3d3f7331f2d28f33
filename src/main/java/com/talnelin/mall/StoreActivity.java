/*
 * Shows one store's page: a collapsing header with the store's background, logo, name and follow
 * button, a two-column grid of goods plus notice, coupon, banner and time-limited sections handed
 * to NewStoreAdapter, and a horizontal category bar pinned under the toolbar. Requests go out
 * through StoreActivityP and results come back through the StoreActivityV callbacks: onCreate asks
 * for the first page of goods, each onResume fetches the store info and the cart count, and a
 * successful store info response starts the category fetch. Paging state (offset, isAllLoaded,
 * isLoadingMore) is shared by the grid's scroll listener, category selection and getStoreGoods,
 * and cateSelectSeq lets late pages from an older category be dropped. EventBus links the pinned
 * category bar with the category row inside the grid, carrying scroll offsets, selection changes
 * and follow state.
 */
package com.talnelin.mall;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnelin.mall.adapter.NavigationTitleTopAdapter;
import com.talnelin.mall.adapter.NewStoreAdapter;
import com.talnelin.mall.bean.Card;
import com.talnelin.mall.bean.CartGoodsBean;
import com.talnelin.mall.bean.CateItem;
import com.talnelin.mall.bean.CollectionBean;
import com.talnelin.mall.bean.StoreCateGoodsBean;
import com.talnelin.mall.bean.StoreCateGoodsItem;
import com.talnelin.mall.bean.StoreGoodsCateBean;
import com.talnelin.mall.bean.StoreInfoBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.event.OnNavigationChangeEvent;
import com.talnelin.mall.event.OnNavigationTopChangeEvetn;
import com.talnelin.mall.event.OnSelectCateChangeEvent;
import com.talnelin.mall.event.StoreCatesInitEvent;
import com.talnelin.mall.event.StoreCollectEvent;
import com.talnelin.mall.event.UpdateNavigationEvent;
import com.talnelin.mall.presenter.StoreActivityP;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.JumpLoginUtils;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.UrlJumpUtils;
import com.talnelin.mall.utils.Utils;
import com.talnelin.mall.view.StoreActivityV;
import com.talnelin.mall.widget.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StoreActivity extends BaseAppCompatActivity implements View.OnClickListener,
        AppBarLayout.OnOffsetChangedListener, StoreActivityV {

    private ImageView storeBgView, storeIcon;
    private TextView storeName, collectionView;
    private RecyclerView recyclerView, navigate_recycler_view;
    NavigationTitleTopAdapter navigationTitleAdapter;
    LinearLayoutManager navigate_recycler_lm;
    private AppBarLayout appbar;
    private StoreActivityP storeActivityP;
    /**
     * Header height in pixels, set in onCreate to two fifths of the screen width and also passed
     * to the adapter's banner section.
     */
    private int imgHeight;
    private List<StoreCateGoodsItem> goodsList = new ArrayList<>();
    List<CateItem> cateItems = new ArrayList<>();
    /**
     * True while a goods request is in flight, which blocks further load-more calls; it is cleared
     * by every getStoreGoods branch that is not dropped and by onError.
     */
    private boolean isLoadingMore;
    /**
     * Set once the known total is reached or a category page comes back short, and cleared on each
     * category selection; while it is true, scrolling requests no more pages.
     */
    private boolean isAllLoaded;
    private GridLayoutManager gridLayoutManager;


    private Toolbar toolbar;
    private ImageView homeView;

    private String storeId;
    NewStoreAdapter newStoreAdapter;
    private View pointView;
    private StoreInfoBean.DataEntity.SubscribeEntity subscribeEntity;

    private ImageView cartView, searchView;
    private TextView bagdeView;

    private StoreInfoBean.DataEntity.StoreEntity storeEntity;
    private LinearLayout storeInfoView;
    /**
     * One event object is reused for every scroll of the pinned bar; only its dx and dy change
     * between posts.
     */
    OnNavigationTopChangeEvetn onNavigationTopChangeEvetn = new OnNavigationTopChangeEvetn(StoreActivity.class.getSimpleName());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store);
        // Registered before any view is built and unregistered in onDestroy, so the @Subscribe
        // handlers run only while the activity is alive.
        EventBus.getDefault().register(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // For example, a 1080-pixel-wide screen gives a 432-pixel header.
        imgHeight = dm.widthPixels * 2 / 5;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.toolbar_back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.getLayoutParams().height = imgHeight;

        // The launching Intent must carry extras holding storeId, because getExtras() is
        // dereferenced directly; every request below and the search and share screens use this id.
        storeId = getIntent().getExtras().getString("storeId");

        storeBgView = (ImageView) findViewById(R.id.storeBgView);
        storeName = (TextView) findViewById(R.id.storeName);
        storeIcon = (ImageView) findViewById(R.id.storeIcon);
        storeInfoView = (LinearLayout) findViewById(R.id.storeInfoView);
        // The info block fills the header minus the toolbar's height, e.g. 432 - 56 = 376 pixels
        // with a 56-pixel toolbar.
        storeInfoView.getLayoutParams().height = imgHeight - getResources().getDimensionPixelSize(R.dimen.toolbar_height);

        collectionView = (TextView) findViewById(R.id.collectionView);
        collectionView.setOnClickListener(this);

        //商品分类导航栏
        navigate_recycler_view = (RecyclerView) findViewById(R.id.navigate_recycler_view);
        navigate_recycler_lm = new LinearLayoutManager(this);
        navigate_recycler_lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        navigate_recycler_view.setLayoutManager(navigate_recycler_lm);

        navigationTitleAdapter = new NavigationTitleTopAdapter(this, cateItems, StoreActivity.class.getSimpleName());
        navigate_recycler_view.setAdapter(navigationTitleAdapter);
        navigate_recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolls of the pinned bar are forwarded as a sticky post, so a subscriber that
                // registers later still receives the latest offsets.
                onNavigationTopChangeEvetn.dx = dx;
                onNavigationTopChangeEvetn.dy = dy;
                EventBus.getDefault().postSticky(onNavigationTopChangeEvetn);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // gridLayoutManager is only assigned further down, but this callback reads it only
                // on scroll events, which come after onCreate has finished.
                int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = gridLayoutManager.getItemCount();
                // Loads more only while scrolling down and only once a first page is present. For
                // example, with 30 items and the last visible position at 25, 25 >= 30 - 5 holds
                // and the next page is requested.
                if (goodsList.size() > 0 && dy > 0) {
                    //是否滚动到底
                    if (!isAllLoaded && (lastVisibleItem >= totalItemCount - 5)) {
                        //加锁防止重复加载
                        synchronized (StoreActivity.this) {
                            // The real guard against a second request is isLoadingMore, which
                            // getMoreGoods sets to true before the presenter call.
                            if (!isLoadingMore) {
                                getMoreGoods();
                            }
                        }
                    }
                }
            }
        });
        gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // itemNavigation is the category row inside the grid, known only after an
                // OnNavigationChangeEvent has arrived, so until then the pinned bar is left alone.
                if (itemNavigation != null) {
                    int[] loc_of_category = new int[2];
                    itemNavigation.getLocationOnScreen(loc_of_category);

                    int y_category = loc_of_category[1];
                    int[] loc_of_search = new int[2];
                    navigate_recycler_view.getLocationOnScreen(loc_of_search);
                    int y_top = loc_of_search[1];
                    // lastVisibleItem actually holds the first visible adapter position.
                    int lastVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                    // The pinned bar appears once the in-grid category row has scrolled above it
                    // and the grid's first visible position has reached the category row. It hides
                    // again when that row sits at or below the pinned bar.
                    if ((y_category < y_top && lastVisibleItem >= cateItemPosition)) {
                        navigate_recycler_view.setVisibility(View.VISIBLE);
                    } else if (y_category >= y_top) {
                        navigate_recycler_view.setVisibility(View.GONE);
                    }
                    // When the first visible position is past the category row, the row may be
                    // recycled and report a stale location, so the pinned bar is forced visible
                    // whatever the comparison above gave.
                    if (lastVisibleItem > cateItemPosition) {
                        navigate_recycler_view.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        storeActivityP = new StoreActivityP(this);
        storeActivityP.attachView(this);

        newStoreAdapter = new NewStoreAdapter(this, goodsList, cateItems);

        recyclerView.setAdapter(newStoreAdapter);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2,
                getResources().getDimensionPixelSize(R.dimen.spacing_item)));
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        appbar.addOnOffsetChangedListener(this);
        pointView = findViewById(R.id.pointView);
        // First page: page size 10, offset 0, no category id. Its result arrives in getStoreGoods
        // under the "init" tag.
        storeActivityP.getGoodsList(storeId, "10", "0", "", true, "init");
    }

    public void StoreCatesInit(StoreCatesInitEvent storeCatesInitEvent) {
        cateItemPosition = storeCatesInitEvent.position;
    }

    public void getMoreGoods() {
        // Captures cateSelectSeq at request time, so that getStoreGoods can tell whether a
        // category change happened while this page was loading.
        isLoadingMore = true;
        moreGoodsCateSeq = cateSelectSeq;
        // Continues from the current offset in the last selected category. lastSelectCateId stays
        // null until a category has been chosen.
        storeActivityP.getGoodsList(storeId, "10", offset + "", lastSelectCateId, false, "getMoreGoods");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the store info, follow state and cart badge refresh after
        // returning from other screens, and each success fetches the categories again.
        storeActivityP.initAndGetStoreInfoAndCartsCount(storeId);
    }

    /**
     * Adapter position of the category row in the grid; -1 means not yet known, which skips the
     * scroll in the "cate_selected" branch.
     */
    int cateItemPosition = -1;
    View itemNavigation;

    @Subscribe
    public void onEventNavigationChange(OnNavigationChangeEvent event) {
        cateItemPosition = event.cateItemPosition;
        if (navigationTitleAdapter != null) {
            itemNavigation = event.view;
            // Scrolls the pinned bar by the same amounts as the row that posted the event, keeping
            // the two category bars aligned.
            navigate_recycler_view.scrollBy(event.dx, event.dy);
        }
    }

    @Subscribe
    public void onEventMainThread(UpdateNavigationEvent event) {
        // Every open store gets the event; each takes only its own category list.
        if (navigationTitleAdapter != null && event.cateItems == cateItems) {
            navigationTitleAdapter.update(event.cateItems);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (storeActivityP != null) {
            storeActivityP.detachView();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_new_store, menu);

        // Both menu setups fill cartView, bagdeView and searchView, which stay null until the menu
        // is built; onOffsetChanged and setBadgeViewCount check for that.
        setUpCartMenuItem(menu);
        setUpSearchMenuItem(menu);

        return true;
    }

    private void setUpSearchMenuItem(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.menuSeach);

        menuItem.setActionView(R.layout.menu_search);
        View v = MenuItemCompat.getActionView(menuItem);

        searchView = (ImageView) v.findViewById(R.id.searchView);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StoreActivity.this, SearchActivity.class);
                // The search screen gets the searchType value "99" together with this store's id.
                intent.putExtra("searchType", "99");
                intent.putExtra("storeId", storeId);
                startActivity(intent);
            }
        });
    }

    private void setUpCartMenuItem(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.menuCart);

        menuItem.setActionView(R.layout.new_cart_badge);
        View v = MenuItemCompat.getActionView(menuItem);

        cartView = (ImageView) v.findViewById(R.id.cartView);
        bagdeView = (TextView) v.findViewById(R.id.badgeView);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart opens only when jumpLoginForResult returns false. Request code 1000 is
                // the one that onActivityResult answers by reloading the store info.
                if (!JumpLoginUtils.jumpLoginForResult(StoreActivity.this, 1000)) {
                    UrlJumpUtils.urlJump(StoreActivity.this, ApiDefine.KRAPI_CART + "?spm=57.1.1");
                }
            }
        });
    }

    private void setBadgeViewCount(int cartCount) {
        if (null != bagdeView) {
            if (cartCount > 0) {
                bagdeView.setVisibility(View.VISIBLE);
                // Counts above 99 show "..." instead of a number. For example, 150 gives "...", 7
                // gives "7", and 0 or a negative count hides the badge.
                if (cartCount > 99) {
                    bagdeView.setText("...");
                } else {
                    bagdeView.setText(String.valueOf(cartCount));
                }
            } else {
                bagdeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Category id of the latest selection, which getMoreGoods reuses for the following pages.
     */
    String lastSelectCateId = null;
    /**
     * Bumped on each category selection; getMoreGoods copies it into moreGoodsCateSeq so that
     * stale load-more results can be detected.
     */
    private int cateSelectSeq;
    private int moreGoodsCateSeq;

    @Subscribe
    public void onSelectChange(OnSelectCateChangeEvent event) {
        // A new category restarts paging: offset goes back to 0 and the sequence number moves on,
        // so any load-more page still in flight for the old category will be dropped.
        isAllLoaded = false;
        offset = 0;
        cateSelectSeq++;
        lastSelectCateId = event.cate_id;
        getNewCateData(event.cate_id);
    }

    public void getNewCateData(String cate_id) {
        isLoadingMore = true;
        // Always asks for the first 10 goods of the category; the reply comes back under the
        // "cate_selected" tag.
        storeActivityP.getGoodsList(storeId, "10", 0 + "", cate_id, true, "cate_selected");
    }

    public void getStoreGoodsCate() {
        storeActivityP.getStoreGoodsCateBean(storeId, true);
    }

    private void collection(boolean isCollection) {
        if (subscribeEntity != null) {
            String url;
            // true picks the subscribe URL and false the unsubscribe URL, both taken from the last
            // store info response. Without that response nothing is sent.
            if (isCollection) {
                url = subscribeEntity.getSubscribe_url();
            } else {
                url = subscribeEntity.getUnsubscribe_url();
            }
            storeActivityP.changeStoreStatus(url);
            //统计事件
            IncidentRecordUtils.recordIncidentNew(this, "2", "56.2.1");
        }
    }

    private void changeCollection(boolean isCollection) {
        // The view's activated state is the only record of whether the store is followed; onClick
        // and changeCollectionStaus both read it back.
        collectionView.setActivated(isCollection);
        if (collectionView.isActivated()) {
            collectionView.setText(getText(R.string.str_store_collectioned));
            // Posts the store id and its new follow state so that other subscribers can update.
            EventBus.getDefault().post(new StoreCollectEvent(storeId, true));
        } else {
            collectionView.setText(getText(R.string.str_store_collection));
            EventBus.getDefault().post(new StoreCollectEvent(storeId, false));
        }
    }

    @Override
    public void getStoreInfo(StoreInfoBean infoBean) {
        // Only a ret of 0 is handled; any other value leaves the header and the adapter unchanged.
        if (infoBean.getRet() == 0) {
            LogUtils.e("TAG", "info success");
            if (infoBean.getData() != null) {
                //获取收藏状态
                if (infoBean.getData().getSubscribe() != null) {
                    subscribeEntity = infoBean.getData().getSubscribe();
                    collectionView.setVisibility(View.VISIBLE);
                    changeCollection(subscribeEntity.isIs_subscribed());
                }
                //获取商店信息
                if (infoBean.getData().getStore() != null) {
                    storeEntity = infoBean.getData().getStore();
                    // The dot next to the service entry shows when hasmsg is above zero;
                    // serviceClick hides it again.
                    if (storeEntity.getHasmsg() > 0) {
                        pointView.setVisibility(View.VISIBLE);
                    } else {
                        pointView.setVisibility(View.GONE);
                    }
                    storeName.setText(infoBean.getData().getStore().getName());
                    Glide.with(this).load(infoBean.getData().getStore().getBackground())
                            .error(R.drawable.store_bg).placeholder(R.drawable.store_bg).into(storeBgView);
                    Glide.with(this).load(infoBean.getData().getStore().getLogo())
                            .transform(new GlideCircleTransform(storeIcon.getContext()))
                            .error(R.drawable.store_default_icon).placeholder(R.drawable.store_default_icon).into(storeIcon);
                    // getMedia() and time_limit are used without null checks, so a store entity is
                    // expected to carry them.
                    newStoreAdapter.addNotice(infoBean.getData().getStore().getMedia().toString(), infoBean.getData().getStore().icon_html);
                    newStoreAdapter.addCard(infoBean.getData().getStore().getCoupon());
                    newStoreAdapter.addBannerView(infoBean.getData().getStore().getBanner_ads(), imgHeight);
                    List<Card> timeLimitInfos = new ArrayList<>();
                    // Time-limited and group-buy cards are merged into one list, in that order,
                    // for a single adapter section.
                    timeLimitInfos.addAll(infoBean.getData().getStore().time_limit);
                    timeLimitInfos.addAll(infoBean.getData().getStore().groupBuy);
                    newStoreAdapter.addTimeListInfo(timeLimitInfos);
                    // The countdown is started from the now_time of the first time-limited card,
                    // and only when there is at least one; group-buy cards alone do not start it.
                    if (infoBean.getData().getStore().time_limit.size() > 0) {
                        newStoreAdapter.initListener(infoBean.getData().getStore().time_limit.get(0).now_time);
                    }
                    // Categories are requested only after the store info has loaded, so the
                    // category bar is filled after the header.
                    getStoreGoodsCate();
                }
            }
        }
    }

    @Override
    public void getCartsCount(CartGoodsBean cartGoodsBean) {
        if (cartGoodsBean.getRet() == 0) {
            setBadgeViewCount(cartGoodsBean.getData().getCount());
        }
    }

    @Override
    public void changeCollectionStaus(CollectionBean collectionBean) {
        if (collectionBean.getRet() == 0) {
            // On success the current state is flipped locally instead of being read from the
            // response. For example, a followed store becomes unfollowed.
            changeCollection(!collectionView.isActivated());
        }
    }

    /**
     * Number of goods already loaded in the current category, sent as the start index of the next
     * page.
     */
    int offset = 0;

    @Override
    public void getStoreGoods(StoreCateGoodsBean goodsBean, String tag) {
        if ("init".equalsIgnoreCase(tag)) {
            isLoadingMore = false;
            // An empty first page leaves goodsList as it is and isAllLoaded false. For example, 10
            // items with _count 10 marks everything loaded.
            if (goodsBean.ret == 0 && goodsBean.data.list.size() > 0) {
                goodsList = goodsBean.data.list;
                offset = goodsBean.data.list.size();
                if (offset >= goodsBean.data._count) {
                    isAllLoaded = true;
                }
                newStoreAdapter.update(goodsList, cateItems);
            }
        } else if ("getMoreGoods".equalsIgnoreCase(tag)) {
            // For example, a load-more request sent at sequence 3 is ignored if the user has
            // picked another category in the meantime (sequence 4). isLoadingMore then stays as
            // the newer category request left it.
            if (moreGoodsCateSeq != cateSelectSeq) {
                // This page belongs to a category that has since been replaced.
                return;
            }
            isLoadingMore = false;
            if (goodsBean.ret == 0) {
                goodsList.addAll(goodsBean.data.list);
                offset += goodsBean.data.list.size();
                if (offset >= goodsBean.data._count) {
                    isAllLoaded = true;
                }
                newStoreAdapter.update(goodsList, cateItems);
            }
        } else if ("cate_selected".equalsIgnoreCase(tag)) {
            isLoadingMore = false;
            // A null list leaves the current goods shown; an empty list replaces them.
            if (goodsBean.ret == 0 && goodsBean.data.list != null) {
                goodsList.clear();
                goodsList = goodsBean.data.list;
                // onSelectChange has just reset offset to 0, so after this sum offset equals the
                // number of goods received, e.g. 10, which the next getMoreGoods uses as its
                // start.
                offset += goodsBean.data.list.size();
                // The category has no _count check here; a page shorter than the requested 10 is
                // taken to be the last one.
                if (goodsBean.data.list.size() < 10) {
                    isAllLoaded = true;
                } else {
                    isAllLoaded = false;
                }
                newStoreAdapter.update(goodsList, cateItems);
                // Puts the category row back at the top of the grid, so the new goods start just
                // below it.
                if (cateItemPosition != -1) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(cateItemPosition, 0);
                }
            }
        }
    }

    @Override
    public void getStoreGoodsCateBean(StoreGoodsCateBean storeGoodsCateBean) {
        if (storeGoodsCateBean.ret == 0 && storeGoodsCateBean.data.size() > 0) {
            // The first category is marked as selected before the list replaces cateItems, so the
            // bar opens with it highlighted.
            storeGoodsCateBean.data.get(0).isSelect = true;
            cateItems = storeGoodsCateBean.data;
            // Set only when at least one category exists; before that the grid keeps the default
            // lookup, in which every item takes one column.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // goods items (view type 3) take one column, everything else the full row
                    return (newStoreAdapter.getItemViewType(position) == 3 ? 1 : 2);
                }
            });
            newStoreAdapter.update(goodsList, cateItems);
        }
    }

    @Override
    public void onError(String msg, String tag) {
        // Every failure, whatever its tag, frees the loading flag so that a later scroll can try
        // again.
        isLoadingMore = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collectionView:
                // The follow toggle runs only when jumpLogin returns false, and it requests the
                // opposite of the current activated state.
                if (!JumpLoginUtils.jumpLogin(this)) {
                    collection(!collectionView.isActivated());
                }
                break;

        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // Nothing changes until the menu has created the cart and search views.
        if (cartView != null && searchView != null) {
            int btmViewPadding = getResources().getDimensionPixelSize(R.dimen.spacing_grid);

            // Treated as collapsed once the app bar's bottom edge is within the toolbar height
            // plus the grid spacing. The collapsed state activates the icons and uses
            // toolbar_back; otherwise toolbar_back_gray is used.
            if (appBarLayout.getBottom() <= toolbar.getHeight() + btmViewPadding) {
                cartView.setActivated(true);
                searchView.setActivated(true);
                if (toolbar != null) {
                    toolbar.setNavigationIcon(R.drawable.toolbar_back);
                }
            } else {
                cartView.setActivated(false);
                searchView.setActivated(false);
                toolbar.setNavigationIcon(R.drawable.toolbar_back_gray);
            }
        }
    }

    public void serviceClick(View view) {
        //在线客服
        if (!JumpLoginUtils.jumpLogin(this)) {
            // The message dot and the local hasmsg are cleared before the chat is opened, and also
            // when orgId is empty and no chat opens.
            pointView.setVisibility(View.GONE);
            if (storeEntity != null) {
                storeEntity.setHasmsg(0);
                if (!TextUtils.isEmpty(storeEntity.getOrgId())) {
                    IncidentRecordUtils.LoadingIncident(this,
                            getIntent().getStringExtra("page_url"), storeEntity.chat_url);
                    Intent intentSp = new Intent(StoreActivity.this, CustomerChatActivity.class);
                    intentSp.putExtra("orgId", storeEntity.getOrgId());
                    // chat_params is the value Utils.getURLRequest returns for the store's
                    // chat_url and the key chat_params.
                    intentSp.putExtra("chat_params", Utils.getURLRequest(storeEntity.chat_url,
                            "chat_params"));
                    intentSp.putExtra("storeName", storeEntity.getName());
                    startActivity(intentSp);
                    overridePendingTransition(R.anim.push_bottom_in2, R.anim.push_bottom_out2);
                }
            }
        }
    }

    public void shareClick(View view) {
        //店铺分享
        if (storeEntity != null) {
            if (!JumpLoginUtils.jumpLogin(this)) {
                //统计事件
                IncidentRecordUtils.recordIncidentNew(this, "2", "56.4.2");
                Intent shareIntent = new Intent(this, ShareActivity.class);
                shareIntent.putExtra("shopId", storeId);
                shareIntent.putExtra("shopUrl", storeEntity.getUrl());
                shareIntent.putExtra("friendUrl", storeEntity.friend_url);
                shareIntent.putExtra("shopLogo", storeEntity.getLogo());
                shareIntent.putExtra("shopName", storeEntity.getName());
                startActivity(shareIntent);
            }
        }
    }

    /**
     * Spreads the spacing between the two columns of one-span items so that the outer edges get
     * none and the gap between columns equals the full spacing; rows that span the full width only
     * get the bottom gap.
     */
    class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;

        public GridSpacingItemDecoration(int spanCount, int spacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            // Column and span size come from the grid's current lookup, so this follows the
            // view-type rule once the categories have set it.
            int column = gridLayoutManager.getSpanSizeLookup().getSpanIndex(pos, spanCount);
            if (gridLayoutManager.getSpanSizeLookup().getSpanSize(pos) == 1) {
                // With spacing 20 and two columns, column 0 gets left 0 and right 20 - 1 * 20 / 2
                // = 10, and column 1 gets left 10 and right 20 - 2 * 20 / 2 = 0, so the gap
                // between the columns is 20.
                outRect.left = spacing * column / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
            }
            outRect.bottom = spacing;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the cart's login request (code 1000) with result code 2000 reloads the store info
        // and the cart count.
        if (requestCode == 1000 && resultCode == 2000) {
            LogUtils.e("TAG", " goodsFirstFragment onActivityResult");
            storeActivityP.initAndGetStoreInfoAndCartsCount(storeId);
        }
    }
}
