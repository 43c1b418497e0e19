/*
 * Holds the audio-pack choices offered in settings, each one a label paired with a pack that may
 * be null. The companion getter builds a fresh list on every read. It always starts with a no-pack
 * entry and three standard packs whose labels come from the application's string resources. When
 * the shared application state reports an admin member, four more packs with fixed, unlocalized
 * labels are added. Because the getter reads FizzupApplication and ApplicationState when it is
 * called, the application instance must already exist, and the list reflects the member at that
 * moment.
 */
package com.torlano.fizzup.model.settings

import com.torlano.fizzup.R
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.workoutkit.utils.AudioPack

/**
 * This is a plain class rather than a data class, so equality is by identity; entries from two
 * separate reads of the list never compare equal.
 */
class AudioPackSetting {
    val label: String
    /**
     * Null only for the first list entry, the no-pack choice; callers must handle the null before
     * using the pack.
     */
    val audioPack: AudioPack?

    constructor(label: String, audioPack: AudioPack? = null) {
        this.label = label
        this.audioPack = audioPack
    }

    companion object {
        /**
         * A computed property with no backing field, so each access allocates new entries and
         * reads the string resources again.
         */
        val audioPackList: List<AudioPackSetting>
            get() {
                // This order fixes the indices: 0 is the null pack and 1 to 3 are the standard
                // packs. A non-admin gets 4 entries and an admin gets 8.
                val list: MutableList<AudioPackSetting> = arrayOf(
                    AudioPackSetting(
                        label = FizzupApplication.getInstance().getString(R.string.settings_audio_packs_no_pack)
                    ),
                    AudioPackSetting(
                        label = FizzupApplication.getInstance().getString(R.string.settings_audio_packs_default_pack),
                        audioPack = AudioPack(
                            R.raw.heartbeat,
                            R.raw.original_start,
                            R.raw.original_end,
                            R.raw.applause
                        )
                    ),
                    AudioPackSetting(
                        label = FizzupApplication.getInstance().getString(R.string.settings_audio_packs_pack1),
                        audioPack = AudioPack(
                            R.raw.heartbeat,
                            R.raw.bell_start,
                            R.raw.bell_end,
                            R.raw.applause
                        )
                    ),
                    AudioPackSetting(
                        label = FizzupApplication.getInstance().getString(R.string.settings_audio_packs_pack2),
                        audioPack = AudioPack(
                            R.raw.heartbeat,
                            R.raw.whistle_start,
                            R.raw.whistle_end,
                            R.raw.applause
                        )
                    )
                ).toMutableList()
                // If there is no member, or the member is not an admin, only the four base entries
                // are returned.
                val appMember = ApplicationState.sharedInstance().getAppMember()
                if (appMember != null && appMember.isAdmin) {
                    // These are appended after the base entries, so indices 0 to 3 mean the same
                    // pack for every user. Each pack passes its four raw resources in the same
                    // order as the base packs, and only the last entry replaces the first one.
                    list.addAll(
                        arrayOf(
                            AudioPackSetting(
                                label = "\uD83E\uDD16 Peon",
                                audioPack = AudioPack(
                                    R.raw.heartbeat,
                                    R.raw.cloche_encore_du_travail,
                                    R.raw.cloche_travail_termine,
                                    R.raw.applause
                                )
                            ),
                            AudioPackSetting(
                                label = "\uD83E\uDD16 Ayaya",
                                audioPack = AudioPack(
                                    R.raw.heartbeat,
                                    R.raw.cloche_ayaya_start,
                                    R.raw.cloche_ayaya_end,
                                    R.raw.cloche_ayaya_applause
                                )
                            ),
                            AudioPackSetting(
                                label = "\uD83E\uDD16 Maya",
                                audioPack = AudioPack(
                                    R.raw.heartbeat,
                                    R.raw.cloche_maya_start,
                                    R.raw.cloche_maya_end,
                                    R.raw.applause
                                )
                            ),
                            AudioPackSetting(
                                label = "\uD83E\uDD16 Mario",
                                audioPack = AudioPack(
                                    R.raw.cloche_mario_countdown,
                                    R.raw.cloche_mario_start,
                                    R.raw.cloche_mario_end,
                                    R.raw.cloche_mario_applause
                                )
                            )
                        )
                    )
                }
                // The mutable list is returned typed as a read-only List.
                return list
            }
    }
}
