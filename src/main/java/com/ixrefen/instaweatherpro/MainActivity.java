/*
 * Drives the app's main screen: a timed startup splash with sound and a frame animation, a
 * three-page weather pager with dot indicators, a fly-out side panel with unit, reminder and
 * saved-city settings, and banner and interstitial ads from several networks. onCreate wires every
 * view, starts the ad loads and a Weather_2 instance, and then posts the step that replaces the
 * splash with the main layout about 7.5 s later. Settings are strings in the default
 * SharedPreferences under Statics keys. The unit and refresh handlers request new data and then
 * copy Tab1_Current_Weather's static fields into its views 2.5 s later. Interstitials are tried
 * network by network in a fixed order; each one reloads itself when dismissed and re-shows the
 * banner through ResetujBanner. onPause and onResume schedule or cancel a reminder alarm through
 * ZakaziNotifikaciju, and onStart and onStop pair the Flurry sessions.
 */
package com.ixrefen.instaweatherpro;

import Tabs.SlidingTabLayout;

import Weather.Weather_2;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.rey.material.widget.Switch;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AppCompatActivity implements MoPubInterstitial.InterstitialAdListener {

    ViewPagerAdapter adapter;
    /**
     * Holds three titles, all empty, one for each of the Numboftabs pages handed to
     * ViewPagerAdapter.
     */
    CharSequence Titles[] = {"", "", ""};
    int Numboftabs = 3;
    /**
     * Static and public, so code outside this activity can use the Weather_2 built in onCreate;
     * each new MainActivity replaces it.
     */
    public static Weather_2 weather;
    TextView moreApps;
    TextView rateApp;
    SharedPreferences prefs;
    ImageView uno;
    ImageView duo;
    ImageView tre;
    RelativeLayout SideMenu;
    RelativeLayout Location;
    RelativeLayout locationSwitch;
    ViewPager pager;
    SlidingTabLayout tabs;
    RecyclerView locationList;
    RelativeLayout AddNewLocation;
    /**
     * Static so the saved-city list can be reached outside the activity; onCreate replaces it, and
     * the add-city dialog appends entries to it.
     */
    public static CityListAdapter adapterRecycler;
    FlyOutContainer root;
    Switch aSwitch;
    boolean openClosedSwitch;
    MediaPlayer mediaPlayer;
    RelativeLayout loaderLayout;
    LinearLayout mainLayout;
    ImageView loaderHolder;
    ImageView sidemenuopener;
    TextView cels;
    TextView faren;
    TextView unitsClicked;
    ImageView backLocation;
    ImageView backVBurger;
    TextView notifyClicked;
    RelativeLayout sideMenuHolder;
    /**
     * Stays null until the add-location dialog is first opened; onBackPressed checks it before
     * touching the dialog.
     */
    MaterialDialog builder = null;
    /**
     * prikazanFBBanner and prikazanAdmobBanner are set by PrikaziBanner when that network's view
     * is attached to bannerwrapper, and ObrisiPrikazanBanner reads them.
     */
    boolean prikazanFBBanner=false;
    boolean prikazanAdmobBanner=false;
    public LinearLayout bannerwrapper;
    /**
     * Created in ucitajReklameNapocetku, then replaced by NastaviLanacMoPub when not ready and by
     * onInterstitialDismissed after each showing.
     */
    public MoPubInterstitial moPubInterstitial;

    /**
     * With false, plays the slide-in animation on the hand wrapper and stores TutorialLoaded as
     * "TRUE", so every later launch takes the other branch. With true, it hides the tutorial
     * overlay at once. On the first run the overlay stays up until the user taps it.
     */
    public void SetujStanjeTutoriala(boolean vecPrikazan){
        if (!vecPrikazan){
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.transition_right_to_left);
            rukawrapper.clearAnimation();
            rukawrapper.setAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    Log.i("test_za_anim", "onAnimationStart");
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    Log.i("test_za_anim", "onAnimationEnd");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    Log.i("test_za_anim", "onAnimationRepeat");
                }
            });

            rukawrapper.startAnimation(anim);
            // The flag is written as soon as the animation starts, not when it ends, so the
            // tutorial counts as shown even if the app closes mid-animation.
            prefs.edit().putString(Statics.TutorialLoaded, "TRUE").apply();
            Log.i("test_za_anim", "Pokrenuo animaciju");
        }
        else {
            tutorialView.setVisibility(View.GONE);
        }
    }

    RelativeLayout rukawrapper;
    RelativeLayout tutorialView;
    /**
     * Kept as a field so onDestroy can remove the splash runnables. It is created on the main
     * thread, so its runnables touch views there.
     */
    final Handler splashHandler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crashlytics is started before the rest of setup so that it is active for the remainder
        // of onCreate.
        Fabric.with(this, new Crashlytics());
        // The root view is inflated and kept as a FlyOutContainer because toggleMenu,
        // onOptionsItemSelected and onBackPressed all call root.toggleMenu().
        root = (FlyOutContainer) this.getLayoutInflater().inflate(R.layout.activity_main, null);
        this.setContentView(root);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // These views must be found after setContentView and before SetujStanjeTutoriala, which
        // uses both of them.
        tutorialView = (RelativeLayout) findViewById(R.id.tutorial_view);
        rukawrapper = (RelativeLayout) findViewById(R.id.wrapper_ruka);

        // A tap anywhere on the overlay hides both the overlay and the hand, whether or not the
        // animation has finished.
        tutorialView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tutorialView.setVisibility(View.GONE);
                rukawrapper.setVisibility(View.GONE);
            }
        });
        // A missing key returns the default "TutorialLoaded", which matches, so a first run plays
        // the tutorial. After that the stored "TRUE" fails the match and the overlay is hidden.
        if (prefs.getString(Statics.TutorialLoaded, "TutorialLoaded").equalsIgnoreCase("TutorialLoaded")){
            SetujStanjeTutoriala(false);
        }
        else {
            SetujStanjeTutoriala(true);
        }

        // bannerwrapper has to be looked up here, before PrikaziBanner or ResetujBanner can run.
        bannerwrapper = (LinearLayout) findViewById(R.id.banner_wrapper);

        // Both banner networks start loading now, so one of them may be ready when PrikaziBanner
        // runs at the end of the splash.
        UcitajBanere();

        // Looks up the raw sound resource by its name at run time instead of by a generated R
        // constant.
        int resID = getResources().getIdentifier("sound1", "raw", getPackageName());
        mediaPlayer = MediaPlayer.create(getBaseContext(), resID);
        mediaPlayer.start();

        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        loaderLayout = (RelativeLayout) findViewById(R.id.loader);
        loaderHolder = (ImageView) findViewById(R.id.loaderImage);
        // Has to run before the splash timer fires, because CallInterstitial then reads the AdMob
        // interstitial and moPubInterstitial that this call creates.
        ucitajReklameNapocetku();


        // The cast on the next line requires loader_movie to be a frame animation, whose frames
        // anim.start() then plays.
        loaderHolder.setBackgroundResource(R.drawable.loader_movie);
        final AnimationDrawable anim = (AnimationDrawable) loaderHolder.getBackground();
        anim.start();
        // After the 7 s loader, an INTERSTITIAL_ON_SHARE interstitial is requested. 500 ms later,
        // the splash is replaced by the main layout and the startup sound and animation are
        // stopped. The banner is attached at the same moment. onDestroy drops what is still
        // pending.
        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CallInterstitial(InterstitialLocation.INTERSTITIAL_ON_SHARE,MainActivity.this);
                splashHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mainLayout.setVisibility(View.VISIBLE);
                        loaderLayout.setVisibility(View.GONE);
                        mediaPlayer.stop();
                        anim.stop();
                    }
                }, 500);
                // This runnable has the same 500 ms delay on the same handler as the one above, so
                // it runs right after the layout swap, in posting order.
                splashHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PrikaziBanner();
                    }
                }, 500);

            }
        }, 7000);

        cels = (TextView) findViewById(R.id.C);
        faren = (TextView) findViewById(R.id.F);
        // A stored "C", or no stored value, highlights Celsius in blue (#2196F3) and dims
        // Fahrenheit to #FAFAFA. Any other stored value highlights Fahrenheit.
        if (prefs.getString(Statics.LastSelectedTemperatureFormat, "C").equalsIgnoreCase("C")) {
            cels.setTextColor(Color.parseColor("#2196F3"));
            faren.setTextColor(Color.parseColor("#FAFAFA"));
        } else {
            cels.setTextColor(Color.parseColor("#FAFAFA"));
            faren.setTextColor(Color.parseColor("#2196F3"));
        }
        // Selects Celsius, stores "C" and re-requests the last city. Without a saved city, the
        // literal "No_city_selected" is passed as the name. The nested delays of 2000 ms and 500
        // ms copy the tab's static values into its views 2.5 s after the request.
        cels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faren.setTextColor(Color.parseColor("#FAFAFA"));
                cels.setTextColor(Color.parseColor("#2196F3"));
                prefs.edit().putString(Statics.LastSelectedTemperatureFormat, "C").apply();
                weather.updateWeatherDataWithName(prefs.getString(Statics.LastSelectedCity, "No_city_selected"));
                final Handler hn = new Handler();
                hn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Handler hn = new Handler();
                        hn.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Each value gets a Unicode left-to-right mark in front and a
                                // degree sign or percent sign after it. The text is whatever the
                                // static Tab1_Current_Weather fields hold when the runnable fires.
                                Tab1_Current_Weather.currTemperature.setText("\u200e"+Tab1_Current_Weather.mainCurr+"\u00B0");
                                Tab1_Current_Weather.maxTemperature.setText("\u200e"+Tab1_Current_Weather.mainMax+"\u00B0");
                                Tab1_Current_Weather.minTemperature.setText("\u200e"+Tab1_Current_Weather.mainMin+"\u00B0");
                                Tab1_Current_Weather.humidity.setText("\u200e"+Tab1_Current_Weather.mainHum+"%");
                                Tab1_Current_Weather.setDescription(Tab1_Current_Weather.ID);
                            }
                        }, 500);
                    }
                }, 2000);
            }
        });
        // Mirrors the Celsius handler: it stores "F", swaps the two colours and refreshes the tab
        // the same way, 2.5 s later.
        faren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faren.setTextColor(Color.parseColor("#2196F3"));
                cels.setTextColor(Color.parseColor("#FAFAFA"));
                prefs.edit().putString(Statics.LastSelectedTemperatureFormat, "F").apply();
                weather.updateWeatherDataWithName(prefs.getString(Statics.LastSelectedCity, "No_city_selected"));
                final Handler hn = new Handler();
                hn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Handler hn = new Handler();
                        hn.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Tab1_Current_Weather.currTemperature.setText("\u200e"+Tab1_Current_Weather.mainCurr+"\u00B0");
                                Tab1_Current_Weather.maxTemperature.setText("\u200e"+Tab1_Current_Weather.mainMax+"\u00B0");
                                Tab1_Current_Weather.minTemperature.setText("\u200e"+Tab1_Current_Weather.mainMin+"\u00B0");
                                Tab1_Current_Weather.humidity.setText("\u200e"+Tab1_Current_Weather.mainHum+"%");
                                Tab1_Current_Weather.setDescription(Tab1_Current_Weather.ID);
                            }
                        }, 500);
                    }
                }, 2000);
            }
        });
        unitsClicked = (TextView) findViewById(R.id.units);
        unitsClicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This toggles the unit. A missing preference counts as Celsius, as it does when
                // the colours are set at startup, so the first tap switches to Fahrenheit.
                if (prefs.getString(Statics.LastSelectedTemperatureFormat, "C").equalsIgnoreCase("F")) {
                    Log.i("CLICKS", "Ovde sam");
                    cels.setTextColor(Color.parseColor("#2196F3"));
                    faren.setTextColor(Color.parseColor("#FAFAFA"));
                    prefs.edit().putString(Statics.LastSelectedTemperatureFormat, "C").apply();
                } else {
                    Log.i("CLICKS", "Ili ovde");
                    prefs.edit().putString(Statics.LastSelectedTemperatureFormat, "F").apply();
                    cels.setTextColor(Color.parseColor("#FAFAFA"));
                    faren.setTextColor(Color.parseColor("#2196F3"));
                }
                // Whichever unit the toggle picked, the city is re-requested and the tab is
                // repainted after the same 2000 + 500 ms delay as the C and F handlers.
                weather.updateWeatherDataWithName(prefs.getString(Statics.LastSelectedCity, "No_city_selected"));
                final Handler hn = new Handler();
                hn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Handler hn = new Handler();
                        hn.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Tab1_Current_Weather.currTemperature.setText("\u200e"+Tab1_Current_Weather.mainCurr+"\u00B0");
                                Tab1_Current_Weather.maxTemperature.setText("\u200e"+Tab1_Current_Weather.mainMax+"\u00B0");
                                Tab1_Current_Weather.minTemperature.setText("\u200e"+Tab1_Current_Weather.mainMin+"\u00B0");
                                Tab1_Current_Weather.humidity.setText("\u200e"+Tab1_Current_Weather.mainHum+"%");
                                Tab1_Current_Weather.setDescription(Tab1_Current_Weather.ID);
                            }
                        }, 500);
                    }
                }, 2000);
            }
        });
        // Clicks can only arrive after onCreate returns, so weather is already set when the unit
        // handlers above use it.
        weather = new Weather_2(this);
        // With no saved city the no-argument update is used; otherwise the saved name is passed.
        if (prefs.getString(Statics.LastSelectedCity, "No_city_selected").equalsIgnoreCase("No_city_selected")) {
            weather.updateWeatherData();
        } else {
            String cityName = prefs.getString(Statics.LastSelectedCity, "No_city_selected");
            weather.updateWeatherDataWithName(cityName);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        sideMenuHolder = (RelativeLayout) findViewById(R.id.sidemenu);
        // Only on Lollipop and later is a top padding in pixels added to the side menu: 24 for low
        // density, 32 for medium, and 48 for high and for every other density. For example, a 320
        // dpi screen falls into the default case and gets 48.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            switch (metrics.densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                    sideMenuHolder.setPadding(0, 24, 0, 0);
                    Log.i("display", "low");
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    sideMenuHolder.setPadding(0, 32, 0, 0);
                    Log.i("display", "medium/default");
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    sideMenuHolder.setPadding(0, 48, 0, 0);
                    Log.i("display", "high");
                    break;
                default:
                    sideMenuHolder.setPadding(0, 48, 0, 0);
                    Log.i("display", "Unknown density");
                    break;
            }
        }

        // The three page-indicator dots for pages 0 to 2, switched by pageChanged.
        uno = (ImageView) findViewById(R.id.prvi);
        duo = (ImageView) findViewById(R.id.drugi);
        tre = (ImageView) findViewById(R.id.treci);

        moreApps = (TextView) findViewById(R.id.moreApps);
        moreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreAppsClick(v);
                Toast.makeText(MainActivity.this, "MORE APPS", Toast.LENGTH_SHORT).show();
            }
        });

        rateApp = (TextView) findViewById(R.id.rateUs);
        rateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market: URI opens this package's page in a store app. If no activity handles
                // it, ActivityNotFoundException sends the same package id to the https store page.
                final String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        // The side panel has two pages that are swapped by visibility. It starts on the main menu
        // with the location list hidden.
        Location = (RelativeLayout) findViewById(R.id.relativeLocationLayout);
        Location.setVisibility(View.GONE);
        SideMenu = (RelativeLayout) findViewById(R.id.relativeSideMenuLayout);
        SideMenu.setVisibility(View.VISIBLE);

        backVBurger = (ImageView) findViewById(R.id.toggle_main_back);

        backLocation = (ImageView) findViewById(R.id.toggle_location_back);
        // Leaves the location list and returns to the main menu, swapping which back icon is
        // visible.
        backLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backVBurger.setVisibility(View.VISIBLE);
                backLocation.setVisibility(View.GONE);
                Location.setVisibility(View.GONE);
                SideMenu.setVisibility(View.VISIBLE);
            }
        });

        locationSwitch = (RelativeLayout) findViewById(R.id.location);
        // Opens the location list in place of the main menu and shows the location back arrow in
        // place of backVBurger.
        locationSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SideMenu.setVisibility(View.GONE);
                Location.setVisibility(View.VISIBLE);
                backVBurger.setVisibility(View.GONE);
                backLocation.setVisibility(View.VISIBLE);

            }
        });

        adapter = new ViewPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps all three pages alive, so none of them is rebuilt
        // while swiping.
        pager.setOffscreenPageLimit(2);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled reports the index of the leftmost page on screen. So while
                // swiping from page 0 toward 1 the first dot stays active until page 1 settles,
                // and swiping back from 1 switches it as soon as page 0 appears.
                pageChanged(position);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        tabs.setDistributeEvenly(true);
        tabs.setViewPager(pager);

        locationList = (RecyclerView) findViewById(R.id.locationList);
        // The list starts from the cities stored in preferences, read by getData.
        adapterRecycler = new CityListAdapter(this, getData());
        locationList.setAdapter(adapterRecycler);
        locationList.setLayoutManager(new LinearLayoutManager(this));

        AddNewLocation = (RelativeLayout) findViewById(R.id.more);
        AddNewLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is kept in builder so that onBackPressed can dismiss it.
                builder = new MaterialDialog.Builder(MainActivity.this)
                        .title(R.string.title)
                        .content(R.string.content)
                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .input(R.string.input_hint, R.string.diinput_hintsagree, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                // The typed name is appended to the on-screen list and to the
                                // underscore-joined Cities preference. For example, "none" becomes
                                // "Oslo" after the first add, then "Oslo_Rome" after a second.
                                CityName newName = new CityName();
                                String name = input.toString();
                                newName.cityName = name;
                                adapterRecycler.addData(newName);
                                String l = prefs.getString(Statics.Cities, "none");
                                // "none" marks an empty list, so the first city replaces it
                                // instead of being joined to it.
                                if (l.equalsIgnoreCase("none")) {
                                    prefs.edit().putString(Statics.Cities, name).apply();
                                } else {
                                    prefs.edit().putString(Statics.Cities, l + "_" + name).apply();
                                }
                            }
                        }).show();
            }
        });

        ImageView buttonRefresh = (ImageView) findViewById(R.id.Refresh);
        buttonRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves to page 0 first so the current-weather page is on screen when the delayed
                // copy fills it.
                pager.setCurrentItem(0);
                if (isOnline()) {
                    weather.updateWeatherDataWithName(prefs.getString(Statics.LastSelectedCity, "No_city_selected"));
                    Handler hn = new Handler();
                    hn.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Handler hn = new Handler();
                            hn.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Tab1_Current_Weather.currTemperature.setText("\u200e"+Tab1_Current_Weather.mainCurr+"\u00B0");
                                    Tab1_Current_Weather.maxTemperature.setText("\u200e"+Tab1_Current_Weather.mainMax+"\u00B0");
                                    Tab1_Current_Weather.minTemperature.setText("\u200e"+Tab1_Current_Weather.mainMin+"\u00B0");
                                    Tab1_Current_Weather.humidity.setText("\u200e"+Tab1_Current_Weather.mainHum+"%");
                                    Tab1_Current_Weather.setDescription(Tab1_Current_Weather.ID);
                                }
                            }, 500);

                        }
                    }, 2000);
                    // The toast appears at once, before the delayed copy has updated the views.
                    Toast.makeText(MainActivity.this, R.string.data_refreshed, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MainActivity.this, R.string.connect_to_internet, Toast.LENGTH_SHORT).show();

                }
            }
        });

        sidemenuopener = (ImageView) findViewById(R.id.sidemenuopen);
        sidemenuopener.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenu(v);
            }
        });

        openClosedSwitch = false;
        aSwitch = (Switch) findViewById(R.id.notifySwitch);
        // The first launch, when LoadedForFirstTime is missing, turns reminders on and records
        // that the first launch has happened.
        if (prefs.getString(Statics.LoadedForFirstTime, "Empty").equalsIgnoreCase("Empty")) {
            prefs.edit().putString(Statics.NotificationEnabled, "TRUE").apply();
            prefs.edit().putString(Statics.LoadedForFirstTime, "TRUE").apply();
            aSwitch.setChecked(true);
        }
        // Sets the switch from the stored value. A missing value returns the default
        // "NotificationEnabled", which is not "TRUE", so the switch is off.
        if (prefs.getString(Statics.NotificationEnabled, "NotificationEnabled").equalsIgnoreCase("TRUE")) {
            aSwitch.setChecked(true);
        } else {
            aSwitch.setChecked(false);
        }
        // The listener is attached after the initial setChecked calls, so those calls cannot write
        // to preferences through it.
        aSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch view, boolean checked) {
                if (!checked) {
                    prefs.edit().putString(Statics.NotificationEnabled, "FALSE").apply();
                } else
                    prefs.edit().putString(Statics.NotificationEnabled, "TRUE").apply();
            }
        });

        notifyClicked = (TextView) findViewById(R.id.notify_text);
        notifyClicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text inverts the stored value and sets the switch to match, keeping
                // the two in step.
                if (prefs.getString(Statics.NotificationEnabled, "NotificationEnabled").equalsIgnoreCase("TRUE")) {
                    aSwitch.setChecked(false);
                    prefs.edit().putString(Statics.NotificationEnabled, "FALSE").apply();
                } else {
                    aSwitch.setChecked(true);
                    prefs.edit().putString(Statics.NotificationEnabled, "TRUE").apply();
                }
            }
        });
    }

    @Override
    public void onResume() {
        Calendar rightNow = Calendar.getInstance();
        if (prefs.getString(Statics.NotificationEnabled, "NotificationEnabled").equalsIgnoreCase("TRUE")) {
            ZakaziNotifikaciju(rightNow,"onResume");

        }

        Intent intent = getIntent();
        Bundle intent_extras = intent.getExtras();
        if (intent_extras != null) {
            // A launch from a notification carries notifikacija_id; the id is logged to Flurry as
            // "notif_id_<id>_opened".
            if (intent_extras.containsKey("notifikacija_id")) {
                int notif_id = intent_extras.getInt("notifikacija_id");

                try {
                    FlurryAgent.logEvent("notif_id_" + Integer.toString(notif_id) + "_opened");
                    // The extra is removed so that later onResume calls on the same intent do not
                    // log the opening again.
                    intent.removeExtra("notifikacija_id");
                } catch (Exception ignored) {
                }
            }
        }

        super.onResume();
    }
    /**
     * Hides the banner wrapper and shows it again 400 ms later. Each interstitial network calls
     * this when its ad is dismissed.
     */
    public void ResetujBanner(){
        try {
            bannerwrapper.setVisibility(View.GONE);
        }
        catch (Exception marko){

        }
        Handler hn = new Handler();
        hn.postDelayed(new Runnable() {
            @Override
            public void run() {
                bannerwrapper.setVisibility(View.VISIBLE);
            }
        }, 400);
    }
    @Override
    public void onPause() {
        Calendar rightNow = Calendar.getInstance();
        rightNow.add(Calendar.DAY_OF_MONTH, 3);
        if (prefs.getString(Statics.NotificationEnabled, "NotificationEnabled").equalsIgnoreCase("TRUE")) {
            ZakaziNotifikaciju(rightNow,"onPause");
        }
        else {
            ZakaziNotifikaciju(rightNow,"onResume");
        }

        super.onPause();
    }

    @Override
    protected void onStop() {
        // Ends the Flurry session that onStart opened.
        FlurryAgent.onEndSession(this);
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Flurry is initialized before the session opens, and this happens on every start.
        FlurryAgent.init(this, CommercialIDs.flurryID);
        FlurryAgent.onStartSession(this);
    }

    /**
     * The splash's pending steps are dropped and the ads are destroyed before super.onDestroy.
     * The media player is released because it may still hold the startup sound.
     */
    @Override
    public void onDestroy() {
        splashHandler.removeCallbacksAndMessages(null);
        if (moPubInterstitial != null) {
            moPubInterstitial.destroy();
        }
        if (fbAdView!=null){
            fbAdView.destroy();
        }
        try {
            bannerwrapper.removeAllViews();
        }
        catch (Exception marko){

        }
        // This reloads the shown banner after the views have been removed. UnistiAdmobBanner and
        // UnistiFBBanner then destroy both banners.
        ObrisiPrikazanBanner();
        UnistiAdmobBanner();
        UnistiFBBanner();
        if (mediaPlayer!=null){
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * Marks the dot for page 0, 1 or 2 as active and the other two as inactive. Any other position
     * leaves the dots unchanged.
     */
    private void pageChanged(int position) {
        if (position == 0) {
            uno.setImageResource(R.drawable.dot_active);
            duo.setImageResource(R.drawable.dot_inactive);
            tre.setImageResource(R.drawable.dot_inactive);
        }
        if (position == 1) {
            uno.setImageResource(R.drawable.dot_inactive);
            duo.setImageResource(R.drawable.dot_active);
            tre.setImageResource(R.drawable.dot_inactive);

        }
        if (position == 2) {
            uno.setImageResource(R.drawable.dot_inactive);
            duo.setImageResource(R.drawable.dot_inactive);
            tre.setImageResource(R.drawable.dot_active);
        }
    }

    /**
     * Splits the stored Cities string on underscores into one CityName per piece; for example,
     * "Oslo_Rome" gives two entries, "Oslo" and "Rome".
     */
    public List<CityName> getData() {
        List<CityName> data = new ArrayList<>();
        String[] parts = prefs.getString(Statics.Cities, "none").split("_");
        for (int i = 0; i < parts.length; i++) {
            CityName current = new CityName();
            current.cityName = parts[i];
            data.add(current);
        }
        return data;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            root.toggleMenu();
            handled = true;
        }
        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Besides toggling the fly-out, resets the side panel to its main menu page, so the panel
     * never reopens on the location list.
     */
    public void toggleMenu(View v) {
        root.toggleMenu();
        Location.setVisibility(View.GONE);
        SideMenu.setVisibility(View.VISIBLE);

    }

    @Override
    public void onBackPressed() {
        if (builder != null) {
            if (builder.isShowing()) {
                builder.onBackPressed();
            }
        }
        if (Location.getVisibility() == View.VISIBLE) {
            Location.setVisibility(View.GONE);
            SideMenu.setVisibility(View.VISIBLE);
            backVBurger.setVisibility(View.VISIBLE);
            backLocation.setVisibility(View.GONE);
        } else {
            if (FlyOutContainer.menuCurrentState == FlyOutContainer.MenuState.OPEN) {
                root.toggleMenu();
            } else
                finish();
        }
    }

    /**
     * Returns true when any WIFI or MOBILE entry is both connected and available. Other network
     * types are ignored, and an empty list or a missing ConnectivityManager gives false.
     */
    public boolean isOnline() {
        boolean connected = false;
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            for (NetworkInfo ni : netInfo) {
                if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                    if (ni.isConnected() && ni.isAvailable())
                        connected = true;
                if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                    if (ni.isConnected() && ni.isAvailable())
                        connected = true;
            }
        }
        return connected;
    }

    /**
     * Opens the publisher search through a market: URI. On any exception it retries with the http
     * store URL, and if that fails too, nothing happens.
     */
    public void MoreAppsClick(View v) {
        try {
            Uri uri = Uri.parse("market://search?q=pub:ExamplePublisher");
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(browserIntent);
        } catch (Exception e) {
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:ExamplePublisher"));
                startActivity(browserIntent);
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Static, so the banner views are shared across activity instances. The load methods destroy
     * them and build new ones.
     */
    public static AdView adMobadView;
    public static com.facebook.ads.AdView fbAdView;
    /**
     * fbBannerUcitan and adMobBannerUcitan are set by each banner's onAdLoaded and cleared
     * whenever that banner is reloaded; PrikaziBanner reads them.
     */
    public boolean fbBannerUcitan=false;
    public boolean adMobBannerUcitan=false;

    /**
     * Clears the loaded flag, destroys any previous Facebook banner, then builds and loads a 50 dp
     * high one. The flag turns true only from onAdLoaded; an error leaves it false.
     */
    public void UcitajFBBaner(){
        fbBannerUcitan=false;
        UnistiFBBanner();
        fbAdView = new com.facebook.ads.AdView(this, CommercialIDs.facebookBannerID, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        fbAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                Log.i("test_banner", "FB banner greska: " + error);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.i("test_banner", "FB banner ucitan");
                fbBannerUcitan=true;

            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });
        fbAdView.loadAd();
    }
    /**
     * Follows the same pattern for AdMob: it clears the flag, destroys the old view, builds a
     * standard-size banner with the configured unit id and loads an empty request.
     */
    public void UcitajAdmobBaner(){
        adMobBannerUcitan=false;
        UnistiAdmobBanner();
        adMobadView = new AdView(this);
        adMobadView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adMobadView.setAdUnitId(CommercialIDs.admobBannerID);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                .build();
        adMobadView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("test_banner", "Admob banner greska: "+ Integer.toString(errorCode)   );
            }

            @Override
            public void onAdLoaded() {
                Log.i("test_banner", "Admob banner ucitan");
                adMobBannerUcitan=true;
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }
        });
        adMobadView.loadAd(adRequest);
    }

    private void UcitajBanere(){
        UcitajAdmobBaner();
        UcitajFBBaner();
    }
    public void UnistiFBBanner(){
        if (fbAdView!=null)
            fbAdView.destroy();
    }
    public void UnistiAdmobBanner(){
        if (adMobadView!=null)
            adMobadView.destroy();
    }
    /**
     * Reloads whichever banners PrikaziBanner attached. Reloading creates fresh, unattached views
     * in the static fields.
     */
    public void ObrisiPrikazanBanner(){
        if (prikazanFBBanner)
            UcitajFBBaner();
        if (prikazanAdmobBanner)
            UcitajAdmobBaner();
    }


    /**
     * Prefers the Facebook banner when it has loaded. Otherwise Facebook is reloaded and AdMob is
     * attached if loaded. If neither has loaded, both are reloaded and no banner is shown on this
     * call.
     */
    private void PrikaziBanner(){

        if (fbBannerUcitan){
            prikazanFBBanner=true;
            bannerwrapper.addView(fbAdView);
        }
        else {
            UcitajFBBaner();
            if (adMobBannerUcitan){
                prikazanAdmobBanner=true;
                bannerwrapper.addView(adMobadView);
            }
            else {
                UcitajAdmobBaner();
            }
        }

    }



    /**
     * Replaced by each UcitajFBInterstitial call, and paired with the faceUcitan flag.
     */
    private InterstitialAd FBInterstitialAd;
    /**
     * Tries networks in order for the given location. For INTERSTITIAL_ON_ENTRY the order is
     * Facebook, then MobileCore, then MoPub. For INTERSTITIAL_ON_SHARE it is Facebook, then AdMob,
     * then MobileCore, then MoPub. Any other location shows nothing. A successful Facebook show
     * reloads nothing here; its dismiss listener does that.
     */
    public void CallInterstitial(String interstitialLocation,Activity actForMobileCore) {
        if (interstitialLocation.equals(InterstitialLocation.INTERSTITIAL_ON_ENTRY)) {
            if (faceUcitan) {
                try {
                    FBInterstitialAd.show();
                } catch (Exception Marko) {
                    UcitajFBInterstitial();
                    if (mobilecorespreman) {

                        MobileCore.showInterstitial(actForMobileCore, MobileCore.AD_UNIT_TRIGGER.MAIN_MENU,
                new CallbackResponse() {
                    @Override
                    public void onConfirmation(MobileCore.AD_UNIT_TRIGGER ad_unit_trigger, CallbackResponse.TYPE type) {
                    }

                });
                        // The ready flag is cleared after showing, so MobileCore is skipped until
                        // its listener reports AD_UNIT_READY again.
                        mobilecorespreman = false;
                    } else {
                        // When MobileCore is not ready, it starts loading and the chain moves on
                        // to MoPub for this call.
                        UcitajMobileCore();
                        NastaviLanacMoPub(interstitialLocation);
                    }
                }

            } else {
                UcitajFBInterstitial();

                if (mobilecorespreman) {
                    MobileCore.showInterstitial(actForMobileCore, MobileCore.AD_UNIT_TRIGGER.MAIN_MENU,
                new CallbackResponse() {
                    @Override
                    public void onConfirmation(MobileCore.AD_UNIT_TRIGGER ad_unit_trigger, CallbackResponse.TYPE type) {
                    }

                });
                    mobilecorespreman = false;
                } else {
                    UcitajMobileCore();
                    NastaviLanacMoPub(interstitialLocation);
                }

            }
        } else if (interstitialLocation.equals(InterstitialLocation.INTERSTITIAL_ON_SHARE)) {
            if (faceUcitan) {
                try {
                    FBInterstitialAd.show();
                } catch (Exception Marko) {

                    // When the Facebook show throws, a loaded AdMob interstitial is shown, and
                    // Facebook is reloaded for next time.
                    if (ad_mob_interstitialAd.isLoaded()) {
                        UcitajFBInterstitial();
                        ad_mob_interstitialAd.show();
                    } else {

                        UcitajFBInterstitial();
                        UcitajGoogleAdMobInterstitial();
                        if (mobilecorespreman) {

                            MobileCore.showInterstitial(actForMobileCore, MobileCore.AD_UNIT_TRIGGER.MAIN_MENU,
                        new CallbackResponse() {
                            @Override
                            public void onConfirmation(MobileCore.AD_UNIT_TRIGGER ad_unit_trigger, CallbackResponse.TYPE type) {
                            }

                        });
                            mobilecorespreman = false;
                        } else {
                            UcitajMobileCore();
                            NastaviLanacMoPub(interstitialLocation);
                        }
                    }
                }

            } else {
                // Facebook has not loaded, so AdMob is next. If AdMob has not loaded either, both
                // are reloaded and the call falls through to MobileCore and MoPub.
                if (ad_mob_interstitialAd.isLoaded()) {
                    UcitajFBInterstitial();
                    ad_mob_interstitialAd.show();
                } else {

                    UcitajFBInterstitial();
                    UcitajGoogleAdMobInterstitial();
                    if (mobilecorespreman) {

                        MobileCore.showInterstitial(actForMobileCore, MobileCore.AD_UNIT_TRIGGER.MAIN_MENU,
                    new CallbackResponse() {
                        @Override
                        public void onConfirmation(MobileCore.AD_UNIT_TRIGGER ad_unit_trigger, CallbackResponse.TYPE type) {
                        }

                    });
                        mobilecorespreman = false;
                    } else {
                        UcitajMobileCore();
                        NastaviLanacMoPub(interstitialLocation);
                    }
                }
            }
        }
    }

    /**
     * faceUcitan is true only once the current Facebook interstitial has loaded. mobilecorespreman
     * is true from MobileCore's ready event until an ad is shown or a reload starts.
     */
    private boolean faceUcitan = false;
    private boolean mobilecorespreman = false;

    /**
     * Shows the MoPub interstitial when it is ready. Otherwise it destroys the instance and starts
     * a fresh load, so a later call may find it ready.
     */
    public void NastaviLanacMoPub(String interstitialLocation) {

        if (moPubInterstitial.isReady()) {
            moPubInterstitial.show();

        } else {
            if (moPubInterstitial != null) {
                moPubInterstitial.destroy();
            }
            moPubInterstitial = new MoPubInterstitial(this, CommercialIDs.mopub_interstitial_id);
            moPubInterstitial.setInterstitialAdListener(this);
            moPubInterstitial.load();
        }
    }

    private com.google.android.gms.ads.InterstitialAd ad_mob_interstitialAd;
    /**
     * Clears the ready flag, requests an interstitial and installs a listener. READY sets the
     * flag, and a dismissal with the MAIN_MENU trigger starts the next load through this same
     * method.
     */
    public void UcitajMobileCore () {
        mobilecorespreman=false;

        MobileCore.loadAdUnit(MobileCore.AD_UNITS.INTERSTITIAL, MobileCore.AD_UNIT_TRIGGER.MAIN_MENU);
        MobileCore.setAdUnitEventListener(new AdUnitEventListener() {

            @Override
            public void onAdUnitEvent(MobileCore.AD_UNITS adUnit, EVENT_TYPE eventType, MobileCore.AD_UNIT_TRIGGER... trigger) {
                if (adUnit == MobileCore.AD_UNITS.INTERSTITIAL && eventType == EVENT_TYPE.AD_UNIT_READY) {
                    mobilecorespreman=true;
                }
                if (adUnit == MobileCore.AD_UNITS.INTERSTITIAL && eventType == EVENT_TYPE.AD_UNIT_DISMISSED) {
                    for(MobileCore.AD_UNIT_TRIGGER myTrigger: trigger) {
                        if (myTrigger.equals(MobileCore.AD_UNIT_TRIGGER.MAIN_MENU)) {
                            UcitajMobileCore();
                        }
                    }
                }
            }
        });
    }
    /**
     * Starts every interstitial network at launch: AdMob, Facebook, MobileCore, then MoPub.
     */
    public void ucitajReklameNapocetku(){
        UcitajGoogleAdMobInterstitial();
        UcitajFBInterstitial();

        try {
            // Loads the AsyncTask class before MobileCore is initialized.
            Class.forName("android.os.AsyncTask");

            // If MobileCore initialization throws, the Throwable is swallowed and
            // mobilecorespreman stays false, so CallInterstitial skips MobileCore.
            MobileCore.init(this, CommercialIDs.mobcore_developer_hash,
                    MobileCore.LOG_TYPE.PRODUCTION,
                    MobileCore.AD_UNITS.INTERSTITIAL);

            UcitajMobileCore();
        } catch (Throwable ignored) {
            // Do nothing.
        }

        // Creating MoPub here gives NastaviLanacMoPub an instance to check when the first
        // interstitial is requested.
        moPubInterstitial = new MoPubInterstitial(this, CommercialIDs.mopub_interstitial_id);
        moPubInterstitial.setInterstitialAdListener(this);
        moPubInterstitial.load();
    }

    /**
     * Builds a new AdMob interstitial on each call, replacing the previous one, starts loading it
     * and then attaches listeners.
     */
    public void UcitajGoogleAdMobInterstitial() {

        ad_mob_interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        ad_mob_interstitialAd.setAdUnitId(CommercialIDs.admobInterstitialID);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        ad_mob_interstitialAd.loadAd(adRequest);
        postaviListenereZaGoogleAdMobInterstitial();
    }

    public void postaviListenereZaGoogleAdMobInterstitial() {
        ad_mob_interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                // After an AdMob interstitial closes, a new one is loaded for the next request and
                // the banner is re-shown.
                UcitajGoogleAdMobInterstitial();
                ResetujBanner();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
    }

    /**
     * Builds a new Facebook interstitial on each call. Dismissal reloads it and re-shows the
     * banner, and an error clears faceUcitan.
     */
    private void UcitajFBInterstitial() {
        FBInterstitialAd = new InterstitialAd(this, CommercialIDs.facebookInterstitialID);
        FBInterstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                UcitajFBInterstitial();
                ResetujBanner();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                faceUcitan = false;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Only the current instance can mark itself loaded; a late callback from an
                // instance already replaced by a reload cannot set the flag.
                if (ad == FBInterstitialAd)
                    faceUcitan = true;
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });
        // The flag is cleared before loading, so the new instance is not treated as ready until
        // its own onAdLoaded fires.
        faceUcitan = false;
        FBInterstitialAd.loadAd();

    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
    }

    /**
     * After a MoPub ad is dismissed, the banner is re-shown and the used instance is replaced by a
     * new one that starts loading.
     */
    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        ResetujBanner();
        if (moPubInterstitial != null) {
            moPubInterstitial.destroy();
        }
        moPubInterstitial = new MoPubInterstitial(MainActivity.this, CommercialIDs.mopub_interstitial_id);
        moPubInterstitial.setInterstitialAdListener(MainActivity.this);
        moPubInterstitial.load();
    }

    /**
     * calledFrom picks the action: "onPause" schedules the broadcast at datum, "onResume" cancels
     * it, and any other string does nothing.
     */
    public void ZakaziNotifikaciju(Calendar datum,String calledFrom) {
        Intent intent = new Intent(this, NotifReceiver.class);
        // Every call builds the same broadcast intent with the same request code, and
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 123456, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        if (calledFrom.equalsIgnoreCase("onPause")){
            // From KitKat on, set() may be delayed and batched, so setExact is used there to fire
            // at the requested time.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, datum.getTimeInMillis(), pendingIntent);
            }
            else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, datum.getTimeInMillis(), pendingIntent);
            }
            Log.i("Calendar","ON PAUSE");
        }
        if (calledFrom.equalsIgnoreCase("onResume")){
            alarmManager.cancel(pendingIntent);
            Log.i("Calendar","ON RESUME");
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {

        // getIntent() is not updated here, so the new intent's notification extra is logged in
        // this method rather than in onResume.
        super.onNewIntent(intent);

        Bundle intent_extras = intent.getExtras();
        if (intent_extras != null) {
            if (intent_extras.containsKey("notifikacija_id")) {
                int notif_id = intent_extras.getInt("notifikacija_id");
                try {
                    FlurryAgent.logEvent("notif_id_" + Integer.toString(notif_id) + "_opened");
                    intent.removeExtra("notifikacija_id");
                } catch (Exception Marko) {
                }
            }
        }
    }
}
