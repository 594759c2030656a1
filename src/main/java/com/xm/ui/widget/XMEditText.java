/*
 * A composite input field. readAttributes inflates a layout holding an EditText, a clear button
 * and three hint labels, and caches XML attributes in fields; onFinishInflate then binds the child
 * views, pushes those values onto them and wires listeners. One outer TextWatcher receives every
 * edit through an inner watcher, which also toggles the clear button and ends hint flashing.
 * Touching the field or making it read-only can run an animation that slides and fades a top hint
 * label in and switches to the after-animation hint. Public setters touch child views, so
 * onFinishInflate must have run first.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.FunSDK;
import com.utils.XUtils;

import demo.xm.com.libxmfunsdk.R;

public class XMEditText extends LinearLayout {
    private ButtonCheck clearButton;
    private TextView fixedHintView;
    private TextView hintAnimationView;
    private TextView hintView;
    private EditText editView;
    private float editHeight;
    private int rightSrcNorId;
    /**
     * 右侧选中icon
     */
    private int rightSrcSelId;
    private String hint = "";
    private int editHintColor;
    private String text = "";
    private int editTextColor;
    private float editTextSize;
    private boolean hintAnimation;
    private String afterAnimationHint = "";
    private int maxLength;
    private boolean hintFlashing = false;// 是否开启hint闪烁
    private TextWatcher textWatcher;
    private boolean editable = true;
    private boolean showTopHint = true;
    private int editBackground;
    private RelativeLayout editBackgroundLayout;
    private int gravity;
    // 更改按键状态
    private boolean showRightBtn = true;
    private boolean showBtnInit = true;

    public XMEditText(Context context) {
        this(context, null);
        // Not inflated from XML, so onFinishInflate is never called by the platform.
        onFinishInflate();
    }

    public XMEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XMEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Inflating during construction with attachToRoot true makes this LinearLayout the parent
        // of the layout's children, so they exist when findViews looks them up.
        LayoutInflater.from(context).inflate(R.layout.funsdk_layout_xm_edittext, this, true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XMEditText);
        editHeight = a.getDimension(R.styleable.XMEditText_editHeight, XUtils.dp2px(context, 49));
        // getString returns null for an absent attribute, so hint, text and afterAnimationHint can
        // end up null even though the fields start as empty strings.
        hint = a.getString(R.styleable.XMEditText_android_hint);
        editHintColor = a.getColor(R.styleable.XMEditText_android_textColorHint,
                context.getResources().getColor(R.color.hint_color));
        rightSrcNorId = a.getResourceId(R.styleable.XMEditText_rightSrcNor, R.drawable.ic_close_nor);
        rightSrcSelId = a.getResourceId(R.styleable.XMEditText_rightSrcSel, R.drawable.ic_close_sel);
        text = a.getString(R.styleable.XMEditText_android_text);
        editTextColor = a.getColor(R.styleable.XMEditText_android_textColor,
                context.getResources().getColor(R.color.default_normal_text_color));
        // getDimension yields pixels, which is why applyAttributes sets the size with
        // COMPLEX_UNIT_PX.
        editTextSize = a.getDimension(R.styleable.XMEditText_android_textSize, XUtils.sp2px(context, 12.0F));
        hintAnimation = a.getBoolean(R.styleable.XMEditText_hintAnimation, false);
        afterAnimationHint = a.getString(R.styleable.XMEditText_afterAnimationHint);
        // 0X100 is 256, the cap used when android:maxLength is not set; applyAttributes enforces
        // it with a LengthFilter.
        maxLength = a.getInteger(R.styleable.XMEditText_android_maxLength, 0X100);
        showTopHint = a.getBoolean(R.styleable.XMEditText_showTopHint, true);
        editBackground = a.getResourceId(R.styleable.XMEditText_android_background, R.drawable.bg_edittext);
        gravity = a.getInteger(R.styleable.XMEditText_android_gravity, Gravity.START|Gravity.CENTER_VERTICAL);
        // 更改按键状态
        showRightBtn = a.getBoolean(R.styleable.XMEditText_showRightBtn, true);
        showBtnInit = a.getBoolean(R.styleable.XMEditText_showBtnInit, true);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        // findViews must come first because applyAttributes and initListeners dereference the
        // child views it looks up.
        super.onFinishInflate();
        findViews();
        applyAttributes();
        initListeners();
    }

    /**
     * 设置文字值
     */
    public void setEditText(String text) {
        // Null text is ignored, as is any call before findViews has set editView. setText fires
        // the inner TextWatcher, so the outer listener and clear button react as they would to
        // typed input.
        if (text != null && editView != null) {
            this.text = text;
            editView.setText(text);
            // 设置添加，修改时光标位置
            editView.setSelection(editView.getText().length());
        }
    }

    /**
     * 获取文字值
     */
    public String getEditText() {
        // Leading and trailing whitespace is stripped, so "  ab " returns "ab"; needs
        // onFinishInflate to have run.
        return editView.getText().toString().trim();
    }

    /**
     * 添加文字变化监听器
     *
     * @param textWatcher
     */
    public void addTextChangedListener(TextWatcher textWatcher) {
        // Only one watcher is stored and a later call replaces it. It is not attached to editView
        // but called by the inner watcher from initListeners, before that watcher's own handling.
        this.textWatcher = textWatcher;
    }

    /**
     * 设置提示文字
     */
    public void setEditHint(String text) {
        this.hint = text;
        editView.setHint(text);
    }

    /**
     * 设置textview
     *
     * @param hint
     * @param hintFlashing
     */
    public void setHintAndFlashing(String hint, boolean hintFlashing) {
        // The text is shown as given, without FunSDK.TS. Only a true flag turns the label red and
        // attaches the alpha animation; the next edit's beforeTextChanged then restores the hint
        // text and colour and clears the flag. A false flag changes only the text.
        hintView.setText(hint);
        if (hintFlashing == true) {
            this.hintFlashing = hintFlashing;
            hintView.setTextColor(getResources().getColor(R.color.invalid_red));
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.hint_alpha_animation);
            hintView.setAnimation(animation);
        }
    }

    /**
     * 设置动画结束后的hint，需要hintAnimation= true
     */
    public void setEditAfterAnimationHint(String text) {
        this.afterAnimationHint = text;
        editView.setHint(FunSDK.TS(afterAnimationHint));
        // The parameter is reused for the label text: with a hint translating to "Password" and an
        // after-hint to "6-16 chars", both labels read "Password(6-16 chars)".
        text = String.format("%s(%s)", FunSDK.TS(hint), FunSDK.TS(afterAnimationHint));
        hintView.setText(text);
        fixedHintView.setText(text);
    }

    /**
     * 设置提示文字颜色
     *
     * @param color
     */
    public void setEditHintColor(int color) {
        this.editHintColor = color;
        editView.setHintTextColor(editHintColor);
    }

    /**
     * 设置文字颜色
     *
     * @param color
     */
    public void setEditTextColor(int color) {
        this.editTextColor = color;
        editView.setTextColor(editTextColor);
    }

    /**
     * 设置文字大小
     *
     * @param size
     */
    public void setEditTextSize(int size) {
        // setTextSize(float) reads the value in scaled pixels, whereas the XML size is applied in
        // raw pixels by applyAttributes.
        this.editTextSize = size;
        editView.setTextSize(editTextSize);
    }

    /**
     * 设置clearButton未选中icon
     *
     * @param srcId
     */
    public void setRightSrcNorId(int srcId) {
        this.rightSrcNorId = srcId;
        clearButton.setNormalBg(rightSrcNorId);
    }

    /**
     * 设置clearButton选中icon
     *
     * @param srcId
     */
    public void setRightSrcSelId(int srcId) {
        this.rightSrcSelId = srcId;
        clearButton.setSelectedBg(rightSrcSelId);
    }

    /**
     * 设置输入类型
     *
     * @param input 见:EditorInfo 常量
     */
    public void setInputType(int input) {
        editView.setInputType(input);
    }

    /**
     * 设置是否可编辑
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        editView.setEnabled(editable);
        editView.setFocusable(editable);
        editView.setFocusableInTouchMode(editable);
        // Read-only hides the clear button, while editable shows it only if showRightBtn allows.
        // Turning editing off also runs the hint animation, revealing the top hint as a touch
        // would.
        int visibility = editable == true ? View.VISIBLE : View.GONE;
        if (true == showRightBtn) {
            clearButton.setVisibility(visibility);
        } else {
            clearButton.setVisibility(View.GONE);
        }
        if (false == editable) {
            startHintAnimation();
        }
    }

    private void initListeners() {
        // Clearing goes through setText, so the inner afterTextChanged runs and, while editable,
        // hides the button for the now-empty text.
        clearButton.setOnButtonClick(new ButtonCheck.OnButtonClickListener() {
            @Override
            public boolean onButtonClick(ButtonCheck btn, boolean isChecked) {
                editView.setText("");
                return false;
            }
        });

        editView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN triggers it, once per touch; returning false leaves the event
                // to the EditText so focus and cursor handling still happen.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startHintAnimation();
                }
                return false;
            }
        });
        editView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (textWatcher != null)
                    textWatcher.beforeTextChanged(s, start, count, after);
                // The first edit after setHintAndFlashing replaces the flashing message with the
                // regular hint, adding "(afterAnimationHint)" when one is set, restores the normal
                // colour and stops the animation.
                if (hintFlashing == true) {
                    String text = TextUtils.isEmpty(afterAnimationHint) ? FunSDK.TS(hint)
                            : String.format("%s(%s)", FunSDK.TS(hint), FunSDK.TS(afterAnimationHint));
                    hintView.setText(text);
                    hintView.setTextColor(getResources().getColor(R.color.default_normal_text_color));
                    hintView.clearAnimation();
                    hintFlashing = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textWatcher != null)
                    textWatcher.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textWatcher != null)
                    textWatcher.afterTextChanged(s);
                // While read-only, the clear button stays as setEditable left it, even when text
                // is set in code.
                if (!editable) {
                    return;
                }
                if (showRightBtn && !TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(VISIBLE);
                } else {
                    clearButton.setVisibility(GONE);
                }
            }
        });
    }

    private void findViews() {
        // All later access to child views goes through these fields, which stay null until this
        // runs.
        editView = this.findViewById(R.id.et_input);
        clearButton = this.findViewById(R.id.btn_clear);
        hintView = this.findViewById(R.id.tv_hint);
        hintAnimationView = this.findViewById(R.id.tv_hint_animation);
        fixedHintView = this.findViewById(R.id.tv_hint_fixed);
        editBackgroundLayout = this.findViewById(R.id.rl_edit_bg);
    }

    private void applyAttributes() {
        editView.setText(text);
        editView.setTextColor(editTextColor);
        editView.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize);
        editView.setHint(FunSDK.TS(hint));
        editView.setHintTextColor(editHintColor);
        editView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        hintAnimationView.setText(FunSDK.TS(hint));
        ViewGroup.LayoutParams layoutParams = editView.getLayoutParams();
        if (layoutParams != null) {
            // Only the height on the existing params object changes, truncating the float pixel
            // value; with no params object the layout's own height stays.
            layoutParams.height = (int) editHeight;
        }
        clearButton.setNormalBg(rightSrcNorId);
        clearButton.setSelectedBg(rightSrcSelId);
        // INVISIBLE keeps the hint rows' space reserved, so revealing them later does not shift
        // the field; GONE drops that space when top hints are off.
        if (showTopHint) {
            hintView.setVisibility(INVISIBLE);
            fixedHintView.setVisibility(INVISIBLE);
            hintView.setText(FunSDK.TS(hint));
        } else {
            hintView.setVisibility(GONE);
            fixedHintView.setVisibility(GONE);
        }
        // getResourceId falls back to bg_edittext, so this is skipped only when the attribute
        // resolves to 0.
        if (editBackground != 0) {
            editBackgroundLayout.setBackgroundResource(editBackground);
        }
        //是否显示右侧按钮
        if (showRightBtn && showBtnInit) {
            // showBtnInit governs only this initial state; once the text changes, afterTextChanged
            // decides from showRightBtn and whether text is present.
            clearButton.setVisibility(VISIBLE);
        } else {
            clearButton.setVisibility(GONE);
        }
        editView.setGravity(gravity);
    }

    /**
     * 开始hint提示文字动画
     */
    private void startHintAnimation() {
        // Nothing happens unless hintAnimation was enabled in XML.
        if (!hintAnimation) {
            return;
        }
        // After the animation makes hintView visible, later calls return here, and no code in the
        // class hides hintView again, so the animation plays at most once.
        if (hintView.getVisibility() != VISIBLE) {
            hintView.setVisibility(VISIBLE);
        } else {
            return;
        }
        final AnimationSet animationSet = new AnimationSet(true);
        // TranslateAnimation offsets are relative to hintView's own position. It starts shifted by
        // hintAnimationView's left on X and by that view's bottom (top plus height) on Y, and ends
        // at hintView's left on X and 0 on Y, while fading in over 1000 ms with one shared easing.
        TranslateAnimation translateAnimation = new TranslateAnimation(hintAnimationView.getLeft(), hintView.getLeft(),
                hintAnimationView.getTop() + hintAnimationView.getHeight(), 0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.setDuration(1000);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // At the animation's start, the field's hint becomes the after-animation hint and
                // both labels get the combined "hint(after)" text; with no after-hint, all three
                // keep their current text.
                if (!TextUtils.isEmpty(afterAnimationHint)) {
                    editView.setHint(FunSDK.TS(afterAnimationHint));
                    String text = String.format("%s(%s)", FunSDK.TS(hint), FunSDK.TS(afterAnimationHint));
                    hintView.setText(text);
                    fixedHintView.setText(text);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the animation drops the end transform that setFillAfter kept, so
                // hintView is then drawn at its plain layout position at full opacity.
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
