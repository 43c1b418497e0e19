/*
 * A mutable holder for one exercise: start and stop times, name, repetition count, and a
 * resistance value together with its int type code. It has no behaviour beyond getters, setters
 * and a readable dump.
 */
package com.torlano.fizzup.model.fit;

public class FitExercise {
    private long _startTime;
    private long _stopTime;

    private String _name;

    private int _reps;

    private int _resistanceType;
    private float _resistance;

    public long get_startTime() {
        return _startTime;
    }

    public void set_startTime(long _startTime) {
        this._startTime = _startTime;
    }

    public long get_stopTime() {
        return _stopTime;
    }

    public void set_stopTime(long _stopTime) {
        this._stopTime = _stopTime;
    }

    public int get_reps() {
        return _reps;
    }

    public void set_reps(int _reps) {
        this._reps = _reps;
    }

    public String get_name() {
        return _name;
    }

    public void set_name(String _name) {
        this._name = _name;
    }

    public int get_resistanceType() {
        return _resistanceType;
    }

    public void set_resistanceType(int _resistanceType) {
        this._resistanceType = _resistanceType;
    }

    public float get_resistance() {
        return _resistance;
    }

    public void set_resistance(float _resistance) {
        this._resistance = _resistance;
    }

    public String toString() {
        // Each field becomes one labelled line ending in a newline, so the result always ends with
        // "\n" and a null name prints as "null".
        return "Exercise name: " + _name + "\n"
                + "Start: " + _startTime + "\n"
                + "Stop: " + _stopTime + "\n"
                + "Repetitions: " + _reps + "\n"
                + "Resistance type: " + _resistanceType + "\n"
                + "Resistance: " + _resistance + "\n";
    }


}
