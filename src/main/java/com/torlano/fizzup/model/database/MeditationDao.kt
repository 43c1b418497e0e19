package com.torlano.fizzup.model.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import com.torlano.fizzup.model.core.meditation.Meditation

/**
 * Dao class to interact with database
 **/


@Dao
interface MeditationDao {

    /**
     * Rows come back in table order, and observers are updated whenever the table
     * changes.
     */
    @Query("SELECT * FROM Meditation")
    fun getMeditationListLiveData(): LiveData<List<Meditation>>

    @Insert
    suspend fun insertMeditation(meditation: Meditation)

    /**
     * Not a suspend function, so it must be called off the main thread.
     */
    @Query("DELETE FROM Meditation")
    fun removeAllItems()
}
