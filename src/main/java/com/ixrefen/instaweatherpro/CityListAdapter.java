/*
 * Shows city names in a RecyclerView and highlights the one stored as the last selected city in
 * default SharedPreferences. addData appends a name unless it is already there, ignoring case. A
 * long press asks before deleting a row, then writes the remaining names back to preferences as
 * one underscore-joined string. A tap asks before making the city current: it stores the choice,
 * asks MainActivity's weather object to update for that name and, 2.5 seconds later, copies
 * Tab1_Current_Weather's static values into that tab's views. The list sits in a static field
 * shared by every instance and by the view holders.
 */
package com.ixrefen.instaweatherpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Collections;
import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.MyViewHolder> {
    private final LayoutInflater inflater;
    /**
     * Static, so every adapter holds the list most recently passed to a constructor, and the
     * assignment keeps that same list object. addData and delete change it in place, so the list
     * passed in must support add and remove.
     */
    private static List<CityName> data= Collections.emptyList();
    /**
     * Default preferences: the joined city list is stored under Statics.Cities and the chosen city
     * under Statics.LastSelectedCity.
     */
    SharedPreferences prefs;

    public CityListAdapter(Context context, List<CityName> data){
        inflater= LayoutInflater.from(context);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.data=data;
    }
    public void addData(CityName newdata){
        // The added name is not written to preferences here; only delete rewrites the stored list.
        if(testIfAlreadyAdd(newdata) ==false) {
            data.add(newdata);
            notifyDataSetChanged();
        }
    }

    /**
     * Besides checking, this drops a lone entry named "none" (any case). Example: data ["none"],
     * adding "Paris" removes "none", finds no match, returns false, and addData leaves ["Paris"].
     */
    private boolean testIfAlreadyAdd(CityName cn) {
        boolean alreadyAdded=false;
        if(data.size()==1 && data.get(0).cityName.equalsIgnoreCase("none")){
            data.remove(0);
        }
        for(int i=0;i<data.size();i++){
            if(data.get(i).cityName.equalsIgnoreCase(cn.cityName)){
                alreadyAdded=true;
            }
        }


        return alreadyAdded;
    }

    /**
     * position comes from getAdapterPosition in the long-press dialog.
     */
    private void delete(int position) {
        data.remove(position);
        String l;
        // Index 0 overwrites the stored value, so each later index appends to a string that starts
        // fresh; if the list becomes empty, "none" is stored, as for a list never filled.
        if (data.isEmpty()) {
            prefs.edit().putString(Statics.Cities, "none").apply();
        }
        // Example: [Paris, Rome, Oslo] with 1 deleted leaves [Paris, Oslo]; i=0 stores "Paris",
        // i=1 reads "Paris" back and stores "Paris_Oslo".
        for(int i=0;i<data.size();i++){
            if(i==0){
                prefs.edit().putString(Statics.Cities,data.get(0).cityName).apply();
            }else {
                // apply() updates the in-memory preferences at once, so this read already sees the
                // previous iteration's write.
                l = prefs.getString(Statics.Cities, "none");
                prefs.edit().putString(Statics.Cities, l + "_" + data.get(i).cityName).apply();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_of_city, parent,false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CityName current= data.get(position);
        holder.cityName.setText(current.cityName);
        // A row is highlighted when its name equals the stored selection, ignoring case.
        if (prefs.getString(Statics.LastSelectedCity,"No_city_selected").equalsIgnoreCase(current.cityName)) {
            holder.textHolder.setBackgroundColor(Color.parseColor("#80000000"));
        }else{
            // Reset explicitly, because a recycled row may still carry the highlight from a name
            // it showed before.
            holder.textHolder.setBackgroundColor(Color.TRANSPARENT);
        }
        Log.i("TEST","PROSAO KROZ onBindViewHolder");

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Both listeners are set on the name TextView only, so taps elsewhere on the row do nothing.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener,View.OnClickListener{
        TextView cityName;
        RelativeLayout textHolder;

        public MyViewHolder(View itemView) {
            super(itemView);
            cityName=itemView.findViewById(R.id.city_name);
            textHolder=itemView.findViewById(R.id.textHolder);
            cityName.setOnClickListener(this);
            cityName.setOnLongClickListener(this);


        }

        @Override
        public void onClick(final View v) {

                    new MaterialDialog.Builder(v.getContext())
                            .title(R.string.title_set_as_current)
                            .content(R.string.content_current)
                            .positiveText(R.string.agree)
                            .negativeText(R.string.disagree)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // The position is read when the user confirms, so it reflects
                                    // the row as it is at that moment.
                                    final String city = data.get(getAdapterPosition()).cityName;
                                    MainActivity.weather.updateWeatherDataWithName(city);
                                    Handler hn = new Handler();
                                    // The handlers are created on the thread running this
                                    // callback. The outer 2000 ms delay and the inner 500 ms delay
                                    // together put the view update 2.5 seconds after the request.
                                    // The static fields are read as they stand then, whether or
                                    // not the update has finished.
                                    hn.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                        Handler hn = new Handler();
                                        hn.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Tab1_Current_Weather.currTemperature.setText("\u200e" + Tab1_Current_Weather.mainCurr  + "°");
                                                Tab1_Current_Weather.maxTemperature.setText("\u200e" + Tab1_Current_Weather.mainMax+ "°");
                                                Tab1_Current_Weather.minTemperature.setText("\u200e" + Tab1_Current_Weather.mainMin  + "°");
                                                Tab1_Current_Weather.humidity.setText("\u200e" + Tab1_Current_Weather.mainHum+ "%");
                                                Tab1_Current_Weather.setDescription(Tab1_Current_Weather.ID);
                                            }
                                        }, 500);
                                    }
                                }, 2000);

                                prefs.edit().putString(Statics.LastSelectedCity, city).apply();
                                Toast.makeText(v.getContext(), data.get(getAdapterPosition()).cityName+" SET AS DEFAULT", Toast.LENGTH_SHORT).show();

                                // Rebinding every row moves the highlight to the newly stored
                                // city.
                                notifyDataSetChanged();

                            }

                        })
                        .show();

        }

        @Override
        public boolean onLongClick(View v) {
            new MaterialDialog.Builder(v.getContext())
                    .title(R.string.title_delete)
                    .content(R.string.content_delete)
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            delete(getAdapterPosition());

                        }

                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Do nothing!!
                        }

                    })
                    .show();
            // Returning true consumes the long press, so the tap dialog does not open as well.
            return true;
        }
    }
}
