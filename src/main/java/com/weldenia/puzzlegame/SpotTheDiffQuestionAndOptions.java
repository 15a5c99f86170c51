/*
 * Holds one spot-the-difference round, set entirely by the constructor in parameter order and read
 * back through getters. There are no setters, so each instance stays as built.
 */
package com.weldenia.puzzlegame;

/**
 * One spot-the-difference question: the two image URLs, the correct number and the four numbers
 * offered as options.
 */
public class SpotTheDiffQuestionAndOptions {

    private String image1Url;
    private String image2Url;
    private int answer;
    private int option1;
    private int option2;
    private int option3;
    private int option4;

    /**
     * Stores its arguments as given, with no checks on nulls or on whether answer matches any
     * option.
     */
    public SpotTheDiffQuestionAndOptions(String image1Url, String image2Url, int answer, int option1, int option2, int option3, int option4) {
        this.image1Url = image1Url;
        this.image2Url = image2Url;
        this.answer = answer;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.option4 = option4;
    }

    public String getImage1Url() {
        return image1Url;
    }

    public String getImage2Url() {
        return image2Url;
    }

    public int getAnswer() {
        return answer;
    }

    public int getOption1() {
        return option1;
    }

    public int getOption2() {
        return option2;
    }

    public int getOption3() {
        return option3;
    }

    public int getOption4() {
        return option4;
    }
}
