/*
 * Screen that fetches three rate values from the server, shows them, and on a button press saves
 * them to the LoginPrefsFile preferences and closes. onCreate wires the views and starts
 * checkZarayeb, whose response feeds passData. passData displays the numbers and only then
 * connects insertData to the update button.
 */
package ir.elsanex.taximeter.Volley;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import ir.elsanex.taximeter.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ZarayebActivity extends AppCompatActivity {
    TextView enteranceTV,stopZTV,moveZTV;
    /**
     * Last values parsed by passData. insertData writes them, so they are only meaningful after a
     * successful response.
     */
    int enterance,movez,stopZ;
    Button updateZ;
    SharedPreferences settings;
    public static final String PREFS_LOGIN = "LoginPrefsFile";
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zarayeb);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        settings = getSharedPreferences(PREFS_LOGIN, MODE_PRIVATE);
        // The editor is created once here and reused by insertData.
        editor = settings.edit();

        enteranceTV = (TextView) findViewById(R.id.enterancetextView);
        moveZTV = (TextView) findViewById(R.id.moveZtextView);
        stopZTV = (TextView) findViewById(R.id.stopZtextView);
        updateZ = (Button) findViewById(R.id.updateZb);

        // Runs after the views are bound, because passData writes to them.
        checkZarayeb();
    }
    private void checkZarayeb() {
        String url = "http://taximeter.example/TaxiRasaneh/TaxiDriverS/checkZarayeb.php";
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>(){
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Expects {"answer":[{...}]} and reads only the first element; a missing key
                    // or an empty array lands in the catch below.
                    JSONObject object = response.getJSONArray("answer").getJSONObject(0);
                    passData(object);
                } catch (Exception e) {
                    Toast.makeText(ZarayebActivity.this, "Parsing error! Please try again after some time!!", Toast.LENGTH_LONG).show();
                }

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged: the labels keep their layout text and the
                // button stays without a listener.
                error.printStackTrace();
            }
        });

        // Uses the shared queue from SendData rather than a queue of its own.
        SendData.getRequestQueue(this).add(jsonRequest);
    }

    private void passData(JSONObject object) {
        try {
            movez = object.getInt("movez");
            stopZ = object.getInt("stopZ");
            enterance = object.getInt("enteranceZ");

            enteranceTV.setText(enterance + "تومان");
            moveZTV.setText(movez + "تومان");
            stopZTV.setText(stopZ + "تومان");

            // The listener is attached only after all three values parse, so pressing the button
            // earlier does nothing.
            updateZ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    insertData();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Parsing error! Please try again after some time!!", Toast.LENGTH_LONG).show();
        }
    }
    private void insertData() {
        // The keys differ from the JSON names: enteranceZ is stored as enteranceMoney and movez as
        // moveZ.
        editor.putInt("enteranceMoney",enterance);
        editor.putInt("moveZ",movez);
        editor.putInt("stopZ",stopZ);
        // commit writes synchronously before finish closes the screen.
        editor.commit();
        finish();
    }
}
