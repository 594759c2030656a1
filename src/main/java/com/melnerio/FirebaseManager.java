/*
 * Checks whether the device has Google Play services and, only when it does, asks
 * MyFirebaseMessagingService to fetch a token. When the check fails, a message is appended to a
 * log file instead. saveToken is the shared logger: each call appends one line of the form
 * "yyyy-MM-dd HH:mm:ss:text" to token.txt in an exampleapp folder on external storage. ms2Date
 * supplies the timestamp for that line.
 */
package com.melnerio;

import android.content.Context;
import android.os.Environment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FirebaseManager {
    private static  FirebaseManager instance = new FirebaseManager();

    /**
     * Returns the shared instance, which is already created when the class loads.
     */
    public static FirebaseManager getInstance() {
        if (instance == null) {
            synchronized (FirebaseManager.class) {
                if (instance == null) {
                    instance = new FirebaseManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        if(isGoolgePlayServiceAvailable(context)) {
            //获取Token
            MyFirebaseMessagingService.getInstance(context).getToken_2(context);
        }

    }

    /**
     * 判断设备是否支持google play service服务.
     *
     * @param context 上下文
     * @return 是否支持google play service
     */
    private boolean isGoolgePlayServiceAvailable(Context context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context);

        // Any result other than SUCCESS counts as unsupported, for example missing, disabled or
        // outdated services.
        if (resultCode != ConnectionResult.SUCCESS) {
            saveToken("device is not support google play service");
            return false;
        }
        return true;
    }

    public static String ms2Date(long _ms) {

        Date date = new Date(_ms);// 毫秒级别的
        // Uses the device's default time zone. For example, 1000 ms is formatted as "1970-01-01
        // 00:00:01" on a device set to UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // 时间转换
        String str = sdf.format(date);
        return str;
    }

    public static void saveToken(String token){
        String dir = Environment.getExternalStorageDirectory().getPath()+"/exampleapp";
        File file = new File(dir);
        // mkdir creates only the last directory level and assumes the external storage root
        // already exists.
        if(!file.exists()) file.mkdir();

        String filePath = dir + "/" + "token.txt";

        try {
            // The second argument is true, so the file is opened for appending and each call adds
            // a line rather than replacing the file. Exceptions from opening or writing are caught
            // and printed, not passed to the caller.
            FileWriter fw = new FileWriter(filePath,true);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(ms2Date(System.currentTimeMillis())+":");
            bw.write(token);
            bw.write("\n");
            bw.close();
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
