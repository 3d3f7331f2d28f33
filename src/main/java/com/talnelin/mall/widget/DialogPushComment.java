package com.talnelin.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnelin.mall.R;

import java.lang.ref.WeakReference;

/**
 * 未开启推送和去评价dialog
 */
public class DialogPushComment extends Dialog {

    private final static String PACKAGENAME = "com.kunrou.mall";
    //未开启推送和去评价
    private String dialogKind;
    /**
     * Held weakly so the dialog does not keep the context alive. get() returns null once the
     * context has been collected.
     */
    private WeakReference<Context> context ;
    @BindView(R.id.push_img)
    ImageView push_img;
    @BindView(R.id.push_text_big)
    TextView push_text_big;
    @BindView(R.id.push_text_small)
    TextView push_text_small;
    @BindView(R.id.push_cancel)
    TextView push_cancle;
    @BindView(R.id.push_ok)
    TextView push_ok;


    public DialogPushComment(Context context ,int theme,String dialogKind) {
        super(context,theme);
        this.context = new WeakReference<>(context);
        this.dialogKind = dialogKind;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_push_market_comment);
        // hide status bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must follow setContentView, because the bound views are looked up in the dialog's
        // content.
        ButterKnife.bind(this);
        // dialogKind must be non-null here. Any value other than the two kinds leaves the layout's
        // own texts and image in place.
        if(dialogKind.equals("open_push")){
            initPushView();
        }else if(dialogKind.equals("market_comment")){
            initMarketCommentView();
        }

    }

    /**
     * 初始化push
     */
    private void initPushView(){
        push_img.setImageResource(R.drawable.push_plane);
        push_text_big.setText(R.string.str_push_know);
        push_text_small.setText(R.string.str_push_to_open);
        push_cancle.setText(R.string.str_no_need);
        push_ok.setText(R.string.str_to_open_push);
    }

    /**
     * 初始化评价
     */
    private void initMarketCommentView(){
        push_img.setImageResource(R.drawable.push_star);
        push_text_big.setText(R.string.str_earn_money);
        push_text_small.setText(R.string.str_give_comment);
        push_cancle.setText(R.string.str_fefuse);
        push_ok.setText(R.string.str_to_comment);
    }


    @OnClick(R.id.push_cancel)
    public void cancleClick(){
        this.cancel();
    }

    @OnClick(R.id.push_ok)
    public void okClick(){
        // okClick never cancels the dialog, so it stays open after the settings or market screen
        // is started. An empty dialogKind does nothing.
        if(!TextUtils.isEmpty(dialogKind)){
            if(dialogKind.equals("open_push")){
                Uri packageURI = Uri.parse("package:" + PACKAGENAME);
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageURI);
                context.get().startActivity(intent);
                // setOnDialogOk must have been called before the ok button is tapped, because
                // onDialogOk is used without a check.
                onDialogOk.toOpenPush();

            }else if(dialogKind.equals("market_comment")){
                String mAddress = "market://details?id=" + PACKAGENAME ;
                Intent marketIntent = new Intent("android.intent.action.VIEW");
                marketIntent.setData(Uri.parse(mAddress));
                context.get().startActivity(marketIntent);
                onDialogOk.toMarketComment();
            }
        }
    }

    /**
     * 对话框按钮监听
     */
    public interface OnDialogOk{
        //点击确定
        void toMarketComment();
        //点击去设置
        void toOpenPush();

    }

    public OnDialogOk onDialogOk;

    public void setOnDialogOk(OnDialogOk onDialogOk){
        this.onDialogOk = onDialogOk;
    }
}
