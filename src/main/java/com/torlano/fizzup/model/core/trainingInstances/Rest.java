/*
 * Extends MemberTask with a rest_time field read through getRestTime; it is not one of the table
 * columns.
 */
package com.torlano.fizzup.model.core.trainingInstances;

import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;

import java.io.Serializable;

public class Rest extends MemberTask implements FizzupSynchronizedObject, Serializable {

    private int rest_time;

    public int getRestTime() {
        return rest_time;
    }
}
