package com.talnelin.mall.jobs;

import android.content.Intent;
import android.view.View;

import com.talnelin.mall.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class Job04TabsTest extends JobSupport {

    static View tab(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", index);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get().getWindow().getDecorView();
    }

    @Test
    public void sight() {
        View root = tab(2);
        try { waitFor(() -> JobsA.texts(root).contains("耳机怎么选")); } finally { System.out.println("SHOWN2: " + JobsA.texts(root)); dbg(root); }
    }

    static void dbg(View root) {
        com.talnelin.mall.MainActivity main = (com.talnelin.mall.MainActivity) ((android.view.ViewGroup) root).findViewById(android.R.id.content).getContext(); if (!(main instanceof com.talnelin.mall.MainActivity)) return;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            System.out.println("F " + f);
            for (String n : new String[]{"blocks", "refreshLayout", "sightRecyclerView", "isLoadingMore", "pagination"}) {
                try { java.lang.reflect.Field fi = f.getClass().getDeclaredField(n); fi.setAccessible(true); Object o = fi.get(f);
                    System.out.println(" " + n + " " + o + (o instanceof View ? " vis=" + ((View) o).getVisibility() : "")); } catch (Exception e) { System.out.println(e); }
            }
        }
    }
    @Test
    public void cate() {
        View root = tab(1);
        try { waitFor(() -> JobsA.texts(root).contains("数码")); } finally { System.out.println("SHOWN1: " + JobsA.texts(root)); }
    }

    @Test
    public void cart() {
        JobsA.logIn();
        View root = tab(3);
        try { waitFor(() -> JobsA.texts(root).contains("蓝牙耳机")); } finally { System.out.println("SHOWN3: " + JobsA.texts(root)); }
    }
}
