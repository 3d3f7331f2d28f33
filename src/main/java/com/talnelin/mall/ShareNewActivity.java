/*
 * Builds a share post for one goods item. It fetches share texts and image URLs from the server,
 * shows up to eight images in a three-column grid plus a final entry that holds the goods URL, and
 * lets the user edit the text or pick other text and pictures in two child activities. When the
 * user shares, it saves the images to the gallery and renders the goods URL as a QR code into a
 * layout snapshot. It then sends the images to an explicit activity in package com.tencent.mm
 * through a multiple-image send intent. The fields pictureList, isTwoDimensionalCodeShown,
 * content, newContent and isEditSame carry this state between the callbacks, the result handler
 * and the share path.
 */
package com.talnelin.mall;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talnelin.mall.adapter.SharePitcureAdapter;
import com.talnelin.mall.bean.BaseBean;
import com.talnelin.mall.bean.ShareInfoBaseBean;
import com.talnelin.mall.bean.ShareInfoBean;
import com.talnelin.mall.bean.SharePictureInfoBean;
import com.talnelin.mall.bean.ShareTextInfoBean;
import com.talnelin.mall.bean.ShareUserCreateBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.AdapterUtils;
import com.talnelin.mall.utils.ImageSaveUtil;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.utils.TwoDimensionalCodeUtils;
import com.talnelin.mall.utils.UIResize;
import com.talnelin.mall.utils.Utils;
import com.talnelin.mall.wheel.SwitchButton;
import com.talnelin.mall.widget.ShareWxDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Besides the click handler, each text view and button in the layout is wired here, so a new
 * clickable view needs both a listener registration in initViews and a case in onClick.
 */
