/*
 * Holds one package-level string constant, ARG_PROMPT, visible across files.
 */
package com.torlano.workoutkit

const val ARG_PROMPT = "PromptFragment.prompt"
