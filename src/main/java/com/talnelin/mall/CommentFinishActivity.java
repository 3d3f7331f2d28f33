/*
 * Shows a screen after a comment is finished, with one button that records an event and opens
 * UrlWebViewActivity on ApiDefine.KRAPI_VMALL under the "url" extra, using the push_left_in and
 * push_left_out animations.
 */
package com.talnelin.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.utils.IncidentRecordUtils;

public class CommentFinishActivity extends BaseAppCompatActivity implements View.OnClickListener{

    TextView btn_jump;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_finish);
        btn_jump = (TextView) findViewById(R.id.btn_jump);
        btn_jump.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_jump){
            skipToScoreStore();
        }
    }

    public void skipToScoreStore() {
        IncidentRecordUtils.recordIncidentNew(CommentFinishActivity.this, "2", "9.2.2");
        Intent intent = new Intent(CommentFinishActivity.this,UrlWebViewActivity.class);
        intent.putExtra("url", ApiDefine.KRAPI_VMALL);
        startActivity(intent);
        // overridePendingTransition affects only the transition just started, so it must follow
        // startActivity directly.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

}
