/*
 * Loads the home page's category tabs and its paged content through GET requests carrying the
 * saved access token.
 */
package com.talnelin.mall.model;

import android.content.Context;
import android.util.Log;

import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.listener.MessageResponeListener;
import com.talnelin.mall.utils.SPHelper;

import java.util.HashMap;
import java.util.Map;

public class HomePageModel extends BaseModel {


    public HomePageModel(Context context) {
        super(context);
    }


    /**
     * 获取首页分类列表数据
     *
     * @param listener
     */
    public void getHomePageCate(MessageResponeListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        getExecute(ApiDefine.GET_HOME_PAGE_CATE, params, listener, true);
    }


    /**
     * 获取首页内容
     */

    public void getHomePageData(int cate, int offset, int limit, MessageResponeListener listener) {
        // Every number is sent as a decimal string: cate 3, offset 20 and limit 10 become "3",
        // "20" and "10".
        Map<String,String> map = new HashMap<>();
        String access_token = SPHelper.getAccess_token();
        String offset1 = String.valueOf(offset);
        String limit1 = String.valueOf(limit);
        String cate1 = String.valueOf(cate);
        map.put("access_token",access_token);
        map.put("offset",offset1);
        map.put("limit",limit1);
        map.put("cate",cate1);
        // The logged URL is for debugging only and leaves out the access token; the real request
        // is built by OkHttpUtils from the map.
        Log.d("HomePageModel_homedata-",  ApiDefine.GET_HOME_PAGE_DATA + "?offset=" +offset1+
                "&limit="+limit1+"&cate="+cate1 );
        // Uses the no-dialog overload, unlike getHomePageCate, so paging loads show no loading
        // dialog.
        getExecute(ApiDefine.GET_HOME_PAGE_DATA,map,listener);
    }
}
