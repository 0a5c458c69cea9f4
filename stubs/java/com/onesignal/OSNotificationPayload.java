// Stand-in for the OneSignal 3.x push SDK, which is not available here: init keeps what it is given; no push arrives.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {

    /** The key/value data sent with the notification. */
    public JSONObject additionalData;
}
