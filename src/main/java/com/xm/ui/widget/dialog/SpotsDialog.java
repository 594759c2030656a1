/*
 * Loading dialog showing a title and a row of spots that slide across the progress area. onCreate
 * inflates the layout and adds one spot for each count read from the ProgressLayout. onStart
 * builds one animator per spot and plays them through an AnimatorPlayer, and onStop stops it, so
 * the animation runs only while the dialog is started.
 */
package com.xm.ui.widget.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import demo.xm.com.libxmfunsdk.R;

public class SpotsDialog extends AlertDialog {

    private AnimatedView[] spots;
    private int spotCount;
    private AnimatorPlayer player;
    private TextView titleView;

    public SpotsDialog(Context context) {
        this(
                context,
                R.style.SpotsDialogDefault
        );
    }

    /**
     * Each spot animates its xFactor from 0 to 1 over 1500 ms, starting 150 ms after the previous
     * spot; with 5 spots the delays are 0, 150, 300, 450 and 600 ms. The array is sized by
     * spotCount, which equals spots.length once initSpots has run.
     */
    private Animator[] createAnimators() {
        Animator[] animators = new Animator[spotCount];
        for (int i = 0; i < spots.length; i++) {
            Animator animator = ObjectAnimator.ofFloat(spots[i], "xFactor", 0f, 1f);
            animator.setDuration(1500);
            animator.setInterpolator(new HesitateInterpolator());
            animator.setStartDelay(i * 150);
            animators[i] = animator;
        }
        return animators;
    }

    /**
     * Spots are square, sized by the spot_size dimension, and travel the full progress_width. An
     * xFactor of -1 sets their starting position before any animator runs.
     */
    private void initSpots() {
        ProgressLayout progressLayout = (ProgressLayout) findViewById(R.id.progress);
        spotCount = progressLayout.getSpotsCount();
        spots = new AnimatedView[spotCount];

        int spotWidth = getContext().getResources().getDimensionPixelSize(R.dimen.spot_size);
        int spotHeight = spotWidth;
        int progressWidth = getContext().getResources().getDimensionPixelSize(R.dimen.progress_width);
        int animDistance = progressWidth;
        for (int i = 0; i < spots.length; i++) {
            AnimatedView spot = new AnimatedView(getContext());
            spot.setBackgroundResource(R.drawable.spot);
            spot.setTarget(animDistance);
            spot.setXFactor(-1f);
            progressLayout.addView(spot, spotWidth, spotHeight);
            spots[i] = spot;
        }
    }

    public SpotsDialog(Context context, int theme) {
        super(context, theme);
    }

    public SpotsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funsdk_spots_dialog);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.libfunsdk_dlg_title_text);
        setCanceledOnTouchOutside(false);
        initSpots();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new player and a new set of animators are built on every start, because onStop stops
        // the previous player.
        player = new AnimatorPlayer(createAnimators());
        player.play();
    }

    @Override
    protected void onStop() {
        super.onStop();
        player.stop();
    }

    public void show(String title) {
        Log.e("wwww","title-->" + (titleView == null));
        // A null, empty or blank title keeps the current text. create() runs onCreate on the first
        // show, so its default text is set before the title and titleView is there.
        create();
        if (title != null && title.length() > 0 && !title.trim().equals("")) {
            if (titleView != null) {
                titleView.setText(title);
            }
        }
        show();
    }
}
