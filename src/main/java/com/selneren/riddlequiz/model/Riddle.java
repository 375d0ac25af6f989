package com.selneren.riddlequiz.model;

/**
 * One riddle: its question, four options and the answer, which equals one option's text exactly.
 */
public class Riddle {
    private String question;
    private String optionA, optionB, optionC, optionD;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getOptionA() {
        return optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public String getAnswer() {
        return answer;
    }
}
