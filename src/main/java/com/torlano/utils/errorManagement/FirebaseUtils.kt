/*
 * Singleton helper around Firebase Auth and Cloud Storage. loginAnonymousUser reuses the signed-in
 * user or signs in anonymously. sendToFirebaseStorage uploads the newest log files from
 * android_logs one at a time, because an internal callback's success starts the next upload. After
 * the last upload the caller is told and the folder is deleted.
 */
package com.torlano.utils.errorManagement

import android.app.Activity
import android.net.Uri

import com.torlano.utils.LogUtils
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage

import java.io.File
import java.util.Arrays

import kotlin.math.min

class FirebaseUtils private constructor() {

    fun loginAnonymousUser(activity: Activity, callback: FirebaseSignInCallback) {
        val auth = Firebase.auth
        // An existing session is reported at once, without a new sign-in.
        if (auth.currentUser != null) {
            callback.success(auth.currentUser)
        } else {
            auth.signInAnonymously()
                .addOnCompleteListener(activity) { task ->
                    if (task.isSuccessful) {
                        LogUtils.logDebug("Firebase", "signInAnonymously:success")
                        callback.success(auth.currentUser)
                    } else {
                        LogUtils.logDebug("Firebase", "signInAnonymously:failure")
                        callback.fail()
                    }
                }
        }
    }

    fun sendToFirebaseStorage(activity: Activity, memberId: Int, callback: FirebaseUploadFileCallback?) {
        val folder = File(activity.filesDir, "android_logs")
        val files = folder.listFiles()
        // A missing or unreadable folder makes listFiles return null, and then no callback is
        // called at all.
        if (files != null) {
            // Most recently modified files first
            Arrays.sort(files) { file, file2 ->
                when {
                    file2.lastModified() < file.lastModified() -> -1
                    file2.lastModified() == file.lastModified() -> 0
                    else -> 1
                }
            }
            // Starts at index 0, so the newest file is uploaded first.
            var fileIndex = 0
            val callbackUploadFile: FirebaseUploadFileCallback = object : FirebaseUploadFileCallback {
                override fun success() {
                    // fileIndex counts the uploads already started, and the chain stops after ten
                    // files or at the end of the list. With 3 files, progress 0, 33.3 and 66.7 is
                    // reported before each upload, then success once fileIndex reaches 3. An empty
                    // folder goes straight to success.
                    if (fileIndex != 10 && fileIndex != files.size) {
                        callback?.progress(fileIndex.toDouble() / min(files.size, 10) * 100)
                        sendFileToFirebaseStorage(files[fileIndex++], memberId, this)
                    } else {
                        // The folder is removed together with the files inside it.
                        callback?.success()
                        // We delete the folder when we send it
                        folder.deleteRecursively()
                    }
                }

                // Per-file byte progress is ignored, so overall progress only moves between files.
                override fun progress(progress: Double) { }
                // A failure ends the chain without deleting the folder, so its files stay on the
                // device.
                override fun fail() {
                    callback?.fail()
                }
            }
            // Calling success directly starts the first upload.
            callbackUploadFile.success()
        }

    }
    private fun sendFileToFirebaseStorage(file: File, memberId: Int, callback: FirebaseUploadFileCallback?) {
        val storage = Firebase.storage
        val storageRef = storage.reference
        val uri = Uri.fromFile(file)
        val folderRef = storageRef.child("android_logs/${memberId}/${uri.lastPathSegment}")
        val uploadTask = folderRef.putFile(uri)
        uploadTask
            .addOnSuccessListener {
                callback?.success()
            }
            .addOnProgressListener {
                // For example, 512 of 2048 bytes gives 25.0.
                val progress: Double = (100.0 * it.bytesTransferred) / it.totalByteCount
                callback?.progress(progress)
            }
            .addOnFailureListener {
                callback?.fail()
        }
    }
    /**
     * l'instance sera créée plus tard
     */
    companion object {
        /**
         * Le Holder est initialisé à la première utilisation, donc à l'appel
         * du singleton
         */
        val INSTANCE: FirebaseUtils by lazy { HOLDER.INSTANCE }
    }
    /**
     * Le Holder qui contiendra l'instance
     */
    private object HOLDER {
        /**
         * L'instance, directement initialisée
         */
        val INSTANCE = FirebaseUtils()
    }
}
