package com.torlano.fizzup.utils.realm;

/**
 * Where a workout's last session stands: saved on the server, saved on the device but not sent yet,
 * or playable from the device. Stored in Realm by its value (the ordinal).
 */
public enum Status {
    AVAILABLE, NOT_SENT, AVAILABLE_LOCALLY;

    public int getValue() {
        return ordinal();
    }
}
