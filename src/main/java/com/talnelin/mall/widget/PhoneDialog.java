/*
 * Shows a phone number in a dialog with two buttons. Cancel records an incident and closes the
 * dialog. Call removes dashes from the shown number and opens the system dialer with it. The
 * number and the context used for incident recording come from the three-argument constructor, and
 * onCreate wires up the views.
 */
package com.talnelin.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talnelin.mall.R;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.LogUtils;

public class PhoneDialog extends Dialog {

    private Button cancelView;//取消按钮
    private Button tellView;//拨打电话
    private TextView numberView;//电话
    private String telNumber;
    private Context context;

    public PhoneDialog(Context context) {
        super(context);
    }

    /**
     * Stores the number that onCreate puts into numberView, and the context that both button
     * handlers pass to IncidentRecordUtils.
     */
    public PhoneDialog(Context context, int theme, String telNumber) {
        super(context, theme);
        this.telNumber = telNumber;
        this.context = context;
    }

    protected PhoneDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_dialog);
        numberView = (TextView) findViewById(R.id.numberView);
        cancelView = (Button) findViewById(R.id.cancelView);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IncidentRecordUtils.recordIncidentNew(context,"2","34.1.1");
                dismiss();
            }
        });

        tellView = (Button) findViewById(R.id.tellView);
        // The call button reads this text back instead of using telNumber, so whatever numberView
        // shows is what gets dialed.
        numberView.setText(telNumber);

        tellView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IncidentRecordUtils.recordIncidentNew(context,"2","34.1.2");
                // Dashes are removed before the tel: URI is built, so "12-34" becomes "1234".
                String number = numberView.getText().toString().replaceAll("-", "");
                LogUtils.e("TAG" , " number = " + number);
                // An empty number, including one made only of dashes, opens nothing. ACTION_DIAL
                // only fills in the dialer, so no call permission is needed.
                if (!TextUtils.isEmpty(number)) {
                    Uri uri = Uri.parse("tel:" + number);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    v.getContext().startActivity(intent);
                }
            }
        });
    }
}
