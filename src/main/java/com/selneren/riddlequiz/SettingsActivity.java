/*
 * Runs the settings screen. onCreate makes the window full screen, then initiate looks up the
 * views, reads the ad settings and the stored sound preference, and wires each button. Last,
 * LoadBannerAd shows a Unity banner using the IDs that initiate read. The sound button switches
 * between two states, kept in step across its label, its icon and the stored preference. Resetting
 * progress goes through a confirmation dialog that clears the stored quiz data and opens the level
 * menu. The rate and contact buttons hand off to outside apps through intents.
 */
package com.selneren.riddlequiz;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selneren.riddlequiz.helper.CommonHelper;
import com.selneren.riddlequiz.helper.QuizPreferenceHelper;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import de.hdodenhof.circleimageview.CircleImageView;

public class SettingsActivity extends AppCompatActivity {
    LinearLayout banner_ad;
    /**
     * These ad settings are read from resources in initiate, and LoadBannerAd depends on GameID,
     * BannerID and TestMode being filled before it runs.
     */
    String GameID;
    String BannerID;
    String InterID;
    Boolean TestMode;
    private TextView textViewSound;
    private ImageView imageViewClose;
    private CircleImageView imageViewMail, imageViewSound, imageViewApps, imageViewReset;
    private CircleImageView imageViewRate;
    private LinearLayout layoutResetProgress;

    private String quizSelection;
    Intent intent;

    /**
     * Holds the reset dialog most recently shown; its Yes and No listeners dismiss it through this
     * field.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // On API 30 and up the status bar is hidden through the insets controller; older versions
        // fall back to the full-screen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowInsetsController insetsController = getWindow().getInsetsController();

            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars());
            }

        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // initiate must run before LoadBannerAd, because the banner uses the game ID, banner ID
        // and test flag that initiate loads.
        initiate();
        LoadBannerAd();
    }

    public void initiate() {

        banner_ad = findViewById(R.id.banner_ad);
        GameID = getResources().getString(R.string.game_id);
        BannerID = getResources().getString(R.string.bannar_ad_id);
        InterID = getResources().getString(R.string.interstitial_ad_id);
        TestMode = getResources().getBoolean(R.bool.test_mode);

        textViewSound = findViewById(R.id.textViewSound);
        imageViewClose = findViewById(R.id.imageViewClose);
        imageViewMail = findViewById(R.id.imageViewMail);
        imageViewSound = findViewById(R.id.imageViewSound);
        imageViewApps = findViewById(R.id.imageViewApps);
        imageViewReset = findViewById(R.id.imageViewReset);
        imageViewRate = findViewById(R.id.imageViewRate);

        layoutResetProgress = findViewById(R.id.layoutResetProgress);

        // The label names the action the button will take: with sound on (preference true) it
        // reads Mute, and with sound off it reads Unmute.
        if (CommonHelper.GetUserSoundPreference(getApplicationContext())) {
            textViewSound.setText("Mute");
            imageViewSound.setImageResource(R.drawable.mute_button);

        } else {
            textViewSound.setText("Unmute");
            imageViewSound.setImageResource(R.drawable.unmute_button);
        }

        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonHelper.ButtonClickSound(getApplicationContext());
                finish();
            }
        });

        imageViewMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonHelper.ButtonClickSound(getApplicationContext());
                contactAction();
            }
        });

        imageViewRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonHelper.ButtonClickSound(getApplicationContext());
                rateApp();
            }
        });

        imageViewSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CommonHelper.ButtonClickSound(getApplicationContext());

                // The current state is read back from the label text, so the label, icon and
                // stored preference must stay in step. Tapping while the label reads Mute turns
                // sound off and stores false.
                if (textViewSound.getText().equals("Mute")) {
                    imageViewSound.setImageResource(R.drawable.unmute_button);
                    textViewSound.setText("Unmute");
                    CommonHelper.SetUserSoundPreference(getApplicationContext(), false);
                } else {
                    imageViewSound.setImageResource(R.drawable.mute_button);
                    textViewSound.setText("Mute");
                    CommonHelper.SetUserSoundPreference(getApplicationContext(), true);
                }
            }
        });

        imageViewApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonHelper.ButtonClickSound(getApplicationContext());

                intent = new Intent(getApplicationContext(), AllAppsActivity.class);
                startActivity(intent);
            }
        });

        imageViewReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonHelper.ButtonClickSound(getApplicationContext());
                // Progress is only reset once the user confirms in the popup
                showResetProgressPopup();
            }
        });
    }

    private void showResetProgressPopup() {
        CommonHelper.PopupWindowSound(getApplicationContext());
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.popup_dialog_reset_progress);

        // A transparent window background lets the popup layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button buttonYes = dialog.findViewById(R.id.buttonYes);
        Button buttonNo = dialog.findViewById(R.id.buttonNo);
        dialog.show();

        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonHelper.ButtonClickSound(getApplicationContext());
                // The dialog is closed before the level menu starts. This screen stays on the back
                // stack, because finish is not called here.
                dialog.dismiss();
                ResetProgress();
                Intent intent = new Intent(getApplicationContext(), LevelMenuActivity.class);
                startActivity(intent);
            }
        });

        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonHelper.ButtonClickSound(getApplicationContext());
                dialog.dismiss();
            }
        });
    }

    /**
     * Clears four stored groups through the preference helper: questions, level, lifelines and
     * progress. Nothing here asks for confirmation, and in this class it is called only from the
     * popup's Yes button.
     */
    public void ResetProgress() {
        QuizPreferenceHelper.DeleteQuizQuestions(getApplicationContext());
        QuizPreferenceHelper.DeleteQuizLevel(getApplicationContext());
        QuizPreferenceHelper.DeleteQuizLifeLine(getApplicationContext());
        QuizPreferenceHelper.DeleteQuizProgress(getApplicationContext());
    }

    public void shareAction() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String link = getString(R.string.share_link_body);
        String title = getString(R.string.share_link_subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, link);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_with_friends)));
    }

    /**
     * Tries the store app's market URI first. If no activity handles it, the
     * ActivityNotFoundException leads to the same page over https, which a browser can open.
     */
    public void rateApp() {
        try {
            startActivity(rateIntentForUrl("market://details"));
        } catch (ActivityNotFoundException e) {
            startActivity(rateIntentForUrl("https://play.google.com/store/apps/details"));
        }
    }

    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        // NO_HISTORY drops the store page from history once the user leaves it. NEW_DOCUMENT
        // together with MULTIPLE_TASK opens the page in its own task rather than on top of this
        // one.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        intent.addFlags(flags);
        return intent;
    }

    public void contactAction() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "contact@studio.example", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject: ");
        startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
        // The screen finishes right after launching the chooser, so coming back from the mail app
        // returns to the screen that opened settings.
        finish();
    }

    public void LoadBannerAd() {
        banner_ad = findViewById(R.id.banner_ad);
        // The Unity SDK is set up with the game ID and test flag first. Then the 320 by 50 banner
        // is created and loaded, and the banner view is added to the banner_ad container.
        UnityAds.initialize(this, GameID, TestMode);
        BannerView bottomBanner = new BannerView(this, BannerID, new UnityBannerSize(320, 50));
        bottomBanner.load();
        banner_ad.addView(bottomBanner);
    }
}
