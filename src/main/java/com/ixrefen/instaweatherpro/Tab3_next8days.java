package com.ixrefen.instaweatherpro;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows the five days after today, each with a max, a min and an icon; values come from the static
 * fields, which other code fills before this tab is shown.
 */
public class Tab3_next8days extends Fragment {

    /**
     * Static so the data can be set without a reference to the fragment; the views belong to this
     * fragment's own layout.
     */
    public static String maxt1, maxt2, maxt3, maxt4, maxt5, mint1, mint2, mint3, mint4, mint5;
    public ImageView img1, img2, img3, img4, img5;
    public static int imag1, imag2, imag3, imag4, imag5;
    public TextView max1, max2, max3, max4, max5, min1, min2, min3, min4, min5;
    int currentDay;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab3_next8days, container, false);

        weekDays = getResources().getStringArray(R.array.week_days); // Getting days of week from resources.

        dayOfTheWeek1 = v.findViewById(R.id.dayOfweekFirst);
        dayOfTheWeek2 = v.findViewById(R.id.dayOfweekSecond);
        dayOfTheWeek3 = v.findViewById(R.id.dayOfweekThird);
        dayOfTheWeek4 = v.findViewById(R.id.dayOfweekFourth);
        dayOfTheWeek5 = v.findViewById(R.id.dayOfweekFifth);
        max1 = v.findViewById(R.id.firstDayMax);
        min1 = v.findViewById(R.id.firstDayMin);
        max2 = v.findViewById(R.id.secondDayMax);
        min2 = v.findViewById(R.id.secondtDayMin);
        max3 = v.findViewById(R.id.thirdDayMax);
        min3 = v.findViewById(R.id.thirdDayMin);
        max4 = v.findViewById(R.id.fourthDayMax);
        min4 = v.findViewById(R.id.fourthDayMin);
        max5 = v.findViewById(R.id.fifthDayMax);
        min5 = v.findViewById(R.id.fifthDayMin);
        img1 = v.findViewById(R.id.imageDayFirst);
        img2 = v.findViewById(R.id.imageDaySecond);
        img3 = v.findViewById(R.id.imageDayThird);
        img4 = v.findViewById(R.id.imageDayFourth);
        img5 = v.findViewById(R.id.imageDayFifth);

        // The day name is formatted in the default locale, so it only matches when the week_days
        // array uses the same language and spelling.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        Date d = new Date();
        String dayOfTheWeek = sdf.format(d); // Check current day of the week.


        // Assumes week_days holds exactly seven entries in the same week order used by the modulo
        // below; if none matches, currentDay stays 0.
        for (int i = 0; i < 7; i++) {

            if (weekDays[i].equalsIgnoreCase(dayOfTheWeek)) { // Check position of current day in the week.
                currentDay = i;
            }
        }

        // Wraps around the week, e.g. currentDay 5 gives (5 + 3) % 7 = 1 for the third row.
        dayOfTheWeek1.setText(weekDays[(currentDay + 1) % 7]); // Show next day.
        dayOfTheWeek2.setText(weekDays[(currentDay + 2) % 7]); // Show next day.
        dayOfTheWeek3.setText(weekDays[(currentDay + 3) % 7]); // Show next day of the week.
        dayOfTheWeek4.setText(weekDays[(currentDay + 4) % 7]); // Show next day of the week.
        dayOfTheWeek5.setText(weekDays[(currentDay + 5) % 7]); // Show next day of the week.

        // A tab that became visible before its layout existed is filled now.
        if (getUserVisibleHint()) setUserVisibleHint(true);
        return v;
    }

    String[] weekDays;
    TextView dayOfTheWeek1, dayOfTheWeek2, dayOfTheWeek3, dayOfTheWeek4, dayOfTheWeek5;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView has run there are no views yet; onCreateView fills them then.
        if (isVisibleToUser && max1 != null) {
            // The left-to-right mark keeps a minus sign before the number in right-to-left
            // layouts; an unset value prints as "null°".
            max1.setText("\u200E" + maxt1 + "°");
            min1.setText("\u200E" + mint1 + "°");
            max2.setText("\u200E" + maxt2 + "°");
            min2.setText("\u200E" + mint2 + "°");
            max3.setText("\u200E" + maxt3 + "°");
            min3.setText("\u200E" + mint3 + "°");
            max4.setText("\u200E" + maxt4 + "°");
            min4.setText("\u200E" + mint4 + "°");
            max5.setText("\u200E" + maxt5 + "°");
            min5.setText("\u200E" + mint5 + "°");

            img1.setImageResource(imag1);
            img2.setImageResource(imag2);
            img3.setImageResource(imag3);
            img4.setImageResource(imag4);
            img5.setImageResource(imag5);

        }
    }
}
