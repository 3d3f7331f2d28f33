/*
 * Handles the "add image" tile in the share editor. A tap records an incident and then opens an
 * action sheet with three choices. Taking a photo goes through the activity's formPicture.
 * Choosing from the phone album goes through PictureUtil. Choosing from the product gallery goes
 * through the activity's skipToAnotherSharePicture.
 */
package com.talnelin.mall.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnelin.mall.R;
import com.talnelin.mall.TuWenShareActivity;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.PictureUtil;
import com.talnelin.mall.widget.ActionSheetDialog;

public class TuwenShareAddImgHolder extends RecyclerView.ViewHolder {

    View iv_add_img;

    /**
     * The passed context is used only for incident recording; the dialog and the activity casts
     * use itemView's context, which must be a TuWenShareActivity.
     */
    public TuwenShareAddImgHolder(View itemView, final Context context) {
        super(itemView);
        iv_add_img = itemView.findViewById(R.id.iv_add_img);
        iv_add_img.setOnClickListener(new View.OnClickListener() {//添加分享图片
            @Override
            public void onClick(View v) {

                // Recorded before the sheet opens, so every tap is counted whether or not an
                // option is chosen.
                IncidentRecordUtils.recordIncidentNew(context, "2", "58.1.8");
                // Back presses and taps outside the sheet do not dismiss it.
                new ActionSheetDialog(itemView.getContext()).builder().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem("拍照",
                        ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                ((TuWenShareActivity) itemView.getContext()).formPicture();
                            }
                        }).addSheetItem("从手机相册选择",
                        ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Unlike the other two options, this one does not call into the
                                // activity directly.
                                PictureUtil.doPickPhotoFromGallery(itemView.getContext());
                            }
                        }).addSheetItem("从产品图库选择",
                        ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                ((TuWenShareActivity) itemView.getContext()).skipToAnotherSharePicture();
                            }
                        }).show();
            }
        });
    }
}
