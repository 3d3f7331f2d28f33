/*
 * Renders a note as one RecyclerView list: a header row at position 0, one row per content block,
 * then a comment-section row, then either one empty-comment row or one row per comment.
 * getItemViewType maps each position to a view-type constant. onCreateViewHolder picks a layout
 * and holder for that type, and onBindViewHolder fills it from noteBlockBeans, noteCommentBeans or
 * noteDataBean using the same position arithmetic, so these methods and getItemCount must stay in
 * step. The three-argument update must run before the comment-only update, which writes into the
 * stored noteDataBean. One-yuan mode turns the comment rows into unknown rows and stops link taps
 * in text blocks from opening anything.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talnelin.mall.R;
import com.talnelin.mall.adapter.holder.NoteCommentHolder;
import com.talnelin.mall.adapter.holder.NoteCommentNotNullHolder;
import com.talnelin.mall.adapter.holder.NoteCommentNullHolder;
import com.talnelin.mall.adapter.holder.NoteHeaderHolder;
import com.talnelin.mall.adapter.holder.NoteVideoHolder;
import com.talnelin.mall.adapter.holder.NoteWriterHolder;
import com.talnelin.mall.bean.NoteBlockBean;
import com.talnelin.mall.bean.NoteCommentBean;
import com.talnelin.mall.bean.NoteDataBean;
import com.talnelin.mall.listener.RecyclerViewItemListener;
import com.talnelin.mall.utils.UrlJumpUtils;
import com.talnelin.mall.widget.UrlClickableSpan;

import java.lang.ref.WeakReference;
import java.util.List;

public class NoteAdapter extends RecyclerView.Adapter implements View.OnClickListener{

    //文章内容类型
    private static final int NOTE_TYPE_TEXT = 0;
    /**
     * Pure-picture blocks share ImagesHolder and its layout with both goods types (1 and 2);
     * onCreateViewHolder groups these three codes together.
     */
    private static final int NOTE_TYPE_PURE_PICTURE = 4;
    private static final int NOTE_TYPE_SUBTITLE = 3;

    private static final int NOTE_TYPE_GOODS_ONE = 1;
    private static final int NOTE_TYPE_GOODS_TWO = 2;
    private static final int NOTE_TYPE_VIDEO = 5;

    /**
     * Row codes for the comment area, chosen from the position rather than from a block's type
     * string; any other code, including -1, falls through to the unknown holder.
     */
    private static final int NOTE_COMMENT = 8;
    private static final int NOTE_TYPE_NULL = 9;
    private static final int NOTE_TYPE_NOT_NULL = 10;
    private static final int NOTE_WRITER = 11;

    /**
     * Per adapter instance; ContentHolder receives a copy of it when it is bound.
     */
    private boolean IS_ONEYUAN_NOTE = false;  //区分是否是一元购文章

    /**
     * Set only by the three-argument update; getItemCount returns 0 while it is null, so no row is
     * bound before then.
     */
    private NoteDataBean noteDataBean;
    /**
     * Content blocks; block i is shown at position i+1 because position 0 is the header row.
     */
    private List<NoteBlockBean> noteBlockBeans;

    private LayoutInflater inflater;

    /**
     * Held weakly; the inflater is built from it once in the constructor and used for every later
     * inflation.
     */
    private WeakReference<Context> context;
    /**
     * Receives clicks on video rows, which reach it through this adapter's onClick; may stay null.
     */
    private RecyclerViewItemListener itemListener;
    /**
     * Comment k is shown at position blocks+2+k; when this is null and comment_count is positive,
     * getItemCount leaves no comment rows.
     */
    private List<NoteCommentBean> noteCommentBeans;

    public NoteAdapter(Context context){
        this.context = new WeakReference<>(context);
        inflater = LayoutInflater.from(this.context.get());
    }

    /**
     * Replaces all three data sources and redraws every row; must be called before the
     * two-argument update.
     */
    public void update(final List<NoteBlockBean> noteBlockBeans, List<NoteCommentBean> noteCommentBeans, NoteDataBean noteDataBean){
        this.noteBlockBeans = noteBlockBeans;
        this.noteCommentBeans = noteCommentBeans;
        this.noteDataBean = noteDataBean;
        notifyDataSetChanged();
    }

    /**
     * Swaps in a new comment list and sets the stored comment_count to the passed bean's count
     * plus one, e.g. a passed count of 4 stores 5; blocks and the rest of the stored bean are
     * kept. Without an earlier full update the stored bean is null and this throws.
     */
    public void update(NoteDataBean noteDataBean,List<NoteCommentBean> noteCommentBeans){
        this.noteCommentBeans = noteCommentBeans;
        this.noteDataBean.comment_count = noteDataBean.comment_count+1;
        notifyDataSetChanged();
    }

    /**
     * Changes the types getItemViewType returns but does not notify the RecyclerView, so the
     * caller has to refresh the list for it to show.
     */
    public void setOneyuanMode(boolean oneyuan_Note) {
        IS_ONEYUAN_NOTE = oneyuan_Note;
    }

    /**
     * Each type gets its own layout; the unknown layout is inflated from the parent's context and
     * held by DiscoverAdapter's UnKnowHolder, which also covers -1 from unmatched block types and
     * from one-yuan mode.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        if(viewType == NOTE_TYPE_TEXT){
            view = inflater.inflate(R.layout.note_content_holder,parent,false);
            viewHolder = new ContentHolder(view);
        }else if(viewType == NOTE_TYPE_GOODS_ONE || viewType == NOTE_TYPE_GOODS_TWO || viewType ==NOTE_TYPE_PURE_PICTURE) {
            view = inflater.inflate(R.layout.note_images_holder, parent, false);
            viewHolder = new ImagesHolder(view);
        }else if (viewType == NOTE_TYPE_SUBTITLE){
            view = inflater.inflate(R.layout.note_title_holder,parent,false);
            viewHolder = new TitleHolder(view);
        }else if(viewType==NOTE_COMMENT){
            view = inflater.inflate(R.layout.comment_text,parent,false);
            viewHolder = new NoteCommentHolder(view);
        }else if(viewType == NOTE_TYPE_NULL){
            view = inflater.inflate(R.layout.comment_null,parent,false);
            viewHolder = new NoteCommentNullHolder(view);
        }else if(viewType ==NOTE_TYPE_NOT_NULL){
            view = inflater.inflate(R.layout.comment_not_null,parent,false);
            viewHolder = new NoteCommentNotNullHolder(view);
        }else if(viewType == NOTE_WRITER){
            view = inflater.inflate(R.layout.note_header_holder, parent,false);
            viewHolder = new NoteHeaderHolder(view);
        }else if(viewType == NOTE_TYPE_VIDEO){
            view = inflater.inflate(R.layout.note_video_holder, parent,false);
            // Only video rows are clickable at row level; the click goes to onClick, which hands
            // the view with the tags set in onBindViewHolder to itemListener.
            view.setOnClickListener(this);
            viewHolder = new NoteVideoHolder(view);
        }else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.unknow_holder,parent,false);
            viewHolder = new DiscoverAdapter.UnKnowHolder(view);
        }
        return viewHolder;
    }

    /**
     * Dispatches on holder class; block holders read block position-1, comment rows read comment
     * position-blocks-2. Example: with 3 blocks and 2 comments the 7 rows are the header, blocks
     * 0-2 at 1-3, the comment-section row at 4 and comments 0-1 at 5-6.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ImagesHolder){
            ImagesHolder imagesHolder = (ImagesHolder) holder;
            imagesHolder.setData(noteBlockBeans.get(position-1));
        }else if (holder instanceof TitleHolder){
            TitleHolder titleHolder = (TitleHolder) holder;
            // Subtitle blocks carry their number and title in the first item; with no items the
            // holder keeps the text from its previous bind.
            if (noteBlockBeans.get(position - 1).item.size()>0){
                titleHolder.setData(noteBlockBeans.get(position - 1).item.get(0));
            }
        } else if(holder instanceof ContentHolder) {
            ContentHolder contentHolder = (ContentHolder) holder;
            // Copied before setData because spanClick reads this flag when a link is tapped.
            contentHolder.oneyuanNote = IS_ONEYUAN_NOTE;
            contentHolder.setData(noteBlockBeans.get(position - 1));
        }else if(holder instanceof NoteCommentHolder){
            NoteCommentHolder noteCommentHolder = (NoteCommentHolder)holder;
            noteCommentHolder.setData(noteDataBean.comment_count);
        }else if(holder instanceof NoteCommentNotNullHolder){
            NoteCommentNotNullHolder noteCommentNotNullHolder = (NoteCommentNotNullHolder) holder;
            // isShowDiv is true only for the last comment row, position blocks+comments+1, e.g. 6
            // with 3 blocks and 2 comments; the zero-count branch compares against blocks+2
            // instead.
            boolean isShowDiv = false;
            if(noteDataBean.comment_count==0){
                if(position==(noteBlockBeans.size()+2)){
                    isShowDiv = true;
                }else{
                    isShowDiv = false;
                }
            }else{
                if(position==(noteBlockBeans.size()+noteCommentBeans.size()+1)){
                    isShowDiv = true;
                }else{
                    isShowDiv = false;
                }
            }
            // The comment index skips the header, block and comment-section rows, e.g. position 5
            // with 3 blocks reads comment 0.
            noteCommentNotNullHolder.setData(isShowDiv,noteCommentBeans.get(position-noteBlockBeans.size()-2));
        }else if(holder instanceof NoteWriterHolder){
            NoteWriterHolder noteWriterHolder = (NoteWriterHolder)holder;
            noteWriterHolder.setData(noteDataBean.author);
        }else if(holder instanceof NoteVideoHolder){
            NoteVideoHolder noteVideoHolder = (NoteVideoHolder)holder;
            noteVideoHolder.initData(noteBlockBeans.get(position-1));
            // The first block item is the plain tag and the position is stored under the view's id
            // as key, so itemListener can recover both from the clicked view.
            holder.itemView.setTag(noteBlockBeans.get(position-1).item.get(0));
            holder.itemView.setTag(holder.itemView.getId(),position);
        }else if(holder instanceof NoteHeaderHolder){
            NoteHeaderHolder noteHeaderHolder = (NoteHeaderHolder) holder;
            if(noteDataBean!=null) {
                noteHeaderHolder.initData(noteDataBean.note);
            }
        }
    }

    /**
     * Position 0 is the header; 1 to blocks map a block's type string, with unmatched strings left
     * at -1; blocks+1 is the comment-section row, or -1 in one-yuan mode; later positions are the
     * empty-comment row when comment_count is 0 and comment rows when it is positive, both -1 in
     * one-yuan mode.
     */
    @Override
    public int getItemViewType(int position) {
        int type = -1;
        if(position<noteBlockBeans.size()+1){
            if (position==0){
                type = NOTE_WRITER;
            }else{
                switch (noteBlockBeans.get(position - 1).type) {
                    case "text":
                        type = NOTE_TYPE_TEXT;
                        break;
                    case "goodsone":
                        type = NOTE_TYPE_GOODS_ONE;
                        break;
                    case "goodstwo":
                        type = NOTE_TYPE_GOODS_TWO;
                        break;
                    case "subtitle":
                        type=NOTE_TYPE_SUBTITLE;
                        break;
                    case "purepicture":
                        type=NOTE_TYPE_PURE_PICTURE;
                        break;
                    case "video":
                        type = NOTE_TYPE_VIDEO;
                        break;
                }
            }
        }else if(position==noteBlockBeans.size()+1){
            if(IS_ONEYUAN_NOTE){
                return -1;
            }else {
                type = NOTE_COMMENT;
            }
        }else if(noteDataBean.comment_count ==0&&!IS_ONEYUAN_NOTE){
            type = NOTE_TYPE_NULL;
        }else if(noteDataBean.comment_count>0&&!IS_ONEYUAN_NOTE){
            type = NOTE_TYPE_NOT_NULL;
        }
        return type;
    }

    /**
     * Returns 0 until noteDataBean is set. With no comments there are blocks+3 rows (header,
     * comment-section row, one empty-comment row); otherwise blocks+comments+2, or blocks+2 when
     * the comment list is null. Example: 3 blocks and 2 comments give 7.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if(noteDataBean != null){
            if (noteDataBean.comment_count==0){
                count = noteBlockBeans.size()+3;
            }else if(noteBlockBeans!=null&&noteCommentBeans!=null){
                count = noteBlockBeans.size()+noteCommentBeans.size()+2;
            }else if(noteBlockBeans!=null&&noteCommentBeans==null){
                count = noteBlockBeans.size()+2;
            }
        }
        return count;
    }

    /**
     * Shows a text block whose items mark link ranges in its content; a tap on a range comes back
     * through spanClick.
     */
    public static class ContentHolder extends RecyclerView.ViewHolder implements UrlClickableSpan.SpanClickListener{
        TextView contentView;
        boolean oneyuanNote;
        public ContentHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.contentView);
            contentView.setLinkTextColor(itemView.getContext().getResources().getColor(R.color.background_red));
            // Setting a movement method lets link spans react to taps but also makes the TextView
            // clickable, so setClickable(false) has to follow it.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            contentView.setClickable(false);
        }

        /**
         * Builds a fresh SpannableString on each bind, so spans from an earlier block never carry
         * over; each item's url gets its own UrlClickableSpan that calls back into this holder.
         */
        public void setData(NoteBlockBean noteBlockBean) {
            SpannableString spannableString = new SpannableString(noteBlockBean.content);
            for (int i = 0; i < noteBlockBean.item.size(); i++) {
                int start = noteBlockBean.item.get(i).start;
                // Example: text of length 10 with start 6 and length 5 gives end 11, so that item
                // gets neither link nor underline.
                int end = start+noteBlockBean.item.get(i).length;
                //链接范围超出文本长度时不设置
                if (spannableString.length()>=end) {
                    spannableString.setSpan(new UrlClickableSpan(this, noteBlockBean.item.get(i).url), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            contentView.setText(spannableString);
        }

        /**
         * Opens the url only when it is non-empty and the holder was bound outside one-yuan mode;
         * otherwise the tap does nothing.
         */
        @Override
        public void spanClick(View view, String url) {
            if(!TextUtils.isEmpty(url)){
                if(!oneyuanNote) {
                    UrlJumpUtils.urlJump(view.getContext(), url);
                }
            }
        }
    }

    /**
     * Lays out one image cell per block item, each with an optional price label and a tap that
     * opens the item's url.
     */
    public static class ImagesHolder extends RecyclerView.ViewHolder {
        LinearLayout imageLayout;
        public ImagesHolder(View itemView) {
            super(itemView);
            imageLayout = (LinearLayout) itemView.findViewById(R.id.imageLayout);
        }

        public void setData(final NoteBlockBean noteBlockBean) {
            if(noteBlockBean!=null){
                // Clears cells from the previous bind, since a holder is reused across image
                // blocks.
                imageLayout.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1.0f);

                // A height saved by an earlier load of this block is applied before the images
                // arrive; 0 keeps the layout's own height.
                if(noteBlockBean.height>0){
                    itemView.getLayoutParams().height = noteBlockBean.height;
                    itemView.requestLayout();
                }
                for(int i=0;i<noteBlockBean.item.size();i++){
                    View view = inflater.inflate(R.layout.note_image_item,null);
                    final ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
                    final TextView priceView = (TextView) view.findViewById(R.id.priceView);
                    String price = noteBlockBean.item.get(i).price;
                    if (!TextUtils.isEmpty(price)){
                        priceView.setVisibility(View.VISIBLE);
                        priceView.setText(itemView.getContext().getString(R.string.str_note_price,price));
                    }else{
                        priceView.setVisibility(View.GONE);
                    }
                    // CENTER shows the placeholder unscaled; CENTER_CROP is set once the bitmap
                    // has loaded.
                    imageView.setScaleType(ImageView.ScaleType.CENTER);

                    Glide.with(itemView.getContext()).load(noteBlockBean.item.get(i).image).asBitmap()
                            .listener(new RequestListener<String, Bitmap>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                    // Returning false leaves Glide to show the error drawable.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    // Keeps the bitmap's aspect ratio at the image view's width,
                                    // e.g. a bitmap 600 wide and 400 tall in a 300-wide view gives
                                    // 200 (integer division truncates); the row and image take
                                    // that height and it is saved in the block for later binds.
                                    int height = resource.getHeight() * imageView.getWidth() / resource.getWidth();
                                    if (itemView.getHeight() != height){
                                        itemView.getLayoutParams().height = height;
                                        imageView.getLayoutParams().height = height;
                                        itemView.requestLayout();
                                        noteBlockBean.height = height;
                                    }
                                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    // Returning false lets Glide still put the bitmap into the
                                    // view.
                                    return false;
                                }
                            })
                            .error(R.drawable.default_logo)
                            .placeholder(R.drawable.default_logo)
                            .into(imageView);
                    // Every cell gets the same weight-1 params object, so the layout splits its
                    // space evenly among them.
                    view.setLayoutParams(layoutParams);
                    imageLayout.addView(view);

                    // Captured per cell so each tap opens its own item's url; an empty url makes
                    // the tap do nothing.
                    final String url = noteBlockBean.item.get(i).url;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!TextUtils.isEmpty(url)){
                                UrlJumpUtils.urlJump(v.getContext(),url);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Shows a subtitle's number and title; a null item leaves the previous text.
     */
    public static class TitleHolder extends RecyclerView.ViewHolder{
        TextView titleNumberView,titleView;

        public TitleHolder(View itemView) {
            super(itemView);
            titleNumberView = (TextView) itemView.findViewById(R.id.titleNumberView);
            titleView = (TextView) itemView.findViewById(R.id.titleView);
        }

        public void setData(NoteBlockBean.NoteBlockItem noteBlockItem) {
            if(noteBlockItem!=null){
                titleNumberView.setText(String.valueOf(noteBlockItem.number));
                titleView.setText(noteBlockItem.title);
            }
        }
    }

    /**
     * Handles clicks on video rows, the only views this adapter registers itself on; nothing
     * happens until setItemListener has been called.
     */
    @Override
    public void onClick(View view) {
        if(itemListener!=null) {
            itemListener.itemClick(view);
        }
    }

    public void setItemListener(RecyclerViewItemListener itemListener) {
        this.itemListener = itemListener;
    }
}
