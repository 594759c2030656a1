/*
 * Gives the device-list view its device IDs from the XMAccountManager singleton and asks the
 * server to refresh the state of every device on that list. The view is told once, after all
 * updates finish, and then reads the new states itself.
 */
package app.devlist.presenter;

import com.manager.account.BaseAccountManager;
import com.manager.account.XMAccountManager;
import com.xm.activity.base.XMBasePresenter;
import com.xm.activity.main.devlist.contract.XMDeviceListContract;

import java.util.List;

public class DeviceListPresenter extends XMBasePresenter<XMAccountManager>implements XMDeviceListContract.IXMDeviceListPresenter{

    private XMDeviceListContract.IXMDeviceListView view;

    public DeviceListPresenter(XMDeviceListContract.IXMDeviceListView view){
        this.view = view;
    }

    @Override
    public List<String> getDevList() {
        return manager.getDevList();
    }

    @Override
    public void updateDevState() {
        // The list passed is the one the manager holds at call time.
        manager.updateAllDevStateFromServer(manager.getDevList(), new BaseAccountManager.OnDevStateListener() {
            @Override
            public void onUpdateDevState(String devId) {

            }

            @Override
            public void onUpdateCompleted() {
                // Only signals completion; no device data goes back with it.
                view.onUpdateDevStateResult();
            }
        });
    }

    @Override
    protected XMAccountManager getManager() {
        return XMAccountManager.getInstance();
    }
}
