/*
 * Supplies one PanicBuyingFragment page per TimeLineBean to a ViewPager and builds each tab title
 * from the bean's start time and status. Every fragment that is created or restored is remembered
 * in panicBuyingFragmentList, so notifyData can later flag the page with a given index for
 * refresh. Tab views all come from one layout through the TestTrip.CustomTabProvider callbacks.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnelin.mall.R;
import com.talnelin.mall.bean.TimeLineBean;
import com.talnelin.mall.bean.TimeLineDataBean;
import com.talnelin.mall.fragment.PanicBuyingFragment;
import com.talnelin.mall.utils.DateUtils;
import com.talnelin.mall.widget.TestTrip;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PanicBuyingAdapter extends FragmentPagerAdapter implements TestTrip.CustomTabProvider {

    /**
     * Status strings compared against TimeLineBean.getStatus() in getPageTitle; a status matching
     * none of them leaves only the time line in the title.
     */
    private static final String STATE_PENDING = "pending";//未开始
    private static final String STATE_OPENING = "opening";//进行中
    private static final String STATE_FINISHED = "finished";//已结束

    private Context context;
    private List<TimeLineBean> timeLineBeans;
    private TimeLineDataBean timeLineDataBean;
    private SimpleDateFormat df;
    /**
     * Filled by getItem and instantiateItem. Nothing in this adapter removes entries.
     */
    private List<PanicBuyingFragment> panicBuyingFragmentList = new ArrayList<>();

    public PanicBuyingAdapter(FragmentManager fm, List<TimeLineBean> timeLineBeans, TimeLineDataBean timeLineDataBean, Context context) {
        super(fm);
        this.context = context;
        this.timeLineBeans = timeLineBeans;
        this.timeLineDataBean = timeLineDataBean;
        // Used only for the hour:minute line of the tab title, formatted in the device's default
        // time zone.
        df = new SimpleDateFormat("HH:mm");
    }

    @Override
    public Fragment getItem(int position) {
        // The FragmentPagerAdapter base calls this only when no fragment for this position exists
        // yet; each new fragment is recorded so notifyData can reach it.
        PanicBuyingFragment panicBuyingFragment = PanicBuyingFragment.getInstance(timeLineBeans.get(position), timeLineDataBean, position);
        panicBuyingFragmentList.add(panicBuyingFragment);
        return panicBuyingFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // When the FragmentManager already holds a fragment for this page, for example after state
        // restore, the base returns it without calling getItem, so it is recorded here. The
        // contains check skips fragments getItem already added.
        Object item = super.instantiateItem(container, position);
        if (item instanceof PanicBuyingFragment && !panicBuyingFragmentList.contains(item)) {
            panicBuyingFragmentList.add((PanicBuyingFragment) item);
        }
        return item;
    }

    @Override
    public int getCount() {
        return timeLineBeans.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // start_time is in seconds and Date wants milliseconds, so 1000L multiplies in long
        // arithmetic. A start_time of 3600 becomes 3600000 ms, formatted as that instant's
        // hour:minute, then a newline, then the status label.
        long time=timeLineBeans.get(position).getStart_time()*1000L;
        String title=df.format(new Date(time))+"\n";
        boolean isNextPanic=isNextPanicBuying(position);

        String status=timeLineBeans.get(position).getStatus();
        // status must not be null, since a switch on a null String throws NullPointerException.
        // Pending slots whose start is later than DateUtils.getNextDateTime() show a date from
        // DateUtils.getDate instead of the 即将开抢 label.
        switch (status){
            case STATE_FINISHED:
                title=title+"已结束";
                break;
            case STATE_OPENING:
                title=title+"进行中";
                break;
            case STATE_PENDING:
                if(isNextPanic){
                    title=title+DateUtils.getDate(time);
                }
                else{
                    title=title+"即将开抢";
                }
                break;
            default:
                break;
        }
        return title;
    }

    /**
     * Compares the slot's start in milliseconds with DateUtils.getNextDateTime(); true only when
     * the start is strictly later.
     */
    private boolean isNextPanicBuying(int position){
        long nextDayTime = DateUtils.getNextDateTime();
        long currentTime = timeLineBeans.get(position).getStart_time()*1000L;
        return currentTime > nextDayTime;
    }

    /**
     * item is a page index. Every recorded fragment reporting that page gets its refresh flag set,
     * rather than being reloaded from here.
     */
    public void notifyData(int item) {
        for (int i = 0; i < panicBuyingFragmentList.size(); i++) {
            if (panicBuyingFragmentList.get(i).getFragmentPage() == item) {
                panicBuyingFragmentList.get(i).setIsNeedRefresh(true);
            }
        }
    }

    @Override
    public View getCustomTabView(ViewGroup parent, int position) {
        // Every tab uses the same layout whatever the position. It is inflated without a parent,
        // so no layout params are attached yet.
        return LayoutInflater.from(context).inflate(R.layout.mystrip_tab, null);
    }

    @Override
    public void tabSelected(View tab) {

    }

    @Override
    public void tabUnselected(View tab) {

    }
}
