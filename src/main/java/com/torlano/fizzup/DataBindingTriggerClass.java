/*
 * Empty public class with no fields or methods.
 */
package com.torlano.fizzup;

public class DataBindingTriggerClass {
}
