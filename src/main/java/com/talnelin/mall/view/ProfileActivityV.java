/*
 * Callbacks for income data: a summary bean, plus two ProfitIncomBean results that each come back
 * with an actionKey string.
 */
package com.talnelin.mall.view;

import com.talnelin.mall.bean.ProfitIncomBean;
import com.talnelin.mall.bean.ProfitSummaryBean;

public interface ProfileActivityV extends MvpView {
    void getIncomeAll(ProfitSummaryBean incomeBeen);

    void getIncomeAndOut(ProfitIncomBean keepBean, String actionKey);

    void getWillIncome(ProfitIncomBean willIncomeBean, String actionKey);
}
