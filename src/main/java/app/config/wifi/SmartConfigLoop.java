/*
 * Drives a JDSmartConfig session. start gets a session id, starts a background loop that keeps
 * calling loop on that id, and passes the Wi-Fi name, password, secret key and a 32-byte parameter
 * block to startWifiConfig. The loop runs on the shared executor while running is true and
 * configId is nonzero. stop releases the session under the same lock the loop holds, so a released
 * id is not passed to loop.
 */
package app.config.wifi;

import app.wifi.AsyncTaskExecutor;

import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;

import java.io.ByteArrayOutputStream;
import java.nio.ByteOrder;

public class SmartConfigLoop extends ConfigFlow {

    public long configId = 0;

    public boolean running = false;
    public final Object lock=new Object();

    @Override
    public void start() {
        super.start();
        String ssid = this.configParam.getWifiSSID();
        String pwd = this.configParam.getWifiPwd();
        String secretKey = this.configParam.getSecretKey();
        // A configId of 0 means no session: if init returns 0, the loop started next ends at once
        // and stop skips release.
        this.configId = JDSmartConfig.getInstance().init(0, 4320);
        startLoop();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Eight 32-bit values are written least significant byte first, which gives a 32-byte
            // block. For example, 0x000007D0 becomes D0 07 00 00.
            out.write(toBytes(0x00000023, ByteOrder.LITTLE_ENDIAN));
            out.write(toBytes(0x00000005, ByteOrder.LITTLE_ENDIAN));
            out.write(toBytes(0x000007D0, ByteOrder.LITTLE_ENDIAN));
            out.write(toBytes(0x0000000A, ByteOrder.LITTLE_ENDIAN));
            out.write(toBytes(0x00000014, ByteOrder.LITTLE_ENDIAN));
            out.write(toBytes(0x00009C40, ByteOrder.LITTLE_ENDIAN));
            out.write(toBytes(0x5402A8C0, ByteOrder.LITTLE_ENDIAN));
            out.write(toBytes(0x00000000, ByteOrder.LITTLE_ENDIAN));
            byte[] mask = out.toByteArray();
            out.close();
            // The lengths passed are String char counts. Any exception here is only printed, and
            // onStarted is still reported.
            JDSmartConfig.getInstance().startWifiConfig(this.configId, ssid, ssid.length(), pwd, pwd.length(), secretKey, secretKey.length(), mask);
        } catch (Exception e) {
            e.printStackTrace();
        }
        onStarted();
    }

    @Override
    public void stop() {
        super.stop();
        running = false;
        if (this.configId != 0) {
           // configId is checked again inside the lock so that two concurrent stop calls cannot
           // both release the session. Zeroing configId also ends runLoop at its next check.
           synchronized (lock) {
               running = false;
               if (this.configId != 0) {
                   JDSmartConfig.getInstance().release(this.configId);
                   this.configId = 0;
               }

           }
        }
        onStopped();
    }

    public final void startLoop() {
        if (running) {
            return;
        }
        running = true;
        AsyncTaskExecutor.executor.execute(this::runLoop);
    }

    private void runLoop() {
        while (running && this.configId != 0) {
            synchronized (lock) {
                if (running && this.configId != 0) {
                    JDSmartConfig.getInstance().loop(this.configId);
                }
            }
        }
    }

    public final byte[] toBytes(int data, ByteOrder order) {
        byte[] b = new byte[4];
        byte offset;

        if (order == ByteOrder.LITTLE_ENDIAN) {
            offset = (byte) 0;
            for (int i = 0; i < b.length; i++) {
                offset = (byte) (i * 8);
                b[i] = (byte) (data >> offset & 0xff);
            }
        } else {
            offset = (byte) 0;
            for (int i = 0; i < b.length; i++) {
                // Big-endian order fills the array from the most significant byte, so 0x000007D0
                // becomes 00 00 07 D0.
                offset = (byte) ((4 - i - 1) * 8);
                b[i] = (byte) (data >> offset & 0xff);
            }
        }

        return b;
    }

}
