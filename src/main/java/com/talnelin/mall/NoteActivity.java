/*
 * Shows one note's detail screen and manages its comments, likes, shares and inline video. A
 * detail GET fills the header counters and the block and comment lists that NoteAdapter renders.
 * Scrolling to the end pages in more comments, and the like, comment and share actions POST to the
 * server and patch the shown state from the reply. Detail and comment-page replies share the
 * onSuccess/onError callbacks and are told apart by bean type. A tapped video block plays in an
 * overlay that follows its list item while scrolling; the controller's full-screen button switches
 * orientation, and onConfigurationChanged resizes the overlay according to isFullScreen.
 */
package com.talnelin.mall;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talnelin.mall.adapter.NoteAdapter;
import com.talnelin.mall.bean.BaseRetBean;
import com.talnelin.mall.bean.NoteBean;
import com.talnelin.mall.bean.NoteBlockBean;
import com.talnelin.mall.bean.NoteCommentBean;
import com.talnelin.mall.bean.NoteCommentPageBean;
import com.talnelin.mall.bean.NoteDataBean;
import com.talnelin.mall.bean.VoteBean;
import com.talnelin.mall.bean.WebInfoBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.listener.RecyclerViewItemListener;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.DensityUtil;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.JumpLoginUtils;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.widget.MediaController;
import com.talnelin.mall.widget.VideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements three callbacks: network replies for detail and comment-page requests, the media
 * controller's full-screen button, and adapter item clicks that start a video.
 */
public class NoteActivity extends BaseAppCompatActivity implements GsonRequestHelper.OnResponseListener, MediaController.onClickIsFullScreenListener,RecyclerViewItemListener {

