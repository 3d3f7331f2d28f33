package com.talnelin.mall.jobs;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talnelin.mall.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Job02HomeCardsTest extends JobSupport {

    @Test
    public void theHomeTabShowsTheServersCategoriesAndCards() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        android.view.View root = main.getWindow().getDecorView();
        try { waitFor(() -> JobsAViews.texts(root).contains("蓝牙耳机")); } finally { System.out.println("SHOWN: " + JobsAViews.texts(root)); dbg(main); }
    }
    static void dbg(MainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            System.out.println("F " + f);
            try { java.lang.reflect.Method m = f.getClass().getDeclaredMethod("setDiscoverCateData", com.talnelin.mall.bean.DiscoverBean.class); m.setAccessible(true);
                m.invoke(f, new com.google.gson.Gson().fromJson("{\"ret\":0,\"data\":{\"block\":[{\"type\":\"card-cate\",\"items\":[{\"id\":\"1\",\"title\":\"推荐\",\"name\":\"推荐\",\"type\":0}]}],\"msg\":\"\"}}", com.talnelin.mall.bean.DiscoverBean.class));
            } catch (java.lang.reflect.InvocationTargetException e) { e.getCause().printStackTrace(System.out); } catch (Exception e) { System.out.println(e); }
            for (String n : new String[]{"items", "indicator", "viewPager", "discoverPagerAdapter", "network_error_view"}) {
                try { java.lang.reflect.Field fi = f.getClass().getDeclaredField(n); fi.setAccessible(true); Object o = fi.get(f);
                    System.out.println(" " + n + " " + o + (o instanceof android.view.View ? " vis=" + ((android.view.View) o).getVisibility() : "")); } catch (Exception e) { System.out.println(e); }
            }
        }
    }
}