/*
 * Parses the whole riddle asset with Gson on every call and returns a detached copy of one level's
 * run of riddles. Nothing is cached, so each level lookup rereads and reparses the file.
 */
package com.selneren.riddlequiz.db;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selneren.riddlequiz.helper.QuizConstantHelper;
import com.selneren.riddlequiz.model.Riddle;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Reads the riddles from the asset DB_FILE_NAME, a JSON array in which level N holds the N-th run
 * of QUESTION_COUNT riddles.
 */
public class QuizDAO {

    public ArrayList<Riddle> getRiddlesForLevel(Context context, int level) {
        ArrayList<Riddle> allRiddles;
        try (Reader reader = new InputStreamReader(context.getAssets().open(QuizConstantHelper.DB_FILE_NAME), "UTF-8")) {
            // The anonymous TypeToken subclass keeps the element type Riddle, which erasure would
            // drop from a plain ArrayList.class.
            Type type = new TypeToken<ArrayList<Riddle>>() {
            }.getType();
            allRiddles = new Gson().fromJson(reader, type);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + QuizConstantHelper.DB_FILE_NAME, e);
        }
        // Levels count from 1: if QUESTION_COUNT is 10, level 3 gives indexes 20 to 29, and a
        // level below 1 or past the data makes subList throw.
        int from = (level - 1) * QuizConstantHelper.QUESTION_COUNT;
        return new ArrayList<>(allRiddles.subList(from, from + QuizConstantHelper.QUESTION_COUNT));
    }
}
