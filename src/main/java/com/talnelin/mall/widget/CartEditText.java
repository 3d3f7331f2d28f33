/*
 * An EditText that records every TextWatcher added through addTextChangedListener, so that
 * clearTextChangerListener can later detach them all at once; the base view has no way to list its
 * own watchers.
 */
package com.talnelin.mall.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;

public class CartEditText extends EditText {
    public ArrayList<TextWatcher> mCacheListeners=new ArrayList<TextWatcher>();

    public CartEditText(Context context) {
        super(context);
    }

    public CartEditText(Context context, AttributeSet attrs) {
        super(context,  attrs);
    }

    public CartEditText(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs,defStyle);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher){
        mCacheListeners.add(watcher);
        super.addTextChangedListener(watcher);
    }

    /**
     * 清除所有监听器
     */
    public void clearTextChangerListener() { 
        // Detaches each recorded watcher from the view. The list keeps its entries, so watchers
        // added later are appended after the old ones.
        for (int i=0;i<mCacheListeners.size();i++){
            removeTextChangedListener(mCacheListeners.get(i));
        }
    }
}
