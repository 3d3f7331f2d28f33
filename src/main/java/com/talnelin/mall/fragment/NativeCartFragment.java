/*
 * Shows the shopping cart screen. Data is requested through a presenter, which answers through the
 * view callbacks getAllCartsGoods, getEmptyCart, deleteCartsGoods, checkout and onError. Store
 * products are flattened into one list for a sticky-header adapter, and OnDataChange rebuilds the
 * totals, the selected list and the select-all icon from the products' check flags. When the cart
 * has no stores, a two-column recommendation grid is shown instead and paged ten items at a time
 * as the user scrolls. Each successful response is saved as JSON in a cache, which onResume reads
 * back when there is no network. onCreateView must bind views and create the presenter and caches
 * before onResume starts any loading.
 */
package com.talnelin.mall.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talnelin.mall.R;
import com.talnelin.mall.adapter.EmptyCartAdapter;
import com.talnelin.mall.adapter.NativeCartAdapter;
import com.talnelin.mall.bean.BaseRetBean;
import com.talnelin.mall.bean.CartCheckoutBean;
import com.talnelin.mall.bean.CartListBean;
import com.talnelin.mall.bean.CartProduct;
import com.talnelin.mall.bean.CartStoreBean;
import com.talnelin.mall.bean.CheckoutItem;
import com.talnelin.mall.bean.EmptyCartBean;
import com.talnelin.mall.bean.GoodsCollectSuccessBean;
import com.talnelin.mall.bean.GridStoreProductBaseBean;
import com.talnelin.mall.cache.CartEmptyCache;
import com.talnelin.mall.cache.CartListCache;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.listener.MessageResponeListener;
import com.talnelin.mall.model.GoodsModel;
import com.talnelin.mall.model.ShoppingCartModel;
import com.talnelin.mall.presenter.NativeCartFragmentP;
import com.talnelin.mall.utils.AdapterUtils;
import com.talnelin.mall.utils.CheckNetWorkUtils;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.utils.UrlJumpUtils;
import com.talnelin.mall.view.NativeCartFragmentV;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Serves as the adapter's data-change listener, the click handler for the bulk collect and delete
 * buttons, and the view that the presenter calls back.
 */
