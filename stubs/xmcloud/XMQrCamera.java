// Stand-in for an XM camera that joins a router by QR code: it reads the QR code an image of the
// screen shows (lines S: Wi-Fi name, P: password, E: security, M: phone id, I: phone address, B: id,
// in UTF-8), joins the router when it knows that Wi-Fi with that password, and then tells the
// pairing server (XMPairingServer) its serial number, address and name under the code's id.
package xmcloud;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class XMQrCamera {
    private final String devId;
    private final String name;
    private final Map<String, String> routers = new HashMap<>();

    public XMQrCamera(String devId, String name) {
        this.devId = devId;
        this.name = name;
    }

    /** A router in the camera's reach. */
    public XMQrCamera router(String ssid, String pwd) {
        routers.put(ssid, pwd);
        return this;
    }

    /** Reads the first QR code the screen shows; true when the camera joined the router it names. */
    public boolean scan(View screen) {
        String code = read(screen);
        if (code == null) {
            return false;
        }
        Map<String, String> fields = new HashMap<>();
        for (String line : new String(code.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).split("\n")) {
            if (line.length() > 1 && line.charAt(1) == ':') {
                fields.put(line.substring(0, 1), line.substring(2));
            }
        }
        String pwd = routers.get(fields.get("S"));
        if (pwd == null || !pwd.equals(fields.get("P")) || fields.get("B") == null) {
            return false;
        }
        // The address reported is always the loopback address of the machine running the test,
        // whereas a camera that has joined a router would have its own address on that router's
        // network.
        XMPairingServer.joined(fields.get("B"), new JSONObject(true).fluentPut("devId", devId)
                .fluentPut("ip", InetAddress.getLoopbackAddress().getHostAddress()).fluentPut("name", name));
        return true;
    }

    private static String read(View v) {
        if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable) {
            Bitmap image = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
            int[] pixels = new int[image.getWidth() * image.getHeight()];
            image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
            try {
                return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(image.getWidth(),
                        image.getHeight(), pixels))), Collections.singletonMap(DecodeHintType.CHARACTER_SET, "ISO-8859-1")).getText();
            } catch (Exception e) {
                return null; // no QR code in this image
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String code = read(((ViewGroup) v).getChildAt(i));
            if (code != null) {
                return code;
            }
        }
        return null;
    }
}
