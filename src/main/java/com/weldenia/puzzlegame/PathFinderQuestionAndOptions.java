/*
 * Holds one path-finder question. The constructor takes every field in parameter order and the
 * getters only read them back, with no setters, so a question never changes once it is built.
 */
package com.weldenia.puzzlegame;

/**
 * One path-finder question: the question image URL, the answer, up to five options (unused ones
 * are 0) and how many of the options are used.
 */
public class PathFinderQuestionAndOptions {

    private String question;
    private int answer;
    private int option1;
    private int option2;
    private int option3;
    private int option4;
    private int option5;
    /**
     * Counts the used option slots in order. With 3, option1 to option3 are the options and
     * option4 and option5 are 0.
     */
    private int noOfOptions;

    public PathFinderQuestionAndOptions(String question, int answer, int option1, int option2, int option3, int option4, int option5, int noOfOptions) {
        this.question = question;
        this.answer = answer;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.option4 = option4;
        this.option5 = option5;
        this.noOfOptions = noOfOptions;
    }

    public String getQuestion() {
        return question;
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

    public int getOption5() {
        return option5;
    }

    public int getNoOfOptions() {
        return noOfOptions;
    }
}
