/*
 * Shows the closing message of a finished meditation, read from the "Meditation" extra, on a
 * screen without an action bar. The cover, title and three text blocks come straight from the
 * meditation's post-session fields.
 */
package com.torlano.fizzup.controller.activity.meditation

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.FizzupActivity
import com.torlano.fizzup.model.core.meditation.Meditation
import com.torlano.fizzup.utils.SystemUtils

/**
 * The message shown after a meditation that carries one (Meditation.isValidPostSession): its cover,
 * title and texts; the button closes the screen.
 */
class PostMeditationActivity : FizzupActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_meditation)
        supportActionBar?.hide()
        val meditation = intent.getSerializableExtra("Meditation") as Meditation

        // The tablet cover is used only when the device type string is exactly "Tablet"; any other
        // value gets the mobile cover.
        val cover = if (SystemUtils.getDeviceType() == "Tablet") meditation.postSessionCoverTab else meditation.postSessionCoverMobile
        Glide.with(this).load(cover).into(findViewById<ImageView>(R.id.postMeditationCover))
        findViewById<TextView>(R.id.postMeditationTitle).text = meditation.postSessionTitle
        findViewById<TextView>(R.id.postMeditationContent).text = meditation.postSessionContent
        findViewById<TextView>(R.id.postMeditationContentExtra).text = meditation.postSessionContentExtra
        findViewById<Button>(R.id.postMeditationButton).apply {
            // When the button text is null or empty, the layout's own label is kept.
            if (!meditation.postSessionButton.isNullOrEmpty()) text = meditation.postSessionButton
            setOnClickListener { finish() }
        }
    }
}
