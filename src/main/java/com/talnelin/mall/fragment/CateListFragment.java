/*
 * Shows the category page for one category id as a three-column grid, built from either a live
 * presenter reply or a cached JSON copy. onCreateView reads the type and id from the arguments and
 * builds the view once. It then calls lazyLoad, which runs only when the view is ready, the
 * fragment is visible and nothing has loaded yet. getCate asks CateDetailFragmentP when the
 * network is up, and otherwise replays the JSON cache that matches the type. Each successful reply
 * is cached and then flattened by setCateList into typed rows that the adapter and the span lookup
 * share.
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

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talnelin.mall.R;
import com.talnelin.mall.adapter.CateListAdapter;
import com.talnelin.mall.bean.CategoryChildrenBean;
import com.talnelin.mall.bean.CategoryGoodsInfoBean;
import com.talnelin.mall.bean.CategoryInfoNewBean;
import com.talnelin.mall.bean.CategoryNewBean;
import com.talnelin.mall.cache.ClassficationAllListCache;
import com.talnelin.mall.cache.ClassficationJDListCache;
import com.talnelin.mall.presenter.CateDetailFragmentP;
import com.talnelin.mall.utils.AdapterUtils;
import com.talnelin.mall.utils.CheckNetWorkUtils;
import com.talnelin.mall.utils.DensityUtil;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.view.CateDetailFragmentV;

import java.util.ArrayList;
import java.util.List;


public class CateListFragment extends BaseFragment implements CateDetailFragmentV {

    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    /**
     * Set only after a reply with ret 0, so a failed or empty load leaves it false and a later
     * lazyLoad tries again.
     */
    private boolean isLoaded;
    /**
     * Becomes true only once the view exists, so a lazyLoad call before onCreateView does nothing.
     */
    private boolean isReady;
    private String id;
    private int type;
    private View fragmentView;
    private Gson gson;
    /**
     * Flattened rows; each row's type field decides whether it fills one grid cell (type 0) or a
     * whole row (any other type).
     */
    private List<CategoryGoodsInfoBean> categoryGoodsInfoBeanList = new ArrayList<>();
    private CateListAdapter cateListAdapter;
    /**
     * Changed only when type is non-zero, and handed to the adapter when it is created.
     */
    private String pageUrl = "http://m.mall.example/category";

    @Override
    public String getPageUrl() {
        return "http://m.mall.example/category";
    }

    private CateDetailFragmentP cateDetailFragmentP;

    private ClassficationAllListCache classficationAllListCache;
    private ClassficationJDListCache classficationJDListCache;

    /**
     * Type and category id travel in the arguments Bundle, which Android keeps across fragment
     * recreation; onCreateView reads them back with defaults of 0 and "".
     */
    public static CateListFragment newInstance(int type, String cateId) {
        CateListFragment classificationFragment = new CateListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("id", cateId);
        classificationFragment.setArguments(bundle);
        return classificationFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused, so the adapter, the row list and the chosen cache
        // persist across repeated onCreateView calls.
        if (fragmentView == null) {
            type = getArguments().getInt("type", 0);
            id = getArguments().getString("id", "");
            gson = new GsonBuilder().create();
            // Only the cache that matches the type is created; getCate and getCateInfoNewData pick
            // a cache with the same type test.
            if (type != 0) {
                pageUrl = "http://m.mall.example/category_jd";
                classficationJDListCache = new ClassficationJDListCache(getActivity(), id);
            } else {
                classficationAllListCache = new ClassficationAllListCache(getActivity(), id);
            }
            fragmentView = inflater.inflate(R.layout.cate_list_fragment, container, false);
            recyclerView = (RecyclerView) fragmentView.findViewById(R.id.recyclerView);
            gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            recyclerView.setLayoutManager(gridLayoutManager);
            cateListAdapter = new CateListAdapter(getActivity(), type, categoryGoodsInfoBeanList, pageUrl);
            recyclerView.setAdapter(cateListAdapter);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(gridLayoutManager.getSpanCount(),
                    DensityUtil.dip2px(getActivity(), 7), false));
            int bottomPadding = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 76);
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(),
                    recyclerView.getPaddingRight(), bottomPadding);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // For example, rows [banner type 1, header type 2, five goods type 0] give a
                    // full-width banner, a full-width header, then goods laid out three and two.
                    return categoryGoodsInfoBeanList.get(position).type == 0 ? 1 : gridLayoutManager.getSpanCount();
                }
            });
            // Set before lazyLoad so that the first call can load straight away if the fragment is
            // already visible.
            isReady = true;
            lazyLoad();
        }
        // A reused view still attached to its old container would make the new container throw
        // when it adds the view, so it is detached first.
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    /**
     * The second argument is the category id. The presenter reply arrives in getCateInfoNewData.
     * Offline with no cache object for this type, nothing is shown and isLoaded stays false.
     */
    private void getCate(int type, String searchString) {
        if (CheckNetWorkUtils.isNetworkConnected(getActivity())) {
            cateDetailFragmentP.getCate(type, searchString, true);
        } else {
            if (type == 0) {
                if (classficationAllListCache != null) {
                    setCateListData(classficationAllListCache.getClassficationAllListJson());
                }
            } else {
                if (gson != null && classficationJDListCache != null) {
                    setCateListData(classficationJDListCache.getClassficationjdListJson());
                }
            }
        }
    }

    /**
     * A null parse result is skipped, so a cache that holds nothing leaves the list unchanged.
     */
    private void setCateListData(String json) {
        if (gson != null) {
            CategoryInfoNewBean categoryInfoNewBean = gson.fromJson(json, CategoryInfoNewBean.class);
            if (categoryInfoNewBean != null) {
                setCateList(categoryInfoNewBean);
            }
        }
    }

    private void setCateList(CategoryInfoNewBean categoryInfoNewBean) {
        if (categoryInfoNewBean.ret == 0) {
            isLoaded = true;
            if (categoryInfoNewBean.data != null) {
                // The banner row is added only while the list is empty, so a second successful
                // load does not insert another banner, although the children are appended again.
                if (categoryGoodsInfoBeanList.size() <= 0 && categoryInfoNewBean.data.banner.size() > 0) {
                    categoryGoodsInfoBeanList.add(new CategoryGoodsInfoBean("", "", "", "", 1, categoryInfoNewBean.data.banner));
                }
                for (int i = 0; i < categoryInfoNewBean.data.children.size(); i++) {
                    CategoryChildrenBean categoryChildrenBean = categoryInfoNewBean.data.children.get(i);
                    categoryGoodsInfoBeanList.add(new CategoryGoodsInfoBean(categoryChildrenBean.id, categoryChildrenBean.name, "", "", 2, null));
                    // Two or more image tabs become a type 1 row and exactly one becomes a type 3
                    // row. A child with no image tabs gets only its type 2 header.
                    if (categoryChildrenBean.imagetab.size() > 0) {
                        if (categoryChildrenBean.imagetab.size() > 1) {
                            categoryGoodsInfoBeanList.add(new CategoryGoodsInfoBean("", "", "", "", 1, categoryChildrenBean.imagetab));
                        } else {
                            categoryGoodsInfoBeanList.add(new CategoryGoodsInfoBean("", "", "", "", 3, categoryChildrenBean.imagetab));
                        }
                    }
                    // The child's goods are appended as they come, so their own type values drive
                    // the span lookup.
                    categoryGoodsInfoBeanList.addAll(categoryChildrenBean.list);
                }
                cateListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void lazyLoad() {
        if (isReady && isVisible && !isLoaded) {
            // A new presenter is made on every load that passes the gate; onDetach detaches only
            // the latest one.
            cateDetailFragmentP = new CateDetailFragmentP(getActivity());
            cateDetailFragmentP.attachView(this);
            getCate(type, id);
        }
    }

    @Override
    public void getCateData(CategoryNewBean categoryBean, int type) {

    }

    @Override
    public void getCateInfoNewData(CategoryInfoNewBean categoryInfoBean, int type) {
        // The reply is saved as JSON before the list is built, so a later offline getCate can
        // rebuild the same rows.
        if (gson != null && categoryInfoBean != null) {
            String json = gson.toJson(categoryInfoBean);
            if (type == 0) {
                classficationAllListCache.saveClassficationAllListJson(json);
            } else {
                classficationJDListCache.saveClassficationjdListJson(json);
            }
            setCateList(categoryInfoBean);
        }
    }

    @Override
    public void onError(String error, String p_name) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (cateDetailFragmentP != null) {
            cateDetailFragmentP.detachView();
        }
    }

    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
            // Gives the item's column (0 to 2) under the span lookup, so a full-width row always
            // starts at column 0.
            int column = gridLayoutManager.getSpanSizeLookup().getSpanIndex(position, 3);
            if (includeEdge) {
                // Offsets with outer edges: with spacing 21 and 3 columns, column 0 gets left 21
                // and right 7, column 1 gets 14 and 14, and column 2 gets 7 and 21 (integer
                // division).
                outRect.left = spacing - spacing * column / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // This branch is the one used here. With spacing 21, columns 0, 1 and 2 get left
                // 0, 7, 14 and right 14, 7, 0, so every gap between neighbours adds up to 21 and
                // the outer edges get nothing.
                outRect.left = spacing * column / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position < spanCount) {
                }
                outRect.bottom = spacing;
            }
        }
    }


}
