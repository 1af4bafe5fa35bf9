/*
 * Robolectric tests of the app's screens and helpers, with a local HTTP server answering the app's
 * network calls through the JVM proxy settings. The server starts once per class over a temp
 * tariffs file, and each tariff test rewrites that file before building ZarayebActivity. await
 * then drives the main looper until Volley's response is handled. The tests cover start screen
 * navigation, showing and saving tariffs, date and time helpers, the recognition service's
 * broadcast, the notification, and SendData's requests and failure toasts.
 */
package ir.elsanex.taximeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.maps.model.LatLng;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import ir.elsanex.taximeter.Funcs.Constants;
import ir.elsanex.taximeter.Funcs.Funcs;
import ir.elsanex.taximeter.Funcs.NotificationMe;
import ir.elsanex.taximeter.TaxiMeter.TaxiMeterIntentService;
import ir.elsanex.taximeter.Volley.SendData;
import ir.elsanex.taximeter.Volley.ZarayebActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubs.TaxiServer;

@RunWith(RobolectricTestRunner.class)
public class TaxiMeterTest {
    /**
     * The test writes to this file and the server handler reads it again on every request, so each
     * test's write applies to its next tariff request.
     */
    static Path tariffs;

    @BeforeClass
    public static void startServer() throws IOException {
        tariffs = Files.createTempFile("tariffs", ".txt");
        // The returned server is discarded, so it is never stopped here and serves every test in
        // the class.
        serve(tariffs);
    }

