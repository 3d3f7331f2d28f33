/*
 * Shows the signed-in user's orders as a paged list, filtered by an optional status passed in the
 * launching intent, and lets the user pay an unpaid order through Alipay or WeChat Pay. The
 * presenter fetches pages of ten, and each response arrives back in getOrderList(OrderBean). That
 * callback turns every order into header, product and footer rows for the adapter and rebuilds the
 * payment choices in a bottom dialog. Tapping an order's pay button calls back(), which shows that
 * dialog; confirming sends payOrder to the presenter. The presenter's payOrder response starts the
 * chosen payment SDK, whose outcome is funnelled through mHandler to the registered
 * OnPaySuccessListener.
 */
package com.talnelin.mall;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.talnelin.mall.adapter.OrderAdapter;
import com.talnelin.mall.bean.BuyAgainBean;
import com.talnelin.mall.bean.OrderBean;
import com.talnelin.mall.bean.OrderDataBean;
import com.talnelin.mall.bean.OrderEntity;
import com.talnelin.mall.bean.OrderItemBean;
import com.talnelin.mall.bean.PayDataBean;
import com.talnelin.mall.bean.PayMentEntity;
import com.talnelin.mall.bean.PayOrderBean;
import com.talnelin.mall.event.CommentEvent;
import com.talnelin.mall.presenter.OrderActivityP;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.utils.UmShareUtils;
import com.talnelin.mall.view.OrderActivityV;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单列表页
 */
public class OrderActivity extends BaseAppCompatActivity implements UmShareUtils.OnShareListener, View.OnClickListener, OrderAdapter.PayCallBack, OrderActivityV {

    //支付对话框视图
    private View popItemView;
    private TextView cancle_pay;
    private TextView to_pay;
    private LinearLayout pay_kind_view;
    private List<OrderEntity> orders = new ArrayList<>();
    private List<PayMentEntity> payments = new ArrayList<>();
    private ImageView pay_img;
    private TextView pay_kind_name;
    private ImageView pay_select_icon;
    /**
     * Id of the order whose pay button was tapped last; set in back() and read when the user
     * confirms in the dialog.
     */
    public int pay_oder_id;
    private Dialog popupWindow;

    private UmShareUtils shareUtils;

    /**
     * Order status filter sent with every page request; it stays null when the intent does not
     * carry both status and title.
     */
    private String status;
    private String title;
    private LinearLayout layout_no_order;

    private OrderActivityP orderActivityP;
    private RecyclerView orderRecyclerView;

    /**
     * Flattened rows for every page loaded so far; getOrderItemData keeps appending to it, so it
     * grows across pages rather than being rebuilt.
     */
    private List<OrderItemBean> orderItems = new ArrayList<>();
    /**
     * Row types used in OrderItemBean.itemType: one store header, one row per product, then one
     * footer per order.
     */
    private static final int ORDER_ITEM_STORE = 0;
    private static final int ORDER_ITEM_PRODUCT = 1;
    private static final int ORDER_ITEM_BOTTOM = 2;

    private OrderAdapter orderAdapter;
    private List<PayMentEntity> orderPayments = new ArrayList<>();

    /**
     * Becomes true after the first successful or failed page response arrives through
     * getOrderList(OrderBean), and gates scroll-triggered paging.
     */
    private boolean isLoaded = false;

    /**
     * True while a page request is outstanding, so the scroll listener does not fire a second
     * request for the same offset.
     */
    private boolean isLoading = false;

    /**
     * Number of orders received so far, used as the offset of the next page request.
     */
    private int offest = 0;

    /**
     * Set once a page comes back with fewer than ten orders, which ends scroll paging for the life
     * of the activity.
     */
    private boolean isLastLoad = false;
    private Gson gson = new GsonBuilder().create();
    private View popView;
    /**
     * Taken from the pay parameters of the last payment started and handed to the listener on
     * success.
     */
    private String paySuccessUrl;
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_WXPAY_SUCCESS_FLAG = 2;
    private static final int SDK_WXPAY_FAIL_FLAG = 3;
    private static final int SDK_WXPAY_CANCEL_FLAG = 4;
    private OnPaySuccessListener onPaySuccessListener;

