/*
 * An immutable record of a question's text, an int status and the correct answer, made Parcelable
 * so it can travel between components. The Parcel constructor reads a string, an int and a string,
 * in exactly the order writeToParcel writes them. The two must change together, or the fields will
 * be read out of place.
 */
package com.dravenix.adhaarcardlitehindi;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionResult implements Parcelable {
    String questionTxt;
    int status;
    String correctAnswer;

    public QuestionResult(String questionTxt, int status, String correctAnswer) {
        this.questionTxt = questionTxt;
        this.status = status;
        this.correctAnswer = correctAnswer;
    }

    protected QuestionResult(Parcel in) {
        questionTxt = in.readString();
        status = in.readInt();
        correctAnswer = in.readString();
    }

    public static final Creator<QuestionResult> CREATOR = new Creator<QuestionResult>() {
        @Override
        public QuestionResult createFromParcel(Parcel in) {
            return new QuestionResult(in);
        }

        @Override
        public QuestionResult[] newArray(int size) {
            return new QuestionResult[size];
        }
    };

    public String getQuestionTxt() {
        return questionTxt;
    }

    public int getStatus() {
        return status;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(questionTxt);
        dest.writeInt(status);
        dest.writeString(correctAnswer);
    }
}
