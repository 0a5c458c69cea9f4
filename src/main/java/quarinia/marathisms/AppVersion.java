package quarinia.marathisms;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the app version check: error 0 when the app is known, and status 0 (up to date),
 * 1 (an update exists) or 2 (this version is no longer supported).
 */
public class AppVersion {
    @SerializedName("error")
    public int error;
    @SerializedName("status")
    public int status;

    public int getError() {
        return error;
    }

    public int getStatus() {
        return status;
    }
}
