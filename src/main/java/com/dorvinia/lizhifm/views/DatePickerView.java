/*
 * A date picker that keeps its date in a Calendar, so getTimeInMillis returns the picked day
 * together with the time of day from the last setTimeInMillis. setTimeInMillis initialises the
 * picker and then calls onDateChanged by hand, so the listener also hears the starting date.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

import java.util.Calendar;

/** A date picker that tells its listener each date picked, with the month from 1. */
public class DatePickerView extends DatePicker implements DatePicker.OnDateChangedListener {
  /**
   * Holds the last picked day plus the hours and minutes of the last setTimeInMillis.
   */
  private final Calendar calendar = Calendar.getInstance();
  private OnDatePickedListener listener;

  public DatePickerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setOnDatePickedListener(OnDatePickedListener listener) {
    this.listener = listener;
  }

  /** Shows the date of the time and tells the listener; the time of day is kept for getTimeInMillis. */
  public void setTimeInMillis(long time) {
    calendar.setTimeInMillis(time);
    // Calendar and DatePicker both count months from 0, so the month passes through unchanged.
    // This also registers the view as its own change listener.
    init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
    onDateChanged(this, getYear(), getMonth(), getDayOfMonth());
  }

  public long getTimeInMillis() {
    return calendar.getTimeInMillis();
  }

  @Override
  public void onDateChanged(DatePicker view, int year, int month, int day) {
    // set(year, month, day) leaves the hours, minutes and seconds as they were.
    calendar.set(year, month, day);
    if (listener != null) {
      // Shifted for the listener only. For example, March comes from the picker as 2 and reaches
      // the listener as 3.
      listener.onDatePicked(year, month + 1, day);
    }
  }

  public interface OnDatePickedListener {
    void onDatePicked(int year, int month, int day);
  }
}