public class ShareNewActivity extends BaseAppCompatActivity implements View.OnClickListener{
	/**
	 * Class name of the target activity in package com.tencent.mm, passed as shareType through
	 * downloadImages into shareClick.
	 */
	private final static String WX_SHARE_TO_TIME_LINE_UI="com.tencent.mm.ui.tools.ShareToTimeLineUI";//微信朋友圈分享界面
	private TextView text_ok, text_select_share_picture, text_select_share_text, edit_share_text;
	private EditText edit_share_text_new;
	private ScrollView sc_share;
	private RelativeLayout rl_edit_text;
	private RecyclerView share_picture_recyclerview;
	private SwitchButton switch_add_url;
	private SharePitcureAdapter adapter;
	/**
	 * Entries shown in the grid, and the same list object the adapter holds. When
	 * isTwoDimensionalCodeShown is true, the code treats its last entry as the goods-URL entry for
	 * the QR code, so every loop over images stops at size minus one.
	 */
	private ArrayList<SharePictureInfoBean> pictureList = new ArrayList<>();
	/**
	 * These defaults survive only when the intent carries no extras at all; onCreate overwrites
	 * goods_icon and goodsId whenever extras exist, and goodsUrl is filled in by the server
	 * response.
	 */
	private String goodsUrl = "", goodsId = "83", goods_icon = "http://img3.3lian.com/2013/c2/64/d/65.jpg";
	String share_id;
	private boolean isEditTextViewShown = false;
	/**
	 * content holds the raw text of the chosen or fetched copy, and newContent holds the user's
	 * edit, which is uploaded on share only while non-empty.
	 */
	private String copy_id = "", content = "",  newContent = "";
	/**
	 * isEditSame is true while the shown text is unedited; isTwoDimensionalCodeShown controls
	 * whether the last pictureList entry is treated as the QR entry.
	 */
	private boolean isEditSame = true, isTwoDimensionalCodeShown = true;
	private List<String> selectPictureUrlList = new ArrayList<>();
	private ArrayList<ShareTextInfoBean> textList = new ArrayList<>();
	/**
	 * Every image returned by the server, with isSelected flags. For the first eight it holds the
	 * same bean objects that pictureList holds, so setting a flag in one list shows in the other.
	 */
	private ArrayList<SharePictureInfoBean> allPictureList = new ArrayList<>();
	private RelativeLayout rl_two_dimensional;//整体布局
	private ImageView img_business, img_shop_logo;
	/**
	 * imageCount counts finished image loads for the current share attempt, and imageFiles
	 * collects the saved files found once every load is done. downloadImages resets both.
	 */
	private int imageCount = 0;
	private ArrayList<File> imageFiles = new ArrayList<>();
	private String shareContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_share_new);
		// Read before initViews because the views and the request it starts use share_id,
		// goods_icon and goodsId.
		share_id = getIntent().getStringExtra("share_id");
		if (getIntent().getExtras() != null) {
			goods_icon = getIntent().getExtras().getString("goodsIcon");
			goodsId = getIntent().getExtras().getString("goodsId");
		}
		initViews();
	}

	private void initViews() {
		rl_two_dimensional = (RelativeLayout) findViewById(R.id.rl_two_dimensional);
		UIResize.setRelativeResizeUINew3(rl_two_dimensional, 300, 300);
		img_business = (ImageView) findViewById(R.id.img_business);
		UIResize.setRelativeResizeUINew3(img_business, 300, 300);
		img_shop_logo = (ImageView) findViewById(R.id.img_shop_logo);
		UIResize.setRelativeResizeUINew3(img_shop_logo, 25, 25);
		Glide.with(this).load(goods_icon).placeholder(R.drawable.img_share_logo).error(R.drawable.img_share_logo).centerCrop().into(img_shop_logo);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isEditTextViewShown) {
					Utils.hideSoftKeyBoard(ShareNewActivity.this, edit_share_text_new);
					sc_share.setVisibility(View.VISIBLE);
					rl_edit_text.setVisibility(View.GONE);
					isEditTextViewShown = false;
				} else {
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			}
		});
		rl_edit_text = (RelativeLayout) findViewById(R.id.rl_edit_text);
		// Heights are scaled from design units by the width scale rate, so the editor keeps its
		// proportion on different screen widths.
		rl_edit_text.getLayoutParams().height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 300);
		text_ok = (TextView) findViewById(R.id.text_ok);
		text_ok.setOnClickListener(this);
		edit_share_text_new = (EditText) findViewById(R.id.edit_share_text_new);
		sc_share = (ScrollView) findViewById(R.id.sc_share);
		switch_add_url = (SwitchButton) findViewById(R.id.switch_add_url);
		switch_add_url.setTintColor(getResources().getColor(R.color.background_red));
		// Checked before the listener is attached, so this call does not append the URL; the
		// fetched text gets the URL appended in the success callback instead.
		switch_add_url.setChecked(true);
		switch_add_url.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// This reads the displayed text, which is already plain text, so it is set back as it
				// is and keeps its line breaks.
				String textInfo = edit_share_text.getText().toString();
				if (isChecked) {
					textInfo = textInfo + goodsUrl;
					edit_share_text.setText(textInfo);
				} else {
					// replace removes every occurrence of goodsUrl, including one the user may
					// have typed into the text.
					String textNew = textInfo.replace(goodsUrl, "");
					edit_share_text.setText(textNew);
				}
			}
		});
		text_select_share_picture = (TextView) findViewById(R.id.text_select_share_picture);
		text_select_share_text = (TextView) findViewById(R.id.text_select_share_text);
		text_select_share_text.setOnClickListener(this);
		text_select_share_picture.setOnClickListener(this);
		edit_share_text = (TextView) findViewById(R.id.edit_share_text);
		edit_share_text.getLayoutParams().height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 140);
		edit_share_text.setOnClickListener(this);
		share_picture_recyclerview = (RecyclerView) findViewById(R.id.share_picture_recyclerview);
		// The adapter keeps a reference to pictureList, which is still empty here; entries are
		// added later and shown through notifyDataSetChanged.
		setPictureRecyclerView(share_picture_recyclerview, pictureList);
		getShareTextAndPicture(goodsId);
	}

	private void addPictureData() {
		for (int i = 0; i < 8; i++) {
			SharePictureInfoBean bean = new SharePictureInfoBean();
			bean.setType("1");
			bean.setUrl("http://img3.3lian.com/2013/c2/64/d/65.jpg");
			pictureList.add(bean);
		}
		SharePictureInfoBean bean = new SharePictureInfoBean();
		bean.setType("2");
		bean.setUrl("www.baidu.com");
		pictureList.add(bean);
		int height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 135);
		int span = getSpan(pictureList.size());
		share_picture_recyclerview.getLayoutParams().height = (height + 8) * span;
	}

	private void setPictureRecyclerView(RecyclerView recycler_view, List<SharePictureInfoBean> pictureList) {
		recycler_view.setHasFixedSize(true);
		// The grid has three columns, the same divisor that getSpan uses to work out the rows and
		// set the RecyclerView height.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
		recycler_view.setLayoutManager(gridLayoutManager);

		recycler_view.setItemAnimator(new DefaultItemAnimator());
		adapter = new SharePitcureAdapter(this, pictureList, goods_icon);
		recycler_view.setAdapter(adapter);
	}

	/**
	 * Rounds up size divided by three, which is the number of rows in the three-column grid. For
	 * example, 9 gives 3 and 10 gives 4.
	 */
	private int getSpan(int size) {
		int r = size % 3;
		int d = size / 3;
		if (r != 0) {
			d ++;
		}
		return d;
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

		// Does the same as the toolbar navigation button: it first leaves the text editor if it is
		// open, and only finishes the activity otherwise.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			if(isEditTextViewShown) {
				isEditTextViewShown = false;
				sc_share.setVisibility(View.VISIBLE);
				rl_edit_text.setVisibility(View.GONE);
				Utils.hideSoftKeyBoard(this, edit_share_text_new);
			} else {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

			}
			return true;
		}

		// Other keys, and repeated back events, still go on to the base class.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.text_ok:
				isEditTextViewShown = false;
				sc_share.setVisibility(View.VISIBLE);
				rl_edit_text.setVisibility(View.GONE);
				Utils.hideSoftKeyBoard(this, edit_share_text_new);
				// The edit is compared with content exactly; only a differing text is kept in
				// newContent, which share() uploads through updateShareText.
				String share_text = edit_share_text_new.getText().toString();
				if(share_text.equals(content)) {
					isEditSame = true;
				} else {
					isEditSame = false;
					newContent = share_text;
				}
				if (switch_add_url.isChecked()) {
					// The typed text is plain text and is shown as typed, with the URL appended as
					// the switch listener adds and removes it.
					edit_share_text.setText(share_text + goodsUrl);
				} else {
					edit_share_text.setText(share_text);
				}
				break;
			case R.id.text_select_share_text:
				skipToAnotherShareText();
				break;
			case R.id.edit_share_text:
				isEditTextViewShown = true;
				sc_share.setVisibility(View.GONE);
				rl_edit_text.setVisibility(View.VISIBLE);
				edit_share_text_new.setFocusableInTouchMode(true);
				edit_share_text_new.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// The flag 1 is InputMethodManager.SHOW_IMPLICIT. Focus is requested first so the
				// keyboard attaches to the editor.
				inputManager.showSoftInput(edit_share_text_new, 1);
				// The editor reopens with the last edit (already plain text) if there was one, otherwise
				// with the original text converted from HTML. The cursor goes to the end.
				if (isEditSame) {
					edit_share_text_new.setText(Html.fromHtml(content));
					edit_share_text_new.setSelection(Html.fromHtml(content).length());
				} else {
					edit_share_text_new.setText(newContent);
					edit_share_text_new.setSelection(newContent.length());
				}
				break;
			case R.id.text_select_share_picture:
				skipToAnotherSharePicture();
				break;
			default:
				break;
		}
	}

	public void skipToAnotherShareText() {
		Intent intent = new Intent(this, ShareTextSelectActivity.class);
		intent.putExtra("text_list", textList);
		startActivityForResult(intent, 100);
	}

	public void skipToAnotherSharePicture() {
		Intent intent = new Intent(this, SharePictureSelectActivity.class);
		intent.putExtra("picture_list", allPictureList);
		intent.putExtra("goods_url", goodsUrl);
		intent.putExtra("isTwoDimensionalCodeShown", isTwoDimensionalCodeShown);
		startActivityForResult(intent, 101);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 100 and 101 match those used by skipToAnotherShareText and
		// skipToAnotherSharePicture. A null data, such as after a plain back press in the child,
		// leaves everything unchanged.
		if (requestCode == 100) {
			if (data != null) {
				String text_info = data.getStringExtra("text_info");
				content = text_info;
				// A newly chosen copy discards any earlier edit, so share() no longer uploads the
				// old newContent.
				isEditSame = true;
				newContent = "";
				copy_id = data.getStringExtra("copy_id");
				if (switch_add_url.isChecked()) {
					edit_share_text.setText(Html.fromHtml(text_info) + goodsUrl);
				} else {
					edit_share_text.setText(Html.fromHtml(text_info));
				}
			}
		} else if (requestCode == 101) {
			if (data != null) {
				isTwoDimensionalCodeShown = data.getBooleanExtra("isTwoDimensionalCodeShown", true);
				ArrayList<SharePictureInfoBean> pictureSelectedList = (ArrayList<SharePictureInfoBean>) data.getSerializableExtra("pictureList");
				// Filled in place rather than reassigned, because the adapter still holds this
				// same list object.
				pictureList.clear();
				pictureList.addAll(pictureSelectedList);
				adapter.notifyDataSetChanged();
				// Syncs the selection flags in allPictureList so the picture selector opens next
				// time with the same pictures marked.
				allPictureListOpt(pictureSelectedList);
			}
		}
	}

	/**
	 * Clears every flag and then marks each bean in allPictureList whose URL equals a returned
	 * image URL. For example, with 10 server images and a returned list of three images plus the
	 * QR entry, only those three beans end up selected.
	 */
	private void allPictureListOpt(ArrayList<SharePictureInfoBean> pictureSelectedList) {
		selectPictureUrlList.clear();
		for (SharePictureInfoBean bean : allPictureList) {
			bean.setIsSelected(false);
		}
		// With the QR code shown, the last returned entry is the goods-URL entry and not an image,
		// so it is left out of the URL list.
		if (isTwoDimensionalCodeShown) {
			for (int i = 0; i < pictureSelectedList.size() - 1; i++) {
				String url = pictureSelectedList.get(i).getUrl();
				selectPictureUrlList.add(url);
			}
		} else {
			for (int i = 0; i < pictureSelectedList.size(); i++) {
				String url = pictureSelectedList.get(i).getUrl();
				selectPictureUrlList.add(url);
			}
		}
		for (SharePictureInfoBean bean : allPictureList) {
			String url = bean.getUrl();
			for (String pictureUrl : selectPictureUrlList) {
				if (url.equals(pictureUrl)) {
					bean.setIsSelected(true);
					break;
				}
			}
		}
	}

	private void getShareTextAndPicture(String goods_id) {
		Map<String, String> params = new HashMap<>();
		params.put("goods_id", goods_id);
		params.put("access_token", SPHelper.getAccess_token());
		GsonRequestHelper helper = new GsonRequestHelper(this);
		helper.sendPOSTRequest(ApiDefine.KRAPI_SHARE_TEXT_PICTURE, ShareInfoBaseBean.class, params, true, null);
		helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
			@Override
			public void onSuccess(Object data) {
				ShareInfoBaseBean bean = (ShareInfoBaseBean) data;
				// A ret value of "0" is the only case handled; any other value, like a network
				// error, leaves the screen with empty lists.
				if (bean != null && bean.getRet().equals("0")) {
					ShareInfoBean infoBean = bean.getData();
					if (!TextUtils.isEmpty(share_id)) {
						// The share link is the server's goods URL plus "/" and the user tag. When
						// the activity was opened with a share_id, that id is added as a query
						// parameter.
						goodsUrl = infoBean.getGoodsUrl() + "/" + SPHelper.getUserTag() + "?share_id="+share_id;
					} else {
						goodsUrl = infoBean.getGoodsUrl() + "/" + SPHelper.getUserTag();
					}
					// addAll and the first-copy defaults run once per request, so the text list
					// fills only through this call made from initViews.
					textList.addAll(infoBean.getCopies());
					imagesOpt(infoBean.getImages(), goodsUrl);
					adapter.notifyDataSetChanged();
					if (textList.size() > 0) {
						copy_id = textList.get(0).getId();
						if (!TextUtils.isEmpty(textList.get(0).getContent()))  {
							// The first copy becomes the default text: HTML is converted for
							// display and the URL is appended, while content keeps the raw HTML
							// for comparison and the clipboard.
							edit_share_text.setText(Html.fromHtml(textList.get(0).getContent()) + goodsUrl);
							content = textList.get(0).getContent();
						}
					}
				}
			}
			@Override
			public void onError(VolleyError volleyError) {
			}
		});

	}

	/**
	 * Fills allPictureList with every image and pictureList with at most the first eight, marking
	 * those as selected, then appends one type "2" entry carrying goodsUrl. The grid height is set
	 * to (scaled height + 8) times the row count.
	 */
	private void imagesOpt(List<String> images, String goodsUrl) {
		// Without images the grid holds only the goods-URL entry, which is one row.
		if (images == null) {
			SharePictureInfoBean bean2 = new SharePictureInfoBean();
			bean2.setType("2");
			bean2.setUrl(goodsUrl);
			pictureList.add(bean2);
			int height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 200);
			int span = getSpan(pictureList.size());
			share_picture_recyclerview.getLayoutParams().height = (height + 8) * span;
		} else {
			int size = images.size();
			for (int i = 0; i < size; i++) {
				SharePictureInfoBean bean = new SharePictureInfoBean();
				bean.setIsSelected(false);
				bean.setUrl(images.get(i));
				bean.setType("1");
				allPictureList.add(bean);
			}
			// Example: 10 images give 8 selected entries plus the URL entry, so 9 entries and 3
			// rows; 5 images give 6 entries and 2 rows.
			if (size <= 8) {
				pictureList.addAll(allPictureList);
				for (int i = 0; i < allPictureList.size(); i++) {
					allPictureList.get(i).setIsSelected(true);
				}
			} else {
				for (int i = 0; i < 8; i ++) {
					SharePictureInfoBean bean = allPictureList.get(i);
					bean.setIsSelected(true);
					pictureList.add(bean);
				}
			}
			SharePictureInfoBean bean2 = new SharePictureInfoBean();
			bean2.setType("2");
			bean2.setUrl(goodsUrl);
			pictureList.add(bean2);
			int height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 200);
			int span = getSpan(pictureList.size());
			share_picture_recyclerview.getLayoutParams().height = (height + 8) * span;
		}
	}

	public void share(View view) {
		// Uploads the edit first; updateShareText adds the edited content only while isEditSame is
		// false.
		if (!TextUtils.isEmpty(newContent)) {
			updateShareText(goodsId, copy_id, newContent);
		}
		// Both branches start background loads that save the images to the gallery, so they are
		// usually already on disk when downloadImages checks for them later.
		if (isTwoDimensionalCodeShown) {
			for (int i = 0; i < pictureList.size() - 1; i++) {
				SharePictureInfoBean bean = pictureList.get(i);
				downloadImg(bean.getUrl());
			}
			// The last entry's URL becomes a 300 by 300 QR bitmap. It is placed into img_business
			// before the layout snapshot so the saved image, stored under the goodsId name,
			// contains it.
			Bitmap bitmap = TwoDimensionalCodeUtils.createQRImage(pictureList.get(pictureList.size() - 1).getUrl(), 300, 300);
			img_business.setImageBitmap(bitmap);
			Bitmap bitmapLayout = createViewBitmap(rl_two_dimensional);
			ImageSaveUtil.saveImageToGallery(this, bitmapLayout, goodsId);
		} else {
			for (SharePictureInfoBean bean : pictureList) {
				downloadImg(bean.getUrl());
			}
		}
		// The clipboard receives content, the raw text of the chosen or fetched copy, not the
		// edited newContent or the displayed text with the URL.
		ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData testDt = ClipData.newPlainText("content", content);
		cmb.setPrimaryClip(testDt);
		// The dialog's share button runs the report and the full download-and-share path; the
		// toast branch runs only when no picture entries exist.
		if (pictureList.size() > 0) {
			ShareWxDialog dialog = new ShareWxDialog(this, R.style.CustomDialog);
			dialog.setOnShareClickListener(new ShareWxDialog.OnShareClickListener() {
				@Override
				public void onShareClick() {
					updateShareUser();
					downloadImages(WX_SHARE_TO_TIME_LINE_UI);
				}
			});
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		} else {
			ToastUtils.makeText(this, "请选择分享图片").show();
		}
	}

	public Bitmap createViewBitmap(View view) {
		Bitmap screenshot;
		// The view must already be laid out, because Bitmap.createBitmap throws for a width or
		// height of zero.
		if (view == null) {
			screenshot = null;
		} else {
			screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(screenshot);
			// Shifting by the negative scroll offsets draws the visible part of a scrolled view at
			// the bitmap origin.
			c.translate(-view.getScrollX(), -view.getScrollY());
			view.draw(c);
		}
		return  screenshot;
	}

	private void updateShareText(String goods_id, String copy_id, String content) {
		Map<String, String> params = new HashMap<>();
		params.put("goods_id", goods_id);
		params.put("copy_id", copy_id);
		// content and user_id are sent only for a real edit; otherwise the request carries just
		// the goods, copy and token fields.
		if(!isEditSame) {
			params.put("content", content);
			params.put("user_id", SPHelper.getUid());
		}
		params.put("access_token", SPHelper.getAccess_token());
		GsonRequestHelper helper = new GsonRequestHelper(this);
		// The listener ignores both outcomes, so a failed upload does not stop or change the
		// share.
		helper.sendPOSTRequest(ApiDefine.KRAPI_UPDATE_SHARE_TEXT, BaseBean.class, params, false, null);
		helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
			@Override
			public void onSuccess(Object data) {
			}
			@Override
			public void onError(VolleyError volleyError) {
			}
		});
	}

	private void downloadImg(String url) {
		// RGB_565 uses two bytes per pixel instead of four, halving bitmap memory; disk caching
		// lets the later loads in getShareImage reuse the downloaded file.
		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoader.getInstance().loadImage(url, null, displayImageOptions, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// The gallery file name is derived from the image URL, the same name that
				// getShareImage and changeDownloadState later look up.
				String fileName = ImageSaveUtil.getFileName(imageUri);
				ImageSaveUtil.saveImageToGallery(ShareNewActivity.this, loadedImage, fileName);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}

	private void downloadImages(final String shareType) {
		ToastUtils.makeText(this, "正在加载数据，请稍候！").show();
		// Reset before any load starts, because getShareImage can call changeDownloadState
		// synchronously for files that already exist.
		imageCount = 0;
		imageFiles.clear();
		if (isTwoDimensionalCodeShown) {
			// If the only entry is the goods-URL entry, there are no images to wait for, so the
			// share goes out at once with just the QR image.
			if (pictureList.size() > 1) {
				for (int i = 0; i < pictureList.size() - 1; i++) {
					getShareImage(pictureList.get(i).getUrl(), shareType);
				}
			} else {
				shareClick(shareType);
			}
		} else {
			for (SharePictureInfoBean bean : pictureList) {
				getShareImage(bean.getUrl(), shareType);
			}
		}
	}

	//获取图片
	private File getShareImage(String url, final String shareType) {
		final String fileName = ImageSaveUtil.getFileName(url);
		File file = null;
		// An existing file counts as done right away; otherwise the load counts as done on
		// failure, completion or cancel, so the counter reaches its target whatever the outcome.
		if (ImageSaveUtil.isFileExists(fileName)) {
			changeDownloadState(shareType);
		} else {
			ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					changeDownloadState(shareType);
				}
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					ImageSaveUtil.saveImageToGallery(ShareNewActivity.this, loadedImage, fileName);
					changeDownloadState(shareType);
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					changeDownloadState(shareType);
				}
			});
		}
		return file;
	}

	private void changeDownloadState(final String shareType) {
		// Synchronized because the completion callbacks and the synchronous calls for existing
		// files both increment the shared counter and fill the shared file list.
		synchronized (this) {
			imageCount++;
			if (isTwoDimensionalCodeShown) {
				// The target is the number of image entries. For example, four entries with the QR
				// code shown means three images, so the share fires on the third call.
				if (imageCount >= pictureList.size() - 1) {
					for (int i = 0; i < pictureList.size() - 1; i++) {
						String fileName = ImageSaveUtil.getFileName(pictureList.get(i).getUrl());
						if (ImageSaveUtil.isFileExists(fileName)) {
							// Only images whose file exists are shared; the path uses the same
							// derived name with ".jpg" under DCIM/Camera on external storage.
							String path = Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + fileName + ".jpg";
							File file = new File(path);
							imageFiles.add(file);
						}
					}
					System.out.println("file size:"+imageFiles.size());
					// If none of the images were saved, a toast is shown and nothing is sent.
					if (imageFiles.size()>0) {
						shareClick(imageFiles, shareType);
					} else {
						ToastUtils.makeText(this, "图片加载失败，请重试。").show();
					}
				}
			} else {
				if (imageCount >= pictureList.size()) {
					for (int i = 0; i < pictureList.size(); i++) {
						String fileName = ImageSaveUtil.getFileName(pictureList.get(i).getUrl());
						if (ImageSaveUtil.isFileExists(fileName)) {
							String path = Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + fileName + ".jpg";
							File file = new File(path);
							imageFiles.add(file);
						}
					}
					System.out.println("file size:"+imageFiles.size());
					if (imageFiles.size()>0) {
						shareClick(imageFiles, shareType);
					} else {
						ToastUtils.makeText(this, "图片加载失败，请重试。").show();
					}
				}
			}
		}
	}

	//检测应用是否安装
	private boolean isPkgInstalled(String pkgName) {
		PackageInfo packageInfo = null;
		try {
			// PackageManager throws NameNotFoundException for a package that is not installed,
			// which this method turns into false.
			packageInfo = getPackageManager().getPackageInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		return packageInfo != null;
	}

	public void shareClick(ArrayList<File> file, String shareType) {
		ToastUtils.makeText(this, "进入微信").show();
		// Checking the package first avoids starting an explicit component that does not exist.
		if (!isPkgInstalled("com.tencent.mm")) {
			ToastUtils.makeText(this, "您还未安装微信").show();
		} else {
			Intent intent = new Intent();
			// The explicit component means the intent goes only to the shareType class in package
			// com.tencent.mm, with no chooser.
			ComponentName comp = new ComponentName("com.tencent.mm", shareType);
			intent.setComponent(comp);
			intent.setAction(Intent.ACTION_SEND_MULTIPLE);
			intent.setType("image/*");
			// The displayed text is used here, so it includes the goods URL whenever the switch
			// has appended it.
			shareContext = edit_share_text.getText().toString();
			intent.putExtra("Kdescription", shareContext);
			ArrayList<Uri> imageUris = new ArrayList<>();
			for (File f : file) {
				// Files are passed as file URIs built straight from the paths collected in
				// changeDownloadState.
				imageUris.add(Uri.fromFile(f));
			}
			//分享二维码
			if (isTwoDimensionalCodeShown) {
				// The QR layout is rendered and saved again under goodsId and is added last, only
				// if that file exists afterward.
				Bitmap bitMap = createViewBitmap(rl_two_dimensional);
				ImageSaveUtil.saveImageToGallery(this, bitMap, goodsId);
				if (ImageSaveUtil.isFileExists(goodsId)) {
					String path = Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + goodsId + ".jpg";
					File f = new File(path);
					Uri u = Uri.fromFile(f);
					imageUris.add(u);
				}
			}
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
			startActivity(intent);
		}
	}

	//分享
	public void shareClick(String shareType) {
		ToastUtils.makeText(this, "进入微信").show();
		if (!isPkgInstalled("com.tencent.mm")) {
			ToastUtils.makeText(this, "您还未安装微信").show();
		} else {
			Intent intent = new Intent();
			ComponentName comp = new ComponentName("com.tencent.mm", shareType);
			intent.setComponent(comp);
			intent.setAction(Intent.ACTION_SEND_MULTIPLE);
			intent.setType("image/*");
			shareContext = edit_share_text.getText().toString();
			intent.putExtra("Kdescription", shareContext);
			// No downloaded images are added here; when isTwoDimensionalCodeShown is false the
			// stream list stays empty.
			ArrayList<Uri> imageUris = new ArrayList<>();

			//分享二维码
			if (isTwoDimensionalCodeShown) {
				Bitmap bitMap = createViewBitmap(rl_two_dimensional);
				ImageSaveUtil.saveImageToGallery(this, bitMap, goodsId);
				if (ImageSaveUtil.isFileExists(goodsId)) {
					String path = Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + goodsId + ".jpg";
					File file = new File(path);
					Uri uri = Uri.fromFile(file);
					imageUris.add(uri);
				}
			}
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
			startActivity(intent);
		}
	}
	/**
	 * 上报当前用户对该商品的分享
	 */
	private void updateShareUser() {
		// No response listener is set, so the outcome of this report is not handled.
		GsonRequestHelper helper = new GsonRequestHelper(this);
		Map<String, String> params = new HashMap<>();
		params.put("access_token", SPHelper.getAccess_token());
		params.put("goods_id", goodsId);
		helper.sendPOSTRequest(ApiDefine.KRAPI_GOODS_SHARE_CREATE, ShareUserCreateBean.class, params, false, null);
	}


}
