/*
 * Shows a fixed catalogue of thirteen quiz apps in a two-column grid, with a close button and a
 * bottom banner ad. onCreate hides the status bar, then initiate reads the ad settings from
 * resources, builds two parallel lists of names and drawable ids, and hands them to
 * AllAppsAdapter. Only after that does LoadBannerAd use those settings to start the Unity Ads SDK
 * and attach a banner. The lists are held in fields and rebuilt from scratch on each onCreate.
 */
package com.selneren.riddlequiz;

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

import com.selneren.riddlequiz.adapter.AllAppsAdapter;
import com.selneren.riddlequiz.helper.CommonHelper;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.ArrayList;
import java.util.List;

public class AllAppsActivity extends AppCompatActivity {

    private RecyclerView rViewAllApps;
    private AllAppsAdapter allAppsAdapter;
    /**
     * Parallel to appImageList: entry i of each describes the same app, so both lists must keep
     * the same length and order.
     */
    private List<String> appNameList = new ArrayList<>();
    private List<Integer> appImageList = new ArrayList<>();
    ImageView imageViewClose;

    String BannerID, InterID, GameID;
    Boolean TestMode;
    LinearLayout banner_ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_apps);

        // Android 11 (API 30) and later hide the status bar through WindowInsetsController, while
        // older versions use the FLAG_FULLSCREEN window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            final WindowInsetsController insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars());
            }
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // initiate must run before LoadBannerAd, because the banner needs GameID, BannerID and
        // TestMode, which only initiate reads.
        initiate();
        LoadBannerAd();
    }

    public void initiate(){

        banner_ad = findViewById(R.id.banner_ad);
        GameID  = getResources().getString(R.string.game_id);
        BannerID = getResources().getString(R.string.bannar_ad_id);
        InterID = getResources().getString(R.string.interstitial_ad_id);
        TestMode = getResources().getBoolean(R.bool.test_mode);

        rViewAllApps = findViewById(R.id.rViewAllApps);
        imageViewClose = findViewById(R.id.imageViewClose);

        appImageList = new ArrayList<>();
        appNameList = new ArrayList<>();

        // Drawable ids are added in the same order as the names below, so adding or removing an
        // app means editing both lists at the same index; for example, the seventh image pairs
        // with "Quiz Whiz".
        appImageList.add(R.drawable.asiaquiz);
        appImageList.add(R.drawable.africaquiz);
        appImageList.add(R.drawable.americaquiz);
        appImageList.add(R.drawable.oceaniaquiz);
        appImageList.add(R.drawable.europequiz);
        appImageList.add(R.drawable.usaquiz);
        appImageList.add(R.drawable.quizwhiz);
        appImageList.add(R.drawable.sportsquiz);
        appImageList.add(R.drawable.logoquiz);
        appImageList.add(R.drawable.emojiquiz);
        appImageList.add(R.drawable.soccerquiz);
        appImageList.add(R.drawable.uspresidentsquiz);
        appImageList.add(R.drawable.nflquiz);


        appNameList.add("Asia Quiz");
        appNameList.add("Africa Quiz");
        appNameList.add("America Quiz");
        appNameList.add("Oceania Quiz");
        appNameList.add("Europe Quiz");
        appNameList.add("USA Quiz");
        appNameList.add("Quiz Whiz");
        appNameList.add("Sports Quiz");
        appNameList.add("Logo Quiz");
        appNameList.add("Emoji Quiz");
        appNameList.add("Soccer Quiz");
        appNameList.add("US Presidents Quiz");
        appNameList.add("NFL Quiz");

        allAppsAdapter = new AllAppsAdapter(getApplicationContext(), appNameList, appImageList);
        // Two columns with vertical scrolling, so the thirteen items fill six full rows plus one
        // half row.
        GridLayoutManager gridLayoutManager
                = new GridLayoutManager(
                getApplicationContext(), 2, RecyclerView.VERTICAL, false);

        rViewAllApps.setLayoutManager(gridLayoutManager);
        rViewAllApps.setHasFixedSize(true);
        rViewAllApps.setAdapter(allAppsAdapter);

        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whichever activity opened this screen rather than starting
                // a new one.
                CommonHelper.ButtonClickSound(getApplicationContext());
                finish();
            }
        });
    }

    public void LoadBannerAd(){
        banner_ad = findViewById(R.id.banner_ad);
        UnityAds.initialize(AllAppsActivity.this, GameID, TestMode);
        // Requests a 320 by 50 banner and adds it to the layout's banner container right after
        // loading starts.
        BannerView bottomBanner = new BannerView(AllAppsActivity.this, BannerID, new UnityBannerSize(320, 50));
        bottomBanner.load();
        banner_ad.addView(bottomBanner);
    }
}
