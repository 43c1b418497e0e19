/*
 * Download callback that opens home only once; setting the finished flag makes later calls do
 * nothing.
 */
package com.torlano.fizzup.controller.activity

import com.torlano.fizzup.model.download.Download

class TimeoutDownloadCallback(private val doneCallback: GoHomeDoneCallback) : Download.DownloadCallback() {

    override fun onFinished(result: Any) {
        if (!this.finished) {
            this.doneCallback.activity.goToHome()
            this.finished = true
        }
    }
}