    /** Starts the stand-in server and points the app's server host at it. */
    static HttpServer serve(Path tariffs) throws IOException {
        HttpServer server = TaxiServer.start(0, tariffs);
        // HttpURLConnection routes plain http requests through these properties, so URLs naming
        // any host, such as taximeter.example below, arrive at this server.
        System.setProperty("http.proxyHost", "localhost");
        // Port 0 let the OS pick a free port, and the bound port is read back here.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    /** Runs the main looper, as the phone would while Volley works, until done or the time is up. */
    static boolean await(BooleanSupplier done, long millis) throws InterruptedException {
        // The condition is checked before each sleep, so a condition that is already true returns
        // at once. The loop stops once the deadline passes.
        for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            // Responses are posted to the main looper, and idling runs them on this thread.
            // Without this step the callbacks would never fire.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so that a condition met just as time ran out still counts as success.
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
        // The single row 5000 300 100 is served as enteranceZ 5000, movez 300 and stopZ 100.
        Files.write(tariffs, "5000 300 100\n".getBytes());
        ZarayebActivity activity = Robolectric.buildActivity(ZarayebActivity.class).setup().get();
        // Only the stopped-time field is awaited, so the other two must already be filled when it
        // is.
        assertTrue(await(() -> text(activity, R.id.stopZtextView).length() > 0, 5000));
        assertEquals("5000تومان", text(activity, R.id.enterancetextView));
        assertEquals("300تومان", text(activity, R.id.moveZtextView));
        assertEquals("100تومان", text(activity, R.id.stopZtextView));

        // Update stores the shown tariffs as ints under the keys below and finishes the screen.
        activity.findViewById(R.id.updateZb).performClick();
        SharedPreferences prefs = activity.getSharedPreferences(ZarayebActivity.PREFS_LOGIN, Context.MODE_PRIVATE);
        assertEquals(5000, prefs.getInt("enteranceMoney", 0));
        assertEquals(300, prefs.getInt("moveZ", 0));
        assertEquals(100, prefs.getInt("stopZ", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyAnswerShowsAndStoresNothingAndFabGoesBack() throws Exception {
        // An empty file makes the server answer {"answer":[]}, an answer with no rows.
        Files.write(tariffs, new byte[0]);
        ZarayebActivity activity = Robolectric.buildActivity(ZarayebActivity.class).setup().get();
        // No field will ever fill, so this only runs the looper for 1.5 seconds so the empty
        // answer is handled before the checks.
        await(() -> false, 1500);
        assertEquals("", text(activity, R.id.enterancetextView));
        activity.findViewById(R.id.updateZb).performClick();
        // With nothing shown, update stores nothing and leaves the screen open. Only the fab
        // closes it.
        assertTrue(activity.getSharedPreferences(ZarayebActivity.PREFS_LOGIN, Context.MODE_PRIVATE).getAll().isEmpty());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.fab).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void funcsConvertPlacesTimesAndDates() {
        // Round trip from LatLng to Location to text. 35.7, 51.4 comes out as latitude and
        // longitude joined by a comma.
        assertEquals("35.7,51.4", Funcs.convertLocationtoString(Funcs.converLatLngtoLocation(new LatLng(35.7, 51.4))));

        TimeZone zone = TimeZone.getDefault();
        // formatDate and formatTime use the default zone, so the zone is pinned to Tehran here.
        // The finally block restores it so other tests keep the JVM's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));
        try {
            // Tehran at UTC+3:30 turns 21:00 UTC into 00:30 the next day. That gives the date
            // 2024-03-20 and the time 00-30.
            assertEquals("2024-03-20", Funcs.formatDate(1710882000000L)); // 2024-03-19 21:00 UTC
            assertEquals("00-30", Funcs.formatTime(1710882000000L));
        } finally {
            TimeZone.setDefault(zone);
        }

        // This is the edge of the Persian year: 2024-03-19 is the last day of 1402 and the next
        // day is 1403/1/1. Month and day are not zero-padded.
        assertEquals("1402/12/29", Funcs.jalaliDate("2024-03-19"));
        assertEquals("1403/1/1", Funcs.jalaliDate("2024-03-20"));
        assertEquals("1403/12/30", Funcs.jalaliDate("2025-03-20")); // 1403 is a leap year
        assertEquals("1404/1/1", Funcs.jalaliDate("2025-03-21"));
        // Mid-year case: 2026-12-16 falls in month 9, day 25.
        assertEquals("1405/9/25", Funcs.jalaliDate("2026-12-16"));
    }

    @Test
    public void recognitionResultIsBroadcast() {
        Context context = RuntimeEnvironment.getApplication();
        // Two activities with confidences 80 and 20. The broadcast must carry the same list in the
        // same order.
        ArrayList<DetectedActivity> activities = new ArrayList<>(Arrays.asList(
                new DetectedActivity(DetectedActivity.IN_VEHICLE, 80), new DetectedActivity(DetectedActivity.STILL, 20)));
        List<DetectedActivity> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.addAll(intent.<DetectedActivity>getParcelableArrayListExtra(Constants.ACTIVITY_EXTRA));
            }
        }, new IntentFilter(Constants.BROADCAST_ACTION));

        // The result is put under the extra key the library reads it back from, so the service
        // finds it as it would a real recognition update.
        Intent intent = new Intent(context, TaxiMeterIntentService.class).putExtra(
                "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", new ActivityRecognitionResult(activities, 1, 2));
        // handleIntent runs the service's intent handling synchronously on this thread.
        Robolectric.buildIntentService(TaxiMeterIntentService.class, intent).create().handleIntent();
        // LocalBroadcastManager delivers through a main-looper handler, so the receiver runs only
        // when the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activities, received);
    }

    @Test
    public void notificationOpensStartScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // 7 is the notification id, used below to look the notification up.
        NotificationMe.sendNotify(context, "سفر پایان یافت", 7);
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
        assertEquals(context.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("سفر پایان یافت", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.mipmap.icon, notification.getSmallIcon().getResId());
        // The shadow exposes the Intent saved in the PendingIntent that a tap would fire.
        assertEquals(MapsActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void sendDataSendsEachGetInOrder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String url = "http://taximeter.example/TaxiRasaneh/TaxiDriverS/";
        // taximeter.example is never resolved. The proxy settings send the request to the local
        // server, which records its path and query.
        SendData.setData(context, url + "setTrip.php?code=1");
        // requests is a static list shared by every test, so the counts 1 and 2 rely on no earlier
        // GET reaching the server's catch-all handler. Waiting before each send also fixes the
        // order of the two requests.
        assertTrue(await(() -> TaxiServer.requests.size() == 1, 5000));
        SendData.setDataMessage(context, url + "setMessage.php?code=2");
        assertTrue(await(() -> TaxiServer.requests.size() == 2, 5000));
        assertEquals(Arrays.asList("/TaxiRasaneh/TaxiDriverS/setTrip.php?code=1",
                "/TaxiRasaneh/TaxiDriverS/setMessage.php?code=2"), TaxiServer.requests);
    }

    @Test
    public void sendDataFailureShowsToast() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once leaves a free port that nothing listens
        // on.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // localhost is in the JVM's default http.nonProxyHosts, so this request skips the proxy
        // and fails to connect to the closed port.
        SendData.setData(RuntimeEnvironment.getApplication(), "http://localhost:" + port + "/setTrip.php");
        assertTrue(await(() -> ShadowToast.getLatestToast() != null, 5000));
        assertEquals("به اینترنت وصل نیستید!... لطفا اتصال را چک کنید", ShadowToast.getTextOfLatestToast());
        // Clearing the recorded toasts makes the next wait see only the toast from setDataMessage.
        ShadowToast.reset();
        SendData.setDataMessage(RuntimeEnvironment.getApplication(), "http://localhost:" + port + "/setMessage.php");
        assertTrue(await(() -> ShadowToast.getLatestToast() != null, 5000));
        assertEquals("به اینترنت وصل نیستید!... لطفا اتصال را چک کنید", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void randomCodeHasSixDigits() {
        // The bounds are inclusive, so 100000 to 999999 is exactly the range of six-digit ints.
        // 100 draws sample that range.
        for (int i = 0; i < 100; i++) {
            int code = SendData.randomCode();
            assertTrue(code >= 100000 && code <= 999999);
        }
    }
}
