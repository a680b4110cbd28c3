/*
 * Plays the practice quiz (QuestionAnswerActivity) and PlayQuizActivity end to end under
 * Robolectric, reaching them as a user does: a home row click, optionally a sub-category row, then
 * an activity built from the recorded intent. setUp installs MediaPlayer hooks before home starts,
 * so every player created afterwards is recorded in order, which lets tests check the sounds and
 * their release. Timing is driven by idling the main looper for exact milliseconds. Answer colours
 * are read back from the buttons' GradientDrawable backgrounds.
 */
package com.quavenor.gkinenglish.quizapp.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quavenor.gkinenglish.quizapp.R;
import com.quavenor.gkinenglish.quizapp.SqliteDatabaseHelper.DatabaseHelper;
import com.quavenor.gkinenglish.quizapp.model.AllDBDataModel;
import com.quavenor.gkinenglish.quizapp.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.quavenor.gkinenglish.quizapp.activities.HomeActivityTest.laidOut;
import static com.quavenor.gkinenglish.quizapp.activities.HomeActivityTest.launchHome;
import static com.quavenor.gkinenglish.quizapp.activities.HomeActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * Fill colours the tests expect on answer buttons: plain, right and wrong, compared as ARGB
     * ints returned by color().
     */
    private static final int GREY = 0xFFE0E0E0, GREEN = 0xFF81C784, RED = 0xFFE57373;
    /**
     * Button ids in A to D order, so index i is option i + 1; there is one array per quiz screen.
     */
    private static final int[] QA_ANSWERS = {R.id.activity_question_answer_answer_a, R.id.activity_question_answer_answer_b,
            R.id.activity_question_answer_answer_c, R.id.activity_question_answer_answer_d};
    private static final int[] PLAY_ANSWERS = {R.id.activity_play_quiz_answer_a, R.id.activity_play_quiz_answer_b,
            R.id.activity_play_quiz_answer_c, R.id.activity_play_quiz_answer_d};

    private final Context context = RuntimeEnvironment.getApplication();
    /** Players in creation order: the quiz creates correct_answer, then wrong_answer. */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private HomeActivity home;

    @Before
    public void setUp() {
        // Every data source gets an empty MediaInfo so that shadow players for the raw sounds can
        // be created; the listener records each shadow as it is made.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        home = launchHome();
    }

    /** Opens the practice quiz from home row cat, through its sub-category list when sub >= 0. */
    private ActivityController<QuestionAnswerActivity> openQuiz(int cat, int sub) {
        // The home list is laid out again on every call so that the clicked row has a view holder.
        row(laidOut((RecyclerView) home.findViewById(R.id.activity_home_recyclerview)), cat).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // A negative sub means the home row itself starts the quiz, as row 8 does.
        if (sub >= 0) {
            ChildCategoryListActivity child = Robolectric.buildActivity(ChildCategoryListActivity.class, intent).setup().get();
            row(laidOut((RecyclerView) child.findViewById(R.id.activity_child_category_recyclerview)), sub).performClick();
            intent = shadowOf(child).getNextStartedActivity();
        }
        return Robolectric.buildActivity(QuestionAnswerActivity.class, intent).setup();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int color(View root, int id) {
        // getColor() returns a ColorStateList; its default colour is the fill of the drawable most
        // recently set as the background.
        return ((GradientDrawable) root.findViewById(id).getBackground()).getColor().getDefaultColor();
    }

    private static void idle(long millis) {
        // idleFor advances the paused main looper's clock and runs everything due by then, so
        // idle(1500) fires a 1500 ms postDelayed and idle(1499) does not.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Depth-first search for the first EditText under view, or null if there is none; it finds the
     * go-to dialog's input without knowing its id.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * number is the "n/4" label text; options are compared with buttons A to D in order.
     */
    private static void assertQuestion(View root, String number, String question, String... options) {
        assertEquals(number, text(root, R.id.activity_question_answer_question_number_text));
        assertEquals(question, text(root, R.id.activity_question_answer_question_text));
        for (int i = 0; i < 4; i++) {
            assertEquals(options[i], text(root, QA_ANSWERS[i]));
        }
    }

    @Test
    public void practiceQuizOpensFromASubCategoryAndFromAMainCategory() {
        // Home row 1 followed by sub row 1 gives the analogy set; row 8 opens its quiz directly.
        QuestionAnswerActivity analogy = openQuiz(1, 1).get();
        assertEquals("Reasoning - Analogy", analogy.getSupportActionBar().getTitle().toString());
        assertQuestion(analogy.getWindow().getDecorView(), "1/4", "1) Doctor : Hospital :: Teacher : ?",
                "Student", "School", "Class", "Book");

        QuestionAnswerActivity sports = openQuiz(8, -1).get();
        assertEquals("Sports", sports.getSupportActionBar().getTitle().toString());
        assertQuestion(sports.getWindow().getDecorView(), "1/4", "1) How many players does a cricket team have on the field?",
                "12", "11", "9", "10");
    }

    @Test
    public void rightAndWrongAnswersAreMarkedSoundedAndMoveOn() {
        View quiz = openQuiz(1, 1).get().getWindow().getDecorView();
        ShadowMediaPlayer correct = players.get(0), wrong = players.get(1);

        // B is right on the first analogy question; the tap on A right after it is ignored, since
        // only the first tap counts, so A stays grey.
        quiz.findViewById(QA_ANSWERS[1]).performClick();
        quiz.findViewById(QA_ANSWERS[0]).performClick();
        assertEquals(GREEN, color(quiz, QA_ANSWERS[1]));
        assertEquals(GREY, color(quiz, QA_ANSWERS[0]));
        assertEquals(ShadowMediaPlayer.State.STARTED, correct.getState());
        assertTrue(wrong.getState() != ShadowMediaPlayer.State.STARTED);
        // The advance after a right answer fires at exactly 1500 ms: question 1 is still shown at
        // 1499, question 2 one millisecond later, with B grey again.
        idle(1499);
        assertEquals("1/4", text(quiz, R.id.activity_question_answer_question_number_text));
        idle(1);
        assertEquals("2/4", text(quiz, R.id.activity_question_answer_question_number_text));
        assertEquals(GREY, color(quiz, QA_ANSWERS[1]));

        // "Bird : Fly :: Fish : ?" has Swim, the fourth option, right.
        quiz.findViewById(QA_ANSWERS[0]).performClick();
        assertEquals(RED, color(quiz, QA_ANSWERS[0]));
        assertEquals(GREEN, color(quiz, QA_ANSWERS[3]));
        assertEquals(ShadowMediaPlayer.State.STARTED, wrong.getState());
        // After a wrong answer the wait is 2500 ms, checked the same way at 2499 and 2500.
        idle(2499);
        assertEquals("2/4", text(quiz, R.id.activity_question_answer_question_number_text));
        idle(1);
        assertEquals("3/4", text(quiz, R.id.activity_question_answer_question_number_text));
    }

    @Test
    public void arrowsMoveOneQuestionAndWrapAround() {
        // As when the quiz is restored into a new process, where HomeActivity has not run.
        HomeActivity.mInterstitialAd = null;
        View quiz = openQuiz(8, -1).get().getWindow().getDecorView();
        // Prev on question 1 wraps to 4, and next on 4 wraps back to 1.
        quiz.findViewById(R.id.activity_question_answer_prev_image).performClick();
        assertQuestion(quiz, "4/4", "4) Which country won the first FIFA World Cup in 1930?",
                "Argentina", "Brazil", "Italy", "Uruguay");
        quiz.findViewById(R.id.activity_question_answer_next_image).performClick();
        assertEquals("1/4", text(quiz, R.id.activity_question_answer_question_number_text));
        quiz.findViewById(R.id.activity_question_answer_next_image).performClick();
        assertEquals("2/4", text(quiz, R.id.activity_question_answer_question_number_text));
        // The ninth question shown is where the full-screen ad is loaded.
        for (int shown = 5; shown <= 9; shown++) {
            quiz.findViewById(R.id.activity_question_answer_next_image).performClick();
        }
        // From 2/4, the five further nexts go 3, 4, 1, 2, 3, so the ad step changes nothing in the
        // count.
        assertEquals("3/4", text(quiz, R.id.activity_question_answer_question_number_text));
    }

    @Test
    public void goToJumpsWithinRangeAndRefusesOtherInput() {
        View quiz = openQuiz(8, -1).get().getWindow().getDecorView();
        // Empty, 0 and 5 fall outside 1 to 4, so each must show the toast and leave question 1 on
        // screen; 3 is accepted and jumps to question 3.
        for (String input : new String[]{"", "0", "5", "3"}) {
            quiz.findViewById(R.id.activity_question_answer_goto_btn).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            editText(dialog.getWindow().getDecorView()).setText(input);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Idling runs the dialog's click handling before the toast and label are read.
            shadowOf(getMainLooper()).idle();
            if (!input.equals("3")) {
                assertEquals("Please select between 1 to 4", ShadowToast.getTextOfLatestToast());
                assertEquals("1/4", text(quiz, R.id.activity_question_answer_question_number_text));
            }
        }
        assertEquals("3) How many players does each side have on the court in volleyball?",
                text(quiz, R.id.activity_question_answer_question_text));
    }

    @Test
    public void reopeningACategoryResumesWhereItWasLeft() {
        ActivityController<QuestionAnswerActivity> first = openQuiz(8, -1);
        View quiz = first.get().getWindow().getDecorView();
        quiz.findViewById(R.id.activity_question_answer_next_image).performClick();
        quiz.findViewById(R.id.activity_question_answer_next_image).performClick();
        // Destroying the first quiz must release every recorded player, which the shadows report
        // as END.
        first.pause().stop().destroy();
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }

        // Sports reopens on 3/4 after two nexts there, while the analogy set, opened here for the
        // first time in this test, starts at 1/4.
        assertEquals("3/4", text(openQuiz(8, -1).get().getWindow().getDecorView(),
                R.id.activity_question_answer_question_number_text));
        assertEquals("1/4", text(openQuiz(1, 1).get().getWindow().getDecorView(),
                R.id.activity_question_answer_question_number_text));
    }

    @Test
    public void shareSendsTheQuestionAndItsOptions() {
        QuestionAnswerActivity quiz = openQuiz(1, 1).get();
        MenuBuilder menu = new MenuBuilder(quiz);
        quiz.onCreateOptionsMenu(menu);
        // Runs the share item as a tap would; the chooser's inner intent must carry the question
        // after "Q :" and the options after "A." to "D.".
        menu.performItemAction(menu.findItem(R.id.action_share), 0);
        Intent chooser = shadowOf(quiz).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        for (String part : new String[]{"Q :Doctor : Hospital :: Teacher : ?", "A. Student", "B. School", "C. Class", "D. Book"}) {
            assertTrue(part, shared.contains(part));
        }
    }

    @Test
    public void playQuizCountsRightWrongAndSkippedQuestionsOnTheResult() throws Exception {
        home.findViewById(R.id.activity_home_play_quiz).performClick();
        ActivityController<PlayQuizActivity> controller = Robolectric.buildActivity(PlayQuizActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        PlayQuizActivity play = controller.get();
        View quiz = play.getWindow().getDecorView();
        // Script: questions 1 to 4 answered right, 5 to 7 wrong, and 8 to 10 skipped unanswered.
        for (int question = 1; question <= 10; question++) {
            assertEquals(question + "/10", text(quiz, R.id.activity_play_quiz_question_number_text));
            if (question >= 8) {
                quiz.findViewById(R.id.activity_play_quiz_skip_btn).performClick();
                continue;
            }
            // The question comes from the file that the quiz has just named in DATABASE_NAME.
            int answer = 0;
            // Opens the file Constants.DATABASE_NAME names at this moment, the one randomQuestion
            // picked for the question on screen, and finds the answer by matching the question
            // text.
            DatabaseHelper questions = new DatabaseHelper(context, "");
            for (AllDBDataModel candidate : questions.getAllQuestions()) {
                if (candidate.getQuestionName().equals(text(quiz, R.id.activity_play_quiz_question_text))) {
                    answer = Integer.parseInt(candidate.getAnswer());
                }
            }
            questions.close();
            if (question <= 4) {
                quiz.findViewById(PLAY_ANSWERS[answer - 1]).performClick();
                // Waiting 1500 ms lets the auto-advance bring up the next question.
                idle(1500);
            } else {
                // answer % 4 used as an index always picks a wrong button: answer 4 picks A (index
                // 0), 1 picks B, 2 picks C, 3 picks D.
                quiz.findViewById(PLAY_ANSWERS[answer % 4]).performClick();
                if (question == 7) {
                    // Skipping an answered question moves on without counting it as not attempted.
                    quiz.findViewById(R.id.activity_play_quiz_skip_btn).performClick();
                } else {
                    // Questions 5 and 6 wait out the 2500 ms; question 7 is skipped at once and
                    // uses no time.
                    idle(2500);
                }
            }
        }
        assertTrue(play.isFinishing());
        QuizResultActivity result = Robolectric.buildActivity(QuizResultActivity.class,
                shadowOf(play).getNextStartedActivity()).setup().get();
        View screen = result.getWindow().getDecorView();
        // 4 × 1500 + 2 × 2500 = 11000 ms of idling, with no other clock advance, makes 11 s, shown
        // as "00:11".
        assertEquals("Time Taken : 00:11", text(screen, R.id.activity_quiz_result_btn1));
        assertEquals("Total Questions : 10", text(screen, R.id.activity_quiz_result_btn2));
        assertEquals("Right Answers : 4", text(screen, R.id.activity_quiz_result_btn3));
        // 4 right out of 10 gives 40.0%.
        assertEquals("Percentage : 40.0%", text(screen, R.id.activity_quiz_result_btn4));
        // Only questions 8 to 10 count; question 7 was answered before it was skipped.
        assertEquals("Not Attempt : 3", text(screen, R.id.activity_quiz_result_btn5));
        // Destroying the quiz must release both of its players.
        controller.pause().stop().destroy();
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    @Test
    public void resultButtonsGoHomeRetryAndRate() {
        // A result as PlayQuizActivity sends it: 7 of 10 right, one not attempted, 42 seconds.
        Intent played = new Intent(context, QuizResultActivity.class).putExtra("total_time", "00:42")
                .putExtra("total_questions", 10).putExtra("total_right_ans", 7).putExtra("not_attempt_counter", 1);
        // As when the result is restored into a new process, where HomeActivity has not run.
        HomeActivity.mInterstitialAd = null;
        // No assertion: the test fails if any of the thirty setups throws while the ad field is
        // null.
        for (int visit = 0; visit < 30; visit++) {
            Robolectric.buildActivity(QuizResultActivity.class, played).setup();
        }
        QuizResultActivity closed = Robolectric.buildActivity(QuizResultActivity.class, played).setup().get();
        closed.findViewById(R.id.activity_quiz_result_home_btn).performClick();
        assertTrue(closed.isFinishing());

        QuizResultActivity result = Robolectric.buildActivity(QuizResultActivity.class, played).setup().get();
        // Rate must store RATE_US "no" in the same preferences as the home prompt and open the
        // store page, leaving the result screen open.
        result.findViewById(R.id.activity_quiz_result_rate_us_btn).performClick();
        assertEquals("no", context.getSharedPreferences(HomeActivity.HINDI_QUIZ_PREFERENCES, Context.MODE_PRIVATE)
                .getString(Constants.RATE_US, "yes"));
        Intent store = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.quavenor.gkinenglish.quizapp", store.getDataString());
        assertFalse(result.isFinishing());

        // Retry must start a new PlayQuizActivity and finish the result screen.
        result.findViewById(R.id.activity_quiz_result_retry_btn).performClick();
        assertEquals(PlayQuizActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertTrue(result.isFinishing());
    }
}
