/*
 * Shows a note page whose id and share id come from the launching intent. The presenter is
 * attached in onCreate and asked to load the note, and its result comes back through
 * getOneyuanNote into setData. setData fills the block list that the adapter shares with this
 * activity, loads the cover with Glide, sizes the header to match the cover, and shows or hides
 * the title. Tapping share needs a login first: request code 1000 goes out to the login screen,
 * and onActivityResult refreshes the cached login flag when result code 2000 comes back. The home
 * menu item opens MainActivity.
 */
package com.talnelin.mall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talnelin.mall.adapter.NoteAdapter;
import com.talnelin.mall.bean.NoteBean;
import com.talnelin.mall.bean.NoteBlockBean;
import com.talnelin.mall.bean.NoteDataBean;
import com.talnelin.mall.bean.WebInfoBean;
import com.talnelin.mall.presenter.OneyuanNoteActivityP;
import com.talnelin.mall.utils.JumpLoginUtils;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.UmShareUtils;
import com.talnelin.mall.view.OneyuanNoteActivityV;

import java.util.ArrayList;
import java.util.List;

/**
 * 攻略
 */
public class OneyuanNoteActivity extends BaseAppCompatActivity implements OneyuanNoteActivityV {

    /**
     * Created and attached in onCreate before the load call, and detached again in onDestroy.
     */
    private OneyuanNoteActivityP oneyuanNoteActivityP;

    private CollapsingToolbarLayout collapsing_toolbar;
    private Toolbar toolbar;

    private ImageView noteCoverView;

    private RecyclerView recyclerView;
    private NoteAdapter noteAdapter;

    private AppBarLayout appBarLayout;

    private TextView noteTitleView;

    private CoordinatorLayout coordinatorLayout;

    /**
     * The same list instance is handed to the adapter, so setData changes it in place and then
     * notifies the adapter rather than swapping in a new list.
     */
    private List<NoteBlockBean> noteBlockBeans = new ArrayList<>();

    private String note_id;
    private String share_id;

    /**
     * Cached login state, refreshed in onResume and after a login result with the expected codes.
     */
    private boolean isLogin = false;
    private NoteDataBean noteDataBean;
    private static final int LIMIT = 20;
    private boolean isLoadingMore;
    private boolean isAllLoaded;

    private boolean isOneyuan_Note = true;

