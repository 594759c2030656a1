/*
 * Base fragment that owns a presenter, passes the fragment's lifecycle stages to it, and offers
 * loading-dialog and navigation helpers. The presenter comes from the subclass's getPresenter,
 * first in the constructor and again on attach if still null; when getPresenter returns null, an
 * anonymous presenter with no manager is used instead. Loading dialogs, and navigation that passes
 * a named bundle, go through the host when it is an XMBaseActivity and are handled locally
 * otherwise. Intents built here carry the presenter's device id under "devId".
 */
package com.xm.activity.base;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.manager.XMFunSDKManager;
import com.manager.base.BaseManager;
import com.utils.StatusBarUtils;
import com.utils.XUtils;
import com.xm.ui.widget.dialog.LoadingDialog;
import com.xm.ui.widget.icseelogoview.animcontroller.ICSeeLogoAnimController;

import demo.xm.com.libxmfunsdk.R;

import pl.droidsonroids.gif.GifImageView;

public abstract class XMBaseFragment <T extends XMBasePresenter> extends Fragment {
    protected T presenter;
    /**
     * Returned by onCreateView, so subclasses must assign it before calling super.onCreateView or
     * the fragment gets a null view.
     */
    protected View rootLayout;
    protected int screenWidth, screenHeight;
    /**
     * Only used when the host activity is not an XMBaseActivity.
     */
    private LoadingDialog loadingDialog = null;
    public abstract T getPresenter();

    public XMBaseFragment(){
        super();
        // getPresenter runs here, from the superclass constructor, before the subclass's field
        // initializers, so it must not rely on subclass fields.
        initPresenter();
    }

