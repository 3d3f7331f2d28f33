/*
 * Runs the search entry screen: a search box, a row of hot keywords, a row of past searches, and a
 * suggestion list that follows the typed text. onCreate binds the views, builds the presenter, the
 * history cache and the suggestion adapter in initData, and reads searchType and storeId from the
 * intent. Unless searchType is "2" or "99", it also asks the presenter for hot keywords. Typing
 * asks the presenter for suggestions for curKeyWord, and replies for older text are dropped. Every
 * search path (keyboard action, cancel view, tags, suggestions) ends in searchKeyword, which opens
 * a result URL that is either built by getUrl or taken from a tag. A broadcast carrying the
 * searched key updates the stored history and its tag row.
 */
package com.talnelin.mall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talnelin.mall.adapter.SearchWordAdapter;
import com.talnelin.mall.bean.GridStoreCategrayBean;
import com.talnelin.mall.bean.SearchHistory;
import com.talnelin.mall.bean.SearchHotBean;
import com.talnelin.mall.bean.SearchHotKeywordBean;
import com.talnelin.mall.bean.SearchKeyWordBean;
import com.talnelin.mall.bean.SearchStoreNewBean;
import com.talnelin.mall.bean.TraceBean;
import com.talnelin.mall.cache.SearchHistoryCache;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.presenter.SearchActivityP;
import com.talnelin.mall.utils.DensityUtil;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.UrlJumpUtils;
import com.talnelin.mall.view.SearchActivityV;
import com.talnelin.mall.widget.CleanableEditText;
import com.talnelin.mall.widget.FlowTagLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/*
 * 搜索主页面
 *
 */
public class SearchActivity extends BaseAppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener, SearchActivityV {


    /**
     * Action of the broadcast whose "search_key" extra SearchSuccessReceiver adds to history. The
     * receiver is registered in initData and unregistered in onDestroy.
     */
    public static final String SEARH_RESULT_BROADCAST = "com.kunrou.mall.SearchActivity.searchResult";
    @BindView(R.id.historyWrodsView)
    FlowTagLayout flowTagLayoutHistory;
    @BindView(R.id.ll_history)
    LinearLayout llSearchHistory;
    @BindView(R.id.searchEditText)
    CleanableEditText searchEditText;
    @BindView(R.id.hotWrodsView)
    FlowTagLayout hotWrodsView;
    @BindView(R.id.tipsView)
    TextView tipsView;
    @BindView(R.id.rl_delete_history)
    RelativeLayout rlDeleteHistory;
    //热点提示线
    @BindView(R.id.view_hottips_line)
    View lineHotTips;
    @BindView(R.id.rc_search_maybe)
    RecyclerView rvSearchMaybe;
    private SearchWordAdapter searchWordAdapter;
    private SearchActivityP searchActivityP;
    private SearchSuccessReceiver searchSuccessReceiver;
    private SearchHistoryCache searchHistoryCache;
    private SearchHistory searchHistory;
    /**
     * Last non-empty text typed into the box, or null when the box is empty.
     * getSearchKeyWordResult compares replies against it to drop suggestions meant for older text.
     */
    private String curKeyWord;

