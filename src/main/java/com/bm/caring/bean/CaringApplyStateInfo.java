/*
 * Holds the steps' states in private fields with only getters and no constructor, so the values
 * come only from whatever deserializes the reply.
 */
package com.bm.caring.bean;

/**
 * Reply of "/front/raise/check/apply/status": the state of each of the four application steps, 0 submitted and
 * -1 not filled in.
 */
public class CaringApplyStateInfo {
    /**
     * A field that is never filled keeps the int default 0, which reads the same as submitted.
     */
    private int firstStep;
    private int secondStep;
    private int thirdStep;
    private int fourthStep;

    public int getFirstStep() {
        return firstStep;
    }

    public int getSecondStep() {
        return secondStep;
    }

    public int getThirdStep() {
        return thirdStep;
    }

    public int getFourthStep() {
        return fourthStep;
    }
}
