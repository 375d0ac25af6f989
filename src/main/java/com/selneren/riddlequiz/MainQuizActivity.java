/*
 * Runs one level of the riddle quiz: it loads that level's riddles from QuizDAO, shows them one at
 * a time with four answer buttons, and tracks lives shown as three heart icons. Each tap goes to
 * answerControl. On a right answer it marks the button and then either loads the next riddle or,
 * after the last one, saves newly unlocked progress and shows a completion popup. On a wrong
 * answer it costs a life or, with none left, shows the failed popup. questionNo, lifeLine, level
 * and currentRiddle are the shared state these methods read and change, and every popup button
 * leaves by starting an activity and finishing this one.
 */
package com.selneren.riddlequiz;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selneren.riddlequiz.db.QuizDAO;
import com.selneren.riddlequiz.helper.CommonHelper;
import com.selneren.riddlequiz.helper.QuizConstantHelper;
import com.selneren.riddlequiz.helper.QuizPreferenceHelper;
import com.selneren.riddlequiz.model.Riddle;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.ArrayList;

public class MainQuizActivity extends AppCompatActivity {

    private TextView textViewQuestion, textViewLevel, textViewQuestionCount;
    private Button optionA, optionB, optionC, optionD;
    Dialog dialog;
    private Animation nextAnim;
    private Intent quizIntent, levelIntent;
    private ImageView imageViewLife1, imageViewLife2, imageViewLife3, imageViewBack;
    private LinearLayout linearLayoutQuestion, linearLayoutOptions;
    /**
     * questionNo is the 0-based index into quizQuestionList of the riddle on screen, lifeLine
     * counts the lives left, and level comes from the launching intent.
     */
    int questionNo = 0, level, lifeLine;
    private Riddle currentRiddle;
    ArrayList<Riddle> quizQuestionList = new ArrayList<>();

