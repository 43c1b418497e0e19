/*
 * Measures the system bars of the default display from sizes the Display reports. Navigation bar
 * sizes are the full real size minus the size usable by the app. The status bar height comes from
 * the current size range. Each getter queries the display again, so the values follow rotation.
 */
package com.torlano.fizzup.utils

import android.content.Context
import android.graphics.Point
import android.view.Display
import android.view.WindowManager

/**
 * The constructor is private; instances come from with(context), which reads the default display
 * from the WindowManager.
 */
class DisplayCalculator private constructor(private val display: Display) {

  private val displaySize: Point
    get() {
      val size = Point()
      display.getSize(size)
      return size
    }

  private val realSize: Point
    get() {
      val realSize = Point()
      display.getRealSize(realSize)
      return realSize
    }

  val navigationBarWidth: Int
    get() {
      val displaySize = displaySize
      val realSize = realSize

      // Example: a real size of 1080x2340 and a display size of 1080x2214 give a width of 0 and a
      // height of 126.
      return realSize.x - displaySize.x
    }

  val navigationBarHeight: Int
    get() {
      val displaySize = displaySize
      val realSize = realSize

      return realSize.y - displaySize.y
    }

  val statusBarHeight: Int
    get() {
      val smallestSize = Point()
      val largestSize = Point()
      display.getCurrentSizeRange(smallestSize, largestSize)

      val contentSize = displaySize

      // In landscape (x > y) the smallest range height is subtracted; otherwise the largest.
      // Example: portrait content height 2214 with largestSize.y 2150 gives 64.
      return if (contentSize.x > contentSize.y) (contentSize.y - smallestSize.y) else (contentSize.y - largestSize.y)
    }

  companion object {
    private val TAG = DisplayCalculator::class.java.simpleName

    fun with(context: Context): DisplayCalculator {
      val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
      val display = wm.defaultDisplay
      return DisplayCalculator(display)
    }
  }
}
