/*
 * Callback for a level restart: done on success, fail with a reset-button flag otherwise.
 */
package com.torlano.fizzup.model.apiweb.calls;

public interface OnLevelRestartCompleteListener {
    void done();
    void fail(boolean showResetButton);
}
