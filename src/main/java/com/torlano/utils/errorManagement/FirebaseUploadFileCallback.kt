/*
 * Receives upload events: failure, progress as a percentage, and success.
 */
package com.torlano.utils.errorManagement

interface FirebaseUploadFileCallback {
    fun fail()
    fun progress(progress: Double)
    fun success()
}
