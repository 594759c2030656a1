/*
 * A composite password input. initAttributes inflates the layout into this LinearLayout and reads
 * the XML attributes into fields. onFinishInflate then finds the child views, pushes those fields
 * onto them and wires the listeners. The public setters dereference the child views, so they need
 * that step to have run first. The toggle button switches the edit box between masked and plain
 * text through updatePasswordVisibility, and it can mirror that state onto one linked instance.
 * Touching the edit box may run a one-time slide-and-fade on a hint label, which can also swap in
 * a second hint.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.FunSDK;
import com.utils.XUtils;

import demo.xm.com.libxmfunsdk.R;

/**
 * Password field built from an inflated layout with an edit box, a show/hide toggle and three hint
 * labels. Child views are looked up in onFinishInflate, which the one-argument constructor also
 * calls.
 */
public class XMPwdEditText extends LinearLayout {
    /**
     * Translated through FunSDK.TS in applyViewAttributes and the animation, but setEditHint
     * applies it untranslated.
     */
    private String hint = "";
    private int hintColor;
    private int selectedBgId;
    private String text = "";
    private int textColor;
    private float textSize;

    private UserPassEditText editText;//密码输入框
    private ButtonCheck showPwdButton;//控制密码显示与隐藏按钮
    private TextView hintView;//提示文本1,提示文本1和提示文本2进行切换显示
    private TextView hintAnimationView;//提示文本2
    private TextView hintFixedView;//固定提示

    /**
     * In pixels; it defaults to 49dp converted in initAttributes.
     */
    private float editHeight;//密码输入框高度
    /**
     * Enforced through an InputFilter.LengthFilter; it defaults to 256 characters.
     */
    private int maxLength;
    private int normalBgId;
    private boolean hintAnimation;//是否开启提示文本切换
    private String afterAnimationHint = "";//提示2,与提示1进行切换显示

    /**
     * Only one link is kept, and it is one-way, so two fields mirror each other only if each is
     * linked to the other.
     */
    private XMPwdEditText otherPwdEditText;//与当前密码输入框联动显示/隐藏密码
    public XMPwdEditText(Context context) {
        this(context, null);
        // Not inflated from XML, so onFinishInflate is never called by the platform.
        onFinishInflate();
    }

    /**
     * The call is ignored when the children were not found or the watcher is null. Watchers attach
     * to the inner edit box, so they see the raw, untrimmed text.
     */
    public void addTextChangedListener(TextWatcher watcher) {
        if (editText != null) {
            if (watcher != null) {
                editText.addTextChangedListener(watcher);
            }
        }
    }

    /**
     * Leading and trailing whitespace is removed, so input made only of spaces comes back empty.
     */
    public String getEditText() {
        return editText.getText().toString().trim();
    }

    /**
     * This replaces any earlier link, and null stops mirroring. Toggling this field calls showPwd
     * on the linked one, which sets its button and masking.
     */
    public void linkOtherPwdEditText(XMPwdEditText editText) {
        otherPwdEditText = editText;
    }

    /**
     * Views must be found before attributes are applied, and the listeners attach to those same
     * views. The platform calls this after XML inflation, and the one-argument constructor calls
     * it directly.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
        applyViewAttributes();
        setListeners();
    }

    /**
     * The hint is set as given, without the FunSDK.TS lookup used at inflation, and the hint
     * labels are left unchanged.
     */
    public void setEditHint(String hint) {
        this.hint = hint;
        editText.setHint(hint);
    }

    public void setEditHintColor(int hintColor) {
        this.hintColor = hintColor;
        editText.setHintTextColor(hintColor);
    }

    /**
     * The stored ids keep the fields matching what the toggle button shows.
     */
    public void setEditShowPwdSrcNorId(int normalBgId) {
        this.normalBgId = normalBgId;
        showPwdButton.setNormalBg(normalBgId);
    }

    public void setEditShowPwdSrcSelId(int selectedBgId) {
        this.selectedBgId = selectedBgId;
        showPwdButton.setSelectedBg(selectedBgId);
    }

    public void setEditText(String text) {
        this.text = text;
        editText.setText(text);
    }

    public void setEditTextColor(int textColor) {
        this.textColor = textColor;
        editText.setTextColor(textColor);
    }

    /**
     * The one-argument setTextSize reads the value as sp, while applyViewAttributes applies the
     * stored size in pixels.
     */
    public void setEditTextSize(int textSize) {
        this.textSize = (float)textSize;
        editText.setTextSize(this.textSize);
    }

    /**
     * Button value 1 means shown and 0 means hidden; the masking is updated to match. This method
     * does not itself touch the linked field.
     */
    public void showPwd(boolean isShow) {
        if (isShow) {
            showPwdButton.setBtnValue(1);
        }
        else {
            showPwdButton.setBtnValue(0);
        }

        updatePasswordVisibility(isShow);
    }

    /**
     * Uses a default style of 0.
     */
    public XMPwdEditText(Context content, AttributeSet attrs) {
        this(content, attrs, 0);
    }

    /**
     * Copies the values read in initAttributes onto the child views. The length filter replaces
     * any filters already on the edit box. If the edit box has no layout params, its height from
     * the layout file stays.
     */
    private void applyViewAttributes() {
        editText.setText(text);
        editText.setTextColor(textColor);
        // The size is already in pixels: either the converted 12sp default or the attribute
        // dimension.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) textSize);
        editText.setHint(FunSDK.TS(hint));//提示文本
        editText.setHintTextColor(hintColor);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // Both labels start with the same translated hint; startHintAnimation may later replace
        // hintView's text.
        hintView.setText(FunSDK.TS(hint));
        hintAnimationView.setText(FunSDK.TS(hint));
        ViewGroup.LayoutParams layoutParams = editText.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = (int) editHeight;
        }

