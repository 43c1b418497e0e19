/*
 * Click handler that builds a sequential member session for block 1001 with an inline streaming
 * payload, stores it through the shared FizzupDatabase, then launches video playback for it.
 */
package com.torlano.fizzup.controller.adapter

import android.app.Activity
import android.view.View
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential
import com.torlano.fizzup.model.database.FizzupDatabase
import com.torlano.fizzup.utils.Workout.WorkoutUtils
import org.json.JSONObject

class AdminYogaFitnessVideoClickListener(private val activity: Activity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val mockSession = MemberSessionSequential()
        mockSession.blockId = 1001
        // The payload holds a name, identifier, duration, a video object with url, cover, start
        // and end, and a sections list; the intro and recovery sections are optional and carry a
        // skip label, while the circuit section is required.
        mockSession.streamingPayload = JSONObject("{\"name\":\"Yoga-Fitness\",\"identifier\":1234,\"duration\":1927,\"video\":{\"url\":\"https://videos.example/output/bd-hls8/video.m3u8\",\"cover\":\"https://i.vimeocdn.com/video/997986280.jpg?mw=2000&mh=474&q=70\",\"start\":35000,\"end\":1692000},\"sections\":[{\"skip_label\":\"Ignorer l'introduction\",\"is_optional\":true,\"start\":2000,\"end\":35000,\"type\":\"intro\",\"energy\":0},{\"is_optional\":false,\"start\":35000,\"end\":1692000,\"type\":\"circuit\",\"energy\":30},{\"skip_label\":\"Ignorer la récupération\",\"is_optional\":true,\"start\":1692000,\"end\":2048000,\"type\":\"recup\",\"energy\":0}]}")
        val db = FizzupDatabase.getInstance()
        // Inserted before the launch, so the session row exists when playback starts.
        mockSession.insertInDatabase(db.sqLiteDatabase)

        WorkoutUtils.launchVideoSession(activity, mockSession)
    }

}