    private LinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oneyuan_note);
        noteCoverView = (ImageView) findViewById(R.id.noteCoverView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(OneyuanNoteActivity.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(OneyuanNoteActivity.this));
        noteAdapter = new NoteAdapter(OneyuanNoteActivity.this);
        // At this point noteDataBean is still null and the list is empty, so the adapter starts
        // blank until setData runs.
        noteAdapter.update(noteBlockBeans, null, noteDataBean);
        noteAdapter.setOneyuanMode(isOneyuan_Note);
        recyclerView.setAdapter(noteAdapter);

        // If there are no extras, note_id and share_id stay null and are still passed to the
        // presenter.
        if (getIntent().getExtras() != null) {
            note_id = getIntent().getExtras().getString("note_id");
            share_id = getIntent().getExtras().getString("share_id");
        }
        collapsing_toolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        noteTitleView = (TextView) findViewById(R.id.noteTitleView);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        oneyuanNoteActivityP = new OneyuanNoteActivityP(this);
        oneyuanNoteActivityP.attachView(this);

        // The loaded note is delivered through getOneyuanNote, which passes only non-null results
        // on to setData.
        oneyuanNoteActivityP.loadOneyuanNoteData(note_id, share_id);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initShareListener();
    }

    @Override
    public void getOneyuanNote(NoteBean noteBean) {
        if (noteBean != null) {
            setData(noteBean);
        }
    }

    @Override
    public void onError(String error, String tag) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (oneyuanNoteActivityP != null) {
            oneyuanNoteActivityP.detachView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the login state again on every resume, so a login made on another screen is picked
        // up here.
        if (isLogin != JumpLoginUtils.isLogin()) {
            isLogin = JumpLoginUtils.isLogin();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair of request code 1000, as sent by shareClick, and result code 2000
        // refreshes the flag; any other result leaves it unchanged.
        if (requestCode == 1000 && resultCode == 2000) {
            LogUtils.e("TAG", " goodsFirstFragment onActivityResult");
            isLogin = JumpLoginUtils.isLogin();
        }
    }

    private void initShareListener() {
        ShareControlActivity.setShareListener(new UmShareUtils.OnShareListener() {
            @Override
            public void onStartShare() {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_note, menu);
        setHomeMenuItem(menu);
        return true;
    }

    /**
     * 添加首页图标
     * @param menu
     */
    private void setHomeMenuItem(Menu menu) {
        // Replaces the default look of the menu item with a custom layout, so clicks are handled
        // on that layout's root view rather than through onOptionsItemSelected.
        MenuItem homeItem = menu.findItem(R.id.menuHome);
        //设置一个布局作为首页选项的视图
        homeItem.setActionView(R.layout.store_home_menu);
        //指定该选项的视图交互行为
        View rootView = MenuItemCompat.getActionView(homeItem);
        ImageView view = (ImageView)rootView.findViewById(R.id.homeView);
        view.setImageResource(R.drawable.main_normal);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OneyuanNoteActivity.this, MainActivity.class);
                // Passes index 0 as an extra to MainActivity.
                intent.putExtra("index" , 0);
                startActivity(intent);
            }
        });
    }

    private void setData(NoteBean noteBean) {
        // Only ret 0 is handled; any other value leaves the screen as it is.
        if (noteBean.ret == 0) {
            noteDataBean = noteBean.data;
            if (noteAdapter != null) {
                // Passes the new noteDataBean together with the same shared list, whose contents
                // are only replaced further down.
                noteAdapter.update(noteBlockBeans, null, noteDataBean);
            }
            Glide.with(this).load(noteBean.data.note.cover).asBitmap().listener(new RequestListener<String, Bitmap>() {
                @Override
                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // Scales the cover to the toolbar width while keeping its aspect ratio. For
                    // example, a 1080x540 bitmap in a 720-px-wide toolbar gives 540*720/1080 = 360
                    // px. Multiplying before dividing stops integer division from truncating the
                    // ratio to zero.
                    int height = resource.getHeight() * collapsing_toolbar.getWidth() / resource.getWidth();
                    // The same height is set on the app bar, the cover and the collapsing toolbar,
                    // and then layouts are requested up and down the hierarchy so the new size
                    // takes effect.
                    appBarLayout.getLayoutParams().height = height;
                    noteCoverView.getLayoutParams().height = height;
                    collapsing_toolbar.getLayoutParams().height = height;
                    noteCoverView.requestLayout();
                    collapsing_toolbar.requestLayout();
                    collapsing_toolbar.forceLayout();
                    appBarLayout.requestLayout();
                    coordinatorLayout.requestLayout();
                    recyclerView.requestLayout();
                    // Returning false lets Glide go on and put the bitmap into noteCoverView
                    // itself.
                    return false;
                }
            }).into(noteCoverView);
            // An empty or null description hides the title view completely rather than leaving a
            // blank line.
            if (!TextUtils.isEmpty(noteBean.data.note.title_desc)) {
                noteTitleView.setText(noteBean.data.note.title_desc);
                noteTitleView.setVisibility(View.VISIBLE);
            } else {
                noteTitleView.setVisibility(View.GONE);
            }

            // Clears the list before adding, so that a repeated load replaces the blocks instead
            // of appending duplicates.
            noteBlockBeans.clear();
            noteBlockBeans.addAll(noteBean.data.block);
            noteAdapter.notifyDataSetChanged();
        }
    }
    public void shareClick(View v) {
		// When this returns true, the login screen has been opened with request 1000 and this tap
		// is dropped, so the user has to tap share again after logging in.
		if(JumpLoginUtils.jumpLoginForResult(this, 1000)){
			return;
		}
		// Nothing to share until a note with a share URL has loaded.
		if (noteDataBean == null || noteDataBean.share_url == null) {
			return;
		}
		// The share details are carried as JSON in the share_data query parameter of share_url. If
		// that parameter is missing, shareData is null and Gson returns null for webInfo.
		String shareData = Uri.parse(noteDataBean.share_url).getQueryParameter("share_data");
		Gson gson = new GsonBuilder().create();
		WebInfoBean webInfo = gson.fromJson(shareData, WebInfoBean.class);
		ShareCommonActivity.share(this, webInfo, page_url);
	}
}
