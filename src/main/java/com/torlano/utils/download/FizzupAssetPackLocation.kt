package com.torlano.utils.download

/**
 * Path information of an asset pack: its path and the path of its assets.
 */
data class FizzupAssetPackLocation(
  val path: String?,
  val assetsPath: String?
)
