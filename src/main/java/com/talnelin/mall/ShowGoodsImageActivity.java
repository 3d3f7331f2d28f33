/*
 * Shows the image strings from the intent in a swipeable full-screen pager, one GoodsImageFragment
 * per page, with a "current/total" label. onCreate reads the list, installs an adapter over the
 * images field and a page listener that refreshes the label, then clamps the start index and jumps
 * there without animation. The label is also set by hand after the jump, so it is right even when
 * no page-change event fires.
 */
package com.talnelin.mall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.talnelin.mall.fragment.GoodsImageFragment;

import java.util.ArrayList;

/**
 * 商品大图：左右翻看 "images"，从第 "id" 张开始，底部显示 当前/总数
 */
public class ShowGoodsImageActivity extends BaseAppCompatActivity {

    private ArrayList<String> images;
    private TextView indexView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_goods_image);
        // The adapter and showIndex read this field on every call, so a missing extra becomes an
        // empty list instead of null.
        images = getIntent().getStringArrayListExtra("images");
        if (images == null) {
            images = new ArrayList<>();
        }
        int index = getIntent().getIntExtra("id", 0);
        ViewPager viewPager = (ViewPager) findViewById(R.id.goods_image_pager);
        indexView = (TextView) findViewById(R.id.tv_image_index);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Pages are created on demand, and FragmentStatePagerAdapter may drop off-screen
                // fragments and ask again, so each call builds a fresh fragment for the image at
                // that position.
                return GoodsImageFragment.newInstance(images.get(position));
            }

            @Override
            public int getCount() {
                return images.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // An out-of-range start falls back to the first image; for example, id 5 with 3 images
        // opens at 1/3.
        if (index < 0 || index >= images.size()) {
            index = 0;
        }
        viewPager.setCurrentItem(index, false);
        showIndex(index);
    }

    private void showIndex(int position) {
        // Positions are zero-based, so the third of five pages shows "3/5"; an empty list shows
        // nothing.
        indexView.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }

    @Override
    public void onBackPressed() {
        finish();
        // Runs right after finish so the screen closes with no exit animation.
        overridePendingTransition(0, 0);
    }
}
