package registration

import java.io.Serializable

/** The body-zones page of the registration, reused by the settings (BodyMapUpdateActivity). */
class BodyZonesPage {
    /**
     * The page's title, its step in the registration, the member field it fills and whether the zones start
     * as the default ones (the whole body) rather than the member's own choice.
     */
    data class InitParams(val titleRes: Int, val step: Int, val key: String, val defaultBodyZones: Boolean) : Serializable
}
