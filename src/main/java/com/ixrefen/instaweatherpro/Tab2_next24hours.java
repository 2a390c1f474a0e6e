/*
 * Fills a fragment with eight forecast entries, each a date, a temperature and an image, taken
 * from static fields that code outside this class sets. onCreateView looks up the views, and
 * setUserVisibleHint copies the static values into them each time the tab becomes visible, cutting
 * each temperature to the part before its first dot. Because the hint can arrive before or after
 * the layout exists, onCreateView repeats the hint call once its views are assigned, and the
 * update is skipped while firstDate is still null.
 */
package com.ixrefen.instaweatherpro;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Displays the forecasted temperatures, dates and weather images for the next eight entries
 */

public class Tab2_next24hours extends Fragment {

    /**
     * Static, so values written before the fragment exists are still there when the tab becomes
     * visible; dates go to setText unchanged, while temperatures are cut at the first dot.
     */
    public static String date1,date2,date3,date4,date5,date6,date7,date8;
    public static String temp1,temp2,temp3,temp4,temp5,temp6,temp7,temp8;
    /**
     * Drawable resource IDs passed straight to setImageResource; an unset field stays 0.
     */
    public static int image1,image2,image3,image4,image5,image6,image7,image8;
    /**
     * Instance fields filled only by onCreateView; firstDate also serves as the sign that the
     * lookups have run.
     */
    public TextView firstDate,secondDate,thirdDate,fourthDate,fifthDate,sixthDate,seventhDate,eighthDate;
    public TextView firstTemperature,secondTemperature,thirdTemperature, fourthTemperature, fifthTemperature,
            sixthTemperature, seventhTemperature, eighthTemperature;
    public ImageView imageView1,imageView2,imageView3,imageView4,imageView5,imageView6,imageView7,imageView8;


    public Tab2_next24hours(){
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.tab2_next24hours, container, false);

        //defining various instances
        firstDate = v.findViewById(R.id.dateFirst);
        firstTemperature = v.findViewById(R.id.firstTemperature);
        secondDate = v.findViewById(R.id.dateSecond);
        secondTemperature = v.findViewById(R.id.secondTemperature);
        thirdDate = v.findViewById(R.id.dateThird);
        thirdTemperature = v.findViewById(R.id.thirdTemperature);
        fourthDate = v.findViewById(R.id.dateFourth);
        fourthTemperature = v.findViewById(R.id.fourthTemperature);
        fifthDate = v.findViewById(R.id.dateFifth);
        fifthTemperature = v.findViewById(R.id.fifthTemperature);
        sixthDate = v.findViewById(R.id.dateSixth);
        sixthTemperature = v.findViewById(R.id.sixthTemperature);
        seventhDate = v.findViewById(R.id.dateSeventh);
        seventhTemperature = v.findViewById(R.id.seventhTemperature);
        eighthDate = v.findViewById(R.id.dateEighth);
        eighthTemperature = v.findViewById(R.id.eighthTemperature);

        imageView1 = v.findViewById(R.id.imageFirst);
        imageView2 = v.findViewById(R.id.imageSecond);
        imageView3 = v.findViewById(R.id.imageThird);
        imageView4 = v.findViewById(R.id.imageFourth);
        imageView5 = v.findViewById(R.id.imageFifth);
        imageView6 = v.findViewById(R.id.imageSixth);
        imageView7 = v.findViewById(R.id.imageSeventh);
        imageView8 = v.findViewById(R.id.imageEighth);
        // A tab that became visible before its layout existed is filled now.
        if (getUserVisibleHint()) setUserVisibleHint(true);
        return v;
    }
    /**
     * The displayed values refresh when this tab becomes visible. If that happens before
     * onCreateView has run, there are no views yet, and onCreateView fills them.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //when in the fragment show the following data
        if (isVisibleToUser && firstDate != null) {

            if(temp1 != null){
                // split takes a regular expression, so the dot is escaped; keeping the part before
                // it truncates toward zero: "12.7" gives 12, "-3.6" gives -3, and "7" with no dot
                // stays 7.
                String tmp = temp1.split("\\.")[0];//Will contain the part before decimal
                // A value between -1 and 0, such as "-0.4", leaves "-0", which is shown as 0
                // instead.
                if (tmp.equalsIgnoreCase("-0"))
                    tmp= "0";
                firstTemperature.setText("\u200E"+tmp+"\u00B0");
            }
            // Each date is written even when its temperature is null, in which case the
            // temperature view keeps its previous text.
            firstDate.setText(date1);
            if(temp2 != null){
                String tmp = temp2.split("\\.")[0];
                if (tmp.equalsIgnoreCase("-0"))
                    tmp= "0";
                secondTemperature.setText("\u200E"+tmp+"\u00B0");
            }
            secondDate.setText(date2);
            if(temp3 != null){
                String tmp = temp3.split("\\.")[0];
                if (tmp.equalsIgnoreCase("-0"))
                    tmp= "0";
                thirdTemperature.setText("\u200E"+tmp+"\u00B0");
            }
            thirdDate.setText(date3);
            if(temp4 != null){
                String tmp = temp4.split("\\.")[0];
                if (tmp.equalsIgnoreCase("-0"))
                    tmp= "0";
                fourthTemperature.setText("\u200E"+tmp+"\u00B0");
            }
            fourthDate.setText(date4);
            if(temp5 != null){
                String tmp = temp5.split("\\.")[0];
                if (tmp.equalsIgnoreCase("-0"))
                    tmp= "0";
                fifthTemperature.setText("\u200E"+tmp+"\u00B0");
            }
            fifthDate.setText(date5);
            if(temp6 != null){
                String tmp = temp6.split("\\.")[0];
                if (tmp.equalsIgnoreCase("-0"))
                    tmp= "0";
                sixthTemperature.setText("\u200E"+tmp+"\u00B0");
            }
            sixthDate.setText(date6);
            if(temp7 != null){
                String tmp = temp7.split("\\.")[0];
                if (tmp.equalsIgnoreCase("-0"))
                    tmp= "0";
                seventhTemperature.setText("\u200E"+tmp+"\u00B0");
            }
            seventhDate.setText(date7);
            if(temp8 != null){
                String tmp = temp8.split("\\.")[0];
                if (tmp.equalsIgnoreCase("-0"))
                    tmp= "0";
                eighthTemperature.setText("\u200E"+tmp+"\u00B0");
            }
            eighthDate.setText(date8);

            // The images are written with no null check, since an int field cannot be null.
            imageView1.setImageResource(image1);
            imageView2.setImageResource(image2);
            imageView3.setImageResource(image3);
            imageView4.setImageResource(image4);
            imageView5.setImageResource(image5);
            imageView6.setImageResource(image6);
            imageView7.setImageResource(image7);
            imageView8.setImageResource(image8);

        }
    }
}
