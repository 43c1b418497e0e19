/*
 * Drives the app's settings screen: it inflates the preference hierarchy from XML, fills each
 * entry from the current app member and the stored app settings, and attaches listener objects
 * that receive this fragment. updatePreferences is the binding pass; it runs once during creation
 * and again whenever a local MemberRefreshed broadcast arrives, so it must stay safe to repeat.
 * Recorded edits go through addModifiedSettingToList, which stores a result intent on the host
 * activity and then runs updateValues, which fetches an API token and hands the rest to a token
 * callback. Restoring purchases spans checkPurchasesToRestore, a billing view model and the
 * hasRestoredPurchases receiver, and ends in handleRestorePurchaseResult. The Realm instance is
 * opened in onCreatePreferences and closed in onDestroy, and an optional sub-preference argument
 * opens one nested screen right after creation.
 */
package com.torlano.fizzup.controller.settings

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PorterDuff
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import androidx.preference.SeekBarPreference
import androidx.preference.SwitchPreferenceCompat

import com.torlano.fizzup.R
import com.torlano.fizzup.billing.BillingViewModel
import com.torlano.fizzup.controller.activity.FitnessTrackingSetting
import com.torlano.fizzup.controller.activity.FizzupActivity
import com.torlano.fizzup.controller.activity.GuideTour
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import com.torlano.fizzup.model.analytics.FizzupKissMetrics
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorManager
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.applicationState.FizzupConstants
import com.torlano.fizzup.model.core.trainingModels.TrainingHardware
import com.torlano.fizzup.model.core.user.FizzMember
import com.torlano.fizzup.model.core.user.Member
import com.torlano.fizzup.model.notifications.FizzupNotifications
import com.torlano.fizzup.model.programs.CoachingProgram
import com.torlano.fizzup.model.programs.MemberCoachingProgram
import com.torlano.fizzup.model.settings.AppSettings
import com.torlano.fizzup.model.settings.AudioPackSetting
import com.torlano.fizzup.utils.BlogUtils
import com.torlano.fizzup.utils.MusicManager
import com.torlano.fizzup.utils.ResourcesResolver
import com.torlano.fizzup.utils.SocialUtils
import com.torlano.fizzup.utils.SystemUtils
import com.torlano.fizzup.utils.Workout.TrainingManager
import com.torlano.fizzup.utils.dashboard.ConversationManager
import com.torlano.fizzup.utils.fit.FitnessTracker
import com.torlano.fizzup.utils.push.PushManagement
import com.torlano.fizzup.utils.view.HUDUtils
import com.torlano.utils.DateUtils
import com.torlano.utils.FizzupTypes
import com.torlano.utils.LogUtils
import com.torlano.utils.MetricUtils
import com.torlano.utils.errorManagement.Error
import com.torlano.utils.errorManagement.FirebaseUploadFileCallback
import com.torlano.utils.errorManagement.Logger

import io.realm.Realm

import java.io.File
import java.util.ArrayList

import org.jdeferred.FailCallback
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject

/**
 * Preference fragment whose instance is passed to many listener classes; the internal fields
 * player and modificationList and the internal helper methods are what those listeners can reach,
 * so keep their meaning stable when changing either side.
 */
class FizzupPreferencesFragment: PreferenceFragmentCompat() {
    /**
     * Key of the nested screen to open on creation, read from the arguments under the same extra
     * name that newInstance writes; null leaves the root screen shown.
     */
    private var subPreference: String? = null
    /**
     * Assigned in onCreatePreferences and closed in onDestroy; the equipment section of
     * updatePreferences reads the current member through it, so it must be open whenever that pass
     * runs.
     */
    internal lateinit var realm: Realm
    /**
     * Taken from the arguments in onCreate; when true, restore errors are not shown, and the
     * post-restore cleanup, success dialog and MemberRefreshed broadcast are skipped.
     */
    private var isUserPremium = false

    /**
     * Bell player shared with the completion listener built in playBells; each playBells call puts
     * a new player here.
     */
    internal var player: MediaPlayer? = null
    /**
     * Names of settings changed while this screen is open, without duplicates;
     * addModifiedSettingToList searches it for the MusicManager class name to set the refresh flag
     * in the result intent.
     */
    internal var modificationList = ArrayList<String>()

