/*
 * Stateless string helpers for display: empty checks, count and duration formats, timestamps and
 * time ranges, byte dumps, file sizes, play counts with suffixes from R.string.thousand and
 * R.string.billion, email suggestions and phone masking. The only calls between them go to
 * isEmptyText and formatDuration. The resource-based helpers read their strings through the
 * application context from AppContextHolder.
 */
package com.dorvinia.lizhifm.util;

import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 文本处理工具
 */
public final class TextFormatUtils
{
  private static final Pattern PARENTHESIS_PATTERN = Pattern.compile("\\(([a-zA-Z0-9\u4e00-\u9fbb!\\?]+)\\)");

  /**
   * 判断字符串是否为Null或空
   *
   * @param text 待判断字符串
   * @return 空或null为true，反之false
   */
  public static boolean isNullOrEmpty(String text)
  {
    // Same test as isEmptyText; a string of only spaces counts as non-empty.
    return (text == null || text.length() <= 0);
  }

  /**
   * 判断字符串是否为Null或空
   *
   * @param text 待判断字符串
   * @return 空或null为true，反之false
   */
  public static boolean isEmptyText(String text)
  {
    return (text == null || text.length() <= 0);
  }

  /**
   * 把字符串转换为空字符串
   *
   * @param text 待判断字符串
   * @return 为空或null返回空字符串，反之返回原字符串
   */
  public static String emptyIfNull(String text)
  {
    return (TextFormatUtils.isEmptyText(text)) ? "" : text;
  }


  /**
   * 格式化数度，最大显示为99
   *
   * @param count 待格式化数字
   * @return 格式化后的字符串
   */
  public static String formatCount(int count)
  {
    // Caps the display: 5 gives 5, while 99 and 150 both give 99.
    return (count < 99) ? String.valueOf(count) : "99";
  }

  /**
   * 格式化一段时间成为分钟格式
   *
   * @param duration 时间，单位为秒
   * @return 格式化后的分钟字符串
   */
  public static String formatDuration(long duration)
  {
    // Minutes do not wrap at 60, so 3725 seconds gives 62:05.
    return String.format("%02d:%02d", duration / 60, duration % 60);
  }

  /**
   * 格式化一段时间成为分钟格式
   *
   * @param duration 时间，单位为秒
   * @return 不小于1小时返回小时:分钟:秒字符串，反之返回分钟字符串
   */
  public static String formatLongDuration(long duration)
  {
    if (duration >= 3600) {
      // For example, 3725 seconds gives 01:02:05.
      return String.format("%02d:%02d:%02d", duration / 3600, duration % 3600 / 60, duration % 60);
    }
    else {
      return formatDuration(duration);
    }
  }

