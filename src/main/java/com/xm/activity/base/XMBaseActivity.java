package com.xm.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.xm.ui.widget.XTitleBar;
import com.xm.ui.widget.dialog.LoadingDialog;

import demo.xm.com.libxmfunsdk.R;

/**
 * Base of the sample screens: creates the presenter, hands it the device id the screen was
 * opened for (the intent's "devId") before the screen builds its views, keeps its life cycle,
 * and offers the wait dialog, toasts, jumps to other screens and the title bar's back button.
 */
public abstract class XMBaseActivity<T extends XMBasePresenter> extends AppCompatActivity implements XTitleBar.OnLeftClickListener {
    protected T presenter;
    protected int screenWidth;

    public abstract T getPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        presenter = getPresenter();
        presenter.setDevId(getIntent().getStringExtra("devId"));
        presenter.setLifeCycle(XMBasePresenter.LIFE_CYCLE.CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.setLifeCycle(XMBasePresenter.LIFE_CYCLE.START);
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.setLifeCycle(XMBasePresenter.LIFE_CYCLE.STOP);
        hideWaitDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.setLifeCycle(XMBasePresenter.LIFE_CYCLE.DESTROY);
    }

    @Override
    public void onLeftclick() {
        finish();
    }

    public void showWaitDialog() {
        LoadingDialog.getInstance(this).show(getString(R.string.libfunsdk_waiting));
    }

    public void hideWaitDialog() {
        LoadingDialog.getInstance(this).dismiss();
    }

    public void showToast(String text, int duration) {
        Toast.makeText(this, text, duration).show();
    }

    public void turnToActivity(Class activityTo) {
        startActivity(new Intent(this, activityTo).putExtra("devId", presenter.getDevId()));
    }

    public void turnToActivity(Class activityTo, String extraValName, Bundle bundle) {
        startActivity(new Intent(this, activityTo).putExtra(extraValName, bundle).putExtra("devId", presenter.getDevId()));
    }
}