@SuppressWarnings("all")
public class NativeCartFragment extends BaseFragment implements NativeCartAdapter.onDataChangeListener, View.OnClickListener,
        NativeCartFragmentV
{


    /**
     * Passed with every full-cart request; onError compares against it to decide whether to show
     * the network error view.
     */
    private static final String TAG_CARTLIST = "cartListTag";
    private Gson gson;
    private CartListCache cartListCache;
    private CartEmptyCache cartEmptyCache;
    @BindView(R.id.sticky_list_view)
    StickyListHeadersListView sticky_list_view;
    @BindView(R.id.tv_all_price)
    TextView tv_all_price;
    @BindView(R.id.tv_select_goods_count)
    TextView tv_select_goods_count;
    @BindView(R.id.btn_edit)
    TextView btn_edit;
    @BindView(R.id.btn_select_all)
    ImageView btn_select_all;
    @BindView(R.id.ll_bottom)
    View ll_bottom;
    @BindView(R.id.empty_recyclerview)
    RecyclerView empty_recyclerview;
    @BindView(R.id.ll_all_edit_mode)
    View ll_all_edit_mode;
    @BindView(R.id.btn_all_collect)
    View btn_all_collect;
    @BindView(R.id.btn_all_delete)
    View btn_all_delete;
    @BindView(R.id.all_select)
    LinearLayout all_select;

    private View fragmentView;
    private MarginDecorator marginDecorator;
    GridLayoutManager gridLayoutManager;
    /**
     * Set once an empty-cart page returns fewer than 10 items; after that, scrolling sends no
     * further page requests.
     */
    boolean isAllLoaded = false;
    EmptyCartAdapter emptyCartAdapter;
    /**
     * Passed to the presenter with each full-cart request and set to false when the first cart
     * response arrives, so only requests sent before then pass true.
     */
    private boolean isShowCartDialog = true;
    /**
     * Same role as isShowCartDialog, but for the first page of the empty-cart list; cleared by any
     * empty-cart response.
     */
    private boolean isShowEmptyCarDialog = true;
    NativeCartAdapter adapter;
    /**
     * True once cart or recommendation data is on screen, and false after the error view is shown.
     * When offline, onResume reads the caches only while this is false.
     */
    private boolean isShow = false;
    GoodsModel goodsModel;
    boolean isEditMode = false;
    private ArrayList<String> loadHistoryUrls = new ArrayList<>();
    /**
     * Number of recommendation items already loaded, used as the start of the next page;
     * getEmptyList resets it to 0.
     */
    int offset = 0;
    boolean is_select_all = false;
    /**
     * Flattened products of all stores, rebuilt by setAllCartData; the check and edit flags on
     * these objects drive selection and edit mode.
     */
    List<CartProduct> products;
    List<CartStoreBean> stores;
    List<CartProduct> out_products;
    /**
     * Rebuilt by OnDataChange from the checked products; the bulk collect and delete actions read
     * it.
     */
    List<CartProduct> selectProduct = new ArrayList<>();
    List<GridStoreProductBaseBean> empty_cart_list = new ArrayList<>();

    private NativeCartFragmentP nativeCartFragmentP;

    private View network_error_view;

    ShoppingCartModel shoppingCartModel;

    /**
     * Set when a page request is sent and cleared by the next empty-cart response, so only one
     * page request is pending at a time.
     */
    private boolean isLoadingMore;

    public NativeCartFragment()
    {
    }

    public static NativeCartFragment getInstance()
    {
        NativeCartFragment cartFragment = new NativeCartFragment();
        return cartFragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        //防止多次加载
        if (fragmentView == null)
        {
            // The view is inflated, bound and wired only the first time. A later onCreateView
            // returns the same view, so the bound fields and listeners stay valid.
            fragmentView = inflater.inflate(R.layout.native_cart_fragment, container, false);
            ButterKnife.bind(this, fragmentView);
            init();
            gson = new GsonBuilder().create();
            cartListCache = new CartListCache(getActivity());
            cartEmptyCache = new CartEmptyCache(getActivity());
            eventListner();
        }
        // A retained view may still be attached to its old container, and must be removed before
        // the framework can add it to the new one.
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null)
        {
            parent.removeView(fragmentView);
        }
        else
        {
            IncidentRecordUtils.recordIncidentNew(getActivity(), "1", "8");
        }

        return fragmentView;
    }

    private void eventListner()
    {

        // Requests the next recommendation page when the user scrolls down to within 5 items of
        // the end. For example, with 20 items and item 15 as the last one visible, 15 >= 20 - 5
        // triggers a load.
        empty_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = gridLayoutManager.getItemCount();
                if (dy > 0 && !isAllLoaded && lastVisibleItem >= totalItemCount - 5)
                {
                    // onScrolled fires many times per gesture; checking isLoadingMore here keeps
                    // those repeated callbacks from sending a second request before the first
                    // reply arrives.
                    synchronized (NativeCartFragment.this)
                    {
                        if (!isLoadingMore && offset >= 0)
                        {
                            getMoreEmptyList();
                        }
                    }
                }
            }
        });

        // Headers scroll away with the list, and list rows are not drawn beneath a header.
        sticky_list_view.setDrawingListUnderStickyHeader(false);
        sticky_list_view.setAreHeadersSticky(false);

        btn_all_collect.setOnClickListener(this);
        btn_all_delete.setOnClickListener(this);
        // Toggles the select-all flag and icon, then sets the check flag on every product and
        // store to match.
        all_select.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                if (is_select_all)
                {
                    btn_select_all.setImageResource(R.drawable.cart_discheck);
                    is_select_all = false;
                    cancleAllSelect();
                }
                else
                {
                    btn_select_all.setImageResource(R.drawable.tick_enable);
                    is_select_all = true;
                    selectAll();
                }


            }
        });


        // Toggles edit mode on every product and store, then refreshes the list. Leaving edit mode
        // also submits any changed quantities.
        btn_edit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!isEditMode)
                {
                    isEditMode = true;
                    ll_all_edit_mode.setVisibility(View.VISIBLE);
                    btn_edit.setText(R.string.str_complet);
                }
                else
                {
                    isEditMode = false;
                    ll_all_edit_mode.setVisibility(View.GONE);
                    btn_edit.setText(R.string.edit);
                }


                //设置购物车的所有编辑模式
                for (int i = 0; i < products.size(); i++)
                {
                    products.get(i).is_all_edit_mode = isEditMode;
                    if (isEditMode)
                    {
                        // Entering edit mode seeds edit_count from count, so edits start from the
                        // current quantity and an untouched item compares equal on exit.
                        products.get(i).edit_count = products.get(i).count;
                    }
                    // Store-level edit mode is reset on every toggle, so only the global mode is
                    // in effect afterwards.
                    products.get(i).is_store_edit_mode = false;


                }

                for (int i = 0; i < stores.size(); i++)
                {
                    stores.get(i).is_all_edit_mode = isEditMode;
                    stores.get(i).is_edit_mode = false;
                }


                //编辑变化发生在，退出编辑模式后，把所有编辑好的商品设置选择数量
                if (!isEditMode)
                {
                    List<CartProduct> edit_count_products = new ArrayList<>();
                    for (int i = 0; i < products.size(); i++)
                    {
                        products.get(i).is_store_edit_mode = false;

                        if (!products.get(i).count.equals(products.get(i).edit_count))
                        {
                            edit_count_products.add(products.get(i));

                        }
                    }


                    //更改这些商品的数量

                    for (int i = 0; i < edit_count_products.size(); i++)
                    {
                        adapter.changeCount(edit_count_products.get(i));
                    }

                }


                adapter.notifyDataSetChanged();


            }
        });

        // Tapping the checkout count label starts checkout of the checked products.
        tv_select_goods_count.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                checkout();
            }
        });
    }

    @Override
    public String getPageUrl()
    {
        return ApiDefine.KRAPI_CART;
    }

    /**
     * Left empty; loading is started from onResume instead.
     */
    @Override
    protected void lazyLoad()
    {

    }


    /**
     * Clears the check flags on all products and stores and redraws the list.
     */
    public void cancleAllSelect()
    {
        for (int i = 0; i < products.size(); i++)
        {
            products.get(i).isCheck_goods = false;
        }

        for (int i = 0; i < stores.size(); i++)
        {
            stores.get(i).isCheck_store = false;
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Both bulk actions work on selectProduct, which is filled by OnDataChange. With nothing
     * selected, a toast is shown and no request is sent.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_all_collect:
                if (selectProduct.size() > 0)
                {
                    collectAllSelectGoods();
                }
                else
                {
                    ToastUtils.showText(getActivity(), "您还没选中宝贝哦");
                }
                break;
            case R.id.btn_all_delete:
                if (selectProduct.size() > 0)
                {
                    deleteAllSelectGoods();
                }
                else
                {
                    ToastUtils.showText(getActivity(), "您还没选中宝贝哦");
                }
                break;

        }

    }




    /**
     * Sends the cart entry ids (the id field, not product_id) to the presenter, whose reply
     * arrives in deleteCartsGoods. Integer.valueOf throws NumberFormatException if an id is not
     * numeric.
     */
    private void deleteAllSelectGoods()
    {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < selectProduct.size(); i++)
        {
            ids.add(Integer.valueOf(selectProduct.get(i).id));
        }
        nativeCartFragmentP.deleteCartsGoods(ids);
    }



    /**
     * Adds the selected items to favourites by product_id through a GoodsModel created on first
     * use. On a reply with ret 0, the full cart is reloaded.
     */
    public void collectAllSelectGoods()
    {
        if (goodsModel == null)
        {
            goodsModel = new GoodsModel(getActivity());
        }

        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < selectProduct.size(); i++)
        {
            ids.add(Integer.valueOf(selectProduct.get(i).product_id));
        }

        goodsModel.goodsAddCollect(ids, new MessageResponeListener()
        {
            @Override
            public void onError(Call call, Exception e)
            {
                LogUtils.e("addCollecte:", e.getMessage());
                ToastUtils.makeText(getActivity(), getString(R.string.add_collect_failed), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onMessageRespone(String json, String url, Object tag)
            {
                // The reply is parsed with the model's own Gson instance, and ret 0 is treated as
                // success.
                GoodsCollectSuccessBean bean = goodsModel.gson.fromJson(json, GoodsCollectSuccessBean.class);
                if (bean.getRet() == 0)
                {
                    adapter.notifyDataSetChanged();

                    initData();

                    ToastUtils.makeText(getActivity(), getString(R.string.add_collect), Toast.LENGTH_SHORT).show();


                }
                else
                {
                    ToastUtils.makeText(getActivity(), getString(R.string.add_collect_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Presenter callback for bulk delete. On ret 0, the local product list is emptied and redrawn
     * before the full cart is fetched again.
     */
    @Override
    public void deleteCartsGoods(BaseRetBean baseRetBean)
    {
        if (baseRetBean.getRet() == 0)
        {
            products.clear();
            adapter.notifyDataSetChanged();
            initData();
            ToastUtils.showText(getActivity(), "删除成功");
        }
        else
        {
            ToastUtils.showText(getActivity(), "删除失败");
        }
    }


    /**
     * Presenter callback for the full cart. It hides the error view, shows the list, and saves the
     * response as JSON before displaying it, so an offline onResume can rebuild the screen.
     */
    @Override
    public void getAllCartsGoods(CartListBean cartListBean)
    {
        if (network_error_view != null && network_error_view.getVisibility() == View.VISIBLE)
        {
            network_error_view.setVisibility(View.GONE);
        }

        if (sticky_list_view != null && sticky_list_view.getVisibility() == View.GONE)
        {
            sticky_list_view.setVisibility(View.VISIBLE);
        }

        // From here on, full-cart requests pass false for the dialog flag.
        isShowCartDialog = false;
        if (gson != null && cartListCache != null)
        {
            /***********存入缓存***********/
            cartListCache.saveCartListJson(gson.toJson(cartListBean));
            if (cartListBean != null)
            {
                setAllCartData(cartListBean);
            }
        }

    }

    /**
     * The tag separates the two request kinds. "getEmptyList" replaces the grid and caches the
     * response, while "getMoreEmptyList" appends a page only when ret is 0.
     */
    @Override
    public void getEmptyCart(EmptyCartBean emptyCartBean, String tag)
    {
        if (network_error_view != null && network_error_view.getVisibility() == View.VISIBLE)
        {
            network_error_view.setVisibility(View.GONE);
        }

        if (empty_recyclerview != null && empty_recyclerview.getVisibility() == View.GONE)
        {
            empty_recyclerview.setVisibility(View.VISIBLE);
        }
        // Cleared for either tag, so scrolling can request the next page once any reply arrives.
        isLoadingMore = false;

        isShowEmptyCarDialog = false;

        if ("getEmptyList".equalsIgnoreCase(tag))
        {
            if (cartEmptyCache == null || gson == null)
            {
                // Without the cache or the Gson instance, the first page is neither saved nor
                // shown.
                return;
            }
            /***********存入缓存***********/
            cartEmptyCache.saveCartEmptyJson(gson.toJson(emptyCartBean));

            setCartEmptyData(emptyCartBean);
        }
        else if ("getMoreEmptyList".equalsIgnoreCase(tag) && emptyCartBean.ret == 0)
        {

            // Example: with 10 items loaded and a page of 4 returned, the list grows to 14,
            // isAllLoaded becomes true, and offset becomes 14.
            empty_cart_list.addAll(emptyCartBean.data);
            if (emptyCartBean.data.size() < 10)
            {
                isAllLoaded = true;
            }

            offset = empty_cart_list.size();
            emptyCartAdapter.notifyDataSetChanged();
        }
    }

    /**
     * On ret 0, opens the URL returned for checkout; otherwise shows the server's message.
     */
    @Override
    public void checkout(CartCheckoutBean bean)
    {
        if (bean.ret == 0)
        {
            UrlJumpUtils.urlJump(getActivity(),bean.data.url);
        }
        else
        {
            ToastUtils.showText(getActivity(),bean.data.msg);
        }
    }

    /**
     * Only failures of the full-cart request or of the first empty-cart page show the error view;
     * other failures leave the screen as it is.
     */
    @Override
    public void onError(String error, String tag)
    {
        if (TAG_CARTLIST.equals(tag) || "getEmptyList".equals(tag))
        {
            showErrorNetWork();
        }

    }


    /**
     * Sets the check flags on all products and stores and redraws the list.
     */
    public void selectAll()
    {
        for (int i = 0; i < products.size(); i++)
        {
            products.get(i).isCheck_goods = true;
        }


        for (int i = 0; i < stores.size(); i++)
        {
            stores.get(i).isCheck_store = true;
        }

        adapter.notifyDataSetChanged();


    }

    /**
     * Creates the presenter and attaches this fragment as its view before any request can be made.
     * It also adds the grid spacing decorator and sets a bottom padding of 76 scaled by the saved
     * width scale rate.
     */
    private void init()
    {
        nativeCartFragmentP = new NativeCartFragmentP(getActivity());
        nativeCartFragmentP.attachView(this);
        marginDecorator = new MarginDecorator(getResources().getDimensionPixelSize(R.dimen.spacing_item));
        empty_recyclerview.addItemDecoration(marginDecorator);

        int bottomPadding = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 76);
        fragmentView.setPadding(0, fragmentView.getPaddingTop(), 0, bottomPadding);

        showSelectState();
    }

    /**
     * Builds one CheckoutItem per checked product, carrying its count, product_id and sku_id. With
     * none checked, a toast is shown and the presenter is not called; otherwise the reply arrives
     * in checkout(CartCheckoutBean).
     */
    private void checkout()
    {
        List<CheckoutItem> items = new ArrayList<>();
        for (int i = 0; i < products.size(); i++)
        {
            if (products.get(i).isCheck_goods)
            {
                CheckoutItem item = new CheckoutItem();
                item.count = products.get(i).count;
                item.product_id = products.get(i).product_id;
                item.sku_id = products.get(i).sku_id;
                items.add(item);
            }
        }
        if(items.size() == 0){
            ToastUtils.showText(getActivity(),getString(R.string.str_no_check_cart_item));
            return;
        }
        nativeCartFragmentP.checkoutCartsGoods(items);
    }

    /**
     * Syncs the select-all icon with is_select_all.
     */
    private void showSelectState()
    {
        if (is_select_all)
        {
            btn_select_all.setImageResource(R.drawable.tick_enable);
        }
        else
        {
            btn_select_all.setImageResource(R.drawable.cart_discheck);
        }


    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }


    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);

    }

    /**
     * Requests the full cart with the current dialog flag; the reply arrives in getAllCartsGoods,
     * or in onError under TAG_CARTLIST.
     */
    public void initData()
    {
        nativeCartFragmentP.getAllCartsGoods(isShowCartDialog, TAG_CARTLIST);
    }


    /**
     * Reloads on every resume when online. Offline, and only while nothing is on screen, it tries
     * the cached cart, then the cached recommendations, and finally shows the error view.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        isEditMode = false; //回到页面时退出编辑模式
        if (CheckNetWorkUtils.isNetworkConnected(getActivity()))
        {
            initData();
        }
        else
        {
            if (!isShow && cartListCache != null && gson != null)
            {
                /*********读取缓存*********/
                CartListBean bean = gson.fromJson(cartListCache.getCartListJson(), CartListBean.class);
                // The cached cart is used only if it has at least one store; otherwise the
                // empty-cart cache is tried.
                if (bean != null && bean.stores != null && bean.stores.size() > 0)
                {
                    setAllCartData(bean);
                    if (empty_cart_list.size() > 0)
                    {
                        empty_recyclerview.setVisibility(View.GONE);
                    }
                }
                else
                {
                    setEmptyCache();
                }
            }
        }

        IncidentRecordUtils.recordIncidentNew(getActivity(), "4", "13");
    }

    /**
     * Falls back to the cached recommendation list and shows the error view when that cache yields
     * nothing.
     */
    private void setEmptyCache()
    {
        if (cartEmptyCache != null && gson != null)
        {
            EmptyCartBean bean = gson.fromJson(cartEmptyCache.getCartEmptyJson(), EmptyCartBean.class);
            if (bean != null)
            {
                setCartEmptyData(bean);
            }
            else
            {
                /*********无网*********/
                showErrorNetWork();
            }
        }
    }

    /**
     * Ids of cart entries to pre-check. formatData reads this and then sets it to null, so it
     * affects only the next cart load.
     */
    public static String[] selectedIds;

    /**
     * Flattens store products in store order, recording each product's store index and seeding
     * edit_count from count. For example, a store A with 2 products and a store B with 1 gives
     * positions 0, 0, 1. Products whose id matches one of selectedIds, ignoring case, start
     * checked.
     */
    public List<CartProduct> formatData(List<CartStoreBean> stores)
    {

        List<CartProduct> productses = new ArrayList<>();
        for (int i = 0; i < stores.size(); i++)
        {
            CartStoreBean cartStoreBean = stores.get(i);
            for (int j = 0; j < cartStoreBean.products.size(); j++)
            {
                CartProduct cartProduct = cartStoreBean.products.get(j);
                cartProduct.srote_position = i ;
                cartProduct.edit_count = cartProduct.count;

                if(selectedIds != null){

                    for (String selectedId : selectedIds)
                    {
                        if(selectedId.equalsIgnoreCase(cartProduct.id)){
                            cartProduct.isCheck_goods = true;
                            break;
                        }
                    }
                }

                productses.add(cartProduct);
            }
        }
        selectedIds = null;
        return productses;
    }

    /**
     * A store is marked checked only when every one of its products is checked. A store with no
     * products is marked checked, because the inner loop never runs.
     */
    private void initStoreChecked()
    {
        for (CartStoreBean cartStoreBean : stores)
        {
            boolean isStoreChecked = true;
            for (CartProduct cartProduct : cartStoreBean.products)
            {
                if(!cartProduct.isCheck_goods){
                    isStoreChecked = false;
                    break;
                }
            }
            cartStoreBean.isCheck_store = isStoreChecked;
        }
    }


    /**
     * Marks each out product with is_out and a store position of Integer.MAX_VALUE, which no real
     * store index reaches. The passed objects are changed in place and collected into a new list.
     */
    public List<CartProduct> formatOutProducts(List<CartProduct> products)
    {
        List<CartProduct> pros = new ArrayList<>();
        for (int i = 0; i < products.size(); i++)
        {
            products.get(i).srote_position = Integer.MAX_VALUE;
            products.get(i).is_out = true;
            pros.add(products.get(i));
        }
        return pros;
    }

    /**
     * Does nothing when ret is not 0. Online, it rebuilds the lists from the stores; offline, it
     * takes the products and new_out_products lists carried on the bean.
     */
    private void setAllCartData(CartListBean cartListBean)
    {
        if (cartListBean.ret == 0)
        {
            if (cartListBean.stores != null && cartListBean.stores.size() > 0)
            {
                if (CheckNetWorkUtils.isNetworkConnected(getActivity()))
                {
                    stores = cartListBean.stores;
                    products = formatData(cartListBean.stores);
                    out_products = formatOutProducts(cartListBean.out_products);
                }
                else
                {
                    stores = cartListBean.stores;
                    products = cartListBean.products;
                    out_products = cartListBean.new_out_products;
                }

                isShow = true;

                if (empty_cart_list.size() > 0)
                {
                    empty_recyclerview.setVisibility(View.GONE);
                }

                // Store check flags must be derived from the product flags before the adapter
                // first draws them.
                initStoreChecked();

                // A new adapter is built on every load. OnDataChange then runs once to fill in the
                // totals and selection for the new data.
                adapter = new NativeCartAdapter(getActivity(), products, out_products, cartListBean.stores, cartListCache);
                adapter.setOnDataChangeListener(this);
                sticky_list_view.setAdapter(adapter);
                OnDataChange();

                sticky_list_view.setVisibility(View.VISIBLE);
                btn_edit.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.VISIBLE);

            }
            else
            {
                // A cart without stores switches to the recommendation grid and loads its first
                // page.
                sticky_list_view.setVisibility(View.GONE);
                empty_recyclerview.setVisibility(View.VISIBLE);

                getEmptyList();

            }

        }
    }

    /**
     * Hides the edit button and bottom bar and restarts paging at 0, then requests the first 10
     * items. When offline, it shows the cached list or the error view.
     */
    public void getEmptyList()
    {
        btn_edit.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);
        offset = 0;
        if (CheckNetWorkUtils.isNetworkConnected(getActivity()))
        {
            nativeCartFragmentP.getEmptyCartsGoods(10, offset, "getEmptyList", isShowEmptyCarDialog);
        }
        else if (cartEmptyCache != null && gson != null)
        {
            EmptyCartBean bean = gson.fromJson(cartEmptyCache.getCartEmptyJson(), EmptyCartBean.class);
            if (bean != null)
            {
                setCartEmptyData(bean);
            }
            else
            {
                /*********无网*********/
                showErrorNetWork();
            }
        }
    }

    /**
     * Requests 10 items starting at offset and marks a load as pending until getEmptyCart runs.
     */
    public void getMoreEmptyList()
    {
        nativeCartFragmentP.getEmptyCartsGoods(10, offset, "getMoreEmptyList",true);
        isLoadingMore = true;
    }


    /**
     * Recomputes the total price, total rebate, selected count and select-all state from the check
     * flags, rebuilding selectProduct along the way. For example, checked items at price "12.5" x
     * count "2" and "3" x "1" give 28.00 and a checkout count of 2.
     */
    @Override
    public void OnDataChange()   //回调数据改变接口
    {
        float all_price = 0;
        float all_profit = 0;
        // Starts true and stays true when products is empty, so an empty list shows the select-all
        // icon as checked.
        boolean is_all_select = true;
        int select_count = 0;

        selectProduct.clear();
        for (int i = 0; i < products.size(); i++)
        {
            if (!products.get(i).isCheck_goods)
            {
                is_all_select = false;
            }
            else
            {
                // price, rebate and count are strings parsed here, so a non-numeric value throws
                // NumberFormatException.
                float floatValue = Float.valueOf(products.get(i).price);
                all_price += Integer.valueOf(products.get(i).count)
                        *
                        floatValue;

                float floatValue1 = Float.valueOf(products.get(i).rebate);

                all_profit +=  (Integer.valueOf(products.get(i).count )*  floatValue1 );

                select_count++;
                selectProduct.add(products.get(i));
            }
        }


        // Formats with exactly two decimal places, so 28 is shown as 28.00.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String p = decimalFormat.format(all_price);

        tv_all_price.setText("合计:￥" + p);
        tv_select_goods_count.setText("结算(" + select_count + ")");

        is_select_all = is_all_select;
        showSelectState();
        adapter.setAllProfit(all_profit);

        // When the last in-stock and out-of-stock products are gone, the screen switches to the
        // recommendation grid.
        if (products.size() == 0 && out_products.size() == 0)
        {
            sticky_list_view.setVisibility(View.GONE);
            empty_recyclerview.setVisibility(View.VISIBLE);
            getEmptyList();
        }

    }

    /**
     * Shows the first recommendation page only when ret is 0. The field is pointed at the bean's
     * own data list, which later pages are appended to.
     */
    private void setCartEmptyData(EmptyCartBean emptyCartBean)
    {
        if (emptyCartBean.ret == 0)
        {

            if (sticky_list_view != null && sticky_list_view.getVisibility() == View.VISIBLE)
            {
                sticky_list_view.setVisibility(View.GONE);
            }

            isShow = true;
            empty_recyclerview.setVisibility(View.VISIBLE);
            empty_cart_list = emptyCartBean.data;

            // getEmptyList has already reset offset to 0, so after a first page of 10, offset is
            // 10. A page shorter than 10 ends paging.
            offset += empty_cart_list.size();
            if (empty_cart_list.size() < 10)
            {
                isAllLoaded = true;
            }

            gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
            {
                @Override
                public int getSpanSize(int position)
                {
                    // Item 0 spans both columns of the grid; every other item takes one column.
                    return position == 0 ? 2 : 1;
                }
            });
            empty_recyclerview.setLayoutManager(gridLayoutManager);

            emptyCartAdapter = new EmptyCartAdapter(getActivity(), empty_cart_list);
            empty_recyclerview.setAdapter(emptyCartAdapter);
        }
    }

    /**
     * Detaches from the presenter when the fragment leaves its activity.
     */
    @Override
    public void onDetach()
    {
        super.onDetach();
        if (nativeCartFragmentP != null)
        {
            nativeCartFragmentP.detachView();
        }
    }

    /**
     * 网络异常提示
     */
    private void showErrorNetWork()
    {
        // Inflates the error stub on first use and only re-shows it afterwards. A tap on it hides
        // it and requests the full cart again. The list, grid and bottom bar are hidden.
        isShow = false;
        if (network_error_view == null)
        {
            ViewStub discoverViewStub = (ViewStub) fragmentView.findViewById(R.id.network_error_view);
            network_error_view = discoverViewStub.inflate();
            network_error_view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    network_error_view.setVisibility(View.GONE);
                    initData();
                }
            });
        }
        else
        {
            network_error_view.setVisibility(View.VISIBLE);
        }

        sticky_list_view.setVisibility(View.GONE);
        empty_recyclerview.setVisibility(View.GONE);
        if (ll_bottom.getVisibility() == View.VISIBLE)
        {
            ll_bottom.setVisibility(View.GONE);
        }

    }

    /**
     * Spaces grid items by giving each column half the margin on its inner side, so two neighbours
     * are separated by one full margin. For example, a margin of 16 gives 8 + 8. Every item except
     * the first also gets a full bottom margin.
     */
    public class MarginDecorator extends RecyclerView.ItemDecoration
    {
        private int margin;
        private GridLayoutManager.LayoutParams lp;

        public MarginDecorator(int margin)
        {
            this.margin = margin;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            int position = parent.getChildAdapterPosition(view);
            // Span index 0 is the left column; the full-width item 0 also has span index 0, so it
            // gets the right-side half margin.
            if (lp.getSpanIndex() == 0)
            {
                outRect.right = margin / 2;
            }
            else
            {
                outRect.left = margin / 2;
            }
            if (position != 0)
            {
                outRect.bottom = margin;
            }
        }
    }
}
