/*
 * Pairs a picture with a share URL and is Serializable for Java serialization.
 */
package com.torlano.fizzup.model.download

import java.io.Serializable

data class SocialShare(
	val picture: String,
	val share_url: String
) : Serializable
