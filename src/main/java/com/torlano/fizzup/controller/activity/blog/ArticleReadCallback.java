/*
 * Finishes the blog article screen once the server answers the report that the article was read,
 * first hiding the loading indicator and showing either a success HUD or the error.
 */
package com.torlano.fizzup.controller.activity.blog;

import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallback;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorManager;
import com.torlano.fizzup.utils.view.HUDUtils;
import com.torlano.utils.errorManagement.Error;

class ArticleReadCallback extends BasicCallback {
    final BlogWebViewClient webViewClient;

    ArticleReadCallback(BlogWebViewClient webViewClient) {
        super();
        this.webViewClient = webViewClient;
    }

    @Override
    public void completionHandler(Error error) {

        webViewClient.activity.displayLoadingButton(false);

        // The success HUD appears only while the activity is not already finishing, and an error
        // is handled either way. The activity is finished in every case, so no path leaves the
        // reader on the screen.
        if (!webViewClient.activity.isFinishing() && error == null) {
            HUDUtils.showSuccessHUD(webViewClient.activity, "");
        } else if (error != null) {
            FizzupErrorManager.handleFizzupError(webViewClient.activity, error);
        }

        webViewClient.activity.finish();
    }
}
