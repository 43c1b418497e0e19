/*
 * Names three vertical anchor positions: top, center and bottom.
 */
package com.torlano.utils

enum class VerticalOrigin {
    TOP,
    CENTER,
    BOTTOM
}
