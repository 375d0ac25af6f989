/*
 * Checks rules that the JobsTest flows rely on, reusing its static helpers for taps, answers and
 * following intents. It covers the riddle data itself, that replaying an earlier level keeps
 * progress, that no MediaPlayer is created while sound is off, and that store links fall back to
 * the web.
 */
package com.selneren.riddlequiz;

import static com.selneren.riddlequiz.JobsTest.answer;
import static com.selneren.riddlequiz.JobsTest.follow;
import static com.selneren.riddlequiz.JobsTest.play;
import static com.selneren.riddlequiz.JobsTest.popupTitle;
import static com.selneren.riddlequiz.JobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.selneren.riddlequiz.db.QuizDAO;
import com.selneren.riddlequiz.helper.QuizPreferenceHelper;
import com.selneren.riddlequiz.model.Riddle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The rules that the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    Context app = RuntimeEnvironment.getApplication();

    @Test
    public void quizDAO_givesEachLevelItsOwnTenRiddlesWithTheAnswerAmongFourOptions() {
        Set<String> questions = new HashSet<>();
        // Every question from all 20 levels goes into one set, so a question repeated within or
        // across levels makes add return false.
        for (int level = 1; level <= 20; level++) {
            List<Riddle> riddles = new QuizDAO().getRiddlesForLevel(app, level);
            assertEquals(10, riddles.size());
            for (Riddle riddle : riddles) {
                assertTrue(questions.add(riddle.getQuestion()));
                List<String> options = Arrays.asList(riddle.getOptionA(), riddle.getOptionB(), riddle.getOptionC(), riddle.getOptionD());
                // Four distinct options let the answer pick out exactly one button by its text.
                assertEquals(4, new HashSet<>(options).size());
                assertTrue(riddle.getQuestion(), options.contains(riddle.getAnswer()));
            }
        }
        // Level 2 starts at index 10, the eleventh riddle of the file.
        assertEquals("What has a face and two hands but no arms?", new QuizDAO().getRiddlesForLevel(app, 2).get(0).getQuestion());
    }

    @Test
    public void replay_neverLowersTheSavedLevel() {
        QuizPreferenceHelper.SaveQuizLevel(app, 3);
        MainQuizActivity quiz = play(1);
        for (int i = 0; i < 10; i++) {
            answer(quiz, true);
        }
        assertEquals("Level complete!", popupTitle());
        // Completing level 1 while 3 is saved keeps 3, so a replay does not lower the saved level.
        assertEquals(3, (int) QuizPreferenceHelper.LoadQuizLevel(app));
        tap(ShadowDialog.getLatestDialog(), R.id.buttonCancel);
        follow(LevelMenuActivity.class);
    }

    @Test
    public void sound_playsOnlyWhileOn() {
        // A one-element array lets the lambda change the count it captures.
        int[] players = {0};
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players[0]++);
        SettingsActivity settings = JobsTest.settings();
        // The taps that open settings play click sounds, so the counter is above zero before sound
        // is turned off.
        assertTrue(players[0] > 0);
        tap(settings, R.id.imageViewSound);
        players[0] = 0;
        MainQuizActivity quiz = play(1);
        answer(quiz, true);
        JobsTest.fail(quiz);
        // With sound off, answering, losing hearts and the failure popup create no player.
        assertEquals(0, players[0]);
    }

    @Test
    public void storeLinks_fallBackToTheWebWithoutAMarketApp() {
        // With checkActivities on, starting an intent that no activity resolves throws, as on a
        // device without a store app. Only the web addresses get a resolving browser entry, so the
        // store links must fall back to them.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String web = "https://play.google.com/store/apps/details?id=";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        for (String id : new String[]{"com.selneren.riddlequiz", "com.selneren.asiaquiz"}) {
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web + id)), browser);
        }
        SettingsActivity settings = JobsTest.settings();
        tap(settings, R.id.imageViewRate);
        assertEquals(web + "com.selneren.riddlequiz", JobsTest.next().getDataString());
        tap(settings, R.id.imageViewApps);
        tap(JobsTest.row(follow(AllAppsActivity.class), R.id.rViewAllApps, 0));
        assertEquals(web + "com.selneren.asiaquiz", JobsTest.next().getDataString());
    }
}
