/*
 * Holds question data in one process-wide instance, created on the first getObject call. It keeps
 * every question grouped by module and the list currently chosen for practice. getQuestions
 * returns a new merged list for the localised "all" string, the stored list itself for a known
 * module, and null for anything else. Changes made to a returned module list therefore show up in
 * the map.
 */
package com.dravenix.adhaarcardlitehindi;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class QuestionList {
    private static QuestionList singleton;
    public ArrayList<Question> currentQuestionList;
    public HashMap<String, ArrayList<Question>> m_AllQuestions;

    private QuestionList() {

    }

    public static QuestionList getObject() {
        if(singleton == null) {
            singleton = new QuestionList();
        }
        return singleton;
    }

    ArrayList<Question> getQuestions(Context context, String module) {
        String all = context.getResources().getString(R.string.all);
        if (all.equals(module)) {
            ArrayList<Question> output = new ArrayList<>();
            Set<String> keys = m_AllQuestions.keySet();
            for (String key : keys) {
                // The merged order follows HashMap key order, so the order of modules in the "all"
                // list is not fixed.
                output.addAll(output.size(), m_AllQuestions.get(key));
            }
            return output;
        } else if (m_AllQuestions.containsKey(module)) {
            return m_AllQuestions.get(module);
        } else {
            return null;
        }
    }

    public void setCurrentQuestions(ArrayList<Question> questions) {
        currentQuestionList = questions;
    }

    public ArrayList<Question> getCurrentQuestionList() {
        return currentQuestionList;
    }

    public void setQuestions(HashMap<String, ArrayList<Question>> questions) {
        this.m_AllQuestions = questions;
    }
}