    /**
     * Re-runs the whole binding pass when a local MemberRefreshed broadcast arrives, so the screen
     * shows member data changed elsewhere; registered in onCreate and unregistered in onDestroy.
     */
    private val memberRefreshed = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            this@FizzupPreferencesFragment.updatePreferences()
        }
    }


    /**
     * Receives the outcome of a purchase restore attempt; it is registered only when the user
     * starts a restore, not during creation.
     */
    private val hasRestoredPurchases = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            var error: Error? = null
            // A null intent, missing extras or an extra of another type all leave error null,
            // which handleRestorePurchaseResult treats as a finished restore rather than a
            // failure.
            if (intent != null && intent.extras != null) {
                if (intent.getSerializableExtra("FizzupPreferencesActivity.EXTRA_FIZZUP_ERROR") is Error) {
                    error = intent.getSerializableExtra("FizzupPreferencesActivity.EXTRA_FIZZUP_ERROR") as Error
                }
            }
            this@FizzupPreferencesFragment.handleRestorePurchaseResult(error)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // PreferenceFragmentCompat's onCreate calls onCreatePreferences, so by the next lines the
        // hierarchy is inflated, realm is open and the first binding pass has run.
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            isUserPremium = args.getBoolean(ARG_IS_USER_PREMIUM)
            subPreference = args.getString("FizzupPreferencesActivity.EXTRA_SUB_PREFERENCE")
        }
        // Registered with the activity's local broadcast manager; onDestroy unregisters it from
        // the same manager.
        val manager = LocalBroadcastManager.getInstance(requireActivity())
        manager.registerReceiver(memberRefreshed, IntentFilter("MemberRefreshed"))
        // Maps the sub-preference argument to a preference key and clicks it, which for a nested
        // screen opens that screen directly. An unknown value matches no branch and leaves the
        // root screen. Example: "audio" clicks the entry keyed by sound_settings_key.
        subPreference?.let {
            when (it) {
                "account" -> {
                    simulateClickOnPreference(R.string.account_settings_key)
                }
                "member_hardware" -> {
                    simulateClickOnPreference(R.string.equipment_settings_key)
                }
                "audio" -> {
                    simulateClickOnPreference(R.string.sound_settings_key)
                }
                "program" -> {
                    simulateClickOnPreference(R.string.program_root_key)
                }
                "notifications" -> {
                    simulateClickOnPreference(R.string.push_setting_key)
                }
                "privacy" -> {
                    simulateClickOnPreference(R.string.privacy_policy_key)
                }
                "health" -> {
                    simulateClickOnPreference(R.string.google_fit_setting_key)
                }
                "about" -> {
                    simulateClickOnPreference(R.string.about_setting_key)
                }
            }
        }
    }

    /**
     * Simulates a click on a specific Preference.
     */
    private fun simulateClickOnPreference(preferenceRes: Int) {
        // Resolves the string resource to the key used in the XML; if no preference carries that
        // key, nothing happens.
        val preferenceKey = getString(preferenceRes)
        val preference: Preference? = findPreference(preferenceKey)
        preference?.performClick()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the Realm opened in onCreatePreferences; the MemberRefreshed receiver is removed
        // in the same step so no later broadcast starts a binding pass against the closed
        // instance.
        realm.close()
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(memberRefreshed)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Inflates the full hierarchy, or only the subtree under rootKey when one is given, and
        // opens realm before the binding pass because updatePreferences reads the current member
        // through it.
        setPreferencesFromResource(R.xml.preferences, rootKey)
        realm = Realm.getDefaultInstance()
        updatePreferences()
    }

    /**
     * Replaces the library's default dialog for the two custom preference types; any other dialog
     * preference falls through to super.
     */
    override fun onDisplayPreferenceDialog(preference: Preference) {
        // Try if the preference is one of our custom Preferences
        var dialogFragment: DialogFragment? = null
        if (preference is DatePreference) {
            // Create a new instance of DatePreferenceFragmentCompat with the key of the related
            // Preference
            dialogFragment = DatePreferenceFragmentCompat.newInstance(preference.getKey())
            // Setting this fragment as target lets the dialog fragment reach it through
            // getTargetFragment; request code 0 marks the date dialog and 1 the time dialog.
            // Nothing is shown while fragmentManager is null.
            dialogFragment.setTargetFragment(this, 0)
            fragmentManager?.let {
                dialogFragment.show(it, null)
            }
        } else if (preference is TimePreference) {
            dialogFragment = TimePickerPreferenceFragment.newInstance(preference.getKey())
            dialogFragment.setTargetFragment(this, 1)
            fragmentManager?.let {
                dialogFragment.show(it, "null")
            }
        } else {
            super.onDisplayPreferenceDialog(preference)
        }
    }

    /**
     * Binding pass for the whole hierarchy. Nothing is bound when there is no app member. Every
     * lookup is null-safe, so a key absent from the inflated XML is simply skipped. Because it
     * reruns on each MemberRefreshed broadcast, each block overwrites values and listeners rather
     * than adding to them.
     */
    private fun updatePreferences() {
        ApplicationState.sharedInstance().getAppMember()?.let { appMember ->

            findPreference<Preference>(getString(R.string.account_profile_key))?.let { pref ->
                context?.run {
                    // SRC_IN keeps the icon's shape and replaces its colours with the app blue;
                    // the sound screen icon further down is tinted with MULTIPLY instead.
                    pref.icon?.setColorFilter(ContextCompat.getColor(this, R.color.fizzup_blue_color), PorterDuff.Mode.SRC_IN)
                }
                pref.isVisible = appMember.isSocialEnabled
                pref.onPreferenceClickListener = AccountProfileClickListener(appMember, this)
            }

            // When the blog is unavailable, the whole knowledge category is removed from the root
            // screen together with its children.
            if (!BlogUtils.isBlogAvailable()) {
                findPreference<PreferenceScreen>(getString(R.string.settings_root_screen))?.let { screen ->
                    screen.removePreferenceRecursively(getString(R.string.settings_category_knowledge))
                }
            }

            findPreference<Preference>(getString(R.string.blog_settings_key))?.let { pref ->
                pref.onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
                    override fun onPreferenceClick(preference: Preference): Boolean {
                        // Records the tracking event first, then opens the blog through the app's
                        // deeplink handler instead of a browser intent.
                        FizzupKissMetrics.recordTriggerLise(FizzupKissMetrics.LiseTracking.Blog)
                        PushManagement.handleDeeplink(
                            activity,
                            PushManagement.getFizzUpDeeplink("blog"),
                            true,
                            false,
                            ""
                        )
                        return true
                    }
                }
            }

            findPreference<Preference>(getString(R.string.help_center_settings_key))?.let { pref ->
                pref.onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
                    override fun onPreferenceClick(preference: Preference): Boolean {
                        openHelpcenter()
                        return true
                    }
                }
            }

            // Title and listener depend on subscription state: a non-subscriber gets the upgrade
            // entry, a subscriber the manage entry. Both are reassigned on each pass, so a member
            // who subscribes sees the switch after the next refresh.
            findPreference<Preference>(getString(R.string.subscriptions_settings_key))?.let { pref ->
                ApplicationState.sharedInstance().getAppMember()?.let { appMember ->
                    if (!appMember.isFizzupSubscriber) {
                        pref.setTitle(R.string.settings_upgrade_pro)
                        pref.onPreferenceClickListener = SubscriptionsUpgradeClickListener(pref, this)
                    } else {
                        pref.setTitle(R.string.settings_subscriptions_manage)
                        pref.onPreferenceClickListener = SubscriptionsManageClickListener(appMember, pref, this)
                    }
                }
            }

            findPreference<Preference>(getString(R.string.about_help_center_key))?.let { pref ->
                pref.onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
                    override fun onPreferenceClick(preference: Preference): Boolean {
                        openHelpcenter()
                        return true
                    }
                }
            }

            findPreference<Preference>(getString(R.string.email_support_key))?.let { pref ->
                pref.onPreferenceClickListener = EmailSupportClickListener(appMember, this)
            }

            findPreference<Preference>(getString(R.string.tos_key))?.let { pref ->
                pref.onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
                    override fun onPreferenceClick(preference: Preference): Boolean {
                        // Chooses the terms document by the API language resource: three languages
                        // have their own address, and any other value, including null when no
                        // activity is attached, gets the last one.
                        val terms = when (activity?.getString(R.string.const_api_lang)) {
                            "fr" -> {
                                "http://app.example/conditions-generales.pdf"
                            }
                            "de" -> {
                                "http://files.example/files/legal/Terms_of_Service_DE_180120.pdf"
                            }
                            "pl" -> {
                                "https://files-us-west-1.example/files/legal/warunki_ogolne.pdf"
                            }
                            else -> {
                                "http://app.example/general_terms.pdf"
                            }
                        }
                        // Opens the chosen address in whatever app handles ACTION_VIEW for it,
                        // normally a browser.
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(terms)
                        startActivity(intent)
                        return true
                    }
                }
            }

            findPreference<Preference>(getString(R.string.privacy_policy_key))?.let { pref ->
                pref.onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
                    override fun onPreferenceClick(preference: Preference): Boolean {
                        SocialUtils.openPrivacyPolicies(activity)
                        return true
                    }
                }
            }

            findPreference<Preference>(getString(R.string.app_version_key))?.let { pref ->
                pref.summary = ApplicationState.sharedInstance().getAppVersion()
            }

            // The program section is bound only when the XML contains the program screen. The
            // current program may be null; then only the restart listener and the four difficulty
            // lists are bound.
            findPreference<PreferenceScreen>(getString(R.string.program_root_key))?.let {
                val coachingProgram: CoachingProgram? = MemberCoachingProgram.getCurrent()?.getProgram()

                // Bound even when coachingProgram is null; the listener receives the nullable
                // program together with the member.
                findPreference<Preference>(getString(R.string.button_restart_program_key))?.onPreferenceClickListener = RestartProgramClickListener(coachingProgram, appMember, this)

                coachingProgram?.let { program ->
                    findPreference<Preference>(getString(R.string.current_program_key))?.let { pref ->
                        program.name?.let {
                            pref.setSummary(it)
                        }
                    }
                }

                // Each difficulty list shows the member's stored level as its selected value, so
                // stored levels must match the entry values declared in the XML for an entry to
                // appear selected.
                findPreference<ListPreference>(getString(R.string.abs_difficulty_key))?.let { pref ->
                    pref.value = appMember.sixpackLevel
                    pref.onPreferenceChangeListener = AbsDifficultyChangeListener(appMember, this)
                }

                findPreference<ListPreference>(getString(R.string.cardio_difficulty_key))?.let { pref ->
                    pref.value = appMember.calburnerLevel
                    pref.onPreferenceChangeListener = CardioDifficultyChangeListener(appMember, this)
                }

                findPreference<ListPreference>(getString(R.string.stretching_difficulty_key))?.let { pref ->
                    pref.value = appMember.relaxLevel
                    pref.onPreferenceChangeListener = StretchingDifficultyChangeListener(appMember, this)
                }

                findPreference<ListPreference>(getString(R.string.mix_difficulty_key))?.let { pref ->
                    pref.value = appMember.fitMixLevel
                    pref.onPreferenceChangeListener = MixDifficultyChangeListener(appMember, this)
                }

                // Read-only admin rows describing the current program. Example: a program with
                // isFree true shows "Free", any other shows "Premium".
                coachingProgram?.let { program ->
                    findPreference<Preference>(getString(R.string.admin_program_fizzup_id_key))?.let { pref ->
                        pref.summary = program.fizzup_id.toString()
                    }

                    findPreference<Preference>(getString(R.string.admin_program_free_status_key))?.let { pref ->
                        pref.summary = if (program.isFree) "Free" else "Premium"
                    }

                    findPreference<Preference>(getString(R.string.admin_program_version_key))?.let { pref ->
                        pref.summary = program.version
                    }

                    findPreference<Preference>(getString(R.string.admin_program_type_key))?.let { pref ->
                        pref.summary = program.type
                    }
                }
            }

            findPreference<ListPreference>(getString(R.string.countdown_list_key))?.let { pref ->
                pref.value = appMember.countdown.toString()
                pref.onPreferenceChangeListener = CountdownChangeListener(appMember, this)
            }

            // Equipment section: one switch per known training hardware, keyed as equipment_key +
            // "_" + slug.
            findPreference<PreferenceScreen>(getString(R.string.equipment_settings_key))?.let {
                val trainingHardwareList = TrainingHardware.getAll()
                val member = FizzMember.getCurrent(realm)
                // member or its hardware list may be null; then no hardware matches and every
                // switch ends up unchecked.
                val hardwareList = member?.hardwares

                trainingHardwareList.forEach { iTrainingHardware ->
                    val pref = it.findPreference<SwitchPreferenceCompat>(getString(R.string.equipment_key) + "_" + iTrainingHardware.slug) ?: SwitchPreferenceCompat(it.context).apply {
                        key = getString(R.string.equipment_key) + "_" + iTrainingHardware.slug
                        title = iTrainingHardware.label
                        onPreferenceChangeListener = EquipmentChangeListener(iTrainingHardware, member, this@FizzupPreferencesFragment)
                        it.addPreference(this)
                    }

                    // Matched by slug alone: a switch is on when the member owns hardware with the
                    // same slug.
                    val memberHardware = hardwareList?.firstOrNull {
                        it.slug == iTrainingHardware.slug
                    }

                    pref.isChecked = memberHardware != null
                }
            }

            findPreference<PreferenceScreen>(getString(R.string.sound_settings_key))?.let { screen ->
                context?.let { ctx ->
                    screen.icon?.setColorFilter(ContextCompat.getColor(ctx, R.color.fizzup_blue_color), PorterDuff.Mode.MULTIPLY)
                }
            }

            // Each music style switch mirrors the stored style flag; its listener gets the switch
            // itself so handleMusicPreferenceChange can still act on it after the asynchronous
            // download-size check.
            findPreference<SwitchPreferenceCompat>(getString(R.string.music_rock_settings_key))?.let { pref ->
                pref.isChecked = AppSettings.isMusicStyleEnabled(MusicManager.Playlist.ROCK)
                pref.onPreferenceChangeListener = MusicRockChangeListener(pref, this)
            }

            findPreference<SwitchPreferenceCompat>(getString(R.string.music_electro_settings_key))?.let { pref ->
                pref.isChecked = AppSettings.isMusicStyleEnabled(MusicManager.Playlist.ELECTRO)
                pref.onPreferenceChangeListener = MusicElectroChangeListener(pref, this)
            }

            findPreference<SwitchPreferenceCompat>(getString(R.string.music_hiphop_settings_key))?.let { pref ->
                pref.isChecked = AppSettings.isMusicStyleEnabled(MusicManager.Playlist.HIP_HOP)
                pref.onPreferenceChangeListener = MusicHipHopChangeListener(pref, this)
            }

            findPreference<SwitchPreferenceCompat>(getString(R.string.music_pop_settings_key))?.let { pref ->
                pref.isChecked = AppSettings.isMusicStyleEnabled(MusicManager.Playlist.POP)
                pref.onPreferenceChangeListener = MusicPopChangeListener(pref, this)
            }

            // The voice switches use shared listener objects that need neither fragment nor
            // member.
            findPreference<SwitchPreferenceCompat>(getString(R.string.voice_instructions_settings_key))?.let { pref ->
                pref.isChecked = AppSettings.hasVoiceInstructions()
                pref.onPreferenceChangeListener = StoreVoiceInstructionsChangeListener
            }

            findPreference<SwitchPreferenceCompat>(getString(R.string.voice_motivation_settings_key))?.let { pref ->
                pref.isChecked = AppSettings.hasVoiceMotivation()
                pref.onPreferenceChangeListener = StoreVoiceMotivationChangeListener
            }

            findPreference<SwitchPreferenceCompat>(getString(R.string.voice_advice_settings_key))?.let { pref ->
                pref.isChecked = AppSettings.hasVoiceAdvice()
                pref.onPreferenceChangeListener = StoreVoiceAdviceChangeListener
            }

            // The forced speech synthesis switch stays only for French users with forced TTS
            // coaching enabled; otherwise it is removed from the audio coach category, so later
            // passes no longer find it.
            findPreference<SwitchPreferenceCompat>(getString(R.string.force_speech_synthesis_settings_key))?.let { pref ->
                if (SystemUtils.isFrench() && AppSettings.hasEnableForcedTtsCoach()) {
                    pref.isChecked = AppSettings.hasSpeechSynthesis()
                    pref.onPreferenceChangeListener = StoreSpeechSynthesisChangeListener
                }
                else {
                    val category = findPreference<PreferenceCategory>(getString(R.string.settings_audio_coach_title_key))
                    category?.removePreference(pref)
                }
            }

            findPreference<ListPreference>(getString(R.string.bells_settings_key))?.let { pref ->
                val bells = AudioPackSetting.audioPackList
                // Entries show each audio pack's label, while entry values are the positions as
                // text. Example: three packs give values "0", "1", "2", and a stored bell index of
                // 2 selects the third label. The listener therefore receives an index string plus
                // the same list to index into.
                pref.entries = bells.map { it.label }.toTypedArray()
                pref.entryValues = bells.indices.map { it.toString() }.toTypedArray()

                // The stored index must lie between 0 and the pack count minus one, because
                // setValueIndex reads entryValues at that position.
                pref.setValueIndex(AppSettings.getBellSettingIndex())
                pref.onPreferenceChangeListener = BellsChangeListener(bells, this)
            }

            findPreference<SwitchPreferenceCompat>(getString(R.string.volume_settings_key))?.let { pref ->
                pref.isChecked = AppSettings.hasAdaptativeVolume()
                pref.onPreferenceChangeListener = StoreAdaptativeVolumeChangeListener
            }

            // Account fields are hidden for guests rather than removed, so a member who stops
            // being a guest sees them after the next refresh. The login shows the email both as
            // summary and as default value.
            findPreference<EditTextPreference>(this.getString(R.string.login_setting_key))?.let { pref ->
                pref.summary = appMember.email
                pref.setDefaultValue(appMember.email)

                pref.isVisible = !appMember.isGuest
                pref.setOnBindEditTextListener(LoginBindEditTextListener(appMember, this))
                pref.onPreferenceChangeListener = LoginChangeListener(appMember, this)
            }

            findPreference<EditTextPreference>(this.getString(R.string.password_setting_key))?.let { pref ->
                pref.isVisible = !appMember.isGuest
                // The password field gets only a masking bind listener and no summary here.
                pref.setOnBindEditTextListener(MaskPasswordBindEditTextListener)
                pref.onPreferenceChangeListener = PasswordChangeListener(appMember, this)
            }

            findPreference<EditTextPreference>(this.getString(R.string.username_setting_key))?.let { pref ->
                pref.summary = appMember.name
                pref.isVisible = !appMember.isGuest
                pref.setOnBindEditTextListener(UsernameBindEditTextListener(appMember, this))
                pref.onPreferenceChangeListener = UsernameChangeListener(appMember, this)
            }

            findPreference<ListPreference>(getString(R.string.sex_setting_key))?.let { pref ->
                pref.value = FizzupTypes.sexToInt(appMember.fizzupSex).toString()
                pref.onPreferenceChangeListener = SexChangeListener(appMember, this)
            }

            findPreference<DatePreference>(getString(R.string.birthday_setting_key))?.let { pref ->
                appMember.dateOfBirthAsDate?.let { date ->
                    pref.dateValue = DateUtils.dateFormatterForJSONSerializationWithoutHours().format(date)
                    pref.summary = DateUtils.getFormatedBirthday(date)
                }
                pref.onPreferenceChangeListener = BirthdayChangeListener(appMember, this)
            }

            findPreference<SeekBarPreference>(getString(R.string.weight_setting_key))?.let { pref ->
                pref.value = appMember.weight?.toInt()
                        ?: 0
                pref.summary = MetricUtils.getWeightInLocalUnit(pref.context, appMember.weight?.toInt()
                        ?: 0)
                pref.onPreferenceChangeListener = WeightChangeListener(pref, appMember, this)
            }

            findPreference<SeekBarPreference>(getString(R.string.size_setting_key))?.let { pref ->
                pref.value = appMember.size
                        ?: 0
                pref.summary = MetricUtils.getSizeInLocalUnit(pref.context, appMember.size
                        ?: 0)
                pref.onPreferenceChangeListener = SizeChangeListener(pref, appMember, this)
            }

            findPreference<Preference>(getString(R.string.uuid_setting_key))?.let { pref ->
                pref.summary = appMember.uuid
                pref.onPreferenceClickListener = UuidCopyClickListener(appMember, this)
            }

            findPreference<EditTextPreference>(getString(R.string.gift_code_key))?.let { pref ->
                pref.setOnBindEditTextListener(ClearGiftCodeBindEditTextListener)
                pref.onPreferenceChangeListener = GiftCodeChangeListener(appMember, this)
            }

            findPreference<Preference>(getString(R.string.restore_purchases_key))?.let { pref ->
                pref.onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
                    override fun onPreferenceClick(preference: Preference): Boolean {
                        this@FizzupPreferencesFragment.checkPurchasesToRestore()
                        return true
                    }
                }
            }

            // Reminder switches mirror the member's two push flags and four email flags; each
            // listener receives the member to update.
            findPreference<SwitchPreferenceCompat>(getString(R.string.push_reminder_workout_key))?.let { pref ->
                pref.isChecked = appMember.isReminderPushWorkout
                pref.onPreferenceChangeListener = PushReminderWorkoutChangeListener(appMember, this)
            }

            findPreference<SwitchPreferenceCompat>(getString(R.string.push_reminder_blog_key))?.let { pref ->
                pref.isChecked = appMember.isReminderPushBlog
                pref.onPreferenceChangeListener = PushReminderBlogChangeListener(appMember, this)
            }

            findPreference<SwitchPreferenceCompat>(getString(R.string.email_reminder_workout_key))?.let { pref ->
                pref.isChecked = appMember.isReminderEmailWorkout
                pref.onPreferenceChangeListener = EmailReminderWorkoutChangeListener(appMember, this)
            }

            findPreference<SwitchPreferenceCompat>(getString(R.string.email_reminder_newsletter_key))?.let { pref ->
                pref.isChecked = appMember.isReminderEmailBlog
                pref.onPreferenceChangeListener = EmailReminderNewsletterChangeListener(appMember, this)
            }

            findPreference<SwitchPreferenceCompat>(getString(R.string.email_reminder_friends_key))?.let { pref ->
                pref.isChecked = appMember.isReminderEmailSocial
                pref.onPreferenceChangeListener = EmailReminderFriendsChangeListener(appMember, this)
            }

            findPreference<SwitchPreferenceCompat>(getString(R.string.email_reminder_promotions_key))?.let { pref ->
                pref.isChecked = appMember.isReminderEmailOffers
                pref.onPreferenceChangeListener = EmailReminderPromotionsChangeListener(appMember, this)
            }

            findPreference<TimePreference>(getString(R.string.workout_reminder_time))?.let { pref ->
                if (isTimePickerUnsupported()) {
                    findPreference<PreferenceCategory>(getString(R.string.reminder_category_key))?.removePreference(pref)
                }
                else {
                    // The summary is set only when the member has a reminder time; otherwise the
                    // XML summary stays.
                    appMember.workoutReminderAsLocalTime?.let { localTime ->
                        pref.summary = DateUtils.getTimeWithAppropriateFormat(context, localTime)
                    }

                    pref.onPreferenceChangeListener = WorkoutReminderTimeChangeListener(pref, appMember, this)
                }
            }

            // The title reflects whether fitness tracking is on; a click opens the separate
            // tracking settings screen rather than toggling tracking here.
            findPreference<Preference>(getString(R.string.google_fit_setting_key))?.let { pref ->
                if (AppSettings.isFitnessTrackingEnabled()) {
                    pref.title = FitnessTracker.fitnessDisconnectionButtonLabel
                } else {
                    pref.title = FitnessTracker.fitnessConnectionButtonLabel
                }

                pref.onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
                    override fun onPreferenceClick(preference: Preference): Boolean {
                        com.torlano.utils.SystemUtils.startActivity(this@FizzupPreferencesFragment.activity, FitnessTrackingSetting::class.java, null)
                        return true
                    }
                }
            }

            findPreference<Preference>(this.getString(R.string.disconnect_setting_key))?.let { pref ->
                pref.title = if (appMember.isGuest) getString(R.string.common_delete_account) else getString(R.string.common_logout)
                pref.setVisible(!appMember.isGuest)
                pref.setOnPreferenceClickListener(DisconnectClickListener(appMember, this))
            }

            findPreference<Preference>(this.getString(R.string.delete_account_setting_key))?.let { pref ->
                pref.onPreferenceClickListener = DeleteAccountSettingClickListener(appMember, this)
            }

            findPreference<Preference>(this.getString(R.string.reset_cache_setting_key))?.let { pref ->
                pref.setOnPreferenceClickListener(object : Preference.OnPreferenceClickListener {
                    override fun onPreferenceClick(preference: Preference): Boolean {
                        this@FizzupPreferencesFragment.displayDataResetPopup()
                        return true
                    }
                })
            }

            findPreference<Preference>(getString(R.string.admin_premium_key))?.let { pref ->
                pref.summary = if (appMember.isFizzupSubscriber) DateUtils.formatDateForJSONSerialization(appMember.getIsFizzupUntilAsDate(), false) else "Nope"
            }

            findPreference<SwitchPreferenceCompat>(getString(R.string.admin_constraints_key))?.let { pref ->
                pref.isChecked = AppSettings.areConstraintsEnabled(appMember)
                pref.onPreferenceChangeListener = StoreConstraintsEnabledChangeListener(appMember)
            }

            findPreference<SwitchPreferenceCompat>(getString(R.string.admin_http_key))?.let { pref ->
                pref.isChecked = FizzupConstants.AppConfiguration == FizzupConstants.Config.EC2_PREPROD || AppSettings.isHTTPSDisabled()
                pref.onPreferenceChangeListener = StoreHTTPSDisabledChangeListener(appMember)
            }

            findPreference<SwitchPreferenceCompat>(getString(R.string.admin_restore_key))?.let { pref ->
                pref.isChecked = AppSettings.isRestorePurchaseEnabled()
                pref.onPreferenceChangeListener = StoreRestorePurchaseEnabledChangeListener
            }

            findPreference<Preference>(getString(R.string.admin_fake_crash))?.let { pref ->
                pref.onPreferenceClickListener = FakeCrashClickListener
            }

            findPreference<Preference>(getString(R.string.send_logs_key))?.let { pref ->
                pref.onPreferenceClickListener = SendLogsClickListener(appMember, this)
            }

            // Both admin categories are shown only to members allowed to disable constraints; for
            // everyone else they stay in the hierarchy but hidden.
            findPreference<PreferenceCategory>(getString(R.string.admin_program_program_category_key))?.let { pref ->
                pref.isVisible = appMember.hasAccessToDisableConstraints()
            }

            findPreference<PreferenceCategory>(getString(R.string.admin_category_key))?.let { pref ->
                pref.isVisible = appMember.hasAccessToDisableConstraints()
            }

            findPreference<Preference>(getString(R.string.upgrade_pro_key))?.let { pref ->
                pref.isVisible = !Member.isLoggedInMemberPro()
                pref.onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
                    override fun onPreferenceClick(preference: Preference): Boolean {
                        CheckoutFizzupProActivity.show(this@FizzupPreferencesFragment.activity, FizzupKissMetrics.FIZKMSource.FIZKMSourceSettings, null)
                        return true
                    }
                }
            }

            findPreference<Preference>(getString(R.string.create_account_key))?.let { pref ->
                pref.isVisible = appMember.isGuest
                pref.onPreferenceClickListener = CreateAccountClickListener(appMember, this)
            }

            findPreference<FizzupAvatarPreference>(getString(R.string.avatar_key))?.let { pref ->
                pref.member = appMember
                pref.activity = activity
            }

            findPreference<FizzupFriendsPreference>(getString(R.string.friends_key))?.let { pref ->
                pref.isVisible = appMember.isSocialEnabled
                pref.onPreferenceClickListener = FriendsClickListener(appMember, this)
            }

            // Guests cannot toggle community directly: they get a click listener and the change
            // listener is cleared, while other members get the reverse. Clearing the unused
            // listener matters because this pass reruns and guest status can change between runs.
            findPreference<SwitchPreferenceCompat>(getString(R.string.community_key))?.let { pref ->
                pref.isChecked = appMember.isSocialEnabled

                if (appMember.isGuest) {
                    pref.onPreferenceClickListener = CommunityClickListener(pref, appMember, this)
                    pref.onPreferenceChangeListener = null
                }
                else {
                    pref.onPreferenceChangeListener = CommunityChangeListener(appMember, this)
                    pref.onPreferenceClickListener = null
                }
            }
        }
    }

    /**
     * Applies one music style switch. Turning a style off, or on when its playlist is already
     * available, updates MusicManager at once and records the change. Turning on a missing
     * playlist only starts a download-size request behind a HUD, leaving the outcome to the done,
     * fail and always callbacks, which receive the switch. With no context attached, that request
     * is not made.
     */
    internal fun handleMusicPreferenceChange(newValue: Boolean, playlist: MusicManager.Playlist, pref: SwitchPreferenceCompat) {
        if(newValue) {
            if(!MusicManager.isPlaylistAvailable(playlist)) {
                context?.let {
                    HUDUtils.showHUD(it, getString(R.string.HUDMessagePleaseWait), 1000)
                    val promise = MusicManager.requestPlaylistDownloadSize(playlist)
                    promise.done(PlaylistDownloadSizeDoneCallback(it, this, playlist, pref))
                        .fail(PlaylistDownloadSizeFailCallback(it, this, playlist, pref))
                        .always(PlaylistDownloadSizeAlwaysCallback)
                }
            }
            else {
                MusicManager.enableMusicStyle(playlist)
                // Recording the MusicManager class name makes the result intent ask the caller for
                // a refresh.
                this@FizzupPreferencesFragment.addModifiedSettingToList(MusicManager::class.java.name)
            }
        }
        else{
            MusicManager.disableMusicStyle(playlist)
            this@FizzupPreferencesFragment.addModifiedSettingToList(MusicManager::class.java.name)
        }
    }

    internal fun playBells(start: Int, end: Int) {
        // Passes -1 as musicVolume, the value this overload uses when no music volume is given.
        playBells(start, end, -1)
    }

    /**
     * Plays the start sound now and hands end and musicVolume to the completion listener, which
     * runs once the start sound finishes; start is a raw resource id for MediaPlayer.create.
     */
    internal fun playBells(start: Int, end: Int, musicVolume: Int) {
        val player = this.player
        // A bell still playing is stopped and released first, so the new bell does not overlap it
        // and the old player's resources are freed.
        if (player != null && player.isPlaying) {
            this.player?.stop()
            this.player?.release()
            this.player = null
        }
        context?.let {
            // MediaPlayer.create returns null when the resource cannot be prepared; the safe calls
            // below then do nothing.
            this.player = MediaPlayer.create(it, start)
        }
        this.player?.start()

        this.player?.setOnCompletionListener(PlayEndBellCompletionListener(this, end, musicVolume))

    }

    /**
    Returns True when the manufacturer is SAMSUNG and the SDK version is between 21 and 23 (LOLLIPOP to MARSHMALLOW).
    */
    private fun isTimePickerUnsupported(): Boolean {
        return Build.MANUFACTURER.equals("samsung", ignoreCase = true) &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M
    }

    /**
     * Guests see the delete-account wording and members the logout wording, but both confirm the
     * same logout call, which receives an intent for GuideTour.
     */
    internal fun displayLogoutPopup(appMember: Member) {
        val logoutTitle = if (appMember.isGuest) getString(R.string.settings_alert_delete_account_title) else getString(R.string.common_logout)
        val logoutMessage = if (appMember.isGuest) getString(R.string.settings_alert_delete_account_message) else getString(R.string.settings_logout_alert)
        val alert = AlertDialog.Builder(requireActivity())
            .setTitle(logoutTitle)
            .setMessage(logoutMessage)
            .setPositiveButton(getString(R.string.common_quit), object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    ApplicationState.sharedInstance().logout(this@FizzupPreferencesFragment.activity, true, Intent(this@FizzupPreferencesFragment.activity, GuideTour::class.java))
                }
            })
            .setNegativeButton(android.R.string.no, LogoutCancelClickListener)
        ResourcesResolver.sharedInstance().colorizeAndDisplayDialog(alert).show()
    }

    /**
     * Deletes everything inside dir depth-first but keeps dir itself. Children go before their
     * parent because File.delete fails on a non-empty directory. dir.list() returns null when dir
     * is not a directory or cannot be read, and then nothing is deleted. Failures are only logged
     * and do not stop the loop.
     */
    internal fun deleteDirectoryContent(dir: File) {
        val listDir = dir.list()
        if(listDir != null) {
            for (s in listDir) {
                val file = File(dir, s)
                if (file.exists()) {
                    if (file.isDirectory) {
                        deleteDirectoryContent(file)
                    }
                    if (file.delete()) {
                        LogUtils.logDebug("DataCleaning", "File ${file.path} successfully deleted")
                    } else {
                        LogUtils.logDebug("DataCleaning", "${file.path} deletion failed")
                    }
                }
            }
        }
    }

    /**
     * Shown only while attached to an activity; the confirm listener receives that activity and
     * this fragment.
     */
    private fun displayDataResetPopup() {
        val lifecycleActivity = activity
        if (lifecycleActivity != null) {
            val alert = AlertDialog.Builder(lifecycleActivity)
                .setTitle(context?.getString(R.string.settings_delete_data_title))
                .setMessage(context?.getString(R.string.settings_delete_data_body))
                .setPositiveButton(getString(R.string.common_yes), DataResetConfirmClickListener(lifecycleActivity, this))
                .setNegativeButton(android.R.string.no, DataResetCancelClickListener)
            ResourcesResolver.sharedInstance().colorizeAndDisplayDialog(alert).show()
        }

    }

    internal fun displayDeleteAccountPopup(appMember: Member) {
        val alert = AlertDialog.Builder(requireActivity())
            .setTitle(R.string.settings_alert_delete_account_title)

        // Non-subscribers outside Firebase testing see the free warning with confirm and cancel;
        // subscribers, and any case where getFirebaseTesting is not exactly false, see the premium
        // warning with a single button.
        if (!appMember.isFizzupSubscriber && (SystemUtils.getFirebaseTesting(context) == false)) {
            alert.setMessage(R.string.delete_account_warning_free)
                .setPositiveButton(getString(R.string.common_ok_got_it), DeleteAccountConfirmClickListener(this))
                .setNegativeButton(android.R.string.no, DeleteAccountCancelClickListener)
        }
        else {
            alert.setMessage(R.string.delete_account_warning_premium)
                .setPositiveButton(getString(R.string.common_quit), DeleteAccountPremiumWarningClickListener)
        }
        alert.show()
    }

    /**
     * Runs only when the host is a FizzupActivity. The result receiver is registered before the
     * query starts so the restore broadcast is not missed, and the stored restored subscriptions
     * are reset to an empty list so this run starts clean.
     */
    private fun checkPurchasesToRestore() {
        if (activity is FizzupActivity) {
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(hasRestoredPurchases, IntentFilter("FizzupProductRestoreAttempt"))
            HUDUtils.showHUD(activity as FizzupActivity, getString(R.string.HUDMessageLoading), 1000)

            AppSettings.setRestoredSubscription(ArrayList<String>())
            // ViewModelProvider(this) scopes the billing view model to this fragment, and the
            // observer is tied to this fragment's lifecycle.
            val model = ViewModelProvider(this).get(BillingViewModel::class.java)
            model.productIDLiveData.observe(this, RestorePurchaseProductIdObserver)
            model.queryPurchases()
        }
    }

    /**
     * Finishes a restore attempt. The app member is reloaded first so the pro check sees the
     * restored state. An error is shown only to a user who was not premium; no error but still not
     * pro gets a nothing-to-restore dialog; otherwise the success HUD shows, and a previously
     * non-premium user also gets session cleanup, refreshed coach conversations, a dialog and a
     * MemberRefreshed broadcast. isAdded guards those branches because requireContext throws once
     * the fragment is detached.
     */
    private fun handleRestorePurchaseResult(error: Error?) {
        HUDUtils.dismissHUD()
        ApplicationState.sharedInstance().loadAppMember()

        if (error != null) {
            if (!isUserPremium) {
                FizzupErrorManager.handleFizzupError(requireActivity(), error)
            }
        }
        else if(!Member.isLoggedInMemberPro() && isAdded) {
            AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.common_subscriptions_restore_title))
                .setMessage(getString(R.string.android_subscriptions_restore_content))
                .setPositiveButton(getString(R.string.common_ok), NothingToRestoreOkClickListener)
                .show()
        }
        else if (isAdded) {
            HUDUtils.dismissHUDWithSuccessDisplay(requireContext())

            if (!isUserPremium)
            {
                // Take the opportunity to clean the previous training session from database
                TrainingManager.sharedInstance().cleanMemberSessionFromDatabase(requireContext())

                // Reload coach questions messages
                ConversationManager.sharedInstance().refreshAll()

                AlertDialog.Builder(requireContext())
                    .setTitle(getString(R.string.common_subscriptions_restore_title))
                    .setMessage(getString(R.string.HUDMessageRestoreSuccess))
                    .setPositiveButton(getString(R.string.common_ok), RestoreSuccessOkClickListener)
                    .show()

                // Notify all activities about the Member update
                FizzupNotifications.sendNotification(requireContext(), "MemberRefreshed")
            }

            val localBroadcastManager = LocalBroadcastManager.getInstance(requireContext())
            localBroadcastManager.unregisterReceiver(hasRestoredPurchases)
        }
    }

    /**
     * Records a changed setting once, then sets RESULT_OK with ARG_NEED_REFRESH, which is true
     * once any recorded entry is the MusicManager class name. Example: a music change followed by
     * a countdown change keeps the flag true because the list keeps both. Each call also runs
     * updateValues and shows a short error toast if it fails.
     */
    internal fun addModifiedSettingToList(setting: String) {
        if (!modificationList.contains(setting)) {
            modificationList.add(setting)
        }
        if (!modificationList.isEmpty()) {
            val intent = Intent()
            intent.putExtra(ARG_NEED_REFRESH, modificationList.contains(MusicManager::class.java.name))
            activity?.setResult(Activity.RESULT_OK, intent)

            updateValues().fail(object : FailCallback<Error> {
                override fun onFail(result: Error) {
                    Toast.makeText(requireContext(), R.string.ErrorMessage, Toast.LENGTH_SHORT).show()
                }

            })
        }
    }

    /**
     * Returns at once; the token callback is given the username and the deferred, so the promise
     * settles only after a token has been obtained.
     */
    internal fun verifyUsernameUnicity(username: String): Promise<String, String, Void> {
        val deferredRequest = DeferredObject<String, String, Void>()
        FizzupAPIBase.getToken()?.done(VerifyUsernameUnicityTokenCallback(username, deferredRequest))
        return deferredRequest.promise()
    }

    /**
     * Rejects at once with FizzupNullMember when there is no app member; otherwise the promise is
     * left to UpdateValuesTokenCallback once a token is available.
     */
    private fun updateValues(): Promise<ArrayList<String>, Error, Void> {
        val deferredRequest = DeferredObject<ArrayList<String>, Error, Void>()

        if (ApplicationState.sharedInstance().getAppMember() == null) {
            deferredRequest.reject(Error(Error.Type.FizzupNullMember))
        }
        else {
            FizzupAPIBase.getToken()?.done(UpdateValuesTokenCallback(this, deferredRequest))
        }

        return deferredRequest.promise()
    }

    //--------------------------------------------------------------------------------------------------------
    // REPORT ISSUES
    //--------------------------------------------------------------------------------------------------------

    fun displayErrorMessage(activity: Activity, memberId: Int, callback: FirebaseUploadFileCallback) {
        // Offers to retry the log upload: retry sends the detailed logs again with the same member
        // id and callback, while cancel uses the shared cancel listener.
        val builder = AlertDialog.Builder(activity)
        builder.setMessage(R.string.FizzupErrorCouldNotConnectMessage)
        builder.setPositiveButton(R.string.common_retry, object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                Logger.INSTANCE.sendDetailedLogsToFirebase(this@FizzupPreferencesFragment.requireActivity(), memberId, callback)
            }
        })
        builder.setNegativeButton(R.string.common_cancel, SendLogsErrorCancelClickListener)
        builder.show()
    }

    fun displayThanksMessage(activity: Activity) {
        // Confirms a finished log upload with a single OK button.
        val builder = AlertDialog.Builder(activity)
        builder.setMessage(R.string.common_thanks)
        builder.setPositiveButton(R.string.common_ok, SendLogsThanksOkClickListener)
        builder.show()
    }

    //--------------------------------------------------------------------------------------------------------
    // HELPCENTER
    //--------------------------------------------------------------------------------------------------------

    private fun openHelpcenter() {
        // Opens the help centre address through ACTION_VIEW; both help centre entries in
        // updatePreferences call this.
        val browserIntent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("https://helpdesk.example/servicedesk/customer/portals")
        }
        startActivity(browserIntent)
    }

    /**
     * ARG_NEED_REFRESH is public because the result intent set in addModifiedSettingToList carries
     * it to whoever reads the host's result; ARG_IS_USER_PREMIUM is only read back in onCreate.
     */
    companion object {
        const val ARG_NEED_REFRESH = "ARG_NEED_REFRESH"
        private const val ARG_IS_USER_PREMIUM = "ARG_IS_USER_PREMIUM"

        @JvmStatic
        fun newInstance(isUserPremium: Boolean, subPreference: String? = null): FizzupPreferencesFragment {
            // Builds the argument bundle that onCreate reads; the sub-preference extra is written
            // only when given, so passing null leaves subPreference null and the root screen
            // shown.
            val fragment = FizzupPreferencesFragment()

            val args = Bundle().apply {
                putBoolean(ARG_IS_USER_PREMIUM, isUserPremium)
                subPreference?.let {
                    putString("FizzupPreferencesActivity.EXTRA_SUB_PREFERENCE", it)
                }
            }
            fragment.arguments = args

            return fragment
        }
    }
}
