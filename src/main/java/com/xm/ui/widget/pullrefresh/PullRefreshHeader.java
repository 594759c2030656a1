/*
 * Pull-to-refresh header view that inflates its layout into itself and lets callers resize its
 * logo. The logo's fill step and spinning animation follow the state and pull progress passed to
 * setState. The state starts as arrows-down, and initViewState returns it there and stops the
 * animation.
 */
package com.xm.ui.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xm.ui.widget.icseelogoview.ICSeeLogoView;

import demo.xm.com.libxmfunsdk.R;

public class PullRefreshHeader extends LinearLayout {

    public static final int STATE_ARROWS_TO_TOP = 2;
    public static final int STATE_ARROWS_TO_DOWN = 3;
    public static final int STATE_FRESHING = 4;
    public static final int ACTION_FINISH = 1;

    private ICSeeLogoView logoView;

    private LinearLayout contentView;

    private int state = STATE_ARROWS_TO_DOWN;
    
    private boolean freshing = false;
    
    private int loadingViewSize;
    
    public PullRefreshHeader(Context context, AttributeSet attrs) {    
        super(context, attrs);
        initViews(context);
    }

    public PullRefreshHeader(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With this header as root, the layout is attached to it and inflate returns the header
        // itself, so contentView refers to this view.
        contentView = (LinearLayout) inflater.inflate(R.layout.funsdk_view_pullrefresh_header, this);
        
        logoView = contentView.findViewById(R.id.loading_icsee);

    }

    public int getState() {
            return state;
    }

    public void initViewState(){
        logoView.stopAnimation();
        freshing = false;
        state = STATE_ARROWS_TO_DOWN;
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // loadingViewSize stays 0 until setLoadingViewSize is called, so the logo keeps its layout
        // size unless a size was set earlier.
        if (loadingViewSize > 0) {
            setLoadingViewSize(loadingViewSize);
        }
    }

    public void setLoadingViewSize(int size) {
    	// The size is stored first so onFinishInflate can apply it again.
    	loadingViewSize = size;
        
        if (logoView != null) {
            ViewGroup.LayoutParams params = logoView.getLayoutParams();
            if (params != null) {
                params.width = size;
                params.height = size;
            }
            logoView.requestLayout();
        }
    }
    
    public void setState(int state, float pullProgress) {
        System.out.println("pullProgress:" + pullProgress);
        // Progress is applied on every call, even when the state is unchanged, so the logo follows
        // the pull continuously.
        logoView.setBackgroundStep(pullProgress);
        // Repeating the current state returns here, so an animation already running is not started
        // again.
        if (this.state == state) {
            return;
        }
        switch(state) {
        case STATE_FRESHING :
            freshing = true;
            logoView.startAnimation();
            break;
        case ACTION_FINISH:
        	freshing = false;
        	logoView.stopAnimation();
            break;
        // Arrow states only record the new state and leave the animation as it is.
        default:
            break;
        }
        this.state = state;
    }

}
