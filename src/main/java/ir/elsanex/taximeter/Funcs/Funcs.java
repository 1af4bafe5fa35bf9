/*
 * Static helpers that convert between map coordinates, Location objects and strings, and format
 * epoch milliseconds as time or date text; jalaliDate accepts the yyyy-MM-dd text that formatDate
 * produces.
 */
package ir.elsanex.taximeter.Funcs;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class Funcs {
    public static Location converLatLngtoLocation(LatLng latlng){
        // Only latitude and longitude are set; the provider name is a fixed label.
        Location location = new Location("target");
        location.setLatitude(latlng.latitude);
        location.setLongitude(latlng.longitude);
        return location;
    }
    public static String formatTime(long time) {
        // Uses a 24-hour clock with a hyphen, in the device time zone: 14:05 gives "14-05".
        SimpleDateFormat formatter = new SimpleDateFormat("HH-mm", Locale.ENGLISH);
        return formatter.format(time);
    }
    public static String formatDate(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return formatter.format(time);
    }
    public static String jalaliDate(String date){
        int year,month,day;
        // The fixed offsets assume yyyy-MM-dd: "2017-03-21" yields 2017, 3, 21. Shorter input
        // throws StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        year = Integer.valueOf(date.substring(0,4));
        month = Integer.valueOf(date.substring(5,7));
        day = Integer.valueOf(date.substring(8,10));
        CalendarTool ct = new CalendarTool(year, month, day);
        return ct.getIranianDate();
    }
    public static String convertLocationtoString(Location location){
        return location.getLatitude() + "," + location.getLongitude();
    }
}
