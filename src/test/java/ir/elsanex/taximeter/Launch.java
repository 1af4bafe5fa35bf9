/*
 * Runs the app end to end under Robolectric against a local HTTP server that serves
 * stubs/tariffs.txt. It prints every text on the start screen, follows the start screen's button
 * into the tariff screen, and prints that screen once the tariffs have arrived.
 */
package ir.elsanex.taximeter;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;

import ir.elsanex.taximeter.Volley.ZarayebActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app under Robolectric, the host's and the user's part: mvn -q test -Dtest=Launch */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        HttpServer server = TaxiMeterTest.serve(Paths.get("stubs", "tariffs.txt"));
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        System.out.println("== start screen");
        show(maps.findViewById(android.R.id.content));

        maps.findViewById(R.id.zarayebButton).performClick();
        // performClick only records the Intent, because Robolectric launches no activity. The
        // recorded intent is therefore taken from the shadow and the tariff activity is built from
        // it by hand.
        ZarayebActivity tariffs = Robolectric.buildActivity(ZarayebActivity.class,
                shadowOf(maps).getNextStartedActivity()).setup().get();
        TextView stopped = (TextView) tariffs.findViewById(R.id.stopZtextView);
        // Runs the main looper for up to 5 seconds while the answer fills the stopped-time field.
        // The result of await is ignored, so on timeout the screen is printed as it stands.
        TaxiMeterTest.await(() -> stopped.length() > 0, 5000);
        System.out.println("== tariff screen");
        show(tariffs.findViewById(android.R.id.content));
        server.stop(0);
    }

    /**
     * Depth-first walk that prints the text of each TextView, buttons included, since Button
     * extends TextView. Views that are neither TextView nor ViewGroup print nothing.
     */
    private static void show(View view) {
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
