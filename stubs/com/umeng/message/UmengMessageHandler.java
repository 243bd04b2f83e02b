/*
 * Stand-in for Umeng push (no push server here): turns a pushed message into a notification.
 */
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    private static final String CHANNEL_ID = "umeng_push";

    public Notification getNotification(Context context, UMessage msg) {
        return new Notification.Builder(context, CHANNEL_ID)
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setSmallIcon(context.getApplicationInfo().icon)
                .build();
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
