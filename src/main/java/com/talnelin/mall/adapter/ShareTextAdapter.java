/*
 * Lists share texts, one row per ShareTextInfoBean. Each row shows the bean's trimmed content as
 * HTML and its share count put into the share_count string. A badge shows on the first row only.
 * Tapping a row reports its position to the listener set through setOnTextSelectListener.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnelin.mall.R;
import com.talnelin.mall.bean.ShareTextInfoBean;
import com.talnelin.mall.utils.UIResize;

import java.util.List;

public class ShareTextAdapter extends RecyclerView.Adapter<ShareTextAdapter.ShareTextViewHolder> {
	private Context context;
	private List<ShareTextInfoBean> textList;

	public ShareTextAdapter(Context context, List<ShareTextInfoBean> textList) {
		this.context = context;
		this.textList = textList;
	}

	@Override
	public ShareTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.view_share_text_item, parent, false);
		ShareTextViewHolder pictureviewHolder = new ShareTextViewHolder(itemView);
		return pictureviewHolder;
	}

	@Override
	public void onBindViewHolder(ShareTextViewHolder holder, int position) {
		final int currentPos = position;
		ShareTextInfoBean bean = textList.get(position);
		// Trimmed first, then parsed as HTML, so tags in the content show as styling rather than
		// text.
		holder.share_text_info.setText(Html.fromHtml(bean.getContent().trim()));

		String share_count = context.getResources().getString(R.string.share_count);
		// share_count is a format pattern; the count fills its placeholder, and a pattern that
		// does not match the count's type makes String.format throw.
		String share_count_str = String.format(share_count, bean.getShare_count());
		holder.share_text_share_num.setText(share_count_str);

		// The adapter does not keep a selection; it only reports the tapped position, and the
		// listener must be set before the first tap.
		holder.rl_share_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTextSelectListener.onSelect(currentPos);
			}
		});

		// Set both ways on each bind, or a recycled first row would keep its badge elsewhere; only
		// position 0 shows it.
		if (position == 0) {
			holder.img_special.setVisibility(View.VISIBLE);
		} else {
			holder.img_special.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		return textList.size();
	}

	public static class ShareTextViewHolder extends RecyclerView.ViewHolder {
		private FrameLayout rl_share_text;
		private TextView share_text_share_num;
		private TextView share_text_info;
		private ImageView img_special;

		public ShareTextViewHolder(View viewItem) {
			super(viewItem);
			rl_share_text = (FrameLayout) viewItem.findViewById(R.id.rl_share_text);

			share_text_share_num = (TextView) viewItem.findViewById(R.id.share_text_share_num);

			share_text_info = (TextView) viewItem.findViewById(R.id.share_text_info);

			img_special = (ImageView) viewItem.findViewById(R.id.img_special);
			// The badge is 43 wide and 45 high.
			UIResize.setFrameResizeUINew3(img_special, 43, 45, 0, 0, 0, 0);
		}
	}

	private OnTextSelectListener onTextSelectListener;

	public void setOnTextSelectListener(OnTextSelectListener onTextSelectListener) {
		this.onTextSelectListener = onTextSelectListener;
	}
	public static interface OnTextSelectListener {
		public void onSelect(int position);
	}
}
