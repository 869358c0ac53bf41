/*
 * An immutable pair handed to requestStepData's callback: the stored step total and the inclusive
 * day count since first use.
 */
package com.syvetor.step.step;

/**
 * The user's step totals.
 */
public class StepServiceData {
    private final long totalStep;
    private final int userIntervalDay;

    public StepServiceData(long totalStep, int userIntervalDay) {
        this.totalStep = totalStep;
        this.userIntervalDay = userIntervalDay;
    }

    public long getTotalStep() {
        return totalStep;
    }

    /** Days since first use, the first day counting as 1. */
    public int getUserIntervalDay() {
        return userIntervalDay;
    }
}