  /**
   * 格式化时间戳为数字格式
   *
   * @param date 待格式化时间
   * @return 格式化后的字符串
   */
  public static String formatTimestamp(long date)
  {
    // Formats milliseconds in the default time zone as 14 digits, from year down to second.
    return (new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())).format(date);
  }

  /**
   * 格式化一段时间范围
   *
   * @param beginTime 开始时间
   * @param endTime   结束时间
   * @return 格式化后的时间段字符串
   */
  public static String formatTimeRange(long beginTime, long endTime)
  {
    Logger.debug("TextUtils formatTime startTime=%s,endTime=%s", beginTime, endTime);
    Date startDate = new Date(beginTime);
    Date endDate = new Date(endTime);
    // The start shows month, day and HH:mm, but the end shows only HH:mm, so a range that ends on
    // another day prints no end date.
    SimpleDateFormat dateFormat = new SimpleDateFormat("M\u6708d\u65e5 HH:mm");
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    return dateFormat.format(startDate) + " - " + timeFormat.format(endDate);
  }

  /**
   * 字节转为字符串
   */
  public static String bytesToString(byte[] buffer)
  {
    String str = "";
    if (buffer != null && buffer.length > 0) {
      StringBuffer stringBuffer = new StringBuffer();
      stringBuffer.append("[");
      for (int i = 0; i < buffer.length; i++) {
        // Each byte becomes its unsigned value padded to at least two digits, so {5, -1} prints
        // [05,255]; null or empty input returns an empty string.
        String currentStr = Integer.toString(buffer[i] & 0xff); //Byte & 0xFF will operate as unsigned value
        currentStr = (currentStr.length() == 1) ? (("0") + currentStr) : currentStr;
        stringBuffer.append(currentStr);
        if (i < (buffer.length - 1)) {
          stringBuffer.append(",");
        }
      }

      stringBuffer.append("]");
      str = stringBuffer.toString();
    }

    return str;
  }

  /**
   * 数值转成文件大小读法
   *
   * @param value 待转换数值
   * @return 文件大小字符串
   */
  public static String formatFileSize(long value)
  {
    // Uses multiples of 1024 with one decimal: 1536 gives 1.5KB and 1572864 gives 1.5MB, while
    // values under 1024 still use KB, so 512 gives 0.5KB.
    if (value >= 1024 * 1024 * 1024) {
      double gSize = (double) (value) / (double) (1024 * 1024 * 1024);
      return String.format("%.1fGB", gSize);
    }
    else if (value >= 1024 * 1024) {
      double mSize = (double) (value) / (double) (1024 * 1024);
      return String.format("%.1fMB", mSize);
    }
    else {
      double kSize = (double) (value) / (double) (1024);
      return String.format("%.1fKB", kSize);
    }
  }

  /**
   * 构建数量字符串
   *
   * @param count 数量
   * @return 数量字符串
   */
  public static String formatPlayCount(long count)
  {
    String str;

    try {
      if (count < 10000) {
        str = String.valueOf(count);
      }
      else if (count >= 10000 && count < 100000000) {
        // Shows the count in units of 10000, rounded to one decimal, and uses the whole number
        // when the two roundings match, so 25000 gives 2.5 and 30000 gives 3, before the suffix.
        float iv = new BigDecimal(count / 10000.0f).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        int i = new BigDecimal(count / 10000.0f).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        str = (iv == i) ? (i + AppContextHolder.getAppContext().getString(R.string.thousand))
                : (iv + AppContextHolder.getAppContext().getString(R.string.thousand));
      }
      else {
        // i is the number of whole 100000000s and e is the remainder in rounded units of 10000, so
        // 123456789 gives 1 and 2346.
        int i = new BigDecimal(count / 100000000).intValue();
        long rest = count % 100000000;
        int e = new BigDecimal(rest / 10000.0f).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        str = i + AppContextHolder.getAppContext().getString(R.string.billion) + e + AppContextHolder.getAppContext().getString(R.string.thousand);
      }
    }
    catch (StringIndexOutOfBoundsException e) {
      Logger.logException(e);
      str = String.valueOf(count);
    }
    return str;
  }

  /**
   * 构建常用的邮箱提示
   *
   * @param text 用户输入邮箱前缀可以为空
   * @return 邮箱数组
   */
  public static String[] buildEmailCandidates(CharSequence text)
  {
    String[] items = AppContextHolder.getAppContext().getResources().getStringArray(R.array.array_email_type);
    for (int i = 0; i < items.length; i++) {
      // Each suggestion is the text up to its first @, or the whole text when it has none,
      // followed by one entry of R.array.array_email_type; text must be non-null.
      if (text.toString().contains("@")) {
        items[i] = text.toString().substring(0, text.toString().indexOf("@")) + items[i];
      } else {
        items[i] = text.toString() + items[i];
      }
    }
    return items;
  }

  /**
   * 把手机号码中间用*号代替
   */
  public static String maskPhone(String phoneStr)
  {
    if (isEmptyText(phoneStr))
      return phoneStr;
    // Only the part after the first hyphen is kept, so a prefix before it is dropped from the
    // result.
    if (phoneStr.contains("-"))
      phoneStr = phoneStr.substring(phoneStr.indexOf("-") + 1);
    Logger.debug("TextUtils phoneStr=%s", phoneStr);
    int strLength = phoneStr.length();
    // A third of the length, rounded down, is kept at each end and the middle is starred: 11
    // characters keep 3 and 3 around 5 stars, and strings under 3 characters become all stars.
    int maskLength = strLength / 3;
    String maskStr = "";
    for (int i = 0; i < strLength - maskLength * 2; i++) {
      maskStr += "*";
    }
    return phoneStr.substring(0, maskLength) + maskStr + phoneStr.substring(phoneStr.length() - maskLength);
  }
}
