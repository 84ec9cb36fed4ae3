/*
 * Holds one question: its text, a fixed-size array of answer options, the answer key and a module
 * name. The option accessors throw for an index outside 0 to length-1: with 4 options, index 4
 * throws. getOptions returns the array itself, and setOptions replaces it, after which the bounds
 * follow the new length.
 */
package com.dravenix.adhaarcardlitehindi;

public class Question {
    protected String question;
    protected String[] options;
    protected int answerKey;
    protected String module;

    Question(int num) {
        options = new String[num];
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    void setAnswerOption(int index, String option) throws Exception {
        if (index < 0 || index >= options.length) {
            throw new Exception("Invalid Index");
        }
        options[index] = option;
    }

    String getAnswerOption(int index) throws Exception {
        if (index < 0 || index >= options.length) {
            throw new Exception("Invalid Index");
        }
        return options[index];
    }

    public int getAnswerKey() {
        return answerKey;
    }

    public void setAnswerKey(int answerKey) {
        this.answerKey = answerKey;
    }

    public String[] getOptions() {
        return options;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }
}
