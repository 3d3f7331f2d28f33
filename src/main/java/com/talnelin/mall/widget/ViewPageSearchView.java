/*
 * Drives a search bar placed inside a given parent view. It binds the bar's views, shows a hot
 * search keyword fetched at construction, and handles taps on the search area, the message button
 * and the check-in button. loadSearchKeyWord keeps the keyword in official, and a search tap
 * passes it to the search screen. Check-in and message taps first go through JumpLoginUtils and go
 * on only when it returns false. A successful check-in marks the button as selected and shows a
 * dialog that a handler closes three seconds later.
 */
package com.talnelin.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.talnelin.mall.MessageCenterActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.SearchActivity;
import com.talnelin.mall.bean.CheckinBaseBean;
import com.talnelin.mall.bean.SearchHotBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.retrofit.OkHttpManager;
import com.talnelin.mall.retrofit.RetrofitInit;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.JumpLoginUtils;
import com.talnelin.mall.utils.SPHelper;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ViewPageSearchView {

    private Context context;
    private String official;

    @BindView(R.id.searchBgView)
    ImageView searchBgView;

    @BindView(R.id.tv_search_keyword)
    TextView tvSearchKeyWord;

    @BindView(R.id.check_btn)
    ImageView checkView;

    private Dialog dialog;
    /**
     * The Handler is created on the thread that builds this object, so the dismiss runnable runs
     * on that thread's looper.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    };

    /**
     * Binding must run before initData, because initData writes to the bound views.
     */
    public ViewPageSearchView(Context context, View parent) {
        this.context = context;
        ButterKnife.bind(this, parent);
        // The check-in dialog is built once here and reused for every successful check-in.
        dialog = new Dialog(context, R.style.myDialog);
        dialog.setContentView(R.layout.dialog_checkin);
        initData();
    }

    private void initData() {
        searchBgView.setImageResource(R.color.background_red);
        loadSearchKeyWord();
    }

    private void loadSearchKeyWord() {
        // The request runs on the io scheduler and its results arrive on the main thread, so
        // onNext can set the text view directly. Errors are ignored, and the keyword text stays as
        // it was.
        RetrofitInit.getApi().getSearchHotBean()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SearchHotBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SearchHotBean searchHotBean) {
                        // An empty or missing keyword leaves both official and the text unchanged.
                        if (searchHotBean != null && searchHotBean.data != null && !TextUtils.isEmpty(searchHotBean.data.official)) {
                            official = searchHotBean.data.official;
                            tvSearchKeyWord.setText(official);
                        }
                    }
                });
    }

    @OnClick(R.id.searchLayout)
    void goSearch(View v) {
        searchClick();
    }

    private void searchClick() {
        IncidentRecordUtils.LoadingIncident(context, "http://m.shop.example", "http://m.shop.example/search/");
        Intent intent = new Intent(context, SearchActivity.class);
        // If no keyword has loaded yet, the search screen opens without the key_word extra.
        if (official != null) {
            intent.putExtra("key_word", official);
        }
        context.startActivity(intent);
    }

    @OnClick(R.id.btn_msg)
    void goMessage(View view) {
        if (!JumpLoginUtils.jumpLogin(context)) {
            IncidentRecordUtils.recordIncidentNew(context, "2", "6.23.1");
            Intent intent = new Intent(context, MessageCenterActivity.class);
            context.startActivity(intent);
        }
    }

    @OnClick(R.id.check_btn)
    void check(View view) {
        // checkin runs only when jumpLoginForResult returns false. 1000 is passed to that call as
        // its request code.
        if (!JumpLoginUtils.jumpLoginForResult(context, 1000)) {
            checkin();
        }
    }

    private void checkin() {
        OkHttpManager.Param[] param = {
                new OkHttpManager.Param("access_token", SPHelper.getAccess_token()),
        };
        IncidentRecordUtils.recordIncidentNew(context, "3", "30");
        OkHttpManager.get(param, ApiDefine.KRAPI_CHECKIN, new OkHttpManager.OkHttpCallback() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                CheckinBaseBean checkinBaseBean = gson.fromJson(result, CheckinBaseBean.class);
                if (checkinBaseBean != null) {
                    // Only ret 0 counts as success. The dismiss is posted 3000 ms after the dialog
                    // is shown, so a check-in at t=0 closes the dialog at about t=3s.
                    if (checkinBaseBean.getRet() == 0) {
                        checkView.setSelected(true);
                        dialog.show();
                        handler.postDelayed(runnable, 3000);
                    } else {
                        // The toast is shown only when the reply carries a data object.
                        if (checkinBaseBean.getData() != null) {
                            Toast.makeText(context, checkinBaseBean.getData().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }


}
