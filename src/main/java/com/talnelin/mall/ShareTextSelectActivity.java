/*
 * Shows a list of share texts handed in by the caller and returns the one the user taps. onCreate
 * copies the serialized "text_list" extra into textList, then setTextRecyclerView binds that list
 * to a ShareTextAdapter. The adapter's select listener sends the tapped item's content and id back
 * to the caller and closes the page with a slide-out animation, which is the same exit the back
 * key uses.
 */
package com.talnelin.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.talnelin.mall.adapter.ShareTextAdapter;
import com.talnelin.mall.bean.ShareTextInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 文案选择页面
 */
public class ShareTextSelectActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private RecyclerView share_text_recyclerview;
    /**
     * The same list object is given to the adapter and read by the select listener, so a tapped
     * position is looked up in the list that was bound.
     */
    private List<ShareTextInfoBean> textList=new ArrayList<ShareTextInfoBean>();
    private ShareTextAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_share_text);
        // A missing extra leaves the list empty and the page shows no rows. A present extra must
        // be an ArrayList, or the cast throws.
        ArrayList<ShareTextInfoBean> textCopies = (ArrayList<ShareTextInfoBean>) getIntent().getSerializableExtra("text_list");
        if(textCopies!=null){
            textList.addAll(textCopies);
        }
        share_text_recyclerview = (RecyclerView) findViewById(R.id.share_text_recyclerview);
        // This runs after the list is filled, so the adapter sees every passed-in item when it is
        // created.
        setTextRecyclerView(share_text_recyclerview,textList);
    }

    private void addTextData(){
        for(int i=0;i<10;i++){
            ShareTextInfoBean bean=new ShareTextInfoBean();
            bean.setContent("东方电子商务园-这东西不错"+i);
            textList.add(bean);
        }
    }
    /**
     * 设置文案列表
     * @param recycler_view
     * @param textList
     */
    private void setTextRecyclerView(RecyclerView recycler_view, final List<ShareTextInfoBean> textList){
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter = new ShareTextAdapter(this, textList);
        adapter.setOnTextSelectListener(new ShareTextAdapter.OnTextSelectListener() {
            @Override
            public void onSelect(int position) {
                // The position comes from the adapter; get throws if it is outside the list.
                String content = textList.get(position).getContent();
                // 返回所选文案
                Intent intent=new Intent();
                intent.putExtra("text_info",content);
                intent.putExtra("copy_id", textList.get(position).getId());
                // Callers must check for result code 100 rather than RESULT_OK, then read
                // "text_info" for the content and "copy_id" for the id.
                setResult(100,intent);
                finish();
                // The animation is set after finish so that closing the page uses the push_right
                // transition.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

            }
        });
        recycler_view.setAdapter(adapter);
    }

    @Override
    public void onResume(){
        super.onResume();
    }
    @Override
    public void onPause(){
        super.onPause();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Only the first back press (repeat count 0) finishes here, and the event is still passed
        // to super afterward.
        if((keyCode==KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount()==0)) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){

        }
    }

}