    private void initPresenter(){
        // Makes the second call from onAttach a no-op once a presenter exists.
        if (presenter == null){
            presenter = getPresenter();
            if (presenter == null){
                // Fall back to an empty presenter without a manager
                presenter = (T) new XMBasePresenter() {
                    @Override
                    protected BaseManager getManager() {
                        return null;
                    }
                };
            }
        }
    }
    private void applyStatusBar() {
        try {
            // From API 23 the bar is made transparent with dark icons; older versions get a plain
            // black bar.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                StatusBarUtils.setLightStatusBar(getActivity(), true);
                StatusBarUtils.transparentStatusBar(getActivity());
            } else {
                StatusBarUtils.setStatusBarColor(getActivity(), R.color.black);
            }
            StatusBarUtils.setRootView(getActivity());
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    public void hideLoadingDlg() {
        // When the host is an XMBaseActivity, the dialog was shown through its wait dialog, so it
        // is hidden there too.
        if (getActivity() instanceof XMBaseActivity) {
            ((XMBaseActivity) getActivity()).hideWaitDialog();
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        initPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen size is read once per creation and kept for subclasses.
        screenWidth = XUtils.getScreenWidth(getActivity());
        screenHeight = XUtils.getScreenHeight(getActivity());
        presenter.setLifeCycle(XMBasePresenter.LIFE_CYCLE.CREATE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Status bar styling only happens when the SDK manager's status-bar flag is on.
        if (XMFunSDKManager.getInstance().isXMStatusBar()){
            applyStatusBar();
        }
        return rootLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.setLifeCycle(XMBasePresenter.LIFE_CYCLE.DESTROY);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and stop both map to STOP, so isNotListener stays true from onPause until onResume
        // sets START.
        presenter.setLifeCycle(XMBasePresenter.LIFE_CYCLE.STOP);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.setLifeCycle(XMBasePresenter.LIFE_CYCLE.START);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.setLifeCycle(XMBasePresenter.LIFE_CYCLE.STOP);
        // Dismisses any loading dialog when the fragment leaves the foreground.
        hideLoadingDlg();
    }

    public void showLoadingDlg() {
        if (getActivity() instanceof XMBaseActivity) {
            ((XMBaseActivity) getActivity()).showWaitDialog();
        } else {
            try {
                // If a class needed by the logo animation or dialog cannot be loaded at runtime,
                // the error is logged and no dialog is shown.
                new ICSeeLogoAnimController().createAnim(new GifImageView(getContext()));
                loadingDialog = LoadingDialog.getInstance(getContext());
                loadingDialog.setPromptTextColor(getResources().getColor(R.color.default_normal_text_color));
                // Lets the user dismiss the dialog with back.
                loadingDialog.setCancelable(true);
                loadingDialog.show(getActivity().getString(R.string.libfunsdk_waiting));
            } catch (NoClassDefFoundError ex) {
                ex.printStackTrace();
            }
        }
    }

    public void turnToActivity(Class activityTo, View animView) {
        Intent myIntent = new Intent(getContext(), activityTo);
        if (presenter != null) {
            myIntent.putExtra("devId", presenter.getDevId());
        }
        if (animView != null) {
            // The same name goes on the view and into the transition, so the target must tag its
            // shared view with the target class's simple name, e.g. "XMMainActivity".
            animView.setTransitionName(activityTo.getSimpleName());
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), animView, activityTo.getSimpleName());
            startActivity(myIntent, options.toBundle());
        } else {
            startActivity(myIntent);
        }
    }

    public void turnToActivity(Class activityTo) {
        Intent myIntent = new Intent(getContext(), activityTo);
        if (presenter != null) {
            myIntent.putExtra("devId", presenter.getDevId());
        }
        startActivity(myIntent);
    }

    public void turnToActivity(Class activityTo, Bundle bundle) {
        Intent myIntent = new Intent(getContext(), activityTo);
        // The bundle is copied first and devId is put afterwards, so a "devId" key in the bundle
        // is overwritten when a presenter exists.
        myIntent.putExtras(bundle);
        if (presenter != null) {
            myIntent.putExtra("devId", presenter.getDevId());
        }
        startActivity(myIntent);
    }

    public void turnToActivity(Class activityTo, String extraValName, Bundle bundle) {
        if (getActivity() instanceof XMBaseActivity) {
            ((XMBaseActivity) getActivity()).turnToActivity(activityTo, extraValName, bundle);
        } else {
            Intent myIntent = new Intent(getContext(), activityTo);
            // The bundle is stored whole as one extra under extraValName rather than unpacked.
            myIntent.putExtra(extraValName, bundle);
            if (presenter != null) {
                myIntent.putExtra("devId", presenter.getDevId());
            }
            startActivity(myIntent);
        }
    }

    public void turnToActivity(Class activityTo, Object[][] arrayData) {
        Intent myIntent = new Intent(getActivity(), activityTo);
        if (arrayData != null) {
            for (int index = 0; index < arrayData.length; index++) {
                // Each row is {key, value} with a String key; only Integer, String, Boolean,
                // Double and Float values are added and others are skipped, so {{"chnId", 2},
                // {"name", "cam"}} yields an int and a string extra. A "devId" row is overwritten
                // below when a presenter exists.
                if (arrayData[index][1] instanceof Integer) {
                    myIntent.putExtra((String) arrayData[index][0], (Integer) arrayData[index][1]);
                } else if (arrayData[index][1] instanceof String) {
                    myIntent.putExtra((String) arrayData[index][0], (String) arrayData[index][1]);
                } else if (arrayData[index][1] instanceof Boolean) {
                    myIntent.putExtra((String) arrayData[index][0], (Boolean) arrayData[index][1]);
                } else if (arrayData[index][1] instanceof Double) {
                    myIntent.putExtra((String) arrayData[index][0], (Double) arrayData[index][1]);
                } else if (arrayData[index][1] instanceof Float) {
                    myIntent.putExtra((String) arrayData[index][0], (Float) arrayData[index][1]);
                }
            }
        }
        if (presenter != null) {
            myIntent.putExtra("devId", presenter.getDevId());
        }
        startActivity(myIntent);
    }
}
