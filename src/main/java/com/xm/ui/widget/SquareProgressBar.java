/*
 * A composite item that stacks a SquareProgressView over an image and adds a title, a bottom text,
 * a play button and three speed buttons from one inflated layout. Most setters forward to the
 * progress view or to a single child view. setProgress also drives the image's alpha when opacity
 * is enabled, so progress and transparency change together. Clicks on the speed buttons reach
 * onClick, which reports a SPEED_PLAY_ flag to the registered listener and shows or hides the
 * normal-speed button. The size can be forced through the image's layout params, which onMeasure
 * then applies to the whole view.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.utils.XUtils;
import com.xm.ui.widget.data.PercentStyle;

import demo.xm.com.libxmfunsdk.R;

public class SquareProgressBar extends RelativeLayout implements View.OnClickListener {
    private SquareProgressView progressView;
    private TextView titleNameView;
    private TextView bottomTextView;
    private ButtonCheck playBtn;
    private ImageView imageView;
    /**
     * Off by default; when on, setProgress ties the image's alpha to the progress.
     */
    private boolean opacityEnabled = false;// 不透明度
    private boolean greyscale;
    private boolean opacityReversed = false;
    private ImageButton slowPlayBtn;
    private ImageButton fastPlayBtn;
    private ImageButton normalPlayBtn;

    /**
     * The image view's own LayoutParams object, stored by setViewHeight or setViewWidth. While it
     * is null, onMeasure keeps the size RelativeLayout measured.
     */
    RelativeLayout.LayoutParams layoutParams;

    public static final int SPEED_PLAY_NORMAL = 0;

    public static final int SPEED_PLAY_FAST = 1;

    public static final int SPEED_PLAY_SLOW = 2;

    private OnSpeedPlayBtnClickListener speedListener;

    public interface OnSpeedPlayBtnClickListener {
        /**
         * @param flag 0=正常播放，1=快速播放，2=慢速播放
         */
        void onSpeedPlay(int flag);
    }

    public SquareProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.funsdk_widget_progressbarview, this, true);
        progressView = (SquareProgressView) findViewById(R.id.squareProgressBar1);
        // Brought above the image so the progress view draws over it.
        progressView.bringToFront();
        imageView = (ImageView) findViewById(R.id.imageView1);
        bottomTextView = (TextView) findViewById(R.id.tv_file_list_media_type);
        playBtn = (ButtonCheck) findViewById(R.id.iv_file_list_play_state);
        titleNameView = (TextView) findViewById(R.id.tv_file_list_title_name);
        slowPlayBtn = (ImageButton) findViewById(R.id.iv_file_list_slow_play);
        fastPlayBtn = (ImageButton) findViewById(R.id.iv_file_list_fast_play);
        normalPlayBtn = (ImageButton) findViewById(R.id.iv_file_list_normal_play);
        slowPlayBtn.setImageResource(R.drawable.ic_video_slowplay);
        fastPlayBtn.setImageResource(R.drawable.ic_video_fastplay);
        normalPlayBtn.setImageResource(R.drawable.playback_play_normal);
        // All three speed buttons share this view's onClick, which tells them apart by view id.
        slowPlayBtn.setOnClickListener(this);
        fastPlayBtn.setOnClickListener(this);
        normalPlayBtn.setOnClickListener(this);
        playBtn.setNormalBg(R.drawable.playback_play_sel);
        // 设置播放按钮不可用
        playBtn.setClickable(false);
    }

    public SquareProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SquareProgressBar(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Maps a 0–100 percentage to the 0–255 alpha range: 40 gives 102 and 100 gives 255.
     */
    private void setOpacity(int i) {
        imageView.setAlpha((int) (((double) i) * 2.55));
    }

    public void drawOutline(boolean b) {
        progressView.setOutline(b);

    }

    public void drawStartline(boolean b) {
        progressView.setStartline(b);
    }

    public CharSequence getBottomText() {
        return bottomTextView.getText();
    }

    public ImageView getImageView() {
        return imageView;
    }

    public PercentStyle getPercentStyle() {
        return progressView.getPercentStyle();
    }

    /**
     * 返回播放按钮
     */
    public ButtonCheck getPlayBtn() {
        return playBtn;
    }

    public CharSequence getTitleName() {
        return titleNameView.getText();
    }

    public void hideBottomMsg() {
        bottomTextView.setVisibility(View.GONE);
    }

    public void hideFastPlayBtn() {
        fastPlayBtn.setVisibility(View.GONE);
    }

    public void hideNormalPlayBtn() {
        normalPlayBtn.setVisibility(View.GONE);
    }

    public void hidePlayBtn() {
        // INVISIBLE keeps the button's space in the layout, unlike the other hide methods, which
        // use GONE.
        playBtn.setVisibility(View.INVISIBLE);
    }

    public void hideSlowPlayBtn() {
        slowPlayBtn.setVisibility(View.GONE);
    }

    public void hideTitleName() {
        titleNameView.setVisibility(View.GONE);
    }

    public boolean isClearOnHundred() {
        return progressView.isClearOnHundred();
    }

    public boolean isGreyscale() {
        return greyscale;
    }

    public boolean isOpacity() {
        return opacityEnabled;
    }

    public boolean isOutline() {
        return progressView.isOutline();
    }

    public boolean isShowProgress() {
        return progressView.isShowProgress();
    }

    public boolean isStartline() {
        return progressView.isStartline();
    }

    @Override
    public void onClick(View v) {
        // Without a listener, the clicks are ignored and the buttons keep their visibility.
        if (speedListener != null) {
            if (v.getId() == R.id.iv_file_list_slow_play) {
                speedListener.onSpeedPlay(SPEED_PLAY_SLOW);
                // After a slow or fast choice the normal-speed button appears, and choosing normal
                // hides it again.
                showNormalPlayBtn();
            } else if (v.getId() == R.id.iv_file_list_fast_play) {
                speedListener.onSpeedPlay(SPEED_PLAY_FAST);
                showNormalPlayBtn();
            } else if (v.getId() == R.id.iv_file_list_normal_play) {
                speedListener.onSpeedPlay(SPEED_PLAY_NORMAL);
                hideNormalPlayBtn();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (layoutParams != null) {
            // Replaces the measured size with the width and height held in the image's layout
            // params.
            setMeasuredDimension(layoutParams.width, layoutParams.height);
        }
    }

    public void setBackground(int resource) {
        imageView = (ImageView) findViewById(R.id.imageView1);
        imageView.setBackgroundResource(resource);
    }

    public void setBottomText(CharSequence bottomText) {
        bottomTextView.setText(bottomText);
    }

    public void setClearOnHundred(boolean b) {
        progressView.setClearOnHundred(b);
    }

    public void setColor(String color) {
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
        // a string it cannot parse.
        progressView.setColor(Color.parseColor(color));
    }

    public void setColorRGB(int r, int g, int b) {
        progressView.setColor(Color.rgb(r, g, b));
    }

    public void setHoloColor(int colorRes) {
        // Takes a colour resource id and resolves it, unlike setColorRGB(int), which takes a
        // colour value.
        progressView.setColor(getContext().getResources().getColor(colorRes));
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView = (ImageView) findViewById(R.id.imageView1);
        imageView.setImageBitmap(bitmap);
    }

    public void setImageGrayscale(boolean grayScale) {
        this.greyscale = grayScale;
        if (grayScale) {
            ColorMatrix cm = new ColorMatrix();
            // A saturation of 0 turns the image grey through a colour filter; passing false
            // removes any filter.
            cm.setSaturation(0);
            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
            imageView.setColorFilter(f);
        } else {
            imageView.setColorFilter(null);
        }
    }

    public void setImageResource(int resource) {
        imageView = (ImageView) findViewById(R.id.imageView1);
        imageView.setImageResource(resource);
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
    }

    /**
     * 快慢放回调函数设置
     */
    public void setOnSpeedPlayBtnClickListener(OnSpeedPlayBtnClickListener listener) {
        this.speedListener = listener;
    }

    public void setPercentStyle(PercentStyle style) {
        progressView.setPercentStyle(style);
    }

    public void setPlayBtnNormalSrc(int resId) {
        playBtn.setNormalBg(resId);
    }

    public void setPlayBtnSelectedSrc(int resId) {
        playBtn.setSelectedBg(resId);
    }

    /**
     * p is a percentage. With opacity on, the image alpha follows p, or 100 - p when reversed: p =
     * 40 gives alpha 102, or 153 reversed. With opacity off the image stays fully opaque. The cast
     * drops any fraction, so 40.9 acts as 40.
     */
    public void setProgress(double p) {
        progressView.setProgress(p);
        if (opacityEnabled) {
            if (opacityReversed) {
                setOpacity(100 - (int) p);
            } else {
                setOpacity((int) p);
            }
        } else {
            setOpacity(100);
        }
    }

    public void setTitleName(CharSequence titleName) {
        titleNameView.setText(titleName);
    }

    public void setViewHeight(int height) {
        if (imageView != null) {
            // Changes the image's params object in place and keeps it, so onMeasure applies it to
            // the whole view from the next measure. No new layout pass is requested here.
            layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.height = height;
        }
    }

    public void setViewWidth(int width) {
        if (imageView != null) {
            layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = width;
        }
    }

    public void setWidth(int width) {
        // The dp value becomes equal padding on all four sides of the image, while the progress
        // view receives the same width in dp.
        int widthInPx = XUtils.convertDpToPx(width, getContext());
        imageView.setPadding(widthInPx, widthInPx, widthInPx, widthInPx);
        progressView.setWidthInDp(width);
    }

    public void showBottomMsg() {
        bottomTextView.setVisibility(View.VISIBLE);
    }

    public void showFastPlayBtn() {
        fastPlayBtn.setVisibility(View.VISIBLE);
    }

    public void showNormalPlayBtn() {
        normalPlayBtn.setVisibility(View.VISIBLE);
    }

    public void showPlayBtn() {
        playBtn.setVisibility(View.VISIBLE);
    }

    public void showProgress(boolean showProgress) {
        progressView.setShowProgress(showProgress);
    }

    public void showSlowPlayBtn() {
        slowPlayBtn.setVisibility(View.VISIBLE);
    }

    public void showTitleName() {
        titleNameView.setVisibility(View.VISIBLE);
    }

    public void setBottomText(int resId) {
        bottomTextView.setText(resId);
    }

    public void setColorRGB(int color) {
        progressView.setColor(color);
    }

    public void setOpacity(boolean b) {
        opacityEnabled = b;
        // Re-runs setProgress with the current progress so the new opacity setting takes effect at
        // once.
        setProgress(progressView.getProgress());
    }

    public void setTitleName(int resId) {
        titleNameView.setText(resId);
    }

    public void setOpacity(boolean b, boolean opacityReversed) {
        opacityEnabled = b;
        // Reversed uses 100 - p, so the image is opaque at progress 0 and transparent at 100.
        this.opacityReversed = opacityReversed;
        setProgress(progressView.getProgress());
    }
}
