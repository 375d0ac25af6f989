/*
 * Lists every quiz level in a single-column list and marks each one locked or unlocked, based on
 * the highest level saved in preferences. initiate builds two index-aligned lists: the numbers 1
 * to LEVEL_COUNT and a matching "unlocked" or "locked" flag for each. It passes both to
 * LevelAdapter and wires a menu button that opens SettingsActivity. LoadBannerAd then adds a
 * bottom banner using ad settings that initiate must read first. Saved progress is read only in
 * onCreate, and MainQuizActivity starts a fresh instance of this screen when a level ends, so that
 * instance picks up new progress.
 */
package com.selneren.riddlequiz;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selneren.riddlequiz.adapter.LevelAdapter;
import com.selneren.riddlequiz.helper.CommonHelper;
import com.selneren.riddlequiz.helper.QuizConstantHelper;
import com.selneren.riddlequiz.helper.QuizPreferenceHelper;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.ArrayList;
import java.util.List;

public class LevelMenuActivity extends AppCompatActivity {

    private RecyclerView rViewLevelSelect;
    private LevelAdapter levelAdapter;
    private List<Integer> levels;
    private List<String> levelProgress;
    private ImageView imageViewMenu;
    int levelUnlocked;

    String BannerID, InterID, GameID;
    Boolean TestMode;
    LinearLayout banner_ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_menu);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            final WindowInsetsController insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars());
            }
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        initiate();
        LoadBannerAd();
    }

    public void initiate(){

        banner_ad = findViewById(R.id.banner_ad);
        GameID  = getResources().getString(R.string.game_id);
        BannerID = getResources().getString(R.string.bannar_ad_id);
        InterID = getResources().getString(R.string.interstitial_ad_id);
        TestMode = getResources().getBoolean(R.bool.test_mode);

        imageViewMenu = findViewById(R.id.imageViewMenu);
        rViewLevelSelect = findViewById(R.id.rViewLevelSelect);

        levels = new ArrayList<>();
        levelProgress = new ArrayList<>();

        // Level numbers are 1-based, so index i of levels holds level i+1, matching index i of
        // levelProgress.
        for (int i = 1; i <= QuizConstantHelper.LEVEL_COUNT; i++) {
            levels.add(i);
        }

        // This is the highest level the player may open, and MainQuizActivity raises it when a
        // level is passed.
        levelUnlocked = QuizPreferenceHelper.LoadQuizLevel(getApplicationContext());

        for (int i = 1; i <= QuizConstantHelper.LEVEL_COUNT; i++) {
            // Worked case: with 4 saved, levels 1 to 4 get "unlocked" and every later level gets
            // "locked"; a saved value of 0 or less locks them all.
            if(i <= levelUnlocked){
                levelProgress.add("unlocked");
            }
            else {
                levelProgress.add("locked");
            }
        }

        levelAdapter = new LevelAdapter(getApplicationContext(), levels, levelProgress);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(
                getApplicationContext(), 1, RecyclerView.VERTICAL, false);

        rViewLevelSelect.setLayoutManager(gridLayoutManager);
        rViewLevelSelect.setHasFixedSize(true);
        rViewLevelSelect.setAdapter(levelAdapter);

        levelAdapter.notifyDataSetChanged();

        imageViewMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonHelper.ButtonClickSound(getApplicationContext());
                // Settings is started on top without finishing this activity, so backing out of
                // settings returns to this list.
                Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(intent);
            }
        });
    }

    public void LoadBannerAd(){
        banner_ad = findViewById(R.id.banner_ad);
        // Uses GameID and TestMode from initiate; each of the three activities here makes this
        // call, so the SDK is initialized again whenever one of them is created.
        UnityAds.initialize(LevelMenuActivity.this, GameID, TestMode);
        BannerView bottomBanner = new BannerView(LevelMenuActivity.this, BannerID, new UnityBannerSize(320, 50));
        bottomBanner.load();
        banner_ad.addView(bottomBanner);
    }
}
