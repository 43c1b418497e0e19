/*
 * Holds conversation nodes keyed by string, with an array defaulting to empty.
 */
package com.torlano.fizzup.model.apiweb.returnStructures

import com.torlano.fizzup.utils.dashboard.Node

import java.util.HashMap

import org.json.JSONArray

data class Conversation(val nodes: HashMap<String, Node>?, val refreshArray: JSONArray? = JSONArray())
