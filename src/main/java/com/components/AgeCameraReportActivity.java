package com.components;

import defaultpackage.ConfigCenter;

/**
 * The aging function's report settings. Its screen is OtherReportActivity2; what stays here is
 * whether the aging face comes from the face server at once (config switch
 * "age_camera_server_detection") instead of the on-device detector first.
 */
public final class AgeCameraReportActivity {
    public static final String SWITCH_SERVER_DETECTION = "age_camera_server_detection";

    private AgeCameraReportActivity() {
    }

    public static boolean useServerDetection() {
        return ConfigCenter.getInstance().getSwitch(SWITCH_SERVER_DETECTION);
    }
}
