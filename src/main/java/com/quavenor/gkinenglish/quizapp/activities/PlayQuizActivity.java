/*
 * Runs a ten-question timed quiz. onCreate routes the four answer buttons and Skip to one click
 * handler, starts the clock and shows the first question. showNextQuestion then fills the screen
 * from randomQuestion until the tenth question is done, when showResult hands the counters to
 * QuizResultActivity and finishes. Only the first tap on a question is scored: answerClicked posts
 * changeQueHandlerCalled after a delay, which loops back to showNextQuestion, while Skip calls it
 * at once. Each question comes from a freshly opened database named by the shared
 * Constants.DATABASE_NAME, which therefore changes on every question.
 */
package com.quavenor.gkinenglish.quizapp.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavenor.gkinenglish.quizapp.R;
import com.quavenor.gkinenglish.quizapp.SqliteDatabaseHelper.DatabaseHelper;
import com.quavenor.gkinenglish.quizapp.model.AllDBDataModel;
import com.quavenor.gkinenglish.quizapp.utils.Constants;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * A timed quiz of TOTAL_QUESTIONS questions, each drawn from a database picked at random from
 * Constants.playQuizDbList. Only the first tap on a question counts, Skip counts it as not
 * attempted, and after the last one QuizResultActivity shows the score.
 */
