/*
 * Shows a product's pictures in a square ConvenientBanner on the detail page. The constructor sets
 * the page indicator and makes the banner as tall as the screen is wide. setData copies the
 * entries, collects their image URLs into goodsImages, and builds each page with a
 * ShopImageHolderView that receives the full image list and the product bean.
 */
package com.talnelin.mall.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.BannerBean;
import com.talnelin.mall.bean.GoodsNewDataBean;
import com.talnelin.mall.utils.DensityUtil;
import com.talnelin.mall.widget.ShopImageHolderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情 Banner RecyclerView ViewHolder
 */
public class GoodsBannerHolder extends RecyclerView.ViewHolder {

    /**Banner*/
    ConvenientBanner convenientBanner;
    /**Banner集合*/
    List<BannerBean> bannerBeanList;
    /**详情GoodsImages集合*/
    ArrayList<String> goodsImages;
    /**
     * The product bean given at construction, passed on to every banner page.
     */
    GoodsNewDataBean goodsNewDataBean;

    public GoodsBannerHolder(View itemView, GoodsNewDataBean goodsNewDataBean) {
        super(itemView);
        bannerBeanList = new ArrayList<>();
        goodsImages = new ArrayList<>();
        convenientBanner = (ConvenientBanner) itemView.findViewById(R.id.convenientBanner);
        //设置分页控件
        convenientBanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
        // Only the screen width in pixels is used; a 1080-pixel-wide screen gives a
        // 1080-pixel-tall banner.
        DisplayMetrics displyaMetrics = DensityUtil.getDisplyaMetrics(itemView.getContext());
        //高度与屏幕宽度一致
        convenientBanner.getLayoutParams().height = displyaMetrics.widthPixels;
        this.goodsNewDataBean = goodsNewDataBean;
    }

    /**
     * 设置数据
     * @param beanList
     */
    public void setData(List<BannerBean> beanList){
        //清空数据
        bannerBeanList.clear();
        //添加数据
        bannerBeanList.addAll(beanList);

        // goodsImages is rebuilt in the same order as bannerBeanList, so index i of one matches
        // page i of the other.
        goodsImages.clear();
        for (int i = 0; i < bannerBeanList.size(); i++) {
            goodsImages.add(bannerBeanList.get(i).image);
        }
        //加载数据
        convenientBanner.setPages(new CBViewHolderCreator<ShopImageHolderView>() {
            @Override
            public ShopImageHolderView createHolder() {
                return new ShopImageHolderView(goodsImages, goodsNewDataBean);
            }
        }, bannerBeanList);
        convenientBanner.notifyDataSetChanged();
    }
}
