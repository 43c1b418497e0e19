/*
 * Click handler that creates a sequential member session for block 1000 from an inline streaming
 * payload, writes it to the FizzupDatabase SQLite store and launches it as a video session.
 */
package com.torlano.fizzup.controller.adapter

import android.app.Activity
import android.view.View
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential
import com.torlano.fizzup.model.database.FizzupDatabase
import com.torlano.fizzup.utils.Workout.WorkoutUtils
import org.json.JSONObject

class AdminYogaGainageVideoClickListener(private val activity: Activity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val mockSession = MemberSessionSequential()
        mockSession.blockId = 1000
        // Five sections: the optional intro, warmup and stretching sections carry skip labels, the
        // two required circuit sections do not, and the energy values rise from 0 to 50 across
        // them.
        mockSession.streamingPayload = JSONObject("{\"name\":\"Gainage\",\"identifier\":1234,\"duration\":1972,\"video\":{\"url\":\"https://videos.example/output/bd-hls6/yoga_fitness.m3u8\",\"cover\":\"https://i.vimeocdn.com/video/980747336.jpg?mw=2000&mh=474&q=70\",\"start\":25000,\"end\":1997000},\"sections\":[{\"skip_label\":\"Ignorer l'introduction\",\"is_optional\":true,\"start\":5000,\"end\":25000,\"type\":\"intro\",\"energy\":0},{\"skip_label\":\"Ignorer l'échauffement\",\"is_optional\":true,\"start\":25000,\"end\":560000,\"type\":\"warmup\",\"energy\":20},{\"is_optional\":false,\"start\":25000,\"end\":1625000,\"type\":\"circuit\",\"energy\":30},{\"is_optional\":false,\"start\":1625000,\"end\":1841000,\"type\":\"circuit\",\"energy\":40},{\"skip_label\":\"Passer les étirements\",\"is_optional\":true,\"start\":1841000,\"end\":1997000,\"type\":\"stretching\",\"energy\":50}]}")
        val db = FizzupDatabase.getInstance()
        // Done before launchVideoSession so the stored row exists when the video session starts.
        mockSession.insertInDatabase(db.sqLiteDatabase)

        WorkoutUtils.launchVideoSession(activity, mockSession)
    }

}
