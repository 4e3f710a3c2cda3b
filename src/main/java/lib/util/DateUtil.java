package lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtil {

    public static long getCurrentMS() {
        return System.currentTimeMillis();
    }

    /*UTC 毫秒数（epoch 毫秒本身与时区无关）*/
    public static long getCurrentUtcMS() {
        return System.currentTimeMillis();
    }

    /*今天零点的毫秒数*/
    public static long getCurrentDayMS() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /*按 pattern 解析日期为毫秒数，解析失败返回 0*/
    public static long formatDate(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
