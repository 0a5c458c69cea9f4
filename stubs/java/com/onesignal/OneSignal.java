// Stand-in for the OneSignal 3.x push SDK, which is not available here: init keeps what it is given; no push arrives.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    /** The current settings; present from the start, before any startInit. */
    public static Builder mInitBuilder = new Builder(null);

    // What the last init was given.
    public static Context appContext;
    public static String googleProjectNumber;
    public static String appId;
    public static NotificationOpenedHandler notificationOpenedHandler;
    public static NotificationReceivedHandler notificationReceivedHandler;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static void init(Context context, String googleProjectNumber, String appId,
                            NotificationOpenedHandler notificationOpenedHandler,
                            NotificationReceivedHandler notificationReceivedHandler) {
        OneSignal.appContext = context.getApplicationContext();
        OneSignal.googleProjectNumber = googleProjectNumber;
        OneSignal.appId = appId;
        OneSignal.notificationOpenedHandler = notificationOpenedHandler;
        OneSignal.notificationReceivedHandler = notificationReceivedHandler;
    }

    public enum OSInFocusDisplayOption {
        None, Notification
    }

    public static class Builder {

        public Context mContext;
        public NotificationOpenedHandler mNotificationOpenedHandler;
        public NotificationReceivedHandler mNotificationReceivedHandler;
        public OSInFocusDisplayOption mDisplayOption;
        public boolean mDisplayOptionCarryOver;

        Builder(Context context) {
            mContext = context;
        }
    }

    public interface NotificationOpenedHandler {

        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface NotificationReceivedHandler {
    }
}
