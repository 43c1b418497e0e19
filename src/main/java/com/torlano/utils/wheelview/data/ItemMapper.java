/*
 * Converts an arbitrary item into the String that represents it.
 */
package com.torlano.utils.wheelview.data;

public interface ItemMapper {

    String map(Object item);
}
