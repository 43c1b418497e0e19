/*
 * Backs a coaching-program page. fetchCoachingProgramDetail loads the program through the
 * repository and publishes it in LiveData, then may publish it again with planning weeks and days.
 * checkIfShouldDisplayCheckout handles the user's action: it shows checkout, hands a session to
 * sessionViewModel, or goes through startProgram. The start paths set closeActivity to true so the
 * page can close.
 */
package com.torlano.fizzup.programpage.viewmodel

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import com.torlano.fizzup.model.analytics.FizzupKissMetrics
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential
import com.torlano.fizzup.model.core.user.Member
import com.torlano.fizzup.model.database.FizzupDatabase
import com.torlano.fizzup.model.database.FizzupViewModel
import com.torlano.fizzup.model.database.MemberSessionSequentialSessionRepository
import com.torlano.fizzup.model.database.MemberSessionViewModel
import com.torlano.fizzup.model.notifications.FizzupNotifications
import com.torlano.fizzup.programpage.model.CoachingProgramData
import com.torlano.fizzup.programpage.model.CoachingProgramDataItem
import com.torlano.fizzup.utils.Workout.TrainingManager
import com.torlano.fizzup.utils.dashboard.ConversationManager
import com.torlano.fizzup.utils.realm.RealmUtils
import com.torlano.fizzup.utils.view.HUDUtils
import com.torlano.utils.errorManagement.Error
import com.torlano.utils.errorManagement.Logger
import com.torlano.utils.singleArgViewModelFactory
import org.jdeferred.Promise

class ProgramPageViewModel(private val programPageRepository: ProgramPageRepository) : FizzupViewModel() {

  companion object {
    val FACTORY = singleArgViewModelFactory(::ProgramPageViewModel)
  }

  /**
   * Built once per instance from the Room session DAO. Launching sessions and showing their popups
   * is handed to this view model.
   */
  val sessionViewModel: MemberSessionViewModel = run {
    val memberSessionRepository =
        MemberSessionSequentialSessionRepository(
            FizzupDatabase.getInstance().roomDatabase.getSessionDao())
    MemberSessionViewModel.FACTORY(memberSessionRepository).create(MemberSessionViewModel::class.java)
  }
  private val _closeActivity = MutableLiveData<Boolean?>()
  val closeActivity: LiveData<Boolean?> = _closeActivity
  private val _updateData = MutableLiveData<CoachingProgramData>()
  val updateData: LiveData<CoachingProgramData> = _updateData
  private val _displayError = MutableLiveData<Error>()
  val displayError: LiveData<Error> = _displayError
  private val _displayBeginButton = MutableLiveData<Boolean>()
  val displayBeginButton: LiveData<Boolean> = _displayBeginButton

  fun checkIfShouldDisplayCheckout(context: Context, program: CoachingProgramData?) {
    if (program == null) return
    // Checkout opens only when the member cannot start a trial and the program is not selectable.
    // Otherwise the three branches below are tested in order.
    if (!Member.canStartTrial() && !program.coachingProgram.isSelectable) {
      val checkoutBundle = Bundle()
      checkoutBundle.putInt(
          "CheckoutFizzupProActivity.PROGRAM_FIZZUP_ID", program.coachingProgram.fizzup_id)
      checkoutBundle.putSerializable(
          "CheckoutFizzupProActivity.PROGRAM_FIZZUP_NAME", program.coachingProgram.fizzup_name)
      checkoutBundle.putString(
          "CheckoutFizzupProActivity.EXTRA_BACKGROUND_IMAGE_URL",
          program.coachingProgram.pictureDailyWorkoutUrl)
      CheckoutFizzupProActivity.show(
          context,
          FizzupKissMetrics.FIZKMSource.FIZKMSourceProgramPresentation,
          checkoutBundle)
    } else {
      // isCurrent is checked before isCurrentOrSuspended. A current program therefore gets the
      // training manager's sequential session. A program that only passes the second test gets
      // null.
      if (program.coachingProgram.isCurrent) {
        val sessionData = MemberSessionViewModel.ProgramSessionData(program.coachingProgram, TrainingManager.sharedInstance().memberSessionSequential)
        sessionViewModel.launchSessionOrDisplayPopup(sessionData)
      } else if (program.coachingProgram.isCurrentOrSuspended) {
        val sessionData = MemberSessionViewModel.ProgramSessionData(program.coachingProgram, null)
        sessionViewModel.launchSessionOrDisplayPopup(sessionData)
      } else {
        startProgram(context, program)
      }
    }
  }

