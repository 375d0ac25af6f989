/*
 * Robolectric tests that start from the launcher intent and move between screens the way a user
 * does. tap sends a real down/up touch pair, and follow pops the next started intent, checks its
 * target class and builds that activity from it. State carries across the steps of a test: the
 * saved level and sound setting in SharedPreferences, the queue of started intents that next
 * consumes one at a time, and the latest dialog. The h2000dp qualifier makes the screen tall
 * enough for RecyclerView to lay out every row, so row can reach level 20 and the thirteenth app.
 */
package com.selneren.riddlequiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selneren.riddlequiz.helper.CommonHelper;
import com.selneren.riddlequiz.helper.QuizPreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * One test a job of shared/JOBS.md, each from the launcher or the screen that the previous step's
 * intent names, driven by taps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class JobsTest {
    /**
     * The application context, used to seed saved preferences before a flow and read them after
     * it.
     */
    Context app = RuntimeEnvironment.getApplication();

    /** A finger's tap on the view's centre: clicks only what a user could click. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // The centre lies inside the view's bounds, which a touch must hit to count as a press.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // View posts its click on ACTION_UP rather than running it, so idling the main looper runs
        // the click handler and anything it posts without delay.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    static void tap(Dialog dialog, int id) {
        tap(dialog.findViewById(id));
    }

    /**
     * Pops the next intent the app started, or returns null if none is queued, so each call sees
     * each intent only once.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity that the next started intent names. */
    static <T extends Activity> T follow(Class<T> expected) {
        Intent intent = next();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Passing the intent lets the activity read its extras, such as the chosen level; setup
        // runs create, start and resume.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static LevelMenuActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        // Resolving the launch intent through the package manager checks that the manifest's
        // launcher is the level menu, not just that the class exists.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LevelMenuActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LevelMenuActivity.class, intent).setup().get();
    }

    static View row(Activity activity, int recyclerId, int position) {
        RecyclerView list = activity.findViewById(recyclerId);
        // The view holder is null for a row that isn't laid out, which is why the class asks for a
        // tall screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static MainQuizActivity play(int level) {
        // Levels count from 1 while rows count from 0, so level 4 is row 3. The level must be
        // unlocked, or no quiz intent is started.
        tap(row(launch(), R.id.rViewLevelSelect, level - 1));
        return follow(MainQuizActivity.class);
    }

    /** Taps the right option, and waits for the next riddle, or a wrong one. */
    static void answer(MainQuizActivity quiz, boolean right) {
        // Reads the activity's own list and index to learn the current answer instead of
        // hard-coding it.
        String answer = quiz.quizQuestionList.get(quiz.questionNo).getAnswer();
        for (int id : new int[]{R.id.optionA, R.id.optionB, R.id.optionC, R.id.optionD}) {
            Button option = quiz.findViewById(id);
            // Skips options that aren't clickable and takes the first one whose match against the
            // answer equals right; with right false, that is the first clickable wrong option. If
            // no option qualifies, nothing is tapped.
            if (option.isClickable() && option.getText().toString().equals(answer) == right) {
                tap(option);
                // The quiz moves to the next riddle after a delay: the play test sees the counter
                // still at 1/10 right after a tap and at 2/10 after 700 ms.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
                return;
            }
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String popupTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title is read as the first child of the OK button's parent, so this depends on the
        // popup layout keeping that order.
        return ((TextView) ((ViewGroup) dialog.findViewById(R.id.buttonOk).getParent()).getChildAt(0)).getText().toString();
    }

    static int drawable(View view) {
        // ImageViews are read by their drawable and other views by their background;
        // getCreatedFromResId gives the drawable resource the view was set from.
        return shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable()
                : view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void start_showsTwentyLevelsUpToTheSavedOneUnlocked() {
        // Saved level 3 unlocks levels 1 to 3, which are rows 0 to 2; row 3 is the first locked
        // row and row 19 the last.
        QuizPreferenceHelper.SaveQuizLevel(app, 3);
        LevelMenuActivity menu = launch();
        assertEquals(20, ((RecyclerView) menu.findViewById(R.id.rViewLevelSelect)).getAdapter().getItemCount());
        for (int position : new int[]{0, 2, 3, 19}) {
            View row = row(menu, R.id.rViewLevelSelect, position);
            boolean unlocked = position < 3;
            assertEquals("Level " + (position + 1), ((TextView) row.findViewById(R.id.textViewLevel)).getText());
            assertEquals(unlocked ? R.drawable.ic_unlock : R.drawable.ic_lock, drawable(row.findViewById(R.id.imageViewLevel)));
            assertEquals(unlocked ? View.VISIBLE : View.INVISIBLE, row.findViewById(R.id.imageViewBadge).getVisibility());
            assertEquals(unlocked ? R.drawable.drawable_level_unlocked_button_background
                    : R.drawable.drawable_level_locked_button_background, drawable(row.findViewById(R.id.layoutLevel)));
            assertEquals(unlocked, row.isClickable());
        }
        // One child in the banner container means the banner view was added.
        assertEquals(1, ((ViewGroup) menu.findViewById(R.id.banner_ad)).getChildCount());
    }

    @Test
    public void pickLevel_startsTheQuizForAnUnlockedLevelOnly() {
        QuizPreferenceHelper.SaveQuizLevel(app, 2);
        LevelMenuActivity menu = launch();
        // Row 2 is level 3, past the saved level 2, so tapping it starts nothing; row 1 is level 2
        // and opens the quiz for level 2.
        tap(row(menu, R.id.rViewLevelSelect, 2));
        assertNull(next());
        tap(row(menu, R.id.rViewLevelSelect, 1));
        assertEquals(2, follow(MainQuizActivity.class).level);
    }

    @Test
    public void playLevel_showsRiddlesHeartsAndAnswers() {
        MainQuizActivity quiz = play(1);
        assertEquals("Level 1", text(quiz, R.id.textViewLevel));
        assertEquals("1/10", text(quiz, R.id.textViewQuestionCount));
        assertEquals("What has keys but opens no doors?", text(quiz, R.id.textViewQuestion));
        assertEquals("A jailer", text(quiz, R.id.optionA));
        assertEquals("A car", text(quiz, R.id.optionD));
        int[] hearts = {R.id.imageViewLife1, R.id.imageViewLife2, R.id.imageViewLife3};
        for (int heart : hearts) {
            assertTrue(quiz.findViewById(heart).isShown());
        }

        // Each tap is doubled to show that a second tap on an answered riddle changes nothing: the
        // counter stays at 1/10, and the wrong answer costs only one heart.
        tap(quiz, R.id.optionC);
        tap(quiz, R.id.optionC);
        assertEquals(R.drawable.drawable_correct_answer_button_background, drawable(quiz.findViewById(R.id.optionC)));
        assertEquals("1/10", text(quiz, R.id.textViewQuestionCount));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals("2/10", text(quiz, R.id.textViewQuestionCount));
        assertEquals("What gets wetter the more it dries?", text(quiz, R.id.textViewQuestion));

        Button wrong = quiz.findViewById(R.id.optionA);
        tap(wrong);
        tap(wrong);
        assertEquals(R.drawable.drawable_wrong_answer_button_backgroud, drawable(wrong));
        assertFalse(quiz.findViewById(R.id.imageViewLife1).isShown());
        assertTrue(quiz.findViewById(R.id.imageViewLife2).isShown());

        tap(quiz, R.id.optionB);
        // After leaving with back, waiting out the delay no longer advances the quiz, so the
        // counter stays at 2/10.
        tap(quiz, R.id.imageViewBack);
        follow(LevelMenuActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals("2/10", text(quiz, R.id.textViewQuestionCount));
    }

    @Test
    public void completeLevel_raisesTheSavedLevelAndShowsTheInterstitialAfterFive() {
        MainQuizActivity quiz = play(1);
        for (int i = 1; i <= 10; i++) {
            answer(quiz, true);
            // UnityAds.show logs one line under the UnityAds tag, so the log count tells whether
            // the interstitial was shown: none during the first four riddles and exactly one from
            // the fifth on.
            assertEquals(i >= 5, ShadowLog.getLogsForTag("UnityAds").size() == 1);
        }
        // Finishing level 1 saves 2 as the highest unlocked level, so row 1 is clickable on return
        // to the menu.
        assertEquals(2, (int) QuizPreferenceHelper.LoadQuizLevel(app));
        assertEquals("Level complete!", popupTitle());
        tap(ShadowDialog.getLatestDialog(), R.id.buttonOk);
        assertTrue(row(follow(LevelMenuActivity.class), R.id.rViewLevelSelect, 1).isClickable());
    }

    @Test
    public void completeQuiz_afterLevelTwenty() {
        QuizPreferenceHelper.SaveQuizLevel(app, 20);
        MainQuizActivity quiz = play(20);
        for (int i = 0; i < 10; i++) {
            answer(quiz, true);
        }
        assertEquals("All riddles solved!", popupTitle());
        // Level 20 is the last, so completing it leaves the saved level at 20 and shows a
        // different title.
        assertEquals(20, (int) QuizPreferenceHelper.LoadQuizLevel(app));
        tap(ShadowDialog.getLatestDialog(), R.id.buttonOk);
        follow(LevelMenuActivity.class);
    }

    /** Three wrong answers take the hearts; the fourth, with none left, fails the level. */
    static void fail(MainQuizActivity quiz) {
        for (int i = 0; i < 3; i++) {
            answer(quiz, false);
        }
        // After three misses all hearts are hidden but no popup has shown yet; the latest dialog
        // may be null because none has been created.
        assertFalse(quiz.findViewById(R.id.imageViewLife3).isShown());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        answer(quiz, true);
        answer(quiz, false);
        assertEquals("Level failed", popupTitle());
    }

    @Test
    public void failLevel_okReplaysItAndCancelOpensTheMenu() {
        QuizPreferenceHelper.SaveQuizLevel(app, 4);
        MainQuizActivity quiz = play(4);
        fail(quiz);
        // OK replays the same level from its first riddle; the second failure checks that Cancel
        // returns to the level menu instead.
        tap(ShadowDialog.getLatestDialog(), R.id.buttonOk);
        quiz = follow(MainQuizActivity.class);
        assertEquals(4, quiz.level);
        assertEquals("1/10", text(quiz, R.id.textViewQuestionCount));
        fail(quiz);
        tap(ShadowDialog.getLatestDialog(), R.id.buttonCancel);
        follow(LevelMenuActivity.class);
    }

    static SettingsActivity settings() {
        // The menu icon on the level screen opens settings.
        tap(launch(), R.id.imageViewMenu);
        return follow(SettingsActivity.class);
    }

    @Test
    public void settings_opensFromTheMenuAndCloses() {
        SettingsActivity settings = settings();
        tap(settings, R.id.imageViewClose);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void sound_tapFlipsLabelIconAndPreference() {
        SettingsActivity settings = settings();
        // The label names the action a tap would take, so it reads Mute while sound is on.
        assertEquals("Mute", text(settings, R.id.textViewSound));
        tap(settings, R.id.imageViewSound);
        assertEquals("Unmute", text(settings, R.id.textViewSound));
        assertEquals(R.drawable.unmute_button, drawable(settings.findViewById(R.id.imageViewSound)));
        assertFalse(CommonHelper.GetUserSoundPreference(app));
        // A newly opened settings screen reads the stored preference and so starts on Unmute; the
        // taps that follow still go to the first screen.
        assertEquals("Unmute", text(settings(), R.id.textViewSound));
        tap(settings, R.id.imageViewSound);
        assertEquals("Mute", text(settings, R.id.textViewSound));
        assertTrue(CommonHelper.GetUserSoundPreference(app));
    }

    @Test
    public void rate_opensTheStoreListing() {
        tap(settings(), R.id.imageViewRate);
        assertEquals("market://details?id=com.selneren.riddlequiz", next().getDataString());
    }

    @Test
    public void contact_offersAnEmailAndClosesSettings() {
        SettingsActivity settings = settings();
        tap(settings, R.id.imageViewMail);
        // The started intent is a chooser, and the mail intent it wraps is read from EXTRA_INTENT.
        Intent email = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertTrue(email.hasExtra(Intent.EXTRA_SUBJECT));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void otherApps_listsThirteenAndOpensTheirListings() {
        tap(settings(), R.id.imageViewApps);
        AllAppsActivity apps = follow(AllAppsActivity.class);
        // Row 12 is the last of the 13 apps; each row opens its own app's store listing.
        assertEquals(13, ((RecyclerView) apps.findViewById(R.id.rViewAllApps)).getAdapter().getItemCount());
        View first = row(apps, R.id.rViewAllApps, 0);
        assertEquals("Asia Quiz", ((TextView) first.findViewById(R.id.textViewAppName)).getText());
        assertEquals(R.drawable.asiaquiz, drawable(first.findViewById(R.id.imageViewAppLogo)));
        tap(first);
        assertEquals("market://details?id=com.selneren.asiaquiz", next().getDataString());
        tap(row(apps, R.id.rViewAllApps, 12));
        assertEquals("market://details?id=com.selneren.nflquiz", next().getDataString());
        tap(apps, R.id.imageViewClose);
        assertTrue(apps.isFinishing());
    }

    @Test
    public void resetProgress_noKeepsItYesLocksAllButLevelOne() {
        QuizPreferenceHelper.SaveQuizLevel(app, 3);
        SettingsActivity settings = settings();
        tap(settings, R.id.imageViewReset);
        // No dismisses the confirmation and keeps the saved level; Yes clears it, so the menu
        // reopens with only level 1 unlocked.
        tap(ShadowDialog.getLatestDialog(), R.id.buttonNo);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, (int) QuizPreferenceHelper.LoadQuizLevel(app));
        tap(settings, R.id.imageViewReset);
        tap(ShadowDialog.getLatestDialog(), R.id.buttonYes);
        LevelMenuActivity menu = follow(LevelMenuActivity.class);
        assertTrue(row(menu, R.id.rViewLevelSelect, 0).isClickable());
        assertFalse(row(menu, R.id.rViewLevelSelect, 1).isClickable());
    }

    @Test
    public void share_sendsTheBodyAndSubjectAsText() {
        // shareAction is called directly rather than through a tap, and its chooser wraps a
        // plain-text send intent that carries the share strings.
        settings().shareAction();
        Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(app.getString(R.string.share_link_body), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(app.getString(R.string.share_link_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
