/*
 * Custom title bar: a RelativeLayout that inflates the titlebar layout into itself, then finds a
 * left button, a right button, a title text and an inner layout, passes them to UIResize, and
 * listens for clicks on both buttons. Clicks become onLeftButtonClick or onRightButtonClick calls
 * on one optional OnClickTitleListener. The bind methods set the title and decide which buttons
 * show and whether they carry text or a background. They read the view fields, so they must run
 * after onFinishInflate has filled them.
 */
package com.talnelin.mall.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnelin.mall.R;
import com.talnelin.mall.utils.UIResize;

public class TitleBarView extends RelativeLayout implements View.OnClickListener {
    /**
     * The four view fields are found in onFinishInflate and are null until then, so a bind call
     * made before that throws NullPointerException.
     */
    private Button	btn_title_left;
    private Button	btn_title_right;
    private TextView text_title;
    private RelativeLayout rl_title;
    /**
     * Holds one listener; setting another replaces it, and null makes clicks do nothing.
     */
    private OnClickTitleListener onClickTitleListener;
    
    public Button getBtn_title_right() {
		return btn_title_right;
	}

	/**
	 * Replaces only the field. The new button gets no click listener from this view, and later
	 * bind calls change it instead of the inflated button.
	 */
	public void setBtn_title_right(Button btn_title_right) {
		this.btn_title_right = btn_title_right;
	}

	public TitleBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initilize(context);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initilize(context);
    }

    public TitleBarView(Context context) {
        super(context);
        initilize(context);
    }

    /**
     * Inflates with this view as root, so the layout's views become children that findViewById on
     * this view can reach.
     */
    private void initilize(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.titlebar, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        btn_title_left = (Button) findViewById(R.id.btn_title_left);
        // These two numbers differ from the 60 and 50 used for the right button below and again by
        // the bindTitleContent overloads.
        UIResize.setRelativeResizeUINew3(btn_title_left, 59, 47);
        btn_title_right = (Button) findViewById(R.id.btn_title_right);
        UIResize.setRelativeResizeUINew3(btn_title_right, 60, 50);
        text_title = (TextView) findViewById(R.id.text_title);

        btn_title_left.setOnClickListener(this);
        btn_title_right.setOnClickListener(this);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        UIResize.setRelativeResizeUINew3(rl_title, 640, 88);
    }

    public void setOnClickTitleListener(OnClickTitleListener onClickTitleListener) {
        this.onClickTitleListener = onClickTitleListener;
    }

    public interface OnClickTitleListener {
        void onLeftButtonClick();

        void onRightButtonClick();
    }

    @Override
    public void onClick(View v) {
        // Picks the callback by view id. The left id calls onLeftButtonClick and the right id
        // calls onRightButtonClick. With no listener set, or with any other id, nothing happens.
        switch (v.getId()) {
            case R.id.btn_title_left:
                if (onClickTitleListener != null)
                    onClickTitleListener.onLeftButtonClick();
                break;
            case R.id.btn_title_right:
                if (onClickTitleListener != null)
                    onClickTitleListener.onRightButtonClick();
                break;
            default:
                break;
        }
    }

    /**
     * Despite its name, textId is the title text itself. Both buttons are shown with backgrounds
     * from the two resource ids, and their text is cleared so only the background shows.
     */
    public void bindTitleResContent(String textId, int leftbtnres, int rightbtnres) {
        text_title.setText(textId);
        btn_title_left.setVisibility(View.VISIBLE);
        btn_title_right.setVisibility(View.VISIBLE);
        btn_title_left.setBackgroundResource(leftbtnres);
        btn_title_right.setBackgroundResource(rightbtnres);
        btn_title_left.setText("");
        btn_title_right.setText("");
    }

    /**
     * All three ints are string resource ids resolved through getResources(); an unknown id makes
     * getString throw Resources.NotFoundException. Button backgrounds are left unchanged.
     */
    public void bindTitleStrContent(int textid, int leftbtnstrid, int rightbtnstrid) {
        text_title.setText(getResources().getString(textid));
        btn_title_left.setVisibility(View.VISIBLE);
        btn_title_right.setVisibility(View.VISIBLE);
        btn_title_left.setText(getResources().getString(leftbtnstrid));
        btn_title_right.setText(getResources().getString(rightbtnstrid));
    }

    public void bindTitleStrContent(int textid, int rightbtnstrid) {
        text_title.setText(getResources().getString(textid));
        // Uses GONE rather than INVISIBLE, so the left button takes up no space in the layout.
        btn_title_left.setVisibility(View.GONE);
        btn_title_right.setVisibility(View.VISIBLE);
        btn_title_right.setText(getResources().getString(rightbtnstrid));
    }

    public void bindTitleStrContent(int textid) {
        text_title.setText(getResources().getString(textid));
        btn_title_left.setVisibility(View.GONE);
        btn_title_right.setVisibility(View.GONE);
    }

    public void bindTitleStrContent(String textid) {
        text_title.setText(textid);
        btn_title_left.setVisibility(View.GONE);
        btn_title_right.setVisibility(View.GONE);
    }

    /**
     * The right button is always hidden here; isleftshow only decides the left one. For example,
     * false leaves only the title.
     */
    public void bindTitleStrContent(String textid, boolean isleftshow) {
        text_title.setText(textid);
        if (isleftshow) {
            btn_title_left.setVisibility(View.VISIBLE);
        } else {
            btn_title_left.setVisibility(View.GONE);
        }
        btn_title_right.setVisibility(View.GONE);
    }

    public void bindTitleStrContent(String textid, boolean isleftshow, String rightstr) {
        text_title.setText(textid);
        if (isleftshow) {
            btn_title_left.setVisibility(View.VISIBLE);
        } else {
            btn_title_left.setVisibility(View.GONE);
        }
        btn_title_right.setVisibility(View.VISIBLE);
        btn_title_right.setText(rightstr);
    }

    public void bindTitleContent(String textStr, String leftbtnstr, String rightbtnstr) {
        text_title.setText(textStr);
        btn_title_left.setVisibility(View.VISIBLE);
        btn_title_right.setVisibility(View.VISIBLE);
        btn_title_left.setText(leftbtnstr);
        btn_title_right.setText(rightbtnstr);
    }

    /**
     * Sets the right background, then resizes the button again with the same 60 and 50 used in
     * onFinishInflate. The left button's background and text are untouched.
     */
    public void bindTitleContent(String textStr, boolean isleftshow, int rightbtnresid) {
        text_title.setText(textStr);
        if (isleftshow) {
            btn_title_left.setVisibility(View.VISIBLE);
        } else {
            btn_title_left.setVisibility(View.GONE);
        }
        btn_title_right.setVisibility(View.VISIBLE);
        btn_title_right.setBackgroundResource(rightbtnresid);
        UIResize.setRelativeResizeUINew3(btn_title_right, 60, 50);
    }

    /**
     * Both buttons are resized with 60 and 50, so the left one ends up with values that differ
     * from the 59 and 47 it got in onFinishInflate. Button text is not cleared here, unlike in
     * bindTitleResContent.
     */
    public void bindTitleContent(String textStr, int leftbtnres, int rightbtnres) {
        text_title.setText(textStr);
        btn_title_left.setVisibility(View.VISIBLE);
        btn_title_right.setVisibility(View.VISIBLE);
        btn_title_left.setBackgroundResource(leftbtnres);
        btn_title_right.setBackgroundResource(rightbtnres);
        UIResize.setRelativeResizeUINew3(btn_title_right, 60, 50);
        UIResize.setRelativeResizeUINew3(btn_title_left, 60, 50);
    }
}
