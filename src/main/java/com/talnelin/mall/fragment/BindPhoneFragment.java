/*
 * Collects a phone number for account binding and hands it, with the binding type, id and hash
 * received as arguments, to BindPhoneCodeFragment. The text watcher enables the send button only
 * when the input is 11 characters long once spaces are removed, and the click path repeats that
 * check before it replaces the login container. A global layout listener on the input compares the
 * window's visible frame with the root view height, sizes emptyView while part of the window is
 * hidden, and shrinks it back to zero when nothing is hidden. The inflated view is cached across
 * view recreations, and the listener is removed in onDestroyView.
 */
package com.talnelin.mall.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talnelin.mall.R;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.LogUtils;

/**
 * 绑定手机号
 */
public class BindPhoneFragment extends BaseFragment implements TextWatcher, View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    private EditText phoneView;
    //发送按钮
    private Button sendButton;
    private View fragmentView;
    private View emptyView;

    private String phone;
    private String bind_type;
    private String bind_id;
    private String bind_hash;

    /**
     * Stores all four values under fixed keys that onCreateView reads back; null values are stored
     * as they are.
     */
    public static BindPhoneFragment newInstance(String phone, String bind_type, String bind_id, String bind_hash) {
        BindPhoneFragment bindPhoneFragment = new BindPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("bind_type", bind_type);
        bundle.putString("bind_id", bind_id);
        bundle.putString("bind_hash", bind_hash);
        bindPhoneFragment.setArguments(bundle);
        return bindPhoneFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IncidentRecordUtils.recordIncidentNew(getActivity(), "3", "4");
        // The view, the listeners and the argument fields are set up only on the first call, and
        // later calls reuse the cached view.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.bind_phone_fragment, container, false);
            phoneView = (EditText) fragmentView.findViewById(R.id.phoneView);
            phoneView.addTextChangedListener(this);
            phoneView.requestFocus();
            sendButton = (Button) fragmentView.findViewById(R.id.sendButton);
            sendButton.setOnClickListener(this);

            emptyView = fragmentView.findViewById(R.id.emptyView);
            phoneView.getViewTreeObserver().addOnGlobalLayoutListener(this);

            if (getArguments() != null) {
                Bundle bundle = getArguments();
                phone = bundle.getString("phone");
                bind_type = bundle.getString("bind_type");
                bind_id = bundle.getString("bind_id");
                bind_hash = bundle.getString("bind_hash");
            }
        }
        // A reused view may still be attached to its previous container, and a view cannot be
        // added to a second parent, so it is detached first.
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: a 13-character entry containing two spaces strips to 11 characters and enables
        // the button; any other stripped length disables it.
        String phone = s.toString().replace(" ", "");
        if (phone.length() == 11) {
            sendButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendButton:
                IncidentRecordUtils.recordIncidentNew(getActivity(), "2", "4.1.1");
                sendClick(v);
                break;
            default:
                break;
        }
    }

    public void sendClick(View view) {
        // The length check and the next screen both use the space-stripped text.
        String phone = phoneView.getText().toString().replace(" ", "");
        if (phone.length() == 11) {
            // Replaces the login content container without adding to the back stack, passing the
            // stripped number and the stored binding fields.
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.login_content, BindPhoneCodeFragment.newInstance(phone, bind_type, bind_id, bind_hash));
            fragmentTransaction.commit();
        } else {
            // Shows the phone-format error string as a short toast instead of navigating.
            Toast.makeText(getActivity(), getResources().getText(R.string.str_error_phone), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = getActivity().getWindow().getDecorView().getRootView().getHeight();
        // The root view height minus the bottom of the visible frame is the part of the window
        // hidden from below, usually by the soft keyboard. A positive value triggers resizing; for
        // example, a root height of 1920 and a visible bottom of 1200 give 720.
        int heightDifference = screenHeight - r.bottom;
        if (heightDifference > 0) {
            //当emptyView高度不为0时，证明已经动态计算过高度了，只需判断高度不为0时才切换，且不再进行动态计算
            if (emptyView.getHeight() <= 0) {
                // Fills the space left over after the fragment, the hidden part and the area above
                // the frame top. With the numbers above, a fragment height of 900 and a frame top
                // of 60, the height becomes 1920 - (900 + 720 + 60) = 240.
                emptyView.getLayoutParams().height = screenHeight - (fragmentView.getHeight() + heightDifference + r.top);
                emptyView.requestLayout();
            }
        } else {
            if (emptyView.getHeight() > 0) {
                // Resetting to zero lets the next keyboard appearance compute the height again.
                emptyView.getLayoutParams().height = 0;
                emptyView.requestLayout();
            }
        }
        LogUtils.e("Keyboard Size", "Size: " + heightDifference + " bottom = " + r.bottom);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (phoneView != null) {
            // Unregisters the layout callback added in onCreateView, since that callback reads
            // getActivity() and the cached views.
            phoneView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
