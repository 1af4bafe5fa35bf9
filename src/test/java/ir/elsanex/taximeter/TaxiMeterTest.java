package ir.elsanex.taximeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import ir.elsanex.taximeter.Funcs.Funcs;
import ir.elsanex.taximeter.Volley.ZarayebActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.TaxiServer;

@RunWith(RobolectricTestRunner.class)
public class TaxiMeterTest {
    static Path tariffs;

    @BeforeClass
    public static void startServer() throws IOException {
        tariffs = Files.createTempFile("tariffs", ".txt");
        serve(tariffs);
    }

    /** Starts the stand-in server and points the app's server host at it. */
    static HttpServer serve(Path tariffs) throws IOException {
        HttpServer server = TaxiServer.start(0, tariffs);
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    /** Runs the main looper, as the phone would while Volley works, until done or the time is up. */
    static boolean await(BooleanSupplier done, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }

    private static String text(ZarayebActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startScreenButtonOpensTariffs() {
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        maps.findViewById(R.id.zarayebButton).performClick();
        assertEquals(ZarayebActivity.class.getName(),
                shadowOf(maps).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tariffsAreShownThenStored() throws Exception {
        Files.write(tariffs, "5000 300 100\n".getBytes());
        ZarayebActivity activity = Robolectric.buildActivity(ZarayebActivity.class).setup().get();
        assertTrue(await(() -> text(activity, R.id.stopZtextView).length() > 0, 5000));
        assertEquals("5000تومان", text(activity, R.id.enterancetextView));
        assertEquals("300تومان", text(activity, R.id.moveZtextView));
        assertEquals("100تومان", text(activity, R.id.stopZtextView));

        activity.findViewById(R.id.updateZb).performClick();
        SharedPreferences prefs = activity.getSharedPreferences(ZarayebActivity.PREFS_LOGIN, 0);
        assertEquals(5000, prefs.getInt("enteranceMoney", 0));
        assertEquals(300, prefs.getInt("moveZ", 0));
        assertEquals(100, prefs.getInt("stopZ", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyAnswerShowsAndStoresNothingAndFabGoesBack() throws Exception {
        Files.write(tariffs, new byte[0]);
        ZarayebActivity activity = Robolectric.buildActivity(ZarayebActivity.class).setup().get();
        await(() -> false, 1500);
        assertEquals("", text(activity, R.id.enterancetextView));
        activity.findViewById(R.id.updateZb).performClick();
        assertTrue(activity.getSharedPreferences(ZarayebActivity.PREFS_LOGIN, 0).getAll().isEmpty());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.fab).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void funcsConvertPlacesTimesAndDates() {
        assertEquals("35.7,51.4", Funcs.convertLocationtoString(Funcs.converLatLngtoLocation(new LatLng(35.7, 51.4))));

        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));
        try {
            assertEquals("2024-03-20", Funcs.formatDate(1710882000000L)); // 2024-03-19 21:00 UTC
            assertEquals("00-30", Funcs.formatTime(1710882000000L));
        } finally {
            TimeZone.setDefault(zone);
        }

        assertEquals("1402/12/29", Funcs.jalaliDate("2024-03-19"));
        assertEquals("1403/1/1", Funcs.jalaliDate("2024-03-20"));
        assertEquals("1403/12/30", Funcs.jalaliDate("2025-03-20")); // 1403 is a leap year
        assertEquals("1404/1/1", Funcs.jalaliDate("2025-03-21"));
        assertEquals("1405/9/25", Funcs.jalaliDate("2026-12-16"));
    }
}
