/*
 * Shows chat messages from a list of ChatBaseBean. Each bean's type string, parsed as an int,
 * picks a row: 0 for the other party's message, 1 for the user's own message, 2 for a notice row.
 * For message rows, onBindViewHolder tests content in a fixed order: image (path for own rows, URL
 * for the other party's rows), then an in-memory bitmap, then a GIF resource id, then HTML text.
 * It shows exactly one of the text view, image container and GIF view, and hides the other two.
 * Tapping an image opens a ShowImageDialog, tapping a bubble calls the listener set through
 * setOnRecyclerViewClickListener, and tapping a notice's text opens a PhoneDialog via call.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.ChatBaseBean;
import com.talnelin.mall.utils.AdapterUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.UIResize;
import com.talnelin.mall.utils.Util;
import com.talnelin.mall.widget.CircleImageView;
import com.talnelin.mall.widget.GifView;
import com.talnelin.mall.widget.PhoneDialog;
import com.talnelin.mall.widget.ShowImageDialog;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private List<ChatBaseBean> chatList;
	private OnRecyclerViewClickListener onRecyclerViewClickListener;
	/**
	 * One option set shared by every avatar load through UniversalImageLoader: ARGB_4444 bitmaps,
	 * disk cache on, memory cache off, and the default avatar shown while loading.
	 */
	private DisplayImageOptions defaultDisplayImageOptions;

	public ChatAdapter(Context context, List<ChatBaseBean> chatList) {
		super();
		this.context = context;
		this.chatList = chatList;
		this.defaultDisplayImageOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.ARGB_4444)
				.cacheOnDisk(true)
				.cacheInMemory(false)
				.showImageOnLoading(R.drawable.img_header_default_icon)
				.build();
	}

	/**
	 * Only swaps the list reference; nothing is notified here, so the caller must notify the
	 * adapter for the rows to refresh.
	 */
	public void setChatList(List<ChatBaseBean> chatList) {
		this.chatList = chatList;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Declared final so the click listeners created below can capture it.
		final ChatBaseBean bean = chatList.get(position);
		if (holder instanceof ChatMyViewHolder) {
			final ChatMyViewHolder myViewHolder = (ChatMyViewHolder) holder;
			myViewHolder.text_chat_my_time_info.setText(bean.getTime());
			System.out.println("my icon =" + bean.getUserIcon());
			// The branch order sets precedence. A bean with both an image path and a bitmap is
			// shown by its path, and the bitmap is ignored.
			if (!TextUtils.isEmpty(bean.getImgPath())) {

				ImageLoader.getInstance().displayImage(bean.getUserIcon(),
						myViewHolder.img_my_icon, defaultDisplayImageOptions);
				myViewHolder.text_my_chat_content.setVisibility(View.GONE);
				myViewHolder.rl_my_image.setVisibility(View.VISIBLE);
				myViewHolder.my_gif_res.setVisibility(View.GONE);

				// A path that is not an HTTP URL is treated as a local file. It gets a fixed
				// 150x150 size, is decoded at half resolution by decodeUriAsBitmap, and is passed
				// to the dialog as its third argument. A URL is passed as the fourth argument
				// instead.
				if (!Util.isHttpUrl(bean.getImgPath())) {
					UIResize.setRelativeResizeUINew3(myViewHolder.img_my_send,
							150, 150);
					Bitmap bmp = decodeUriAsBitmap(bean.getImgPath());
					myViewHolder.img_my_send.setImageBitmap(bmp);
					myViewHolder.rl_my_image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ShowImageDialog dialog = new ShowImageDialog(
									ChatAdapter.this.context,
									R.style.CustomDialog, bean.getImgPath(), "",
									null);
							dialog.show();
							dialog.setCanceledOnTouchOutside(true);
						}
					});
				} else {
					// The size is set again on every bind because holders are recycled, and an
					// earlier bind may have left a different size. GIF URLs get a 50x60 box; other
					// images get 150x150.
					if (Util.isGifUrl(bean.getImgPath())) {
						UIResize.setRelativeResizeUINew3(myViewHolder.img_my_send, 50, 60);
					} else {
						UIResize.setRelativeResizeUINew3(myViewHolder.img_my_send, 150, 150);
					}
					// Glide loads the remote image fit-centered, showing the default avatar both
					// while loading and on error.
					Glide.
							with(context).
							load(bean.getImgPath()).
							placeholder(R.drawable.img_header_default_icon).
							error(R.drawable.img_header_default_icon).
							fitCenter().
							into(myViewHolder.img_my_send);

					myViewHolder.rl_my_image
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									ShowImageDialog dialog = new ShowImageDialog(
											ChatAdapter.this.context,
											R.style.CustomDialog, "", bean
											.getImgPath(), null);
									dialog.show();
									dialog.setCanceledOnTouchOutside(true);
								}
							});

				}

			} else if (bean.getBitmap() != null) {
				// In-memory bitmap case. The dialog receives the bitmap as its fifth argument,
				// with both string arguments empty.
				UIResize.setRelativeResizeUINew3(myViewHolder.img_my_send, 150,
						150);
				ImageLoader.getInstance().displayImage(bean.getUserIcon(),
						myViewHolder.img_my_icon, defaultDisplayImageOptions);
				myViewHolder.text_my_chat_content.setVisibility(View.GONE);
				myViewHolder.rl_my_image.setVisibility(View.VISIBLE);
				myViewHolder.my_gif_res.setVisibility(View.GONE);
				myViewHolder.img_my_send.setImageBitmap(bean.getBitmap());
				myViewHolder.rl_my_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ShowImageDialog dialog = new ShowImageDialog(
								ChatAdapter.this.context, R.style.CustomDialog,
								"", "", bean.getBitmap());
						dialog.show();
						dialog.setCanceledOnTouchOutside(true);
					}
				});

			} else if (bean.getGifRes() != 0) {
				ImageLoader.getInstance().displayImage(bean.getUserIcon(),
						myViewHolder.img_my_icon, defaultDisplayImageOptions);
				myViewHolder.text_my_chat_content.setVisibility(View.GONE);
				myViewHolder.rl_my_image.setVisibility(View.GONE);
				myViewHolder.my_gif_res.setVisibility(View.VISIBLE);
				myViewHolder.my_gif_res.setMovieResource(bean.getGifRes());

			} else {
				ImageLoader.getInstance().displayImage(bean.getUserIcon(),
						myViewHolder.img_my_icon, defaultDisplayImageOptions);
				myViewHolder.text_my_chat_content.setVisibility(View.VISIBLE);
				myViewHolder.rl_my_image.setVisibility(View.GONE);
				myViewHolder.my_gif_res.setVisibility(View.GONE);
				myViewHolder.text_my_chat_content.setText(Html.fromHtml(bean
						.getMsgContent()));
			}
			// Reassigned on every bind. It reads the field when the click happens, so a listener
			// set after binding still receives the tap.
			myViewHolder.rl_my_chat
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onRecyclerViewClickListener
									.onRecyclerClick();
						}
					});

		} else if (holder instanceof ChatCustomerViewHolder) {
			final ChatCustomerViewHolder customerViewHolder = (ChatCustomerViewHolder) holder;
			customerViewHolder.text_chat_customer_time_info.setText(bean.getTime());

			System.out.println("customer icon =" + bean.getUserIcon());
			// The other party's rows use getImgUrl, not getImgPath, and have no local-file branch;
			// any non-empty value goes through Glide.
			if (!TextUtils.isEmpty(bean.getImgUrl())) {
				ImageLoader.getInstance().displayImage(bean.getUserIcon(),
						customerViewHolder.img_customer_icon,
						defaultDisplayImageOptions);

				customerViewHolder.text_customer_chat_content
						.setVisibility(View.GONE);
				customerViewHolder.rl_customer_image.setVisibility(View.VISIBLE);
				customerViewHolder.customer_gif_res.setVisibility(View.GONE);

				if (Util.isGifUrl(bean.getImgUrl())) {
					UIResize.setRelativeResizeUINew3(customerViewHolder.img_customer_send, 50, 60);
				} else {
					UIResize.setRelativeResizeUINew3(customerViewHolder.img_customer_send, 150, 150);
				}
				Glide.
						with(context).
						load(bean.getImgUrl()).
						placeholder(R.drawable.img_header_default_icon).
						error(R.drawable.img_header_default_icon).
						fitCenter().
						into(customerViewHolder.img_customer_send);
				customerViewHolder.rl_customer_image
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ShowImageDialog dialog = new ShowImageDialog(
										ChatAdapter.this.context,
										R.style.CustomDialog, "", bean
										.getImgUrl(), null);
								dialog.show();
								dialog.setCanceledOnTouchOutside(true);
							}
						});
			} else if (bean.getBitmap() != null) {
				ImageLoader.getInstance().displayImage(bean.getUserIcon(),
						customerViewHolder.img_customer_icon,
						defaultDisplayImageOptions);
				customerViewHolder.text_customer_chat_content
						.setVisibility(View.GONE);
				customerViewHolder.customer_gif_res.setVisibility(View.GONE);
				customerViewHolder.rl_customer_image.setVisibility(View.VISIBLE);
				customerViewHolder.img_customer_send.setImageBitmap(bean
						.getBitmap());
				customerViewHolder.rl_customer_image
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ShowImageDialog dialog = new ShowImageDialog(
										ChatAdapter.this.context,
										R.style.CustomDialog, "", "", bean
										.getBitmap());
								dialog.show();
								dialog.setCanceledOnTouchOutside(true);
							}
						});

			} else if (bean.getGifRes() != 0) {
				ImageLoader.getInstance().displayImage(bean.getUserIcon(),
						customerViewHolder.img_customer_icon,
						defaultDisplayImageOptions);
				customerViewHolder.text_customer_chat_content
						.setVisibility(View.GONE);
				customerViewHolder.rl_customer_image.setVisibility(View.GONE);
				customerViewHolder.customer_gif_res.setVisibility(View.VISIBLE);
				customerViewHolder.customer_gif_res.setMovieResource(bean
						.getGifRes());

			} else {
				ImageLoader.getInstance().displayImage(bean.getUserIcon(),
						customerViewHolder.img_customer_icon,
						defaultDisplayImageOptions);
				customerViewHolder.text_customer_chat_content
						.setVisibility(View.VISIBLE);
				customerViewHolder.customer_gif_res.setVisibility(View.GONE);
				customerViewHolder.rl_customer_image.setVisibility(View.GONE);
				customerViewHolder.text_customer_chat_content.setText(Html
						.fromHtml(bean.getMsgContent()));
			}
			customerViewHolder.rl_customer_chat.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onRecyclerViewClickListener.onRecyclerClick();
				}
			});

		} else if (holder instanceof CustomerNoticeViewHolder) {

			final CustomerNoticeViewHolder customerNoticeViewHolder = (CustomerNoticeViewHolder) holder;
			// Notice text is rendered as HTML. Tapping it passes the bean's krMobile to call.
			customerNoticeViewHolder.text_customer_info.setText(Html.fromHtml(bean.getMsgContent()));
			customerNoticeViewHolder.text_customer_info.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					call(bean.krMobile);
				}
			});

			customerNoticeViewHolder.text_system_time_info.setText(bean
					.getTime());

		}
	}

	/**
	 * A null or empty number does nothing; otherwise a PhoneDialog is shown for that number.
	 */
	public void call(String number) {
		if (!TextUtils.isEmpty(number)) {
			PhoneDialog dialog = new PhoneDialog(context, R.style.CustomDialog, number);
			dialog.show();
		}
	}

	private static Bitmap decodeUriAsBitmap(String url) {

		BitmapFactory.Options options = new BitmapFactory.Options();

		// An inSampleSize of 2 halves both dimensions. For example, a 1200x800 file decodes to a
		// 600x400 bitmap, about a quarter of the pixels. decodeFile returns null when the file
		// cannot be decoded.
		options.inSampleSize = 2;
		Bitmap b = BitmapFactory.decodeFile(url, options);

		return b;
	}

	@Override
	public int getItemViewType(int position) {
		ChatBaseBean bean = chatList.get(position);
		// Parses the type string, so "1" becomes 1 and selects ChatMyViewHolder. A null or
		// non-numeric type throws NumberFormatException.
		int chatType = Integer.parseInt(bean.getType());
		return chatType;
	}

	public void setOnRecyclerViewClickListener(OnRecyclerViewClickListener onRecyclerViewClickListener) {
		this.onRecyclerViewClickListener = onRecyclerViewClickListener;
	}

	@Override
	public int getItemCount() {
		return chatList.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
													  int viewType) {
		// Stays null for any viewType other than 0, 1 or 2.
		RecyclerView.ViewHolder holder = null;
		if (viewType == 0) {
			View itemCustomerView = LayoutInflater.from(context).inflate(
					R.layout.chat_customer_item, null);
			holder = new ChatCustomerViewHolder(itemCustomerView);
		} else if (viewType == 1) {
			View itemMyView = LayoutInflater.from(context).inflate(
					R.layout.chat_my_item, null);
			holder = new ChatMyViewHolder(itemMyView);
		} else if (viewType == 2) {
			View itemMyView = LayoutInflater.from(context).inflate(
					R.layout.assign_customer_item, null);
			holder = new CustomerNoticeViewHolder(itemMyView);
		}
		return holder;
	}

	/**
	 * 客服消息
	 */
	public static class CustomerNoticeViewHolder extends
			RecyclerView.ViewHolder {
		/**
		 * Both views are filled on each bind: the notice HTML and its time text.
		 */
		private TextView text_customer_info;
		private TextView text_system_time_info;

		public CustomerNoticeViewHolder(View viewItem) {
			super(viewItem);
			text_customer_info = (TextView) viewItem
					.findViewById(R.id.text_customer_info);
			text_system_time_info = (TextView) viewItem
					.findViewById(R.id.text_system_time_info);
		}
	}

	/**
	 * 对方聊天内容
	 */
	public static class ChatCustomerViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Public fields, unlike most of the holder's views, so code outside this class can reach
		 * the avatar and the bubble container.
		 */
		public CircleImageView img_customer_icon;
		public RelativeLayout rl_customer_chat;
		private TextView text_customer_chat_content;
		private ImageView img_customer_send;
		private TextView text_chat_customer_time_info;
		private RelativeLayout rl_customer_image;
		private GifView customer_gif_res;

		public ChatCustomerViewHolder(View viewItem) {
			super(viewItem);
			rl_customer_chat = (RelativeLayout) viewItem
					.findViewById(R.id.rl_customer_chat);
			img_customer_icon = (CircleImageView) viewItem
					.findViewById(R.id.img_customer_icon);
			// The avatar is fixed at 90x90 through UIResize once, at creation, and is not resized
			// on bind.
			UIResize.setRelativeResizeUINew3(img_customer_icon, 90,90);
			text_chat_customer_time_info = (TextView) viewItem
					.findViewById(R.id.text_chat_customer_time_info);
			text_customer_chat_content = (TextView) viewItem
					.findViewById(R.id.text_customer_chat_content);
			RelativeLayout.LayoutParams textCustomerChatLayoutParams = (RelativeLayout.LayoutParams) text_customer_chat_content
					.getLayoutParams();
			// Reserves right-side space beside the text bubble. The width comes from
			// AdapterUtils.getImageWidth with the stored width scale rate and 100, and the cast to
			// int drops any fraction.
			textCustomerChatLayoutParams.rightMargin = (int) AdapterUtils
					.getImageWidth(SPHelper.getScaleRate_W(), 100);

			rl_customer_image = (RelativeLayout) viewItem
					.findViewById(R.id.rl_customer_image);
			img_customer_send = (ImageView) viewItem
					.findViewById(R.id.img_customer_send);
			// Only a starting size; onBindViewHolder resizes this view for each message depending
			// on whether it is a GIF URL.
			UIResize.setRelativeResizeUINew3(img_customer_send, 150, 150);
			RelativeLayout.LayoutParams rlCustomerImageLayoutParams = (RelativeLayout.LayoutParams) rl_customer_image
					.getLayoutParams();
			rlCustomerImageLayoutParams.rightMargin = (int) AdapterUtils
					.getImageWidth(SPHelper.getScaleRate_W(), 100);

			customer_gif_res = (GifView) viewItem
					.findViewById(R.id.customer_gif_res);
			// The GIF view is sized 33x40 here and never resized on bind.
			UIResize.setRelativeResizeUINew3(customer_gif_res, 33, 40);

		}
	}

	/**
	 * 用户聊天内容
	 */
	public static class ChatMyViewHolder extends RecyclerView.ViewHolder {
		public RelativeLayout rl_my_chat;
		public CircleImageView img_my_icon;
		private TextView text_chat_my_time_info;
		private TextView text_my_chat_content;
		private ImageView img_my_send;
		private RelativeLayout rl_my_image;
		private GifView my_gif_res;

		/**
		 * Mirrors ChatCustomerViewHolder, except that the scaled spacing goes on the left margins
		 * of the text and image container, not the right.
		 */
		public ChatMyViewHolder(View viewItem) {
			super(viewItem);
			rl_my_chat = (RelativeLayout) viewItem.findViewById(R.id.rl_my_chat);
			img_my_icon = (CircleImageView) viewItem
					.findViewById(R.id.img_my_icon);
			UIResize.setRelativeResizeUINew3(img_my_icon, 90, 90);
			text_chat_my_time_info = (TextView) viewItem
					.findViewById(R.id.text_chat_my_time_info);
			text_my_chat_content = (TextView) viewItem
					.findViewById(R.id.text_my_chat_content);
			RelativeLayout.LayoutParams textMyChatLayoutParams = (RelativeLayout.LayoutParams) text_my_chat_content
					.getLayoutParams();
			textMyChatLayoutParams.leftMargin = (int) AdapterUtils
					.getImageWidth(SPHelper.getScaleRate_W(), 100);

			rl_my_image = (RelativeLayout) viewItem
					.findViewById(R.id.rl_my_image);
			img_my_send = (ImageView) viewItem.findViewById(R.id.img_my_send);
			UIResize.setRelativeResizeUINew3(img_my_send, 150, 150);
			RelativeLayout.LayoutParams rlMyImageLayoutParams = (RelativeLayout.LayoutParams) rl_my_image
					.getLayoutParams();
			rlMyImageLayoutParams.leftMargin = (int) AdapterUtils
					.getImageWidth(SPHelper.getScaleRate_W(), 100);
			my_gif_res = (GifView) viewItem.findViewById(R.id.my_gif_res);
			UIResize.setRelativeResizeUINew3(my_gif_res, 33, 40);
		}
	}

	/**
	 * Callback with no arguments, fired when any own or other-party message bubble is tapped; the
	 * position is not passed.
	 */
	public interface OnRecyclerViewClickListener {
		void onRecyclerClick();
	}
}