    private Toolbar toolbar;
    private RelativeLayout videoLayout;
    private VideoView viv;
    private MediaController customController;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private NoteAdapter noteAdapter;
    private ProgressBar progressBar;
    private TextView voteView;
    private TextView shareView;
    /**
     * Filled in place with clear and addAll on the first detail reply, so this instance stays the
     * one handed to the adapter in onCreate.
     */
    private List<NoteBlockBean> noteBlockBeans = new ArrayList<>();
    /**
     * Swapped for the detail reply's own comment list on first load; later pages and the refresh
     * after posting a comment change that list in place and then notify the adapter.
     */
    private List<NoteCommentBean> noteCommentBeans = new ArrayList<>();
    private NoteDataBean noteDataBean;
    private String noteId = "3";
    /**
     * Login state as last seen here; onResume compares it with the current state to decide whether
     * to refetch the detail.
     */
    private boolean isLogin = false;
    private EditText noteCommentEditText;
    private LinearLayout comment_send;
    private LinearLayout comment_layout;
    private FrameLayout voteCountFrameLayout;
    private FrameLayout shareCountFrameLayout;
    /**
     * Set when a comment request goes out and cleared when a reply or error comes back, so
     * scrolling cannot stack duplicate page requests.
     */
    private boolean isLoadingMore;
    /**
     * Becomes true once a page returns fewer than LIMIT comments, which stops the scroll listener
     * from asking for more.
     */
    private boolean isAllLoaded;
    private static final int LIMIT = 20;
    /**
     * Stays -1 until the first detail reply, and paging is blocked while it is negative; after
     * that it counts the comments loaded so far.
     */
    private int offset = -1;
    private int firstPageCommentCount = 0;
    /**
     * Pixel size of the list item the video plays over, as passed to playVideo; the
     * non-full-screen layout is restored from these.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Intrinsic frame size of the stream, read from the MediaPlayer once it is prepared.
     */
    private int videoScaleWidth;
    private int videoScaleHeight;
    /**
     * Adapter position of the item whose video is playing, or -1 when none is.
     */
    private int videoPosition = -1;
    /**
     * Last on-screen Y of that item, reused to put the overlay back when leaving full screen.
     */
    private float videoPositionY;
    /**
     * Set by the full-screen toggle before the orientation change, then read by
     * onConfigurationChanged to pick the layout.
     */
    private boolean isFullScreen=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_layout);
        isLogin = JumpLoginUtils.isLogin();
        voteView = (TextView) findViewById(R.id.voteView);
        shareView = (TextView) findViewById(R.id.shareView);
        // setCompoundDrawables draws with the drawable's own bounds, so a 60x60 pixel box is set
        // first or the icon would not show at a known size.
        Drawable drawableShare = getResources().getDrawable(R.drawable.share);
        drawableShare.setBounds(0, 0, 60, 60);
        shareView.setCompoundDrawables(drawableShare, null, null, null);

        // A selector drawable, so voteView.setSelected(is_like) switches the icon between liked
        // and not liked.
        Drawable drawableVote = getResources().getDrawable(R.drawable.selector_vote);
        drawableVote.setBounds(0, 0, 60, 60);

        voteView.setCompoundDrawables(drawableVote, null, null, null);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        noteAdapter = new NoteAdapter(this);
        // The adapter starts with empty lists and a null data bean; the first detail reply fills
        // them.
        noteAdapter.update(noteBlockBeans, noteCommentBeans, noteDataBean);
        recyclerView.setAdapter(noteAdapter);
        noteAdapter.setOneyuanMode(false);
        noteAdapter.setItemListener(this);
        noteCommentEditText = (EditText) findViewById(R.id.edit_comment);
        comment_send = (LinearLayout) findViewById(R.id.comment_send);
        comment_layout = (LinearLayout) findViewById(R.id.comment_layout);
        voteCountFrameLayout = (FrameLayout) findViewById(R.id.vote_count);
        shareCountFrameLayout = (FrameLayout) findViewById(R.id.share_count);
        // While the comment box has focus the send button replaces the vote and share counters;
        // losing focus swaps them back and hides the keyboard. The many clearFocus calls elsewhere
        // close the editor through this listener.
        noteCommentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    comment_send.setVisibility(View.VISIBLE);
                    voteCountFrameLayout.setVisibility(View.GONE);
                    shareCountFrameLayout.setVisibility(View.GONE);
                    recyclerView.clearFocus();


                } else {
                    voteCountFrameLayout.setVisibility(View.VISIBLE);
                    shareCountFrameLayout.setVisibility(View.VISIBLE);
                    comment_send.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) NoteActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(noteCommentEditText.getWindowToken(), 0);
                }
            }
        });
        // The caller's "noteId" extra picks the note; without extras the default id is kept.
        if (getIntent().getExtras() != null) {
            noteId = getIntent().getExtras().getString("noteId");
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load-more fires only on a downward scroll, while more may exist, and once the
                // last adapter item is visible. For example, with 25 items it fires when position
                // 24 shows.
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = linearLayoutManager.getItemCount();
                noteCommentEditText.clearFocus();
                if (dy > 0 && !isAllLoaded && lastVisibleItem >= totalItemCount - 1) {
                    synchronized (NoteActivity.this) {
                        // The request starts at the current size of the comment list. With 8
                        // comments loaded it asks for offset 8 and limit 20. offset >= 0 only
                        // gates paging until the detail has loaded.
                        if (!isLoadingMore && offset >= 0) {
                            getNoteCommentData(ApiDefine.KRAPI_NOTE_COMMENT, noteId, false, noteCommentBeans.size(), LIMIT);
                        }
                    }
                }
                // Keeps the video overlay pinned to its item. Once the item has no laid-out view,
                // playback stops and the overlay hides; otherwise the overlay moves to the item's
                // new Y.
                if (videoPosition >= 0) {
                    View pView = linearLayoutManager.findViewByPosition(videoPosition);
                    if (pView == null) {
                        videoPosition = -1;
                        viv.stopPlayback();
                        videoLayout.setVisibility(View.GONE);
                    } else {
                        videoPositionY = pView.getY();
                        videoLayout.setY(videoPositionY);
                        videoLayout.requestLayout();
                    }
                }

                View headerView = linearLayoutManager.findViewByPosition(0);
                if (headerView != null) {
                    // Fades the toolbar in as the header scrolls away: alpha is the scrolled
                    // distance divided by the header height less 45dp. For example, a 600px header
                    // at 3x density gives 600-135=465; at Y -232.5 that is 0.5, so alpha becomes
                    // 127. Values are clamped to 0..1.
                    float alpha = -headerView.getY() / (headerView.getHeight() - DensityUtil.dip2px(NoteActivity.this, 45));
                    if (alpha > 1) {
                        alpha = 1;
                    } else if (alpha < 0) {
                        alpha = 0;
                    }
                    toolbar.getBackground().setAlpha((int) (255 * alpha));
                } else {
                    // Once the header has scrolled out of the layout, the toolbar stays fully
                    // opaque.
                    toolbar.getBackground().setAlpha(255);
                }
            }
        });

        // Focus moving to the list takes it from the comment box, which closes the editor through
        // the box's focus listener.
        recyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    noteCommentEditText.clearFocus();
                }
            }
        });

        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noteCommentEditText.clearFocus();
            }
        });

        // The reply is parsed as a NoteBean and arrives in onSuccess, which hands it to setData.
        getNoteDetail(noteId);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.getBackground().setAlpha(255);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        videoLayout = (RelativeLayout) findViewById(R.id.video_layout);
        viv = (VideoView) this.findViewById(R.id.videoView);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // The controller reports its full-screen button through setOnClickIsFullScreen.
        customController = new MediaController(this);

        customController.setClickIsFullScreenListener(this);
        viv.setMediaController(customController);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the user logged in or out while away, the detail is fetched again so the like state
        // matches the current account.
        if (isLogin != JumpLoginUtils.isLogin()) {
            isLogin = JumpLoginUtils.isLogin();
            getNoteDetail(noteId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1000 is the request code the vote, comment and share clicks pass to jumpLoginForResult.
        // onActivityResult runs before onResume, so updating isLogin here means onResume sees no
        // change and fetches nothing for this path.
        if (requestCode == 1000) {
            if (resultCode == 2000) {
                LogUtils.e("TAG", " goodsFirstFragment onActivityResult");
                isLogin = JumpLoginUtils.isLogin();
            }
        } else if (resultCode == 1201) {
            // 分享成功后上报分享数
            Map<String, String> params = new HashMap<>();
            params.put("access_token", SPHelper.getAccess_token());
            params.put("note_id", noteId);
            params.put("source", "1");
            params.put("type", "0");// 0分享 1点赞
            GsonRequestHelper helper = new GsonRequestHelper(this);

            helper.sendPOSTRequest(ApiDefine.KRAPI_NOTE_CARETE, VoteBean.class, params, true, null);
            helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
                @Override
                public void onError(VolleyError error) {

                }

                @Override
                public void onSuccess(Object data) {
                    if (data != null && data instanceof VoteBean) {
                        VoteBean bean = (VoteBean) data;
                        if (bean.ret == 0) {
                            noteDataBean.note.share_count = bean.data.share_count;
                            shareView.setText(String.valueOf(bean.data.share_count));
                        }
                    }
                }
            });
        }
    }

    /**
     * A GET for the note detail, with the note id and access token in the query string; the reply
     * goes to this activity's onSuccess.
     */
    private void getNoteDetail(String noteId) {
        GsonRequestHelper helper = new GsonRequestHelper(this);
        helper.sendGETRequest(ApiDefine.KRAPI_NOTE_DETAIL + "?note_id=" + noteId + "&access_token=" + SPHelper.getAccess_token(), NoteBean.class, true, null);
        helper.setOnResponseListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_note, menu);
        setHomeMenuItem(menu);
        return true;
    }

    /**
     * Puts a custom action view on the home menu item, so taps are handled by this click listener
     * instead of onOptionsItemSelected; it opens MainActivity with index 0.
     */
    private void setHomeMenuItem(Menu menu) {
        MenuItem item = menu.findItem(R.id.menuHome);

        item.setActionView(R.layout.store_home_menu);
        View actionView = MenuItemCompat.getActionView(item);
        ImageView imageView = (ImageView) actionView.findViewById(R.id.homeView);
        imageView.setImageResource(R.drawable.main_normal);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoteActivity.this, MainActivity.class);
                intent.putExtra("index", 0);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the comments URL and appends offset only when it is >= 0 and limit only when it is >
     * 0. For example, offset 8 and limit 20 give
     * "...?access_token=...&note_id=...&offset=8&limit=20". This offset parameter hides the field
     * of the same name.
     */
    private void getNoteCommentData(String url, String noteId, boolean showDialog, int offset, int limit) {
        isLoadingMore = true;
        GsonRequestHelper helper = new GsonRequestHelper(this);
        StringBuffer stringBuffer = new StringBuffer(url);
        stringBuffer.append("?access_token=" + SPHelper.getAccess_token());
        stringBuffer.append("&note_id=" + noteId);
        if (offset >= 0) {
            stringBuffer.append("&offset=" + String.valueOf(offset));
        }
        if (limit > 0) {
            stringBuffer.append("&limit=" + String.valueOf(limit));
        }
        helper.sendGETRequest(stringBuffer.toString(), NoteCommentPageBean.class, showDialog, null);
        helper.setOnResponseListener(this);
    }

    @Override
    public void onError(VolleyError error) {
        // Shared by detail and page requests; clearing the flag lets a later scroll try the page
        // again.
        isLoadingMore = false;
        LogUtils.e("error", error.getMessage());
    }

    /**
     * Routes replies by bean type. isLoadingMore is cleared after any non-null reply, detail ones
     * included.
     */
    @Override
    public void onSuccess(Object data) {
        if (data != null) {
            if (data instanceof NoteBean) {
                NoteBean bean = (NoteBean) data;
                setData(bean);

            } else if (data instanceof NoteCommentPageBean) {
                NoteCommentPageBean bean = (NoteCommentPageBean) data;
                setData(bean);
            }
            isLoadingMore = false;
        }
    }

    /**
     * The first successful detail fills the whole screen. Later detail responses, for example
     * after onResume sees a login change, update only share_data and the like state and count, and
     * leave the comments and blocks as they are.
     */
    private void setData(NoteBean bean) {
        // Replies whose ret is not 0 are ignored and leave the screen as it is.
        if (bean.ret == 0) {
            if (noteDataBean != null) {
                noteDataBean.share_data = bean.data.share_data;
                noteDataBean.note.is_like = bean.data.note.is_like;
                noteDataBean.note.like_count = bean.data.note.like_count;
                voteView.setText(String.valueOf(bean.data.note.like_count));
                voteView.setSelected(noteDataBean.note.is_like);
            } else {
                noteDataBean = bean.data;
                // The reply's own comment list becomes the live list that later pages append to.
                noteCommentBeans = bean.data.comments;
                firstPageCommentCount = bean.data.comments.size();
                if (noteAdapter != null) {
                    noteAdapter.update(noteBlockBeans, noteCommentBeans, noteDataBean);
                }
                // Counters above 999 show as "999+": 1000 shows "999+" and 999 shows "999".
                if (bean.data.note.like_count > 999) {
                    voteView.setText("999+");
                } else {
                    voteView.setText(String.valueOf(bean.data.note.like_count));
                }
                if (bean.data.note.share_count > 999) {
                    shareView.setText("999+");
                } else {
                    shareView.setText(String.valueOf(bean.data.note.share_count));
                }

                if (noteDataBean.note.is_like) {
                    voteView.setSelected(true);
                } else {
                    voteView.setSelected(false);
                }
                // Copied into the existing list rather than replaced, so the instance the adapter
                // got in onCreate stays the one used.
                noteBlockBeans.clear();
                noteBlockBeans.addAll(bean.data.block);
                noteAdapter.notifyDataSetChanged();
                // Moves offset from -1 to the first-page size, for example 8, which enables scroll
                // paging.
                offset = noteCommentBeans.size();
            }
        }
    }

    /**
     * Appends one page of comments. offset grows by the page size, so 8 + 20 gives 28. A page
     * shorter than LIMIT, such as 13, marks everything loaded. A full page of 20 allows one more
     * request, which may come back empty.
     */
    private void setData(NoteCommentPageBean bean) {
        if (bean.ret == 0) {
            isAllLoaded = false;
            firstPageCommentCount = 0;
            offset += bean.data.comments.size();
            if (bean.data.comments.size() < LIMIT) {
                isAllLoaded = true;
            } else {
                isAllLoaded = false;
            }

            noteCommentBeans.addAll(bean.data.comments);
            noteAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Toggles the like. The request goes out only when jumpLoginForResult returns false and the
     * detail has loaded. action is "0" if the note is already liked and "1" if not. The logged
     * incident codes are passed through as given.
     */
    public void voteClick(View view) {
        IncidentRecordUtils.recordIncidentNew(this, "2", "201.2.1");
        if (!JumpLoginUtils.jumpLoginForResult(this, 1000)) {
            if (noteDataBean != null) {
                String voted = "1";
                if (noteDataBean.note.is_like) {
                    voted = "0";
                }
                Map<String, String> params = new HashMap<>();
                params.put("access_token", SPHelper.getAccess_token());
                params.put("note_id", noteId);
                params.put("source", "1");
                params.put("type", "1");// 0分享 1点赞
                params.put("action", voted);// 0取消 1点赞
                GsonRequestHelper helper = new GsonRequestHelper(this);

                helper.sendPOSTRequest(ApiDefine.KRAPI_NOTE_CARETE, VoteBean.class, params, true, null);
                helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
                    @Override
                    public void onError(VolleyError error) {

                    }

                    @Override
                    public void onSuccess(Object data) {
                        if (data != null && data instanceof VoteBean) {
                            VoteBean bean = (VoteBean) data;
                            if (bean.ret == 0) {
                                // The count comes from the server, but is_like is flipped locally
                                // rather than read from the reply, so it assumes the toggle
                                // succeeded as sent.
                                noteDataBean.note.like_count = bean.data.like_count;
                                voteView.setText(String.valueOf(bean.data.like_count));
                                noteDataBean.note.is_like = !noteDataBean.note.is_like;
                                if (noteDataBean.note.is_like) {
                                    voteView.setSelected(true);
                                } else {
                                    voteView.setSelected(false);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Posts the trimmed comment text when it is not empty and the login check returns false. After
     * a successful post the comments are fetched again from offset 0.
     */
    public void commentSendClick(View view) {
        if (!JumpLoginUtils.jumpLoginForResult(this, 1000)) {
            if (!noteCommentEditText.getText().toString().trim().equals("") && noteCommentEditText.getText().toString().trim() != null) {
                Map<String, String> params = new HashMap<>();
                params.put("access_token", SPHelper.getAccess_token());
                params.put("note_id", noteId);
                params.put("content", noteCommentEditText.getText().toString().trim());
                GsonRequestHelper helper = new GsonRequestHelper(this);

                helper.sendPOSTRequest(ApiDefine.KRAPI_COMMENT_SEND, BaseRetBean.class, params, true, null);
                helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
                    @Override
                    public void onError(VolleyError error) {

                    }

                    @Override
                    public void onSuccess(Object data) {
                        if (data != null && data instanceof BaseRetBean) {
                            BaseRetBean bean = (BaseRetBean) data;
                            if (bean.getRet() == 0) {
                                isLoadingMore = true;
                                GsonRequestHelper helper = new GsonRequestHelper(NoteActivity.this);
                                StringBuffer stringBuffer = new StringBuffer(ApiDefine.KRAPI_NOTE_COMMENT);
                                stringBuffer.append("?access_token=" + SPHelper.getAccess_token());
                                stringBuffer.append("&note_id=" + noteId);
                                stringBuffer.append("&offset=0");
                                // No limit is sent, so the page size is whatever the server
                                // defaults to. The reply goes to its own listener, not to
                                // onSuccess.
                                helper.sendGETRequest(stringBuffer.toString(), NoteCommentPageBean.class, false, null);
                                helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
                                    @Override
                                    public void onError(VolleyError error) {
                                        isLoadingMore=false;
                                    }

                                    @Override
                                    public void onSuccess(Object data) {
                                        isLoadingMore = false;
                                        if (data != null && data instanceof NoteCommentPageBean) {
                                            NoteCommentPageBean bean = (NoteCommentPageBean) data;
                                            if (bean.ret == 0) {
                                                // Replaces the comment list's contents in place and
                                                // reopens paging, so a later scroll can load more.
                                                isAllLoaded = false;
                                                noteCommentBeans.clear();
                                                noteCommentBeans.addAll(bean.data.comments);

                                                noteAdapter.update(noteDataBean, noteCommentBeans);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
                // Runs right after the request is sent, without waiting for the reply. Clearing
                // focus closes the editor and hides the keyboard through the focus listener.
                noteCommentEditText.clearFocus();
                noteCommentEditText.setText("");
            }
        }
    }

    public void recyclerViewClick(View view) {
        noteCommentEditText.clearFocus();
    }

    /**
     * Sharing needs the share_data from the detail reply; until that arrives the tap does nothing
     * once past the login check.
     */
    public void shareClick(View view) {
        if (!JumpLoginUtils.jumpLoginForResult(this, 1000)) {
            if (noteDataBean != null && noteDataBean.share_data != null) {
                WebInfoBean webInfoBean = new WebInfoBean(noteDataBean.share_data.url, noteDataBean.share_data.friend_url, noteDataBean.share_data.share_img, noteDataBean.share_data.share_title, noteDataBean.share_data.share_content, noteDataBean.share_data.type, noteId, "", "", "", "note");
                ShareCommonActivity.share(this, webInfoBean, page_url);
            }
        }
    }

    /**
     * Picks the layout from isFullScreen, not from newConfig. The windowed branch restores the
     * toolbar, the comment bar and the overlay's item size, Y and margins (12dp on the sides, 6dp
     * below). It then fits the stream inside the item box while keeping its aspect ratio.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (isFullScreen == false) {
            comment_layout.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
            /* 清除全屏 */
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            videoLayout.getLayoutParams().width = videoWidth;
            videoLayout.getLayoutParams().height = videoHeight;
            videoLayout.setY(videoPositionY);

            FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) videoLayout.getLayoutParams();
            rootParams.setMargins(DensityUtil.dip2px(this, 12), 0, DensityUtil.dip2px(this, 12), DensityUtil.dip2px(this, 6));

            /* 获取原 视频容器 布局属性 */
            ViewGroup.LayoutParams lp = viv.getLayoutParams();

            // If the box is wider than the stream, height limits the fit; otherwise width does.
            // For example, a 1000x500 box (2.0) and a 1280x720 stream (1.78) give 888x500.
            if ((float) videoWidth / (float) videoHeight > (float) videoScaleWidth / (float) videoScaleHeight) {
                lp.width = (int) ((float) Float.valueOf(videoScaleWidth) / (float) Float.valueOf(videoScaleHeight) * videoHeight);
                lp.height = videoHeight;
            } else {
                lp.width = videoWidth;
                lp.height = (int) ((float) Float.valueOf(videoScaleHeight) / (float) Float.valueOf(videoScaleWidth) * videoWidth);
            }
            viv.setLayoutParams(lp);


        } else {
            // Full screen hides the toolbar and comment bar, sets FLAG_FULLSCREEN and stretches
            // the overlay to the display size at Y 0.
            comment_layout.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);

            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) videoLayout.getLayoutParams();
            rootParams.height = DensityUtil.getDisplyaMetrics(this).heightPixels;
            rootParams.width = DensityUtil.getDisplyaMetrics(this).widthPixels;
            rootParams.setMargins(0, 0, 0, 0);
            videoLayout.setLayoutParams(rootParams);
            videoLayout.setY(0);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viv.getLayoutParams();
            // Fits using the video view's current size as the aspect ratio. For example, a
            // 1920x1080 display (1.778) and an 888x500 view (1.776) make height the limit, giving
            // 1918x1080.
            if ((float) rootParams.width / (float) rootParams.height > (float) viv.getWidth() / (float) viv.getHeight()) {
                lp.width = (int) ((float) viv.getWidth() / (float) viv.getHeight() * rootParams.height);
                lp.height = rootParams.height;
            } else {
                lp.width = rootParams.width;
                lp.height = (int) ((float) viv.getHeight() / (float) viv.getWidth() * rootParams.width);
            }
            viv.setLayoutParams(lp);
        }

    }

    /**
     * Flips the orientation from the current one and records the matching isFullScreen before the
     * configuration change arrives.
     */
    @Override
    public void setOnClickIsFullScreen() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isFullScreen = true;
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isFullScreen = false;

        }
    }

    /**
     * The item at position must have a laid-out view, because its Y places the overlay. The
     * overlay takes the item's size, and the spinner shows until the player is prepared.
     */
    public void playVideo(final String videoUrl, final int width, final int height, final int position) {
        videoPosition = position;
        View view = linearLayoutManager.findViewByPosition(videoPosition);


        videoWidth = width;
        videoHeight = height;
        videoPositionY = view.getY();
        videoLayout.setY(videoPositionY);

        viv.setEnabled(false);
        videoLayout.getLayoutParams().width = width;
        videoLayout.getLayoutParams().height = height;
        videoLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        // Tapping the overlay shows or hides the playback controller.
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (customController.isShowing()) {
                    customController.hide();
                } else {
                    customController.show();
                }
            }
        });

        // This background covers the view until onPrepared clears it with resource 0.
        viv.setBackgroundResource(R.color.viewfinder_frame);
        viv.setVideoURI(Uri.parse(videoUrl));

        viv.start();
        viv.requestFocus();
        viv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progressBar.setVisibility(View.GONE);
                int pVideoWidth = mp.getVideoWidth();
                int pVideoHeight = mp.getVideoHeight();
                videoScaleWidth = pVideoWidth;
                videoScaleHeight = pVideoHeight;
                int w = videoWidth;
                int h = videoHeight;

         /* 获取原 视频容器 布局属性 */
                ViewGroup.LayoutParams lp = viv.getLayoutParams();
                if ((float) videoWidth / (float) videoHeight > (float) videoScaleWidth / (float) videoScaleHeight) {
                    lp.width = (int) ((float) Float.valueOf(videoScaleWidth) / (float) Float.valueOf(videoScaleHeight) * videoHeight);
                    lp.height = videoHeight;
                } else {
                    lp.width = videoWidth;
                    lp.height = (int) ((float) Float.valueOf(videoScaleHeight) / (float) Float.valueOf(videoScaleWidth) * videoWidth);
                }
                viv.setLayoutParams(lp);
                viv.start();
                viv.setBackgroundResource(0);
            }
        });

        // At the end of playback the overlay hides, the screen returns to portrait, and
        // full-screen mode is cleared.
        viv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoLayout.setVisibility(View.GONE);
                videoPosition = -1;
                NoteActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                isFullScreen = false;
            }
        });
        viv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                return false;
            }
        });

        customController.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (customController.isShowing()) {
                    customController.hide();
                } else {
                    customController.show();
                }

            }
        });

        // Returning true consumes every touch on the video view.
        viv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        // Touches on the controller are consumed the same way.
        customController.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }


    /**
     * The adapter tags the clicked view with its block item, and under the view's own id with its
     * adapter position. An untagged view is ignored.
     */
    @Override
    public void itemClick(View view) {
        NoteBlockBean.NoteBlockItem noteBlockItem = (NoteBlockBean.NoteBlockItem) view.getTag();
        if (noteBlockItem != null) {
            int pos = (Integer) view.getTag(view.getId());
            playVideo(noteBlockItem.videoUrl, noteBlockItem.videoWidth, noteBlockItem.videoHeight, pos);
        }
    }

    /**
     * Leaving the screen stops playback, hides the overlay and returns to portrait. The null check
     * covers a pause before these views are bound.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(viv!=null&&videoLayout!=null){
            viv.stopPlayback();
            videoPosition = -1;
            NoteActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isFullScreen = false;
            videoLayout.setVisibility(View.GONE);
        }
    }
}
