/*
 * Pairs a download's id and target file with its promise; serialization skips the promise.
 */
package com.torlano.utils.download

import com.downloader.Error
import com.downloader.Progress
import java.io.File
import java.io.Serializable
import org.jdeferred.Promise

data class DownloadItem(
  var id: Int = 0,
  @Transient val promise: Promise<File, Error, Progress>,
  val file: File
): Serializable