    private MyBroadcastReceiver myBroadcastReceiver = new MyBroadcastReceiver();
    private IntentFilter filter = new IntentFilter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        EventBus.getDefault().register(this);
        shareUtils = new UmShareUtils(this);
        // Title and status are read only as a pair; if either extra is missing, the default title
        // is used and status stays null.
        if (getIntent().getStringExtra("status") != null && getIntent().getStringExtra("title") != null) {
            status = getIntent().getStringExtra("status");
            title = getIntent().getStringExtra("title");
            setTitle(title);
        } else {
            setTitle("我的订单");
        }
        layout_no_order = (LinearLayout) findViewById(R.id.layout_no_order);
        orderActivityP = new OrderActivityP(this);
        orderActivityP.attachView(this);
        orderRecyclerView = (RecyclerView) findViewById(R.id.orderRecyclerView);
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                int totalCount = linearLayoutManager.getItemCount();
                // A positive dy means the list moved toward its end; loading waits for the first
                // response and for the last row to be visible.
                if (dy > 0              // 向上滑动
                        && isLoaded      // 首次加载完成后
                        && lastPosition >= totalCount - 1// 滑到底部可见，加载更多
                        ) {
                    synchronized (OrderActivity.this) {
                        // Both checks are needed: isLoading stops duplicate requests while one is
                        // pending, and isLastLoad stops requests after a short page.
                        if (!isLoading && !isLastLoad) {
                            getOrderList(status, offest, false);
                        }
                    }
                }
            }
        });
        shareUtils.setOnShareListener(this);
        // The first request uses offset 0 and passes true as the presenter's load flag, while
        // scroll-triggered requests pass false.
        getOrderList(status, offest, true);

        // Creates the payment dialog and its pay_kind_view container, which
        // getOrderList(OrderBean) fills and back() shows.
        setPop();
    }

    //dialogPop弹窗
    public void setPop() {
        popView = LayoutInflater.from(this).inflate(R.layout.pay_pop, null);
        pay_kind_view = (LinearLayout) popView.findViewById(R.id.pay_kind_view);
        cancle_pay = (TextView) popView.findViewById(R.id.cancle_pay);
        to_pay = (TextView) popView.findViewById(R.id.to_pay);
        cancle_pay.setOnClickListener(this);
        to_pay.setOnClickListener(this);
        popupWindow = new Dialog(this, R.style.ActionSheetDialogStyle);
        popupWindow.setContentView(popView);
        popupWindow.setCancelable(true);
        popupWindow.setCanceledOnTouchOutside(true);
        Window dialogWindow = popupWindow.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
    }


    //OrderAdapter支付按钮回调
    @Override
    public void back(int order_id) {
        pay_oder_id = order_id;
        popupWindow.show();
    }

    /**
     * Swaps the list for the empty-state layout; it is used only when no orders were received
     * after a successful response.
     */
    public void showNoOrder() {
        layout_no_order.setVisibility(View.VISIBLE);
        orderRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle_pay:
                popupWindow.dismiss();
                break;
            case R.id.to_pay:
                // Relies on pay_kind_view's children being in the same order as payments, as built
                // in getOrderList(OrderBean); if no row is selected, nothing is paid.
                for (int i = 0; i < payments.size(); i++) {
                    if (pay_kind_view.getChildAt(i).isSelected()) {
                        pay(payments.get(i).code, pay_oder_id);
                    }
                }
                break;
        }
    }

    private void pay(String payCode, int orderId) {
        // The order id goes to the presenter as a string; the payment code chosen here comes back
        // in payOrder to pick the SDK.
        orderActivityP.payOrder(orderId + "", payCode, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus to match the register call in onCreate, and detaches the
        // presenter so that late responses are not delivered to this activity.
        EventBus.getDefault().unregister(this);
        if (orderActivityP != null) {
            orderActivityP.detachView();
        }

    }

    private void getOrderList(String status, int offest, boolean isLoadOrder) {
        // Marks a request in flight before calling the presenter; the flag is cleared in
        // getOrderList(OrderBean) or onError.
        isLoading = true;
        orderActivityP.getOrderList(offest + "", "10", status, isLoadOrder);
    }

    @Override
    public void onStartShare() {

    }

    /**
     * Receives CommentEvent from EventBus; when it reports a comment, the order whose id matches
     * the event's orderId as a string is set to status "5" and the list is redrawn.
     */
    @Subscribe
    public void getComment(CommentEvent commentEvent) {
        if (commentEvent.isComment) {
            for (int i = 0; i < orders.size(); i++) {
                if (orders.get(i) != null && String.valueOf(orders.get(i).id).equals(commentEvent.orderId)) {
                    orders.get(i).status = "5";
                    orderAdapter.notifyDataSetChanged();
                    // Stops at the first match, so only one order changes even if ids repeat.
                    break;
                }
            }
        }
    }

    @Override
    public void getOrderList(final OrderBean bean) {
        isLoaded = true;
        isLoading = false;
        if (bean.ret == 0) {
            // A page shorter than the requested size of ten ends paging; for example, with pages
            // of 10 and then 4 orders, offest goes 0, 10, 14 and isLastLoad turns true on the
            // second.
            if (bean.orders.size() < 10) {
                isLastLoad = true;
            }

            offest += bean.orders.size();

            // Flattening reads bean.orders directly, so it does not depend on orders being updated
            // first.
            OrderDataBean orderDataBean = getOrderItemData(bean.orders);
            orders.addAll(bean.orders);

            // The payment rows are rebuilt from the newest response on every page, which also
            // clears any earlier selection.
            payments.clear();
            payments.addAll(bean.payments);
            pay_kind_view.removeAllViews();
            for (int i = 0; i < payments.size(); i++) {
                popItemView = LayoutInflater.from(this).inflate(R.layout.paylist_item, null);
                // Each row's tag holds its index into payments, which the click handler uses to
                // select exactly one row.
                popItemView.setTag(i);
                pay_img = (ImageView) popItemView.findViewById(R.id.pay_img);
                pay_kind_name = (TextView) popItemView.findViewById(R.id.pay_kind_name);
                pay_select_icon = (ImageView) popItemView.findViewById(R.id.pay_select_icon);
                Glide.with(this).load(payments.get(i).logo).into(pay_img);
                pay_kind_name.setText(payments.get(i).name);
                popItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping an already-selected row does nothing; otherwise that row is
                        // selected and every other row is deselected, like a radio group.
                        if (!v.isSelected()) {
                            int pos = (int) v.getTag();
                            for (int j = 0; j < pay_kind_view.getChildCount(); j++) {
                                if (j == pos) {
                                    pay_kind_view.getChildAt(j).setSelected(true);
                                } else {
                                    pay_kind_view.getChildAt(j).setSelected(false);;
                                }
                            }
                        }
                    }
                });
                pay_kind_view.addView(popItemView);

            }
            if (orderDataBean != null) {
                // The adapter is created on the first successful page and given new data on later
                // ones; orderDataBean.items always holds every row loaded so far.
                if (orderAdapter == null) {
                    orderAdapter = new OrderAdapter(this, bean.total, bean.payments, orderDataBean.items, isLastLoad);
                    orderAdapter.setPayCallBack(this);
                    orderRecyclerView.setAdapter(orderAdapter);
                } else {
                    orderAdapter.updateData(bean.payments, orderDataBean.items, isLastLoad);
                }
            }
            if (orderAdapter != null) {
                orderAdapter.notifyDataSetChanged();
            }

            // Checks the total over all pages, so the empty view appears only when nothing has
            // been received at all.
            if (orders.size() == 0) {
                showNoOrder();
            }
        }
    }

    @Override
    public void payOrder(PayOrderBean bean, String payCode) {

        // pay_params holds the payment SDK's JSON; codes other than "alipay" and "wxpay", or a
        // failed response, start no payment.
        if (bean != null && bean.ret == 0) {
            if ("alipay".equals(payCode)) {
                alipay(bean.pay_params);
            } else if ("wxpay".equals(payCode)) {
                wxPay(bean.pay_params);
            }
        }
    }

    @Override
    public void buyOrderAgain(BuyAgainBean object, String tag) {

    }

    /**
     * Clears isLoading so that scrolling can retry the same offset; isLoaded is left unchanged, so
     * scroll paging stays off until a load succeeds.
     */
    @Override
    public void onError(String error, String tag) {
        isLoading = false;
    }


    /**
     * Flattens orders into adapter rows: an order with two products becomes four rows, namely a
     * store header, two product rows with the second marked isLast, and a footer holding the whole
     * order.
     */
    private OrderDataBean getOrderItemData(List<OrderEntity> orders) {
        OrderDataBean data = new OrderDataBean();

        data.items = new ArrayList<>();
        if (orders != null && orders.size() > 0) {
            for (int i = 0; i < orders.size(); i++) {
                OrderItemBean orderItemStore = new OrderItemBean();
                orderItemStore.store = orders.get(i).store;
                orderItemStore.itemType = ORDER_ITEM_STORE;
                if (orderItemStore.store != null) {
                    // The store header carries the order's status name and id, and each product
                    // row carries the order id and URL, so every row can act on its order without
                    // its footer.
                    orderItemStore.store.status_name = orders.get(i).status_name;
                    orderItemStore.store.order_id = orders.get(i).id;
                }
                orderItems.add(orderItemStore);

                for (int j = 0; j < orders.get(i).products.size(); j++) {
                    OrderItemBean orderItemProduct = new OrderItemBean();
                    orderItemProduct.product = orders.get(i).products.get(j);
                    orderItemProduct.itemType = ORDER_ITEM_PRODUCT;
                    if (orderItemProduct.product != null) {
                        orderItemProduct.product.order_id = orders.get(i).id;
                        orderItemProduct.product.order_url = orders.get(i).order_url;
                    }
                    if (j == orders.get(i).products.size() - 1) {
                        orderItemProduct.product.isLast = true;
                    }
                    orderItems.add(orderItemProduct);
                }


                OrderItemBean orderItemBottom = new OrderItemBean();
                orderItemBottom.order = orders.get(i);
                orderItemBottom.itemType = ORDER_ITEM_BOTTOM;
                orderItems.add(orderItemBottom);
            }

        }
        // Copies all accumulated rows, earlier pages included, into the returned bean; with null
        // or empty input it returns only the rows already stored.
        data.items.addAll(orderItems);
        return data;
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Parses the string that PayTask.pay returned, which the worker thread passes
                    // in msg.obj.
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.resultStatus;

                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(OrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Each success or failure branch calls onPaySuccessListener, so
                        // setOnPaySuccessListener must have been called before any payment result
                        // arrives.
                        onPaySuccessListener.onPaySuccess(paySuccessUrl);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // Shows a toast only, with no listener call, since the final outcome is
                        // not yet known.
                        Toast.makeText(OrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        Toast.makeText(OrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        onPaySuccessListener.onPayFail();
                    }
                    break;
                }
                case SDK_WXPAY_SUCCESS_FLAG:
                    ToastUtils.makeText(OrderActivity.this, "支付成功").show();
                    onPaySuccessListener.onPaySuccess(paySuccessUrl);
                    break;
                case SDK_WXPAY_FAIL_FLAG:
                    ToastUtils.makeText(OrderActivity.this, "支付失败").show();
                    onPaySuccessListener.onPayFail();
                    break;
                // Cancellation is reported to the listener as a failure.
                case SDK_WXPAY_CANCEL_FLAG:
                    ToastUtils.makeText(OrderActivity.this, "支付取消").show();
                    onPaySuccessListener.onPayFail();
                default:
                    break;
            }
        }
    };

    /**
     * Parses pay_params, stores the success URL for mHandler, and runs the payment on a new thread
     * because PayTask.pay blocks until the user finishes in the Alipay flow.
     */
    public void alipay(String jsonData) {
        PayDataBean bean = gson.fromJson(jsonData, PayDataBean.class);
        final String payInfo = bean.getPayInfo();
        paySuccessUrl = bean.getPay_success_url();

        LogUtils.e("TAG", " alipay -- " + jsonData + " payInfo = " + payInfo);

        Runnable payRunnable = doAlipay(payInfo);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private Runnable doAlipay(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(OrderActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                // The raw result string is posted back to the main thread under SDK_PAY_FLAG.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        return payRunnable;
    }

    /**
     * Fills a WeChat PayReq from the server-signed fields and sends it; the result comes back
     * later as a local broadcast, not as a return value.
     */
    public void wxPay(String jsonData) {
        LogUtils.e("jsonData", jsonData);
        PayDataBean bean = gson.fromJson(jsonData, PayDataBean.class);
        paySuccessUrl = bean.getPay_success_url();
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.packageValue = bean.getPackageValue();
        req.sign = bean.getSign();
        req.extData = "app data"; // optional
        api.sendReq(req);
        // The receiver is registered for each WeChat payment and removes itself after the first
        // broadcast it gets, so each payment is reported once.
        filter.addAction("WXPayCallBack");
        LocalBroadcastManager.getInstance(this).registerReceiver(myBroadcastReceiver, filter);

    }

    /**
     * The listener receives every payment outcome from mHandler, with the success URL on success.
     */
    public void setOnPaySuccessListener(OnPaySuccessListener onPaySuccessListener) {
        this.onPaySuccessListener = onPaySuccessListener;
    }

    public interface OnPaySuccessListener {
        void onPaySuccess(String url);

        void onPayFail();
    }

    /**
     * Maps the broadcast's status to handler messages: 0 is success, -3 is failure, and -2 or a
     * missing extra is cancellation; any other value is ignored, but the receiver still
     * unregisters.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra("status", -2);
            switch (status) {
                case 0:
                    mHandler.sendEmptyMessage(SDK_WXPAY_SUCCESS_FLAG);
                    break;
                case -3:
                    mHandler.sendEmptyMessage(SDK_WXPAY_FAIL_FLAG);
                    break;
                case -2:
                    mHandler.sendEmptyMessage(SDK_WXPAY_CANCEL_FLAG);
                    break;
                default:
                    break;
            }
            LocalBroadcastManager.getInstance(context).unregisterReceiver(myBroadcastReceiver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
