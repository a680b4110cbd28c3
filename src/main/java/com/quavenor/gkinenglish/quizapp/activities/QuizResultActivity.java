/*
 * Shows the outcome of a finished quiz from intent extras: time taken, question count, right
 * answers, a computed percentage and the unattempted count, each written onto its own button. The
 * buttons below return home by finishing, retry by opening PlayQuizActivity in place of this
 * screen, or store a rating flag and open the app's store page. adsSetUpAndCall runs before the
 * results are read; it loads a banner and, on about half of the visits, asks HomeActivity's shared
 * interstitial to load.
 */
package com.quavenor.gkinenglish.quizapp.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.quavenor.gkinenglish.quizapp.R;
import com.quavenor.gkinenglish.quizapp.utils.Constants;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public class QuizResultActivity extends AppCompatActivity {

    //SharedPreferences
    private SharedPreferences quizSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_result);
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Quiz Result");
        }
        // Get SharedPreference
        quizSharedPreferences=getSharedPreferences(HomeActivity.HINDI_QUIZ_PREFERENCES,MODE_PRIVATE);

        adsSetUpAndCall();

        Intent intent=getIntent();
        // The time arrives as ready-made text. The three counts default to 0 when an extra is
        // missing.
        String total_time=intent.getStringExtra("total_time");
        int total_questions=intent.getIntExtra("total_questions",0);
        int total_right_ans=intent.getIntExtra("total_right_ans",0);
        int not_attempt_counter=intent.getIntExtra("not_attempt_counter",0);
        // The division is done in float, so the fraction is kept: 7 of 9 gives 77.77778.
        float right_percentage=(total_right_ans*100f/total_questions);

        // These buttons serve only as labels for the figures; none of them gets a click listener.
        Button btn1= findViewById(R.id.activity_quiz_result_btn1);
        Button btn2= findViewById(R.id.activity_quiz_result_btn2);
        Button btn3= findViewById(R.id.activity_quiz_result_btn3);
        Button btn4= findViewById(R.id.activity_quiz_result_btn4);
        Button btn5= findViewById(R.id.activity_quiz_result_btn5);

        btn1.setText("Time Taken : " + total_time);
        btn2.setText("Total Questions : " + total_questions);
        btn3.setText("Right Answers : " + total_right_ans);
        btn4.setText("Percentage : " + right_percentage + "%");
        btn5.setText("Not Attempt : " + not_attempt_counter);

        Button homeBtn= findViewById(R.id.activity_quiz_result_home_btn);
        Button retryBtn= findViewById(R.id.activity_quiz_result_retry_btn);
        Button rateUsBtn= findViewById(R.id.activity_quiz_result_rate_us_btn);

        homeBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        retryBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(QuizResultActivity.this,PlayQuizActivity.class);
                startActivity(intent);
                // Finishing after starting the retry keeps this result screen out of the back
                // stack, so back from the new quiz does not return here.
                finish();
            }
        });

        rateUsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores "no" under RATE_US before leaving for the store page, as the YES button of
                // HomeActivity's rating prompt does.
                quizSharedPreferences.edit().putString(Constants.RATE_US,"no").apply();
                String url = "https://play.google.com/store/apps/details?id=com.quavenor.gkinenglish.quizapp";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

    }


    private void adsSetUpAndCall(){
        //Ads
        final AdView mAdView= findViewById(R.id.activity_play_result_adview);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("48D424C06BA6906DEAE8517265B8F90E")
                .build();
        // The banner's visibility is set to VISIBLE only once an ad has actually loaded.
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });

        //Full Screen Ads
        Random r = new Random();
        // nextInt(2) returns 0 or 1, so about one visit in two requests an interstitial load.
        int randomIntForFullAds = r.nextInt(2);
        if(randomIntForFullAds==0 && HomeActivity.mInterstitialAd!=null) {
            HomeActivity.mInterstitialAd.loadAd(HomeActivity.fullAdRequest);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow acts like the home button and just closes this screen.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
