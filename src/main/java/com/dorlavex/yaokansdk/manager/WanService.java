package com.dorlavex.yaokansdk.manager;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.dorlavex.yaokansdk.utils.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class WanService extends Service {
    /**
     * Static, and set true only after onCreate calls connect. Nothing in this class clears it.
     */
    public static boolean isConnect;
    public static final String TAG = WanService.class.getName();
    Timer timer ;

    public WanService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.e(TAG, "onCreate");
        timer = new Timer();
        if ("ssl://:0".equals(Yaokan.instance().getMUrl())) {
            stopSelf();
        } else {
            WANManager.instanceWANManager(getApplication(), Yaokan.instance().getMUrl()).connect();
            isConnect = true;
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.e(TAG, "onStartCommand");
        // Every start command adds another repeating task to the same timer, and onDestroy cancels
        // them all together.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 60 * 1000, 5 * 60 * 1000);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The Handler is bound to the looper of the thread that creates the service. Exceptions are
     * logged so a failed check does not escape handleMessage.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (!WANManager.instanceWANManager(getApplication(), Yaokan.instance().getMUrl()).isConnect()) {
                    WANManager.instanceWANManager(getApplication(), Yaokan.instance().getMUrl()).connect();
                }
            } catch (Exception e) {
                Logger.e(TAG, e.toString());
            }
        }
    };
}
