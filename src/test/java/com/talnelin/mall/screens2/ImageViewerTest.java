/*
 * Opens ShowGoodsImageActivity and ShowImageActivity with image lists in their intent extras, then
 * reads the pager's page count, its current item and the index label. The label is one-based
 * "position/total". The image addresses are only counted; nothing here checks that images load.
 */
package com.talnelin.mall.screens2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnelin.mall.R;
import com.talnelin.mall.ShowGoodsImageActivity;
import com.talnelin.mall.ShowImageActivity;
import com.talnelin.mall.bean.ShareSourceInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/** The goods and share-material image viewers page through the images they are given. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

    private static String index(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_image_index)).getText().toString();
    }

    private static ViewPager pager(Activity a) {
        // Both viewers use the same pager id, so this helper serves both tests.
        return (ViewPager) a.findViewById(R.id.goods_image_pager);
    }

    @Test
    public void goodsImagesStartAtTheTappedOneAndPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowGoodsImageActivity.class)
                .putExtra("id", 1)
                .putStringArrayListExtra("images", new ArrayList<>(Arrays.asList("http://127.0.0.1:1/a.png",
                        "http://127.0.0.1:1/b.png", "http://127.0.0.1:1/c.png")));
        ShowGoodsImageActivity a = Robolectric.buildActivity(ShowGoodsImageActivity.class, intent).setup().get();
        assertEquals(3, pager(a).getAdapter().getCount());
        // Extra "id" 1 selects the second image, so the pager's current item is 1 while the label
        // shows "2/3".
        assertEquals(1, pager(a).getCurrentItem());
        assertEquals("2/3", index(a));

        // setCurrentItem without a delay updates the label at once: item 2 shows "3/3".
        pager(a).setCurrentItem(2);
        assertEquals("3/3", index(a));
    }

    @Test
    public void anIndexOutsideTheListShowsTheFirstImage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowGoodsImageActivity.class)
                .putExtra("id", 5)
                .putStringArrayListExtra("images", new ArrayList<>(Arrays.asList("http://127.0.0.1:1/a.png",
                        "http://127.0.0.1:1/b.png")));
        ShowGoodsImageActivity a = Robolectric.buildActivity(ShowGoodsImageActivity.class, intent).setup().get();
        // Index 5 with only two images is out of range, so the viewer starts at item 0 and shows
        // "1/2".
        assertEquals(0, pager(a).getCurrentItem());
        assertEquals("1/2", index(a));
    }

    @Test
    public void shareImagesStartAtImgIndexAndPage() {
        // The TypeToken lets Gson build an ArrayList of beans, with only img set on each one.
        ArrayList<ShareSourceInfoBean> imgs = new Gson().fromJson(
                "[{\"img\":\"http://127.0.0.1:1/1.png\"},{\"img\":\"http://127.0.0.1:1/2.png\"}]",
                new TypeToken<ArrayList<ShareSourceInfoBean>>() { }.getType());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowImageActivity.class)
                .putExtra("imgUrls", (Serializable) imgs)
                .putExtra("imgIndex", 1);
        ShowImageActivity a = Robolectric.buildActivity(ShowImageActivity.class, intent).setup().get();
        assertEquals(2, pager(a).getAdapter().getCount());
        // imgIndex 1 of two images shows "2/2".
        assertEquals("2/2", index(a));

        pager(a).setCurrentItem(0);
        assertEquals("1/2", index(a));
    }
}