    String BannerID, InterID, GameID;
    Boolean TestMode;
    LinearLayout banner_ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_quiz);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            final WindowInsetsController insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars());
            }
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Order matters: initiate reads the ad ids that both ad calls need, and the banner call
        // initializes the SDK that LoadInterstitialAd checks for.
        initiate();
        LoadBannerAd();
        LoadInterstitialAd();
    }

    public void initiate(){

        banner_ad = findViewById(R.id.banner_ad);
        GameID  = getResources().getString(R.string.game_id);
        BannerID = getResources().getString(R.string.bannar_ad_id);
        InterID = getResources().getString(R.string.interstitial_ad_id);
        TestMode = getResources().getBoolean(R.bool.test_mode);

        // Falls back to level 1 when the intent carries no "level" extra.
        level = getIntent().getIntExtra("level", 1);

        nextAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left);
        textViewLevel = findViewById(R.id.textViewLevel);
        textViewQuestion = findViewById(R.id.textViewQuestion);
        textViewQuestionCount = findViewById(R.id.textViewQuestionCount);
        optionA = findViewById(R.id.optionA);
        optionB = findViewById(R.id.optionB);
        optionC = findViewById(R.id.optionC);
        optionD = findViewById(R.id.optionD);
        imageViewLife1 = findViewById(R.id.imageViewLife1);
        imageViewLife2 = findViewById(R.id.imageViewLife2);
        imageViewLife3 = findViewById(R.id.imageViewLife3);
        imageViewBack = findViewById(R.id.imageViewBack);
        linearLayoutQuestion = findViewById(R.id.linearLayOutQuestion);
        linearLayoutOptions = findViewById(R.id.linearLayOutOptions);

        textViewLevel.setText("Level " + String.valueOf(level));

        // Lives are set before any riddle loads, so the first wrong answer already sees the full
        // count.
        setLifeLines();
        animateLifeLines();

        QuizDAO quizDAO = new QuizDAO();
        // LoadQuestion reads index 0 straight away, so the DAO must return at least one riddle for
        // this level.
        quizQuestionList = quizDAO.getRiddlesForLevel(getApplicationContext(), level);
        LoadQuestion();

        optionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answerControl(optionA);
            }
        });

        optionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answerControl(optionB);
            }
        });


        optionC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answerControl(optionC);
            }
        });


        optionD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answerControl(optionD);
            }
        });

        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonHelper.ButtonClickSound(getApplicationContext());
                Intent intent = new Intent(getApplicationContext(), LevelMenuActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Judges a tapped option by comparing its visible text exactly with the riddle's answer
     * string, so case and spacing in the data must match the option text.
     */
    public void answerControl(final Button button){

        if(button.getText().toString().equals(currentRiddle.getAnswer())){

            CommonHelper.CorrectAnswerSound(getApplicationContext());
            // All four buttons stay locked while the 700 ms timer runs, so a second tap can't
            // count the same riddle twice; resetButtons unlocks them when the next riddle loads.
            optionA.setClickable(false);
            optionB.setClickable(false);
            optionC.setClickable(false);
            optionD.setClickable(false);

            // The interval equals the total time, so the tick fires once at the start to mark the
            // button, and onFinish runs about 700 ms later.
            new CountDownTimer(700, 700) {
                @Override
                public void onTick(long millisUntilFinished) {
                    button.setBackgroundResource(R.drawable.drawable_correct_answer_button_background);
                }

                @Override
                public void onFinish() {
                    // The timer can outlive the screen if the player leaves during the delay, so
                    // this return avoids touching views or opening a dialog for a finishing
                    // activity.
                    if (isFinishing() || isDestroyed()) return;
                    questionNo++;
                    // The ad shows once per level, right after the fifth correct answer, and never
                    // appears in a level with fewer than five riddles.
                    if (questionNo == 5) {
                        ShowInterstitialAd();
                    }
                    // Worked case: with 10 riddles, the tenth correct answer makes questionNo 10,
                    // which ends the level instead of reading past the end of the list.
                    if (questionNo >= quizQuestionList.size()) {

                        // LEVEL_COUNT is the last level. Finishing it shows the quiz-completion popup
                        // instead of unlocking another level.
                        if (level < QuizConstantHelper.LEVEL_COUNT) {
                            // level now names the next level, and progress is saved only if it
                            // beats what is stored. For example, passing level 3 with 3 saved
                            // stores 4, while replaying level 2 with 5 saved stores nothing; the
                            // popup appears in both cases.
                            level = level + 1;

                            if(QuizPreferenceHelper.LoadQuizLevel(getApplicationContext()) < level){
                                QuizPreferenceHelper.SaveQuizLevel(getApplicationContext(), level);
                                showLevelCompletionPopup();
                            }
                            else {
                                showLevelCompletionPopup();
                            }
                        } else {
                            showQuizCompletionPopup();
                        }

                    } else {
                        // Both panels start the slide animation while LoadQuestion swaps in the
                        // next riddle's text.
                        linearLayoutQuestion.startAnimation(nextAnim);
                        linearLayoutOptions.startAnimation(nextAnim);
                        LoadQuestion();
                    }
                }
            }.start();

        } else {

            CommonHelper.WrongAnswerSound(getApplicationContext());
            // Only the wrong button is disabled, so the player can keep trying the remaining
            // options on the same riddle.
            button.setBackgroundResource(R.drawable.drawable_wrong_answer_button_backgroud);
            button.setClickable(false);
            // Lives are checked before one is taken: with one life left, a miss drops it to 0 and
            // hides all hearts, and only the next miss shows the failed popup.
            if (lifeLine <= 0) {
                showLevelFailedPopup();
            } else {
                lifeLine = lifeLine - 1;
                loadLifeLines(lifeLine);
            }
        }
    }

    /**
     * Reached only after every riddle of the last level is answered; OK returns to a fresh level
     * menu.
     */
    private void showQuizCompletionPopup(){

        CommonHelper.PopupWindowSound(getApplicationContext());
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.popup_quiz_completion);
        // A transparent window background lets the popup layout's own shape show instead of a
        // filled dialog rectangle.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button okButton = dialog.findViewById(R.id.buttonOk);
        dialog.show();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonHelper.ButtonClickSound(getApplicationContext());
                dialog.dismiss();
                levelIntent = new Intent(getApplicationContext(), LevelMenuActivity.class);
                startActivity(levelIntent);
                finish();
            }
        });
    }

    /**
     * Both buttons lead to a new LevelMenuActivity, which rereads saved progress and so shows the
     * level just unlocked.
     */
    public void showLevelCompletionPopup() {
        CommonHelper.PopupWindowSound(getApplicationContext());
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.popup_level_completion);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button okButton = dialog.findViewById(R.id.buttonOk);
        Button cancelButton = dialog.findViewById(R.id.buttonCancel);
        dialog.show();
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonHelper.ButtonClickSound(getApplicationContext());
                dialog.dismiss();
                levelIntent = new Intent(getApplicationContext(), LevelMenuActivity.class);
                startActivity(levelIntent);
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonHelper.ButtonClickSound(getApplicationContext());
                dialog.dismiss();
                levelIntent = new Intent(getApplicationContext(), LevelMenuActivity.class);
                startActivity(levelIntent);
                finish();
            }
        });
    }

    public void showLevelFailedPopup() {

        CommonHelper.PopupWindowSound(getApplicationContext());
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.popup_level_failed);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button okButton = dialog.findViewById(R.id.buttonOk);
        Button cancelButton = dialog.findViewById(R.id.buttonCancel);
        dialog.show();

        // OK retries by starting a new MainQuizActivity for the same level, since level only
        // changes on completion, so lives and the question index start over.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonHelper.ButtonClickSound(getApplicationContext());
                dialog.dismiss();
                quizIntent = new Intent(getApplicationContext(), MainQuizActivity.class);
                quizIntent.putExtra("level", level);
                startActivity(quizIntent);
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonHelper.ButtonClickSound(getApplicationContext());
                dialog.dismiss();
                levelIntent = new Intent(getApplicationContext(), LevelMenuActivity.class);
                startActivity(levelIntent);
                finish();
            }
        });
    }

    /**
     * Resets the buttons first so the previous riddle's marks and disabled states don't carry
     * over. The counter shows a 1-based position, so questionNo 0 with 8 riddles reads "1/8".
     */
    public void LoadQuestion(){
        resetButtons();
        textViewQuestionCount.setText(String.valueOf(questionNo + 1) + "/" + String.valueOf(quizQuestionList.size()));
        currentRiddle = quizQuestionList.get(questionNo);
        textViewQuestion.setText(currentRiddle.getQuestion());
        optionA.setText(currentRiddle.getOptionA());
        optionB.setText(currentRiddle.getOptionB());
        optionC.setText(currentRiddle.getOptionC());
        optionD.setText(currentRiddle.getOptionD());
    }

    public void animateLifeLines(){
        // Each heart gets its own loaded Animation instance.
        imageViewLife1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.heart_beat));
        imageViewLife2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.heart_beat));
        imageViewLife3.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.heart_beat));
    }

    /**
     * Starts at LIFE_COUNT and lets loadLifeLines hide hearts to match.
     */
    public void setLifeLines() {
        lifeLine = QuizConstantHelper.LIFE_COUNT;
        loadLifeLines(lifeLine);
    }

    public void loadLifeLines(int lifeLine){
        // Maps lives left to hidden hearts from the first icon on: 2 hides the first, 1 hides the
        // first two, and 0 hides all three. Any other value, such as a full count, changes
        // nothing, and this method never makes hearts visible again.
        switch (lifeLine) {
            case 2:
                imageViewLife1.setVisibility(View.INVISIBLE);
                break;
            case 1:
                imageViewLife1.setVisibility(View.INVISIBLE);
                imageViewLife2.setVisibility(View.INVISIBLE);
                break;
            case 0:
                imageViewLife1.setVisibility(View.INVISIBLE);
                imageViewLife2.setVisibility(View.INVISIBLE);
                imageViewLife3.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Restores every option to clickable with the neutral background, undoing both the
     * correct-answer lock and any wrong-answer marks.
     */
    public void resetButtons(){
        optionA.setClickable(true);
        optionB.setClickable(true);
        optionC.setClickable(true);
        optionD.setClickable(true);
        optionA.setBackgroundResource(R.drawable.drawable_other_button_background);
        optionB.setBackgroundResource(R.drawable.drawable_other_button_background);
        optionC.setBackgroundResource(R.drawable.drawable_other_button_background);
        optionD.setBackgroundResource(R.drawable.drawable_other_button_background);
    }

    public void LoadBannerAd(){
        banner_ad = findViewById(R.id.banner_ad);
        UnityAds.initialize(MainQuizActivity.this, GameID, TestMode);
        BannerView bottomBanner = new BannerView(MainQuizActivity.this, BannerID, new UnityBannerSize(320, 50));
        bottomBanner.load();
        banner_ad.addView(bottomBanner);
    }

    public void LoadInterstitialAd(){
        // Loads at once if the SDK is ready; otherwise it tries a single load after 3 seconds
        // without checking readiness again.
        if(UnityAds.isInitialized()){
            UnityAds.load(InterID);
        }
        else {
            // SDK not ready yet; retry the load after a short delay
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UnityAds.load(InterID);
                }
            }, 3000);
        }
    }

    /**
     * Shows the interstitial only if the SDK is ready, then always asks for the next one to be
     * loaded.
     */
    public void ShowInterstitialAd(){
        if(UnityAds.isInitialized()){
            UnityAds.show(MainQuizActivity.this, InterID);
        }
        LoadInterstitialAd();
    }
}
