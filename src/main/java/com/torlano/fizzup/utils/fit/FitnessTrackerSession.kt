/*
 * Turns a finished FitnessSession into a Google Fit session insert request. The activity type is
 * chosen from method and the lowest bit of extras, and the calories become one data point covering
 * the whole start-to-stop interval. insertRequest combines the two, and FitnessTracker sends it
 * only after permission is granted. If the calorie data point is rejected, the request is built
 * without calories and the problem is logged.
 */
package com.torlano.fizzup.utils.fit

import android.util.Log

import com.torlano.fizzup.model.FitnessSession
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential
import com.torlano.utils.errorManagement.Error
import com.torlano.utils.errorManagement.Logger
import com.google.android.gms.fitness.FitnessActivities
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.fitness.data.Session
import com.google.android.gms.fitness.request.SessionInsertRequest

import java.util.concurrent.TimeUnit

open class FitnessTrackerSession(
    startTime: Long,
    stopTime: Long,
    method: String?,
    program: String,
    title: String?,
    sessionType: MemberSessionSequential.SessionType,
    calories: Double
) : FitnessSession(startTime, stopTime, method, program, title, sessionType, calories) {

    /**
     * For method "circuit", bit 0 of extras picks high-intensity interval training over circuit
     * training. For "simple", a set bit gives interval training. Every other case, including a
     * null method or "simple" with the bit clear, gives strength training. Example: extras 5 gives
     * 5 and 1 = 1. The masked value can only be 0 or 1, so the byte conversion leaves it
     * unchanged.
     */
    private val activity: String
        get() = if (method == "circuit") {
            if ((extras.toInt() and 0x1).toByte().toInt() == 1) {
                FitnessActivities.INTERVAL_TRAINING_HIGH_INTENSITY
            } else {
                FitnessActivities.CIRCUIT_TRAINING
            }
        } else if (method == "simple" && (extras.toInt() and 0x1).toByte().toInt() == 1) {
            FitnessActivities.INTERVAL_TRAINING
        } else {
            FitnessActivities.STRENGTH_TRAINING
        }

    /**
     * Built fresh on every read. The session identifier comes from id, and startTime and stopTime
     * are read as milliseconds.
     */
    val insertRequest: SessionInsertRequest
        get() {
            val session = Session.Builder()
                    .setName(buildName())
                    .setIdentifier(id)
                    .setActivity(activity)
                    .setStartTime(startTime, TimeUnit.MILLISECONDS)
                    .setEndTime(stopTime, TimeUnit.MILLISECONDS)
                    .build()

            val caloriesDataSet = buildCaloriesDataSet()

            val builder = SessionInsertRequest.Builder().setSession(session)
            // A null data set means the calories were rejected; the session is still inserted,
            // just without calories.
            caloriesDataSet?.let {
                builder.addDataSet(it)
            }

            return builder.build()
        }

    private fun buildCaloriesDataSet(): DataSet? {
        // The data source is tied to this app's package and the aggregate calories type, which
        // matches the access requested by FitnessTracker's fitnessOptions.
        val fitnessDataSource = DataSource.Builder()
                .setAppPackageName(FizzupApplication.getInstance().packageName)
                .setDataType(DataType.AGGREGATE_CALORIES_EXPENDED)
                .setStreamName("Total Calories Burned")
                .setType(DataSource.TYPE_RAW)
                .build()

        val fitnessDataPoint = DataPoint.builder(fitnessDataSource)
                .setTimeInterval(startTime, stopTime, TimeUnit.MILLISECONDS)
                .setField(Field.FIELD_CALORIES, this.calories.toFloat())
                .build()

        val dataSetBuilder = DataSet.builder(fitnessDataSource)
        // add throws IllegalArgumentException for a point it refuses. That case is logged at debug
        // severity and null is returned, so insertRequest leaves the calories out.
        try {
            dataSetBuilder.add(fitnessDataPoint)
        } catch (exception: IllegalArgumentException) {
            val error = Error(Error.Type.FizzupGenericInAppError, Error.Severity.Debug)
            error.extras.put("Calories", calories)
            Logger.INSTANCE.reportError(error, "Google Fit: Invalid calorie count")
            Log.w(FitnessSession.TAG, "Invalid calorie count: $calories")
            return null
        }

        return dataSetBuilder.build()
    }

}
