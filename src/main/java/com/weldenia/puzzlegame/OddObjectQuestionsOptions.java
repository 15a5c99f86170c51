package com.weldenia.puzzlegame;

/**
 * One odd-one-out question (the repeated object and the odd one), or one option of it with its
 * value. Each constructor fills only its own fields; the other getters return null or 0.
 */
public class OddObjectQuestionsOptions {

    private String object1;
    private String object2;
    private String option;
    private int value;

    public OddObjectQuestionsOptions(String object1, String object2) {
        this.object1 = object1;
        this.object2 = object2;
    }

    public OddObjectQuestionsOptions(String option, int value) {
        this.option = option;
        this.value = value;
    }

    public String getObject1() {
        return object1;
    }

    public String getObject2() {
        return object2;
    }

    public String getOption() {
        return option;
    }

    public int getValue() {
        return value;
    }
}
