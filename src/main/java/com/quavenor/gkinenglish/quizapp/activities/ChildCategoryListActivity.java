/*
 * Shows the child categories of the main category picked by the "cat_index" extra, with a banner
 * ad above the list. Opening the screen sometimes requests a full-screen ad through the static ad
 * object that HomeActivity creates, which shows it as soon as it loads.
 */
package com.quavenor.gkinenglish.quizapp.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.quavenor.gkinenglish.quizapp.R;
import com.quavenor.gkinenglish.quizapp.adapter.CategoryListAdapter;
import com.quavenor.gkinenglish.quizapp.utils.Constants;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public class ChildCategoryListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_category_list);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The title is looked up in Constants.mainCatNameList with the same index given to the
            // adapter below. A missing extra falls back to 0, the first entry.
            getSupportActionBar().setTitle(Constants.mainCatNameList[getIntent().getIntExtra("cat_index", 0)]);
        }
        final int dbIndex = getIntent().getIntExtra("cat_index", 0);

        AdView mAdView = findViewById(R.id.activity_child_category_adview);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("48D424C06BA6906DEAE8517265B8F90E")
                .build();
        mAdView.loadAd(adRequest);

        RecyclerView recyclerView = findViewById(R.id.activity_child_category_recyclerview);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // HomeActivity builds this adapter with true and 99. Here it gets false and the chosen
        // category index, so the same adapter fills the child list.
        final CategoryListAdapter categoryListAdapter = new CategoryListAdapter(ChildCategoryListActivity.this, false, dbIndex);
        recyclerView.setAdapter(categoryListAdapter);

        // nextInt(3) returns 0 to 2, so a full-screen ad load is requested on about one visit in
        // three. This uses HomeActivity's static ad fields, and is skipped when HomeActivity has not
        // been created in this process.
        Random rand = new Random();
        int randomIntForFullAds = rand.nextInt(3);
        if (randomIntForFullAds == 0 && HomeActivity.mInterstitialAd != null) {
            HomeActivity.mInterstitialAd.loadAd(HomeActivity.fullAdRequest);
        }
    }

    /**
     * The up arrow ends this screen and returns to the one below it. The item still goes to the
     * superclass.
     */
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
    public void onBackPressed() {
        super.onBackPressed();
    }
}
