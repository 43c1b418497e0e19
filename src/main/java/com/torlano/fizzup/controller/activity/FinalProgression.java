package com.torlano.fizzup.controller.activity;

/**
 * The level progression's extras: the program a finished level unlocks, the reference model it is played on,
 * and whether the level is a new one (UnlockNextLevel, SignUpObjectivesStep and SignUpHardwareActivity pass
 * them on).
 */
public class FinalProgression {
    public static final String PROGRAM_UNLOCKED = "com.torlano.fizzup.FinalProgression.PROGRAM_UNLOCKED";
    public static final String REFERENCE_MODEL = "com.torlano.fizzup.FinalProgression.REFERENCE_MODEL";
    public static final String IS_NEW_LEVEL = "com.torlano.fizzup.FinalProgression.IS_NEW_LEVEL";
}
