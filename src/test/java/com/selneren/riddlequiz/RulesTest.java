package com.selneren.riddlequiz;

import static com.selneren.riddlequiz.JobsTest.answer;
import static com.selneren.riddlequiz.JobsTest.follow;
import static com.selneren.riddlequiz.JobsTest.play;
import static com.selneren.riddlequiz.JobsTest.popupTitle;
import static com.selneren.riddlequiz.JobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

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
        for (int level = 1; level <= 20; level++) {
            List<Riddle> riddles = new QuizDAO().getRiddlesForLevel(app, level);
            assertEquals(10, riddles.size());
            for (Riddle riddle : riddles) {
                assertTrue(questions.add(riddle.getQuestion()));
                List<String> options = Arrays.asList(riddle.getOptionA(), riddle.getOptionB(), riddle.getOptionC(), riddle.getOptionD());
                assertEquals(4, new HashSet<>(options).size());
                assertTrue(riddle.getQuestion(), options.contains(riddle.getAnswer()));
            }
        }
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
        assertEquals(3, (int) QuizPreferenceHelper.LoadQuizLevel(app));
        tap(ShadowDialog.getLatestDialog(), R.id.buttonCancel);
        follow(LevelMenuActivity.class);
    }

    @Test
    public void sound_playsOnlyWhileOn() {
        int[] players = {0};
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players[0]++);
        SettingsActivity settings = JobsTest.settings();
        assertTrue(players[0] > 0);
        tap(settings, R.id.imageViewSound);
        players[0] = 0;
        MainQuizActivity quiz = play(1);
        answer(quiz, true);
        JobsTest.fail(quiz);
        assertEquals(0, players[0]);
    }
}
