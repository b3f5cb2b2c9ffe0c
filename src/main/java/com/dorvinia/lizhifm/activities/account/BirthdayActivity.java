/*
 * Lets the user pick a birthday and shows the resulting age and star sign. onCreate sets up two
 * text-style settings rows and a date picker, registers this activity as the picker's listener,
 * then seeds the picker from the optional "birthday" extra or a fixed default. Each pick goes
 * through onDatePicked, which fills the age row from getAge and the sign row from
 * getConstellation.
 */
package com.dorvinia.lizhifm.activities.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.page.json.BackButtonListener;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.views.DatePickerView;
import com.dorvinia.lizhifm.views.Header;
import com.dorvinia.lizhifm.views.SettingsButton;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Function:生日星座页面
 */
public class BirthdayActivity extends BaseToolbarActivity implements DatePickerView.OnDatePickedListener {
    private Header header;

    private SettingsButton birthButton;

    private SettingsButton constellationButton;

    DatePickerView datePicker;

    public static Intent newIntent(Context context, Long birthday) {
        IntentBuilder intentBuilder = new IntentBuilder(context, BirthdayActivity.class);
        intentBuilder.putExtra("birthday", birthday);
        return intentBuilder.intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_birthday, false);
        header = (Header) findViewById(R.id.header);
        birthButton = SettingsButton.findAndSetContent(this, R.id.user_birth, SettingsButton.SettingsButtonStyle.TEXT);
        constellationButton = SettingsButton.findAndSetContent(this, R.id.user_constellation, SettingsButton.SettingsButtonStyle.TEXT);
        datePicker = (DatePickerView) findViewById(R.id.date_picker);
        birthButton.setButtonTitle(R.string.user_birth);
        constellationButton.setButtonTitle(R.string.user_constellation);
        datePicker.setOnDatePickedListener(this);
        // The extra is read as a Serializable and cast back to Long; when no value comes back, the
        // picker falls back to getDefaultTime.
        Serializable value = getIntent().getSerializableExtra("birthday");
        Long birthday = value != null ? (Long) value : null;
        datePicker.setTimeInMillis(birthday != null ? birthday : getDefaultTime());
        header.setLeftButtonOnClickListener(new BackButtonListener(this));
        header.setRightButtonOnClickListener(new BirthdayRightClickListener(this));
    }

    @Override
    public final void onDatePicked(int year, int month, int day) {
        birthButton.setButtonText(String.valueOf(getAge(year, month, day)));
        constellationButton.setButtonText(getConstellation(month, day));
    }

    public static int getAge(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayNow = cal.get(Calendar.DATE);
        // Starts one year short and adds the year back once this year's birthday has been reached;
        // month is 1-based here, which is why Calendar.MONTH gets +1. E.g. today is 15 June 2024
        // and the birth date is 20 June 2000: 2024-2000-1 = 23, the months are equal but 15 < 20,
        // so the age stays 23.
        int ageYear = yearNow - year - 1;
        if (monthNow > month) {
            ageYear++;
        } else if (monthNow == month && dayNow >= day) {
            ageYear++;
        }
        // Zero or negative results, such as a date later this year or in the future, are reported
        // as 1.
        return ageYear > 0 ? ageYear : 1;
    }

    /**
     * Maps a 1-based month and day onto one of twelve entries in the constellations array by fixed
     * date ranges, so that array needs at least twelve items. E.g. 3/21 falls in the third branch
     * and gives con[2]. A month/day that matches no branch returns an empty string.
     */
    public final String getConstellation(int month, int day) {
        String[] con = getResources().getStringArray(R.array.constellations);
        String constellation = "";
        if ((month == 1 && day >= 20) || (month == 2 && day <= 18)) {
            constellation = con[0];
        } else if ((month == 2 && day >= 19) || (month == 3 && day <= 20)) {
            constellation = con[1];
        } else if ((month == 3 && day >= 21) || (month == 4 && day <= 19)) {
            constellation = con[2];
        } else if ((month == 4 && day >= 20) || (month == 5 && day <= 20)) {
            constellation = con[3];
        } else if ((month == 5 && day >= 21) || (month == 6 && day <= 21)) {
            constellation = con[4];
        } else if ((month == 6 && day >= 22) || (month == 7 && day <= 22)) {
            constellation = con[5];
        } else if ((month == 7 && day >= 23) || (month == 8 && day <= 22)) {
            constellation = con[6];
        } else if ((month == 8 && day >= 23) || (month == 9 && day <= 22)) {
            constellation = con[7];
        } else if ((month == 9 && day >= 23) || (month == 10 && day <= 23)) {
            constellation = con[8];
        } else if ((month == 10 && day >= 24) || (month == 11 && day <= 22)) {
            constellation = con[9];
        } else if ((month == 11 && day >= 23) || (month == 12 && day <= 21)) {
            constellation = con[10];
        } else if ((month == 12 && day >= 22) || (month == 1 && day <= 19)) {
            constellation = con[11];
        }
        return constellation;
    }

    private long getDefaultTime() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops every current field, including milliseconds, which set() does not touch.
        // The default is therefore exactly 1 January 1990 08:00:00 in the device's default time
        // zone.
        calendar.clear();
        calendar.set(1990, Calendar.JANUARY, 1, 8, 0, 0);
        return calendar.getTimeInMillis();
    }
}
