/*
 * A singleton wrapper around Firebase Analytics. init gets the shared instance, sets the session
 * timeout and loads a map from class keys to screen names out of the firebase_tracker.xml asset.
 * The sign-up, login, campaign, content and user-property methods build Bundles and pass them
 * through the nullable instance. pageStart and pageEnd look up screen names in the loaded map.
 * init has to run first: before it, every call is dropped without error and every screen lookup
 * misses.
 */
package com.torlano.fizzup.utils

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

object AnalyticsManager {

    //=====TRACK NAMES=====

    const val SignUpMail: String = "SignUpMail"
    const val SignUpFacebook: String = "SignUpFacebook"
    const val SignUpGoogle: String = "SignUpGoogle"
    const val SignUpGuest: String = "SignUpGuest"

    //=====TAGS=====
    const val UserIdProperty: String = "User_Id"
    const val UserGenderProperty: String = "User_Gender"

    //=====CONSTANTS=====
    const val PROPERTY_CAMPAIGN_NAME: String = "campaign_name"
    const val PROPERTY_CAMPAIGN_SOURCE: String = "campaign_source"

    /**
     * This stays null until init runs. Every forwarding method uses a safe call, so events sent
     * before init are discarded.
     */
    private var firebaseAnalytics: FirebaseAnalytics? = null

    fun init(context: Context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics?.setSessionTimeoutDuration(60 * 60 * 1000) // Session length set to 1 hour

        // The screen-name map is filled here, once per init call. A parse or read failure is
        // caught inside, so init still finishes with whatever entries had been stored by then.
        parseScreenNameTracking(context)
    }

    fun logSignUp(provider: String) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.METHOD, provider)

        logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle)
    }

    fun logLogin(provider: String) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.METHOD, provider)

        logEvent(FirebaseAnalytics.Event.LOGIN, bundle)
    }

    fun logEvent(name: String, bundle: Bundle) {
        firebaseAnalytics?.logEvent(name, bundle)
    }

    /**
     * Only non-null arguments are added. With both null, a campaign_details event is still logged,
     * with an empty bundle.
     */
    fun recordCampaign(source: String?, name: String?) {
        val bundle = Bundle()
        if (name != null) {
            bundle.putString(PROPERTY_CAMPAIGN_NAME, name)
        }
        if (source != null) {
            bundle.putString(PROPERTY_CAMPAIGN_SOURCE, source)
        }

        logEvent("campaign_details", bundle)
    }

    /**
     * Unlike recordCampaign, null category or name values are put into the bundle as they are, not
     * left out.
     */
    fun selectContent(category: String?, name: String?) {
        firebaseAnalytics?.let { firebaseAnalytics ->
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, category)
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, name)

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        }
    }

    fun setUserId(value: String?) {
        setUserProperty(AnalyticsManager.UserIdProperty, value)

    }

    fun setUserProperty(eventName: String, value: String?) {
        firebaseAnalytics?.setUserProperty(eventName, value)
    }

    //=====GOOGLE SCREEN NAME=====

    const val ScreenNameHome: String = "Home"
    const val ScreenNameMyProfile: String = "ProfilePreview"
    const val NutritionFragmentName: String = "Nutrition"
    const val ProgramsFragmentName: String = "Programs"
    const val DashboardFragmentName: String = "Dashboard"
    const val ScreenNameGuideTour: String = "GuideTour"
    const val ScreenNameListFriend: String = "FriendsList"
    const val PopupFriendEventName: String = "PopupFriendEvent"
    const val PopupFriendsFollowedYouName: String = "PopupFriendsFollowedYou"
    const val PopupFriendsMotivatedYouName: String = "PopupFriendsMotivatedYou"
    const val PopupMotivateYourFriendsName: String = "PopupMotivateYourFriends"
    const val PopupRateUsName: String = "PopupRateUs"

    /**
     * pageName goes in as the SCREEN_NAME parameter. A null name, such as an unmapped key from
     * pageStart, is still sent as a screen_view event.
     */
    fun sendPageView(pageName: String? = null, pageClassOverride: String? = null) {
        firebaseAnalytics?.let { firebaseAnalytics ->
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, pageName)
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
        }
    }

    //  new screen tracking
    private var screenNameTracking = HashMap<String, String>()

    /**
     * The key must match an attribute value from the XML. An unknown key logs an error in
     * getScreenName and then sends a page view with a null screen name.
     */
    fun pageStart(pageClassOverride: String) {
        val screenName = getScreenName(pageClassOverride)
        sendPageView(screenName)
    }

    fun pageEnd(pageClassOverride: String) {
        val screenName = getScreenName(pageClassOverride)
        Log.d("Firebase", "Leave screen : $screenName")
    }

    /**
     * A missing mapping is reported through the error log and returned as null rather than thrown.
     */
    private fun getScreenName(getCanonicalName: String): String? {
        val screenName = screenNameTracking[getCanonicalName]
        if (screenName == null) {
            Log.e("Firebase", "Screen name tracking missing for : $getCanonicalName")
        }
        return screenName
    }

    /**
     * Namespace processing is turned off so that processParsing can read attributes by plain name
     * with a null namespace. XML and IO errors are caught and ignored here.
     */
    private fun parseScreenNameTracking(context: Context) {
        try {
            val factory = XmlPullParserFactory.newInstance()
            val parser = factory.newPullParser()
            context.assets.open("firebase_tracker.xml").use { whiteListStream ->
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
                parser.setInput(whiteListStream, null)
                processParsing(parser)
            }
        } catch (xppe: XmlPullParserException) {
        } catch (ioe: IOException) {
        }

    }

    /**
     * This walks the pull-parser events until END_DOCUMENT. Only START_TAG events for elements
     * named screenName are handled; all other events just advance.
     */
    @Throws(XmlPullParserException::class, IOException::class)
    private fun processParsing(parser: XmlPullParser) {
        var eventType = parser.eventType
        while (eventType != XmlPullParser.END_DOCUMENT) {
            var name: String?
            when (eventType) {
                XmlPullParser.START_TAG -> {
                    name = parser.name
                    if (name == "screenName") {
                        var className: String
                        try {
                            className = parser.getAttributeValue(null, "name")
                        } catch (e: IllegalStateException) {
                            className = ""
                        }

                        // nextText reads the element's text and leaves the parser on its END_TAG,
                        // so the following next() moves past the element. For example, <screenName
                        // name="a.HomeFragment"> Home </screenName> stores "a.HomeFragment" ->
                        // "Home".
                        val screenName = parser.nextText()
                        // If a name appears again later in the file, its entry overwrites the
                        // earlier one.
                        screenNameTracking[className] = screenName.trim()
                    }
                }
            }
            eventType = parser.next()
        }
    }
}
