/*
 * Contract for a popup in the handler's chain: PopupHandlerActivity calls checkDisplayPopup with a
 * flat index and a token, then calls displayPopup on each popup that flagged its index.
 */
package com.torlano.fizzup.utils.popupUtils;

import android.content.Intent;

import com.torlano.fizzup.model.core.user.AuthentificationToken;

public interface PopupInterface {
    void fillActivity();

    void displayPopup();

    void checkDisplayPopup(int index, AuthentificationToken authentificationToken);

    void displayPopupProMode(String urlEmit);

    void displayPopupActivateTrainerMode();

    void displayPopupPromotionalOperation(String urlEmit);
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
