/*
 * Static helpers used across screens: merging a fetched page into a list adapter and setting its
 * refresh and load-more state, lenient number parsing that falls back to zero, date and time
 * conversion through TimeUtils with fixed patterns, checking a chosen hour or minute against an
 * opening window, number formatting by truncation or grouping, and Base64 text decoding.
 * checkErrorLogin handles the "-2" response code by stopping both location services, clearing the
 * stored login data and restarting LoginActivity in a fresh task. The static joinTime limits that
 * logout to once per 1.5 seconds; the other helpers keep no shared state.
 */
package com.telmeren.xzxproject.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmeren.xzxproject.XzxApplication;
import com.telmeren.xzxproject.bean.event.SysEvent;
import com.telmeren.xzxproject.data.cache.CacheManager;
import com.telmeren.xzxproject.ui.activity.LoginActivity;
import com.telmeren.xzxproject.ui.base.baserx.RxBus;
import com.telmeren.xzxproject.ui.server.LocAwayManagerServer;
import com.telmeren.xzxproject.ui.server.LocManagerServer;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UIUtils {

  /**
   * Time in ms of the last forced logout in checkErrorLogin; it starts at 0, so the first "-2"
   * code always passes the 1500 ms check.
   */
  private static long joinTime;

  /**
   * The refresh spinner is stopped on every path, and the adapter is notified even when nothing
   * changed.
   */
  public static void onRefreshOperation(List newList, List dataList, int pageIndex, int pageSize, int responseCode,
      BaseQuickAdapter adapter, SwipeRefreshLayout srl_layout) {
    if (newList != null && newList.size() > 0) {
      // Page 1 replaces the list and later pages append; a pageIndex of 0 or below adds nothing.
      if (pageIndex == 1) {
        dataList.clear();
        dataList.addAll(newList);
      } else if (pageIndex > 1) {
        dataList.addAll(newList);
      }
      adapter.notifyDataSetChanged();
    } else {
      // An empty or null first page empties the list, so a refresh that finds no rows clears the
      // stale ones.
      if (pageIndex == 1) {
        dataList.clear();
      }
      adapter.notifyDataSetChanged();
    }
    srl_layout.setRefreshing(false);
    if (responseCode == 1) {
      // A short page ends paging: with pageSize 10, 7 rows calls loadMoreEnd, while 10 rows calls
      // loadMoreComplete so the next page can be requested. Any responseCode other than 1 reports
      // a failed load instead.
      if (newList == null || newList.size() < pageSize) {
        adapter.loadMoreEnd();
      } else {
        adapter.loadMoreComplete();
      }
    } else {
      adapter.loadMoreFail();
    }
  }

  /**
   * Returns the value exactly as parsed, with no truncation; null or malformed input logs the
   * trace and yields 0.
   */
  public static double parseDouble1(String value) {
    try {
      return Double.parseDouble(value);
    } catch (Exception e) {
      e.printStackTrace();
      return 0D;
    }
  }

  /**
   * Truncates toward zero to two decimals through doubleTwoFormat, so "3.149" gives 3.14; failure
   * yields 0.
   */
  public static double parseDouble(String value) {
    try {
      return doubleTwoFormat(Double.parseDouble(value));
    } catch (Exception e) {
      e.printStackTrace();
      return 0D;
    }
  }

  /**
   * Null, blank, non-numeric or out-of-range input ("12.5", "99999999999") yields 0, so callers
   * cannot tell a real "0" from bad input.
   */
  public static int parseInt(String res) {
    try {
      return Integer.parseInt(res);
    } catch (Exception e) {
      e.printStackTrace();
      return 0;
    }
  }

  public static long parseLong(String res) {
    try {
      return Long.parseLong(res);
    } catch (Exception e) {
      e.printStackTrace();
      return 0L;
    }
  }

  public static float parseFloat(String res) {
    try {
      return Float.parseFloat(res);
    } catch (Exception e) {
      e.printStackTrace();
      return 0;
    }
  }

  /**
   * Returns true only when code is not "-2", telling the caller to go on. A "-2" always returns
   * false, whether the logout ran or was skipped as falling within 1.5 s of the previous one, so
   * several failing requests launch the login screen once. A null code throws
   * NullPointerException.
   */
  public static boolean checkErrorLogin(String code, String errorMsg, Activity mActivity) {
    if (code.equals("-2")) {
      if (System.currentTimeMillis() - joinTime > 1500) {
        ToastUtils.showShort("您的登录已过期");
        mActivity.stopService(new Intent(mActivity, LocManagerServer.class));
        mActivity.stopService(new Intent(mActivity, LocAwayManagerServer.class));
        XzxApplication.trids = "";

        // Recorded before the cleanup so any further "-2" in the next 1500 ms skips the whole
        // block.
        joinTime = System.currentTimeMillis();
        SPUtils.getInstance().put("responseLoginBean", "");
        CacheManager.Companion.getInstence().getUserIdUserTypeMap().clear();
        Intent loginIntent = new Intent(mActivity, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK drops the existing back stack, so Back cannot return to screens
        // of the expired session.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mActivity.startActivity(loginIntent);
      }
      return false;
    } else {
      return true;
    }
  }


  /**
   * Keeps characters 0–2 and everything from index 7, masking indexes 3–6, e.g. "12345678901"
   * gives "123****8901". Input shorter than 7 characters, or null, throws inside the try and is
   * returned unchanged.
   */
  public static String toPhone(String accountMobilePhone) {
    try {
      String newPhone = accountMobilePhone.substring(0, 3) + "****" + accountMobilePhone.substring(7);
      return newPhone;
    } catch (Exception e) {
    }
    return accountMobilePhone;
  }

  /**
   * 将Drawable 转换成Bitmap
   *
   * @param drawable
   * @return
   */
  public static Bitmap DrawableToBitmap(Drawable drawable) {
    // A drawable with no intrinsic size reports -1, and Bitmap.createBitmap throws for a width or
    // height of 0 or less.
    int width = drawable.getIntrinsicWidth();
    int height = drawable.getIntrinsicHeight();
    // draw() paints only within the bounds, so they must cover the whole bitmap first.
    drawable.setBounds(0, 0, width, height);
    // Opaque drawables use RGB_565, which has no alpha and 2 bytes per pixel; anything with
    // transparency needs ARGB_8888.
    Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
    Bitmap bitmap = Bitmap.createBitmap(width, height, config);
    Canvas canvas = new Canvas(bitmap);
    drawable.draw(canvas);
    return bitmap;
  }

  public static String getFrientDataString(String dateTime) {
    String str = dateTime;
    try {
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
          "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
      long dateTime1 = System.currentTimeMillis();
      long dataTimeLong = TimeUtils.string2Millis(str, simpleDateFormat);
      long pid = 60 * 60 * 1000 * 24;
      // pid is 86,400,000 ms, one day. Current time is shifted forward by 28,800,000 ms (8 h),
      // floored to a day boundary, then shifted back, giving 00:00 in a UTC+8 zone. Times at or after that
      // show as "今天HH:mm"; earlier ones, or unparsable input, come back as given.
      long dateStamp = ((dateTime1 + 60 * 60 * 1000 * 8) / pid) * pid - 60 * 60 * 1000 * 8;
      if (dataTimeLong >= dateStamp) {
        // %tR renders the millis as 24-hour HH:mm in the default zone, so 14:05 today becomes
        // "今天14:05".
        str = String.format("今天%tR", dataTimeLong);
      }

    } catch (Exception e) {
    }
    return str;
  }

  /**
   * Parses a full "yyyy-MM-dd HH:mm:ss" timestamp in the default zone to epoch ms; an exception
   * yields 0.
   */
  public static long getLongDate(String dateTime) {
    try {
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
          "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
      return TimeUtils.string2Millis(dateTime, simpleDateFormat);
    } catch (Exception e) {
    }
    return 0l;
  }

  /**
   * Date-only parse, so the result is local midnight of that day; an exception yields 0.
   */
  public static long getLongDateLoc(String dateTime) {
    try {
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
          "yyyy-MM-dd", Locale.getDefault());
      return TimeUtils.string2Millis(dateTime, simpleDateFormat);
    } catch (Exception e) {
    }
    return 0l;
  }

  /**
   * RoundingMode.DOWN truncates toward zero: 2.789 gives "2.78" and -1.239 gives "-1.23". The
   * pattern has no integer digit, so 0.5 formats as ".50", which parseDouble still reads as 0.5.
   * US symbols keep '.' as the separator so parseDouble can read the output in any device locale.
   */
  public static double doubleTwoFormat(double val) {
    DecimalFormat df = new DecimalFormat(".00", new DecimalFormatSymbols(Locale.US));
    df.setRoundingMode(RoundingMode.DOWN);
    return Double.parseDouble(df.format(val));
  }

  /**
   * The text the view showed when a row first bound it, kept in a tag under the view's id, so a
   * recycled row can put back what another branch of the binding overwrote.
   */
  public static CharSequence firstText(TextView view) {
    // Only the first call stores the text; later calls return that stored value even if the view's
    // text has changed since.
    if (view.getTag(view.getId()) == null) {
      view.setTag(view.getId(), view.getText());
    }
    return (CharSequence) view.getTag(view.getId());
  }

  /**
   * Same truncation as doubleTwoFormat but to three decimals: 1.23456 gives 1.234.
   */
  public static double doubleThreeFormat(double val) {
    DecimalFormat df = new DecimalFormat(".000", new DecimalFormatSymbols(Locale.US));
    df.setRoundingMode(RoundingMode.DOWN);
    return Double.parseDouble(df.format(val));
  }


  public static void onAddressPicker(Activity activity, AddressPickTask.Callback callback) {

    // A new task per call, with the province and county levels not hidden and the callback
    // attached before execute().
    AddressPickTask task = new AddressPickTask(activity);
    task.setHideProvince(false);
    task.setHideCounty(false);
    task.setCallback(callback);

    task.execute();

  }


  //获取日期
  public static String getDateString(String date, int addx) {
    // Calendar.add carries across month and year ends, so the last day of a month plus 1 gives the
    // first of the next; a negative addx moves back.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    Date datef = TimeUtils.string2Date(date, sdf);
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(datef);
    calendar.add(Calendar.DATE, addx);
    date = sdf.format(calendar.getTime());
    return date;
  }

  //获取本地日期
  public static String getDateString1(String date, int addx) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
    Date datef = TimeUtils.string2Date(date, sdf);
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(datef);
    // This variant subtracts addx, the opposite sign to getDateString, and works on the
    // "yyyy年MM月dd日" form.
    calendar.add(Calendar.DATE, -addx);
    date = sdf.format(calendar.getTime());

    return date;
  }

  //获取时间
  public static String getHourMinuteString(String date) {

    // Drops the date part of a full timestamp, keeping HH:mm:ss.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date datef = TimeUtils.string2Date(date, sdf);
    SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
    String szC = TimeUtils.date2String(datef, sdf1);
    return szC;
  }

  /**
   * Only whole hours are compared. For today, the request fails when the current hour of date is
   * past hour. Otherwise, and on any other day, hour must lie between the start and end hours
   * inclusive, so a 09:30–18:00 window accepts hours 9 through 18 and rejects 8 and 19.
   */
  public static boolean getHourAddString(String date, int hour, String shopTimeStart, String shopTimeEnd) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
    boolean isToday = TimeUtils.isToday(date, sdf);
    if (isToday) {
      int hour1 = getHourTimeString(date, sdf);
      if (hour1 > hour) {
        return false;
      }
      hour1 = getHourTimeString(shopTimeStart, sdf1);
      int hour2 = getHourTimeString(shopTimeEnd, sdf1);
      if (hour >= hour1 && hour <= hour2) {
        return true;
      }
      return false;
    } else {
      int hour1 = getHourTimeString(shopTimeStart, sdf1);
      int hour2 = getHourTimeString(shopTimeEnd, sdf1);
      if (hour >= hour1 && hour <= hour2) {
        return true;
      } else {
        return false;
      }
    }
  }

  /**
   * Returns 0–23 from the default calendar after parsing with the caller's pattern.
   */
  public static int getHourTimeString(String str, SimpleDateFormat simpleDateFormat) {
    Date datef = TimeUtils.string2Date(str, simpleDateFormat);
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(datef);
    return calendar.get(Calendar.HOUR_OF_DAY);
  }

  public static int getMinuteTimeString(String str, SimpleDateFormat simpleDateFormat) {
    Date datef = TimeUtils.string2Date(str, simpleDateFormat);
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(datef);
    return calendar.get(Calendar.MINUTE);
  }

  /**
   * For today, the request is rejected when date's hour:minute is later than hour:minute. Then
   * hour must lie within the start and end hours; in the start hour, minute
   * must not be below the start time's minute, and in the end hour it must not exceed the end
   * time's minute.
   */
  public static boolean getMinuteAddString(String date, int hour, int minute, String shopTimeStart, String shopTimeEnd) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
    boolean isToday = TimeUtils.isToday(date, sdf);
    if (isToday) {
      int hour3 = getHourTimeString(date, sdf);
      int minuteTimeString = getMinuteTimeString(date, sdf);

      if (hour3 > hour) {
        return false;
      }
      if (hour3 == hour && minuteTimeString > minute) {

        return false;
      }

      // The start time reuses the hour3 and minuteTimeString variables once the today check has
      // consumed them.
      hour3 = getHourTimeString(shopTimeStart, sdf1);
      minuteTimeString = getMinuteTimeString(shopTimeStart, sdf1);

      int endHour = getHourTimeString(shopTimeEnd, sdf1);
      int endMinute = getMinuteTimeString(shopTimeEnd, sdf1);

      // With a 09:30–18:00 window: 9:15 fails the start-minute check, 9:30 and 18:00 pass, and
      // 18:01 fails the end-minute check.
      if (hour < hour3) {
        return false;
      }

      if (hour > endHour) {
        return false;
      }
      if (hour == endHour && minute > endMinute) {
        return false;
      }
      if (hour == hour3 && minute < minuteTimeString) {
        return false;
      }

      return true;


    } else {
      int startHour = getHourTimeString(shopTimeStart, sdf1);

      int startMinute = getMinuteTimeString(shopTimeStart, sdf1);


      int endHour = getHourTimeString(shopTimeEnd, sdf1);
      int endMinute = getMinuteTimeString(shopTimeEnd, sdf1);

      if (hour < startHour) {
        return false;
      }

      if (hour > endHour) {
        return false;
      }
      if (hour == endHour && minute > endMinute) {
        return false;
      }
      if (hour == startHour && minute < startMinute) {
        return false;
      }

      return true;

    }

  }

  /**
   * Pads to two digits: "7" gives "07" and "12" stays "12"; unparsable input becomes 0 and so
   * "00".
   */
  public static String getStringAddZero(String res) {
    int hour = parseInt(res);
    if (hour < 10) {
      return "0" + hour;
    }
    return hour + "";
  }

  //获取日期
  public static String getDateTimeString1(String date) {
    // Null or empty input gets the "0000/00/00" placeholder; anything else is reformatted from a
    // full timestamp to yyyy/MM/dd.
    if (StringUtils.isEmpty(date)) {
      return "0000/00/00";
    }
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    Date datef = TimeUtils.string2Date(date, sdf);
    SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
    date = TimeUtils.date2String(datef, sdf3);

    return date;
  }

  //获取日期
  public static String getDateTimeString(String date) {
    // Same reformatting as the String overload of getDateTimeString1 but to yyyy-MM-dd, and with
    // no empty-input check.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    Date datef = TimeUtils.string2Date(date, sdf);
    SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    date = TimeUtils.date2String(datef, sdf3);

    return date;
  }

  //获取日期
  public static String getDateTimeString1(long date) {

    // Formats epoch ms in the default time zone.
    String date1 = TimeUtils.millis2String(date, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));

    return date1;
  }

  //获取日期
  public static String getDateTimeString2(long date) {
    String date1 = TimeUtils.millis2String(date, new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()));
    return date1;
  }

  //获取时间
  public static String getTimeString(String date) {
    // Keeps only the 24-hour HH:mm of a full timestamp.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    Date datef = TimeUtils.string2Date(date, sdf);
    SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm", Locale.getDefault());
    String szC = TimeUtils.date2String(datef, sdf1);
    return szC;
  }


  /**
   * An operateFlag of 0 posts a SysEvent of type 5004. Otherwise a versionFlag of 0 posts type
   * 5005, and any other combination posts nothing.
   */
  public static void checkUpdateFlag(int operateFlag, int versionFlag) {
    if (operateFlag == 0) {
      SysEvent sysEvent = new SysEvent();
      sysEvent.setType(5004);
      RxBus.getInstance().post(sysEvent);

    } else {
      if (versionFlag == 0) {
        SysEvent sysEvent = new SysEvent();
        sysEvent.setType(5005);
        RxBus.getInstance().post(sysEvent);

      }
    }

  }

  /**
   * 获取当前app的进程名
   *
   * @param context
   * @return
   */
  public static String getProcessName(Context context) {
    // Scans the running processes for the entry whose pid is this process's own; returns null when
    // the list is null, when nothing matches, or when any exception occurs.
    try {
      ActivityManager manager = (ActivityManager) context
          .getSystemService(Context.ACTIVITY_SERVICE);
      List<ActivityManager.RunningAppProcessInfo> pids = manager.getRunningAppProcesses();
      if (pids == null) {
        return null;
      }
      for (ActivityManager.RunningAppProcessInfo appProcess : pids) {
        if (appProcess.pid == android.os.Process.myPid()) {
          if (appProcess.processName != null) {
            return appProcess.processName;
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }


  /**
   * Decodes with Android's Base64.DEFAULT and builds the string with the platform default charset;
   * invalid Base64 throws IllegalArgumentException, unlike base64ToString, which returns "".
   */
  public static String base64ToNickName(String inputString) {
    byte[] encodeByte = inputString.getBytes();
    byte[] bytes = Base64.decode(encodeByte, Base64.DEFAULT);
    String nickName = new String(bytes);
    return nickName;
  }

  /**
   * ",##0.00" groups thousands and rounds half-even to two places rather than truncating:
   * "1234567.891" gives "1,234,567.89". Separators follow the default locale. Null gives "0.00",
   * while non-numeric text throws NumberFormatException.
   */
  public static String addCommaDots(String doubleString) {
    if (doubleString == null) {
      return "0.00";
    }
    DecimalFormat decimalFormat = new DecimalFormat();
    decimalFormat.applyPattern(",##0.00");
    return decimalFormat.format(Double.parseDouble(doubleString));
  }

  /**
   * Whole-number grouping with half-even rounding: "1234.5" gives "1,234" and "1235.5" gives
   * "1,236".
   */
  public static String addCommaDots1(String doubleString) {
    DecimalFormat decimalFormat = new DecimalFormat();
    decimalFormat.applyPattern(",##0");
    return decimalFormat.format(Double.parseDouble(doubleString));
  }

  /**
   * Any decode failure is swallowed and yields "".
   */
  public static String base64ToString(String result) {
    try {
      byte[] bytes = Base64Utils.decode(result);
      return new String(bytes);
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * Splits on commas and keeps the string's order; each piece goes through parseDouble1, so
   * "30.5,abc" gives [30.5, 0.0] rather than failing.
   */
  public static ArrayList<Double> getLatLngForString(String latLng) {
    String[] result = latLng.split(",");
    ArrayList<Double> latLngD = new ArrayList<>();
    for (String res : result) {
      latLngD.add(UIUtils.parseDouble1(res));
    }
    return latLngD;
  }
}
