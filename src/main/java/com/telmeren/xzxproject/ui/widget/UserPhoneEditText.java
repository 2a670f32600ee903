/*
 * Compound input for a phone number: inflates user_phone_edittext into this RelativeLayout, adds a
 * clear button and keeps the typed number in 3-4-4 grouping through PhoneFormat. A text watcher
 * toggles the clear button, tracks whether the floating label sits at the bottom or top, and calls
 * the listener when the formatted text reaches full length. onWindowFocusChanged records the
 * label's window position and text size, which the watcher uses to compute the label move passed
 * to startAnim.
 */
package com.telmeren.xzxproject.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmeren.xzxproject.R;
import com.telmeren.xzxproject.util.PhoneFormat;
import com.telmeren.xzxproject.util.PxUtils;

public class UserPhoneEditText extends RelativeLayout {
    private Context context;
    private EditText et_phone;
    private ImageView iv_phone_clear;
    private TextView tv_message;
    private String hint;
    private String topMessage;
    /**
     * Read only from XML; the one-argument constructor leaves it false, which turns off all
     * label-move handling in the watcher.
     */
    private boolean showTopMessage;

    private int duration = 200;
    private int tvPosition = 0;//0代表底部，1代表顶部
    /**
     * [x, y] of tv_message in its window, filled by onWindowFocusChanged; the watcher subtracts
     * position2 from it to get the label translation.
     */
    private int[] position1 = new int[2];
    private int[] position2 = new int[2];
    /**
     * fonts[0] holds the label's text size in sp, measured in onWindowFocusChanged.
     */
    private float[] fonts = new float[2];

    public UserPhoneEditText(Context context) {
        super(context);
        this.context=context;
        LoadView(context);
    }

    public UserPhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        // getAttrs must run before LoadView, because initView applies hint and topMessage; in the
        // other order the XML values would be ignored.
        getAttrs(context, attrs);
        LoadView(context);
    }

    private void getAttrs(Context context, AttributeSet attrs) {
        // The TypedArray is recycled right after the three reads, so it must not be used later.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.user_phone_edittext);
        showTopMessage = a.getBoolean(R.styleable.user_phone_edittext_showTopMessage, false);
        topMessage = a.getString(R.styleable.user_phone_edittext_topMessage);
        hint = a.getString(R.styleable.user_phone_edittext_hint);
        a.recycle();
    }

    private void LoadView(Context context) {
        // Passing this as root attaches the layout's children directly to this view.
        View view = LayoutInflater.from(context).inflate(R.layout.user_phone_edittext, this);
        initView(view);
        initEvent();
    }

    private void initView(View view) {
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        iv_phone_clear = (ImageView) view.findViewById(R.id.iv_phone_clear);
        tv_message = (TextView) view.findViewById(R.id.tv_message);
        if (hint != null) {
            et_phone.setHint(hint);
        }
        if (topMessage != null) {
            tv_message.setText(topMessage);
        }
    }

    private void initEvent() {
        iv_phone_clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting "" runs afterTextChanged with empty text, which hides this button and
                // returns the label to the bottom.
                et_phone.setText("");
            }
        });

        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Empty text hides the clear button; with showTopMessage it also resets tvPosition
                // to 0 so the next first character moves the label up again.
                if (text.length() == 0) {
                    iv_phone_clear.setVisibility(INVISIBLE);
                    if (showTopMessage) {
                        tvPosition = 0;
                        float translationX = position1[0] - position2[0];
                        float translationY = position1[1] - position2[1];
                        startAnim(0, translationX, 0, translationY, fonts[1], fonts[0]);
                    }
                } else if (text.length() == 1 && tvPosition == 0) {
                    iv_phone_clear.setVisibility(VISIBLE);
                    if (showTopMessage) {
                        tvPosition = 1;
                        float translationX = position1[0] - position2[0];
                        float translationY = position1[1] - position2[1];
                        startAnim(translationX, 0, translationY, 0, fonts[0], fonts[1]);
                    }
                } else {
                    iv_phone_clear.setVisibility(VISIBLE);
                }

                //手机号码格式化 344
                PhoneFormat.onTextChanged344(et_phone, s.toString());
                // This fires on every edit that leaves 13 characters, not just the first time the
                // number completes.
                if (et_phone.getText().length() == 13) {//11位号码加两个空格
                    if(onSuccessListener!=null){
                        onSuccessListener.onSuccess(et_phone.getText().toString());
                    }
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Runs on both gaining and losing focus, so the stored position and size follow the latest
        // layout.
        tv_message.getLocationInWindow(position1);
        fonts[0] = PxUtils.px2sp(context, tv_message.getTextSize());
    }

    public String getPhone() {
        // Delegates to PhoneFormat, while getText below returns the raw field text including the
        // grouping spaces.
        return PhoneFormat.getPhoneNumber(et_phone);
    }

    public String getText() {
        return et_phone.getText().toString();
    }

    public void setText(String text) {
        et_phone.setText(text);
    }

    //动画为空实现
    private void startAnim(float fromX, float toX, float fromY, float toY, float fromSize, float toSize) {

    }



    private OnSuccessListener onSuccessListener;

    public void setOnSuccessListener(OnSuccessListener onSuccessListener) {
        this.onSuccessListener = onSuccessListener;
    }

    /**
     * Receives the formatted 13-character text, spaces included.
     */
    public interface OnSuccessListener {
        void onSuccess(String phone);
    }
}
