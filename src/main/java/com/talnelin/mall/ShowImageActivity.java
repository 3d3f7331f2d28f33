/*
 * Works the same way as the goods image pager and uses its layout, but pages over a serialized
 * list of ShareSourceInfoBean with ShowImageFragmentAdapter. The list read in onCreate is shared
 * by the adapter and the label, so an absent extra becomes an empty list.
 */
package com.talnelin.mall;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.talnelin.mall.adapter.ShowImageFragmentAdapter;
import com.talnelin.mall.bean.ShareSourceInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享素材原图：左右翻看 "imgUrls"，从第 "imgIndex" 张开始，底部显示 当前/总数
 */
public class ShowImageActivity extends BaseAppCompatActivity {

    private List<ShareSourceInfoBean> imgUrls;
    private TextView indexView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_goods_image);
        // getSerializableExtra returns null when the key is absent; the cast is unchecked, hence
        // the suppressed warning.
        imgUrls = (List<ShareSourceInfoBean>) getIntent().getSerializableExtra("imgUrls");
        if (imgUrls == null) {
            imgUrls = new ArrayList<>();
        }
        int index = getIntent().getIntExtra("imgIndex", 0);
        ViewPager viewPager = (ViewPager) findViewById(R.id.goods_image_pager);
        indexView = (TextView) findViewById(R.id.tv_image_index);
        viewPager.setAdapter(new ShowImageFragmentAdapter(getSupportFragmentManager(), imgUrls));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // An out-of-range imgIndex falls back to 0; for example, imgIndex 4 with 4 images opens at
        // 1/4.
        if (index < 0 || index >= imgUrls.size()) {
            index = 0;
        }
        viewPager.setCurrentItem(index, false);
        // Set by hand because the jump may fire no page-change event.
        showIndex(index);
    }

    private void showIndex(int position) {
        indexView.setText(imgUrls.isEmpty() ? "" : (position + 1) + "/" + imgUrls.size());
    }

    @Override
    public void onBackPressed() {
        finish();
        // Closes with no exit animation.
        overridePendingTransition(0, 0);
    }
}
