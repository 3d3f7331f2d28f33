/*
 * Shows a personal-center page: a header with avatar, name, icons and three counts, above a menu
 * list, all filled from a PersonalCenterBean. onCreateView inflates and binds the layout once,
 * reuses it afterwards, and runs init to set up listeners, sizes, the JSON cache, Gson and the
 * presenter. onResume asks the presenter for data when the device is online, and the presenter
 * answers through getPesonalMenu or onError. A successful answer is saved as JSON and then
 * rendered. When offline with nothing shown yet, the cached JSON is rendered instead.
 * showErrorNetWork hides the header and list behind an error view, and tapping that view retries
 * the request.
 */
package com.talnelin.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talnelin.mall.NewProfitActivity;
import com.talnelin.mall.PersonalInfoActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.SettingActivity;
import com.talnelin.mall.ShareCodeActivity;
import com.talnelin.mall.UrlWebViewActivity;
import com.talnelin.mall.adapter.PersonalMenuAdapter;
import com.talnelin.mall.bean.PersonalCenterBean;
import com.talnelin.mall.bean.UserInfoBaseBean;
import com.talnelin.mall.cache.PersonalCenterCache;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.net.ConfigManager;
import com.talnelin.mall.presenter.PersonCenterNewFragmentP;
import com.talnelin.mall.utils.AdapterUtils;
import com.talnelin.mall.utils.CheckNetWorkUtils;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.UIResize;
import com.talnelin.mall.utils.UrlJumpUtils;
import com.talnelin.mall.view.PersonCenterNewFragmentV;
import com.talnelin.mall.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PersonalCenterNewFragment extends Fragment implements
		View.OnClickListener , PersonCenterNewFragmentV{

	@BindView(R.id.setting_icon)
	ImageView setting_icon;
	@BindView(R.id.two_dimensional_icon)
	ImageView two_dimensional_icon;
	@BindView(R.id.img_personal_icon)
	CircleImageView img_personal_icon;
	@BindView(R.id.user_share_num)
	TextView user_share_num;
	@BindView(R.id.user_all_profit)
	TextView user_all_profit;
	@BindView(R.id.user_children_num)
	TextView user_children_num;
	@BindView(R.id.profit_view)
	LinearLayout profit_view;
	@BindView(R.id.user_children_view)
	LinearLayout user_children_view;
	@BindView(R.id.share_num_view)
	LinearLayout share_num_view;

	@BindView(R.id.tv_personal_name)
	TextView tv_personal_name;
	@BindView(R.id.img_personal_edit)
	ImageView img_personal_edit;
	@BindView(R.id.personalMenuRecyclerView) RecyclerView personalMenuRecyclerView;
	private UserInfoBaseBean userInfoBean;
	/**
	 * This starts empty and is replaced by the bean's block list on each successful render. The
	 * same list is handed to the menu adapter.
	 */
	private List<PersonalCenterBean.PersonalBlock> block = new ArrayList<>();
	@BindView(R.id.personal_top_view) LinearLayout personal_top_view;
	private View fragmentView;
	private PersonalMenuAdapter menuAdapter;
	private PersonalCenterCache cache;
	private Gson gson;
	/**
	 * This becomes true once a bean with ret 0 has been rendered. While it is true, an offline
	 * resume leaves the displayed page as it is instead of reloading the cache.
	 */
	private boolean isShow;
	/**
	 * This stays null until the first error. A ViewStub can be inflated only once, so the inflated
	 * view is kept here for later errors.
	 */
	private View network_error_view;
	private PersonCenterNewFragmentP personCenterNewFragmentP;
	/**
	 * This is passed to the presenter with each request and becomes false after the first
	 * successful response.
	 */
	private boolean isShowPersonalDialog = true;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		if (fragmentView == null) {
			// fragmentView survives while the fragment instance lives, so inflation, binding and
			// init run only on the first onCreateView call.
			fragmentView = inflater.inflate(R.layout.personal_center, container, false);
			ButterKnife.bind(this, fragmentView);
			init();
		}
		// The view is reused, so detach it from any previous parent
		ViewGroup parent = (ViewGroup) fragmentView.getParent();
		// The reused view may still be attached to an earlier container, and Android throws if a
		// view with a parent is added to another one.
		if (parent != null) {
			parent.removeView(fragmentView);
		} else {
			// The event is recorded only when the view had no parent, which includes its first
			// creation.
			IncidentRecordUtils.recordIncidentNew(getActivity(), "1",
					"9");
		}
		return fragmentView ;
	}

	private void setMenuRecyclerView(final RecyclerView recycler_view,
									 final List<PersonalCenterBean.PersonalBlock> block) {
		// A fixed size lets the RecyclerView skip re-measuring itself when its adapter contents
		// change.
		recycler_view.setHasFixedSize(true);
		// use a linear layout manager
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				getActivity());
		recycler_view.setLayoutManager(linearLayoutManager);
		recycler_view.setItemAnimator(new DefaultItemAnimator());

	}

	private void init() {
		setMenuRecyclerView(personalMenuRecyclerView, block);
		// Bottom padding comes from AdapterUtils.getImageHeight with the stored width scale rate
		// and 75. The side padding is zeroed and the top padding is kept.
		int bottomRecyclerPadding = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 75);
		personalMenuRecyclerView.setPadding(0,personalMenuRecyclerView.getPaddingTop(),0,bottomRecyclerPadding);

		// Only these three views route through onClick(View). The QR icon and the three count
		// panels get their own listeners in setPersonalCenter.
		img_personal_icon.setOnClickListener(this);
		img_personal_edit.setOnClickListener(this);
		setting_icon.setOnClickListener(this);
		UIResize.setLinearResizeUINew3(img_personal_icon, 94, 94);
		UIResize.setLinearResizeUI(setting_icon,40,40);
		UIResize.setLinearResizeUI(two_dimensional_icon,40,40);
		cache = new PersonalCenterCache(getActivity());
		gson = new GsonBuilder().create();
		personCenterNewFragmentP = new PersonCenterNewFragmentP(getActivity());
		// Attaching registers this fragment as the presenter's view, so results come back through
		// getPesonalMenu(PersonalCenterBean) or onError.
		personCenterNewFragmentP.attachView(this);
	}

	private void getPesonalMenu(){
		personCenterNewFragmentP.getPesonalMenu(isShowPersonalDialog);

	}

	private void setPersonalCenter(PersonalCenterBean bean){
		// When ret is non-zero, nothing is rendered, isShow is unchanged and no error view
		// appears.
		if(bean.ret==0) {
			isShow = true;
			block = bean.data.block;
			for (int i=0;i<block.size();i++) {
				// Only "user-info" blocks fill the header, but every block, that one included,
				// goes to the adapter. If a block has two items, the second item's avatar, name
				// and counts are the ones left showing.
				if (block.get(i).type.equals("user-info")) {
					List<PersonalCenterBean.PersonalMenuItemBean> items = block.get(i).items;
					for(final PersonalCenterBean.PersonalMenuItemBean personalBean : items) {
						Glide.with(getActivity()).load(personalBean.avatar).into(img_personal_icon);
						tv_personal_name.setText(personalBean.nickname);
						Glide.with(getActivity()).load(personalBean.set_ico).into(setting_icon);
						Glide.with(getActivity()).load(personalBean.qr_ico).into(two_dimensional_icon);
						// Listeners are set again on every render, replacing the previous ones.
						two_dimensional_icon.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(), ShareCodeActivity.class);
								String pShopUrl = ApiDefine.KRAPI_SHARE_CODE + SPHelper.getUserTag();
								intent.putExtra("shopUrl", pShopUrl);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								getActivity().startActivity(intent);
								getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							}
						});
						// String concatenation hands setText text rather than a number. TextView
						// would read an int as a resource id.
						user_share_num.setText(personalBean.share_num+"");
						user_all_profit.setText(personalBean.money);
						user_children_num.setText(personalBean.children_num+"");
						profit_view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								skipToMyProfit();
							}
						});
						user_children_view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								skipToFriend();
							}
						});
						share_num_view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// personalBean is final, so each listener keeps the item it was
								// created for.
								UrlJumpUtils.urlJump(getActivity(),personalBean.share_num_url);
							}
						});
					}
				}
			}
			menuAdapter = new PersonalMenuAdapter(getActivity(), block);
			personalMenuRecyclerView.setAdapter(menuAdapter);
		}
	}
	
	
	private void skipToPersonalInfo(){
		IncidentRecordUtils.recordIncidentNew(getActivity(), "2",
				"9.1.1");
		Intent intent_p = new Intent(getActivity(),
				PersonalInfoActivity.class);
		intent_p.putExtra("userInfoBean", userInfoBean);
		// The result returns to onActivityResult, which tests only the result code.
		startActivityForResult(intent_p, 2000);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public String getPageUrl() {
		return "http://m.sample-shop.example/mine";
	}
	@Override
	public void onResume() {
		super.onResume();

		// The host activity's intent gets this page's URL under "page_url" on every resume.
		getActivity().getIntent().putExtra("page_url",getPageUrl());
		ConfigManager.ADD_PERSONAL_COIN_NUM = 0;
		boolean isconnect = CheckNetWorkUtils.isNetworkConnected(getActivity());
		// When online, the fragment always refetches, even if a page is already shown. When
		// offline, it falls back to the cache only before anything has been rendered.
		if(isconnect){
			getPesonalMenu();
		}else if(!isShow && cache != null && gson != null){
			PersonalCenterBean bean = gson.fromJson(cache.getPersonalCenterJson(), PersonalCenterBean.class);
			// If the cached JSON parses to null, the error view replaces the page.
			if(bean!=null){
				setPersonalCenter(bean);
			}else{
				showErrorNetWork();
			}

		}
		IncidentRecordUtils.recordIncidentNew(getActivity(), "4",
				"14");

	};
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_personal_icon:
			skipToPersonalInfo();
			break;

		case R.id.rl_person_base_info:
			skipToPersonalInfo();
			break;

		case R.id.img_personal_edit:
			skipToPersonalInfo();
			break;
		case R.id.setting_icon:
			skipToSetting();
			break;
		default:
			break;
		}
	}

	private void skipToSetting() {
		Intent intent = new Intent(getActivity(),SettingActivity.class);
		getActivity().startActivity(intent);
	    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}


	public void skipToMyProfit() {
		IncidentRecordUtils.recordIncidentNew(getActivity(), "2",
				"27");
		Intent intent = new Intent(getActivity(), NewProfitActivity.class);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out2);
	}

	private void skipToFriend() {
		IncidentRecordUtils.recordIncidentNew(getActivity(), "2",
				"9.7.1");
		Intent intent = new Intent(getActivity(), UrlWebViewActivity.class);
		intent.putExtra("url", ApiDefine.KRAPI_EARN_MEMBER);
		intent.putExtra("title", getResources().getString(R.string.person_my_friend));
		startActivity(intent);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This assumes that a result code of 2001 comes with an extras bundle holding "nickname".
		if (resultCode == 2001) {
			String nickname = data.getExtras().getString("nickname");
			tv_personal_name.setText(nickname);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (personCenterNewFragmentP != null) {
			// This pairs with the attachView call in init.
			personCenterNewFragmentP.detachView();
		}
	}

	@Override
	public void getPesonalMenu(PersonalCenterBean personalCenterBean) {
		// A successful response first undoes showErrorNetWork by hiding the error view and showing
		// the header and list again.
		if (network_error_view != null
				&& network_error_view.getVisibility() == View.VISIBLE) {
			network_error_view.setVisibility(View.GONE);
		}
		if (personal_top_view!=null&&personalMenuRecyclerView!=null&&personal_top_view.getVisibility()==View.GONE
				&&personalMenuRecyclerView.getVisibility()==View.GONE){
			personal_top_view.setVisibility(View.VISIBLE);
			personalMenuRecyclerView.setVisibility(View.VISIBLE);
		}
		// The response is saved before it is rendered, so a later offline resume can rebuild the
		// page from it. Clearing the dialog flag means later requests pass false to the presenter.
		if(cache!=null && gson !=null && personalCenterBean!=null) {
			isShowPersonalDialog = false;
			cache.savePersonalCenterJson(gson.toJson(personalCenterBean));
			setPersonalCenter(personalCenterBean);
		}
		}


	@Override
	public void onError(String error, String tag) {
		// Every error shows the same view, whatever its message or tag.
		showErrorNetWork();
	}

	private void showErrorNetWork() {
		if (network_error_view == null) {
			// Inflating replaces the stub in the hierarchy, so this lookup works only once. After
			// that the stored view is just made visible.
			ViewStub discoverViewStub = (ViewStub) fragmentView.findViewById(R.id.network_error_view);
			network_error_view = discoverViewStub.inflate();
			network_error_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A retry hides only the error view. The header and list stay hidden until a
					// successful response makes them visible.
					network_error_view.setVisibility(View.GONE);
					getPesonalMenu();
				}
			});
		} else {
			network_error_view.setVisibility(View.VISIBLE);
		}
		// Both branches end with the header and menu hidden.
		personal_top_view.setVisibility(View.GONE);
		personalMenuRecyclerView.setVisibility(View.GONE);
	}
}
