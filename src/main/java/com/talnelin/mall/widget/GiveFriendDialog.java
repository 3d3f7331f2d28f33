/*
 * Dialog that asks for a friend's account and passes the trimmed entry to a listener. Each button
 * tap first records an incident through IncidentRecordUtils with its own code. Cancel records and
 * then dismisses. The confirm button records and then calls the listener if one is set, leaving
 * the dialog open.
 */
package com.talnelin.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talnelin.mall.R;
import com.talnelin.mall.utils.IncidentRecordUtils;

public class GiveFriendDialog extends Dialog {
    private Button cancelView;
    private Button tellView;
    private Context context;
    OnGiveFriendListener listener;
    EditText et_number;

    public GiveFriendDialog(Context context) {
        super(context);
        this.context = context;
    }

    public GiveFriendDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Unlike the other two constructors, this one leaves the context field unset, and the click
     * handlers pass that field to IncidentRecordUtils.
     */
    protected GiveFriendDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setOnGiveFriendListener(OnGiveFriendListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.give_friend_dialog);
        cancelView = (Button) findViewById(R.id.cancelView);
        et_number = (EditText) findViewById(R.id.et_number);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IncidentRecordUtils.recordIncidentNew(context, "2", "206.1.1");
                dismiss();
            }
        });
        tellView = (Button) findViewById(R.id.tellView);
        tellView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IncidentRecordUtils.recordIncidentNew(context, "2", "206.1.2");
                if (listener != null) {
                    // Trimmed, so an entry of ' 123 ' arrives as '123'. An empty entry is passed
                    // on as an empty string without any check.
                    listener.giveFriend(et_number.getText().toString().trim());
                }
            }
        });
    }

    public interface OnGiveFriendListener {
        public void giveFriend(String account);
    }
}
