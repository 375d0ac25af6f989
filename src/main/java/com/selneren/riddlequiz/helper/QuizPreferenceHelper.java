/*
 * Persists quiz state in four private SharedPreferences files, each holding one key of the same
 * name: the riddle list as Gson JSON, plus progress, lifeline and level integers. Each Load
 * method, when its key is absent, returns a default (empty list, 0, LIFE_COUNT, 1) and writes it
 * back, so later contains checks succeed. Save methods use apply, so writes finish asynchronously.
 * Delete methods clear the whole file, and the next Load seeds the default again.
 */
package com.selneren.riddlequiz.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selneren.riddlequiz.model.Riddle;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class QuizPreferenceHelper {

    public static void SaveQuizQuestions(Context context, ArrayList<Riddle> quizQuestionList) {
        SharedPreferences sp = context.getSharedPreferences("QuizQuestions", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();
        // Gson turns the list of Riddle objects into one JSON array string, stored under a single
        // key.
        String json = gson.toJson(quizQuestionList);
        editor.putString("QuizQuestions", json);
        editor.apply();
    }

    public static ArrayList<Riddle> LoadQuizQuestions(Context context) {
        ArrayList<Riddle> quizQuestionList;
        SharedPreferences sp = context.getSharedPreferences("QuizQuestions", Context.MODE_PRIVATE);
        //check if exists
        if (sp.contains("QuizQuestions")) {
            Gson gson = new Gson();
            String json = sp.getString("QuizQuestions", null);
            // The anonymous TypeToken subclass keeps the generic type ArrayList<Riddle>, which
            // erasure would lose, so Gson builds Riddle objects instead of generic maps.
            Type type = new TypeToken<ArrayList<Riddle>>() {
            }.getType();
            quizQuestionList = gson.fromJson(json, type);
            // Gson gives null for a null or empty string, and for stored JSON null, so this guard
            // means callers never get null.
            if (quizQuestionList == null) {
                quizQuestionList = new ArrayList<>();
            }
        } else {
            quizQuestionList = new ArrayList<>();
            // Storing the empty list makes the key exist, so the next call takes the parse branch.
            SaveQuizQuestions(context, quizQuestionList);
        }
        return quizQuestionList;
    }

    public static void DeleteQuizQuestions(Context context) {
        SharedPreferences sp = context.getSharedPreferences("QuizQuestions", Context.MODE_PRIVATE);
        // clear removes every key in the QuizQuestions file, which here holds only the one key.
        sp.edit().clear().apply();
    }

    public static void SaveQuizProgress(Context context, int progress) {
        SharedPreferences sp = context.getSharedPreferences("QuizProgress", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("QuizProgress", progress);
        editor.apply();
    }

    /**
     * Returns a boxed Integer that is never null: either the stored value or 0.
     */
    public static Integer LoadQuizProgress(Context context) {
        Integer progress;
        SharedPreferences sp = context.getSharedPreferences("QuizProgress", Context.MODE_PRIVATE);
        //check if exists
        if (sp.contains("QuizProgress")) {
            // The fallback 0 cannot apply here because contains was checked; getInt simply
            // requires one.
            progress = sp.getInt("QuizProgress", 0);
        } else {
            progress = 0;
            // On first run this returns 0 and stores 0, so progress starts from nothing.
            SaveQuizProgress(context, progress);
        }
        return progress;
    }

    public static void DeleteQuizProgress(Context context) {
        SharedPreferences sp = context.getSharedPreferences("QuizProgress", Context.MODE_PRIVATE);
        sp.edit().clear().apply();
    }

    public static void SaveQuizLifeLine(Context context, int lifeLine) {
        SharedPreferences sp = context.getSharedPreferences("QuizLifeLine", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("QuizLifeLine", lifeLine);
        editor.apply();
    }

    public static Integer LoadQuizLifeLine(Context context) {
        Integer lifeLine;
        SharedPreferences sp = context.getSharedPreferences("QuizLifeLine", Context.MODE_PRIVATE);
        //check if exists
        if (sp.contains("QuizLifeLine")) {
            // As with progress, the fallback is never used after the contains check, but it
            // matches the seeded default.
            lifeLine = sp.getInt("QuizLifeLine", QuizConstantHelper.LIFE_COUNT);
        } else {
            lifeLine = QuizConstantHelper.LIFE_COUNT;
            SaveQuizLifeLine(context, lifeLine);
        }
        return lifeLine;
    }

    public static void DeleteQuizLifeLine(Context context) {
        SharedPreferences sp = context.getSharedPreferences("QuizLifeLine", Context.MODE_PRIVATE);
        sp.edit().clear().apply();
    }

    public static void SaveQuizLevel(Context context, int level) {
        SharedPreferences sp = context.getSharedPreferences("QuizLevel", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("QuizLevel", level);
        editor.apply();
    }

    public static Integer LoadQuizLevel(Context context) {
        Integer level;
        SharedPreferences sp = context.getSharedPreferences("QuizLevel", Context.MODE_PRIVATE);
        //check if exists
        if (sp.contains("QuizLevel")) {
            level = sp.getInt("QuizLevel", 1);
        } else {
            // Levels count from 1, while progress counts from 0.
            level = 1;
            SaveQuizLevel(context, level);
        }
        return level;
    }

    public static void DeleteQuizLevel(Context context) {
        SharedPreferences sp = context.getSharedPreferences("QuizLevel", Context.MODE_PRIVATE);
        sp.edit().clear().apply();
    }
}
