/*
 * Start screen: it shows the main layout, opens the tariff screen from its button, and asks the
 * activity recognition client to deliver detection results to TaxiMeterIntentService at a fixed
 * interval.
 */
package ir.elsanex.taximeter;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.location.ActivityRecognition;

import ir.elsanex.taximeter.Funcs.Constants;
import ir.elsanex.taximeter.TaxiMeter.TaxiMeterIntentService;
import ir.elsanex.taximeter.Volley.ZarayebActivity;

public class MapsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        findViewById(R.id.zarayebButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MapsActivity.this, ZarayebActivity.class));
            }
        });

        // Request code 0 with FLAG_UPDATE_CURRENT makes each onCreate get the same PendingIntent
        // back with its extras updated, rather than a new one.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0,
                new Intent(this, TaxiMeterIntentService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // Results are delivered to the service as intents, not to this activity.
        ActivityRecognition.getClient(this)
                .requestActivityUpdates(Constants.DETECTION_INTERVAL_IN_MILLISECONDS, pendingIntent);
    }
}
