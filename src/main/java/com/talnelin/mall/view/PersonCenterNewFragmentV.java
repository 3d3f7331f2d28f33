/*
 * Single callback that gives the personal center screen its menu data.
 */
package com.talnelin.mall.view;

import com.talnelin.mall.bean.PersonalCenterBean;

public interface PersonCenterNewFragmentV extends MvpView {
    void getPesonalMenu(PersonalCenterBean personalMenuBean);
}
