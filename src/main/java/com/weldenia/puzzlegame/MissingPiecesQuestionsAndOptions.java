package com.weldenia.puzzlegame;

/**
 * One missing-piece question with four option image URLs, or one option of it with its value.
 * Each constructor fills only its own fields; the other getters return null or 0.
 */
public class MissingPiecesQuestionsAndOptions {

    private String question;
    private String option1;
    private String option2;
    private String option3;
    private String option4;
    private String option;
    private int value;

    public MissingPiecesQuestionsAndOptions(String question, String option1, String option2, String option3, String option4) {
        this.question = question;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.option4 = option4;
    }

    public MissingPiecesQuestionsAndOptions(String option, int value) {
        this.option = option;
        this.value = value;
    }

    public String getQuestion() {
        return question;
    }

    public String getOption1() {
        return option1;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption3() {
        return option3;
    }

    public String getOption4() {
        return option4;
    }

    public String getOption() {
        return option;
    }

    public int getValue() {
        return value;
    }
}
