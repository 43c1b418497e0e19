/*
 * Shows a meditation from the intent extra and makes sure its audio file is on disk before handing
 * over to the player. start either plays at once or downloads in a coroutine tied to this
 * activity's lifecycle, with the network and file work on the IO dispatcher. It then restores the
 * button and spinner on the main thread and plays or shows an error. show builds the intent that
 * opens this screen.
 */
package com.torlano.fizzup.controller.activity.meditation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.FizzupActivity
import com.torlano.fizzup.controller.activity.go.GoMeditationActivity
import com.torlano.fizzup.model.core.meditation.Meditation
import com.torlano.utils.DateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.net.URL

/**
 * A meditation's cover, title, length and text. "Start" downloads its audio file to
 * Meditation.getFilePath (once) and then opens the player, GoMeditationActivity.
 */
class MeditationDescriptionActivity : FizzupActivity() {

    private lateinit var meditation: Meditation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meditation_description)
        // The extra must be present and be a Meditation, or this cast throws while the screen is
        // being created.
        meditation = intent.getSerializableExtra(EXTRA_MEDITATION) as Meditation

        supportActionBar?.apply {
            title = meditation.title
            setDisplayHomeAsUpEnabled(true)
        }
        findViewById<TextView>(R.id.meditationTitle).text = meditation.title
        findViewById<TextView>(R.id.meditationDuration).text =
            getString(R.string.date_min, DateUtils.getRoundedMinutesFromSeconds(meditation.duration ?: 0))
        findViewById<TextView>(R.id.meditationDescription).text = meditation.description
        Glide.with(this).load(meditation.imageMobile).into(findViewById<ImageView>(R.id.meditationImage))
        findViewById<Button>(R.id.meditationStart).setOnClickListener { start() }
    }

    private fun start() {
        val file = File(meditation.getFilePath(this))
        // A file already at the final path skips the network entirely.
        if (file.exists()) return play()
        val button = findViewById<Button>(R.id.meditationStart)
        val progress = findViewById<ProgressBar>(R.id.meditationProgress)
        // Disabling the button stops a second tap from starting a parallel download of the same
        // file.
        button.isEnabled = false
        progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            val ok = withContext(Dispatchers.IO) {
                try {
                    file.parentFile?.mkdirs()
                    // The copy goes to a ".part" sibling file first, so an interrupted download
                    // never leaves a file at the final path that the exists check would treat as
                    // complete.
                    val part = File(file.path + ".part")
                    URL(meditation.fileName).openStream().use { input -> part.outputStream().use { input.copyTo(it) } }
                    // renameTo's result becomes ok; any exception during the download gives false
                    // instead.
                    part.renameTo(file)
                } catch (e: Exception) {
                    false
                }
            }
            button.isEnabled = true
            progress.visibility = View.GONE
            if (ok) play() else Toast.makeText(this@MeditationDescriptionActivity, R.string.FizzupErrorCouldNotConnectMessage, Toast.LENGTH_LONG).show()
        }
    }

    private fun play() {
        startActivity(Intent(this, GoMeditationActivity::class.java).putExtra(EXTRA_MEDITATION, meditation))
        // Finishing here means pressing back in the player does not return to this screen.
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val EXTRA_MEDITATION = "Meditation"

        @JvmStatic
        @JvmOverloads
        fun show(context: Context, meditation: Meditation, options: Bundle? = null) {
            val intent = Intent(context, MeditationDescriptionActivity::class.java).putExtra(EXTRA_MEDITATION, meditation)
            // The same bundle is merged into the extras and also passed as the start options.
            options?.let { intent.putExtras(it) }
            context.startActivity(intent, options)
        }
    }
}
