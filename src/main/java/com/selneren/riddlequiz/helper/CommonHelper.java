/*
 * Each of the four public sound methods passes its raw resource to PlaySound. PlaySound returns
 * early while the stored sound preference is off; otherwise it creates a fresh MediaPlayer and
 * frees it when the sound ends. The preference is one boolean in a private SharedPreferences file,
 * written by SetUserSoundPreference and read by GetUserSoundPreference, which must use the same
 * file and key names.
 */
package com.selneren.riddlequiz.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import com.selneren.riddlequiz.R;

/**
 * Short sounds for taps, answers and popups, played only while the user's sound preference is on.
 */
public class CommonHelper {

    public static void ButtonClickSound(Context context) {
        PlaySound(context, R.raw.button_click);
    }

    public static void CorrectAnswerSound(Context context) {
        PlaySound(context, R.raw.correct_answer);
    }

    public static void WrongAnswerSound(Context context) {
        PlaySound(context, R.raw.wrong_answer);
    }

    public static void PopupWindowSound(Context context) {
        PlaySound(context, R.raw.popup_window);
    }

    private static void PlaySound(Context context, int soundId) {
        // The preference is checked before create, so a muted tap allocates no player.
        if (!GetUserSoundPreference(context)) {
            return;
        }
        MediaPlayer mediaPlayer = MediaPlayer.create(context, soundId);
        // create returns null when the resource can't be prepared, and the sound is then skipped.
        if (mediaPlayer == null) {
            return;
        }
        // The player is released once its sound ends.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();
    }

    public static void SetUserSoundPreference(Context context, boolean sound) {
        SharedPreferences sp = context.getSharedPreferences("UserSoundPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("UserSoundPreference", sound);
        // apply saves in the background but updates the in-memory value at once, so an immediate
        // read sees the new setting.
        editor.apply();
    }

    /**
     * Sound is on while nothing is stored.
     */
    public static Boolean GetUserSoundPreference(Context context) {
        SharedPreferences sp = context.getSharedPreferences("UserSoundPreference", Context.MODE_PRIVATE);
        return sp.getBoolean("UserSoundPreference", true);
    }
}
