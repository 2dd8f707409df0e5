package defaultpackage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Formats today's date with a pattern, e.g. "yyyy-MM-dd". */
public class DateFormatter {
    public static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /** Today's weekday as "周一" … "周日". */
    public static String currentWeekDay() {
        String[] days = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        return days[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }
}
