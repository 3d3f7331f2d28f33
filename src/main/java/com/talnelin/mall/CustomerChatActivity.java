/*
 * Runs a customer-service chat screen. It reads the store and organisation from the launching
 * intent and sizes its views to the screen. It then drives a chain of calls: getUserBaseInfo
 * fetches the guest's name, avatar and secret key, getUserToken trades them for a token and guest
 * id, and connectSystem opens a Socket.IO connection whose connect event triggers assignCustomer.
 * Text, emoji and picked images go out as "chat" events built by getChatJson, and each
 * acknowledgement or pushed message becomes a ChatBaseBean appended to chatList, the list shared
 * with ChatAdapter. The counter start tracks how many messages are on screen and is the offset
 * used to page older history on pull-to-refresh. Every socket callback switches to the UI thread
 * before it touches chatList or any view.
 */
package com.talnelin.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnelin.mall.adapter.ChatAdapter;
import com.talnelin.mall.adapter.EmojiAdapter;
import com.talnelin.mall.bean.AssignCustomerBean;
import com.talnelin.mall.bean.ChatBaseBean;
import com.talnelin.mall.bean.ChatHistoryBaseBean;
import com.talnelin.mall.bean.ChatHistoryBean;
import com.talnelin.mall.bean.ChatUserInfoBaseBean;
import com.talnelin.mall.bean.CustomerInfoBean;
import com.talnelin.mall.bean.MessageNewBean;
import com.talnelin.mall.bean.MessageNewInfoBean;
import com.talnelin.mall.bean.TokenBaseBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.listener.MessageResponeListener;
import com.talnelin.mall.model.ChatModel;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.AdapterUtils;
import com.talnelin.mall.utils.ContentUtil;
import com.talnelin.mall.utils.DateUtils;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.Md5;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.UIResize;
import com.talnelin.mall.utils.Util;
import com.talnelin.mall.widget.ItemDecorationDivider;
import com.talnelin.mall.widget.SwipeRefreshLoadLayout;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so one onClick can dispatch the send, emoji and image buttons by
 * view id.
 */
