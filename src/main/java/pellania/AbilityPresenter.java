/*
 * Fetches the device's SystemFunction config, parses it into a SystemFunctionBean and flattens
 * every public field of each ability group into an AbilityItem holding the group class name, field
 * name and Boolean value. The list is sorted by name and the view is told to refresh, then reads
 * items back by position through getAbilityCount and getAbilityEnable. setDevId must be called
 * before updatePellaNia because it supplies configManager. A -11301 failure opens a password
 * dialog whose retry repeats the request; any other error shows a failure message carrying the
 * code.
 */
package pellania;

import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.SystemFunctionBean;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.manager.db.DevDataCenter;
import com.manager.db.XMDevInfo;
import com.manager.device.DeviceManager;
import com.manager.device.config.DevConfigInfo;
import com.manager.device.config.DevConfigManager;
import com.manager.device.config.PwdErrorManager;
import com.xm.activity.base.XMBasePresenter;
import com.xm.activity.device.devset.ability.contract.XMPellaNiaContract;
import com.xm.ui.dialog.XMPromptDlg;

import ability.AbilityItem;

import demo.xm.com.libxmfunsdk.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AbilityPresenter extends XMBasePresenter<DeviceManager> implements
        XMPellaNiaContract.IXMPellaNiaPresenter {

    /**
     * The same list instance is cleared and refilled on each successful load, so position-based
     * readers see the new contents.
     */
    private List<AbilityItem> abilities;
    private XMPellaNiaContract.IXMPellaNiaView view;
    private SystemFunctionBean systemFunction;
    private DevConfigManager configManager;

    public AbilityPresenter(XMPellaNiaContract.IXMPellaNiaView view) {
        this.view = view;
        abilities = new ArrayList<>();
    }

    @Override
    public int getAbilityCount() {
        return abilities == null ? 0 : abilities.size();
    }

    @Override
    public AbilityItem getAbilityEnable(int pos) {
        // Returns null when pos is at or past the end of the list.
        if (abilities == null || pos >= abilities.size()) {
            return null;
        }

        AbilityItem value = abilities.get(pos);

        return value;
    }

    @Override
    protected DeviceManager getManager() {
        return DeviceManager.getInstance();
    }

    @Override
    public void setDevId(String devId) {
        super.setDevId(devId);
        // Must run before updatePellaNia, which uses configManager without a null check.
        configManager = manager.getDevConfigManager(devId);
    }

    @Override
    public void updatePellaNia() {
        // The request is asynchronous; the list only changes inside this callback.
        DevConfigInfo configInfo = DevConfigInfo.create(new DeviceManager.OnDevManagerListener() {
            @Override
            public void onSuccess(String devId, int msgId, Object obj) {
                String config = (String) obj;
                if (!StringUtils.isStringNULL(config)) {
                    HandleConfigData<SystemFunctionBean> configData = new HandleConfigData<>();
                    // If the config is empty or fails to parse, the list keeps its previous
                    // contents and the view is not notified.
                    if (configData.getDataObj(config, SystemFunctionBean.class)) {
                        systemFunction = configData.getObj();
                        abilities.clear();
                        // Declared fields include non-public ones; a field that cannot be read
                        // raises IllegalAccessException, which is printed and skipped while other
                        // groups still load.
                        Field[] fields = systemFunction.getClass().getDeclaredFields();

                        // Every public boolean field of each ability group becomes one item
                        for (Field field : fields) {

                            try {
                                Object item = field.get(systemFunction);
                                if (item == null) {
                                    continue;
                                }

                                System.out.println("name:" + item.getClass().getSimpleName());
                                // getFields returns public fields, inherited ones included, and
                                // each of them must hold a Boolean or the cast below fails.
                                Field[] fieldItem = item.getClass().getFields();

                                for (Field subField : fieldItem) {
                                    Object enable = subField.get(item);
                                    AbilityItem abilityItem = new AbilityItem();
                                    abilityItem.setGroup(item.getClass().getSimpleName());
                                    abilityItem.setName(subField.getName());
                                    abilityItem.setEnabled((Boolean) enable);
                                    // Items are appended to the list cleared above, so calling
                                    // updatePellaNia again does not add duplicates.
                                    abilities.add(abilityItem);
                                }
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                        // Sorting uses the field name only, so items from different groups
                        // interleave; the sort is stable, so equal names keep their field order.
                        Collections.sort(abilities, new Comparator<AbilityItem>() {
                            @Override
                            public int compare(AbilityItem o1, AbilityItem o2) {
                                return o1.getName().compareTo(o2.getName());
                            }
                        });
                        // The view is only ever called with true here; failures go through
                        // onFailed instead.
                        view.onUpdatePellaNiaResult(true);
                    }
                }
            }

            @Override
            public void onFailed(String devId, int msgId, String jsonName, int error) {
                // The password dialog is shown only when both the device record and its SDB info
                // exist; otherwise the failure is silent.
                if (error == -11301) {
                    XMDevInfo devInfo = DevDataCenter.getInstance().getDevInfo(getDevId());
                    if (devInfo != null) {
                        SDBDeviceInfo sdbDeviceInfo = devInfo.getSdbDevInfo();
                        if (sdbDeviceInfo != null) {
                            XMPromptDlg.onShowPasswordErrorDialog(view.getActivity(), sdbDeviceInfo, msgId, new PwdErrorManager.OnRepeatSendMsgListener() {
                                @Override
                                public void onSendMsg(int msgId) {
                                    updatePellaNia();
                                }
                            });
                        }
                    }
                } else {
                    // For example, error -100 shows the operation-failed text followed by ":-100".
                    String title = view.getActivity().getString(R.string.libfunsdk_operation_failed) + ":" + error;
                    XMPromptDlg.onShow(view.getActivity(), title, null);
                }
            }
        });
        configInfo.setJsonName("SystemFunction");
        configInfo.setChnId(-1);
        // configManager must come from setDevId; the result arrives through the callback built
        // above.
        configManager.getDevConfig(configInfo);
    }
}
