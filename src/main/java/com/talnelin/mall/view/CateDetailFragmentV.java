/*
 * Callbacks that give a category screen its two kinds of category beans, each paired with a
 * firstPage int.
 */
package com.talnelin.mall.view;

import com.talnelin.mall.bean.CategoryInfoNewBean;
import com.talnelin.mall.bean.CategoryNewBean;

public interface CateDetailFragmentV extends MvpView {
    void getCateInfoNewData(CategoryInfoNewBean bean, int firstPage);

    void getCateData(CategoryNewBean bean, int firstPage);
}
