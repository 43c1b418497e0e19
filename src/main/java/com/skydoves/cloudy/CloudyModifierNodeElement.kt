/*
 * Wraps a graphics layer, a blur radius and a state callback into a Compose modifier element that
 * builds a CloudyModifierNode from them. On later recompositions only the radius is handed to the
 * existing node through Z1. Equality and hashing over all three values decide whether Compose
 * treats a new element as a change.
 */
package com.skydoves.cloudy

import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.node.ModifierNodeElement

private class CloudyModifierNodeElement(
  private val graphicsLayer: GraphicsLayer,
  private val radius: Int,
  private val onStateChanged: (Any?) -> Unit,
) : ModifierNodeElement<CloudyModifierNode>() {

  override fun create(): CloudyModifierNode = CloudyModifierNode(
    graphicsLayer = graphicsLayer,
    radius = radius,
    onStateChanged = onStateChanged,
  )

  override fun update(node: CloudyModifierNode) {
    node.Z1(radius)
  }

  /**
   * Two elements are equal only when the layer, the radius and the callback all match, with the
   * layer and callback compared by their own equals.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CloudyModifierNodeElement) return false
    if (graphicsLayer != other.graphicsLayer) return false
    if (radius != other.radius) return false
    if (onStateChanged != other.onStateChanged) return false
    return true
  }

  /**
   * Hashing combines the same three fields as equals, so equal elements always share a hash code.
   */
  override fun hashCode(): Int {
    var result = graphicsLayer.hashCode()
    result = 31 * result + radius
    result = 31 * result + onStateChanged.hashCode()
    return result
  }

  override fun toString(): String {
    return "CloudyModifierNodeElement(" +
      "graphicsLayer=$graphicsLayer, " +
      "radius=$radius, " +
      "onStateChanged=$onStateChanged" +
      ")"
  }
}
