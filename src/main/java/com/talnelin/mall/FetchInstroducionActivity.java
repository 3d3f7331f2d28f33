/*
 * Static help screen that sets the action-bar title, sizes two icons, and opens
 * FetchInstroducionDetailActivity for whichever topic the user taps. Both launches pass the same
 * extras keys, "title" and "content", filled from string resources, so the detail screen reads one
 * pair whatever the topic. Forward navigation slides left and back slides right.
 */
package com.talnelin.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.talnelin.mall.utils.UIResize;

public class FetchInstroducionActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_fetch_introduction);
        init();
    }

    private void init() {
        // getSupportActionBar is used without a null check, so the theme must supply an action
        // bar. The icons are then sized through UIResize, 28 by 28 and 26 by 26.
        getSupportActionBar().setTitle(getResources().getString(R.string.str_normal_question));
        ImageView img_right_icon = (ImageView) findViewById(R.id.img_right_icon);
        UIResize.setLinearResizeUINew3(img_right_icon, 28, 28);
        ImageView img_question_icon = (ImageView) findViewById(R.id.img_question_icon);
        UIResize.setLinearResizeUINew3(img_question_icon, 26, 26);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on the first back press with the right-slide transition, mirroring the left
        // slide used when detail screens open.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the detail screen with the profit-usage title and text; the View parameter lets the
     * layout bind it as a click handler.
     */
    public void skipToProfitUsing(View view) {
        Intent intent = new Intent(this, FetchInstroducionDetailActivity.class);
        intent.putExtra("title", getResources().getString(R.string.str_use_profit));
        intent.putExtra("content", getResources().getString(R.string.str_use_profit_detail));
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Same launch as skipToProfitUsing, but with the add-share-person title and text.
     */
    public void skipToAddMySharePerson(View view) {
        Intent intent = new Intent(this, FetchInstroducionDetailActivity.class);
        intent.putExtra("title", getResources().getString(R.string.str_add_share_person));
        intent.putExtra("content", getResources().getString(R.string.str_add_share_person_detail));
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
