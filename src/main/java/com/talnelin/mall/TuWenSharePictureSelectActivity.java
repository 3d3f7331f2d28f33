/*
 * Lets the user choose which of the pictures passed in the "picture_list" extra go into a share,
 * shown in a four-column grid where a tap toggles selection and a zoom action opens the picture in
 * a dialog. A switch adds one extra code image to the count, and the total of selected pictures
 * plus that image is capped at nine. selectedNum, isTwoDimensionalCodeShown and isHasNinePictures
 * are shared state: showSelectedPictureNums recomputes them after every toggle, and
 * onCheckedChanged adjusts them when the switch flips. Saving returns the selected URLs and the
 * switch state with result code 101.
 */
package com.talnelin.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talnelin.mall.adapter.ShareSelectPitcureAdapter;
import com.talnelin.mall.bean.SharePictureInfoBean;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.utils.UIResize;
import com.talnelin.mall.wheel.SwitchButton;
import com.talnelin.mall.widget.ShowShareImageDialog;

import java.util.ArrayList;
import java.util.List;

public class TuWenSharePictureSelectActivity extends BaseAppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private List<SharePictureInfoBean> pictureList = new ArrayList<>();
    private RecyclerView share_pictures_recyclerview;
    private ShareSelectPitcureAdapter adapter;
    private TextView text_picture_num;
    private SwitchButton switch_add_two_dimensional_code;
    private Button btn_save;
    private String goodsUrl;
    /**
     * Whether the code image counts toward the total; onCreate overwrites this from the intent,
     * defaulting to true when the extra is absent.
     */
    private boolean isTwoDimensionalCodeShown = false;//默认开关是关闭状态
    /**
     * Becomes true once selectedNum reaches 9; while true, pictureSelectOpt refuses new selections
     * and onCheckedChanged refuses to turn the code image on.
     */
    private boolean isHasNinePictures = false;
    /**
     * Count shown to the user: selected pictures, plus one when the code image is on. It stays 1
     * if no list was passed, because nothing recomputes it.
     */
    private int selectedNum = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuwen_view_share_picture);
        text_picture_num = (TextView) this.findViewById(R.id.text_picture_num);
        TextView tv_check_hint = (TextView) this.findViewById(R.id.tv_check_hint);
        tv_check_hint.setVisibility(View.GONE);
        switch_add_two_dimensional_code = (SwitchButton) this.findViewById(R.id.switch_add_two_dimensional_code);
        // Unchecked before the listener is attached, so this call triggers no onCheckedChanged.
        switch_add_two_dimensional_code.setChecked(false);
        switch_add_two_dimensional_code.setVisibility(View.GONE);

        switch_add_two_dimensional_code.setTintColor(getResources().getColor(R.color.background_red));
        switch_add_two_dimensional_code.setOnCheckedChangeListener(this);

        btn_save = (Button) this.findViewById(R.id.btn_save);
        UIResize.setLinearResizeUINew3(btn_save,200,70);
        btn_save.setOnClickListener(this);
        goodsUrl = getIntent().getStringExtra("goods_url");
        isTwoDimensionalCodeShown = getIntent().getBooleanExtra("isTwoDimensionalCodeShown",true);

        // Counts are computed only when a list arrives; with a null extra the grid is empty and
        // text_picture_num is left unset.
        ArrayList<SharePictureInfoBean> images = (ArrayList<SharePictureInfoBean>) getIntent().getSerializableExtra("picture_list");
        if(images!=null){
            pictureList.addAll(images);
            showSelectedPictureNumsFirst();
        }
        share_pictures_recyclerview = (RecyclerView) findViewById(R.id.share_pictures_recyclerview);
        // The adapter gets the same list instance as the field, so bean changes in
        // pictureSelectOpt show after notifyDataSetChanged.
        setPictureRecyclerView(share_pictures_recyclerview,pictureList);
    }

    private void addPictureData() {
        for (int i = 0; i < 11; i++) {
            SharePictureInfoBean bean = new SharePictureInfoBean();
            bean.setType("1");
            bean.setUrl("http://img3.3lian.com/2013/c2/64/d/65.jpg");
            bean.setIsSelected(false);
            pictureList.add(bean);
        }
    }

    /**
     * 设置图片列表
     *
     * @param recycler_view
     */
    private void setPictureRecyclerView(RecyclerView recycler_view,final  List<SharePictureInfoBean> pictureList) {
        {
            recycler_view.setHasFixedSize(true);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this,4);
            recycler_view.setLayoutManager(gridLayoutManager);
            recycler_view.setItemAnimator(new DefaultItemAnimator());

            adapter = new ShareSelectPitcureAdapter(this,pictureList);
            adapter.setOnPictureSelectedListener(new ShareSelectPitcureAdapter.OnPictureSelectedListener() {
                @Override
                public void onSelect(int position) {
                   pictureSelectOpt(position);
                }

                @Override
                public void onZoomIn(int position) {
                    String url = pictureList.get(position).getUrl();
                    ShowShareImageDialog dialog = new ShowShareImageDialog(TuWenSharePictureSelectActivity.this,R.style.CustomDialog,url);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            });
            recycler_view.setAdapter(adapter);
        }
    }

    /**
     * Deselecting is always allowed, but selecting is allowed only while under the limit. For
     * example, with the code image on and 8 pictures selected, selectedNum is 9, so tapping a
     * ninth picture only shows a toast.
     */
    private void pictureSelectOpt(int position) {
        SharePictureInfoBean bean = pictureList.get(position);
        boolean isSelected = bean.isSelected();
        if(!isSelected) {
            if(!isHasNinePictures) {
                bean.setIsSelected(isSelected ? false : true);
                // The bean is mutated in place; set() stores the same object back before the grid
                // is redrawn.
                pictureList.set(position, bean);
                adapter.notifyDataSetChanged();
                showSelectedPictureNums();
            }else{
                ToastUtils.makeText(this,getResources().getString(R.string.share_has_eight_picurue)).show();
            }
        }else {
            bean.setIsSelected(isSelected ? false : true);
            pictureList.set(position, bean);
            adapter.notifyDataSetChanged();
            showSelectedPictureNums();
        }
    }

    /**
     * Recounts from the whole list instead of adding or subtracting one, so the total stays
     * correct after any toggle.
     */
    private void showSelectedPictureNums() {
            int i = 0;
            for(SharePictureInfoBean bean:pictureList){
                if(bean.isSelected()){
                   i++;
                }
            }
        if(isTwoDimensionalCodeShown){
            selectedNum = i+1;
        }else{
            selectedNum = i;
        }
        // At 9 the limit flag is set. With the code image off, the switch is disabled so turning
        // it on cannot push the total to 10, and a toast tells the user.
        if(selectedNum<9){
            isHasNinePictures = false;
            switch_add_two_dimensional_code.setEnabled(true);
        }else{
            isHasNinePictures = true;
            if(!isTwoDimensionalCodeShown) {
                switch_add_two_dimensional_code.setEnabled(false);
                ToastUtils.makeText(this, getResources().getString(R.string.share_has_nine_picurue)).show();
            }
        }

        text_picture_num.setText(selectedNum+getResources().getString(R.string.share_num));
    }

    /**
     * Same count and limit rules as showSelectedPictureNums, but without the toast, and it also
     * sets the switch to match the incoming flag; it runs once from onCreate.
     */
    private void showSelectedPictureNumsFirst() {
        int i = 0;
        for(SharePictureInfoBean bean:pictureList){
            if(bean.isSelected()){
                i++;
            }
        }
        if(isTwoDimensionalCodeShown){
            selectedNum = i+1;
        }else{
            selectedNum = i;
        }
        if(selectedNum<9){
            isHasNinePictures = false;
            switch_add_two_dimensional_code.setEnabled(true);
        }else{
            isHasNinePictures = true;
            if(!isTwoDimensionalCodeShown) {
                switch_add_two_dimensional_code.setEnabled(false);
            }
        }

        text_picture_num.setText(selectedNum+getResources().getString(R.string.share_num));
        // The listener is already attached here, so setChecked calls onCheckedChanged, which does
        // nothing because the flag already matches.
        if(isTwoDimensionalCodeShown){
            switch_add_two_dimensional_code.setChecked(true);
        }else{
            switch_add_two_dimensional_code.setChecked(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first, non-repeated back press finishes with the slide-out animation; the event
        // still goes on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_save://保存按钮
              savePictures();
                break;
            default:
                break;
        }
    }

    private void savePictures() {
        ArrayList<SharePictureInfoBean> pictureSelectedList = new ArrayList<>();
        ArrayList<String> pictureSelectListUrl = new ArrayList<>();
        // Only the URLs of selected pictures go into the result; the caller learns whether the
        // code image was chosen from the boolean extra.
        for(SharePictureInfoBean bean:pictureList){
            if(bean.isSelected()){
                pictureSelectListUrl.add(bean.getUrl());
            }
        }

        if(isTwoDimensionalCodeShown) {
            SharePictureInfoBean bean = new SharePictureInfoBean();
            bean.setType("2");
            bean.setUrl(goodsUrl);
            pictureSelectedList.add(bean);
        }

        Intent intent = new Intent();
        intent.putExtra("pictureList", pictureSelectListUrl);
        intent.putExtra("isTwoDimensionalCodeShown", isTwoDimensionalCodeShown);
        setResult(101, intent);
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Turning the switch on adds one only if the code image was off and the limit isn't reached;
     * for example, 8 becomes 9 and sets the limit flag. Turning it off subtracts one and clears
     * the limit, since the total is then below 9.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            if(!isTwoDimensionalCodeShown&& !isHasNinePictures){
                isTwoDimensionalCodeShown = true;
                selectedNum++;
                text_picture_num.setText(selectedNum+getResources().getString(R.string.share_num));

                if(selectedNum==9){
                    isHasNinePictures = true;
                }
            }
        }else{
            // Guards against unchecking when the flag is already false, which would otherwise
            // decrement the count twice.
            if(isTwoDimensionalCodeShown){
                isTwoDimensionalCodeShown = false;
                selectedNum = selectedNum-1;
                text_picture_num.setText(selectedNum+getResources().getString(R.string.share_num));
                if(isHasNinePictures){
                    isHasNinePictures = false;
                }
            }

        }
    }
}
