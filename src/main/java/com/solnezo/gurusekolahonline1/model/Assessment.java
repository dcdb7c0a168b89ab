/*
 * Holds one homework question with its answer, both fixed by the constructor. The flags isAssess
 * and isCorrect start false and change only through their setters, and nothing else in the class
 * can change after construction.
 */
package com.solnezo.gurusekolahonline1.model;

/**
 * One question of a homework with the student's answer image, and the teacher's mark.
 */
public class Assessment {
    private String question;
    private String answer;
    private boolean isAssess;
    private boolean isCorrect;

    public Assessment(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isAssess() {
        return isAssess;
    }

    public void setAssess(boolean assess) {
        isAssess = assess;
    }

    public boolean isCorrect() {
        return isCorrect;
    }

    public void setCorrect(boolean correct) {
        isCorrect = correct;
    }
}
