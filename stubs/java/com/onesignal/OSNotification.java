// Stand-in for the OneSignal 3.x push SDK, which is not available here: init keeps what it is given; no push arrives.
package com.onesignal;

public class OSNotification {

    public OSNotificationPayload payload;
}
