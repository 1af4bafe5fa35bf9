package ir.elsanex.taximeter.Funcs;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class Funcs {
    public static Location converLatLngtoLocation(LatLng latlng){
        Double lat,lon;
        lat = latlng.latitude;lon= latlng.longitude;
        Location location = new Location("target");
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }
    public static String formatTime(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH-mm", Locale.ENGLISH);
        String dateString = formatter.format(time);
        return dateString;
    }
    public static String formatDate(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String dateString = formatter.format(time);
        return dateString;
    }
    public static String jalaliDate(String date){
        int year,month,day;
        year = Integer.valueOf(date.substring(0,4));
        month = Integer.valueOf(date.substring(5,7));
        day = Integer.valueOf(date.substring(8,10));
        CalendarTool ct = new CalendarTool(year, month, day);
        String Jdate = ct.getIranianDate();
        return Jdate;
    }
    public static String convertLocationtoString(Location location){
        double lat,lon;
        lat = location.getLatitude();
        lon = location.getLongitude();
        String result2 = lat+","+lon;
        return result2;
    }
}
