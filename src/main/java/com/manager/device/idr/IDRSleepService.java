/*
 * Runs as a foreground Android service that takes a device serial number plus one of three
 * operation codes and hands each to an IDRSleepModel instance or to its static sleep call. start
 * checks both inputs and packs them into the "sn" and "operation" extras, which onStartCommand
 * reads back. onCreate builds the model, posts a low-importance notification under
 * KEEP_NOTIFICATION_ID and registers on the default EventBus; onDestroy unregisters and cancels
 * that notification. A String event equal to SLEEP_QUEUE_EMPTY schedules a stop 30 seconds later,
 * and any new command cancels it. InnerService posts a notification under the same id, then
 * removes it and stops itself after 200 ms.
 */
package com.manager.device.idr;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.lib.FunSDK;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class IDRSleepService extends Service {

    /**
     * sleepEmpty compares each String event against this value and ignores any other string posted
     * on the default bus.
     */
    public  final static String            SLEEP_QUEUE_EMPTY         = "IDRSleepService_QUEUE_EMPTY";
    /**
     * Both services post under this id, Integer.MAX_VALUE - 1 = 2147483646, so cancelling it
     * removes whichever notification is showing.
     */
    public final static int   KEEP_NOTIFICATION_ID = Integer.MAX_VALUE - 1;
    /**
     * Only ever holds the delayed stopSelfRunnable, so clearing all its callbacks and messages
     * removes just that pending stop.
     */
    private				Handler               		handler            = new Handler();
    private				IDRSleepModel 			    sleepModel;
    /**
     * The three codes accepted in the "operation" extra; start drops any other value, and
     * onStartCommand's default of 0 matches none of them.
     */
    public 				static final int 			ADD_SLEEP	 	   = 500;
    public 				static final int 			CANCEL_SLEEP	   = 501;
    public 				static final int 			SLEEP_NOW		   = 502;

    /**
     * Fires after the idle delay: the service asks to stop, then the model is told to release via
     * its onDestroy.
     */
    private Runnable stopSelfRunnable = new Runnable() {
        @Override
        public void run() {
            IDRSleepService.this.stopSelf();
            sleepModel.onDestroy();
        }
    };

    /**
     * Returns without starting anything when sn is null or empty or operate is not one of the
     * three codes.
     */
    public static final void start(Context context, String sn,int operate) {
        if(TextUtils.isEmpty(sn)) {
            return;
        }
        if(operate != ADD_SLEEP && operate != CANCEL_SLEEP && operate != SLEEP_NOW) {
            return;
        }
        Intent serviceIntent = new Intent(context, IDRSleepService.class);
        serviceIntent.putExtra("sn", sn);
        serviceIntent.putExtra("operation",operate);
        // If the plain start is refused, as Android does for background apps from O on, the intent
        // is resent as a foreground start; onCreate supplies the required startForeground call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                context.startService(serviceIntent);
            }catch (Exception e) {
                context.startForegroundService(serviceIntent);
            }
        } else {
            context.startService(serviceIntent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate always runs before the first onStartCommand, so the model exists before any
        // command uses it.
        sleepModel = new IDRSleepModel();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationChannel channel = new NotificationChannel("SleepService", FunSDK.TS("TR_Background_Sleep_Service"), NotificationManager.IMPORTANCE_LOW);
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // With no manager, no foreground notification is posted; any exception here is
                // only printed and creation continues.
                if (mNotificationManager != null) {
                    mNotificationManager.createNotificationChannel(channel);
                    Notification.Builder builder = new Notification.Builder(this.getApplication());
                    builder.setChannelId("SleepService");
                    builder.setContentText(FunSDK.TS("TR_Keep_Push_Service_Background_Tips"));
                    Intent intent = new Intent();
                    // The random request code gives each build a distinct PendingIntent rather
                    // than updating an earlier one; it wraps an empty intent.
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, UUID.randomUUID().hashCode(),
                            intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    builder.setContentIntent(pendingIntent);
                    Notification notification = builder.getNotification();
                    startForegroundNotification(notification);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Notification notification = new Notification.Builder(this.getApplication()).build();
                startForegroundNotification(notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Registered last, so sleepEmpty is only reached once the model and notification are set
        // up.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(KEEP_NOTIFICATION_ID);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a sticky restart, carries no work; the service stays sticky and any
        // pending stop is left as it is.
        if(intent == null) {
            return START_STICKY;
        }
        String sn = intent.getStringExtra("sn");
        // A missing extra yields 0, which matches no case, so nothing is dispatched but the
        // pending stop is still cancelled.
        int operate = intent.getIntExtra("operation",0);
        // Any incoming command cancels the scheduled idle stop, keeping the service alive while
        // work keeps arriving.
        handler.removeCallbacksAndMessages(null);
        switch (operate) {
            case ADD_SLEEP:
                sleepModel.addSleepIDR(sn);
                break;
            case CANCEL_SLEEP:
                sleepModel.removeSleepIDR(sn);
                break;
            case SLEEP_NOW:
                // Unlike the other two cases, this goes through the static call instead of the
                // model instance.
                IDRSleepModel.sleep(sn);
                break;
        }
        return  START_STICKY;
    }

    @Subscribe
    public void sleepEmpty(String state){
        if(TextUtils.isEmpty(state)) {
            return;
        }
        if(!SLEEP_QUEUE_EMPTY.equals(state)) {
            return;
        }
        // Clearing first restarts the timer instead of stacking stops; empty events at 0 s and 10
        // s give a single stop at 40 s.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(stopSelfRunnable, 30 * 1000);
    }

    private void startForegroundNotification(Notification notification) {
        startForeground(KEEP_NOTIFICATION_ID, notification);
    }

    /**
     * Holds foreground only briefly: it posts a notification under the shared id, and its onCreate
     * tears it down 200 ms later.
     */
    public static class InnerService extends Service {

        private void startIdrSleepAliveService(Notification notification) {
            startForeground(KEEP_NOTIFICATION_ID, notification);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onCreate() {
            super.onCreate();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    NotificationChannel channel = new NotificationChannel("SleepService", FunSDK.TS("TR_Background_Sleep_Service"), NotificationManager.IMPORTANCE_LOW);
                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    if (mNotificationManager != null) {
                        mNotificationManager.createNotificationChannel(channel);
                        Notification.Builder builder = new Notification.Builder(this.getApplication());
                        builder.setChannelId("SleepService");
                        builder.setContentTitle(FunSDK.TS("TR_Push_Service_Background"));
                        builder.setContentText(FunSDK.TS("TR_Keep_Push_Service_Background_Tips"));
                        Intent intent = new Intent();
                        PendingIntent pendingIntent = PendingIntent.getActivity(this, UUID.randomUUID().hashCode(),
                                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        builder.setContentIntent(pendingIntent);
                        Notification notification = builder.getNotification();
                        startIdrSleepAliveService(notification);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Notification notification = new Notification.Builder(this.getApplication()).build();
                    startIdrSleepAliveService(notification);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The handler uses the creating thread's looper; after 200 ms it leaves foreground,
            // cancels the shared id and stops itself.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopForeground(true);
                    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.cancel(KEEP_NOTIFICATION_ID);
                    stopSelf();
                }
            }, 200);
        }
    }
}
