/*
 * Holds the server's endpoint paths as constants, with one changeable base address. Every path
 * starts with a slash and is grouped by prefix: /device, /lock and /user for devices, locks and
 * the user, /gateway for gateway sub-devices, and /ifttt for scenes, their devices and districts.
 */
package app.net.callback;

/**
 * Cloud endpoints. Each is a path under BASE_URL, the server setting, which NetManager prepends.
 */
public class ApiConstants {
    public static String BASE_URL = "https://smart.example";

    public static final String APP_VALIDATE_URL = "/app/validate";
    public static final String ACTIVATE_BIND_URL = "/device/activateAndBind";
    public static final String TOKEN_URL = "/device/bindByToken";
    public static final String JAVS_STATUS_URL = "/device/javsStatus";
    public static final String DEVICE_LIST_URL = "/device/list";
    public static final String DEVICE_DETAIL_URL = "/device/detail";
    public static final String URL_GET_DEVICE_BY_FEED_ID = "/device/byFeedId";
    public static final String CONTROL_DEVICE_URL = "/device/control";
    public static final String SNAPSHOT_URL = "/device/snapshot";
    public static final String EDIT_DEVICE_NAME_URL = "/device/editName";
    public static final String UNBIND_DEVICE_URL = "/device/unbind";
    /**
     * SUB_DEVICES_URL lives under /device, while SUB_DEVICES below is /gateway/subDevices; the
     * names are close but the paths differ.
     */
    public static final String SUB_DEVICES_URL = "/device/subDevices";
    public static final String DEVICE_TIME_TASK_URL = "/device/timeTasks";
    public static final String URL_GET_DEVICE_HISTORY_DATA = "/device/history";
    public static final String URL_CLEAN_DEVICE_HISTORY_DATA = "/device/history/clean";
    public static final String URL_GET_WIFI_HISTORY = "/device/wifiHistory";
    public static final String URL_GET_IFTTT_INFO_BY_DEVICE_INFO = "/ifttt/byDevice";
    /**
     * The lock paths share /lock; deleting and clearing use their own sub-paths, such as
     * /lock/records/delete beside /lock/records.
     */
    public static final String URL_GET_KEY_USERS = "/lock/keyUsers";
    public static final String URL_WRITE_ALIAS_OF_KEY = "/lock/keyAlias";
    public static final String URL_UNBIND_KEYS = "/lock/unbindKeys";
    public static final String URL_GET_SMART_LOCK_RECORDS = "/lock/records";
    public static final String URL_DELETE_SMART_LOCK_RECORDS = "/lock/records/delete";
    public static final String URL_CLEAR_KEYS_HISTORY = "/lock/keys/clearHistory";
    public static final String URL_GET_USER_ID = "/user/id";

    /**
     * These three share the /gateway prefix; do not confuse SUB_DEVICES with SUB_DEVICES_URL
     * above.
     */
    public static final String PRODUCT_MANUAL = "/gateway/productManual";
    public static final String SUB_DEVICES = "/gateway/subDevices";
    public static final String GATEWAY_ACTIVE_URL = "/gateway/activeSubDevices";

    /**
     * Scene paths share /ifttt/scene, while ALL_IFTTT_DEVICES and the two district paths sit
     * directly under /ifttt, as does URL_GET_IFTTT_INFO_BY_DEVICE_INFO above.
     */
    public static final String CREATE_OR_MODIFY_SCENE = "/ifttt/scene/save";
    public static final String DELETE_SCENE = "/ifttt/scene/delete";
    public static final String SCENE_LIST = "/ifttt/scene/list";
    public static final String EXECUTE_SCENE = "/ifttt/scene/execute";
    public static final String STOP_SCENE = "/ifttt/scene/stop";
    public static final String SCENE_EXECUTING_STATUS = "/ifttt/scene/status";
    public static final String CHECK_SCENE_NAME_EXIST = "/ifttt/scene/nameExists";
    public static final String ENABLE_LOGIC_SCENE = "/ifttt/scene/enable";
    public static final String DISABLE_LOGIC_SCENE = "/ifttt/scene/disable";
    public static final String SCENE_EXECUTE_RECORDS = "/ifttt/scene/records";
    public static final String SCENE_EXECUTE_RECORD_DETAILS = "/ifttt/scene/recordDetails";
    /**
     * ALL_IFTTT_DEVICES (/ifttt/devices) and IFTTT_DEVICES (/ifttt/scene/devices) are different
     * paths despite the similar names.
     */
    public static final String ALL_IFTTT_DEVICES = "/ifttt/devices";
    public static final String IFTTT_DEVICES = "/ifttt/scene/devices";
    public static final String ALL_CITY_DISTRICT_CODES = "/ifttt/districts";
    public static final String DISTRICT_CODE_BY_LOCATION = "/ifttt/districtByLocation";
}
