/*
 * Shows a bottom-anchored share sheet over this activity and lets a cached per-scene configuration
 * decide which share buttons appear. The sheet has two button rows, each wrapped in a container
 * that stays hidden until at least one of its buttons is visible. Cached JSON is parsed into scene
 * entries whose 0 flags hide individual buttons. Each button click is passed to a share method of
 * the base activity. Cancelling the sheet also finishes the activity.
 */
package com.talnelin.mall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.talnelin.mall.bean.NineGridBean;
import com.talnelin.mall.bean.NineGridDataBean;
import com.talnelin.mall.bean.ResponseBean;
import com.talnelin.mall.bean.WebInfoBean;
import com.talnelin.mall.cache.NineGridCache;

public class ShareCommonActivity extends ShareHelperActivity {

	/**
	 * The one share sheet. It is cleared after a cancel or on destroy so it is not closed twice.
	 */
	private Dialog dialog;
	/**
	 * The two Layouts are the button rows. The two Views are their wrappers, which start hidden.
	 */
	private LinearLayout firstLayout, secondLayout, firstView, secondView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initDialog must run before initShareMenu, because the menu code reads the row and
		// wrapper fields that initDialog assigns.
		init();
		initDialog();
		initShareMenu();
	}

	/**
	 * Requires an Activity context, because the cast on the next lines fails for any other
	 * Context. The result comes back under request code 1200.
	 */
	public static void share(Context context, WebInfoBean webInfoBean,
			String pageUrl) {
		Intent intent = new Intent(context, ShareCommonActivity.class);
		intent.putExtra("shareBean", webInfoBean);
		intent.putExtra("pageUrl", pageUrl);
		((Activity) context).startActivityForResult(intent, 1200);
		((Activity) context).overridePendingTransition(0, 0);
	}

	private void initDialog() {
		dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
		View view = LayoutInflater.from(this).inflate(
				R.layout.share_common, null);
		firstLayout = (LinearLayout) view.findViewById(R.id.firstLayout);
		secondLayout = (LinearLayout) view.findViewById(R.id.secondLayout);
		firstView = (LinearLayout) view.findViewById(R.id.firstView);
		// Both wrappers stay hidden until initShareMenu finds a visible child in their row.
		firstView.setVisibility(View.GONE);
		secondView = (LinearLayout) view.findViewById(R.id.secondView);
		secondView.setVisibility(View.GONE);
		dialog.setContentView(view);

		// The sheet spans the full width and takes only the height its content needs.
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.BOTTOM);

		// Cancelling the sheet, by the back key, an outside touch or the cancel button, also ends
		// the activity, so no empty screen is left behind.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.cancel();
				finish();
			}
		});
		dialog.show();

	}

	private void initShareMenu() {
		NineGridCache nineGridCache = new NineGridCache(MallApp.getInstance());
		String nineGridCacheData = nineGridCache.getNineGrid();
		// With no cached config, or with JSON that fails to parse (the exception is swallowed),
		// every button keeps the visibility set in the layout.
		if (!TextUtils.isEmpty(nineGridCacheData)) {
			try {
				Gson gson = new GsonBuilder().create();
				ResponseBean<NineGridDataBean> nineGridDataBeanResponseBean = gson.fromJson(
						nineGridCacheData,
						new TypeToken<ResponseBean<NineGridDataBean>>() {
						}.getType());
				if (nineGridDataBeanResponseBean != null) {
					NineGridDataBean nineGridDataBean = nineGridDataBeanResponseBean.data;
					if (nineGridDataBean != null) {
						setShareMenu(getNineGridBean(nineGridDataBean,
								webInfoBean.scene));
					}
				}

			} catch (Exception e) {
			}
		}

		// Reveals a row's wrapper once any button in that row is visible. This runs whether or not
		// the config was applied.
		for (int i = 0; i < firstLayout.getChildCount(); i++) {
			if (firstLayout.getChildAt(i).getVisibility() == View.VISIBLE) {
				firstView.setVisibility(View.VISIBLE);
				break;
			}
		}

		for (int i = 0; i < secondLayout.getChildCount(); i++) {
			if (secondLayout.getChildAt(i).getVisibility() == View.VISIBLE) {
				secondView.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	/**
	 * Picks the config entry whose key matches the scene string. An unknown scene returns null,
	 * and setShareMenu then changes nothing.
	 */
	private NineGridBean getNineGridBean(NineGridDataBean nineGridDataBean,
			String scene) {
		NineGridBean nineGridBean;
		switch (scene) {
		case "defaults":
			nineGridBean = nineGridDataBean.defaults;
			break;

		case "store":
			nineGridBean = nineGridDataBean.store;
			break;

		case "goods":
			nineGridBean = nineGridDataBean.goods;
			break;

		case "note":
			nineGridBean = nineGridDataBean.note;
			break;

		case "order":
			nineGridBean = nineGridDataBean.order;
			break;

		case "activity":
			nineGridBean = nineGridDataBean.activity;
			break;

		case "oneyuan":
			nineGridBean = nineGridDataBean.oneyuan;
			break;

		case "groupbuy":
			nineGridBean = nineGridDataBean.groupbuy;
			break;

		case "invitation":
			nineGridBean = nineGridDataBean.invitation;
			break;

		case "article":
			nineGridBean = nineGridDataBean.article;
			break;

		case "coupon":
			nineGridBean = nineGridDataBean.coupon;
			break;

		case "groupbuy_list":
			nineGridBean = nineGridDataBean.groupbuylist;
			break;

		case "featured_museum":
			nineGridBean = nineGridDataBean.featuredmuseum;
			break;

		case "jdbuy":
			nineGridBean = nineGridDataBean.jdbuy;
			break;

		case "liuliangbao":
			nineGridBean = nineGridDataBean.liuliangbao;
			break;

		case "share_man":
			nineGridBean = nineGridDataBean.share_man;
			break;

		case "redEnvelopes":
			nineGridBean = nineGridDataBean.redEnvelopes;
			break;

		case "cpa":
			nineGridBean = nineGridDataBean.cpa;
			break;

		case "hot_share":
			nineGridBean = nineGridDataBean.hot_share;
			break;

		case "wuliubaobei":
			nineGridBean = nineGridDataBean.wuliubaobei;
			break;

		case "enjoy_with_friends":
			nineGridBean = nineGridDataBean.enjoy_with_friends;
			break;

		default:
			nineGridBean = null;
			break;
		}

		return nineGridBean;
	}

	private void setShareMenu(NineGridBean nineGridBean) {
		if (nineGridBean != null) {
			// A flag of exactly 0 hides the button at a fixed child index, and any other value
			// leaves it as it is. For example, poster=0, image_text=1, copy=0 leaves only child 1
			// of the first row visible, so firstView is shown.
			if (nineGridBean.poster == 0) {
				firstLayout.getChildAt(0).setVisibility(View.GONE);
			}
			if (nineGridBean.image_text == 0) {
				firstLayout.getChildAt(1).setVisibility(View.GONE);
			}
			if (nineGridBean.copy == 0) {
				firstLayout.getChildAt(2).setVisibility(View.GONE);
			}

			// The second row's indexes 0 to 4 map to wechat, moment, qq, qzone and weibo in turn,
			// so reordering that row's children changes which flag hides which button.
			if (nineGridBean.wechat == 0) {
				secondLayout.getChildAt(0).setVisibility(View.GONE);
			}
			if (nineGridBean.moment == 0) {
				secondLayout.getChildAt(1).setVisibility(View.GONE);
			}
			if (nineGridBean.qq == 0) {
				secondLayout.getChildAt(2).setVisibility(View.GONE);
			}
			if (nineGridBean.qzone == 0) {
				secondLayout.getChildAt(3).setVisibility(View.GONE);
			}
			if (nineGridBean.weibo == 0) {
				secondLayout.getChildAt(4).setVisibility(View.GONE);
			}

			for (int i = 0; i < firstLayout.getChildCount(); i++) {
				if (firstLayout.getChildAt(i).getVisibility() == View.VISIBLE) {
					firstView.setVisibility(View.VISIBLE);
					break;
				}
			}

			for (int i = 0; i < secondLayout.getChildCount(); i++) {
				if (secondLayout.getChildAt(i).getVisibility() == View.VISIBLE) {
					secondView.setVisibility(View.VISIBLE);
					break;
				}
			}
		}
	}

	public void viewClick(View view) {
		switch (view.getId()) {
		case R.id.cancelView:
			// cancel() fires the cancel listener, which finishes the activity. Setting the field
			// to null then skips the dismiss at the end of this method.
			if (dialog != null) {
				dialog.cancel();
				dialog = null;
			}
			break;

		case R.id.haibaoView:
			shareHaibao();
			break;

		case R.id.tuwenView:
			shareImageAndText();
			break;

		case R.id.copyView:
			shareCopy();
			break;

		case R.id.weixinView:
			shareWeixin();
			break;

		case R.id.wxCircleView:
			shareWeixinCircle();
			break;

		case R.id.qqView:
			shareQQ();
			break;

		case R.id.qzoneView:
			shareQzone();
			break;

		case R.id.sinaView:
			shareSina();
			break;

		default:
			break;
		}

		// dismiss() does not fire the cancel listener, so after a share action the activity stays
		// open while the share continues.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Dismissing here keeps the sheet's window from outliving its activity.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
