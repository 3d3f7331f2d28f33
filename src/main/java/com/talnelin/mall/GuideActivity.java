/*
 * Shows a two-page full-screen intro pager with dot indicators, and in the background fetches
 * home-page category JSON and then the first category's data, so both strings can be handed to
 * MainActivity when the user leaves. onCreate builds the pages and dots in initViews, which also
 * starts the getCate then getDiscoverData request chain, while activation posts a device report
 * with no listener. Page changes go through setPage, which wires the selected page's enter button
 * and swaps the dots for that button on the last page. login forwards whatever JSON has arrived so
 * far, so either extra is null if its response has not come back. Back must be pressed twice
 * within two seconds to exit the process.
 */
package com.talnelin.mall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talnelin.mall.bean.DiscoverBean;
import com.talnelin.mall.bean.DiscoverDataBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.listener.MessageResponeListener;
import com.talnelin.mall.model.HomePageModel;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.DensityUtil;
import com.talnelin.mall.utils.ImageCache;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.utils.UIResize;
import com.talnelin.mall.utils.Utils;
import com.talnelin.mall.widget.DialogPushComment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 引导页
 *
 */
public class GuideActivity extends BaseAppCompatActivity implements
        View.OnClickListener, ViewPager.OnPageChangeListener,
        DialogPushComment.OnDialogOk {

    private ViewPager viewPager;
    private LayoutInflater inflater;
    /**
     * One drawable per page; its length fixes the page count, the size of pageViewItems and the
     * number of dots, and onDestroy clears these same ids from ImageCache.
     */
    private int[] guideRes = {
            R.drawable.img_guide_1, R.drawable.img_guide_2};
    private List<ImageView> pointList = new ArrayList<ImageView>();
    /**
     * Indexed by page position; the adapter hands out these prebuilt views instead of inflating
     * new ones.
     */
    private View[] pageViewItems = new View[guideRes.length];
    private LinearLayout pointLayout;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always toasts.
     */
    private long mExitTime;
    private DialogPushComment dialogPushComment;
    public static final float SCALE = 0.85714287F;//比例

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flags are set before setContentView so the guide layout is laid out without
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.view_guide);
        inflater = LayoutInflater.from(this);
        setSwipeBackEnable(false);
        initViews();
        activation();
        IncidentRecordUtils.recordIncidentNew(this, "1", "199");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initViews() {
        Button btn_register = (Button) findViewById(R.id.btn_register);
        UIResize.setLinearResizeUINew3(btn_register, 190, 70);
        Button btn_login = (Button) findViewById(R.id.btn_login);
        UIResize.setLinearResizeUINew3(btn_login, 190, 70);
        btn_register.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.guide_view_pager);
        UIResize.setLinearResizeUI(viewPager, 640, 1136);
        pointLayout = (LinearLayout) findViewById(R.id.pointLayout);
        // Each pass builds page i and its dot, so pointList index i always matches page i; each
        // dot is 5dp square with 4dp side margins.
        for (int i = 0; i < pageViewItems.length; i++) {
            View view = inflater.inflate(R.layout.view_guide_item, null);
            ImageView img_guide = (ImageView) view.findViewById(R.id.img_guide);
            img_guide.setScaleType(ImageView.ScaleType.FIT_XY);
            img_guide.setImageBitmap(ImageCache.getBitmap(guideRes[i]));
            if(LoadingActivity.screenWidth == 800 && LoadingActivity.screenHeight == 1280){
                UIResize.setFrameResizeUI(img_guide, 640, 1136);
            }else {
                UIResize.setFrameResizeUI(img_guide, 640, 1136);
            }
            pageViewItems[i] = view;
            ImageView pointView = new ImageView(this);
            pointView.setBackgroundResource(R.drawable.selector_point);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 5),
                    DensityUtil.dip2px(this, 5));
            params.setMargins(DensityUtil.dip2px(this, 4), 0, DensityUtil.dip2px(this, 4), 0);
            pointView.setLayoutParams(params);
            pointList.add(pointView);
            pointLayout.addView(pointView);
        }
        viewPager.setAdapter(new MyAdapter());
        // With only two pages, a limit of 2 keeps both page views attached while paging.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
        // Starts the asynchronous category request; its result reaches discoverCateJson only
        // later, through the callback.
        getCate();
        // Marks the first dot directly instead of waiting for a page-selection callback.
        setPoint(0);
    }

    /**
     * 显示开启推送弹框
     */
    private void showOpenPushDialog() {
        dialogPushComment = new DialogPushComment(this, R.style.CustomDialog, "open_push");
        // Registers this activity for the dialog's callbacks, which arrive at toOpenPush and
        // toMarketComment.
        dialogPushComment.setOnDialogOk(this);
        dialogPushComment.setCanceledOnTouchOutside(false);
        dialogPushComment.show();
    }

    /**
     * 去开启推送
     */
    @Override
    public void toOpenPush() {
        // The flag is written only when not already set; dismiss needs dialogPushComment, which
        // exists only after showOpenPushDialog has run.
        if (!SPHelper.isClosePush()){
            SPHelper.setIsClosePush(true);
        }
        dialogPushComment.dismiss();
    }

    @Override
    public void toMarketComment() {

    }

    // 设置小圆点选中状态
    private void setPoint(int index) {
        // Exactly one dot is selected for an index in range; an index outside it, such as 2 with
        // two dots, leaves every dot unselected.
        for (int i = 0; i < pointList.size(); i++) {
            if (index == i) {
                pointList.get(i).setSelected(true);
            } else {
                pointList.get(i).setSelected(false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(final int position, final float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        setPage(position);
    }

    private void setPage(final int position) {
        // The button is looked up inside the selected page's own view, so each page layout must
        // contain btn_enter_app; its listener is reassigned on every selection.
        Button btn_enter_app = (Button) pageViewItems[position].findViewById(R.id.btn_enter_app);
        btn_enter_app.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the fields at click time, so it forwards whichever responses have arrived
                // by then.
                login(discoverCateJson, discoverDataJson);
            }
        });
        // Position 1 is treated as the final page, which matches only while guideRes has two
        // entries: there the dots hide and the enter button shows.
        if (position == 1) {
            pointLayout.setVisibility(View.GONE);
            btn_enter_app.setVisibility(View.VISIBLE);
        } else {
            pointLayout.setVisibility(View.VISIBLE);
            btn_enter_app.setVisibility(View.GONE);
        }
        setPoint(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                register();
                break;
            case R.id.btn_login:
                login(discoverCateJson, discoverDataJson);
                break;
            case R.id.btn_enter_app:
                login(discoverCateJson, discoverDataJson);
                break;
            default:
                break;
        }
    }

    /**
     * Both strings travel as intent extras; this activity finishes, so MainActivity receives only
     * what has arrived before the tap.
     */
    private void login(String discoverCateJson, String discoverDataJson) {
        Intent intent1 = new Intent(this, MainActivity.class);
        intent1.putExtra("discoverCateJson", discoverCateJson);
        intent1.putExtra("discoverDataJson", discoverDataJson);
        startActivity(intent1);
        finish();
        // Called right after startActivity and finish so the slide-left animation replaces the
        // default transition.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void register() {
    }

    public class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViewItems.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViewItems[position]);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViewItems[position], 0);
            return pageViewItems[position];
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event counts, so holding Back does not register as a second press.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // Example: a press at 10000 ms toasts and stores 10000; a press at 11500 ms is within
            // 2000 ms and exits, while one at 12500 ms would toast again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtils.makeText(this, "再按一次退出妈妈商城").show();
                mExitTime = System.currentTimeMillis();
            } else {
                // page_url comes from the launching intent and is null if it was not supplied.
                IncidentRecordUtils.PositionIncident(this, "25", "", getIntent().getStringExtra("page_url"));
                // The Handler is bound to the main thread's looper; finish and the process exit
                // run 300 ms after the second press.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        System.exit(0);
                    }
                }, 300);
            }
            // Back is consumed in both branches, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Releases the cached bitmap for each guide drawable; any exception is printed so
            // teardown continues.
            for (int i = 0; i < guideRes.length; i++) {
                ImageCache.clearBitmap(guideRes[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 整合上报接口
     */
    private void activation() {
        Map<String, String> params = new HashMap<>();
        // The same IMEI value is sent as both unique_id and device_id.
        params.put("unique_id", Utils.getMobileIMEI(MallApp.getInstance()));
        params.put("device_id", Utils.getMobileIMEI(MallApp.getInstance()));
        GsonRequestHelper helper = new GsonRequestHelper(this);
        // Posts with an Object result type and a null listener, so the response is not handled
        // here.
        helper.sendPOSTRequest(ApiDefine.KRAPI_GDT_ACTIVATION, Object.class, params, false, null);
    }

    /**
     * Created lazily and shared by getCate and getDiscoverData.
     */
    HomePageModel homePageModel;
    private String discoverCateJson;
    /**
     * Stays 0 until a category id is parsed, and keeps its value if parsing fails.
     */
    private int cateId;

    /**
     * 获取首页分类
     */
    private void getCate() {
        if (homePageModel == null) {
            homePageModel = new HomePageModel(this);
        }
        // On success the raw category JSON is stored before the data request starts; onError is
        // empty, so a failure ends the chain and both JSON strings stay null.
        homePageModel.getHomePageCate(new MessageResponeListener() {
            @Override
            public void onMessageRespone(String response, String url, Object tag) {
                String message = response;
                discoverCateJson = message;
                getDiscoverData();
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    private Gson gson;

    private void getDiscoverData() {
        if (homePageModel == null) {
            homePageModel = new HomePageModel(this);
        }
        // Parsing is skipped for a null or empty response, leaving cateId at its current value.
        if (!TextUtils.isEmpty(discoverCateJson)) {
            gson = new GsonBuilder().create();
            try {
                DiscoverBean bean = gson.fromJson(discoverCateJson, DiscoverBean.class);
                if (bean != null) {
                    // Takes the id of the first item in the first block; an empty list, null data
                    // or a non-numeric id throws, and the catch below keeps cateId unchanged.
                    cateId = Integer.parseInt(((DiscoverDataBean.Block) bean.getData().getBlock().get(0)).items.get(0).id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Sent even when parsing failed, in which case cateId is still 0.
        homePageModel.getHomePageData(cateId, 0, 10, new MessageResponeListener() {
            @Override
            public void onMessageRespone(String response, String url, Object tag) {
                // Stored raw; login reads it later when the user leaves the guide.
                discoverDataJson = response;
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    private String discoverDataJson;
}
