/*
 * Runs as an Android service that, when created, initialises the JPush push SDK and logs the
 * registration ID it reports. On API 26 and above it first registers a low-importance notification
 * channel and promotes itself to a foreground service with a notification on that channel, and
 * only then starts push; binding returns no interface.
 */
package com.lantario.sxb.component.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.jpush.android.api.JPushInterface;

import com.lantario.sxb.R;
import com.lantario.sxb.utils.L;

/**
 * 描述：通知服务
 */
public class JpushService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels and the Notification.Builder(Context, String) constructor exist
        // only from API 26, and the channel must be registered before a notification uses its ID.
        if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ONE_ID = "im_channel_id";
            String CHANNEL_ONE_NAME = "System";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }

            Notification notification = new Notification.Builder(this, CHANNEL_ONE_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setContentText("推送服务正在运行")
                    .build();

            // The ID 1 identifies the ongoing notification; a foreground service needs a nonzero
            // ID here.
            startForeground(1, notification);
        }

        sInstance = getApplication();
        initPush();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        // A null binder means clients can start this service but cannot bind to it.
        return null;
    }

    /**
     * 初始化极光推送
     */
    private void initPush() {
        // 调试模式时
        JPushInterface.setDebugMode(true);
        // Initialisation runs before the registration ID is read and logged.
        JPushInterface.init(this);
        L.i("registrationID:" + JPushInterface.getRegistrationID(this));
    }

    public Application sInstance;


}
