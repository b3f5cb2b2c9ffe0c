/*
 * Runs the player's sleep timer through a lazily created shared instance. The chosen option's
 * length and start time are saved in TimerPrefs. startTimer turns them into remainingMillis, sets
 * an RTC alarm for StopPlayerService's pending intent and schedules a daemon Timer task every
 * second. Option 4 instead counts down to the end of the current track and sets no alarm.
 * Listeners receive remainingMillis through notifyListeners, and static helpers turn a seconds
 * timestamp into relative chat labels.
 */
package com.dorvinia.lizhifm.util;

import android.app.AlarmManager;
import android.content.Context;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.boot.StopPlayerService;
import com.dorvinia.lizhifm.dialogs.DialogBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.storage.TimerPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时 工具
 */
public class SleepTimer
{
  private static SleepTimer INSTANCE = null;
  private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
  private static SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

  /**
   * Creates the shared instance on first use, with a second null check inside the lock so a thread
   * that waited on the lock does not create another.
   */
  public static SleepTimer getInstance()
  {
    if (INSTANCE == null) {
      synchronized (SleepTimer.class) {
        if (INSTANCE == null) {
          INSTANCE = new SleepTimer();
        }
      }
    }
    return INSTANCE;
  }

  /**
   * Called in insertion order by notifyListeners; a listener added twice is called twice, and
   * removeListener drops only its first occurrence.
   */
  private LinkedList<SleepTimerListener> listeners = new LinkedList<SleepTimerListener>();

  public interface SleepTimerListener
  {
    public void onRemainingChanged(long remaining);
  }

  public SleepTimer()
  {

  }

  public void addListener(SleepTimerListener listener)
  {
    Logger.error("lihua add listner=%s", listener.hashCode());
    listeners.add(listener);
  }

  public void removeListener(SleepTimerListener listener)
  {
    Logger.error("lihua remove listner=%s", listener.hashCode());
    listeners.remove(listener);
  }

  /**
   * 计时任务
   */
  CountdownHandler countdownTask;
  private int periodMillis;
  private long initialDelayMillis;
  private Timer timer;
  private TimerTask timerTask;

  /**
   * Milliseconds left, as passed to listeners; it can be zero or negative once the time has run
   * out.
   */
  long remainingMillis;

  /**
   * Stops only the tick schedule and the countdown handler; the AlarmManager alarm and TimerPrefs
   * are left as they are, so a full cancel also clears those, as applyTimerSetting does.
   */
  public void cancelTimer()
  {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }

    if (timerTask != null) {
      timerTask.cancel();
      timerTask = null;
    }

