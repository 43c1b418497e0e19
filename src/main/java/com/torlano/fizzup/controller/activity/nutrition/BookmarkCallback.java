/*
 * Completes a recipe bookmark request: on success it flips the bookmark on the details screen, and
 * either way it re-enables the favorite menu item if one exists.
 */
package com.torlano.fizzup.controller.activity.nutrition;

import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackBoolean;

class BookmarkCallback extends BasicCallbackBoolean {
    final RecipeDetailsActivity activity;

    BookmarkCallback(RecipeDetailsActivity _activity) {
        super();
        this.activity = _activity;
    }

    @Override
    public void completionHandler(boolean success) {
        if (success)
            this.activity.toggleBookmark();
        if (this.activity.favoriteMenu != null)
            this.activity.favoriteMenu.setEnabled(true);
    }
}
