/*
 * Shows a QR code that the device reads to join a router. onCreate asks the presenter to start the
 * process; the presenter returns the code as a bitmap, and a null bitmap shows a failure toast
 * instead. The outcome arrives later through onSetDevTouRouterResult as a success or failure
 * toast. onDestroy stops the process, so leaving the screen ends the set-up.
 */
package com.xm.activity.device.router.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.manager.db.XMDevInfo;
import com.xm.activity.base.XMBaseActivity;
import com.xm.activity.device.router.contract.SetDevToRouterByQrCodeContract;
import com.xm.ui.widget.XTitleBar;

import demo.xm.com.libxmfunsdk.R;

import router.SetDevToRouterByQrCodePresenter;

public class SetDevToRouterByQrCodeActivity extends XMBaseActivity<SetDevToRouterByQrCodePresenter> implements SetDevToRouterByQrCodeContract.ISetDevToRouterByQrCodeView {
    private ImageView imageView;
    private XTitleBar titleBar;

    class TitleLeftClickListener implements XTitleBar.OnLeftClickListener {
        TitleLeftClickListener() {
        }

        /**
         * The title bar's left button simply closes the screen; onDestroy then stops the process.
         */
        public void onLeftclick() {
            SetDevToRouterByQrCodeActivity.this.finish();
        }
    }

    private void showQrCode() {
        // Starting the process and getting the code happen in one call, so each time the activity
        // is created the set-up starts again.
        Bitmap bitmap = ((SetDevToRouterByQrCodePresenter) this.presenter).startSetDevToRouterByQrCode();
        if (bitmap != null) {
            this.imageView.setImageBitmap(bitmap);
        } else {
            showToast(getString(R.string.libfunsdk_set_dev_to_router_f), 1);
        }
    }

    private void initTitleBar() {
        this.titleBar.setLeftClick(new TitleLeftClickListener());
    }

    private void initView() {
        this.titleBar = (XTitleBar) findViewById(R.id.xb_set_dev_to_router);
        this.imageView = (ImageView) findViewById(R.id.iv_qr_code);
    }

    public SetDevToRouterByQrCodePresenter getPresenter() {
        return new SetDevToRouterByQrCodePresenter(this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funsdk_xm_activity_dev_to_router_by_qr_code);
        initView();
        initTitleBar();
        // This must come after initView, because it writes into the image view found there.
        showQrCode();
    }

    protected void onDestroy() {
        // The process started in showQrCode is stopped here, whether or not a result ever came
        // back.
        super.onDestroy();
        ((SetDevToRouterByQrCodePresenter) this.presenter).stopSetDevToRouterByQrCode();
    }

    public void onSetDevTouRouterResult(boolean bIsSuccess, XMDevInfo xmDevInfo) {
        // Only the success flag decides which toast is shown; the device info is not read here.
        if (bIsSuccess) {
            showToast(getString(R.string.libfunsdk_set_dev_to_router_s), 1);
        } else {
            showToast(getString(R.string.libfunsdk_set_dev_to_router_f), 1);
        }
    }

    public Context getContext() {
        return this;
    }
}
