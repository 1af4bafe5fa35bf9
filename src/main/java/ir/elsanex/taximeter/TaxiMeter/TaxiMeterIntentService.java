/*
 * Receives activity-recognition results on a worker thread and rebroadcasts the probable
 * activities inside the app through LocalBroadcastManager, under Constants.BROADCAST_ACTION with
 * the list in Constants.ACTIVITY_EXTRA.
 */
package ir.elsanex.taximeter.TaxiMeter;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;

import ir.elsanex.taximeter.Funcs.Constants;

public class TaxiMeterIntentService extends IntentService {


    protected static final String TAG = "detection_TMIS";


    public TaxiMeterIntentService() {
        super("TaxiMeterIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
        Intent localIntent = new Intent(Constants.BROADCAST_ACTION);
        // The cast to ArrayList lets the list go through the Serializable putExtra overload;
        // receivers read it back from the same extra key.
        ArrayList<DetectedActivity> detectedActivities = (ArrayList) result.getProbableActivities();

        localIntent.putExtra(Constants.ACTIVITY_EXTRA, detectedActivities);
        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
    }
}
