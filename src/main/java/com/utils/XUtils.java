/*
 * Unrelated static helpers with no shared state: text and key conversion, network and locale
 * queries, a daylight saving scan, QR drawing, unit conversion, and a recursive layout translation
 * through FunSDK.TS.
 */
package com.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lib.FunSDK;
import com.lib.sdk.bean.DayLightTimeBean;

import java.net.NetworkInterface;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

/** Helpers of the SDK. */
public class XUtils {
    /** A hex ASCII key (e.g. a WEP key "3132333435") as its text ("12345"). */
    public static String asciiToString(String hex) {
        StringBuilder sb = new StringBuilder();
        // Two hex digits make one character, and an odd final digit is dropped, so a 5-digit input
        // yields 2 characters. A non-hex pair throws NumberFormatException.
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            sb.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return sb.toString();
    }

    /** Wi-Fi security (scan capabilities) as a type: 0 none, 1 WPA/WPA2, 2 TKIP, 3 WEP. */
    public static int getEncrypPasswordType(String capabilities) {
        // Order matters: WEP is checked first, then TKIP before WPA, so "[WPA-PSK-TKIP]" gives 2
        // and "[WPA2-PSK-CCMP]" gives 1. Matching is case-sensitive.
        if (capabilities.contains("WEP")) {
            return 3;
        }
        if (capabilities.contains("TKIP")) {
            return 2;
        }
        return capabilities.contains("WPA") ? 1 : 0;
    }

    public static String getPackageName(android.content.Context context) {
        return context.getPackageName();
    }

    public static boolean isInteger(String text) {
        // Only the form is checked: "-12" and "007" match, while "+1", "1.0" and "" don't, and the
        // number of digits is not limited.
        return text != null && text.matches("-?\\d+");
    }

    /** The Wi-Fi interface's MAC address, "" when there is none. */
    public static String getWiFiMacAddress() {
        try {
            // Only an interface named wlan0, in any letter case, that has a hardware address
            // counts.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (nif.getName().equalsIgnoreCase("wlan0") && mac != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // Uppercase hex joined by colons: the bytes 0x0a and 0xff give "0A:FF".
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            // no interface
        }
        // Also the result when listing fails, since any exception is swallowed.
        return "";
    }

    /** The daylight saving period of this year in the time zone (useDLT false when it has none). */
    public static DayLightTimeBean getDayLightTimeInfo(TimeZone timeZone) {
        DayLightTimeBean bean = new DayLightTimeBean();
        // The calendar uses the given zone, so the year is that zone's current year.
        Calendar day = Calendar.getInstance(timeZone);
        bean.year = day.get(Calendar.YEAR);
        bean.useDLT = timeZone.useDaylightTime();
        // Each day is tested at noon, so the dates recorded are the first day whose noon falls on
        // the new side of a switch.
        day.set(bean.year, Calendar.JANUARY, 1, 12, 0, 0);
        boolean inDst = timeZone.inDaylightTime(day.getTime());
        // Runs only for zones that use daylight time, stepping one day at a time until the year
        // rolls over.
        while (bean.useDLT && day.get(Calendar.YEAR) == bean.year) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            boolean now = timeZone.inDaylightTime(day.getTime());
            // A zone that starts the year in daylight time finds its end date before its begin
            // date.
            if (now != inDst) {
                if (now) {
                    // Calendar months start at 0, hence the +1: a switch on 29 March stores
                    // beginMonth 3 and beginDay 29.
                    bean.beginMonth = day.get(Calendar.MONTH) + 1;
                    bean.beginDay = day.get(Calendar.DAY_OF_MONTH);
                } else {
                    bean.endMonth = day.get(Calendar.MONTH) + 1;
                    bean.endDay = day.get(Calendar.DAY_OF_MONTH);
                }
                inDst = now;
            }
        }
        return bean;
    }

    /** A QR code of the text, size pixels square, with the logo in its middle when given. */
    public static Bitmap createQRCodeBitmap(String text, int size, Bitmap logo) throws WriterException {
        // matrix.get takes column then row, while pixels is row-major, so the index is y*size+x.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        if (logo != null) {
            // createBitmap from a pixel array gives an immutable bitmap, and a Canvas needs a
            // mutable one, hence the copy.
            Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            // Centred: a 60-pixel logo on a 300-pixel code is drawn at 120,120, and a logo larger
            // than the code is clipped.
            new Canvas(copy).drawBitmap(logo, (size - logo.getWidth()) / 2f, (size - logo.getHeight()) / 2f, null);
            return copy;
        }
        return bitmap;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        // Uses scaledDensity, which includes the user's font size setting.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int convertDpToPx(float dp, Context context) {
        // Same as dp2px, with the arguments swapped.
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /** True for an activity that is on the screen and not finishing. */
    public static boolean isTopActivity(Context context) {
        // An application or service context gives false.
        return context instanceof Activity && !((Activity) context).isFinishing()
                && ((Activity) context).getWindow().getDecorView().isShown();
    }

    public static String getLanguage() {
        return java.util.Locale.getDefault().getLanguage();
    }

    /** The language as the IoT cloud takes it, e.g. "en-US". */
    public static String getIoTLanguage() {
        // A full language tag, unlike getLanguage's bare code such as "en".
        return java.util.Locale.getDefault().toLanguageTag();
    }

    /** The app's id with the push server: its cloud uuid. */
    public static String getPushToken(Context context) {
        return com.manager.XMFunSDKManager.getInstance().getAppUuid();
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** A user name with its middle hidden: "administrator" becomes "ad*********r". */
    public static String getDevUserNameByDesensitization(String userName) {
        // Names of up to two characters, and null or "", are returned unchanged.
        if (isEmpty(userName) || userName.length() <= 2) {
            return userName;
        }
        // The min is always 2 here, since the length is at least 3. "abc" keeps all three
        // characters, and "admin" gives "ad**n".
        StringBuilder s = new StringBuilder(userName.substring(0, Math.min(2, userName.length() - 1)));
        for (int i = s.length(); i < userName.length() - 1; i++) {
            s.append('*');
        }
        return s.append(userName.charAt(userName.length() - 1)).toString();
    }

    /** Puts each text of the layout through the SDK's translation (FunSDK.TS). */
    public static void translateLayoutLanguage(ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // Groups are checked first, so nested layouts are walked depth-first. TextView
            // subclasses such as Button and EditText are translated too, empty texts are skipped,
            // and toString drops any styling spans.
            if (child instanceof ViewGroup) {
                translateLayoutLanguage((ViewGroup) child);
            } else if (child instanceof TextView && ((TextView) child).getText().length() > 0) {
                ((TextView) child).setText(FunSDK.TS(((TextView) child).getText().toString()));
            }
        }
    }
}