public class CustomerChatActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * Store id from the launching intent; sent as site_id when fetching the guest's chat profile.
     */
    private String storeId;
    /**
     * Shown in the header text and the toolbar title; falls back to a fixed default when the
     * intent gives none.
     */
    private String storeName;
    private String offiStoreId;
    private String offiStoreName;
    private String offiOrgId;
    private Toolbar toolbar;
    private Button btn_emoj;//表情按钮
    private Button btn_image;//图片选择按钮
    private EditText edit_chat;//聊天内容输入框
    private RecyclerView emoji_recyclerview;//表情列表
    private RecyclerView chat_recyclerview;//记录列表列表
    private EmojiAdapter emojiAdapter;
    private LinearLayout layout_emoji_grid;//表情列表容器
    private TextView text_notice;//提示
    private ViewPager face_viewpager;//表情viewpager
    private SwipeRefreshLoadLayout swipeRefreshLayout;
    private ChatAdapter adapter;
    /**
     * Tracks whether the emoji panel is open. Every path that shows or hides layout_emoji_grid
     * also flips this flag and swaps the emoji button drawable, and back() uses it to choose
     * between closing the panel and finishing.
     */
    private boolean isVisbilityEmoji = false;
    /**
     * Drawable ids handed to EmojiAdapter, filled from res by addEmojiList, so adapter position i
     * refers to res[i].
     */
    private List<Integer> emojiList = new ArrayList<>();
    private Gson gson;
    /**
     * Null until connectSystem builds the socket, and null again after onDestroy; each of the
     * three send paths checks it first, so input given before the connection exists is not
     * emitted.
     */
    private Socket mSocket;
    /**
     * Request code matched in onActivityResult to recognise results coming back from the image
     * selector.
     */
    private static final int REQUEST_IMAGE = 2;
    /**
     * Paths from the last image selection; each is sent, and the list is passed back as
     * default_list so the selector opens with them preselected.
     */
    private ArrayList<String> mSelectPath;
    /**
     * Ten emoji drawables shown in the grid; index i pairs with gifUrls[i], so both arrays must
     * keep the same length and order.
     */
    private int[] res = {R.drawable.emoji_2600, R.drawable.emoji_2601, R.drawable.emoji_2602, R.drawable.emoji_2603, R.drawable.emoji_2604, R.drawable.emoji_2605, R.drawable.emoji_2606, R.drawable.emoji_2607, R.drawable.emoji_2608, R.drawable.emoji_2609};
    /**
     * Addresses of the animated images sent for each emoji; the chosen one is wrapped by
     * Util.parseHttpMsg before sending, while the raw address is what the local row shows after
     * the acknowledgement.
     */
    private String[] gifUrls = {"http://support.example/assets/img/global/face/糗大了.gif", "http://support.example/assets/img/global/face/飞吻.gif",
            "http://support.example/assets/img/global/face/hi.gif", "http://support.example/assets/img/global/face/害怕.gif",
            "http://support.example/assets/img/global/face/派红包.gif", "http://support.example/assets/img/global/face/送玫瑰.gif",
            "http://support.example/assets/img/global/face/生气.gif", "http://support.example/assets/img/global/face/伤心.gif",
            "http://support.example/assets/img/global/face/挖鼻孔.gif", "http://support.example/assets/img/global/face/晕.gif"};

    /**
     * Raw chat_params extra from the intent; forwarded in the assignkf payload only when
     * non-empty.
     */
    String chat_params_str = "";


    /**
     * Order matters here: orgId must be set before initView, because initView ends with
     * getUserBaseInfo, which puts orgId into its request; getScreenMatrix must run before initView
     * because the sizing calls read the ratios it stores in SPHelper.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_customer_chat);
        storeId = getIntent().getStringExtra("storeId");
        storeName = getIntent().getStringExtra("storeName");
        if (TextUtils.isEmpty(storeName))
            storeName = "示例商城官方客服";
        // orgId defaults to 1 when the extra is missing or empty; a non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        String ordIdStr = getIntent().getStringExtra("orgId");
        if (!TextUtils.isEmpty(ordIdStr)) {
            orgId = Integer.parseInt(ordIdStr);
        } else {
            orgId = 1;
        }
        // Null when the extra is absent; assignCustomer tests it with TextUtils.isEmpty before
        // use.
        chat_params_str = getIntent().getStringExtra("chat_params");
        LogUtils.e("TAG",chat_params_str);
        // Shared Gson instance used by the socket callbacks to parse acknowledgement and message
        // payloads.
        gson = new Gson();
        getScreenMatrix();
        initView();
    }


    /**
     * Closes the socket and detaches the five listeners connectSystem registered, then nulls the
     * field, so those listeners stop receiving events and the send paths see no socket.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSocket != null) {

            mSocket.close();
            mSocket.disconnect();
            LogUtils.e("TAG","onDestroy disconnect");
            mSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectError);
            mSocket.off(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
            mSocket.off("chat", onNewMessage);
            mSocket.off(Socket.EVENT_CONNECT, connect);
            mSocket.off(Socket.EVENT_DISCONNECT, disconnect);
            mSocket = null;
        }
    }

    /**
     * Registered for both connection error and connection timeout; the toast is posted with
     * runOnUiThread because Socket.IO delivers events on its own thread.
     */
    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(CustomerChatActivity.this, R.string.error_connect, Toast.LENGTH_LONG).show();
                }
            });
        }
    };

    /**
     * Runs on EVENT_CONNECT and asks for an agent through assignCustomer, which needs a connected
     * socket to emit assignkf.
     */
    private Emitter.Listener connect = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    assignCustomer();
                }
            });
        }
    };
    /**
     * Reads args[0] as a JSON string; when its retMsg is non-empty only a toast is shown,
     * otherwise each msgList entry becomes an incoming row with the agent avatar and the list
     * scrolls to the end.
     */
    private Emitter.Listener assignCustomer = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(CustomerChatActivity.this, "分配客服", Toast.LENGTH_SHORT).show();
                    String jsonData = (String) args[0];
                    AssignCustomerBean bean = gson.fromJson(jsonData, new TypeToken<List<AssignCustomerBean>>() {
                    }.getType());
                    if (bean != null) {
                        String retMsg = bean.getRetMsg();
                        if (!TextUtils.isEmpty(retMsg)) {
                            Toast.makeText(CustomerChatActivity.this, retMsg, Toast.LENGTH_SHORT).show();
                        } else {
                            List<ChatHistoryBaseBean> msgList = bean.getMsgList();
                            for (ChatHistoryBaseBean chatBean : msgList) {
                                ChatBaseBean chatBaseBean = new ChatBaseBean(chatBean.getMsg(), chatBean.getKfHeadImg(), chatBean.getMsgType(), 0);
                                chatList.add(chatBaseBean);
                            }
                            adapter.setChatList(chatList);
                            adapter.notifyDataSetChanged();
                            chat_recyclerview.getLayoutManager().scrollToPosition(chatList.size() - 1);
                        }
                    }
                }
            });

        }
    };
    /**
     * Only logs the disconnect; no reconnection attempt and no UI change happen here.
     */
    private Emitter.Listener disconnect = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.e("TAG","listener disconnect ");
                }
            });

        }
    };
    /**
     * Backing list for ChatAdapter; every append or insert in this class is followed by
     * setChatList and notifyDataSetChanged so the RecyclerView shows it.
     */
    List<ChatBaseBean> chatList = new ArrayList<>();
    private String testImageUrl = "http://down.tutu001.com/d/file/20101129/2f5ca0f1c9b6d02ea87df74fcc_560.jpg";

    /**
     * First step of the connection chain: a GET whose query string carries uid, orgid and site_id;
     * the parsed ChatUserInfoBaseBean supplies the profile fields that getUserToken sends and
     * signs.
     */
    private void getUserBaseInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("uid", SPHelper.getUid());
        params.put("orgid", String.valueOf(orgId));
        params.put("site_id", storeId);
        String url = ApiDefine.KRAPI_CHAT_USER_INFO + "?uid=" + SPHelper.getUid() + "&orgid=" + orgId + "&site_id=" + storeId;
        System.out.println("get_user_info url:" + url);
        GsonRequestHelper helper = new GsonRequestHelper(this);
        helper.sendGETRequest(url, ChatUserInfoBaseBean.class, true, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {
                // A network failure ends the chain here: no token is fetched and no socket is
                // opened.
                Toast.makeText(CustomerChatActivity.this, R.string.error_connect, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(Object data) {
                ChatUserInfoBaseBean bean = (ChatUserInfoBaseBean) data;
                if (bean != null) {
                    // On ret 0 the info is stored and the token step starts; any other ret stops
                    // the chain silently, and an error stops it with a message to the user.
                    if (bean.getRet() == 0) {
                        if (bean != null) {
                            nickName = bean.getNickName();
                            headImg = bean.getHeadImg();
                            secretKey = bean.getKf_secret_key();
                            getUserToken();
                        }
                    }
                }
            }
        });
    }


    /**
     * Static, so shared by every instance; written by getScreenMatrix and also copied into
     * SPHelper, which is where the sizing code in this class reads them.
     */
    public static double scaleRate;
    public static double scaleRate_W;
    public static int screenHeight;
    public static int screenWidth;

    //获取屏幕宽高分辨率
    private void getScreenMatrix() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Ratios to a 640 by 1136 base; on a 1080 by 1920 screen scaleRate_W = 1080 / 640 = 1.6875
        // and scaleRate = 1920 / 1136, about 1.69.
        scaleRate_W = screenWidth * 1.0 / 640;
        scaleRate = screenHeight * 1.0 / (1136);
        // Stored so later sizing, including initToolbar and initView, reads the same ratios
        // through SPHelper.
        SPHelper.setScaleRate((float) scaleRate);
        SPHelper.setScaleRate_W((float) scaleRate_W);
        System.out.println("screenW=" + screenWidth + " screenH=" + screenHeight +
                " scaleRate_W=" + scaleRate_W + " scaleRate_H=" + scaleRate);
    }

    /**
     * Sets up both the custom header, with its title and close area, and the support toolbar; the
     * close area and the navigation icon both route to back().
     */
    private void initToolbar() {
        TextView text_chat_title = (TextView) findViewById(R.id.text_chat_title);
        text_chat_title.requestFocus();
        // Title width is a design value of 330 scaled by the stored width ratio through
        // AdapterUtils.getImageWidth.
        text_chat_title.getLayoutParams().width = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), 330);
        text_chat_title.setText(storeName);
        UIResize.setLinearResizeUINew3((ImageButton) findViewById(R.id.img_chat_close), 22, 12);
        LinearLayout layout_close = (LinearLayout) findViewById(R.id.layout_close);
        layout_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // comm_toolbar may be the Toolbar itself or a container holding base_toolbar; both shapes
        // are handled before setSupportActionBar.
        View v = findViewById(R.id.comm_toolbar);
        if (v != null) {
            if (v instanceof Toolbar) {
                toolbar = (Toolbar) v;
            } else {
                toolbar = (Toolbar) v.findViewById(R.id.base_toolbar);
            }
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.img_chat_close);//左侧按钮图标
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                }
            });
            TextView toolbarTitle = (TextView) v.findViewById(R.id.toolbar_title);
            toolbarTitle.setText(storeName);
            toolbarTitle.requestFocus();
            // The built-in action bar title is turned off so only the custom toolbar_title text
            // shows the store name.
            if (toolbarTitle != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }

    }

    /**
     * Binds and sizes the input bar, emoji panel and chat list and wires their listeners, then
     * starts the network chain with getUserBaseInfo, so the adapter and views already exist when
     * any response arrives.
     */
    private void initView() {
        initToolbar();
        text_notice = (TextView) findViewById(R.id.text_notice);
        UIResize.setLinearResizeUINew3((RelativeLayout) findViewById(R.id.rl_chat_opt), 640, 85);
        edit_chat = (EditText) findViewById(R.id.edit_chat);
        edit_chat.getLayoutParams().height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 60);
        // Touching the input closes the emoji panel; returning false lets the EditText still take
        // focus and raise the keyboard. btn_emoj is assigned a few lines below, before any touch
        // can happen.
        edit_chat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isVisbilityEmoji = false;
                btn_emoj.setBackgroundResource(R.drawable.btn_emoj);
                layout_emoji_grid.setVisibility(View.GONE);
                return false;
            }
        });
        btn_emoj = (Button) findViewById(R.id.btn_emoj);
        btn_image = (Button) findViewById(R.id.btn_image);
        UIResize.setLinearResizeUINew3(btn_emoj, 50, 50);
        UIResize.setLinearResizeUINew3(btn_image, 50, 50);
        btn_emoj.setOnClickListener(this);
        btn_image.setOnClickListener(this);
        Button btn_send = (Button) findViewById(R.id.btn_send);
        UIResize.setRelativeResizeUI(btn_send, 110, 62);
        btn_send.setOnClickListener(this);
        layout_emoji_grid = (LinearLayout) findViewById(R.id.layout_emoji_grid);
        UIResize.setLinearResizeUINew3(layout_emoji_grid, 640, 255);
        face_viewpager = (ViewPager) findViewById(R.id.face_viewpager);
        UIResize.setLinearResizeUINew3(face_viewpager, 640, 220);
        emoji_recyclerview = (RecyclerView) findViewById(R.id.emoji_recyclerview);
        // Fills emojiList before it is handed to EmojiAdapter, so the grid starts with all ten
        // emoji.
        addEmojiList();
        setEmojiRecyclerView(emoji_recyclerview, emojiList);
        chat_recyclerview = (RecyclerView) findViewById(R.id.chat_recyclerview);
        swipeRefreshLayout = (SwipeRefreshLoadLayout) findViewById(R.id.recycler_swipe);
        // Pull-to-refresh loads older history through refreshChatHistory, paging from start.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLoadLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshChatHistory();
            }
        });
        // Load-more at the bottom is switched off at once; only pulling down fetches data.
        swipeRefreshLayout.setLoadMoreListener(new SwipeRefreshLoadLayout.LoadMoreListener() {
            @Override
            public void loadMore() {
                swipeRefreshLayout.setLoadMore(false);
            }
        });
        setTitle(storeName);
        setChatRecyclerView(chat_recyclerview, chatList);
        getUserBaseInfo();
    }

    /**
     * Copies res into emojiList in order; a second call would append the ten ids again.
     */
    private void addEmojiList() {
        for (int i = 0; i < res.length; i++) {
            emojiList.add(res[i]);
        }
    }

    /**
     * Shows the emoji in a four-column grid; picking one sends the matching gifUrls entry as a
     * chat message, and once the server acknowledges it an outgoing row showing that image is
     * appended.
     */
    private void setEmojiRecyclerView(RecyclerView recycler_view, List<Integer> emojiList) {
        recycler_view.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);//网格每行4列
        recycler_view.setLayoutManager(gridLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.addItemDecoration(new ItemDecorationDivider(this, R.drawable.recycler_view_divide, 0));
        emojiAdapter = new EmojiAdapter(this, emojiList);
        emojiAdapter.setOnEmojiSelectListener(new EmojiAdapter.OnEmojiSelectListener() {
            @Override
            public void onEmojiSelect(int pos) {
                // Position copied into a final local so the acknowledgement, which runs later,
                // uses the emoji that was picked.
                final int currentPos = pos;
                String gifHttpUrl = Util.parseHttpMsg(gifUrls[pos]);
                JSONObject chatJson = getChatJson(gifHttpUrl);
                // Before connectSystem has created the socket, a picked emoji is dropped without
                // any row or message.
                if (mSocket == null) {
                    return;
                }
                // The Ack receives the server's reply in objects[0], and the handling is posted to
                // the UI thread before chatList is changed.
                mSocket.emit("chat", chatJson, new Ack() {
                    @Override
                    public void call(final Object... objects) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The sent emoji is counted in start, the offset used for history
                                // requests.
                                start++;
                                String data = objects[0].toString();
                                System.out.println("msg data:" + data);
                                if (data != null) {
                                    MessageNewInfoBean MsgInfoBean = gson.fromJson(data, new TypeToken<MessageNewInfoBean>() {
                                    }.getType());
                                    // When the reply has no msgInfo, no row is added.
                                    MessageNewBean msgBean = MsgInfoBean.getMsgInfo();
                                    if (msgBean != null) {
                                        String type = msgBean.getMsgType();
                                        ChatBaseBean bean = new ChatBaseBean();
                                        // Type "1" is the kind addMsg also uses for the guest's
                                        // own rows; this row shows the raw gif address, not the
                                        // wrapped form that was sent.
                                        bean.setType("1");
                                        bean.setImgPath(gifUrls[currentPos]);
                                        bean.setMsgContent("");
                                        bean.setUserIcon(msgBean.getgHeadImg());
                                        bean.setTime(DateUtils.getDateDetail(System.currentTimeMillis()));
                                        chatList.add(bean);
                                        adapter.setChatList(chatList);
                                        adapter.notifyDataSetChanged();
                                        chat_recyclerview.getLayoutManager().scrollToPosition(chatList.size() - 1);
                                    }

                                }

                            }

                        });

                    }
                });

            }

        });
        recycler_view.setAdapter(emojiAdapter);
    }

    /**
     * Vertical list bound to chatList; the adapter is given the same list object the rest of the
     * class appends to. Tapping the list hides the keyboard and closes the emoji panel if it is
     * open.
     */
    private void setChatRecyclerView(RecyclerView recycler_view, List<ChatBaseBean> chatList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);//垂直布局
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.addItemDecoration(new ItemDecorationDivider(this, R.drawable.recycler_view_divide, 0));
        adapter = new ChatAdapter(this, chatList);
        recycler_view.setAdapter(adapter);
        recycler_view.getLayoutManager().scrollToPosition(chatList.size() - 1);
        adapter.setOnRecyclerViewClickListener(new ChatAdapter.OnRecyclerViewClickListener() {
            @Override
            public void onRecyclerClick() {
                hideInputManager(CustomerChatActivity.this);
                if (isVisbilityEmoji) {
                    isVisbilityEmoji = false;
                    btn_emoj.setBackgroundResource(R.drawable.btn_emoj);
                    layout_emoji_grid.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Dispatches by view id for the three buttons registered in initView; any other id falls
     * through.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                attemptSend();
                break;
            case R.id.btn_emoj:
                sendEmoji();
                break;
            case R.id.btn_image:
                selectImages();
                break;
            default:
                break;
        }
    }

    /**
     * Each path chosen in the selector is decoded to a bitmap, Base64-encoded by Util.imgToBase64
     * with the argument 500, wrapped by Util.parseImgMsg and emitted as its own chat message; a
     * row for a path is added only when its message is acknowledged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // Other result codes, such as a cancelled selection, are ignored; with RESULT_OK
                // the list is kept for preselection next time.
                mSelectPath = data.getStringArrayListExtra("select_result");
                for (String p : mSelectPath) {
                    // Counted before the emit and before the socket check, whereas the text and
                    // emoji paths count in their acknowledgement.
                    start++;
                    // Final copy so each acknowledgement shows its own local file path rather than
                    // the last one in the loop.
                    final String path = p;
                    String imgBase64 = Util.parseImgMsg(Util.imgToBase64(Util.decodeUriAsBitmap(p), 500));
                    JSONObject chatJson = getChatJson(imgBase64);
                    System.out.println("chatJson:" + chatJson.toString());
                    if (mSocket == null) {
                        continue;
                    }
                    mSocket.emit("chat", chatJson, new Ack() {
                        @Override
                        public void call(final Object... objects) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String data = objects[0].toString();
                                    System.out.println("msg data:" + data);
                                    if (data != null) {
                                        MessageNewInfoBean MsgInfoBean = gson.fromJson(data, new TypeToken<MessageNewInfoBean>() {
                                        }.getType());
                                        MessageNewBean msgBean = MsgInfoBean.getMsgInfo();
                                        if (msgBean != null) {
                                            String type = msgBean.getMsgType();
                                            ChatBaseBean bean = new ChatBaseBean();
                                            bean.setType("1");
                                            bean.setTime(DateUtils.getDateDetail(System.currentTimeMillis()));
                                            bean.setImgPath(path);
                                            bean.setMsgContent("");
                                            bean.setUserIcon(msgBean.getgHeadImg());
                                            chatList.add(bean);
                                            adapter.setChatList(chatList);
                                            adapter.notifyDataSetChanged();
                                            chat_recyclerview.getLayoutManager().scrollToPosition(chatList.size() - 1);
                                        }

                                    }

                                }

                            });

                        }
                    });
                }

            }
        }
    }

    /**
     * Results come back to onActivityResult under REQUEST_IMAGE; maxNum caps one selection at nine
     * images.
     */
    private void selectImages() {
        int maxNum = 9;
        Intent intent = new Intent(CustomerChatActivity.this, MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra("show_camera", true);
        // max select image amount
        intent.putExtra("max_select_count", maxNum);
        // select mode: multi
        intent.putExtra("select_count_mode", 1);
        // default select images (support array list)
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, REQUEST_IMAGE);

    }

    /**
     * Toggles the emoji panel rather than sending anything: opening it swaps in the selected
     * drawable and hides the keyboard, closing it restores the normal drawable.
     */
    private void sendEmoji() {
        if (isVisbilityEmoji) {
            isVisbilityEmoji = false;
            btn_emoj.setBackgroundResource(R.drawable.btn_emoj);
            layout_emoji_grid.setVisibility(View.GONE);
        } else {
            isVisbilityEmoji = true;
            layout_emoji_grid.setVisibility(View.VISIBLE);
            btn_emoj.setBackgroundResource(R.drawable.btn_emoj_sel);
            hideInputManager(this);
        }
    }

    /**
     * Routed through back() so an open emoji panel is closed first instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Two-stage exit: with the panel open it only closes it; otherwise the activity finishes with
     * the push_bottom transition.
     */
    private void back() {
        if (isVisbilityEmoji) {
            isVisbilityEmoji = false;
            layout_emoji_grid.setVisibility(View.GONE);
            btn_emoj.setBackgroundResource(R.drawable.btn_emoj);
        } else {
            finish();
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideInputManager(Context ct) {
        // ct must be an Activity; if no view has focus, getCurrentFocus returns null, and that
        // exception, like a failed cast, is caught and logged so callers never see it.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((Activity) ct).getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            Log.e("CHAT", "hideInputManager Catch error,skip it!", e);
        }
    }

    /**
     * Guest profile filled by getUserBaseInfo; nickName and headImg go into the token request and
     * every outgoing chat payload, and secretKey is used only to sign the token request.
     */
    String nickName;
    String headImg;
    String secretKey;
    /**
     * Set by getUserToken; used in the socket query, read receipts and history requests.
     */
    private String token;
    /**
     * Guest id parsed from the token reply; identifies this guest in the socket query and in every
     * payload.
     */
    private int guestId;
    /**
     * Organisation id from the intent, default 1; also the first part of the token signature.
     */
    int orgId;

    /**
     * Second step: posts uid, orgId, the profile, a millisecond timestamp and a sign, and on
     * retCode "200" stores token and guestId and opens the socket.
     */
    private void getUserToken() {
        String url = ApiDefine.GET_USER_TOKEN;
        System.out.println("url:" + url);
        Map<String, String> params = new HashMap<>();
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Because timestamp is a String, the + chain concatenates rather than adds: with orgId 1,
        // timestamp "12345" and key "abc" the hashed input is "112345abc".
        String sign = new Md5().md5s(orgId + timestamp + secretKey);
        System.out.println("sign:" + sign);
        System.out.println("orgId:" + orgId + "\ntimestamp:" + timestamp);

        // uid is the field read from SPHelper when the activity object was constructed, not read
        // again here.
        params.put("uid", uid);
        params.put("orgId", String.valueOf(orgId));
        params.put("nickName", nickName);
        params.put("headImg", headImg);
        params.put("timestamp", timestamp);
        params.put("sign", sign);

        GsonRequestHelper gsonHelper = new GsonRequestHelper(this);
        gsonHelper.sendPOSTRequest(url, TokenBaseBean.class, params, true, null);
        gsonHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {
                Toast.makeText(CustomerChatActivity.this, R.string.error_connect, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(Object data) {
                TokenBaseBean bean = (TokenBaseBean) data;
                // Any other retCode stops the chain without a message; a non-numeric guestId makes
                // Integer.parseInt throw.
                if (bean.getRetCode().equals("200")) {
                    token = bean.getToken();

                    guestId = Integer.parseInt(bean.getGuestId());
                    connectSystem(token);
                }
            }
        });


    }

    /**
     * Third step: builds a Socket.IO client on path /chatio with guestId, orgId, type 1 and the
     * token in the query, registers the five listeners that onDestroy later removes, and connects.
     */
    private void connectSystem(String token) {
        IO.Options options = new IO.Options();
        options.path = "/chatio";
        // multiplex=false gives this socket its own connection instead of reusing a cached manager
        // for the same host.
        options.multiplex=false;
        try {
            // Cleared first so a URISyntaxException leaves mSocket null, which skips listener
            // setup and makes the send paths drop messages.
            mSocket = null;
            mSocket = IO.socket(ApiDefine.CHAT_URL_BASE + "?uid=" + guestId + "&orgId=" + orgId + "&type=" + "1" + "&token=" + token, options);


        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (mSocket != null) {
            mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
            mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
            mSocket.on(Socket.EVENT_CONNECT, connect);
            mSocket.on("chat", onNewMessage);
            mSocket.on(Socket.EVENT_DISCONNECT, disconnect);
            mSocket.connect();
        }

    }


    /**
     * Emits assignkf with guestId, orgId, the platform, the app version and any chat_params; the
     * acknowledgement carries the agent info, an optional mobile number, a status message and
     * possibly earlier history.
     */
    private void assignCustomer() {
        JSONObject jsonObject = new JSONObject();
        try {
            if(!TextUtils.isEmpty(chat_params_str))
            {
                jsonObject.put("chat_params", chat_params_str);
            }
            jsonObject.put("guestId", guestId);
            jsonObject.put("orgId", orgId);
            jsonObject.put("ostype", "android");
            jsonObject.put("version", ContentUtil.getVersionCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.e("assignCustomer", jsonObject.toString());
        // Precondition: mSocket is set, which holds because the only caller is the connect
        // listener registered on that socket.
        mSocket.emit("assignkf", jsonObject, new Ack() {
            @Override
            public void call(final Object... objects) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("objects[0]:" + objects[0].toString());
                        JSONObject jsonObject = (JSONObject) objects[0];
                        try {
                            // retMsg and kfInfo are required: if either is missing, getString or
                            // getJSONObject throws JSONException, the catch below runs, and
                            // neither history nor the notice row is added.
                            retMsg = jsonObject.getString("retMsg");
                            // kfMobile is optional; its own try keeps a missing value from
                            // aborting the rest of the reply handling.
                            try {
                                krMobile = jsonObject.getString("kfMobile");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            kfInfo = new CustomerInfoBean(jsonObject.getJSONObject("kfInfo"));
                            // History is loaded only from the first reply that has msgList;
                            // isHasQueryChat keeps later replies from appending it again.
                            if (jsonObject.has("msgList") && !isHasQueryChat) {
                                JSONArray msgList = jsonObject.getJSONArray("msgList");
                                isHasQueryChat = true;
                                if (msgList != null && msgList.length() > 0) {
                                    for (int i = 0; i < msgList.length(); i++) {
                                        JSONObject jsonObj = msgList.getJSONObject(i);
                                        ChatHistoryBaseBean bean = new ChatHistoryBaseBean(jsonObj);
                                        // Entries holding an image become a row with fixed
                                        // placeholder text plus either a decoded bitmap, when the
                                        // extracted address is Base64 data, or the image address;
                                        // other entries are HTML reduced to plain text.
                                        boolean isHasBase = Util.isHasImg(bean.getMsg());
                                        ChatBaseBean chatBaseBean;
                                        if (!isHasBase) {
                                            String msg = Html.fromHtml(bean.getMsg()).toString();
                                            chatBaseBean = new ChatBaseBean(msg, bean.getKfHeadImg(), bean.getMsgType(), 0);
                                            chatBaseBean.setTime(bean.getSendTime());
                                        } else {
                                            chatBaseBean = new ChatBaseBean("显示图片", bean.getKfHeadImg(), bean.getMsgType(), 0);
                                            chatBaseBean.setTime(bean.getSendTime());
                                            String imgUrl = parseHtml(bean.getMsg());
                                            if (Util.isBase64(imgUrl)) {
                                                chatBaseBean.setBitmap(Util.getBitmap(parseBase64(imgUrl)));
                                            } else {
                                                chatBaseBean.setImgUrl(imgUrl);
                                            }

                                        }
                                        chatList.add(chatBaseBean);
                                        // Only the last entry in msgList triggers noticeMsgRead,
                                        // with that entry's messageId and kfCode.
                                        if (i == msgList.length() - 1) {
                                            noticeMsgRead(orgId, token, guestId, "1", bean.getMessageId(), bean.getKfCode());
                                        }
                                    }
                                    adapter.setChatList(chatList);
                                    adapter.notifyDataSetChanged();
                                    chat_recyclerview.getLayoutManager().scrollToPosition(chatList.size() - 1);
                                    // start grows by the number of history rows so the next
                                    // history request uses it as its offset.
                                    start += msgList.length();
                                }
                            }
                          // Appends the status text as a notice row whether or not history was
                          // loaded.
                          noticeOpt(retMsg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }


    /**
     * Agent mobile number from the assignkf reply; stays null when the reply has none, and is
     * attached to every notice row.
     */
    private String krMobile = null;
    /**
     * Assigned agent; until it is set, getChatJson sends kfCode "-1" with an empty agent name and
     * avatar.
     */
    private CustomerInfoBean kfInfo;
    /**
     * Status text from assignkf; also reused as the notice text after queryChatHistory.
     */
    private String retMsg;
    private boolean isHasQueryChat = false;

    /**
     * Created on the first read receipt and reused afterwards.
     */
    ChatModel chatModel;

    /**
     * Reports a message as read through ChatModel; the reply is parsed as TokenBaseBean and only
     * logged, so neither outcome changes the screen. The callback also replaces the shared gson
     * field with a new instance.
     */
    private void noticeMsgRead(int orgId, String token, int guestId, String msgType, String messageId, String kfCode) {
        if (chatModel == null)
            chatModel = new ChatModel(this);
        chatModel.noticeRead(orgId, token, guestId, msgType, messageId, kfCode, new MessageResponeListener() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e("TAG", "error");
            }

            @Override
            public void onMessageRespone(String json, String url, Object tag) {
                gson = new Gson();
                TokenBaseBean bean = gson.fromJson(json, TokenBaseBean.class);
                if (bean.getRetCode().equals("200")) {
                    LogUtils.e("TAG", "success");
                }
            }
        });
    }

    /**
     * Appends a notice row of type "2" with the given text, the current time and krMobile, scrolls
     * to it and clears the input box.
     */
    private void noticeOpt(String retMsg) {
        String time = DateUtils.getDateDetail(System.currentTimeMillis());
        ChatBaseBean mMessage = new ChatBaseBean();
        mMessage.setTime(time);
        mMessage.setMsgContent(retMsg);
        mMessage.setType("2");
        mMessage.krMobile=krMobile;
        chatList.add(mMessage);
        adapter.setChatList(chatList);
        adapter.notifyDataSetChanged();
        chat_recyclerview.getLayoutManager().scrollToPosition(chatList.size() - 1);
        edit_chat.setText("");
    }


    /**
     * Empty input only refocuses the box. Otherwise the text is shown locally at once through
     * addMsg and then emitted; the acknowledgement only bumps start and adds no second row.
     */
    private void attemptSend() {
        String message = edit_chat.getText().toString();
        if (TextUtils.isEmpty(message)) {
            edit_chat.requestFocus();
            return;
        } else {

            // message was read before this call, which matters because addMsg clears edit_chat.
            addMsg();
            JSONObject chatJson = getChatJson(message);
            System.out.println("chatJson:" + chatJson.toString());

            // Without a socket the text still appears locally but is never emitted.
            if (mSocket != null) {
                mSocket.emit("chat", chatJson, new Ack() {
                    @Override
                    public void call(final Object... objects) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                start++;
                                String data = objects[0].toString();
                                System.out.println("msg data:" + data);
                                if (data != null) {
                                    MessageNewInfoBean bean = gson.fromJson(data, new TypeToken<MessageNewInfoBean>() {
                                    }.getType());
                                    MessageNewBean msgBean = bean.getMsgInfo();
                                    if (msgBean != null) {
                                        String type = msgBean.getMsgType();
                                    }

                                }

                            }

                        });

                    }
                });
            }

        }

    }

    /**
     * Read once from SPHelper when the activity object is constructed; sent as uid in the token
     * request.
     */
    String uid = SPHelper.getUid();

    /**
     * Builds the payload shared by text, emoji and image sends: agent fields from kfInfo or
     * defaults, the guest name and avatar, msgType "1", orgId, guestId, a client message id and
     * the message body.
     */
    private JSONObject getChatJson(String msg) {
        String kfCode = "-1";
        String kfName = "";
        String kfHeadImg = "";
        if (kfInfo != null) {
            kfCode = kfInfo.getKfCode();
            kfName = kfInfo.getNickName();
            kfHeadImg = kfInfo.getHeadImg();
        }

        String gName = nickName;
        String gHeadImg = headImg;
        String msgType = "1";

        // The send time in milliseconds; two sends in the same millisecond get the same id.
        String clientMsgId = String.valueOf(System.currentTimeMillis());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("kfCode", kfCode);
            jsonObject.put("kfName", kfName);
            jsonObject.put("kfHeadImg", kfHeadImg);
            jsonObject.put("guestId", guestId);
            jsonObject.put("gName", gName);
            jsonObject.put("gHeadImg", gHeadImg);
            jsonObject.put("msgType", msgType);
            jsonObject.put("orgId", orgId);
            jsonObject.put("clientMsgId", clientMsgId);
            jsonObject.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Appends the current input as an outgoing row with the guest avatar and current time, scrolls
     * to it and clears the box, so callers must read the text before calling it.
     */
    private void addMsg() {
        ChatBaseBean mMessage = new ChatBaseBean();
        mMessage.setMsgContent(edit_chat.getText().toString());
        mMessage.setType("1");
        mMessage.setTime(DateUtils.getDateDetail(System.currentTimeMillis()));
        mMessage.setUserIcon(headImg);
        chatList.add(mMessage);
        adapter.setChatList(chatList);
        adapter.notifyDataSetChanged();
        chat_recyclerview.getLayoutManager().scrollToPosition(chatList.size() - 1);
        edit_chat.setText("");
    }


    /**
     * 查询聊天记录
     */

    private int start = 0;
    /**
     * start holds the offset and count the page size for history requests: each request asks for
     * six messages beginning at start.
     */
    private int count = 6;

    /**
     * Fetches one page of history from offset start and appends it to the end of chatList, walking
     * the reply from its last entry to its first.
     */
    private void queryChatHistory() {
        String url = ApiDefine.QUERY_CHAT_RECORD;
        System.out.println("url:" + url);
        Map<String, String> params = new HashMap<>();
        params.put("guestId", String.valueOf(guestId));
        params.put("orgId", String.valueOf(orgId));
        params.put("start", String.valueOf(start));
        params.put("count", String.valueOf(count));
        params.put("token", token);
        GsonRequestHelper gsonHelper = new GsonRequestHelper(this);
        gsonHelper.sendPOSTRequest(url, ChatHistoryBean.class, params, true, null);
        gsonHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(Object data) {
                ChatHistoryBean bean = (ChatHistoryBean) data;
                if (bean.getRetCode().equals("200")) {
                    List<ChatHistoryBaseBean> historyList = bean.getChatList();
                    if (historyList != null && historyList.size() > 0) {
                        for (int j = historyList.size() - 1; j >= 0; j--) {
                            ChatHistoryBaseBean msgBean = historyList.get(j);
                            boolean isHasBase = Util.isHasImg(msgBean.getMsg());

                            ChatBaseBean chatBaseBean;
                            // msgType "0" rows use the agent avatar and setImgUrl for image
                            // addresses; other types use the guest avatar and setImgPath, the
                            // field local image sends also fill.
                            if (msgBean.getMsgType().equals("0")) {
                                if (!isHasBase) {
                                    String msg = Html.fromHtml(msgBean.getMsg()).toString();
                                    chatBaseBean = new ChatBaseBean(msg, msgBean.getKfHeadImg(), msgBean.getMsgType(), 0);
                                    chatBaseBean.setTime(msgBean.getSendTime());
                                } else {
                                    chatBaseBean = new ChatBaseBean("显示图片", msgBean.getKfHeadImg(), msgBean.getMsgType(), 0);
                                    chatBaseBean.setTime(msgBean.getSendTime());
                                    String imgUrl = parseHtml(msgBean.getMsg());
                                    if (Util.isBase64(imgUrl)) {
                                        chatBaseBean.setBitmap(Util.getBitmap(parseBase64(imgUrl)));
                                    } else {
                                        chatBaseBean.setImgUrl(imgUrl);
                                    }

                                }

                            } else {
                                if (!isHasBase) {
                                    String msg = Html.fromHtml(msgBean.getMsg()).toString();
                                    chatBaseBean = new ChatBaseBean(msg, msgBean.getgHeadImg(), msgBean.getMsgType(), 0);
                                    chatBaseBean.setTime(msgBean.getSendTime());
                                } else {
                                    chatBaseBean = new ChatBaseBean("显示图片", msgBean.getgHeadImg(), msgBean.getMsgType(), 0);
                                    chatBaseBean.setTime(msgBean.getSendTime());
                                    String imgUrl = parseHtml(msgBean.getMsg());
                                    if (Util.isBase64(imgUrl)) {
                                        chatBaseBean.setBitmap(Util.getBitmap(parseBase64(imgUrl)));
                                    } else {
                                        chatBaseBean.setImgPath(imgUrl);
                                    }

                                }

                            }

                            chatList.add(chatBaseBean);
                            adapter.setChatList(chatList);
                        }
                        adapter.notifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                        chat_recyclerview.getLayoutManager().scrollToPosition(chatList.size() - 1);
                        // start advances by the number of rows received so the next request
                        // continues from there.
                        start += historyList.size();
                        // The refresh indicator is reset only when rows came back.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // Both retCode branches add a notice row carrying the last assignkf status
                    // text.
                    noticeOpt(retMsg);
                } else {
                    noticeOpt(retMsg);
                }
            }
        });

    }

    /**
     * Returns the first address beginning with http: or data: in an HTML snippet, or null when
     * nothing matches. For src="data:image/png;base64,AAAA" the match runs from data: to the
     * closing quote, and splitting on the quote keeps data:image/png;base64,AAAA.
     */
    private String parseHtml(String html) {
        String imgUrl = null;
        Pattern p = Pattern.compile("(http|data):\"?(.*?)(\"|>|\\s+)");
        Matcher m = p.matcher(html);
        if (m.find()) {
            imgUrl = m.group().split("\"")[0];
        }
        LogUtils.e("imgUrl", "" + imgUrl);
        return imgUrl;
    }

    /**
     * Returns the segment between the first and second comma, the Base64 body of a data address:
     * data:image/png;base64,AAAA gives AAAA. Input with no comma makes index 1 out of bounds.
     */
    private String parseBase64(String imgUrl) {
        System.out.println("html :" + imgUrl);
        String imgUrlNew = imgUrl.split(",")[1];
        System.out.println("imgUrlNew :" + imgUrlNew);
        return imgUrlNew;
    }


    /**
     * 下拉刷新
     */
    private int index = 1;

    /**
     * Pull-to-refresh handler: requests the next page from offset start, inserts it at the top of
     * chatList and scrolls by index, which starts at 1 and grows with each page.
     */
    private void refreshChatHistory() {
        String url = ApiDefine.QUERY_CHAT_RECORD;
        System.out.println("url:" + url);
        Map<String, String> params = new HashMap<>();
        params.put("guestId", String.valueOf(guestId));
        params.put("orgId", String.valueOf(orgId));
        params.put("start", String.valueOf(start));
        params.put("count", String.valueOf(count));
        params.put("token", token);
        GsonRequestHelper gsonHelper = new GsonRequestHelper(this);
        gsonHelper.sendPOSTRequest(url, ChatHistoryBean.class, params, true, null);
        gsonHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
            }

            @Override
            public void onSuccess(Object data) {
                ChatHistoryBean bean = (ChatHistoryBean) data;
                if (bean.getRetCode().equals("200")) {
                    List<ChatHistoryBaseBean> historyList = bean.getChatList();
                    System.out.println();
                    if (historyList != null && historyList.size() > 0) {
                        for (int j = historyList.size() - 1; j >= 0; j--) {
                            ChatHistoryBaseBean msgBean = historyList.get(j);
                            System.out.println("msg:" + msgBean.getMsg());
                            boolean isHasBase = Util.isHasImg(msgBean.getMsg());

                            ChatBaseBean chatBaseBean;
                            // Same avatar and image-field rules as queryChatHistory: type "0" uses
                            // the agent avatar and setImgUrl, other types the guest avatar and
                            // setImgPath.
                            if (msgBean.getMsgType().equals("0")) {
                                if (!isHasBase) {
                                    String msg = Html.fromHtml(msgBean.getMsg()).toString();
                                    chatBaseBean = new ChatBaseBean(msg, msgBean.getKfHeadImg(), msgBean.getMsgType(), 0);
                                    chatBaseBean.setTime(msgBean.getSendTime());
                                } else {
                                    chatBaseBean = new ChatBaseBean("显示图片", msgBean.getKfHeadImg(), msgBean.getMsgType(), 0);
                                    chatBaseBean.setTime(msgBean.getSendTime());
                                    String imgUrl = parseHtml(msgBean.getMsg());
                                    if (Util.isBase64(imgUrl)) {
                                        chatBaseBean.setBitmap(Util.getBitmap(parseBase64(imgUrl)));
                                    } else {
                                        chatBaseBean.setImgUrl(imgUrl);
                                    }

                                }

                            } else {
                                if (!isHasBase) {
                                    String msg = Html.fromHtml(msgBean.getMsg()).toString();
                                    chatBaseBean = new ChatBaseBean(msg, msgBean.getgHeadImg(), msgBean.getMsgType(), 0);
                                    chatBaseBean.setTime(msgBean.getSendTime());
                                } else {
                                    chatBaseBean = new ChatBaseBean("显示图片", msgBean.getgHeadImg(), msgBean.getMsgType(), 0);
                                    chatBaseBean.setTime(msgBean.getSendTime());
                                    String imgUrl = parseHtml(msgBean.getMsg());
                                    if (Util.isBase64(imgUrl)) {
                                        chatBaseBean.setBitmap(Util.getBitmap(parseBase64(imgUrl)));
                                    } else {
                                        chatBaseBean.setImgPath(imgUrl);
                                    }

                                }

                            }
                            // older messages go to the top, keeping their order
                            int position = (historyList.size() - 1) - j;
                            // With three rows returned, j = 2, 1, 0 gives positions 0, 1, 2, so
                            // the reply's last entry ends at the very top and its first entry sits
                            // just above the rows already shown.
                            chatList.add(position, chatBaseBean);
                            adapter.setChatList(chatList);
                        }
                        adapter.notifyDataSetChanged();
                        // The target is size - 1 - index: with 10 rows and index 1, adding 6 gives
                        // 16 rows and a target of 14; index then becomes 7, so the next page of 6
                        // gives 22 - 1 - 7 = 14 again.
                        chat_recyclerview.getLayoutManager().scrollToPosition(chatList.size() - 1 - index);
                        start += historyList.size();
                        swipeRefreshLayout.setRefreshing(false);
                        index += historyList.size();
                    } else {
                        // An empty page resets index to 1 and tells the user there is no older
                        // history.
                        index = 1;
                        Toast.makeText(CustomerChatActivity.this, "已没有更多消息记录", Toast.LENGTH_SHORT).show();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    // A non-200 reply shows the same no-more-history toast and stops the refresh
                    // indicator.
                    Toast.makeText(CustomerChatActivity.this, "已没有更多消息记录", Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });


    }


    /**
     * Handles pushed chat events. Type "1" payloads, the kind getChatJson sends, are skipped
     * because the send paths add their own rows; type "0" messages become text or image rows with
     * the agent avatar; any other type is ignored.
     */
    private Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    System.out.println("msg data:" + data);
                    if (data != null) {
                        MessageNewInfoBean bean = gson.fromJson(data.toString(), new TypeToken<MessageNewInfoBean>() {
                        }.getType());
                        MessageNewBean msgBean = bean.getMsgInfo();
                        if (msgBean != null) {
                            String type = msgBean.getMsgType();
                            if (!type.equals("1")) {
                                if (type.equals("0")) {
                                    boolean isHasBase = Util.isHasImg(msgBean.getMsg());
                                    ChatBaseBean chatBaseBean;
                                    if (!isHasBase) {
                                        String msg = Html.fromHtml(msgBean.getMsg()).toString();
                                        chatBaseBean = new ChatBaseBean(msg, msgBean.getKfHeadImg(), type, 0);
                                        chatBaseBean.setTime(msgBean.getSendTime());
                                    } else {
                                        chatBaseBean = new ChatBaseBean("显示图片", msgBean.getKfHeadImg(), msgBean.getMsgType(), 0);
                                        chatBaseBean.setTime(msgBean.getSendTime());
                                        String imgUrl = parseHtml(msgBean.getMsg());
                                        if (Util.isBase64(imgUrl)) {
                                            chatBaseBean.setBitmap(Util.getBitmap(parseBase64(imgUrl)));
                                        } else {
                                            chatBaseBean.setImgUrl(imgUrl);
                                        }

                                    }

                                    chatList.add(chatBaseBean);
                                    adapter.setChatList(chatList);
                                    adapter.notifyDataSetChanged();
                                    chat_recyclerview.getLayoutManager().scrollToPosition(chatList.size() - 1);
                                    // Each shown incoming message is counted in start, the offset
                                    // used for history requests.
                                    start++;
                                }


                            }
                        }

                    }

                }

            });

        }
    };
}
