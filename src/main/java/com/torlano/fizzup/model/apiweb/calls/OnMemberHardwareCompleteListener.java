/*
 * Callback for loading member hardware: done receives the list of devices, fail receives the error
 * that stopped the load.
 */
package com.torlano.fizzup.model.apiweb.calls;

import com.torlano.fizzup.model.core.user.MemberHardware;

import java.util.ArrayList;

public interface OnMemberHardwareCompleteListener {

    void done(ArrayList<MemberHardware> hardwareDevices);

    void fail(com.torlano.utils.errorManagement.Error error);
}
