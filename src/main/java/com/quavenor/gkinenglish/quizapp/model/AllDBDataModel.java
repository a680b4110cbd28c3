/*
 * Holds one question row as plain strings, with a getter and setter per column and no checks, so
 * Answer reaches the quiz screens as text that they parse into a button number.
 */
package com.quavenor.gkinenglish.quizapp.model;

/**
 * One row of the EnglishQuestion table: the question, its four options, and the number of the
 * right option ("1" to "4") as text.
 */
public class AllDBDataModel {

    private String QuestionName;
    private String OptionA;
    private String OptionB;
    private String OptionC;
    private String OptionD;
    /**
     * Parsed with Integer.parseInt by PlayQuizActivity, which expects 1 to 4, matching options A
     * to D.
     */
    private String Answer;

    public String getQuestionName() {
        return QuestionName;
    }

    public void setQuestionName(String questionName) {
        QuestionName = questionName;
    }

    public String getOptionA() {
        return OptionA;
    }

    public void setOptionA(String optionA) {
        OptionA = optionA;
    }

    public String getOptionB() {
        return OptionB;
    }

    public void setOptionB(String optionB) {
        OptionB = optionB;
    }

    public String getOptionC() {
        return OptionC;
    }

    public void setOptionC(String optionC) {
        OptionC = optionC;
    }

    public String getOptionD() {
        return OptionD;
    }

    public void setOptionD(String optionD) {
        OptionD = optionD;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }
}