        showPwdButton.setNormalBg(normalBgId);
        showPwdButton.setSelectedBg(selectedBgId);
    }

    private void setListeners() {
        // isChecked true means hidden, so the password is shown only when the button reports
        // unchecked. The linked field receives the same state.
        showPwdButton.setOnButtonClick(new ButtonCheck.OnButtonClickListener() {
            @Override
            public boolean onButtonClick(ButtonCheck button, boolean isChecked) {
                updatePasswordVisibility(!isChecked);
                if (otherPwdEditText != null) {
                    otherPwdEditText.showPwd(!isChecked);
                }
                return true;
            }
        });

        // Returning false passes the touch on to the edit box, so it still takes focus and places
        // the cursor.
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                startHintAnimation();
                return false;
            }
        });
    }

    /**
     * The casts require the inflated layout to use these custom view types under these ids.
     */
    private void findViews() {
        editText = (UserPassEditText) findViewById(R.id.et_pwd);
        showPwdButton = (ButtonCheck) findViewById(R.id.btn_show_pwd);
        hintView = (TextView) findViewById(R.id.tv_hint);
        hintAnimationView = (TextView) findViewById(R.id.tv_hint_animation);
        hintFixedView = (TextView) findViewById(R.id.tv_hint_fixed);
    }

    public XMPwdEditText(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initAttributes(context, attributeSet);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this widget, which
     * findViews relies on. getString gives null for an absent hint, text or afterAnimationHint.
     * Defaults are a 49dp height and 12sp text, both converted to pixels, and 256 characters.
     */
    private void initAttributes(Context context, AttributeSet attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.funsdk_layout_xm_pwd_edittext, this, true);
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.XMPwdEditText);
        this.editHeight = ta.getDimension(R.styleable.XMPwdEditText_editHeight, (float) XUtils.dp2px(context, 49));
        this.hint = ta.getString(R.styleable.XMPwdEditText_android_hint);
        this.hintColor = ta.getColor(R.styleable.XMPwdEditText_android_textColorHint, context.getResources().getColor(R.color.hint_color));
        this.normalBgId = ta.getResourceId(R.styleable.XMPwdEditText_rightSrcNor, R.drawable.icon_pwd_hide_nor);
        this.selectedBgId = ta.getResourceId(R.styleable.XMPwdEditText_rightSrcSel, R.drawable.icon_pwd_hide_sel);
        this.text = ta.getString(R.styleable.XMPwdEditText_android_text);
        this.textColor = ta.getColor(R.styleable.XMPwdEditText_android_textColor, context.getResources().getColor(R.color.default_normal_text_color));
        this.textSize = ta.getDimension(R.styleable.XMPwdEditText_android_textSize, XUtils.sp2px(context, 12.0f));
        this.hintAnimation = ta.getBoolean(R.styleable.XMPwdEditText_hintAnimation, false);
        this.afterAnimationHint = ta.getString(R.styleable.XMPwdEditText_afterAnimationHint);
        this.maxLength = ta.getInteger(R.styleable.XMPwdEditText_android_maxLength, 256);//输入最大长度
        ta.recycle();
    }

    /**
     * 开启提示文本切换动画
     */
    private void startHintAnimation() {
        // hintView is made visible right away, so the animation runs only on the first touch while
        // it is hidden; later touches skip it.
        if (hintAnimation) {
            if (hintView.getVisibility() != View.VISIBLE) {
                hintView.setVisibility(View.VISIBLE);
                AnimationSet animationSet = new AnimationSet(true);
                // The deltas are offsets from hintView's own place. With hintAnimationView at left
                // 16, top 40 and height 20, and hintView at left 0, the label starts 16 px right
                // and 60 px down and slides home while fading in over one second.
                Animation moveAnimation = new TranslateAnimation(hintAnimationView.getLeft(), hintView.getLeft(), hintAnimationView.getTop() + hintAnimationView.getHeight(), 0);
                Animation alphaAnimation = new AlphaAnimation(0f, 1.0f);
                animationSet.addAnimation(moveAnimation);
                animationSet.addAnimation(alphaAnimation);
                animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
                animationSet.setDuration(1000);
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Without a second hint the texts stay as they were. Otherwise the edit
                        // box shows the second hint, and both labels show the combined form, e.g.
                        // "Password(Letters)".
                        if (!TextUtils.isEmpty(afterAnimationHint)) {
                            editText.setHint(FunSDK.TS(afterAnimationHint));
                            String tips1 = String.format("%s(%s)", FunSDK.TS(hint), FunSDK.TS(afterAnimationHint));
                            hintView.setText(tips1);
                            hintFixedView.setText(tips1);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Clearing the filled-after animation leaves hintView at its laid-out
                        // position with full opacity.
                        animationSet.cancel();
                        hintView.clearAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                animationSet.setFillAfter(true);
                hintView.startAnimation(animationSet);
            }
        }
    }

    /**
     * Returns early before the child views are found. Masking is applied only when no
     * transformation method is set, so repeated hide calls keep the existing one; showing always
     * clears it. Either change then puts the cursor after the last character.
     */
    private void updatePasswordVisibility(boolean isVisible) {
        if (editText == null) {
            return;
        }

        if (editText.getTransformationMethod() == null && !isVisible) {
            editText.setTransformationMethod(new PasswordTransformationMethod());
            editText.setSelection(editText.getText().toString().length());
        }
        else if (isVisible) {
            editText.setTransformationMethod(null);
            editText.setSelection(editText.getText().toString().length());
        }
    }
}
