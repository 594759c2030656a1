/*
 * Drives the SDK's entry points against the local cloud started by CloudTestBase and checks both
 * the SDK's state and what the cloud recorded. Each test calls an SDK method with a callback, then
 * waits through await or Reply.result() before asserting, because replies come back on other
 * threads or through the main looper. Init identity values are recomputed here from the app key,
 * package name and certificate rather than read back from the cloud. Binding, scene and district
 * tests read JSON replies and compare them with the cloud's own maps (devices, districts).
 */
package com.jd.smartcloudmobilesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.wifi.HashUtils;

import com.jd.smartcloudmobilesdk.activate.ActivateManager;
import com.jd.smartcloudmobilesdk.activate.BindCallback;
import com.jd.smartcloudmobilesdk.activate.BindResult;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;
import com.jd.smartcloudmobilesdk.ifttt.IFTTTManager;
import com.jd.smartcloudmobilesdk.init.AppManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudSdkTest extends CloudTestBase {

    @Test
    public void initKeepsTheKeyAndTheCloudRefusesValidation() throws Exception {
        AppManager manager = AppManager.getInstance();
        assertEquals("app-key-1", manager.getAppKey());
        // The auth identity is the uppercased hash of package name, id, app key and id joined in
        // that order, so for id "id" the hashed text is the package name followed by
        // "idapp-key-1id".
        assertEquals(HashUtils.hash(manager.getPackageName() + "id" + "app-key-1" + "id").toUpperCase(), manager.getAuthIdentity("id"));
        assertFalse(manager.getDeviceUUID().isEmpty());
        // The signature is the SHA-1 of the certificate installed by CloudTestBase, printed as 40
        // uppercase hex digits; BigInteger(1, …) keeps the digest positive and %040X zero-pads it,
        // so a digest starting with a zero byte still yields 40 characters.
        assertEquals(String.format("%040X", new BigInteger(1, MessageDigest.getInstance("SHA1").digest(certificate))), manager.getAppSignature());
        // Waiting only proves the request reached the cloud; the sleep and the extra idle give the
        // reply time to arrive and be handled on the main looper, so isValidated is not read
        // before the answer is processed.
        await(() -> cloud.paths.contains("/app/validate"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isValidated());
    }

    @Test
    public void activateBindsEachDeviceOnceAndReportsARebind() throws Exception {
        WiFiScanDevice device = new WiFiScanDevice();
        device.setMac("AA11BB22CC33");
        device.setProductuuid("P0A1B2");
        BindResult[] results = new BindResult[2];
        String[] refused = new String[1];
        BindCallback callback = new BindCallback() {
            public void onSuccess(WiFiScanDevice scanDevice, BindResult result) {
                // The first success fills slot 0 and every later one goes to slot 1, so the two
                // awaits below can tell the first bind from the second.
                results[results[0] == null ? 0 : 1] = result;
            }

            public void onFailure(WiFiScanDevice scanDevice, String msg) {
                refused[0] = msg;
            }

            public void onError(WiFiScanDevice scanDevice, String msg) {
            }
        };
        ActivateManager manager = new ActivateManager();
        manager.activateBindDevice(device, callback);
        await(() -> results[0] != null);
        // Binds the same device object again, which the cloud answers with bindStatus 2 instead of
        // 1 while keeping a single device entry.
        manager.activateBindDevice(device, callback);
        await(() -> results[1] != null);
        assertEquals(1, results[0].bindStatus);
        assertEquals(2, results[1].bindStatus);
        // A successful bind writes the cloud's feed id back onto the WiFiScanDevice.
        assertEquals(results[0].feedId, device.getFeedid());
        assertTrue(cloud.devices.containsKey(results[0].feedId));
        Reply javs = new Reply();
        ActivateManager.checkJAVSStatus("p-P0A1B2", results[0].feedId, javs);
        assertEquals("1", javs.result().getJSONObject("result").getString("status"));

        WiFiScanDevice blank = new WiFiScanDevice();
        blank.setMac("");
        // An empty MAC is refused through onFailure with "empty mac" and nothing is added, so the
        // cloud still holds exactly one device.
        manager.activateBindDevice(blank, callback);
        await(() -> refused[0] != null);
        assertEquals("empty mac", refused[0]);
        assertEquals(1, cloud.devices.size());
    }

    @Test
    public void sceneIsCreatedListedAndExecuted() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("name", "evening");
        // addDevice returns the cloud's JSON for the new device, whose feed_id becomes the scene's
        // single action target.
        String lamp = cloud.addDevice("AA11BB22CC44", "LAMP01", "lamp").getString("feed_id");
        params.put("actions", Collections.singletonList(Collections.singletonMap("feed_id", lamp)));
        Reply created = new Reply();
        // result() waits for onFinish and then parses only the success text, so every reply in
        // this test, errors included, is read from the body.
        IFTTTManager.createOrModifyScene(params, created);
        String sceneId = created.result().getJSONObject("result").getString("scene_id");

        Reply list = new Reply();
        IFTTTManager.getSceneList(list);
        JSONArray scenes = list.result().getJSONArray("result");
        assertEquals("evening", scenes.getJSONObject(0).getString("name"));
        assertEquals("3.0.0", scenes.getJSONObject(0).getString("version"));

        Map<String, Object> run = new HashMap<>();
        run.put("scene_id", sceneId);
        Reply executed = new Reply();
        IFTTTManager.executeScene(run, executed);
        assertEquals(0, executed.result().getInt("status"));
        Reply records = new Reply();
        IFTTTManager.getSceneExecuteRecords(run, records);
        JSONObject record = records.result().getJSONArray("result").getJSONObject(0);
        assertEquals(sceneId, record.getString("scene_id"));
        Reply details = new Reply();
        // The record id is passed as the raw object taken from the record, so its JSON type
        // reaches the SDK unchanged.
        IFTTTManager.getSceneExecuteRecordDetails(Collections.singletonMap("record_id", record.get("record_id")), details);
        assertEquals("evening", details.result().getJSONObject("result").getString("name"));
        Reply devices = new Reply();
        IFTTTManager.getIFTTTDevices(run, devices);
        JSONArray named = devices.result().getJSONArray("result");
        assertEquals(1, named.length());
        assertEquals(lamp, named.getJSONObject(0).getString("feed_id"));

        Reply disabled = new Reply();
        IFTTTManager.disableLogicScene(run, disabled);
        // Called only to wait until the disable has finished, so the execute below runs against a
        // disabled scene.
        disabled.result();
        Reply refused = new Reply();
        IFTTTManager.executeScene(run, refused);
        // A refused execution still arrives through onSuccess, with an error object in place of
        // result.
        assertEquals("4002", refused.result().getJSONObject("error").getString("errorCode"));
    }

    @Test
    public void districtCodesAndTheOneNearestAPlace() throws Exception {
        Reply all = new Reply();
        IFTTTManager.getAllCityDistrictCodes(all);
        // The full list has one entry per district the cloud holds.
        assertEquals(cloud.districts.length, all.result().getJSONArray("result").length());
        Map<String, Object> place = new HashMap<>();
        place.put("longitude", 121.5);
        Reply unplaced = new Reply();
        IFTTTManager.getDistrictCodeByLongitudeAndLatitude(place, unplaced);
        // With latitude missing, the cloud answers with an error object rather than a district.
        assertEquals("5001", unplaced.result().getJSONObject("error").getString("errorCode"));
        place.put("latitude", 31.0);
        Reply near = new Reply();
        IFTTTManager.getDistrictCodeByLongitudeAndLatitude(place, near);
        // Once both coordinates are present, the reply names the district the cloud picks for the
        // point (121.5, 31.0).
        assertEquals("310000", near.result().getJSONObject("result").getString("district_code"));
    }
}
