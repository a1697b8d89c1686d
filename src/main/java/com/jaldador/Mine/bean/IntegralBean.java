/*
 * Holds a single score value as text, behind one getter and setter.
 */
package com.jaldador.Mine.bean;

//积分奖励bean
public class IntegralBean {

    private String score;       //本次获得的积分

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
