/*
 * Shows one goods item's detail page in a WebView and opens a full-screen image viewer when the
 * page follows an image link. newInstance puts the goods id into the arguments. onCreateView
 * builds the WebView once, reads that id back and loads the detail URL with an access-token
 * header. The fragment stays registered with EventBus from onCreate to onDestroy. During that time
 * getWebImages refills the images list, and the URL interceptor searches that list to find which
 * picture was tapped.
 */
package com.talnelin.mall.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talnelin.mall.R;
import com.talnelin.mall.ShowGoodsImageActivity;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.event.OnGetWebImagesEvent;
import com.talnelin.mall.utils.ContentUtil;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.UrlJumpUtils;
import com.talnelin.mall.widget.GoodsWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GoodsSecondFragment extends Fragment {

    private String goodsId;

    private View fragmentView;
    private GoodsWebView goodsWebView;

    /**
     * h5images keeps the raw objects from the latest event; images holds their toString forms,
     * which are matched against tapped links and handed to the viewer.
     */
    private List<Object> h5images = new ArrayList<Object>();
    private ArrayList<String> images = new ArrayList<String>();

    /**
     * The id is stored in the arguments bundle so it is kept when the system recreates the
     * fragment; onCreateView reads it back under the same "goodsId" key.
     */
    public static GoodsSecondFragment newInstance(String pGodsId) {

        GoodsSecondFragment goodsSecondFragment = new GoodsSecondFragment();

        Bundle bundle = new Bundle();
        bundle.putString("goodsId",pGodsId);

        LogUtils.e("TAG" , " init goods id = " + pGodsId);

        goodsSecondFragment.setArguments(bundle);

        return goodsSecondFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps image events arriving for the
        // fragment's whole life, even while its view is detached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this) ;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view and WebView are built only once and cached in fragmentView, so a later
        // onCreateView reuses the already loaded page instead of loading it again.
        if(fragmentView == null){
            fragmentView = inflater.inflate(R.layout.goods_second_fragment , container , false);

            goodsWebView = (GoodsWebView) fragmentView.findViewById(R.id.goodsWebView);
            //设置WebView属性，能够执行Javascript脚本
            goodsWebView.getSettings().setJavaScriptEnabled(true);
            WebSettings webSettings = goodsWebView.getSettings();
            //支持js
            webSettings.setJavaScriptEnabled(true);
            // 设置可以访问文件
            webSettings.setAllowFileAccess(true);
            // 设置不支持缩放
            webSettings.setSupportZoom(false);
            webSettings.setAppCacheEnabled(true);
            //设置不使用缓存
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            //将图片调整到适合webview的大小
            webSettings.setUseWideViewPort(true);
            //缩放至屏幕的大小
            webSettings.setLoadWithOverviewMode(true);
            //设置UserAgent，添加标示
            String userAgent = " 121App/" + ContentUtil.getVersionCode();
            // The marker is appended to the default user agent instead of replacing it, so the
            // server sees both the stock string and " 121App/" plus the version code.
            webSettings.setUserAgentString(webSettings.getUserAgentString() + userAgent);
            //支持自动打开多窗口
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            //设置不保存表单数据
            webSettings.setSaveFormData(false);
            //设置自动加载图片
            webSettings.setLoadsImagesAutomatically(true);
            //设置不保存用户密码
            webSettings.setSavePassword(false);
            //设置不显示内置缩放控件
            webSettings.setBuiltInZoomControls(false);
            //设置Cookie
            CookieManager.getInstance().setAcceptCookie(true);
            //滚动条覆盖在内容区域之内
            goodsWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            goodsWebView.setWebViewClient(new WebViewClient(){
               @Override
               public boolean shouldOverrideUrlLoading(WebView view, String url) {

                   Uri uri = Uri.parse(url);

                   // A link whose is_image query parameter equals "1" (case-insensitive) counts as
                   // an image tap. Everything before the first '?' is compared with each entry of
                   // images. The viewer opens at the first matching index with the full list; with
                   // no match nothing opens.
                   if("1".equalsIgnoreCase(uri.getQueryParameter("is_image"))){
                       String [] imgurl = url.split("\\?", 2);
                       int position ;
                       //点击的正好是展示的图片
                       for(int i=0 ; i < images.size(); i++)
                       {
                           if( imgurl[0].equals(images.get(i))){
                               position = i ;
                               Intent intent = new Intent(getActivity(), ShowGoodsImageActivity.class);
                               intent.putExtra("id", position);
                               intent.putStringArrayListExtra("images", images);
                               startActivity(intent);
                               break ;
                           }
                       }
                   }else {
                       String path = uri.getPath();
                       // Links whose path contains /goods/detail/ are loaded in this same WebView;
                       // any other link is handed to UrlJumpUtils.
                       if(path != null && path.contains("/goods/detail/")){
                           // The access-token header is attached only when the link's scheme and
                           // host match the detail API's; links to other hosts are loaded without
                           // it.
                           if (isGoodsDetailHost(uri)) {
                               Map<String, String> header = new HashMap<>();
                               header.put("access-token", SPHelper.getAccess_token());
                               view.loadUrl(url , header);
                           } else {
                               view.loadUrl(url);
                           }
                       }else {
                           UrlJumpUtils.urlJump(getActivity() , url);
                       }
                   }
                   // Returning true for every URL stops the WebView from loading anything by
                   // itself, so navigation happens only through the explicit loadUrl calls above.
                   return true;
               }
           });

            // The id is read only here, on the first creation of the view.
            Bundle bundle = getArguments();
            if (null != bundle) {
                goodsId = bundle.getString("goodsId");
            }

            Map<String, String> header = new HashMap<>();
            header.put("access-token", SPHelper.getAccess_token());
            goodsWebView.loadUrl(ApiDefine.KRAPI_GOODS_DETAIL + goodsId , header);
        }
        // A cached view can still be attached to the container from an earlier creation. It must
        // be detached before it is returned, or adding it again throws because the child already
        // has a parent.
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if(parent != null){
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    /**
     * Only scheme and host are compared, case-insensitively; path and port are ignored. Returns
     * false when the API constant has no host or no scheme.
     */
    private boolean isGoodsDetailHost(Uri uri) {
        Uri api = Uri.parse(ApiDefine.KRAPI_GOODS_DETAIL);
        return api.getHost() != null && api.getHost().equalsIgnoreCase(uri.getHost())
                && api.getScheme() != null && api.getScheme().equalsIgnoreCase(uri.getScheme());
    }

    @Subscribe
    public void getWebImages(OnGetWebImagesEvent event) {
        // Each event carries the page's whole image list, so it replaces h5images and images is
        // rebuilt from it.
        h5images.clear();
        h5images.addAll(event.webImages);
        images.clear();
        Iterator<Object> iterator = h5images.iterator();
        while (iterator.hasNext()) {
            // Each element is stored by its toString form, so the comparison in
            // shouldOverrideUrlLoading is between strings.
            String imgurl=iterator.next().toString();
            images.add(imgurl);
        }
    }
}
