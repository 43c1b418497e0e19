package com.torlano.core.hls

import java.io.File
import java.io.IOException
import java.net.URL

/**
 * Downloads an HLS playlist into one file: picks the variant of the master playlist that fits the
 * quality and screen width, then appends its segments in order, reporting progress in percent.
 */
class PlaylistDownloader(private val url: String, private val listener: Listener) {

    interface Listener {
        fun onStartDownload(url: String?)
        fun onProgress(progress: Int)
        fun onCancelDownload()
    }

    /**
     * Returns SUCCESS, RETRY (a network error: the caller may schedule the download again) or
     * CANCELLED (the playlist cannot be read). key names the playlist's key file, unused when null.
     */
    fun downloadPlaylist(outPath: String, key: String?, quality: String?, widthPx: Int): Int {
        listener.onStartDownload(url)
        val out = File(outPath)
        return try {
            val media = mediaPlaylist(url, quality, widthPx)
            val segments = lines(media).filter { !it.startsWith("#") }.map { resolve(media, it) }
            if (segments.isEmpty()) throw IllegalStateException("empty playlist $url")
            out.delete()
            out.outputStream().use { stream ->
                segments.forEachIndexed { i, segment ->
                    URL(segment).openStream().use { it.copyTo(stream) }
                    listener.onProgress((i + 1) * 100 / segments.size)
                }
            }
            SUCCESS
        } catch (e: IOException) {
            RETRY
        } catch (e: RuntimeException) {
            listener.onCancelDownload()
            listener.onProgress(100)
            CANCELLED
        }
    }

    fun needsRetry(result: Int) = result == RETRY

    private fun mediaPlaylist(master: String, quality: String?, widthPx: Int): String {
        val text = lines(master)
        if (text.none { it.startsWith("#EXT-X-STREAM-INF") }) return master
        // Each variant line is followed by its URI; the widest that fits the screen wins, "high"
        // takes the widest of all and "low" the narrowest.
        val variants = text.mapIndexedNotNull { i, line ->
            if (!line.startsWith("#EXT-X-STREAM-INF")) null
            else Regex("RESOLUTION=(\\d+)x").find(line)?.groupValues?.get(1)?.toInt() to text.getOrNull(i + 1)
        }.filter { it.second != null }.map { (it.first ?: 0) to it.second!! }.sortedBy { it.first }
        val chosen = when (quality) {
            "high" -> variants.last()
            "low" -> variants.first()
            else -> variants.lastOrNull { it.first <= widthPx } ?: variants.first()
        }
        return resolve(master, chosen.second)
    }

    private fun lines(playlist: String) = URL(playlist).readText().lines().map { it.trim() }.filter { it.isNotEmpty() }

    private fun resolve(base: String, ref: String) = URL(URL(base), ref).toString()

    companion object {
        const val SUCCESS = 0
        const val RETRY = 1
        const val CANCELLED = 2
    }
}
