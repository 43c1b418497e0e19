/*
 * Stops users from dragging the app bar by refusing every drag request.
 */
package com.torlano.fizzup.controller.activity

import com.google.android.material.appbar.AppBarLayout

class NoDragCallback : AppBarLayout.Behavior.DragCallback() {

    override fun canDrag(appBarLayout: AppBarLayout): Boolean = false

}
