/*
 * Builds the review form over the products list plus one footer row, so positions below
 * products.size() are products and the last one is the footer. Comment text is kept in commentsMap
 * by row position: each GoodsHolder's TextWatcher writes it, and bind restores it, since recycled
 * EditTexts would otherwise lose or mix text. Picture paths live in goodsImgs, one list per
 * product. The screen appends to it through addGoodImgAndShow after SelectImgListener reports
 * which row's add button was tapped. The footer's commit button passes its checkbox, its rating
 * bars and the live commentsMap to OnCommitCommentListener.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Order review form: one row per product (picture, name, comment text, picked pictures and an
 * "add picture" button) and a last row with the anonymous switch, the three order ratings (goods,
 * shipping speed, logistics; 1-5 stars, 5 at first) and the commit button, which hands everything
 * to OnCommitCommentListener.
 */
public class CommentGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_GOODS = 0;
    private static final int TYPE_FOOTER = 1;

    public interface OnCommitCommentListener {
        void onCommitComment(boolean is_anonymous, int goods_rating, int shipments_rating, int logistics_rating,
                             Map<Integer, String> commentsMap);
    }

    public interface SelectImgListener {
        /**
         * The "add picture" button of product row position was tapped.
         */
        void onClick(View v, int position);
    }

    /** picked picture paths, one list per product */
    public final List<List<String>> goodsImgs = new ArrayList<List<String>>();
    private final Context context;
    private final List<Product> products;
    /**
     * Key i holds the text last typed or bound for products.get(i); rows never bound have no
     * entry.
     */
    private final Map<Integer, String> commentsMap = new HashMap<Integer, String>();
    private SelectImgListener selectImgListener;
    private OnCommitCommentListener onCommitCommentListener;

    /**
     * @param orderId the order being reviewed (the screen sends it with the comments itself)
     */
    public CommentGoodsAdapter(Context context, List<Product> products, String orderId) {
        this.context = context;
        this.products = products;
        // Gives goodsImgs the same size as products at construction, so goodsImgs.get(position)
        // works for every product row.
        for (int i = 0; i < products.size(); i++) {
            goodsImgs.add(new ArrayList<String>());
        }
    }

    public void addSelectImgListener(SelectImgListener listener) {
        this.selectImgListener = listener;
    }

    public void setOnCommitCommetListener(OnCommitCommentListener listener) {
        this.onCommitCommentListener = listener;
    }

    /**
     * Adds a picked (and uploaded) picture to product row position and shows it.
     */
    public void addGoodImgAndShow(int position, String imagePath) {
        // Positions without a picture list, such as the footer row, are ignored.
        if (position < 0 || position >= goodsImgs.size()) {
            return;
        }
        goodsImgs.get(position).add(imagePath);
        // Rebinds only that row; bind redraws all of its thumbnails from goodsImgs.
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 3 products, positions 0-2 are product rows and position 3 is the
        // footer.
        return position < products.size() ? TYPE_GOODS : TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        return products.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_GOODS) {
            return new GoodsHolder(inflater.inflate(R.layout.item_comment_goods, parent, false));
        }
        return new FooterHolder(inflater.inflate(R.layout.item_comment_goods_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has nothing to bind; its checkbox and ratings keep their own view state.
        if (holder instanceof GoodsHolder) {
            ((GoodsHolder) holder).bind(position);
        }
    }

    class GoodsHolder extends RecyclerView.ViewHolder {
        final ImageView goodsImage;
        final TextView goodsName;
        final EditText commentEdit;
        final LinearLayout imagesLayout;
        final View addImage;
        /**
         * Adapter position of the product this holder shows; it is -1 while bind sets the text.
         */
        int position;

        GoodsHolder(View itemView) {
            super(itemView);
            goodsImage = (ImageView) itemView.findViewById(R.id.img_goods);
            goodsName = (TextView) itemView.findViewById(R.id.text_goods_name);
            commentEdit = (EditText) itemView.findViewById(R.id.et_comment);
            imagesLayout = (LinearLayout) itemView.findViewById(R.id.ll_comment_imgs);
            addImage = itemView.findViewById(R.id.img_add_comment_img);
            commentEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Skips the change caused by setText inside bind, so the old row's entry is
                    // not overwritten with the new row's text.
                    if (position < 0) {
                        return;
                    }
                    commentsMap.put(position, s.toString());
                }
            });
            addImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectImgListener != null) {
                        // Passes the bound row so the screen can return the picked picture to the
                        // same row through addGoodImgAndShow.
                        selectImgListener.onClick(v, position);
                    }
                }
            });
        }

        void bind(int position) {
            this.position = -1; // the text set below belongs to the new row, not the old one
            Product product = products.get(position);
            goodsName.setText(product.name);
            Glide.with(context).load(product.image).placeholder(R.drawable.default_logo).into(goodsImage);
            String comment = commentsMap.get(position);
            commentEdit.setText(comment == null ? "" : comment);
            // Set only after setText, so from here on typing is stored under the new row.
            this.position = position;
            // Records the shown text, so every row that has been bound has an entry, even an empty
            // string.
            commentsMap.put(position, commentEdit.getText().toString());
            // picked pictures go before the add button (the last child)
            while (imagesLayout.getChildCount() > 1) {
                // Removes the old thumbnails from the front and keeps only the add button, since a
                // recycled holder may still show another row's pictures.
                imagesLayout.removeViewAt(0);
            }
            // Thumbnails take the add button's layout width as their side; for example, a width of
            // 80 px gives 80x80 pictures with a 10 px right margin.
            int size = addImage.getLayoutParams().width;
            List<String> paths = goodsImgs.get(position);
            for (int i = 0; i < paths.size(); i++) {
                ImageView img = new ImageView(context);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.rightMargin = size / 8;
                // Inserting at index i keeps the pictures in the order they were picked, all
                // before the add button.
                imagesLayout.addView(img, i, lp);
                Glide.with(context).load(paths.get(i)).into(img);
            }
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View itemView) {
            super(itemView);
            final CheckBox anonymous = (CheckBox) itemView.findViewById(R.id.cb_anonymous);
            final RatingBar goodsRating = (RatingBar) itemView.findViewById(R.id.rb_goods);
            final RatingBar shipmentsRating = (RatingBar) itemView.findViewById(R.id.rb_shipments);
            final RatingBar logisticsRating = (RatingBar) itemView.findViewById(R.id.rb_logistics);
            itemView.findViewById(R.id.btn_commit_comment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCommitCommentListener != null) {
                        // getRating returns a float and the cast truncates, so 4.5 stars is sent
                        // as 4. The map handed over is the adapter's own, not a copy.
                        onCommitCommentListener.onCommitComment(anonymous.isChecked(), (int) goodsRating.getRating(),
                                (int) shipmentsRating.getRating(), (int) logisticsRating.getRating(), commentsMap);
                    }
                }
            });
        }
    }
}
