/*
 * Turns a Gregorian year, month and day into a Persian calendar date string by setting an ICU
 * persian calendar to that instant and reading its fields back.
 */
package ir.elsanex.taximeter.Funcs;

import android.icu.util.Calendar;
import android.icu.util.GregorianCalendar;
import android.icu.util.ULocale;

public class CalendarTool {
    private final Calendar iranian = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));

    public CalendarTool(int year, int month, int day) {
        // Month arrives 1-based and GregorianCalendar takes it 0-based, hence month - 1;
        // getIranianDate adds the 1 back.
        iranian.setTime(new GregorianCalendar(year, month - 1, day).getTime());
    }

    public String getIranianDate() {
        return iranian.get(Calendar.YEAR) + "/" + (iranian.get(Calendar.MONTH) + 1) + "/" + iranian.get(Calendar.DAY_OF_MONTH);
    }
}
