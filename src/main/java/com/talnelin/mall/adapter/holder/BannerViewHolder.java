/*
 * Binds a list of banner entries into a ConvenientBanner carousel inside a RecyclerView row. The
 * constructor finds the banner, sets its two-state page indicator and starts auto-turning every
 * 5000 ms. setData copies the incoming list into the holder's own list, may resize the row from
 * the first entry's height, and then hands that list to the banner with a page-holder factory.
 */
package com.talnelin.mall.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.BannerBean;
import com.talnelin.mall.widget.BannerItemHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner RecyclerView ViewHolder
 */
public class BannerViewHolder extends RecyclerView.ViewHolder {

    /**Banner*/
    ConvenientBanner convenientBanner;
    /**Banner集合*/
    List<BannerBean> bannerBeanList;

    public BannerViewHolder(View itemView) {
        super(itemView);
        bannerBeanList = new ArrayList<>();
        convenientBanner = (ConvenientBanner) itemView.findViewById(R.id.convenientBanner);
        //设置分页控件
        convenientBanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
        //设置自动翻页
        convenientBanner.startTurning(5*1000);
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
        // Only the first entry sizes the row, and only when its height is positive; an empty list
        // or a zero height leaves the row's current height as it was.
        if(beanList.size() > 0 && beanList.get(0).height > 0)
            itemView.getLayoutParams().height = beanList.get(0).height;
        //加载数据
        convenientBanner.setPages(new CBViewHolderCreator<BannerItemHolder>() {
            @Override
            public BannerItemHolder createHolder() {
                return new BannerItemHolder(itemView);
            }
        }, bannerBeanList);
        convenientBanner.notifyDataSetChanged();
    }
}
