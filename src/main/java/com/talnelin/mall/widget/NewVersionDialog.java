/*
 * Shows an update prompt with a version label and a change log that the back key and outside
 * touches cannot close. The text and the forced-update flag are applied to the views in onCreate.
 * They come only from the five-argument constructor, so the one-argument constructor leaves both
 * fields null and the flag false. Button taps only forward to the listener, which decides what
 * happens next.
 */
package com.talnelin.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnelin.mall.R;

public class NewVersionDialog extends Dialog implements View.OnClickListener {

    private TextView changeLogView;
    private Button cancelButton;
    private Button updateButton;
    private OnNewVersionListener newVersionListener;
    private String changeLog;

    private TextView versionView;
    private String version;
    private boolean isMustUpdate;
    private LinearLayout cancelView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog);
        // With both calls, only the two buttons can act on the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        changeLogView = (TextView) findViewById(R.id.change_log);
        changeLogView.setText(changeLog);
        cancelButton = (Button) findViewById(R.id.cancel_update);
        cancelButton.setOnClickListener(this);
        updateButton = (Button) findViewById(R.id.update);
        updateButton.setOnClickListener(this);
        versionView = (TextView) findViewById(R.id.versionView);
        versionView.setText(version);
        cancelView = (LinearLayout) findViewById(R.id.cancelView);
        // A forced update hides the cancelView row, so only the update button is left to press.
        if (isMustUpdate) {
            cancelView.setVisibility(View.GONE);
        }
    }

    public NewVersionDialog(Context context, int theme, String changeLog, String version, boolean isMustUpdate) {
        super(context,theme);
        this.changeLog = changeLog;
        this.version = version;
        this.isMustUpdate = isMustUpdate;
    }

    public NewVersionDialog(Context context) {
        super(context);
    }

    /**
     * It can be set any time before a tap. If it stays null, taps do nothing.
     */
    public void setNewVersionListener(OnNewVersionListener newVersionListener) {
        this.newVersionListener = newVersionListener;
    }

    @Override
    public void onClick(View v) {
        // Neither branch dismisses the dialog; the listener has to do that.
        switch (v.getId()) {
            case R.id.cancel_update:
                if (null != newVersionListener) {
                    newVersionListener.cancelUpdate();
                }
                break;
            case R.id.update:
                if (null != newVersionListener) {
                    newVersionListener.update();
                }
                break;
        }
    }

    public interface OnNewVersionListener {
        void cancelUpdate();
        void update();
    }
}
