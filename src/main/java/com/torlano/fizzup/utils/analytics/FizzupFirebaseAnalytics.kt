/*
 * Wraps Firebase Analytics in a singleton for logging sign-up, login, campaign and
 * content-selection events, setting user properties and reporting the current screen. init must
 * run first, because every call goes through the nullable firebaseAnalytics with a safe call and
 * does nothing before then. logScreenName maps an activity's canonical class name to a display
 * name. It reads the mapping from the firebase_tracker.xml asset on first use, through
 * parseScreenNameTracking and processParsing, and keeps the map in memory.
 */
package com.torlano.fizzup.utils.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log

import com.google.firebase.analytics.FirebaseAnalytics

import java.io.IOException

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

object FizzupFirebaseAnalytics {

    const val SignUpMail = "SignUpMail"
    const val SignUpGoogle = "SignUpGoogle"
    const val SignUpFacebook = "SignUpFacebook"
    const val SignUpGuest = "SignUpGuest"

    const val PopupMotivateYourFriendsName = "PopupMotivateYourFriends"
    const val PopupLinkFacebookName = "PopupLinkFacebook"
    const val PopupRateUsName = "PopupRateUs"
    const val PopupNotificationName = "PopupNotification"
    const val PopupFriendsMotivatedYouName = "PopupFriendsMotivatedYou"
    const val PopupFriendsFollowedYouName = "PopupFriendsFollowedYou"
    const val PopupFriendEventName = "PopupFriendEvent"
    const val PopupCheckoutIncentiveName = "PopupCheckoutIncentive"

    const val NutritionFragmentName = "Nutrition"
    const val ProgramsFragmentName = "Programs"
    const val DashboardFragmentName = "Dashboard"

    const val PROPERTY_CAMPAIGN_NAME = "campaign_name"
    const val PROPERTY_CAMPAIGN_SOURCE = "campaign_source"
    const val UserIdProperty = "User_Id"
    const val UserGenderProperty = "User_Gender"

    const val ScreenNameHome = "Home"
    const val ScreenNutrtionReceipe = "NutritionRecipe"
    const val ScreenNameMyProfile = "ProfilePreview"
    const val ScreenNameListFriend = "FriendsList"
    const val ScreenNameGuideTour = "GuideTour"


    private var firebaseAnalytics: FirebaseAnalytics? = null
    // Tracked screens, where the key is the canonical name of the activity, and the value is
    // the display name in Firebase
    private val screenNameTracking: HashMap<String, String> = HashMap()


    fun init(context: Context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        // The timeout is in milliseconds, so a session ends after one hour of inactivity.
        firebaseAnalytics?.setSessionTimeoutDuration(3600000)
    }

    /**
     * Puts the provider in the "method" parameter of the standard sign-up event, so passing
     * SignUpGoogle logs method=SignUpGoogle.
     */
    fun logSignUp(provider: String) {
        val params = Bundle()
        params.putString("method", provider )
        logEvent(FirebaseAnalytics.Event.SIGN_UP, params)
    }

    fun logLogin(provider: String) {
        val params = Bundle()
        params.putString("method", provider )
        logEvent(FirebaseAnalytics.Event.LOGIN, params)
    }

    fun logEvent(name: String, bundle: Bundle) {
        firebaseAnalytics?.logEvent(name, bundle)
    }

    /**
     * Only non-null values are added, so with both null the campaign_details event is still logged
     * with an empty bundle.
     */
    fun recordCampaign(source: String?, name : String?)
    {
        val params = Bundle()
        if (name != null) params.putString(PROPERTY_CAMPAIGN_NAME, name)
        if (source != null) params.putString(PROPERTY_CAMPAIGN_SOURCE, source)
        firebaseAnalytics?.logEvent("campaign_details", params)
    }

    fun recordEvent(category: String?, name : String?)
    {
        recordEvent(category, name, null)
    }

    /**
     * Category and name are stored even when null, but the content type is added only when given,
     * which is how the two-argument overload leaves it out.
     */
    fun recordEvent(category: String?, name : String?, type : String?)
    {
        val params = Bundle()
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category)
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, name)
        if (null != type)
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, type)
        firebaseAnalytics?.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params)
    }

    fun setUserProperty(eventName: String, value: String?) {
        firebaseAnalytics?.setUserProperty(eventName, value)
    }

    /**
     * Sets the screen name directly and skips the XML mapping that logScreenName uses.
     */
    fun sendPageView(activity: Activity, screenName : String?)
    {
        firebaseAnalytics?.setCurrentScreen(activity, screenName, null)
    }

    /**
     * The map is filled only while it is empty, so if the asset is missing or yields no entries,
     * parsing runs again on every call. Anonymous or local activity classes have no canonical name
     * and are looked up under the empty string.
     */
    fun logScreenName(activity: Activity)
    {
        if (screenNameTracking.isEmpty())
        {
            parseScreenNameTracking(activity)
        }
        val canonicalName = activity.javaClass.canonicalName ?: ""
        if (screenNameTracking.containsKey(canonicalName)) {
            val screenName = screenNameTracking.getValue(canonicalName)
            firebaseAnalytics?.setCurrentScreen(activity, screenName, null)
        } else {
            Log.e("Firebase", "Screen name tracking missing for : $canonicalName")
        }
    }

    /**
     * Parse and IO errors are swallowed, and any entries added before the failure are kept. use
     * closes the stream whether parsing succeeds or throws.
     */
    private fun parseScreenNameTracking(activity: Activity)
    {
        try {
            val factory = XmlPullParserFactory.newInstance()
            val parser = factory.newPullParser()

            val `in` = activity.assets.open("firebase_tracker.xml")

            `in`.use {
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)

                parser.setInput(`in`, null)

                processParsing(parser)
            }
        } catch (e: XmlPullParserException) {
        } catch (e: IOException) {
        }

    }

    /**
     * Walks the parser events to the end of the document and turns each screenName element into
     * one entry, with its name attribute as the key and its trimmed text as the value. For
     * example, text " Home " is stored as "Home". A later entry with the same name replaces an
     * earlier one.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    private fun processParsing(parser:XmlPullParser) {
        var eventType = parser.eventType
        var canonicalName: String
        var screenName: String

        while (eventType != XmlPullParser.END_DOCUMENT) {
            when (eventType) {
                XmlPullParser.START_TAG -> {
                    val curName = parser.name
                    if ("screenName" == curName) {
                        canonicalName = ""
                        try {
                            canonicalName = parser.getAttributeValue(null, "name")
                        } catch (e: IllegalStateException) {
                            // Missing "name" attribute: the entry is stored under an empty key
                        }

                        // nextText leaves the parser on the element's END_TAG, so the following
                        // next() moves past the element.
                        screenName = parser.nextText().trim()
                        screenNameTracking[canonicalName] = screenName
                    }
                }
            }
            eventType = parser.next()
        }
    }
}