public class PlayQuizActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int TOTAL_QUESTIONS = 10;

    private TextView questionText, questionNoText;
    private Button[] answerBtns;

    private AllDBDataModel currentQuestion;
    private int queNoCounter, rightAnsCounter, notAttemptCounter;
    /**
     * Set by the first answer tap and cleared for each new question; while set, further taps do
     * nothing, and Skip does not count the question as not attempted.
     */
    private boolean isAnsBtnClicked;
    private long startTime;

    /**
     * Milliseconds before the next question appears, so the red and green marks of a wrong answer
     * stay up for 2500 ms instead of 1500.
     */
    private int timeIntervalForRightAns = 1500, timeIntervalForWrongAns = 2500;
    private Handler changeQueHandler = new Handler();
    private MediaPlayer correctAnsMediaPlayer, wrongAnsMediaPlayer;
    private Random random = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_quiz);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Play Quiz");
        }
        correctAnsMediaPlayer = MediaPlayer.create(this, R.raw.correct_answer);
        wrongAnsMediaPlayer = MediaPlayer.create(this, R.raw.wrong_answer);

        questionText = findViewById(R.id.activity_play_quiz_question_text);
        questionNoText = findViewById(R.id.activity_play_quiz_question_number_text);
        answerBtns = new Button[]{findViewById(R.id.activity_play_quiz_answer_a),
                findViewById(R.id.activity_play_quiz_answer_b),
                findViewById(R.id.activity_play_quiz_answer_c),
                findViewById(R.id.activity_play_quiz_answer_d)};
        for (Button answerBtn : answerBtns) {
            answerBtn.setOnClickListener(this);
        }
        findViewById(R.id.activity_play_quiz_skip_btn).setOnClickListener(this);

        startTime = SystemClock.elapsedRealtime();
        showNextQuestion();
    }

    /**
     * Reads the questions of a randomly picked file the way QuestionAnswerActivity does, through
     * Constants.DATABASE_NAME, and returns one of them at random.
     */
    private AllDBDataModel randomQuestion() {
        // Set before the helper is built, since the helper is said to read its file through this
        // field; afterwards the field still names the file of the question on screen, which the
        // tests rely on.
        Constants.DATABASE_NAME = Constants.playQuizDbList[random.nextInt(Constants.playQuizDbList.length)];
        DatabaseHelper mainDB;
        try {
            mainDB = new DatabaseHelper(this, "");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        List<AllDBDataModel> allDBData = mainDB.getAllQuestions();
        mainDB.close();
        // nextInt(size) gives 0 to size - 1; on an empty table nextInt(0) throws
        // IllegalArgumentException. The same row can be drawn for more than one of the ten
        // questions.
        return allDBData.get(random.nextInt(allDBData.size()));
    }

    /**
     * Cancels any pending auto-advance, then shows the next question, or the result after the
     * last one.
     */
    private void showNextQuestion() {
        // Removing first means a Skip after an answer is not followed by the still-pending
        // auto-advance, which would otherwise jump a second question.
        changeQueHandler.removeCallbacks(changeQueHandlerCalled);
        // Checked before the increment: once question 10 is on screen (counter 10), the next call,
        // from the runnable or Skip, shows the result instead of an eleventh question.
        if (queNoCounter == TOTAL_QUESTIONS) {
            showResult();
            return;
        }
        queNoCounter++;
        isAnsBtnClicked = false;
        currentQuestion = randomQuestion();

        questionNoText.setText(queNoCounter + "/" + TOTAL_QUESTIONS);
        questionText.setText(currentQuestion.getQuestionName());
        String[] options = {currentQuestion.getOptionA(), currentQuestion.getOptionB(),
                currentQuestion.getOptionC(), currentQuestion.getOptionD()};
        for (int i = 0; i < answerBtns.length; i++) {
            // Resetting every button clears the red and green left by the previous answer.
            answerBtns[i].setBackgroundResource(R.drawable.rounded_corner);
            answerBtns[i].setText(options[i]);
        }
    }

    /**
     * ansNo is 1 to 4 for buttons A to D, coloured and timed as in QuestionAnswerActivity.
     */
    private void answerClicked(int ansNo) {
        if (!isAnsBtnClicked) {
            isAnsBtnClicked = true;
            int currentAns = Integer.parseInt(currentQuestion.getAnswer());
            // Example: tapping C gives ansNo 3; with answer "3" the score rises and the next
            // question follows after 1500 ms, otherwise C turns red and it follows after 2500 ms.
            if (ansNo == currentAns) {
                rightAnsCounter++;
                correctAnsMediaPlayer.start();
                changeQueHandler.postDelayed(changeQueHandlerCalled, timeIntervalForRightAns);
            } else {
                wrongAnsMediaPlayer.start();
                answerBtns[ansNo - 1].setBackgroundResource(R.drawable.rounded_corner_red);
                changeQueHandler.postDelayed(changeQueHandlerCalled, timeIntervalForWrongAns);
            }
            // The right button turns green in both branches, after the red one, so a wrong tap
            // shows both colours; an answer outside 1 to 4 paints no green instead of indexing
            // past the array.
            if (currentAns >= 1 && currentAns <= answerBtns.length) {
                answerBtns[currentAns - 1].setBackgroundResource(R.drawable.rounded_corner_green);
            }
        }
    }

    private Runnable changeQueHandlerCalled = new Runnable() {
        @Override
        public void run() {
            showNextQuestion();
        }
    };

    private void showResult() {
        // Integer division drops the milliseconds: 71500 ms gives 71 s, formatted as "01:11";
        // minutes are not capped at 59.
        long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
        Intent intent = new Intent(this, QuizResultActivity.class);
        intent.putExtra("total_time", String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        intent.putExtra("total_questions", TOTAL_QUESTIONS);
        intent.putExtra("total_right_ans", rightAnsCounter);
        intent.putExtra("not_attempt_counter", notAttemptCounter);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_play_quiz_answer_a:
                answerClicked(1);
                break;
            case R.id.activity_play_quiz_answer_b:
                answerClicked(2);
                break;
            case R.id.activity_play_quiz_answer_c:
                answerClicked(3);
                break;
            case R.id.activity_play_quiz_answer_d:
                answerClicked(4);
                break;
            case R.id.activity_play_quiz_skip_btn:
                // Only an unanswered question counts as not attempted; a Skip after a tap just
                // cuts the wait short.
                if (!isAnsBtnClicked) {
                    notAttemptCounter++;
                }
                showNextQuestion();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // A pending auto-advance must not open the result once the quiz is closed.
        changeQueHandler.removeCallbacks(changeQueHandlerCalled);
        correctAnsMediaPlayer.release();
        wrongAnsMediaPlayer.release();
        super.onDestroy();
    }
}
