/*
 * Shows orders in a RecyclerView as one flat list in which each order is a store row, its product
 * rows and a bottom row, followed by one loading footer. getItemViewType reads each
 * OrderItemBean's itemType, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * passes the item at that position to the holder. The bottom row's buttons start cancel, delete,
 * confirm and buy-again requests through RetrofitInit on an io thread with results on the main
 * thread. The cancel and delete results edit the shared orderItems list in place and refresh the
 * list. Paying is handed to PayCallBack. The Context is held weakly and is cast to OrderActivity
 * in places, so the adapter must be created with that activity.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.talnelin.mall.OrderActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.adapter.holder.LoadingHolder;
import com.talnelin.mall.bean.BuyAgainBean;
import com.talnelin.mall.bean.OrderDeleteBean;
import com.talnelin.mall.bean.OrderEntity;
import com.talnelin.mall.bean.OrderItemBean;
import com.talnelin.mall.bean.PayMentEntity;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.retrofit.RetrofitInit;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.utils.UrlJumpUtils;
import com.talnelin.mall.widget.SquareImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderAdapter extends RecyclerView.Adapter {
	/**
	 * Every context.get() call in this class assumes the activity is still alive while rows are
	 * bound or requests return.
	 */
	private WeakReference<Context> context;
	private int total;

	private List<PayMentEntity> payments;
	private List<OrderEntity> orders;

	public PayCallBack payCallBack;

	/**
	 * Receives the order id when a bottom row's pay button is tapped; payOrder calls it directly,
	 * so setPayCallBack must run before that.
	 */
	public interface PayCallBack {
		void back(int orderId);
	}

	/**
	 * These three view type ids must match the itemType values stored in OrderItemBean.
	 */
	private static final int ORDER_ITEM_STORE = 0;
	private static final int ORDER_ITEM_PRODUCT = 1;
	private static final int ORDER_ITEM_BOTTOM = 2;
	/**
	 * This is the caller's own list; cancleOrder and deleteOrder change its contents in place.
	 */
	private List<OrderItemBean> orderItems;
	private boolean isLastLoad;

	public OrderAdapter(Context context, int total, List<PayMentEntity> payments, List<OrderItemBean> orderItems, boolean isLastLoad) {
		this.context = new WeakReference<>(context);
		this.total = total;
		this.payments = payments;
		this.orderItems = orderItems;
		this.isLastLoad = isLastLoad;
	}

	/**
	 * Swaps in new list references and redraws every row, so holders rebind from the new data.
	 */
	public void updateData(List<PayMentEntity> payments, List<OrderItemBean> orderItems, boolean isLastLoad) {
		this.payments = payments;
		this.orderItems = orderItems;
		this.isLastLoad = isLastLoad;
		notifyDataSetChanged();
	}

	private int ORDER_VIEW = 1;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		View itemView = null;
		if (viewType == ORDER_ITEM_STORE) {
			itemView = LayoutInflater.from(context.get()).inflate(R.layout.orderlist_item_store, parent, false);
			holder = new OrderStoreHolder(itemView);
		} else if (viewType == ORDER_ITEM_PRODUCT) {
			itemView = LayoutInflater.from(context.get()).inflate(R.layout.order_goods_item, parent, false);
			holder = new OrderProductHolder(itemView);
		} else if (viewType == ORDER_ITEM_BOTTOM) {
			itemView = LayoutInflater.from(context.get()).inflate(R.layout.orderlist_item_bottom, parent, false);
			holder = new OrderBottomHolder(itemView);
		} else {
			// Unlike the other branches, the footer inflates from the parent's context.
			itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_holder, parent, false);
			holder = new LoadingHolder(itemView);

		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof OrderStoreHolder) {
			final OrderStoreHolder h = (OrderStoreHolder) holder;
			h.setData(orderItems.get(position));
		} else if (holder instanceof OrderProductHolder) {
			OrderProductHolder s = (OrderProductHolder) holder;
			// The order id and link come from the same item's product, which the product holder
			// uses for its share and tap actions.
			s.setData(orderItems.get(position), orderItems.get(position).product.order_id, orderItems.get(position).product.order_url);
		} else if (holder instanceof OrderBottomHolder) {
			OrderBottomHolder bottomHolder = (OrderBottomHolder) holder;
			bottomHolder.setData(orderItems.get(position));
		} else if (holder instanceof LoadingHolder) {
			LoadingHolder r = (LoadingHolder) holder;
			r.setData(isLastLoad);
		}
	}

	@Override
	public int getItemCount() {
		// One extra position holds the loading footer, so an empty list still shows one row.
		return orderItems.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions at or beyond the list size keep -1, as do items with an unknown itemType, and
		// both become loading footers. With 3 items, positions 0 to 2 take their itemType and
		// position 3 returns -1.
		int type = -1;
		if (position < orderItems.size()) {
			switch (orderItems.get(position).itemType) {
				case ORDER_ITEM_STORE:
					type = ORDER_ITEM_STORE;
					break;
				case ORDER_ITEM_PRODUCT:
					type = ORDER_ITEM_PRODUCT;
					break;
				case ORDER_ITEM_BOTTOM:
					type = ORDER_ITEM_BOTTOM;
					break;
				default:
					break;
			}
		}
		return type;
	}

	public void setPayCallBack(PayCallBack payCallBack) {
		this.payCallBack = payCallBack;
	}

	public class OrderStoreHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.store_img)
		ImageView store_img;
		@BindView(R.id.store_name)
		TextView store_name;
		@BindView(R.id.store_view)
		LinearLayout store_view;
		@BindView(R.id.order_state)
		TextView order_state;

		public OrderStoreHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		/**
		 * The listener is set again on every bind so that a recycled holder opens the current
		 * store's url.
		 */
		public void setData(final OrderItemBean orderItems) {
			store_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IncidentRecordUtils.recordIncidentNew(context.get(), "2", "124.6.1");
					UrlJumpUtils.urlJump(context.get(), orderItems.store.url);
				}
			});
			Glide.with(context.get()).load(orderItems.store.image).into(store_img);
			store_name.setText(orderItems.store.name);
			order_state.setText(orderItems.store.status_name);
		}
	}

	public class OrderProductHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.order_goods_img)
		SquareImageView order_goods_img;
		@BindView(R.id.goods_name)
		TextView goods_name;
		@BindView(R.id.goods_size)
		TextView goods_size;
		@BindView(R.id.single_goods_num)
		TextView single_goods_num;
		@BindView(R.id.single_goods_price)
		TextView single_goods_price;
		@BindView(R.id.order_share_btn)
		TextView order_share_btn;
		@BindView(R.id.order_share_with_friends)
		TextView order_share_with_friends;
		@BindView(R.id.order_item)
		LinearLayout order_item;
		@BindView(R.id.goods_line)
		View goods_line;

		public OrderProductHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			//设置顾客好友的图标
			Drawable orderDrawable = context.get().getResources().getDrawable(R.drawable.share_normal);
			orderDrawable.setBounds(0,0,50,50);
			order_share_btn.setCompoundDrawables(orderDrawable,null,null,null);
			order_share_with_friends.setCompoundDrawables(orderDrawable,null,null,null);

		}

		public void setData(final OrderItemBean products, final int order_id, final String order_url) {
			Glide.with(context.get()).load(products.product.image).into(order_goods_img);
			goods_name.setText(products.product.name);
			// An empty attribute description shows the placeholder "无" (none) in its place.
			if (TextUtils.isEmpty(products.product.attr_desc)) {
				goods_size.setText("无");
			} else {
				goods_size.setText(products.product.attr_desc);
			}
			single_goods_num.setText(context.get().getResources().getString(R.string.order_single_goods_num, products.product.count));
			// Concatenating with "" turns the numeric price into text.
			single_goods_price.setText("" + products.product.price);
			// The divider is hidden under the last product of an order and shown otherwise, which
			// resets recycled holders.
			if (products.product.isLast) {
				goods_line.setVisibility(View.GONE);
			} else {
				goods_line.setVisibility(View.VISIBLE);
			}
			// The friends button replaces the share button only when the product has group pricing
			// and both its text and url are non-empty; in every other case the share button is
			// shown.
			if (products.product.isGoodGroupPriceGoods && !TextUtils.isEmpty(products.product.enjoy_with_friends_text)
					&& !TextUtils.isEmpty(products.product.enjoy_with_friends_url)){//展示顾客好友的按钮，隐藏分享按钮
				order_share_with_friends.setText(products.product.enjoy_with_friends_text);
				if (!TextUtils.isEmpty(products.product.enjoy_with_friends_url)){
					order_share_with_friends.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							UrlJumpUtils.urlJump(context.get(),products.product.enjoy_with_friends_url);
						}
					});

				}
				order_share_with_friends.setVisibility(View.VISIBLE);
				order_share_btn.setVisibility(View.GONE);
			}else {
				order_share_with_friends.setVisibility(View.GONE);
				order_share_btn.setVisibility(View.VISIBLE);
			}
			// The share tap records an incident and then calls the adapter's shareOrder, which
			// opens the product's share_url only after the server returns ret 0.
			order_share_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IncidentRecordUtils.recordIncidentNew(context.get(), "12", "124.6.2");
					shareOrder(order_id, products.product.share_url);
				}
			});
			order_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IncidentRecordUtils.recordIncidentNew(context.get(), "2", "124.6.8");
					UrlJumpUtils.urlJump(context.get(), order_url);
				}
			});
		}
	}

	/**
	 * The footer of one order shows its item count, its amount and the action buttons allowed by
	 * the order's status.
	 */
	public class OrderBottomHolder extends RecyclerView.ViewHolder implements OrderActivity.OnPaySuccessListener {
		@BindView(R.id.goodsNum)
		TextView goodsNum;
		@BindView(R.id.goodsPrice)
		TextView goodsPrice;
		@BindView(R.id.cancle_order)
		TextView cancle_order;
		@BindView(R.id.pay_oder)
		TextView pay_oder;
		@BindView(R.id.delete_order)
		TextView delete_order;
		@BindView(R.id.confrim_accept)
		TextView confrim_accept;
		@BindView(R.id.query_transport)
		TextView query_transport;
		@BindView(R.id.comment_order)
		TextView comment_order;
		@BindView(R.id.share_order)
		TextView share_order;
		@BindView(R.id.buy_again)
		TextView tvBuyAgain;
		/**
		 * Stored on bind so that each click handler acts on the order this holder currently shows.
		 */
		OrderItemBean orderItemBean;

		public OrderBottomHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		/**
		 * Every button is hidden first because holders are recycled, and the status then shows a
		 * subset. "0" shows cancel and pay. "1" shows delete, buy again, and comment when
		 * is_comment is 0. "3" shows confirm, and tracking when shipping_no is set. "4" shows
		 * comment when not yet commented, and tracking when shipping_no is set. "5" shows delete.
		 * Any other status shows none of these. For example, status "3" with an empty shipping_no
		 * shows only confirm.
		 */
		private void setData(final OrderItemBean orderItemBean) {
			this.orderItemBean = orderItemBean;
			goodsNum.setText(context.get().getResources().getString(R.string.order_goodsNum, orderItemBean.order.count));
			goodsPrice.setText(context.get().getResources().getString(R.string.order_goodsPrice, orderItemBean.order.amount));
			cancle_order.setVisibility(View.GONE);
			pay_oder.setVisibility(View.GONE);
			delete_order.setVisibility(View.GONE);
			confrim_accept.setVisibility(View.GONE);
			query_transport.setVisibility(View.GONE);
			comment_order.setVisibility(View.GONE);
			share_order.setVisibility(View.GONE);
			tvBuyAgain.setVisibility(View.GONE);
			if (orderItemBean.order.status.equals("0")) {
				cancle_order.setVisibility(View.VISIBLE);
				pay_oder.setVisibility(View.VISIBLE);
			} else if (orderItemBean.order.status.equals("1")) {
				delete_order.setVisibility(View.VISIBLE);
				tvBuyAgain.setVisibility(View.VISIBLE);
				if (orderItemBean.order.is_comment == 0) {
					comment_order.setVisibility(View.VISIBLE);
				} else {
					comment_order.setVisibility(View.GONE);
				}
			} else if (orderItemBean.order.status.equals("3")) {
				confrim_accept.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(orderItemBean.order.shipping_no)) {
					query_transport.setVisibility(View.VISIBLE);
				} else {
					query_transport.setVisibility(View.GONE);
				}
			} else if (orderItemBean.order.status.equals("4")) {
				if (orderItemBean.order.is_comment == 0) {
					comment_order.setVisibility(View.VISIBLE);
				} else {
					comment_order.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(orderItemBean.order.shipping_no)) {
					query_transport.setVisibility(View.VISIBLE);
				} else {
					query_transport.setVisibility(View.GONE);
				}
			} else if (orderItemBean.order.status.equals("5")) {
				delete_order.setVisibility(View.VISIBLE);
			}
			// The share button depends only on order_share_url, whatever the order's status.
			if (orderItemBean.order.order_share_url != null && !TextUtils.isEmpty(orderItemBean.order.order_share_url)) {
				share_order.setVisibility(View.VISIBLE);
			} else {
				share_order.setVisibility(View.GONE);
			}
			((OrderActivity) context.get()).setOnPaySuccessListener(this);

		}

		@Override
		public void onPaySuccess(String data) {

		}

		@Override
		public void onPayFail() {

		}

		@OnClick(R.id.buy_again)
		void buyAgain(View view){
			// Sends the order id and access token; a response with ret 0 and a url opens that url,
			// and any non-empty msg is shown as a toast whatever ret is.
			RetrofitInit.getApi().getBuyOrderAgain(orderItemBean.order.id+"",SPHelper.getAccess_token())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber<BuyAgainBean>() {
						@Override
						public void onCompleted() {

						}

						@Override
						public void onError(Throwable e) {

						}

						@Override
						public void onNext(BuyAgainBean buyAgainBean) {
							if(buyAgainBean != null && buyAgainBean.getData() != null){
								BuyAgainBean.DataBean data = buyAgainBean.getData();
								if(buyAgainBean.getRet() == 0 && !TextUtils.isEmpty(data.getUrl())){//0是成功，有链接
									UrlJumpUtils.urlJump(context.get(),data.getUrl());
								}
								if(!TextUtils.isEmpty(data.getMsg())){
									ToastUtils.showText(context.get(),data.getMsg());
								}
							}
						}
					});
		}
		@OnClick(R.id.share_order)
		void shareOrder(View view) {
			UrlJumpUtils.urlJump(context.get(), orderItemBean.order.order_share_url);
		}

		@OnClick(R.id.comment_order)
		void commentOrder(View view) {
			UrlJumpUtils.urlJump(context.get(), orderItemBean.order.comment_url);
		}

		@OnClick(R.id.query_transport)
		void queryTransport(View view) {
			UrlJumpUtils.urlJump(context.get(), orderItemBean.order.logistics_url);
		}

		@OnClick(R.id.delete_order)
		void deleteOrderClick(View view) {
			IncidentRecordUtils.recordIncidentNew(context.get(), "12", "124.6.5");
			deleteOrder(orderItemBean.order);
		}

		/**
		 * Payment is not handled here; the order id goes to the registered PayCallBack.
		 */
		@OnClick(R.id.pay_oder)
		void payOrder(View view) {
			payCallBack.back(orderItemBean.order.id);
		}

		@OnClick(R.id.cancle_order)
		void cancelOrder(View view) {
			IncidentRecordUtils.recordIncidentNew(context.get(), "12", "124.6.3");
			cancleOrder(orderItemBean.order);
		}

		@OnClick(R.id.confrim_accept)
		void confirmAccept(View view) {
			IncidentRecordUtils.recordIncidentNew(context.get(), "12", "124.6.7");
			// The button is passed along so that it can be hidden once the server confirms
			// receipt.
			comfrimOrder(orderItemBean.order.id, confrim_accept);
		}
	}

	//============================= 确认收货========================================

	private void comfrimOrder(int order_Id, final TextView confrim_accept) {
		// On ret 0 this opens the returned url and hides only the confirm button; orderItems is
		// left unchanged.
		String id = order_Id + "";
		RetrofitInit.getApi().postConfirmOrder(id, SPHelper.getAccess_token())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<OrderDeleteBean>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(OrderDeleteBean orderDeleteBean) {
						if (orderDeleteBean != null) {
							if (orderDeleteBean.ret == 0) {
								UrlJumpUtils.urlJump(context.get(), orderDeleteBean.url);
								confrim_accept.setVisibility(View.GONE);
							}
						}
					}
				});
	}

	private void cancleOrder(final OrderEntity order) {
		String id = order.id + "";
		RetrofitInit.getApi().postCancelOrder(id, SPHelper.getAccess_token())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<OrderDeleteBean>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(OrderDeleteBean orderDeleteBean) {
						// On success, the store row's status_name and the bottom row's status are
						// replaced for the order whose id matches.
						if (orderDeleteBean != null && orderDeleteBean.ret == 0) {
							boolean isUpdataStatusName = false;
							boolean isUpdataStatus = false;
							for (int i = 0; i < orderItems.size(); i++) {
								if (orderItems.get(i).store != null && orderItems.get(i).store.order_id == order.id) {
									orderItems.get(i).store.status_name = orderDeleteBean.status_name;
									isUpdataStatusName = true;
								}
								if (orderItems.get(i).order != null && orderItems.get(i).order.id == order.id) {
									orderItems.get(i).order.status = orderDeleteBean.status;
									isUpdataStatus = true;
								}
								// Both rows have to be found before the refresh runs, so the list
								// is redrawn at most once and the scan then stops; if either row
								// is missing, nothing is redrawn.
								if (isUpdataStatusName && isUpdataStatus) {
									notifyDataSetChanged();
									break;
								}
							}
						}
					}
				});
	}

	private void deleteOrder(final OrderEntity order) {
		String id = order.id + "";
		RetrofitInit.getApi().postDeleteOrder(id, SPHelper.getAccess_token())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<OrderDeleteBean>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(OrderDeleteBean orderDeleteBean) {
						if (orderDeleteBean != null) {
							if (orderDeleteBean.ret == 0) {
								// Rows are removed from a copy, so indexes into orderItems stay
								// valid while the loop runs.
								List<OrderItemBean> orderItems2 = new ArrayList<OrderItemBean>();
								orderItems2.addAll(orderItems);
								boolean isDeleteStore = false;
								boolean isDeleteBottom = false;
								int deleteProCount = 0;
								for (int i = 0; i < orderItems.size(); i++) {
									if (orderItems.get(i).store != null && orderItems.get(i).store.order_id == order.id) {
										// remove(Object) drops the first matching element from the
										// copy.
										orderItems2.remove(orderItems.get(i));
										isDeleteStore = true;
									}
									if (orderItems.get(i).product != null && orderItems.get(i).product.order_id == order.id) {
										orderItems2.remove(orderItems.get(i));
										deleteProCount++;
									}
									if (orderItems.get(i).order != null && orderItems.get(i).order.id == order.id) {
										orderItems2.remove(orderItems.get(i));
										isDeleteBottom = true;
									}

									// The change is applied only once the store row and the bottom
									// row are removed and the count of removed product rows equals
									// order.count. For example, with rows store, product, product,
									// bottom and a count of 2, it is applied at the bottom row.
									if (isDeleteStore && isDeleteBottom && deleteProCount == order.count) {
										// clear and addAll keep the same list instance, so the
										// caller's reference sees the removal.
										orderItems.clear();
										orderItems.addAll(orderItems2);
										notifyDataSetChanged();
										ToastUtils.makeText(context.get(), "删除成功", Toast.LENGTH_SHORT)
												.show();
										// When the last order is removed, the activity shows its
										// empty state; this needs the context to be an
										// OrderActivity.
										if (orderItems.size() == 0) {
											((OrderActivity) context.get()).showNoOrder();
										}
										break;
									}
								}
							}
						}
					}
				});
	}

	private void shareOrder(final int orderId, final String share_url) {
		GsonRequestHelper helper = new GsonRequestHelper(context.get());
		Map<String, String> params = new HashMap<>();
		params.put("access_token", SPHelper.getAccess_token());
		// The POST goes to SHARE_ORDER with the order id appended and carries only the access
		// token.
		helper.sendPOSTRequest(ApiDefine.SHARE_ORDER + orderId, OrderDeleteBean.class, params, false, null);
		helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
			@Override
			public void onError(VolleyError error) {

			}

			@Override
			public void onSuccess(Object response) {
				if (response != null) {
					// The listener receives a plain Object, so the type is checked before ret is
					// read; on ret 0 the product's share_url opens, not a url from the response.
					if (response instanceof OrderDeleteBean) {
						OrderDeleteBean orderDeleteBean = (OrderDeleteBean) response;
						if (orderDeleteBean.ret == 0) {
							UrlJumpUtils.urlJump(context.get(), share_url);
						}
					}
				}
			}
		});
	}
}
