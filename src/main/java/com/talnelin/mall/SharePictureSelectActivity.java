/*
 * Grid screen for choosing share pictures, counting an optional QR code entry as one picture
 * toward a limit of nine. It starts from the "picture_list", "goods_url" and
 * "isTwoDimensionalCodeShown" extras. selectedNum and isHasNinePictures are shared state,
 * recomputed from the list by the two count methods and adjusted by one in onCheckedChanged when
 * the switch toggles. Saving returns the chosen pictures, plus a type "2" entry for the QR code
 * when it is on, under result code 101.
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

/**
 * 图片选择界面
 */
public class SharePictureSelectActivity extends BaseAppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

	private TextView text_picture_num;

	private SwitchButton switch_add_two_dimensional_code;

	private Button btn_save;

	private String goodsUrl;
	
	private RecyclerView share_pictures_recyclerview;

	private List<SharePictureInfoBean> pictureList = new ArrayList<SharePictureInfoBean>();
	
	private ShareSelectPitcureAdapter adapter;
	
	/**
	 * 是否添加二维码
	 */
	private boolean isTwoDimensionalCodeShown = true;

	// 已选满九张图
	private boolean isHasNinePictures = false;

	/**
	 * Chosen pictures plus one when the QR code is on, for example 3 pictures with the QR code
	 * gives 4.
	 */
	private int selectedNum = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.view_share_picture);

		text_picture_num = (TextView) findViewById(R.id.text_picture_num);

		switch_add_two_dimensional_code = (SwitchButton) findViewById(R.id.switch_add_two_dimensional_code);

		switch_add_two_dimensional_code.setChecked(true);
		switch_add_two_dimensional_code.setTintColor(getResources().getColor(R.color.background_red));
		switch_add_two_dimensional_code.setOnCheckedChangeListener(this);

		btn_save = (Button) findViewById(R.id.btn_save);

		UIResize.setLinearResizeUINew3(btn_save, 140, 50);

		btn_save.setOnClickListener(this);
		
		goodsUrl = getIntent().getStringExtra("goods_url");

		isTwoDimensionalCodeShown = getIntent().getBooleanExtra("isTwoDimensionalCodeShown", true);

		ArrayList<SharePictureInfoBean> tempPictureList = (ArrayList<SharePictureInfoBean>)getIntent().getSerializableExtra("picture_list");

		// When the extra is missing, the list stays empty and the count label is not set here.
		if (tempPictureList != null) {

			pictureList.addAll(tempPictureList);

			showSelectedPictureNumsFirst();
		}

		share_pictures_recyclerview = (RecyclerView) findViewById(R.id.share_pictures_recyclerview);
		
		setPictureRecyclerView(share_pictures_recyclerview, pictureList);
	}
	
	private void addPictureData() {
		for (int i = 0; i < 11; i++) {
			SharePictureInfoBean info = new SharePictureInfoBean();
			info.setType("1");
			info.setUrl("http://img3.3lian.com/2013/c2/64/d/65.jpg");
			info.setIsSelected(false);
			
			pictureList.add(info);
		}
		
	}

	/**
	 * 设置图片网格列表
	 */

	private void setPictureRecyclerView(RecyclerView recycler_view, final List<SharePictureInfoBean> pictureList) {
		recycler_view.setHasFixedSize(true);
		// Four columns. The selection and zoom callbacks index into the same list the adapter
		// shows.
		GridLayoutManager g = new GridLayoutManager(this, 4);
		recycler_view.setLayoutManager(g);
		recycler_view.setItemAnimator(new DefaultItemAnimator());
		adapter = new ShareSelectPitcureAdapter(this, pictureList);
		adapter.setOnPictureSelectedListener(new ShareSelectPitcureAdapter.OnPictureSelectedListener() {

			@Override
			public void onSelect(int position) {

				pictureSelectOpt(position);

			}

			@Override
			public void onZoomIn(int position) {

				SharePictureInfoBean entity = pictureList.get(position);

				String data = entity.getUrl();

				// Shows the tapped picture's URL in a dialog that closes on a touch outside it.
				ShowShareImageDialog showProductDialog = new ShowShareImageDialog(SharePictureSelectActivity.this, R.style.CustomDialog, data);

				showProductDialog.setCanceledOnTouchOutside(true);
				showProductDialog.show();
			}
		});
		recycler_view.setAdapter(adapter);
	}

	private void pictureSelectOpt(int position) {

		SharePictureInfoBean entity = pictureList.get(position);

		boolean isSelected = entity.isSelected();

		// Deselecting is always allowed; selecting is refused with a toast once the limit flag is
		// set. For example, with the QR code on and 8 pictures chosen, selectedNum is 9, so a
		// ninth picture is refused.
		if (!isSelected) {

			if (!isHasNinePictures) {

				entity.setIsSelected(isSelected ? false : true);
				
				pictureList.set(position, entity);

				adapter.notifyDataSetChanged();

				showSelectedPictureNums();
			}else {
				ToastUtils.makeText(this, getResources().getString(R.string.share_has_eight_picurue)).show();
			}
		}else {
			entity.setIsSelected(isSelected ? false : true);
			
			pictureList.set(position, entity);
			
			adapter.notifyDataSetChanged();
			
			showSelectedPictureNums();
		}
	}

	/**
	 * 显示选择的图片数量
	 */
	private void showSelectedPictureNums() {

		int tempSelectNum = 0;

		for (SharePictureInfoBean entity : pictureList) {
			if (entity.isSelected()) {
				tempSelectNum++;
			}
		}

		// The count is rebuilt from the list, not adjusted, so it matches the list after each
		// toggle.
		if (isTwoDimensionalCodeShown) {
			selectedNum = tempSelectNum + 1;
		}else {
			selectedNum = tempSelectNum;
		}


		// At 9 or more with the QR code off, the switch is disabled because turning it on would
		// raise the count to 10. With the QR code on, the switch stays usable so the user can free
		// a slot by turning it off.
		if (selectedNum < 9) {

			isHasNinePictures = false;

			switch_add_two_dimensional_code.setEnabled(true);

		}else {
			isHasNinePictures = true;

			if (!isTwoDimensionalCodeShown) {
				switch_add_two_dimensional_code.setEnabled(false);

				ToastUtils.makeText(this, getResources().getString(R.string.share_has_nine_picurue)).show();
			}
		}

		text_picture_num.setText(selectedNum + getResources().getString(R.string.share_num));
	}

	/**
	 * 首次进入显示图片数量
	 */
	private void showSelectedPictureNumsFirst() {

		int tempSelectNum = 0;

		for (SharePictureInfoBean entity : pictureList) {
			if (entity.isSelected()) {
				tempSelectNum++;
			}
		}

		if (isTwoDimensionalCodeShown) {
			selectedNum = tempSelectNum + 1;
		}else {
			selectedNum = tempSelectNum;
		}

		if (selectedNum < 9) {

			isHasNinePictures = false;

			switch_add_two_dimensional_code.setEnabled(true);

		}else {
			isHasNinePictures = true;

			if (!isTwoDimensionalCodeShown) {
				switch_add_two_dimensional_code.setEnabled(false);
			}
		}
		
		text_picture_num.setText(selectedNum + getResources().getString(R.string.share_num));
		
		if (isTwoDimensionalCodeShown) {
			switch_add_two_dimensional_code.setChecked(true);
		}else {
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

		// Closes with the slide animation only on the first back press event, then still passes
		// the key to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {

			finish();

			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_save:

			savePictures();
			break;

		default:
			break;
		}
	}

	/**
	 * 保存选择的图片
	 */
	private void savePictures() {

		// Chosen pictures keep their list order; the QR code entry, which carries goods_url, is
		// always last.
		List<SharePictureInfoBean> pictureSelectedList = new ArrayList<SharePictureInfoBean>();

		for (SharePictureInfoBean entity : pictureList) {

			if (entity.isSelected()) {
				pictureSelectedList.add(entity);
			}
		}
		
		if (isTwoDimensionalCodeShown) {
			// 添加二维码
			SharePictureInfoBean entity = new SharePictureInfoBean();
			entity.setType("2");
			entity.setUrl(goodsUrl);
			
			pictureSelectedList.add(entity);
		}

		Intent intent = new Intent();
		intent.putExtra("pictureList", (ArrayList)pictureSelectedList);
		intent.putExtra("isTwoDimensionalCodeShown", isTwoDimensionalCodeShown);
		// The caller reads "pictureList" and "isTwoDimensionalCodeShown" from the result data sent
		// with code 101.
		setResult(101, intent);
		
		finish();

		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Adjusts the count by one instead of recounting. Turning the QR code on is ignored when
		// it is already on or the limit flag is set. For example, with 8 pictures chosen and the
		// QR code off, turning it on gives 9 and sets the flag. Turning it off drops the count by
		// one and always clears the flag.
		if (isChecked) {

			if (!isTwoDimensionalCodeShown && !isHasNinePictures) {

				isTwoDimensionalCodeShown = true;

				// 添加
				selectedNum++;

				text_picture_num.setText(selectedNum + getResources().getString(R.string.share_num));

				if (selectedNum == 9) {

					isHasNinePictures = true;
				}

			}else {
				return;
			}
		}else {

			if (isTwoDimensionalCodeShown) {

				isTwoDimensionalCodeShown = false;

				// 减少
				selectedNum--;

				text_picture_num.setText(selectedNum + getResources().getString(R.string.share_num));

				if (isHasNinePictures) {
					isHasNinePictures = false;
				}
			}else {
				return;
			}
		}
	}
}
