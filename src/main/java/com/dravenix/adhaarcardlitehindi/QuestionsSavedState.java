/*
 * Holds a single current question number with package access.
 */
package com.dravenix.adhaarcardlitehindi;

public class QuestionsSavedState {
    int currentQuestion;
}