    if (countdownTask != null) {
      countdownTask = null;
    }
  }

  public boolean isIdle()
  {
    return (timer == null && timerTask == null && countdownTask == null);
  }

  //格式化聊天日期
  public static String formatChatDate(Context context, long date)
  {
    // date is in seconds, so it is scaled to milliseconds; category 2 keeps this yyyy-MM-dd text.
    String str = DATE_FORMAT.format(date * 1000);
    long nowTime = System.currentTimeMillis() - date * 1000;
    int type = getRelativeTimeCategory(date * 1000);
    switch (type) {
      case 3:
        str = context.getResources().getString(R.string.chat_time_just_now);
        break;
      case 4:
        str = nowTime / (60 * 1000) + context.getResources().getString(R.string.chat_time_minutes_ago);
        break;
      case 5:
        str = nowTime / (60 * 60 * 1000) + context.getResources().getString(R.string.chat_time_hours_ago);
        break;
      case 1:
        str = context.getResources().getString(R.string.chat_time_yesterday);
        break;
      case 2:
        break;
      default:
        str = null;
        break;
    }
    return str;
  }

  //格式化聊天日期
  public static String formatChatDateTime(Context context, long date)
  {
    String str = DATE_TIME_FORMAT.format(date * 1000);
    long nowTime = System.currentTimeMillis() - date * 1000;
    int type = getRelativeTimeCategory(date * 1000);
    switch (type) {
      case 3:
        str = context.getResources().getString(R.string.chat_time_just_now);
        break;
      case 4:
        str = nowTime / (60 * 1000) + context.getResources().getString(R.string.chat_time_minutes_ago);
        break;
      case 5:
        str = nowTime / (60 * 60 * 1000) + context.getResources().getString(R.string.chat_time_hours_ago);
        break;
      case 1:
        // substring(11, 16) is the HH:mm part of the yyyy-MM-dd HH:mm text, appended after the
        // yesterday label.
        str = context.getResources().getString(R.string.chat_time_yesterday) + str.substring(11, 16);
        break;
      case 2:
        break;
      default:
        str = null;
        break;
    }

    return str;
  }

  public static boolean isSameDay(long time, long lastTime)
  {
    // Compares calendar dates of two millisecond times, so different hours on the same date still
    // return true.
    return (DATE_FORMAT.format(time).equals(DATE_FORMAT.format(lastTime)));
  }

  // 1：昨天，2：更早，3：刚刚，4：几分钟前，5：几小时前
  private static int getRelativeTimeCategory(long time)
  {
    int type = 2;
    try {
      long nowTime = System.currentTimeMillis() - time;
      // Parses back only the date part, giving midnight of that day, and day is the time since
      // that midnight. For example, 23:00 yesterday seen at 01:00 gives day = 25 hours, so the
      // result is 1 (yesterday) even though only two hours have passed.
      Date today = DATE_FORMAT.parse(DATE_TIME_FORMAT.format(time).substring(0, 10).trim());
      long day = System.currentTimeMillis() - today.getTime();

      if (day < 24 * 60 * 60 * 1000) {
        if (nowTime < 5 * 60 * 1000) {
          type = 3;
        }
        else if (nowTime >= 5 * 60 * 1000 && nowTime < 60 * 60 * 1000) {
          type = 4;
        }
        else if (nowTime >= 60 * 60 * 1000) {
          type = 5;
        }
      }
      else if (day >= 24 * 60 * 60 * 1000 && day < 2 * 24 * 60 * 60 * 1000) {
        type = 1;
      }
      else if (day >= 2 * 24 * 60 * 60 * 1000) {
        type = 2;
      }
    } catch (Exception e) {
      Logger.logException(e);
    }
    return type;
  }

  /**
   * 显示定时关闭对话框
   *
   * @param context
   * @param isPlaying 为true时使用带取消项的选项列表
   */
  public void showTimerDialog(Context context, boolean isPlaying)
  {
    DialogBuilder.createArrayDialog(context, context.getString(R.string.fmradio_player_timer_title), isPlaying ? R.array.fmradio_player_timer_array_has_cancel : R.array.fmradio_player_timer_array,
        new TimerOptionClickListener(this, context)).show();
  }

  public void startTimer(final Context context)
  {
    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    int position = TimerPrefs.getLastPosition();
    long time_current = System.currentTimeMillis();
    long time = TimerPrefs.getLastTime();
    if (position == 4) {
      long totalDuration = AppComponents.getPlayer().getDuration();
      long currentPosition = AppComponents.getPlayer().getPosition();

      // Track-end mode: a 300000 ms track at position 120000 ms leaves 180000 ms.
      remainingMillis = (totalDuration - currentPosition);
    }
    else {
      long diff = TimerPrefs.getLeftTime();
      // Saved length minus the time since it was saved: 1800000 ms saved 600000 ms ago leaves
      // 1200000 ms, so a restart resumes the countdown instead of starting over.
      remainingMillis = diff - (time_current - time);
    }
    getInstance().cancelTimer();
    if (remainingMillis > 0) {
      // The old alarm is cancelled before a new one is set; in track-end mode no alarm is set at
      // all.
      am.cancel(StopPlayerService.getPendingIntent(AppContextHolder.getAppContext()));
      if (position != 4) {
        am.set(AlarmManager.RTC, remainingMillis + time_current, StopPlayerService.getPendingIntent(AppContextHolder.getAppContext()));
      }
      SleepTimer countdownOwner = getInstance();
      // The first tick comes one second after time_current, less the time already spent here. A
      // negative delay makes scheduleAtFixedRate throw IllegalArgumentException, which is logged.
      long delay = 1000 - (System.currentTimeMillis() - time_current);
      countdownOwner.countdownTask = new PlayerCountdownHandler(this, position);
      countdownOwner.periodMillis = 1000;
      countdownOwner.initialDelayMillis = delay;
      SleepTimer timerOwner = getInstance();
      timerOwner.timer = new Timer(true);
      timerOwner.timerTask = new CountdownTimerTask(timerOwner);
      try {
        timerOwner.timer.scheduleAtFixedRate(timerOwner.timerTask, timerOwner.initialDelayMillis, timerOwner.periodMillis);
      } catch (IllegalArgumentException e) {
        Logger.logException(e);
      }
      // Saving now as the start time together with the recomputed remainder means later
      // recalculations measure from this call.
      TimerPrefs.saveTimerState(time_current, remainingMillis, position);
      notifyListeners();
    }
    else {
      notifyListeners();
      // Listeners get the non-positive remaining value before the saved state is reset to zeros.
      TimerPrefs.saveTimerState(0, 0, 0);
    }
  }

  /**
   * 保存选中的定时设置，时长为负时取消定时
   */
  public void applyTimerSetting(Context context, int leftTime, int position)
  {
    long time_current = System.currentTimeMillis();
    // A negative position skips saving, so startTimer reuses whatever state was saved earlier.
    if (position >= 0) {
      TimerPrefs.saveTimerState(time_current, leftTime, position);
    }
    // A negative leftTime cancels the timer and its alarm, and clears the saved state.
    if (leftTime >= 0) {
      startTimer(context);
    }
    else {
      cancelTimer();
      ((AlarmManager) AppContextHolder.getAppContext().getSystemService(Context.ALARM_SERVICE))
          .cancel(StopPlayerService.getPendingIntent(AppContextHolder.getAppContext()));
      remainingMillis = 0;
      notifyListeners();
      TimerPrefs.saveTimerState(0, 0, 0);
    }
  }

  /**
   * 重新计算剩余时间
   */
  void refreshRemaining()
  {
    long time_current = System.currentTimeMillis();
    long time = TimerPrefs.getLastTime();
    if (TimerPrefs.getLastPosition() == 4) {
      remainingMillis = AppComponents.getPlayer().getDuration() - AppComponents.getPlayer().getPosition();
    }
    else {
      remainingMillis = TimerPrefs.getLeftTime() - (time_current - time);
    }
  }

  void notifyListeners()
  {
    if (listeners != null) {
      for (int i = 0; i < listeners.size(); i++) {
        listeners.get(i).onRemainingChanged(remainingMillis);
      }
    }
  }

}
