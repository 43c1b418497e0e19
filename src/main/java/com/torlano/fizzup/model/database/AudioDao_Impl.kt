package com.torlano.fizzup.model.database

import android.content.ContentValues
import androidx.room.RoomDatabase
import com.torlano.core.db.dao.AudioDao
import com.torlano.core.db.models.MeditationTrack

/**
 * AudioDao on the table MeditationTrack, written by hand like the other DAOs. The table is created
 * on first use, so that databases made before it existed get it too.
 */
class AudioDao_Impl(db: RoomDatabase) : DaoSupport(db), AudioDao {

    private fun ensureTable() = sqlite.execSQL(
        "CREATE TABLE IF NOT EXISTS `MeditationTrack` (`id` TEXT NOT NULL, `availability` INTEGER NOT NULL, PRIMARY KEY(`id`))"
    )

    override fun findById(id: String): MeditationTrack? {
        ensureTable()
        return rows("SELECT `id`, `availability` FROM `MeditationTrack` WHERE `id` = ?", arrayOf(id)) {
            MeditationTrack(it.getString(0), it.getInt(1))
        }.firstOrNull()
    }

    override fun update(track: MeditationTrack) {
        ensureTable()
        update(MeditationTrack.TableName, ContentValues().apply { put("availability", track.availability) }, "`id` = ?", track.id)
    }
}
