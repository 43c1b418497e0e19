package config

/**
 * Features switched on in this build of the app.
 */
object FeatureFlags {
    /** The post-workout ad; AdvertissementActivity still shows it to non-Pro members only. */
    private const val ADVERTISING = true

    @JvmStatic
    fun isAdvertisingEnabled(): Boolean = ADVERTISING
}
