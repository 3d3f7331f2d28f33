/*
 * Displays one goods image that Glide loads from a URL passed as an argument. newInstance stores
 * the URL in the arguments bundle. onCreateView reads the URL, loads it with the default logo as
 * both placeholder and error image, and caches the view for reuse. When the page stops being
 * visible to the user, the image view's init is called.
 */
package com.talnelin.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.talnelin.mall.R;
import com.talnelin.mall.widget.ResizableImageView;

public class GoodsImageFragment extends Fragment {
    public static GoodsImageFragment newInstance(String img) {
        GoodsImageFragment goodsImageFragment = new GoodsImageFragment();
        Bundle bundle = new Bundle();
        // The framework keeps arguments across fragment recreation, so the URL is stored here
        // rather than in a field.
        bundle.putString("url", img);
        goodsImageFragment.setArguments(bundle);

        return goodsImageFragment;
    }

    private View fragmentView;
    //图片地址
    private String imgUrl;

    private ResizableImageView goodsImage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Loading happens only once; later calls return the cached view after detaching it from
        // its old parent.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.goods_image_fragment, container, false);
            imgUrl = getArguments().getString("url");

            goodsImage = (ResizableImageView) fragmentView.findViewById(R.id.goodsImage);
            Glide.with(this)
                    .load(imgUrl)
                    .placeholder(R.drawable.default_logo)
                    .error(R.drawable.default_logo)
                    .into(goodsImage);
        }
        ViewGroup viewGroup = (ViewGroup) fragmentView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(fragmentView);
        }
        return fragmentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check skips this when the hint arrives before onCreateView has run.
        if (!isVisibleToUser && goodsImage != null)
            goodsImage.init();
    }
}
