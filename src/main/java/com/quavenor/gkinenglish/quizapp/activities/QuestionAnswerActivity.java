/*
 * Runs a practice quiz for one sub-category. onCreate picks the question set from the intent's
 * category and sub-category indices and stores its name in the shared Constants.DATABASE_NAME. It
 * restores the last viewed index saved under that name and loads the question list through
 * DatabaseHelper.getAllQuestions. changeAndSetQuestionAnswerValue draws the question at
 * queNoCounter, and goToPrev, goToNext and the go-to dialog move that index, wrapping at either
 * end, before redrawing. Tapping an answer colours the buttons, plays a sound and posts a delayed
 * runnable that advances to the next question; any redraw cancels such a pending advance. onPause
 * writes the index back, so the next visit to the same sub-category resumes there.
 */
package com.quavenor.gkinenglish.quizapp.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavenor.gkinenglish.quizapp.R;
import com.quavenor.gkinenglish.quizapp.SqliteDatabaseHelper.DatabaseHelper;
import com.quavenor.gkinenglish.quizapp.model.AllDBDataModel;
import com.quavenor.gkinenglish.quizapp.utils.Constants;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.List;
import java.util.Random;

/**
 * Acts as the one click listener for all four answer buttons, both arrow images and the go-to
 * button; onClick routes each tap by view id.
 */
