/*
 * Runs the app once under Robolectric from a plain main method. main hands StartApp to JUnitCore,
 * which runs start under the Robolectric runner, and turns the outcome into the exit code. start
 * finds the launcher activity through the package manager, brings it up with setup, forces a
 * layout of the home list, and prints the title, one line per row and the play button's label.
 */
package com.quavenor.gkinenglish.quizapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: Robolectric stands in for the phone. It starts the activity that the
 * manifest names as the launcher and prints what the home screen shows. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exit code 0 only when start ran without failure; failure traces go to stderr, so stdout
        // holds only the printed screen.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class is loaded by name; the cast on the next line requires it to be an
        // AppCompatActivity, because start reads getSupportActionBar.
        Class<? extends Activity> home = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(home, launcher).setup().get();

        System.out.println("== " + activity.getSupportActionBar().getTitle() + " ==");
        RecyclerView list = activity.findViewById(R.id.activity_home_recyclerview);
        // An exact 480 by 5000 layout is tall enough to bind every row, so
        // findViewHolderForAdapterPosition in the loop finds a holder for each position.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            System.out.println(((TextView) row.findViewById(R.id.list_category_icon_image_text)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.list_category_title_text)).getText());
        }
        System.out.println("[" + ((TextView) activity.findViewById(R.id.activity_home_play_quiz)).getText() + "]");
    }
}
