/*
 * Holds a category item with an int type, default 0, and a banner list that starts empty.
 */
package com.talnelin.mall.bean;

import java.util.ArrayList;
import java.util.List;

public class CategoryGoodsInfoBean {
    public String id;
    public String name;
    public String image;
    public String url;
    public int type = 0;
    public List<BannerBean> bannerBeen = new ArrayList<>();

    public CategoryGoodsInfoBean() {
    }

    /**
     * A null bannerBeen keeps the empty default list, so the field is never null after this
     * constructor; any other list is stored as given.
     */
    public CategoryGoodsInfoBean(String id, String name, String image, String url, int type, List<BannerBean> bannerBeen) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.type = type;
        this.image = image;
        if (bannerBeen != null)
            this.bannerBeen = bannerBeen;
    }
}