public class QuestionAnswerActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView questionText,questionNoText;
    private Button answerA,answerB,answerC,answerD;
    private Button gotoBtn;
    private ImageView prevImage,nextImage;

    private DatabaseHelper mainDB;
    private List<AllDBDataModel> allDBData;
    /**
     * Zero-based index into allDBData. It is shown to the user as one higher, so index 0 appears
     * as question 1.
     */
    private int queNoCounter;
    /**
     * Set by the first answer tap on a question and cleared on every redraw, so later taps on the
     * same question do nothing.
     */
    private boolean isAnsBtnClicked;

    /**
     * Delays in milliseconds before auto-advancing. A wrong answer waits longer, so both the red
     * choice and the green correct choice stay visible for a while.
     */
    private int timeIntervalForRightAns=1500,timeIntervalForWrongAns=2500;
    /**
     * Created lazily in answerClicked and set back to null on each redraw.
     */
    private Handler changeQueHandler;

    private MediaPlayer correctAnsMediaPlayer,wrongAnsMediaPlayer;
    /**
     * Counts question redraws since the last interstitial load request; see
     * changeAndSetQuestionAnswerValue.
     */
    private int fullScreenAdCount;

    //SharedPreferences
    private SharedPreferences quizSharedPreferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_answer);
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("GK");
        }
        // Get SharedPreference
        quizSharedPreferences=getSharedPreferences(HomeActivity.HINDI_QUIZ_PREFERENCES,MODE_PRIVATE);

        // Missing extras default to 0, which selects the first GK sub-category.
        int catIndex=getIntent().getIntExtra("cat_index",0);
        int subCatIndex=getIntent().getIntExtra("sub_cat_index",0);
        if(catIndex==0){
            getSupportActionBar().setTitle("GK - " +  Constants.gkSubCatNameList[subCatIndex]);
            Constants.DATABASE_NAME=Constants.gkSubCatDbList[subCatIndex];
        }
        else if(catIndex==1){
            getSupportActionBar().setTitle("Reasoning - " +  Constants.reasoningSubCatNameList[subCatIndex]);
            Constants.DATABASE_NAME=Constants.reasoningSubCatDbList[subCatIndex];
        }
        else if(catIndex==2){
            getSupportActionBar().setTitle("Aptitude - " +  Constants.aptitudeSubCatNameList[subCatIndex]);
            Constants.DATABASE_NAME=Constants.aptitudeSubCatDbList[subCatIndex];
        }
        else if(catIndex==3){
            getSupportActionBar().setTitle("Current Affairs - " +  Constants.currentAffairsSubCatNameList[subCatIndex]);
            Constants.DATABASE_NAME=Constants.currentAffairsSubCatDbList[subCatIndex];
        }
        else {
            getSupportActionBar().setTitle(Constants.mainCatNameList[catIndex]);
            Constants.DATABASE_NAME=Constants.mainCatDbList[catIndex];
        }

        // The database name doubles as the preferences key, so each sub-category keeps its own
        // saved position; with nothing saved yet the quiz starts at question 1.
        queNoCounter=quizSharedPreferences.getInt(Constants.DATABASE_NAME,0);

        correctAnsMediaPlayer=MediaPlayer.create(this,R.raw.correct_answer);
        wrongAnsMediaPlayer=MediaPlayer.create(this,R.raw.wrong_answer);

        try {
            mainDB=new DatabaseHelper(this,"");
        }
        catch (IOException e){
            e.printStackTrace();
        }
        allDBData=mainDB.getAllQuestions();

        //Ads

        final AdView mAdView= findViewById(R.id.activity_question_answer_adview);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("48D424C06BA6906DEAE8517265B8F90E")
                .build();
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
        // nextInt(4) returns 0 to 3, so roughly one opening in four requests an interstitial load.
        int randomIntForFullAds = r.nextInt(4);
        if(randomIntForFullAds==0 && HomeActivity.mInterstitialAd!=null) {
            HomeActivity.mInterstitialAd.loadAd(HomeActivity.fullAdRequest);
        }
        fullScreenAdCount=0;

        // Must run before the first draw, because changeAndSetQuestionAnswerValue writes into
        // these views.
        setUpAllControls();
        changeAndSetQuestionAnswerValue();
    }



    private void setUpAllControls(){
        questionText=findViewById(R.id.activity_question_answer_question_text);
        answerA=findViewById(R.id.activity_question_answer_answer_a);
        answerB=findViewById(R.id.activity_question_answer_answer_b);
        answerC=findViewById(R.id.activity_question_answer_answer_c);
        answerD=findViewById(R.id.activity_question_answer_answer_d);
        prevImage=findViewById(R.id.activity_question_answer_prev_image);
        nextImage=findViewById(R.id.activity_question_answer_next_image);
        gotoBtn=findViewById(R.id.activity_question_answer_goto_btn);
        questionNoText=findViewById(R.id.activity_question_answer_question_number_text);

        answerA.setOnClickListener(this);
        answerB.setOnClickListener(this);
        answerC.setOnClickListener(this);
        answerD.setOnClickListener(this);
        prevImage.setOnClickListener(this);
        nextImage.setOnClickListener(this);
        gotoBtn.setOnClickListener(this);
    }


    private void changeAndSetQuestionAnswerValue() {
        // Load interstitial ad every few questions
        fullScreenAdCount++;
        // Drops any auto-advance still pending from an earlier answer. Without this, pressing next
        // or prev right after answering would be followed by a second, unwanted jump.
        if(changeQueHandler!=null){
            changeQueHandler.removeCallbacks(changeQueHandlerCalled);
            changeQueHandler=null;
        }
        // Trace from 0: the 1st to 9th redraws raise the count to 1 through 9, and at 9 it exceeds
        // 8, so a load is requested and the count resets. One request follows every nine redraws.
        if(fullScreenAdCount>8 && HomeActivity.mInterstitialAd!=null){
            fullScreenAdCount=0;
            HomeActivity.mInterstitialAd.loadAd(HomeActivity.fullAdRequest);
        }
        isAnsBtnClicked=false;
        //Set Colors
        answerA.setBackgroundResource(R.drawable.rounded_corner);
        answerB.setBackgroundResource(R.drawable.rounded_corner);
        answerC.setBackgroundResource(R.drawable.rounded_corner);
        answerD.setBackgroundResource(R.drawable.rounded_corner);


        // With index 0 and 50 questions this shows "1/50".
        questionNoText.setText((queNoCounter+1) + "/" +allDBData.size());

        String queText = unescape(allDBData.get(queNoCounter).getQuestionName());
        questionText.setText((queNoCounter+1) + ") "+queText);
        answerA.setText(allDBData.get(queNoCounter).getOptionA());
        answerB.setText(allDBData.get(queNoCounter).getOptionB());
        answerC.setText(allDBData.get(queNoCounter).getOptionC());
        answerD.setText(allDBData.get(queNoCounter).getOptionD());
    }

    private String unescape(String description) {
        // The regex matches a literal backslash followed by n, and the replacement is an escaped
        // real newline. Text stored as A\nB therefore displays on two lines.
        return description.replaceAll("\\\\n", "\\\n");
    }

    private void answerClicked(int ansNo,Button selectedAnswerBtn){
        if(!isAnsBtnClicked) {
            isAnsBtnClicked=true;
            // Reuses the handler if one exists, or makes a new one after a redraw has set it to
            // null.
            if(changeQueHandler==null){
                changeQueHandler=new Handler();
            }

            // The stored answer is text parsed into the same 1 to 4 numbering that onClick passes
            // as ansNo.
            int currentAns = Integer.parseInt(allDBData.get(queNoCounter).getAnswer());
            if (ansNo == currentAns) {
                // Play correct answer
                correctAnsMediaPlayer.start();
                selectedAnswerBtn.setBackgroundResource(R.drawable.rounded_corner_green);
                changeQueHandler.postDelayed(changeQueHandlerCalled,timeIntervalForRightAns);
            } else {
                // Play wrong answer
                wrongAnsMediaPlayer.start();
                selectedAnswerBtn.setBackgroundResource(R.drawable.rounded_corner_red);
                // On a wrong pick the correct button is also turned green. If the stored answer is
                // outside 1 to 4, only the red mark appears.
                if (currentAns == 1) {
                    answerA.setBackgroundResource(R.drawable.rounded_corner_green);
                } else if (currentAns == 2) {
                    answerB.setBackgroundResource(R.drawable.rounded_corner_green);
                } else if (currentAns == 3) {
                    answerC.setBackgroundResource(R.drawable.rounded_corner_green);
                } else if (currentAns == 4) {
                    answerD.setBackgroundResource(R.drawable.rounded_corner_green);
                }
                changeQueHandler.postDelayed(changeQueHandlerCalled,timeIntervalForWrongAns);
            }
        }
    }

    private void goToPrev(){
        // Wraps backwards: with 50 questions, index 0 moves to 49.
        if(queNoCounter==0){
            queNoCounter=allDBData.size()-1;
        }
        else {
            queNoCounter--;
        }
        changeAndSetQuestionAnswerValue();
    }

    private void goToNext(){
        // Wraps forwards: with 50 questions, index 49 moves to 0.
        if(allDBData.size()-1==queNoCounter){
            queNoCounter=0;
        }
        else {
            queNoCounter++;
        }
        changeAndSetQuestionAnswerValue();
    }

    /**
     * Posted by answerClicked after the feedback delay; it moves to the next question just as the
     * next arrow would.
     */
    private Runnable changeQueHandlerCalled = new Runnable() {
        @Override
        public void run() {
            goToNext();
            Log.e("runnable","call");
        }
    };

    private void onGoToText(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Go To Question Number");
        final AlertDialog alertDialog;
        final EditText input = new EditText(this);
        input.setSingleLine();
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        FrameLayout container = new FrameLayout(this);
        FrameLayout.LayoutParams params = new  FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.dialog_margin);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.dialog_margin);
        input.setLayoutParams(params);
        container.addView(input);
        alertDialogBuilder.setView(container);
        // Only the two buttons can close the dialog; a tap outside it or the back key does not.
        alertDialogBuilder.setCancelable(false);
        // set dialog buttons
        alertDialogBuilder.setPositiveButton("Go", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                int enteredNumber;
                try {
                    // Empty text, or a number too large for an int, throws here and becomes 0.
                    enteredNumber= Integer.parseInt(input.getText().toString());
                }
                catch (NumberFormatException e){
                    // empty or out-of-range input is rejected below
                    enteredNumber=0;
                }

                // Accepts 1 to size inclusive: entering 5 selects index 4, while 0 or size+1 shows
                // the toast.
                if(enteredNumber>0 && enteredNumber<=allDBData.size()){

                    queNoCounter=enteredNumber-1;
                    changeAndSetQuestionAnswerValue();
                    dialog.cancel();
                }
                else{
                    Toast.makeText(QuestionAnswerActivity.this, "Please select between 1 to " + allDBData.size(), Toast.LENGTH_LONG).show();
                }
            }
        }).setNegativeButton("Cancle",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        // create alert dialog
        alertDialog = alertDialogBuilder.create();
        // The dialog's buttons exist only once it is shown, so their colours are set in onShow
        // rather than on the builder.
        alertDialog.setOnShowListener( new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface arg0) {
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(QuestionAnswerActivity.this, R.color.colorPrimary));
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(QuestionAnswerActivity.this, R.color.colorPrimary));

            }
        });
        // show it
        alertDialog.show();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.activity_question_answer_prev_image:
                goToPrev();
                break;
            case R.id.activity_question_answer_goto_btn:
                onGoToText();
                break;
            case R.id.activity_question_answer_next_image:
                goToNext();
                break;
            case R.id.activity_question_answer_answer_a:
                answerClicked(1,answerA);
                break;
            case R.id.activity_question_answer_answer_b:
                answerClicked(2,answerB);
                break;
            case R.id.activity_question_answer_answer_c:
                answerClicked(3,answerC);
                break;
            case R.id.activity_question_answer_answer_d:
                answerClicked(4,answerD);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving here, not only on exit, keeps the position even when the process is ended while
        // in the background.
        quizSharedPreferences.edit().putInt(Constants.DATABASE_NAME,queNoCounter).apply();
    }

    @Override
    protected void onDestroy() {
        // A pending auto-advance must not run once the screen is gone.
        if(changeQueHandler!=null){
            changeQueHandler.removeCallbacks(changeQueHandlerCalled);
        }
        // Released only at destroy, because answerClicked replays both players for every answer.
        correctAnsMediaPlayer.release();
        wrongAnsMediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.question_answer_activity_menu, menu);
        MenuItem action_share = menu.findItem(R.id.action_share);
        action_share.setOnMenuItemClickListener( new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Shares the raw question text, so any literal \n sequences are not turned into
                // line breaks here as they are on screen.
                String shareBody="Hey,\nThis is an awesome question to slove\n \nQ :" +allDBData.get(queNoCounter).getQuestionName() + "\n " +
                        " \nA. " + allDBData.get(queNoCounter).getOptionA() +
                        "\nB. " + allDBData.get(queNoCounter).getOptionB() +
                        "\nC. " + allDBData.get(queNoCounter).getOptionC() +
                        "\nD. " + allDBData.get(queNoCounter).getOptionD() +
                        "\n \nCheckout this Application for more GK questions :" +
                        "\nhttps://play.google.com/store/apps/details?id=com.quavenor.gkinenglish.quizapp";
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share News");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share Using"));
                // Returning false leaves the event unconsumed, so the normal menu handling also
                // receives it.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow simply finishes the screen; the saved position is written by
                // onPause on the way out.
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
