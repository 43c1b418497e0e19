package com.torlano.fizzup.utils;

//handle action on exercise complete
public interface TrainingExerciseCompleteListener {
  /**
   * Called when an exercise completes, with a single string result.
   */
  void completionHandler(String string);
}
