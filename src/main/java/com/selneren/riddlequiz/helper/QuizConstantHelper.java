/*
 * Holds fixed app-wide values; LIFE_COUNT is the lifeline count that QuizPreferenceHelper falls
 * back to when none is stored.
 */
package com.selneren.riddlequiz.helper;

public class QuizConstantHelper {
    public static final int QUESTION_COUNT = 10;
    public static final int LEVEL_COUNT = 20;

    public static final int LIFE_COUNT = 3;

    public static final String DB_FILE_NAME = "riddles.json";

    public static final String PUBNAME = "SampleStudio";

    public static final String APP_VERSION = "1.0.0";
}
