/*
 * Exercises the XM SDK's managers under Robolectric by calling their public methods, then
 * advancing the paused main looper with idle so that posted answers reach the listeners. Each test
 * gathers callback values into a list and asserts on its string form. Device ids such as xm0001
 * and xm0003 select the records a test expects. The FunSDK.data() object is shared across tests,
 * so a test that changes an entry under devices/<id> (cloud deletions, a saved config) removes
 * that entry at the end. Times are built with Calendar, whose set keeps the current milliseconds,
 * so stored start times are compared in whole seconds.
 */
package com.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.basic.G;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.Mps.SQueryDevHistoryParams;
import com.lib.sdk.bean.CountryFlagBean;
import com.lib.sdk.bean.iot.IOTGateWayScene;
import com.manager.account.countrycode.presenter.CountryCodeManager;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.manager.db.DownloadInfo;
import com.manager.db.SearchFileInfo;
import com.manager.device.media.file.FileManager;
import com.manager.device.DeviceManager;
import com.manager.device.config.DevConfigInfo;
import com.manager.device.config.DevConfigManager;
import com.manager.device.config.DevReportManager;
import com.manager.device.config.SerialPortsInfo;
import com.manager.device.config.mqtt.DevStateNotifyMqttManager;
import com.manager.device.idr.IDRManagerCallBack;
import com.manager.device.idr.IDRWake;
import com.manager.device.media.MediaManager;
import com.manager.device.media.attribute.PlayerAttribute;
import com.manager.device.media.calendar.MediaFileCalendarManager;
import com.manager.device.media.download.DownloadManager;
import com.manager.device.media.monitor.MonitorManager;
import com.manager.device.media.attribute.RecordPlayerAttribute;
import com.manager.device.media.playback.LocalRecordManager;
import com.manager.device.media.playback.RecordManager;
import com.manager.mqtt.XMMqttManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/** The XM SDK's managers that nothing in the app reaches, through their public calls. */
@RunWith(RobolectricTestRunner.class)
public class XMSdkManagersTest {
    /**
     * Robolectric's application, used as the Context for managers, views and the external files
     * directories.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The main looper is paused under Robolectric, so nothing posted to it runs until its clock
     * moves; idleFor advances that clock by ms and runs every task that falls due, including
     * delayed ones.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void statePushReportsSleepAndWakeOfASubscribedDevice() {
        // The listener only records the sleep-state callback, writing each as sn=value in the
        // order the pushes arrive.
        DevStateNotifyMqttManager notify = DevStateNotifyMqttManager.getInstance(app);
        List<String> states = new ArrayList<>();
        notify.addNotifyListener(new DevStateNotifyMqttManager.OnDevStateNotifyListener() {
            @Override
            public void onDevSleepState(String sn, Object value, JSONObject data) {
                states.add(sn + "=" + value);
            }
        });
        // The MQTT connection is opened and given time before subscribing, and the subscription is
        // given time before the wake, so the push for the wake has a subscribed channel to arrive
        // on.
        XMMqttManager.getInstance(app).connectMqtt();
        idle(100);
        assertTrue(notify.subscribeDevIdsByMqtt(Collections.singletonList("xm0003")));
        idle(100);
        // The wake callbacks are left empty on purpose: the test reads the device's states only
        // through the notify listener, expecting the sleeping state first and the wake after it.
        new IDRWake("xm0003").wakeUp(new IDRManagerCallBack() {
            public void onError(android.os.Message msg, MsgContent ex) {}
            public void onFail(int msgId) {}
            public void onStartWakeUp() {}
            public void onSuccess(Object o) {}
        });
        idle(500);
        assertEquals("[xm0003=DeepSleep, xm0003=WakeUp]", states.toString());
    }

    @Test
    public void aRecordOfTheLiveViewPlaysBackLocallyToItsEnd() {
        // The live player has to be playing before startRecord is called, which is why the looper
        // idles a full second first; startRecord gets a directory, and stopRecord returns the path
        // of the file it wrote.
        MonitorManager live = DeviceManager.getInstance().createMonitorPlayer(new FrameLayout(app), "xm0001");
        live.startMonitor();
        idle(1000);
        assertTrue(live.startRecord(app.getExternalFilesDir("rec").getPath()));
        idle(3000);
        String file = live.stopRecord();
        // Live play is stopped before the local player opens the recorded file.
        live.stopPlay();
        LocalRecordManager local = new LocalRecordManager(new FrameLayout(app), new PlayerAttribute());
        List<Integer> states = new ArrayList<>();
        local.setOnMediaManagerListener(new MediaManager.OnMediaManagerListener() {
            public void onFailed(PlayerAttribute a, int msgId, int errorId) {}
            public void onMediaPlayState(PlayerAttribute a, int state) {
                states.add(state);
            }
            public void onPlayStateClick(View v) {}
            public void onShowRateAndTime(PlayerAttribute a, boolean isFish, String rate, long time) {}
            public void onVideoBufferEnd(PlayerAttribute a, MsgContent msgContent) {}
        });
        // Five seconds of looper time lets the few-second recording play through; the expected
        // list is the full sequence of play-state codes, ending where the file runs out.
        local.start(file);
        idle(5000);
        assertEquals("[4, 2, 0, 4]", states.toString());
    }

    @Test
    public void countryCodesComeFromTheAccountServerWithTheDefaultOne() {
        List<String> got = new ArrayList<>();
        // The callback takes the list and the default entry; the test folds both into one string
        // of list size, default country number and remark.
        CountryCodeManager.getInstance().getSupportAeraCodeList((List<CountryFlagBean> list, CountryFlagBean def) ->
                got.add(list.size() + " " + def.getCountryNum() + " " + def.getCountryRemark()));
        idle(100);
        assertEquals("[3 +86 China]", got.toString());
    }

    @Test
    public void aCloudRecordDownloadsToAFileAndAnEmptyRangeFails() throws Exception {
        List<Integer> states = new ArrayList<>();
        // The listener records only the state of each progress report, so the list shows the
        // sequence of states for one download.
        DownloadManager downloads = DownloadManager.getInstance(info -> states.add(info.getDownloadState()));
        File file = new File(app.getExternalFilesDir("video"), "xm0001.mp4");
        // download(8, file) asks for one hour starting at 08:00 for xm0001; a finished download
        // gives three states and a file whose content names the device.
        downloads.addDownload(download(8, file));
        downloads.startDownload();
        idle(100);
        assertEquals("[1, 2, 6]", states.toString());
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("\"devId\":\"xm0001\""));
        states.clear();
        File none = new File(app.getExternalFilesDir("video"), "none.mp4");
        // The 12:00 range has no cloud record, so the listener gets only the final state, and the
        // target file is never created.
        downloads.addDownload(download(12, none));
        downloads.startDownload();
        idle(100);
        assertEquals("[6]", states.toString());
        assertTrue(!none.exists());
    }

    @Test
    public void aDeviceRecordDownloadsByItsFileRecordAndByTime() throws Exception {
        List<Integer> states = new ArrayList<>();
        DownloadManager downloads = DownloadManager.getInstance(info -> states.add(info.getDownloadState()));
        File byFile = new File(app.getExternalFilesDir("video"), "byfile.h264");
        // download() sets type 1 and a range; here the first download is switched to type 0 with
        // an H264 record covering the same hour, and the second to type 2 with the record info
        // built from a search range.
        DownloadInfo<Object> fileInfo = download(20, byFile);
        H264_DVR_FILE_DATA record = new H264_DVR_FILE_DATA();
        record.st_3_beginTime.setTime(fileInfo.getStartTime());
        record.st_4_endTime.setTime(fileInfo.getEndTime());
        fileInfo.setDownloadType(0);
        fileInfo.setObj(record);
        File byTime = new File(app.getExternalFilesDir("video"), "bytime.h264");
        DownloadInfo<Object> timeInfo = download(8, byTime);
        SearchFileInfo range = new SearchFileInfo();
        range.setStartTime(timeInfo.getStartTime());
        range.setEndTime(timeInfo.getEndTime());
        timeInfo.setDownloadType(2);
        timeInfo.setObj(range.getRecordFileInfo());
        // The two downloads run one after the other, each fully idled, so their states appear as
        // two runs of the same three codes.
        for (DownloadInfo<Object> info : List.of(fileInfo, timeInfo)) {
            downloads.addDownload(info);
            downloads.startDownload();
            idle(100);
        }
        assertEquals("[1, 2, 6, 1, 2, 6]", states.toString());
        // The written file holds JSON whose start field is in milliseconds; both sides are divided
        // by 1000 because Calendar.set leaves the current milliseconds in the start time, which
        // the stored value need not keep.
        assertEquals(fileInfo.getStartTime().getTimeInMillis() / 1000, JSON.parseObject(new String(Files.readAllBytes(byFile.toPath()))).getLongValue("start") / 1000);
        assertEquals(timeInfo.getStartTime().getTimeInMillis() / 1000, JSON.parseObject(new String(Files.readAllBytes(byTime.toPath()))).getLongValue("start") / 1000);
    }

    /**
     * Builds a type-1 download for xm0001 covering exactly one hour from hour:00:00 on a fixed
     * day; for example, hour 20 gives 20:00 to 21:00. The caller may change the type and object
     * afterwards.
     */
    private static DownloadInfo download(int hour, File file) {
        DownloadInfo info = new DownloadInfo();
        info.setDownloadType(1);
        info.setDevId("xm0001");
        Calendar start = Calendar.getInstance();
        start.set(2026, Calendar.DECEMBER, 14, hour, 0, 0);
        // The end is cloned from the start and moved one hour, so both share the same day and
        // milliseconds.
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.HOUR_OF_DAY, 1);
        info.setStartTime(start);
        info.setEndTime(end);
        info.setSaveFileName(file.getPath());
        return info;
    }

    @Test
    public void aRecordSearchFlagsTheDaysRecordedSlots() {
        // The last argument is passed through as given; the listener keeps every search result in
        // order, so index 0 is the recorded day and index 1 the following day.
        RecordManager records = DeviceManager.getInstance().createRecordPlayer(new FrameLayout(app), "xm0001", 1);
        List<Object> results = new ArrayList<>();
        records.setOnMediaManagerListener(new MediaManager.OnRecordManagerListener() {
            public void deleteVideoResult(String name, boolean success, int msg) {}
            public void searchResult(PlayerAttribute a, Object result) {
                results.add(result);
            }
            public void onFailed(PlayerAttribute a, int msgId, int errorId) {}
            public void onMediaPlayState(PlayerAttribute a, int state) {}
            public void onPlayStateClick(View v) {}
            public void onShowRateAndTime(PlayerAttribute a, boolean isFish, String rate, long time) {}
            public void onVideoBufferEnd(PlayerAttribute a, MsgContent msgContent) {}
        });
        Calendar day = Calendar.getInstance();
        // Only the date is set here; the time of day stays at the current time, which a day search
        // does not use.
        day.set(2026, Calendar.DECEMBER, 14);
        records.searchFileByTime(day);
        idle(100);
        // The result for a day with records is a grid of chars whose nibbles flag recorded
        // 5-minute slots.
        char[][] slots = (char[][]) results.get(0);
        // 08:00-09:30 is 5-minute slots 96 to 113: bytes 48 to 56, both nibbles
        assertEquals(0x11, slots[9][3]);
        assertEquals(0, slots[9][2]);
        // The day after has no records, so its search result is expected to be null rather than an
        // empty grid.
        day.add(Calendar.DAY_OF_MONTH, 1);
        records.searchFileByTime(day);
        idle(100);
        assertEquals(null, results.get(1));
    }

    @Test
    public void aFileSearchListsTheDaysRecordsOnTheDeviceAndInTheCloudLessThoseDeletedFromTheCloud() {
        List<String> names = new ArrayList<>();
        List<String> fileNames = new ArrayList<>();
        FileManager<H264_DVR_FILE_DATA> files = new FileManager<>(new FileManager.OnFileSearchListener<H264_DVR_FILE_DATA>() {
            public void onSearchResult(List<H264_DVR_FILE_DATA> list) {
                for (H264_DVR_FILE_DATA file : list) {
                    names.add(file.st_3_beginTime.st_3_hour + ":" + file.st_3_beginTime.st_4_minute + "-"
                            + file.st_4_endTime.st_3_hour + ":" + file.st_4_endTime.st_4_minute);
                    // fileNames keeps the names from every search, so index 2 is the first cloud
                    // result, the 08:00 to 09:30 record.
                    fileNames.add(G.ToString(file.st_2_sFileName));
                }
            }
            public void onDeleteResult(String name, boolean success, int error) {
                names.add("deleted " + success + " " + error);
            }
        });
        SearchFileInfo day = new SearchFileInfo();
        Calendar start = Calendar.getInstance();
        // The range spans one day from 00:00:00 to 23:00 on the same date; the end keeps the
        // start's minutes and seconds.
        start.set(2026, Calendar.DECEMBER, 14, 0, 0, 0);
        Calendar end = (Calendar) start.clone();
        end.set(Calendar.HOUR_OF_DAY, 23);
        day.setStartTime(start);
        day.setEndTime(end);
        assertTrue(files.searchRecordByFile("xm0001", day));
        idle(100);
        assertTrue(files.searchRecordByCloud("xm0001", day));
        idle(100);
        // Passing a second file name alongside the cloud record makes the delete fail with the
        // error code in the expected list; the single-name delete after it succeeds.
        files.deleteRecordByCloud("xm0001", fileNames.get(2), "xm0001_0.h264");
        idle(100);
        files.deleteRecordByCloud("xm0001", fileNames.get(2));
        idle(100);
        assertTrue(files.searchRecordByCloud("xm0001", day));
        idle(100);
        assertTrue(files.searchRecordByFile("xm0001", day));
        idle(100);
        assertEquals("[8:0-9:30, 20:0-20:45, 8:0-9:30, 20:0-20:45, deleted false -11502, deleted true 0, 20:0-20:45, "
                + "8:0-9:30, 20:0-20:45]", names.toString());
        // The cloud deletion is kept in the shared data under cloudDeleted; removing it restores
        // the cloud records for later tests.
        FunSDK.data().getJSONObject("devices").getJSONObject("xm0001").remove("cloudDeleted");
    }

    @Test
    public void theStateHistoryOfDevicesHoldsTheirStatesInTheRangeAsked() {
        SQueryDevHistoryParams day = new SQueryDevHistoryParams();
        // ToTimeType takes year, month, day, hour, minute and second; the month number shows up
        // unchanged in the expected history times, unlike Calendar's zero-based months.
        day.st_0_nStartTime = FunSDK.ToTimeType(new int[]{2026, 11, 20, 0, 0, 0});
        day.st_1_nEndTime = FunSDK.ToTimeType(new int[]{2026, 11, 20, 23, 59, 59});
        List<Object> got = new ArrayList<>();
        // Both devices are queried in one call, and one success delivers a JSON array with an
        // entry per device: xm0003 with its two state changes, and xm0099 offline with an empty
        // history.
        assertTrue(DeviceManager.getInstance().queryDevsStatusHistoryRecord(day, new DeviceManager.OnDevManagerListener<Object>() {
            public void onSuccess(String devId, int msgId, Object data) {
                got.add(data);
            }
            public void onFailed(String devId, int msgId, String jsonName, int errorId) {
                got.add(errorId);
            }
        }, "xm0003", "xm0099"));
        idle(100);
        assertEquals("[{\"sn\":\"xm0003\",\"online\":true,\"history\":[{\"time\":\"2026-11-20 07:58:10\",\"state\":\"WakeUp\"},"
                + "{\"time\":\"2026-11-20 08:01:40\",\"state\":\"DeepSleep\"}]},{\"sn\":\"xm0099\",\"online\":false,\"history\":[]}]", got.get(0));
    }

    @Test
    public void theCalendarMarksTheDaysWithRecordsOnTheDeviceAndInTheCloud() {
        List<String> days = new ArrayList<>();
        MediaFileCalendarManager calendar = new MediaFileCalendarManager(new MediaFileCalendarManager.OnMediaFileCalendarListener() {
            public void onFailed(int msgId, int error) {
                days.add("failed " + error);
            }
            public void onHaveFileData(HashMap<Object, Boolean> recordMap, int seq) {
                // The day keys are copied into a TreeMap so they print in sorted order, whatever
                // order the HashMap holds them in.
                days.add(new TreeMap<>(recordMap).keySet().toString());
            }
        });
        Calendar december = Calendar.getInstance();
        december.set(2026, Calendar.DECEMBER, 14);
        calendar.init("xm0001", december, "h264");
        // The two searches differ only in their second argument; the test expects both to mark the
        // same single day.
        calendar.searchFile(december, 0, 0);
        idle(100);
        calendar.searchFile(december, 1, 0);
        idle(100);
        assertEquals("[[2026-12-14], [2026-12-14]]", days.toString());
    }

    @Test
    public void aFirmwareCheckFindsTheNewVersionAndTheUpgradeRunsIt() {
        List<String> got = new ArrayList<>();
        DeviceManager.OnDevUpgradeListener listener = new DeviceManager.OnDevUpgradeListener() {
            public void onCheckUpgradeResult(int result, String version, int size) {
                got.add("check " + result + " " + version);
            }
            public void onUpgradeProgress(int step, int state, int progress, String path) {
                got.add("step " + step + " " + progress);
            }
        };
        // The first check finds a newer version, the upgrade reports its steps at full progress,
        // and a second check then finds nothing newer, reporting result 0 and a null version.
        DeviceManager.getInstance().checkDevUpgrade("xm0003", listener);
        idle(100);
        DeviceManager.getInstance().startDevUpgrade("xm0003", 0, listener);
        idle(100);
        DeviceManager.getInstance().checkDevUpgrade("xm0003", listener);
        idle(100);
        assertEquals("[check 1 V5.10.R03, step 0 100, step 4 100, check 0 null]", got.toString());
    }

    @Test
    public void aDevicesReportsReachTheReportListener() {
        List<String> reports = new ArrayList<>();
        // The listener gets device id, report type and value; the first start is expected to
        // deliver one temperature report within 300 ms.
        DevReportManager report = new DevReportManager(null, 1, (devId, type, data) -> reports.add(devId + " " + type + " " + data));
        report.startReceive("xm0001");
        idle(300);
        assertEquals("[xm0001 Temperature 21.5]", reports.toString());
        report.stopReceive("xm0001"); // a screen's pause and resume
        report.startReceive("xm0001");
        idle(300);
        // After a stop and a start, the same report arrives again and is appended, so the list
        // holds it twice.
        assertEquals("[xm0001 Temperature 21.5, xm0001 Temperature 21.5]", reports.toString());
    }

    @Test
    public void aSecondSetOfAConfigBeforeTheFirstIsAnsweredIsSentAndAnswered() {
        List<String> got = new ArrayList<>();
        DevConfigManager config = DeviceManager.getInstance().getDevConfigManager("xm0001");
        // Both sets for the same config name are issued before the looper runs, so the second is
        // sent while the first has had no answer.
        for (String name : new String[]{"Hall", "Porch"}) {
            DevConfigInfo set = DevConfigInfo.create(new DeviceManager.OnDevManagerListener<Object>() {
                public void onSuccess(String devId, int msgId, Object data) {
                    got.add(name);
                }
                public void onFailed(String devId, int msgId, String jsonName, int errorId) {
                    got.add("failed " + errorId);
                }
            });
            set.setJsonName("General.Location");
            set.setJsonData("{\"Name\":\"General.Location\",\"General.Location\":{\"Room\":\"" + name + "\"}}");
            config.setDevConfig(set);
        }
        idle(100);
        // The saved config is read back from the shared data and must hold the second value; it is
        // then removed so later tests start without it.
        JSONObject configs = FunSDK.data().getJSONObject("devices").getJSONObject("xm0001").getJSONObject("config");
        assertEquals("Porch", configs.getJSONObject("General.Location").getString("Room"));
        configs.remove("General.Location");
        // Only the second set's listener is expected to report success.
        assertEquals("[Porch]", got.toString());
    }

    @Test
    public void aGatewaySceneWithItsEventHandlersPassesAsASerializableExtra() throws Exception {
        IOTGateWayScene scene = JSON.parseObject("{\"DevID\":\"gw01\",\"IOTEventHandler\":"
                + "[{\"Action\":\"TurnOn\",\"DevID\":\"lamp01\"}]}", IOTGateWayScene.class);
        // Writing the Intent to a Parcel and reading it back forces the scene and its event
        // handler list through Java serialization, so the extra read back is a rebuilt object, not
        // the instance that was put in.
        Intent intent = new Intent().putExtra("scene", scene);
        android.os.Parcel parcel = android.os.Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The read position is reset to the start before the Intent is recreated from the Parcel.
        parcel.setDataPosition(0);
        IOTGateWayScene passed = (IOTGateWayScene) Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("scene");
        assertEquals("lamp01", passed.getIotEventHandlers().get(0).getDevID());
    }

    @Test
    public void aRepeatedSystemInfoReadAndARepeatedSerialWriteAreEachAnswered() {
        List<String> got = new ArrayList<>();
        DeviceManager.OnDevManagerListener<Object> listener = new DeviceManager.OnDevManagerListener<Object>() {
            public void onSuccess(String devId, int msgId, Object data) {
                // Serial-port answers arrive as byte[] and are turned back into text; other
                // answers are recorded by class name.
                got.add(data instanceof byte[] ? new String((byte[]) data) : data.getClass().getSimpleName());
            }
            public void onFailed(String devId, int msgId, String jsonName, int errorId) {
                got.add("failed " + errorId);
            }
        };
        DevConfigInfo write = DevConfigInfo.create(listener);
        SerialPortsInfo port = new SerialPortsInfo();
        port.setSerialPortsData("AT".getBytes());
        write.setSerialPortsInfo(port);
        DevConfigManager config = DeviceManager.getInstance().getDevConfigManager("xm0001");
        // Each round runs a SystemInfo read and a serial write, each idled, and both rounds must
        // produce the same two answers in the same order.
        for (int i = 0; i < 2; i++) {
            DeviceManager.getInstance().getConfigFromDev("xm0001", listener, "SystemInfo");
            idle(100);
            config.setSerialPortsData(write);
            idle(100);
        }
        assertEquals("[SystemInfoBean, AT, SystemInfoBean, AT]", got.toString());
    }

    @Test
    public void reportsComeAgainAfterTheDevicesConnectionDrops() throws Exception {
        List<String> reports = new ArrayList<>();
        DevReportManager report = new DevReportManager(null, 1, (devId, type, data) -> reports.add(type + " " + data));
        report.startReceive("xm0001");
        idle(300);
        MsgContent dropped = new MsgContent();
        dropped.str = "xm0001";
        // OnFunSDKResult is given a message with id 5136 carrying the device id in str, the event
        // this test treats as a dropped connection.
        report.OnFunSDKResult(android.os.Message.obtain(null, 5136), dropped);
        // Thread.sleep lets wall-clock time pass, which idling the looper does not; the idle after
        // it runs whatever that time caused to be posted to the main looper.
        Thread.sleep(1500);
        idle(300);
        // The manager is released before the assertion, so no further report can be added while
        // the list is checked.
        report.release();
        assertEquals("[Temperature 21.5, Temperature 21.5]", reports.toString());
    }
}
