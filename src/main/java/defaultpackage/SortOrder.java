package defaultpackage;

import java.util.Calendar;

/**
 * A time the gallery groups photos by: a photo's time set against the reference time (now, when
 * the list is built) gives its date section: today, yesterday, a weekday of the last week, a
 * month of this year, or older.
 */
public class SortOrder {
    private final long time;

    public SortOrder() {
        this(System.currentTimeMillis());
    }

    public SortOrder(long time) {
        this.time = time;
    }

    public long getSortType() {
        return time;
    }

    private static Calendar calendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** Whole days from this time's day to the reference's day. */
    private long daysBefore(SortOrder reference) {
        return Math.round((calendar(reference.time).getTimeInMillis() - calendar(time).getTimeInMillis()) / 86400000.0);
    }

    public boolean isToday(SortOrder reference) {
        return daysBefore(reference) == 0;
    }

    public boolean isYesterday(SortOrder reference) {
        return daysBefore(reference) == 1;
    }

    public boolean isWithinDays(SortOrder reference, int days) {
        return daysBefore(reference) < days;
    }

    /** Before the reference's year. */
    public boolean isOlder(SortOrder reference) {
        return calendar(time).get(Calendar.YEAR) < calendar(reference.time).get(Calendar.YEAR);
    }

    public String getWeekLabel() {
        return "星期" + "日一二三四五六".charAt(calendar(time).get(Calendar.DAY_OF_WEEK) - 1);
    }

    public String getMonthLabel() {
        return (calendar(time).get(Calendar.MONTH) + 1) + "月";
    }
}
