/*
 * Full-screen guide overlay that stacks three images vertically so that the first one ends exactly
 * at a height the caller supplies. The height comes in through the constructor. The positions are
 * applied once, in the first global-layout pass, when measured heights are known. The acknowledge
 * button stores that the guide was closed, dismisses the dialog and notifies the callback, so the
 * callback must be set before that button is tapped.
 */
package com.talnelin.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnelin.mall.R;
import com.talnelin.mall.utils.SPHelper;

import java.lang.ref.WeakReference;

public class DialogTourGuide extends Dialog {

    private WeakReference<Context> context;

    @BindView(R.id.guide_know_btn)
    ImageView guide_know_btn;

    @BindView(R.id.guide_get_profit)
    ImageView guide_get_profit;

    @BindView(R.id.guide_get_profit_view)
    ImageView guide_get_profit_view;

    public DialogTourGuide(Context context, int themeResId, int educationHeight) {
        super(context, themeResId);
        this.educationHeight = educationHeight;
        this.context = new WeakReference<>(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tour_guide);
        // -1 is MATCH_PARENT for both width and height, and zero decor padding lets the content
        // reach the screen edges.
        this.getWindow().setLayout(-1, -1);
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // Binding must come after setContentView, because the views are looked up in the content
        // just set. It must also come before getGuideHeight, which reads the bound fields.
        ButterKnife.bind(this);
        getGuideHeight(guide_get_profit_view);
    }

    /**
     * Y position in pixels where the bottom edge of guide_get_profit is placed.
     */
    private int educationHeight;

    @OnClick(R.id.guide_know_btn)
    public void knowClick() {
        // Persists the closed state before the dialog goes away and the callback fires.
        SPHelper.setIsCloseEducationGuide(true);
        dismiss();
        onkownClickCallBack.closeEduGuide();
    }

    public void getGuideHeight(View v) {
        ViewTreeObserver vto2 = v.getViewTreeObserver();
        final View guideView = v;
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the positions are applied only on the first layout; without
                // this every later layout pass would set them again.
                guideView.getViewTreeObserver().removeGlobalOnLayoutListener(
                        this);
                // Example: with educationHeight 400 and image heights 100 and 300, the first image
                // spans 300 to 400, the second spans 400 to 700, and the button starts at 720,
                // which is 20 pixels below.
                guide_get_profit.setY(educationHeight - guide_get_profit.getMeasuredHeight());
                guide_get_profit_view.setY(guide_get_profit.getY() + guide_get_profit.getMeasuredHeight());
                guide_know_btn.setY(guide_get_profit_view.getY() +
                        guide_get_profit_view.getMeasuredHeight() +
                        20);
            }
        });

    }

    /**
     * 关闭引导图之后的回调
     */
    public OnkownClickCallBack onkownClickCallBack;

    public interface OnkownClickCallBack {
        void closeEduGuide();
    }

    public void setOnkownClickCallBack(OnkownClickCallBack onkownClickCallBack) {
        this.onkownClickCallBack = onkownClickCallBack;
    }

}