    /**
     * Filled from the hot-keyword reply and used by goSearch when the box is empty. While these
     * still hold their initial values, an empty-box search opens nothing, because searchKeyword
     * ignores an empty keyword.
     */
    private String defalutKeyWord = "";
    private String defalutUrl;
    /**
     * Passed to UrlJumpUtils with every search. The values "2" and "99" also suppress the
     * hot-keyword section.
     */
    private String searchType = "0";
    /**
     * Appended as the storeId parameter to every result URL. It is whatever the intent carries,
     * possibly null.
     */
    String storeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_hot);
        ButterKnife.bind(this);
        // initData must run right after binding: it uses the bound history views and creates
        // searchWordAdapter, which eventListner at the end of onCreate needs.
        initData();
        searchEditText.setOnEditorActionListener(this);
        Drawable drawableTips = getResources().getDrawable(R.drawable.hot_word);
        // setCompoundDrawables draws with the drawable's current bounds, so they are set here (60
        // by 60 pixels).
        drawableTips.setBounds(0, 0, 60, 60);
        tipsView.setCompoundDrawables(drawableTips, null, null, null);

        // Writes page_url into this activity's own intent, so anything reading getIntent later
        // finds it.
        getIntent().putExtra("page_url", "http://m.mall.example/search/");

        String key_word = getIntent().getStringExtra("key_word");
        if (key_word != null) {
            // The caller's keyword only becomes the hint. getSearchHot may later replace the hint
            // with bean.data.official.
            searchEditText.setHint(key_word);
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("searchType")))
            searchType = getIntent().getStringExtra("searchType");

        storeId = getIntent().getStringExtra("storeId");
        // For these two types the hot section is hidden and no hot-keyword request is made.
        if (searchType.equalsIgnoreCase("2") || searchType.equalsIgnoreCase("99")) {
            tipsView.setVisibility(View.GONE);
            lineHotTips.setVisibility(View.GONE);
        } else {
            tipsView.setVisibility(View.VISIBLE);
            lineHotTips.setVisibility(View.VISIBLE);
            getSearchHot();
        }
        eventListner();
    }

    private void eventListner() {
        searchWordAdapter.setSearchItemClick(new SearchWordAdapter.SearchItemClick() {
            @Override
            public void onSearchWordClick(String keyWord) {
                // Suggestion clicks ignore empty words and build the result URL from the clicked
                // word.
                if (!TextUtils.isEmpty(keyWord))
                    searchKeyword(keyWord, getUrl(keyWord));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnTextChanged(value = R.id.searchEditText, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onSearchTextChanged(CharSequence text) {
        String string = text.toString();
        if (string.length() > 0) {
            rvSearchMaybe.setVisibility(View.VISIBLE);
            curKeyWord = string;
            searchWordAdapter.removeAll();
            getSearchKeyword();
        } else {
            curKeyWord = null;
            rvSearchMaybe.setVisibility(View.GONE);
        }
    }


    /**
     * 获取关键字
     */
    private void getSearchKeyword() {
        searchActivityP.getSearchKeyWord(curKeyWord);
    }

    private void initSearchHistory(SearchHistory searchHistory) {
        // Tags are appended in stored order, and each tag carries its item's searchTime as its
        // view tag. SearchSuccessReceiver later removes history tags through findViewWithTag on
        // that value.
        for (int i = 0; i < searchHistory.searchItems.size(); i++) {
            SearchHistory.SearchItem searchItem = searchHistory.searchItems.get(i);
            addFlowTag(flowTagLayoutHistory, searchItem.searchKey, searchItem.searchTime, true, -1);
        }
    }

    private void initData() {
        searchActivityP = new SearchActivityP(this);
        // Lets the presenter call back getSearchHot, getSearchKeyWordResult and onError. onDestroy
        // pairs this with detachView.
        searchActivityP.attachView(this);
        searchSuccessReceiver = new SearchSuccessReceiver();
        registerReceiver(searchSuccessReceiver, new IntentFilter(SEARH_RESULT_BROADCAST));
        searchHistoryCache = new SearchHistoryCache(this);
        searchHistory = searchHistoryCache.getHistory();
        if (searchHistory != null) {
            initSearchHistory(searchHistory);
        } else {
            // With no stored history the section stays hidden until the receiver adds a first
            // entry.
            llSearchHistory.setVisibility(View.GONE);
        }
        searchWordAdapter = new SearchWordAdapter(this, new ArrayList<>());
        rvSearchMaybe.setLayoutManager(new LinearLayoutManager(this));
        rvSearchMaybe.setItemAnimator(new DefaultItemAnimator());
        rvSearchMaybe.setAdapter(searchWordAdapter);
    }

    /**
     * 获取热门搜索
     */
    private void getSearchHot() {
        searchActivityP.getSearchHotBean(true);
    }


    @OnClick(R.id.rl_delete_history)
    void deleteHistory(View view) {
        // Clears the stored cache and the in-memory copy together, so the next broadcast starts a
        // new SearchHistory.
        searchHistoryCache.clearHistory();
        searchHistory = null;
        flowTagLayoutHistory.removeAllViews();
        llSearchHistory.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_cancel)
    void cancel(View v) {
        // The cancel view does not close the screen; it runs the same search as the keyboard's
        // search action.
        goSearch();
    }

    /**
     * Picks the search in this order: the trimmed typed text with a built URL, then defalutKeyWord
     * with defalutUrl, then a URL built from defalutKeyWord. For example, with an empty box and a
     * hot reply that gave a default URL, that URL opens.
     */
    private void goSearch() {
        String searchWord = searchEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(searchWord)) {
            searchKeyword(searchWord, getUrl(searchWord));
        }else if (!TextUtils.isEmpty(defalutUrl)){
            searchKeyword(defalutKeyWord, defalutUrl);
        } else {
            searchKeyword(defalutKeyWord, getUrl(defalutKeyWord));
        }
    }

    @Override
    public void onClick(View v) {
        // Only hot-keyword tags use this listener. A non-empty view tag is the hot keyword's URL
        // and gets storeId appended after "&". Otherwise the URL is built from the tag's text.
        if (v instanceof TextView) {
            String url = "";
            if (!TextUtils.isEmpty((String) v.getTag()))
                url = (String) v.getTag() + "&storeId=" + storeId;
            else
                url = getUrl(((TextView) v).getText().toString());
            searchKeyword(((TextView) v).getText().toString(), url);
        }
    }


    /**
     * Both parameters are URL-encoded as UTF-8: for example, the word "a b" becomes keyword=a+b.
     * trace_data carries a TraceBean serialized to JSON. If encoding throws, both parameters stay
     * empty strings.
     */
    private String getUrl(String word) {
        String pKeyword = "";
        String json = "";
        try {
            pKeyword = URLEncoder.encode(word, "UTF-8");
            TraceBean traceBean = new TraceBean("18.1", word);
            Gson gson = new GsonBuilder().create();
            json = URLEncoder.encode(gson.toJson(traceBean), "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        String url = ApiDefine.API_URL_BASE + "/search/result?keyword=" + pKeyword + "&trace_data=" + json + "&storeId=" + storeId;
        return url;
    }

    private void searchKeyword(String keyword, String url) {
        // Whitespace-only keywords open nothing. keyword must not be null.
        if (!TextUtils.isEmpty(keyword.trim())) {
            UrlJumpUtils.urlJump(SearchActivity.this, url, searchType);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the key-down event is handled, so one Enter press does not search twice; a null
        // event, as sent by some soft keyboards, is handled too.
        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
            // A hardware Enter key reports IME_ACTION_UNSPECIFIED, so both the Enter key and the
            // keyboard's search button start a search.
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
                goSearch();
                handled = true;
            }
        }
        // Returning true consumes the action; other actions return false and keep their default
        // handling.
        return handled;
    }


    public void backClick(View view) {
        finish();
    }


    @Override
    public void getSearchHot(SearchHotBean bean) {
        // A null reply is ignored, and only ret 0 is used. Each hot keyword becomes a tag whose
        // view tag is its URL for onClick. The defaults and the hint are then overwritten.
        if (bean == null)
            return;
        if (bean.ret == 0) {
            for (int i = 0; i < bean.data.hot_keywords.size(); i++) {
                SearchHotKeywordBean searchHotKeywordBean = bean.data.hot_keywords.get(i);
                String word = searchHotKeywordBean.word;
                String tag = searchHotKeywordBean.url;
                addFlowTag(hotWrodsView, word, tag, false, -1);
            }
            defalutKeyWord = bean.data.default_keyword;
            defalutUrl = bean.data.url;
            searchEditText.setHint(bean.data.official);
        }
    }

    @Override
    public void getGoodsDataResult(GridStoreCategrayBean gridStoreCategrayBean) {

    }

    @Override
    public void getStoresDataResult(SearchStoreNewBean searchStoreNewBean) {

    }

    @Override
    public void getSearchKeyWordResult(SearchKeyWordBean searchKeyWordBean, String keyWord) {
        // Drops replies for text other than the current box contents, compared without regard to
        // case, so only the latest query fills the list.
        if (curKeyWord != null && curKeyWord.equalsIgnoreCase(keyWord)) {
            searchWordAdapter.resetData(searchKeyWordBean.getData().getWords());
        }
    }

    /**
     * Adds one tag to the given layout, which is either the hot row or the history row.
     * Whitespace-only words are skipped, and word must not be null. Margins and padding are given
     * in dp and converted by DensityUtil. History tags search their word directly, while hot tags
     * go through onClick so their URL tag is used. An index of -1 appends the tag; any other index
     * inserts it there.
     */
    private void addFlowTag(FlowTagLayout hotWrodsView, String word, String tag, boolean isHistory, int index) {
        if (TextUtils.isEmpty(word.trim()))
            return;
        TextView textView = new TextView(this);
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        marginLayoutParams.rightMargin = DensityUtil.dip2px(this, 16);
        marginLayoutParams.bottomMargin = DensityUtil.dip2px(this, 16);
        textView.setLayoutParams(marginLayoutParams);
        textView.setText(word);
        textView.setTextSize(12);
        textView.setPadding(DensityUtil.dip2px(this, 14), DensityUtil.dip2px(this, 8), DensityUtil.dip2px(this, 14), DensityUtil.dip2px(this, 8));
        textView.setTextColor(getResources().getColor(R.color.black_other));
        textView.setBackgroundResource(R.drawable.shape_coupon_highlight);
        if (!isHistory) {
            textView.setOnClickListener(this);
        } else {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchKeyword(word, getUrl(word));
                }
            });
        }
        // For hot tags the view tag is a URL; for history tags it is the searchTime that the
        // receiver looks up.
        textView.setTag(tag);
        if (index != -1)
            hotWrodsView.addView(textView, index);
        else
            hotWrodsView.addView(textView);
    }

    @Override
    public void onError(String error, String tag) {
        LogUtils.d("SearchActivity", "errorCome------" + error);
    }

    @Override
    protected void onDestroy() {
        // Undoes the attachView and registerReceiver calls made in initData.
        super.onDestroy();
        if (searchActivityP != null)
            searchActivityP.detachView();
        if (searchSuccessReceiver != null)
            unregisterReceiver(searchSuccessReceiver);
    }

    class SearchSuccessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Example: with history [b, a], a broadcast of "A" matches "a" regardless of case. The
            // old entry and its tag are removed, then "A" is put first with a new timestamp,
            // giving [A, b]. With ten entries and a new key, the last entry is dropped first, so
            // the count stays at ten.
            String search_key = intent.getStringExtra("search_key");
            if (search_key != null) {
                if (searchHistory == null) {
                    searchHistory = new SearchHistory();
                }
                SearchHistory.SearchItem searchItem = new SearchHistory.SearchItem(System.currentTimeMillis() + "", search_key);
                for (SearchHistory.SearchItem searchItem1 : searchHistory.searchItems) {
                    if (searchItem.searchKey.equalsIgnoreCase(searchItem1.searchKey)) {
                        // The loop breaks right after removing, so the for-each iterator never
                        // advances over the changed list.
                        searchHistory.searchItems.remove(searchItem1);
                        flowTagLayoutHistory.removeView(flowTagLayoutHistory.findViewWithTag(searchItem1.searchTime));
                        break;
                    }
                }

                if (searchHistory.searchItems.size() >= 10) {
                    SearchHistory.SearchItem remove = searchHistory.searchItems.remove(searchHistory.searchItems.size() - 1);
                    flowTagLayoutHistory.removeView(flowTagLayoutHistory.findViewWithTag(remove.searchTime));
                }
                searchHistory.searchItems.add(0, searchItem);
                if (searchHistoryCache == null) {
                    searchHistoryCache = new SearchHistoryCache(SearchActivity.this);
                }
                searchHistoryCache.saveHistory(searchHistory);
                // Inserted at index 0 so the tag row matches the list, newest first.
                addFlowTag(flowTagLayoutHistory, searchItem.searchKey, searchItem.searchTime, true, 0);

                if (llSearchHistory.getVisibility() != View.VISIBLE) {
                    llSearchHistory.setVisibility(View.VISIBLE);
                }
            }

        }
    }
}
