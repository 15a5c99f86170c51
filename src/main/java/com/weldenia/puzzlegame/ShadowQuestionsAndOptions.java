/*
 * Holds one shadow-matching question or one option, in four forms chosen by the constructor's
 * argument types. Five strings give a question with URL images. Five ints give the same question
 * with int image references. (String, int) and (int, int) give an option with its value, as a URL
 * or as an int image. Java overload resolution picks the form from the argument types, so passing
 * an int where a String was meant silently builds the other form. Fields of the unchosen forms
 * keep their defaults.
 */
package com.weldenia.puzzlegame;

/**
 * One shadow-matching question, or one option of it. Each constructor fills only its own
 * fields; the getters of the other forms return null or 0.
 */
public class ShadowQuestionsAndOptions {

    private String question;
    private String option1;
    private String option2;
    private String option3;
    private String option4;
    /**
     * The int image fields are filled only by the five-int constructor and stay 0 after the URL
     * one.
     */
    private int questionImg;
    private int option1Img;
    private int option2Img;
    private int option3Img;
    private int option4Img;
    private String option;
    /**
     * Shared by both option forms, so getValue alone does not tell them apart.
     */
    private int value;
    private int optionImg;

    public ShadowQuestionsAndOptions(String question, String option1, String option2, String option3, String option4) {
        this.question = question;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.option4 = option4;
    }

    /**
     * Picked over the URL constructor only when all five arguments are ints.
     */
    public ShadowQuestionsAndOptions(int questionImg, int option1Img, int option2Img, int option3Img, int option4Img) {
        this.questionImg = questionImg;
        this.option1Img = option1Img;
        this.option2Img = option2Img;
        this.option3Img = option3Img;
        this.option4Img = option4Img;
    }

    public ShadowQuestionsAndOptions(String option, int value) {
        this.option = option;
        this.value = value;
    }

    /**
     * Differs from the (String, int) form only in its first argument's type, so option stays null
     * and optionImg is set.
     */
    public ShadowQuestionsAndOptions(int optionImg, int value) {
        this.optionImg = optionImg;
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

    public int getQuestionImg() {
        return questionImg;
    }

    public int getOption1Img() {
        return option1Img;
    }

    public int getOption2Img() {
        return option2Img;
    }

    public int getOption3Img() {
        return option3Img;
    }

    public int getOption4Img() {
        return option4Img;
    }

    public String getOption() {
        return option;
    }

    public int getValue() {
        return value;
    }

    public int getOptionImg() {
        return optionImg;
    }
}
