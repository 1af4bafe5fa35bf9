/*
 * Collects shared constants for activity recognition: the activity types to watch, the update
 * interval, and package-prefixed names for preferences, intent extras, broadcast actions and a
 * preference key, so that senders and receivers agree on the same strings.
 */
package ir.elsanex.taximeter.Funcs;

import com.google.android.gms.location.DetectedActivity;

public class Constants {

    /**
     * Activity types to watch; protected, so visible to classes in this package.
     */
    protected static final int[] MONITORED_ACTIVITIES = { DetectedActivity.STILL, DetectedActivity.ON_FOOT, DetectedActivity.WALKING,
            DetectedActivity.RUNNING,DetectedActivity.ON_BICYCLE,DetectedActivity.IN_VEHICLE,DetectedActivity.TILTING,DetectedActivity.UNKNOWN };
    /**
     * The private constructor means the class only holds constants and is never instantiated.
     */
    private Constants() {}

    // update detected activities frequency in milisecond
    public static final long DETECTION_INTERVAL_IN_MILLISECONDS = 100;
    public static final String PACKAGE_NAME = "ir.elsanex.taximeter";

    public static final String SHARED_PREFERENCES_NAME = PACKAGE_NAME + ".SHARED_PREFERENCES";

    public static final String DETECTED_ACTIVITIES = PACKAGE_NAME + ".DETECTED_ACTIVITIES";

    public static final String ACTIVITY_EXTRA = PACKAGE_NAME + ".ACTIVITY_EXTRA";


    public static final String BROADCAST_ACTION = PACKAGE_NAME + ".BROADCAST_ACTION";

    public static final String ACTIVITY_UPDATES_REQUESTED_KEY = PACKAGE_NAME + ".ACTIVITY_UPDATES_REQUESTED";

}
