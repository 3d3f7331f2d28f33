/*
 * Displays one image in the layout's img_show view, loading the address from the fragment's
 * arguments with Glide.
 */
package com.talnelin.mall.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talnelin.mall.R;

/**
 * 查看分享图片的一页，图片地址放在参数 "url" 里
 */
public class ShowImageFragment extends Fragment {

    public static ShowImageFragment getInstance(String imgUrl) {
        ShowImageFragment fragment = new ShowImageFragment();
        Bundle bundle = new Bundle();
        // Keeping the url in the arguments rather than a field lets the system restore it when it
        // recreates the fragment through the no-arg constructor.
        bundle.putString("url", imgUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_image, container, false);
        ImageView img_show = (ImageView) view.findViewById(R.id.img_show);
        // Missing arguments give a null url instead of a NullPointerException.
        String imgUrl = getArguments() == null ? null : getArguments().getString("url");
        // with(this) ties the request to the fragment's lifecycle, so it is paused or cleared as
        // the fragment stops or is destroyed; default_logo covers both loading and failure.
        Glide.with(this)
                .load(imgUrl)
                .placeholder(R.drawable.default_logo)
                .error(R.drawable.default_logo)
                .into(img_show);
        return view;
    }
}
