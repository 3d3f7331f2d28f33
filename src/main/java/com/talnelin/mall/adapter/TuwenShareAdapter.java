/*
 * Builds a share screen as a list. Its first row edits the share text and selected images, its
 * second holds the share-target buttons, and every later row shows one hot-share Copie entry. The
 * editor holder and the share-type holder are stored in fields when created, so setShareContent,
 * getShareContent, isAddGoodsUrl and shareController act on the views built last. Each bind of the
 * share row runs shareController, which reads cached JSON to enable or grey out each share button.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnelin.mall.MallApp;
import com.talnelin.mall.R;
import com.talnelin.mall.adapter.holder.TuWenHotShareItemHolder;
import com.talnelin.mall.adapter.holder.TuwenEditItemHolder;
import com.talnelin.mall.adapter.holder.TuwenShareTypeItemHolder;
import com.talnelin.mall.bean.Copie;
import com.talnelin.mall.cache.NineGridCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TuwenShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * View type ids from getItemViewType, tested in onCreateViewHolder: positions 0 and 1 are
     * fixed, and all other positions map to HOT_SHARE_ITEM.
     */
    private static int EDIT_ITEM = 0;
    private static int SHARE_TYPE_ITEM = 1;
    private static int HOT_SHARE_ITEM = 2;
    /**
     * Starts empty, so datas.size() works when the constructor receives null or an empty list.
     */
    List<Copie> datas = new ArrayList<>();
    private WeakReference<Context> context;
    TuwenEditItemHolder tuwenEditItemHolder;
    /**
     * Static, so isAddGoodsUrl can be called without an adapter instance; it refers to the
     * share-type holder most recently created by any instance.
     */
    static TuwenShareTypeItemHolder tuwenShareTypeItemHolder;
    List<String> selectImgs = new ArrayList<>();
    String shareContent = null;

    /**
     * 更新选中的图片
     * @param selectImgs
     */
    public void update(List<String> selectImgs) {
        // Replaces the image list and rebinds all rows, so the editor row at position 0 redraws
        // with the new images through setData.
        this.selectImgs = selectImgs;
        notifyDataSetChanged();
    }

    public TuwenShareAdapter(Context context, List<Copie> datas) {
        this.context = new WeakReference<>(context);
        //判断数据源
        if (datas!=null&&datas.size()>0){
            this.datas=datas;
        }
    }

    public static boolean isAddGoodsUrl() {
        return tuwenShareTypeItemHolder.isAddGoodsUrl();
    }

    public void setShareContent(String content) {
        // Writes straight into the editor's text view and also stores the text, so a later bind of
        // position 0 passes the same content to setData; the editor row must already be created.
        tuwenEditItemHolder.share_content.setText(content);
        this.shareContent = content;
        notifyDataSetChanged();
    }

    public void setContent(String content) {
        // Only stores the text without refreshing, so it appears at the next bind of the editor
        // row.
        this.shareContent = content;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the three ids.
        RecyclerView.ViewHolder viewHolder = null;
        if(viewType==EDIT_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_tuwen,parent,false);
            tuwenEditItemHolder = new TuwenEditItemHolder(v);
            viewHolder = tuwenEditItemHolder;
        } else if (viewType==SHARE_TYPE_ITEM){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_to_tuwen,parent,false);
            tuwenShareTypeItemHolder = new TuwenShareTypeItemHolder(v,context.get());
            viewHolder = tuwenShareTypeItemHolder;
        } else if (viewType==HOT_SHARE_ITEM){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_share_tuwen,parent,false);
            viewHolder = new TuWenHotShareItemHolder(v);
        }
        return viewHolder;
    }

    public String getShareContent() {
        // Reads the live text from the editor view rather than shareContent, so the user's typing
        // is included; before the editor row exists the result is an empty string.
        if (tuwenEditItemHolder != null) {
            return tuwenEditItemHolder.getShareContent();
        }
        return "";
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof TuwenEditItemHolder){
            TuwenEditItemHolder tuwenEditItemHolder = (TuwenEditItemHolder) holder;
            tuwenEditItemHolder.setData(selectImgs, shareContent);
        }else if(holder instanceof TuWenHotShareItemHolder){
           TuWenHotShareItemHolder tuWenHotShareItemHolder = (TuWenHotShareItemHolder) holder;
            // Hot-share rows start at position 2, so position 2 reads datas index 0 and position 5
            // reads index 3.
            tuWenHotShareItemHolder.setData(datas.get(position-2));
        }else if(holder instanceof TuwenShareTypeItemHolder){
            TuwenShareTypeItemHolder tuwenShareTypeItemHolder = (TuwenShareTypeItemHolder) holder;
            // With no hot-share entries, the other-share area in the share row is hidden.
            if(datas.size() == 0){
                tuwenShareTypeItemHolder.rl_other_share.setVisibility(View.GONE);
            }
            shareController();
        }
    }

    /**
     * Expects cached JSON shaped as {"data":{"goods":{...}}} with integer keys wechat, moment, qq,
     * qzone and weibo. For each key, a value above 0 sets that button's drawable to level 1;
     * otherwise it sets level 0 and makes the button non-clickable. An empty cache changes
     * nothing. A missing key or malformed JSON throws JSONException, which is printed, and any
     * buttons handled before the failure keep their new state.
     */
    public void shareController() {
        //分享控制判断
        NineGridCache nineGridCache = new NineGridCache(MallApp.getInstance());
        String nineGridCacheData = nineGridCache.getNineGrid();
        try {
            if (!TextUtils.isEmpty(nineGridCacheData)) {
                JSONObject nineGridJsonObj = new JSONObject(nineGridCacheData);
                JSONObject data = nineGridJsonObj.getJSONObject("data");
                JSONObject goodsJsonObj = data.getJSONObject("goods");
                // For example, "wechat":2 gives level 1 and leaves clickability as it is, while
                // "wechat":0 gives level 0 and turns off clicks.
                if(goodsJsonObj.getInt("wechat")>0){
                    tuwenShareTypeItemHolder.wx_share.getDrawable().setLevel(1);
                }else{
                    tuwenShareTypeItemHolder.wx_share.getDrawable().setLevel(0);
                    tuwenShareTypeItemHolder.wx_share.setClickable(false);
                }
                if(goodsJsonObj.getInt("moment")>0){
                    tuwenShareTypeItemHolder.wx_circle_share.getDrawable().setLevel(1);
                }else{
                    tuwenShareTypeItemHolder.wx_circle_share.getDrawable().setLevel(0);
                    tuwenShareTypeItemHolder.wx_circle_share.setClickable(false);
                }
                if(goodsJsonObj.getInt("qq")>0){
                    tuwenShareTypeItemHolder.qq_share.getDrawable().setLevel(1);
                }else{
                    tuwenShareTypeItemHolder.qq_share.getDrawable().setLevel(0);
                    tuwenShareTypeItemHolder.qq_share.setClickable(false);
                }
                if(goodsJsonObj.getInt("qzone")>0){
                    tuwenShareTypeItemHolder.qq_kongjian_share.getDrawable().setLevel(1);
                }else{
                    tuwenShareTypeItemHolder.qq_kongjian_share.getDrawable().setLevel(0);
                    tuwenShareTypeItemHolder.qq_kongjian_share.setClickable(false);
                }
                if(goodsJsonObj.getInt("weibo")>0){
                    tuwenShareTypeItemHolder.sina_share.getDrawable().setLevel(1);
                }else{
                    tuwenShareTypeItemHolder.sina_share.getDrawable().setLevel(0);
                    tuwenShareTypeItemHolder.sina_share.setClickable(false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        if (position == 0) {
            type = EDIT_ITEM;
        } else if(position==1) {
            type = SHARE_TYPE_ITEM;
        }else {
            type = HOT_SHARE_ITEM;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // Two fixed rows plus one per entry: three Copie entries give five rows.
        return datas!=null?datas.size()+2:2;
    }

}
