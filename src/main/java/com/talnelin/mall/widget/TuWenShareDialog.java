/*
 * A dialog that guides a share, with a close button, a share button whose label depends on
 * share_type, and a know-more row that opens a tips page. onCreate sets the layout and binds the
 * views through ButterKnife, then picks the label and the row's visibility from share_type.
 * Tapping share cancels the dialog and then calls the listener given to setOnShareClickListener,
 * so that listener must be set before the tap.
 */
package com.talnelin.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnelin.mall.R;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.utils.UrlJumpUtils;

import java.lang.ref.WeakReference;

public class TuWenShareDialog extends Dialog {
    @BindView(R.id.btn_close)
    View btn_close;
    @BindView(R.id.btn_go_wx_share)
    Button btn_share;
    @BindView(R.id.go_wx_share_know_more)
    LinearLayout go_wx_share_know_more;
    private WeakReference<Context> context;
    /**
     * onCreate reads this to choose the label: 0 and 1 share one label, 2 and 3 share another, and
     * 4 has a third.
     */
    public int share_type = 0;

    /**
     * Only this constructor sets share_type; with the others share_type stays 0. Every constructor
     * sets the weak context.
     */
    public TuWenShareDialog(Context context, int themeResId, int share_type) {
        super(context, themeResId);
        this.share_type = share_type;
        this.context = new WeakReference<Context>(context);
    }

    protected TuWenShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = new WeakReference<Context>(context);
    }

    public TuWenShareDialog(Context context) {
        super(context);
        this.context = new WeakReference<Context>(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuwen_share_dialog);
        // Binding must follow setContentView, because the views are looked up in the content that
        // was just set.
        ButterKnife.bind(this);
        String btn_text = null;
        // The know-more row stays visible only for types 0 and 1. Any other value, for example 5,
        // falls through every case and leaves btn_text null, so the button gets null text and the
        // row keeps its layout visibility.
        switch (share_type) {
            case 0:
            case 1:
                btn_text = "打开微信 选择图片 黏贴文案";
                go_wx_share_know_more.setVisibility(View.VISIBLE);
                break;
            case 2:
            case 3:
                btn_text = "打开QQ 选择图片 黏贴文案";
                go_wx_share_know_more.setVisibility(View.INVISIBLE);
                break;
            case 4:
                btn_text = "打开新浪微博 选择图片 黏贴文案";
                go_wx_share_know_more.setVisibility(View.INVISIBLE);
                break;
        }
        btn_share.setText(btn_text);

    }

    @OnClick(R.id.btn_close)
    public void closeClick() {
        dismiss();
    }

    @OnClick(R.id.btn_go_wx_share)
    public void goShare() {
        cancel();
        onShareClickListener.onShareClick();
    }

    @OnClick(R.id.go_wx_share_know_more)
    public void knowMoreClick() {
        UrlJumpUtils.urlJump(context.get(), ApiDefine.QZONE_SHARE_TIPS);
    }

    private OnShareClickListener onShareClickListener;

    public void setOnShareClickListener(OnShareClickListener shareClickListener) {
        this.onShareClickListener = shareClickListener;
    }

    public interface OnShareClickListener {
        void onShareClick();
    }
}
