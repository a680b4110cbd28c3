/*
 * Drives HomeActivity and the screens it opens under Robolectric. Each tap is checked through
 * shadowOf(...).getNextStartedActivity, which only records the Intent; a started screen runs only
 * where a test builds it from that Intent. The static helpers launchHome, laidOut and row are
 * shared with QuizTest. State that outlives a launch, such as the rating counters in
 * SharedPreferences and the daily alarm, is checked by launching HomeActivity several times within
 * one test, since Robolectric gives each test a fresh application.
 */
package com.quavenor.gkinenglish.quizapp.activities;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavenor.gkinenglish.quizapp.R;
import com.quavenor.gkinenglish.quizapp.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    static HomeActivity launchHome() {
        // setup() takes the activity through create, start and resume and makes it visible, so
        // whatever HomeActivity does on launch, such as counting the launch, has happened by the
        // time this returns.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Lays the list out tall enough that every row is bound. */
    static RecyclerView laidOut(RecyclerView list) {
        // Exact specs bypass any parent layout; RecyclerView binds only rows that fit, so a
        // shorter height would leave later positions without a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
        return list;
    }

    static View row(RecyclerView list, int position) {
        // Returns null for a position that was not laid out, which would throw here, so callers
        // pass the list through laidOut first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private SharedPreferences preferences() {
        // The preferences file in which HomeActivity keeps the launch count and the rating answer.
        return context.getSharedPreferences(HomeActivity.HINDI_QUIZ_PREFERENCES, Context.MODE_PRIVATE);
    }

    @Test
    public void homeListsTheThirteenCategoriesAndOpensPlayQuiz() {
        HomeActivity home = launchHome();
        RecyclerView list = laidOut((RecyclerView) home.findViewById(R.id.activity_home_recyclerview));
        assertEquals(13, list.getAdapter().getItemCount());
        for (int i = 0; i < 13; i++) {
            View row = row(list, i);
            String name = Constants.mainCatNameList[i];
            assertEquals(name, ((TextView) row.findViewById(R.id.list_category_title_text)).getText().toString());
            // The letter badge must be the category name's first character.
            assertEquals(name.substring(0, 1), ((TextView) row.findViewById(R.id.list_category_icon_image_text)).getText().toString());
            ImageView icon = row.findViewById(R.id.list_category_icon_image);
            assertEquals(View.VISIBLE, icon.getVisibility());
            assertNotNull(icon.getDrawable());
        }
        assertEquals(View.GONE, home.findViewById(R.id.activity_home_adview).getVisibility());

        // Only the recorded Intent is checked here; PlayQuizActivity itself is not run.
        home.findViewById(R.id.activity_home_play_quiz).performClick();
        assertEquals(PlayQuizActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void subCategoryListsOpenFromTheFirstFourRowsAndStartTheQuiz() {
        HomeActivity home = launchHome();
        RecyclerView homeList = laidOut((RecyclerView) home.findViewById(R.id.activity_home_recyclerview));
        String[][] subNames = {Constants.gkSubCatNameList, Constants.reasoningSubCatNameList,
                Constants.aptitudeSubCatNameList, Constants.currentAffairsSubCatNameList};
        // Only the first four home rows open a child list, and each one must show that category as
        // its title and its sub-category names without icons.
        for (int cat = 0; cat < 4; cat++) {
            row(homeList, cat).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(ChildCategoryListActivity.class.getName(), intent.getComponent().getClassName());
            ActivityController<ChildCategoryListActivity> controller =
                    Robolectric.buildActivity(ChildCategoryListActivity.class, intent).setup();
            ChildCategoryListActivity child = controller.get();
            assertEquals(Constants.mainCatNameList[cat], child.getSupportActionBar().getTitle().toString());
            RecyclerView list = laidOut((RecyclerView) child.findViewById(R.id.activity_child_category_recyclerview));
            assertEquals(subNames[cat].length, list.getAdapter().getItemCount());
            for (int sub = 0; sub < subNames[cat].length; sub++) {
                View row = row(list, sub);
                assertEquals(subNames[cat][sub], ((TextView) row.findViewById(R.id.list_category_title_text)).getText().toString());
                assertEquals(View.GONE, row.findViewById(R.id.list_category_icon_image).getVisibility());
            }
            // Row 1 of any child list must start the practice quiz with cat_index equal to the
            // home row and sub_cat_index 1; for example, home row 2 gives 2 and 1.
            row(list, 1).performClick();
            Intent quiz = shadowOf(child).getNextStartedActivity();
            assertEquals(QuestionAnswerActivity.class.getName(), quiz.getComponent().getClassName());
            assertEquals(cat, quiz.getIntExtra("cat_index", -1));
            assertEquals(1, quiz.getIntExtra("sub_cat_index", -1));

            // The Up item must finish the child list; the loop then opens the next category from
            // the same home.
            shadowOf(child).clickMenuItem(android.R.id.home);
            assertTrue(child.isFinishing());
        }

        // Row 8 has no child list: the quiz starts directly, with both indexes set to 8.
        row(homeList, 8).performClick();
        Intent sports = shadowOf(home).getNextStartedActivity();
        assertEquals(QuestionAnswerActivity.class.getName(), sports.getComponent().getClassName());
        assertEquals(8, sports.getIntExtra("cat_index", -1));
        assertEquals(8, sports.getIntExtra("sub_cat_index", -1));

        // Restored straight into a new process, where HomeActivity has not run, the list still opens.
        HomeActivity.mInterstitialAd = null;
        // No assertion: the test fails only if one of the forty setups throws while the ad field
        // is null.
        for (int visit = 0; visit < 40; visit++) {
            Robolectric.buildActivity(ChildCategoryListActivity.class, new Intent().putExtra("cat_index", 1)).setup();
        }
    }

    @Test
    public void optionsMenuOpensTheStoreAndSharesTheApp() {
        HomeActivity home = launchHome();
        Menu menu = new MenuBuilder(home);
        home.onCreateOptionsMenu(menu);
        // Past the 2017 cutoffs, the title from the menu resource stays.
        assertEquals("Live Cricket Score", menu.findItem(R.id.action_cricket_app).getTitle().toString());

        // Parallel arrays: the store item at each index must open a view intent whose data ends
        // with the page path at the same index.
        int[] storeItems = {R.id.action_moreapps, R.id.action_news_app, R.id.action_word_search, R.id.action_cricket_app};
        String[] pages = {"developer?id=Sample+Quiz+Studio", "details?id=com.hindinews.latestnews.headline.indianews",
                "details?id=com.wordsearchpuzzle", "details?id=com.livecricketscore&hl=en"};
        for (int i = 0; i < storeItems.length; i++) {
            home.onOptionsItemSelected(menu.findItem(storeItems[i]));
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("https://play.google.com/store/apps/" + pages[i], intent.getDataString());
        }

        // Share must go through a chooser whose EXTRA_INTENT is a send intent whose text links to
        // the app's own store details.
        home.onOptionsItemSelected(menu.findItem(R.id.action_share_app));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.quavenor.gkinenglish.quizapp"));
    }

    @Test
    public void ratingPromptComesOnTheFourthLaunchAndYesStopsIt() {
        // Launches one to three must show no dialog; getLatestDialog starts out null because
        // Robolectric resets it for each test.
        for (int launch = 1; launch <= 3; launch++) {
            launchHome();
            assertNull(ShadowDialog.getLatestDialog());
        }
        HomeActivity home = launchHome();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the click handling finish before the preference and the
        // started activity are read.
        shadowOf(getMainLooper()).idle();
        assertEquals("no", preferences().getString(Constants.RATE_US, "yes"));
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.quavenor.gkinenglish.quizapp", store.getDataString());

        // Once rated, launches are no longer counted.
        launchHome();
        // After the fifth launch the count is still 4, the value stored by the fourth launch.
        assertEquals(4, preferences().getInt(Constants.APPUSEDCOUNT, 0));
    }

    @Test
    public void noThanksAndRemindLaterStartTheCountAgain() {
        int[] buttons = {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
        for (int button : buttons) {
            // commit() writes synchronously, so with 3 preset the next launch is the fourth and
            // brings up the dialog for each button in turn.
            preferences().edit().putInt(Constants.APPUSEDCOUNT, 3).commit();
            launchHome();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(button).performClick();
            shadowOf(getMainLooper()).idle();
            // Both buttons must reset the count to 0 and leave RATE_US unset or "yes".
            assertEquals(0, preferences().getInt(Constants.APPUSEDCOUNT, -1));
            assertEquals("yes", preferences().getString(Constants.RATE_US, "yes"));
        }
    }

    @Test
    public void eachLaunchSetsOneDailyReminderThatPostsTheNotification() throws PendingIntent.CanceledException {
        launchHome();
        // Taken between the launches, so a trigger at least a day past this time can only belong
        // to the second launch's alarm.
        long secondLaunch = SystemClock.elapsedRealtime();
        launchHome();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, scheduled.get(0).getType());
        // The second launch's alarm replaced the first one.
        long trigger = scheduled.get(0).getTriggerAtMs();
        // 86400000 ms is 24 × 60 × 60 × 1000, one day; the upper bound allows for time that passed
        // during the second launch.
        assertTrue(trigger >= secondLaunch + 86400000L && trigger <= SystemClock.elapsedRealtime() + 86400000L);

        // The alarm fires: its broadcast reaches the receiver that the manifest declares.
        scheduled.get(0).operation.send();
        shadowOf(getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder must be posted under id 1 with that title, and tapping it must open
        // HomeActivity.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("GK Quiz", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), opens.getComponent().getClassName());
    }
}
