/*
 * Builds an About screen showing the installed version and device details, then checks the server
 * for a newer version. init resizes the logo, the update button and four info rows through
 * UIResize, then calls getServiceVersion. getServiceVersion writes the local values straight away
 * and requests version info with the value from Utils.getMobileIMEI as device_id. The request runs
 * on the io scheduler and its result arrives on the main thread. optData then compares the server
 * version code with the installed one and shows or hides the latest-version text and the update
 * button. Leaving through leftClick or the back key finishes the activity with the push-right
 * animation.
 */
package com.talnelin.mall;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talnelin.mall.bean.AppUpgradeBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.retrofit.RetrofitInit;
import com.talnelin.mall.utils.AppUpgradeUtil;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.utils.UIResize;
import com.talnelin.mall.utils.Utils;
import com.talnelin.mall.widget.XImageView;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 关于界面
 */
public class SystemInfoActivity extends BaseAppCompatActivity {

    /**
     * Filled only when a server reply arrives; optData decides whether it stays visible.
     */
    private TextView text_local_version;
    private TextView text_local_service;
    private TextView text_mobile_release;
    private TextView text_mobile_net_type;
    private TextView text_mobile_model;
    private TextView text_sdk_version;
    /**
     * Made visible only when the server version code is greater than the installed one.
     */
    private Button btn_update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_system_info);
        init();
        IncidentRecordUtils.recordIncidentNew(this, "1", "37");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void init() {
        XImageView img_my_logo = (XImageView) findViewById(R.id.img_my_logo);
        // Each UIResize call gets a fixed pair of numbers per view; the four info rows below all
        // share the same 640 and 80 pair.
        UIResize.setRelativeResizeUINew3(img_my_logo,150,150);
        btn_update = (Button) findViewById(R.id.btn_update);
        UIResize.setRelativeResizeUINew3(btn_update,255,60);
        text_local_version = (TextView) findViewById(R.id.text_local_version);
        text_local_service = (TextView) findViewById(R.id.text_local_service);
        text_mobile_release = (TextView) findViewById(R.id.text_mobile_release);
        text_mobile_net_type = (TextView) findViewById(R.id.text_mobile_net_type);
        text_mobile_model = (TextView) findViewById(R.id.text_mobile_model);
        text_sdk_version = (TextView) findViewById(R.id.text_sdk_version);

        FrameLayout frame_release = (FrameLayout) findViewById(R.id.frame_release);
        UIResize.setLinearResizeUINew3(frame_release,640,80);
        FrameLayout frame_net_type = (FrameLayout) findViewById(R.id.frame_net_type);
        UIResize.setLinearResizeUINew3(frame_net_type,640,80);
        FrameLayout frame_model = (FrameLayout) findViewById(R.id.frame_model);
        UIResize.setLinearResizeUINew3(frame_model,640,80);
        FrameLayout frame_sdk_version = (FrameLayout) findViewById(R.id.frame_sdk_version);
        UIResize.setLinearResizeUINew3(frame_sdk_version,640,80);

        // Called last so every TextView field is already bound before values are written.
        getServiceVersion();
    }

    /**
     * 获取最新版本号信息
     */
    private void getServiceVersion() {
        // 获取本地版本号
        PackageInfo pi=null;
        try {
            // Flag 0 requests only the basic package info, which is enough for versionName and
            // versionCode.
            pi = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionNameLocal = pi.versionName;
        String model = Utils.getMobileModel();
        String version_sdk = Utils.getMobileSDK();
        String version_release = Utils.getMobileRelease();
        String net_type = Utils.getNetType(this);
        // Local details are displayed at once and do not depend on the network call.
        text_local_version.setText("当前版本: " + versionNameLocal);
        text_mobile_release.setText(version_release);
        text_mobile_net_type.setText(net_type);
        text_mobile_model.setText(model);
        text_sdk_version.setText(version_sdk);

        // The URL is assembled by hand: the base, the path, then app=android and the device id
        // appended as a raw query string without encoding.
        String url = ApiDefine.API_URL_BASE + "/v2/getVersionInfo";
        String s = "?app=android&device_id=";
        url = url + s + Utils.getMobileIMEI(MallApp.getInstance());
        // subscribeOn moves the request off the main thread; observeOn is needed because optData
        // updates views.
        RetrofitInit.getApi().update(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AppUpgradeBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    // A failed request is ignored, so the screen keeps whatever state the layout
                    // gave the latest-version text and the button.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(AppUpgradeBean appUpgradeBean) {
                        // Only a non-null result reaches optData.
                        if(null!=appUpgradeBean){
                            optData(appUpgradeBean);
                        }
                    }
                });
    }

    /**
     * 根据返回对象中的版本号进行处理
     */
    private void optData(AppUpgradeBean bean) {
        // The server sends the version code as a string; a non-numeric value makes parseInt throw
        // a NumberFormatException here.
        int versionCodeService = Integer.parseInt(bean.getVersionCode());
        String versionNameService = bean.getVersionName();
        PackageInfo pi=null;
        try {
            pi = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int versionCodeLocal = pi.versionCode;
        // The text is set before the comparison even though the else branch then hides it.
        text_local_service.setText("最新版本: " + versionNameService);
        // Example: a local code of 12 and a server code of 13 show the text and the button; equal
        // codes, or a local 14, hide both and show a toast saying the app is current.
        if(versionCodeLocal<versionCodeService){
            text_local_service.setVisibility(View.VISIBLE);
            btn_update.setVisibility(View.VISIBLE);
        }else{
            text_local_service.setVisibility(View.GONE);
            btn_update.setVisibility(View.GONE);
            ToastUtils.makeText(this,"当前已是最新版本!").show();
        }
    }

    public void updateVersion(View view){
        AppUpgradeUtil.getInstance(this).checkUpgrade(false);
    }

    /**
     * 点击左边标题栏，返回
     */
    public void leftClick(View view) {
        finish();
        // Called right after finish so the exit uses the push-right animations instead of the
        // default transition.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * 重写返回事件  用于pop动画播放
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean haveYouProcessed = false;
        // Only the first back event, with a repeat count of 0, is handled here; repeats from a
        // held key and all other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            haveYouProcessed = true;
        } else {
            haveYouProcessed = super.onKeyDown(keyCode, event);
        }
        // Returning true for back consumes the event, so the default back handling does not also
        // run.
        return haveYouProcessed;
    }
}
