/*
 * Single callback that delivers the loaded NoteBean to its screen.
 */
package com.talnelin.mall.view;

import com.talnelin.mall.bean.NoteBean;

public interface OneyuanNoteActivityV extends MvpView {
    void getOneyuanNote(NoteBean noteBean);
}