  /**
   * There are two routes: the trial route, and the selectable route for non-trial members. If the
   * member cannot start a trial and the program is not selectable, nothing happens: no HUD, no
   * notification, and the page stays open.
   */
  private fun startProgram(context: Context, program: CoachingProgramData?) {
    if (program == null) return
    if (Member.canStartTrial()) {
      // For trial program, change context and send the notification.
      ConversationManager.sharedInstance().setGraphContextObject(program.coachingProgram.identifier, "CoachingProgram.identifier")
      // The program is written to Realm before the notification below is sent.
      RealmUtils.executeTransaction {
        it.insert(program.coachingProgram)
      }
      FizzupNotifications.sendNotification(context, "MemberProgramsUpdated")
      _closeActivity.value = true
    } else {
      if (program.coachingProgram.isSelectable) {
        HUDUtils.showHUD(context, context.getString(R.string.HUDMessageLoading), 1)
        // always runs whether the start succeeds or fails, so closeActivity becomes true in both
        // cases. On failure, fail also logs the error, dismisses the HUD and shows the error
        // popup.
        TrainingManager.sharedInstance().startCoachingProgram(program.coachingProgram, false)
            .always { state: Promise.State, memberSessionSequential1: MemberSessionSequential?, error: Error? ->
              // Notification to refresh the program list in tab behind and close the VC
              FizzupNotifications.sendNotification(context, "MemberProgramsUpdated")
              _closeActivity.value = true
            }.fail { error: Error? ->
              Logger.INSTANCE.reportError(error, "Program start failed")
              HUDUtils.dismissHUD()
              HUDUtils.displaySimplePopup(
                  FizzupApplication.getInstance(),
                  context.getString(R.string.coachingprogram_error_cannot_start))
            }
      }
    }
  }

  fun fetchCoachingProgramDetail(context: Activity, coachingProgramId: Int) {
    // Results are published with postValue, which can be called from a background thread.
    launchApiCallWithToken { token ->
      val r = programPageRepository.fetchCoachingProgramDetail(context, coachingProgramId, token)
      if (r.error == null && r.data != null) {
        _updateData.postValue(r.data)
        // A member program id greater than zero shows the begin button. For example, 42 gives true
        // and 0 gives false.
        if (r.data.coachingProgram.member_coaching_program_id > 0) {
          _displayBeginButton.postValue(true)
        } else {
          _displayBeginButton.postValue(false)
        }
      } else {
        // This branch also runs when data is present but an error is set. In that case the
        // planning step below still runs, because it depends only on data.
        _displayError.postValue(r.error)
      }
      r.data?.coachingProgram?.let { coachingProgram ->
        if (coachingProgram.member_coaching_program_id != null) {
          // The id is widened to Long for the planning call. An id of 0 means the member has no
          // program, so no planning is fetched.
          val programId = coachingProgram.member_coaching_program_id.toLong()
          if (programId != 0L) {
            val items = programPageRepository.fetchPlanning(programId, token)
            r.data?.let { coachingProgramData ->
              // Replace the weeks and days with the planning, at the place of the first one
              var indexToInsertTo: Int = coachingProgramData.items.indexOfFirst {
                it is CoachingProgramDataItem.Week || it is CoachingProgramDataItem.Day
              }
              coachingProgramData.items.removeAll { it is CoachingProgramDataItem.Week || it is CoachingProgramDataItem.Day }
              if (indexToInsertTo >= 0) coachingProgramData.items.addAll(indexToInsertTo, items)
              // This second post follows the one above. postValue may merge the two, so observers
              // might see only this list.
              _updateData.postValue(coachingProgramData)
            }
          }
        }
      }
    }
  }
}
