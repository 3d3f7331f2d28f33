/*
 * Adapts a list of WithdrawMethodListBean to list rows that can slide open to show a delete
 * button. getView sizes each row's content to the list width, resets the slide, and shows the
 * method label, name and account with a check mark for the selected flag. A tap calls select,
 * which rewrites the selected flag on every bean. The delete button calls delete, which posts to
 * the server through GsonRequestHelper and removes the bean only when the response has ret "0".
 * The list belongs to the caller and is changed in place.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.WithdrawMethodBean;
import com.talnelin.mall.bean.WithdrawMethodListBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.SPHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bound withdrawal methods (type 1 WeChat, 2 Alipay) for HorizontalSlideDeleteListView: a tap
 * selects one method (only one is selected at a time), the delete button behind a row removes the
 * method on the server and then from the list.
 */
public class HorizontalSlideAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Shared with the caller: select changes its flags and delete removes its entries in place.
     */
    private final List<WithdrawMethodListBean> methods;

    public HorizontalSlideAdapter(Context context, List<WithdrawMethodListBean> methods) {
        this.context = context;
        this.methods = methods;
    }

    @Override
    public int getCount() {
        return methods.size();
    }

    @Override
    public WithdrawMethodListBean getItem(int position) {
        return methods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_withdraw_method, parent, false);
        }
        // the row content is as wide as the list, so the delete button lies past its right edge
        if (parent.getWidth() > 0) {
            // Before the list is laid out its width is 0, so the layout's own width is kept until
            // then.
            convertView.findViewById(R.id.ll_content).getLayoutParams().width = parent.getWidth();
        }
        // A recycled row may still be slid open; scrolling it back to 0 hides the delete button.
        convertView.scrollTo(0, 0);
        final WithdrawMethodListBean bean = methods.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.text_fetch_way_name);
        ImageView check = (ImageView) convertView.findViewById(R.id.img_fetch_way_check);
        // Any type other than "1" gets the second label.
        String way = context.getString("1".equals(bean.getType()) ? R.string.widgets_wechat : R.string.widgets_alipay);
        StringBuilder text = new StringBuilder(way);
        // Null parts are left out and the rest are joined by two spaces; for example, type "2"
        // with name "A" and a null account shows the label followed by "  A".
        if (bean.getName() != null) {
            text.append("  ").append(bean.getName());
        }
        if (bean.getAccount() != null) {
            text.append("  ").append(bean.getAccount());
        }
        name.setText(text);
        // INVISIBLE rather than GONE keeps the mark's space, so the text does not shift between
        // rows.
        check.setVisibility(bean.isSelected() ? View.VISIBLE : View.INVISIBLE);
        convertView.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures the bean, not the position, so the tap still finds the right item after
                // the list changes.
                select(bean);
            }
        });
        convertView.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(bean);
            }
        });
        return convertView;
    }

    void select(WithdrawMethodListBean selected) {
        for (WithdrawMethodListBean bean : methods) {
            // Compares references, so only the tapped bean ends up selected and every other bean
            // is cleared, even one with equal fields.
            bean.setSelected(bean == selected);
        }
        notifyDataSetChanged();
    }

    private void delete(final WithdrawMethodListBean bean) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("method_id", bean.getId());
        GsonRequestHelper helper = new GsonRequestHelper(context);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                // Only a response with ret "0" removes the row; other answers and errors leave the
                // list as it is. Removal is by object, so shifted positions do not matter.
                if (data instanceof WithdrawMethodBean && "0".equals(((WithdrawMethodBean) data).getRet())) {
                    methods.remove(bean);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
        helper.sendPOSTRequest(ApiDefine.KRAPI_WITHDRAW_WAY_DELETE, WithdrawMethodBean.class, params, true, null);
    }
}
