package com.solvitix.simplestaircalculator.model;

/*
 * These are guys that can be freely edited by the user
 */
public class StairParameters {
    /**
     * Values carry no unit; they are in whichever unit was selected on entry.
     */
    public float TotalRise = 0;
    public float Run = 0;
    public StairParameters () {}
    /**
     * Argument order is rise, then run.
     */
    public StairParameters(float rise, float run) {
        Run = run;
        TotalRise = rise;
    }
}
