/*
 * Renders a personal-center page as a RecyclerView with one row per block, where the block's type
 * string picks one of five row layouts. getItemViewType turns the type text into a view-type code.
 * onCreateViewHolder inflates the matching layout and holder. onBindViewHolder hands the block's
 * items list to that holder's setData. The web, order, line, horizontal and vertical rows each
 * draw from those items, and the grid and list rows build their own child adapter over them.
 * Tapping the order row's header records an event and opens the order screen through
 * skipToMyOrder, which needs the context to be an Activity.
 */
package com.talnelin.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnelin.mall.OrderActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.PersonalCenterBean;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.webview.BaseWebViewClient;
import com.talnelin.mall.widget.MyGridLayoutManager;
import com.talnelin.mall.widget.MyLayoutManager;

import java.util.List;

public class PersonalMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType; a block type that matches none of them yields
     * -1 instead.
     */
    private static final int HTML_VIEW = 1;
    private static final int ORDER_VIEW = 2;
    private static final int LINE_VIEW = 3;
    private static final int HORIZONTAL_VIEW = 4;
    private static final int VERTICAL_VIEW = 5;
    private Context context;
    /**
     * Blocks to show, one row each; the caller's list is kept as given, so changes to it only
     * appear after the RecyclerView is notified.
     */
    private List<PersonalCenterBean.PersonalBlock> block;

    public PersonalMenuAdapter(Context context, List<PersonalCenterBean.PersonalBlock> block) {
        this.context = context;
        this.block = block;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder holder;
        // Each branch pairs one view-type code with its layout and holder; any other code,
        // including -1, gets the placeholder holder from DiscoverAdapter.
        if (viewType == HTML_VIEW) {
            itemView = LayoutInflater.from(context).inflate(R.layout.personal_html, parent, false);
            holder = new HtmlHolder(itemView);
        } else if (viewType == ORDER_VIEW) {
            itemView = LayoutInflater.from(context).inflate(R.layout.personalorder, parent, false);
            holder = new MyOrderHolder(itemView);
        } else if (viewType == LINE_VIEW) {
            itemView = LayoutInflater.from(context).inflate(R.layout.recyclerview_line, parent, false);
            holder = new LineHolder(itemView);
        } else if (viewType == HORIZONTAL_VIEW) {
            itemView = LayoutInflater.from(context).inflate(R.layout.personalhoritazional, parent, false);
            holder = new HorizontalHolder(itemView);
        } else if (viewType == VERTICAL_VIEW) {
            itemView = LayoutInflater.from(context).inflate(R.layout.personalvertical, parent, false);
            holder = new VerticalHolder(itemView);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.unknow_holder, parent, false);
            holder = new DiscoverAdapter.UnKnowHolder(itemView);
        }

        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class rather than view type; the placeholder holder matches no
        // branch and is left unbound.
        PersonalCenterBean.PersonalBlock block1 = block.get(position);
        if (holder instanceof HtmlHolder) {
            HtmlHolder holder1 = (HtmlHolder) holder;
            holder1.setData(block1.items);
        } else if (holder instanceof MyOrderHolder) {
            MyOrderHolder holder2 = (MyOrderHolder) holder;
            holder2.setData(block1.items);
        } else if (holder instanceof LineHolder) {
            LineHolder holder3 = (LineHolder) holder;
            holder3.setData(block1.items);
        } else if (holder instanceof VerticalHolder) {
            VerticalHolder holder4 = (VerticalHolder) holder;
            holder4.setData(block1.items);
        } else if (holder instanceof HorizontalHolder) {
            HorizontalHolder holder5 = (HorizontalHolder) holder;
            holder5.setData(block1.items);
        }
    }

    @Override
    public int getItemCount() {
        return block.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type must match exactly and case-sensitively: "horizontal-list" gives 4, "html"
        // gives 1, and any other text gives -1. A null type throws NullPointerException.
        PersonalCenterBean.PersonalBlock block1 = block.get(position);
        return block1.type.equals("html") ? HTML_VIEW : block1.type.equals("order-info") ? ORDER_VIEW : block1.type.equals("line") ? LINE_VIEW : block1.type.equals("horizontal-list") ? HORIZONTAL_VIEW : (block1.type.equals("verticle-list")) ? VERTICAL_VIEW : -1;
    }


    public class HtmlHolder extends RecyclerView.ViewHolder {
        private WebView html_view;

        public HtmlHolder(View itemView) {
            super(itemView);
            html_view = (WebView) itemView.findViewById(R.id.html_view);
        }

        /**
         * Only the first item's html_info is shown, so an empty list throws. Each bind turns
         * JavaScript on, installs a new BaseWebViewClient with the current user agent, and loads
         * the markup with no base URL.
         */
        public void setData(List<PersonalCenterBean.PersonalMenuItemBean> item) {
            WebSettings settings = html_view.getSettings();
            settings.setJavaScriptEnabled(true);
            html_view.setWebViewClient(new BaseWebViewClient(context, true, settings.getUserAgentString()));
            html_view.loadDataWithBaseURL(null, item.get(0).html_info, "text/html", "utf-8", null);
        }
    }

    private class MyOrderHolder extends RecyclerView.ViewHolder {
        private RecyclerView orderRecyclerView;
        private LinearLayout my_order;

        public MyOrderHolder(View itemView) {
            super(itemView);
            orderRecyclerView = (RecyclerView) itemView.findViewById(R.id.order_recyclerview);
            my_order = (LinearLayout) itemView.findViewById(R.id.my_order);
        }

        /**
         * Each bind creates a fresh five-column grid manager and MyOrderAdapter over the items,
         * and replaces the header's click listener.
         */
        public void setData(List<PersonalCenterBean.PersonalMenuItemBean> item) {
            GridLayoutManager gridLayoutManager = new MyGridLayoutManager(context, 5);
            orderRecyclerView.setLayoutManager(gridLayoutManager);
            MyOrderAdapter myOrderAdapter = new MyOrderAdapter(context, item);
            orderRecyclerView.setAdapter(myOrderAdapter);
            my_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event is recorded before the order screen is opened.
                    IncidentRecordUtils.recordIncidentNew(context, "2", "9.5.1");
                    skipToMyOrder();
                }
            });

        }
    }

    public class LineHolder extends RecyclerView.ViewHolder {
        private TextView line;

        public LineHolder(View itemView) {
            super(itemView);
            line = (TextView) itemView.findViewById(R.id.line);
        }

        /**
         * Only the first item is used. The color "#FEFEFE" is replaced by the app's
         * personal_center_bg resource, and any other value goes through Color.parseColor. The
         * height text is parsed as an integer and used as raw pixels at full width, so non-numeric
         * text throws NumberFormatException.
         */
        public void setData(List<PersonalCenterBean.PersonalMenuItemBean> item) {

            if (item.get(0).color.equals("#FEFEFE")) {
                line.setBackgroundColor(context.getResources().getColor(R.color.personal_center_bg));
            } else {
                line.setBackgroundColor(Color.parseColor(item.get(0).color));
            }
            line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Integer.parseInt(item.get(0).height)));
        }
    }

    public class VerticalHolder extends RecyclerView.ViewHolder {
        private RecyclerView vertical_recyclerview;

        public VerticalHolder(View itemView) {
            super(itemView);
            vertical_recyclerview = (RecyclerView) itemView.findViewById(R.id.vertical_recyclerview);
            //LayoutManager是RecyclerView用于设置布局的管理器，设置好RecyclerView的样子。
            LinearLayoutManager linearLayoutManager = new MyLayoutManager(context);

            vertical_recyclerview.setLayoutManager(linearLayoutManager);
        }

        public void setData(List<PersonalCenterBean.PersonalMenuItemBean> item) {
            // A new MenuViewAdapter is created on every bind, replacing the previous one.
            MenuViewAdapter menuViewAdapter = new MenuViewAdapter(context, item);
            vertical_recyclerview.setAdapter(menuViewAdapter);
        }
    }

    private class HorizontalHolder extends RecyclerView.ViewHolder {
        private RecyclerView hortazional_recyclerview;

        public HorizontalHolder(View itemView) {
            super(itemView);
            hortazional_recyclerview = (RecyclerView) itemView.findViewById(R.id.hortazional_recyclerview);
        }

        /**
         * Uses the same five-column grid and MyOrderAdapter as the order row, but without a header
         * click.
         */
        public void setData(List<PersonalCenterBean.PersonalMenuItemBean> items) {
            GridLayoutManager gridLayoutManager = new MyGridLayoutManager(context, 5);
            hortazional_recyclerview.setLayoutManager(gridLayoutManager);
            MyOrderAdapter myOrderAdapter = new MyOrderAdapter(context, items);
            hortazional_recyclerview.setAdapter(myOrderAdapter);
        }
    }

    /**
     * Opens OrderActivity with a left-slide animation; the cast throws ClassCastException if the
     * context is not an Activity.
     */
    private void skipToMyOrder() {

        Intent intent = new Intent(context, OrderActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
