/*
 * Shows the user's collected goods and collected stores as two tabs over one container. It
 * switches tabs by hiding and showing fragments rather than replacing them, so each fragment keeps
 * its state. onCreate reuses any fragments the FragmentManager restored under their class-name
 * tags, creates the rest, and makes goods visible. mContent then records which fragment is on
 * screen, and show() moves between them.
 */
package com.talnelin.mall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnelin.mall.fragment.CollectGoodsFragment;
import com.talnelin.mall.fragment.CollectStoreFragment;

public class CollectionActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private CollectGoodsFragment collectGoodsFragment;
    private CollectStoreFragment collectStoreFragment;

    /**
     * Holds only the latest transaction; a new one is begun for every change because a committed
     * transaction cannot be committed again.
     */
    private FragmentTransaction fragmentTransaction;

    private LinearLayout collect_goods_tab;
    private LinearLayout collect_store_tab;
    private TextView collect_goods_tab_name;
    private TextView collect_store_tab_name;
    private ImageView collect_goods_tab_icon;
    private ImageView collect_store_tab_icon;
    private View btn_close;

    /**
     * The fragment currently visible in collect_frame; show() hides it before revealing another,
     * so it is always one already added there.
     */
    private Fragment mContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        collect_goods_tab = (LinearLayout) findViewById(R.id.collect_goods_tab);
        collect_store_tab = (LinearLayout) findViewById(R.id.collect_store_tab);
        collect_goods_tab_name = (TextView) findViewById(R.id.collect_goods_tab_name);
        collect_store_tab_name = (TextView) findViewById(R.id.collect_store_tab_name);
        collect_goods_tab_icon = (ImageView) findViewById(R.id.collect_goods_tab_icon);
        collect_store_tab_icon = (ImageView) findViewById(R.id.collect_store_tab_icon);
        btn_close = findViewById(R.id.btn_close);
        collect_goods_tab.setOnClickListener(this);
        collect_store_tab.setOnClickListener(this);
        btn_close.setOnClickListener(this);

        // Looking fragments up by class-name tag picks up instances the system restored after
        // recreation, so duplicates are not stacked in the container.
        collectGoodsFragment = (CollectGoodsFragment) getSupportFragmentManager()
                .findFragmentByTag(CollectGoodsFragment.class.getName());
        collectStoreFragment = (CollectStoreFragment) getSupportFragmentManager()
                .findFragmentByTag(CollectStoreFragment.class.getName());
        if (collectGoodsFragment == null) {
            collectGoodsFragment = new CollectGoodsFragment();
        }
        if (collectStoreFragment == null) {
            collectStoreFragment = new CollectStoreFragment();
        }
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Only the goods fragment is added at start, unless restored. The store fragment is added
        // lazily on its first selection.
        if (collectGoodsFragment.isAdded()) {
            // After a restore both fragments may be attached; goods is forced visible and store
            // hidden so the screen matches mContent below.
            fragmentTransaction.show(collectGoodsFragment);
            if (collectStoreFragment.isAdded()) {
                fragmentTransaction.hide(collectStoreFragment);
            }
        } else {
            fragmentTransaction.add(R.id.collect_frame, collectGoodsFragment,
                    CollectGoodsFragment.class.getName());
        }
        fragmentTransaction.commit();
        // Only the goods label is recolored here; the store label and both icons are first set on
        // a tab click.
        collect_goods_tab_name.setTextColor(getResources().getColor(R.color.background_red));
        mContent = collectGoodsFragment;
    }

    @Override
    public void onClick(View v) {
        // Each tab branch swaps fragments through show(), then marks the active tab with
        // background_red and the inactive one with gray_other4. INVISIBLE keeps the icon's space,
        // so the tabs do not shift.
        switch (v.getId()){
            case R.id.btn_close:
                finish();
                break;
            case R.id.collect_goods_tab:
                show(collectGoodsFragment);
                collect_goods_tab_name.setTextColor(getResources().getColor(R.color.background_red));
                collect_store_tab_name.setTextColor(getResources().getColor(R.color.gray_other4));
                collect_goods_tab_icon.setVisibility(View.VISIBLE);
                collect_store_tab_icon.setVisibility(View.INVISIBLE);
                break;
            case R.id.collect_store_tab:
                show(collectStoreFragment);
                collect_store_tab_name.setTextColor(getResources().getColor(R.color.background_red));
                collect_goods_tab_name.setTextColor(getResources().getColor(R.color.gray_other4));
                collect_store_tab_icon.setVisibility(View.VISIBLE);
                collect_goods_tab_icon.setVisibility(View.INVISIBLE);
                break;
        }
    }

    public void show(Fragment fragment) {
        // Tapping the active tab does nothing. For example, from goods, the first store tap hides
        // goods and adds store under its class-name tag, which onCreate can find later. A second
        // store tap returns here at once, and a goods tap then only hides store and shows goods.
        if (mContent != fragment) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (!fragment.isAdded()) {
                fragmentTransaction.hide(mContent);
                fragmentTransaction.add(R.id.collect_frame, fragment, fragment.getClass().getName());
                fragmentTransaction.commit();
            } else {
                fragmentTransaction.hide(mContent);
                fragmentTransaction.show(fragment);
                fragmentTransaction.commit();
            }
            mContent = fragment;
        }
    }
}
