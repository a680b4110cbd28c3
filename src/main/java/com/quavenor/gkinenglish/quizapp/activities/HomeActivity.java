/*
 * Home screen of the quiz. It lists the top categories, counts launches to ask for a rating,
 * starts a banner ad and creates the full-screen ad, and wires the play button. Each launch
 * replaces the reminder notification, set for one day later, which an alarm delivers through a
 * broadcast to NotificationPublisher. The options menu opens store pages or a share chooser. The
 * cricket item's title depends on the current day. The full-screen ad object and its request are
 * static and are set in adsSetUp, so ChildCategoryListActivity can only load ads after this screen
 * has been created in the same process.
 */
package com.quavenor.gkinenglish.quizapp.activities;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.quavenor.gkinenglish.quizapp.R;
import com.quavenor.gkinenglish.quizapp.adapter.CategoryListAdapter;
import com.quavenor.gkinenglish.quizapp.utils.Constants;
import com.quavenor.gkinenglish.quizapp.utils.NotificationPublisher;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class HomeActivity extends AppCompatActivity {

    /**
     * Name of the private preferences file that holds the rate-us flag and the launch count.
     */
    public static final String HINDI_QUIZ_PREFERENCES = "hindiquiz_preferences";
    private SharedPreferences quizSharedPreferences;
    /**
     * Stays null until adsSetUp runs. Other screens check for null before loading it.
     */
    public static InterstitialAd mInterstitialAd;
    /**
     * One request, built once and reused for every full-screen ad load.
     */
    public static AdRequest fullAdRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        quizSharedPreferences = this.getSharedPreferences(HINDI_QUIZ_PREFERENCES, MODE_PRIVATE);

        RecyclerView recyclerView = findViewById(R.id.activity_home_recyclerview);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        final CategoryListAdapter categoryListAdapter = new CategoryListAdapter(HomeActivity.this, true, 99);
        recyclerView.setAdapter(categoryListAdapter);

        // The launch count only advances while RATE_US is "yes". Choosing YES in the dialog
        // sets it to "no" and stops further prompts.
        if (quizSharedPreferences.getString(Constants.RATE_US, "yes").equals("yes")) {
            int appUsedCount = quizSharedPreferences.getInt(Constants.APPUSEDCOUNT, 0);
            appUsedCount++;
            quizSharedPreferences.edit().putInt(Constants.APPUSEDCOUNT, appUsedCount).apply();
            // The prompt shows only when the count reaches exactly 4. For example, launches 1, 2
            // and 3 pass silently and launch 4 opens the dialog.
            if (appUsedCount == 4) {
                AskForRating();
            }
        }
        adsSetUp();
        playQuizSetUp();
        // 86400000 ms is 24 × 60 × 60 × 1000, one day. The notification is built now and delivered
        // later by the alarm.
        scheduleNotification(getNotification("Let's play quiz with new questions"), 86400000);
    }

    private void playQuizSetUp() {

        TextView playQuiz = findViewById(R.id.activity_home_play_quiz);
        playQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, PlayQuizActivity.class);
                startActivity(intent);
            }
        });
    }

    private void adsSetUp() {
        final AdView mAdView = findViewById(R.id.activity_home_adview);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("48D424C06BA6906DEAE8517265B8F90E")
                .build();
        mAdView.loadAd(adRequest);
        // Makes the banner visible once an ad has loaded.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });
        // The full-screen ad is created here but not loaded here. The listener shows it as soon as
        // any load finishes, whichever screen asked for that load.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        fullAdRequest = new AdRequest.Builder().addTestDevice("48D424C06BA6906DEAE8517265B8F90E").build();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });
    }

    private void showInterstitial() {
        // Showing the ad only after it reports loaded skips the call when no ad is ready.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_more, menu);
        Calendar c = Calendar.getInstance();
        // Today is turned into a day-month-year string and checked against fixed match days to set
        // a special title.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String todayDateString = sdf.format(c.getTime());
        Log.e("called", "- " + todayDateString);

        MenuItem cricketApp = menu.findItem(R.id.action_cricket_app);
        if (todayDateString.equals("21-05-2017")) {
            cricketApp.setTitle("IPL 2017 Final");
        } else if (todayDateString.equals("04-06-2017")) {
            cricketApp.setTitle("IND Vs PAK");
        } else if (todayDateString.equals("08-06-2017")) {
            cricketApp.setTitle("IND Vs SL");
        } else if (todayDateString.equals("11-06-2017")) {
            cricketApp.setTitle("IND Vs SA");
        } else if (todayDateString.equals("18-06-2017")) {
            cricketApp.setTitle("Champ. Trophy Final");
        } else {
            // On other days the current time is compared with two parsed cutoffs. Parsing a day
            // gives its local midnight. Before the first cutoff and before the second, the item
            // gets different titles. After the second cutoff the title stays as the menu resource
            // defines it.
            Date may21Date = null, jun19Date = null;
            try {
                may21Date = sdf.parse("21-05-2017");
                jun19Date = sdf.parse("19-06-2017");
            } catch (ParseException e1) {
                e1.printStackTrace();
            }

            if (System.currentTimeMillis() < may21Date.getTime()) {
                cricketApp.setTitle("IPL 2017");
            } else if (System.currentTimeMillis() < jun19Date.getTime()) {
                cricketApp.setTitle("Champion Trophy 2017");
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each menu choice opens an outside page, or a share chooser with a text and a link. Every
        // item still goes to the superclass.
        int id = item.getItemId();

        if (id == R.id.action_moreapps) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Quiz+Studio")));
        } else if (id == R.id.action_news_app) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.hindinews.latestnews.headline.indianews")));
        } else if (id == R.id.action_word_search) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.wordsearchpuzzle")));
        } else if (id == R.id.action_cricket_app) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.livecricketscore&hl=en")));
        } else if (id == R.id.action_share_app) {
            String shareBody = "Hey download this application to improve your general knowledge. \n \n https://play.google.com/store/apps/details?id=com.quavenor.gkinenglish.quizapp";
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Download New GK Quiz App");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share link"));
        }

        return super.onOptionsItemSelected(item);
    }

    private void scheduleNotification(Notification notification, int delay) {
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

        // Notifications already on screen are cleared before the next one is scheduled.
        notificationManager.cancelAll();
        Intent notificationIntent = new Intent(this, NotificationPublisher.class);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, 1);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, notification);
        // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on each launch,
        // with its extras refreshed. The alarm set with it below replaces any earlier one, so only
        // one reminder stays pending.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        long futureInMillis = SystemClock.elapsedRealtime() + delay;
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Elapsed-realtime time counts from boot, including sleep. With WAKEUP, the alarm wakes
        // the device when it fires.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private Notification getNotification(String content) {
        Intent notificationIntent = new Intent(this, HomeActivity.class);
        // SINGLE_TOP with CLEAR_TOP makes a tap on the notification bring back an open
        // HomeActivity and remove screens above it, instead of stacking a new copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The cast keeps only the low 32 bits of the time. It is used as the request code so each
        // notification gets its own PendingIntent.
        int num = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivities(this, num, new Intent[]{notificationIntent}, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentTitle(Constants.APP_NAME);
        builder.setContentText(content);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setAutoCancel(true);
        // setColor exists only from Lollipop on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(Color.parseColor("#55B3F6"));
        }
        builder.setSmallIcon(R.drawable.ic_my_noti);
        builder.setContentIntent(pendingIntent).build();
        return builder.build();
    }

    private void AskForRating() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Rate Us 5 Stars!");
        alert.setMessage("We're glad you're enjoying our GK Quiz, do you want to give us 5-Star ? It really help us out! Thanks for your support:)");
        alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Setting RATE_US to "no" stops the counting in onCreate, so the prompt never
                // returns. The store page then opens.
                quizSharedPreferences.edit().putString(Constants.RATE_US, "no").apply();
                String url = "https://play.google.com/store/apps/details?id=com.quavenor.gkinenglish.quizapp";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        alert.setNegativeButton("NO,THANKS", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editor = quizSharedPreferences.edit();
                // Resetting the count to 0 brings the prompt back on the fourth launch from now.
                editor.putInt(Constants.APPUSEDCOUNT, 0);
                editor.apply();
            }
        });
        alert.setNeutralButton("REMIND LATER", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editor = quizSharedPreferences.edit();
                // REMIND LATER does the same as NO: the count goes back to 0 and the prompt
                // returns after four more launches.
                editor.putInt(Constants.APPUSEDCOUNT, 0);
                editor.apply();
            }
        });
        alert.show();
    }
}
