/*
 * Routes push notifications and deeplinks that open the app to the matching screen. The Intent
 * overload of handleDeeplink reads a deeplink string, a push id, a member id and trigger data from
 * the intent. These come from a JSON "aps" string inside the batchPushPayload bundle, from string
 * entries in that bundle, or from plain int extras, and are handed to the String overload. That
 * overload parses the deeplink, unwraps web redirect links into the fizzup scheme, and dispatches
 * on the URI authority to activities, settings pages or local broadcasts to the home tab. Unknown
 * deeplinks, and pushes with no deeplink, go to CheckPushNotification, which acts on numeric push
 * ids after a delay and then strips push extras from the activity's intent. Analytics triggers are
 * recorded through FizzupKissMetrics along the way, and every member is static.
 */
package com.torlano.fizzup.utils.push;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.torlano.fizzup.controller.activity.FitnessTrackingSetting;
import com.torlano.fizzup.controller.activity.GraphActivity;
import com.torlano.fizzup.controller.activity.HomeTabActivity;
import com.torlano.fizzup.controller.activity.ProfileActivity;
import com.torlano.fizzup.controller.activity.SingleWorkoutsActivity;
import com.torlano.fizzup.controller.activity.blog.BlogHomeActivity;
import com.torlano.fizzup.controller.activity.immersive_signup.ImmersiveSignUpSimpleRegisterActivity;
import com.torlano.fizzup.controller.activity.meditation.MeditationListActivity;
import com.torlano.fizzup.controller.activity.nutrition.NutritionHomeActivity;
import com.torlano.fizzup.controller.activity.settings.GeneralTerms;
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity;
import com.torlano.fizzup.controller.settings.FizzupPreferencesActivity;
import com.torlano.fizzup.model.analytics.FizzupKissMetrics;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.user.Friend;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.model.notifications.FizzupNotifications;
import com.torlano.fizzup.programpage.activity.ProgramPresentationActivity;
import com.torlano.fizzup.recipes.RecipeDetailsActivity;
import com.torlano.fizzup.utils.CrashManager;
import com.torlano.fizzup.utils.LogUtils;
import com.torlano.fizzup.utils.ParsingUtils;
import com.torlano.fizzup.utils.SocialUtils;
import com.torlano.fizzup.utils.StringUtils;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.Workout.TrainingManager;
import com.torlano.fizzup.utils.Workout.WorkoutUtils;
import com.torlano.fizzup.utils.api.APIBase;
import com.torlano.fizzup.utils.api.APIRequest;
import com.torlano.fizzup.utils.dashboard.APIConversation;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;
import com.torlano.utils.errorManagement.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushManagement {
    public static final String FIZZUP_DEEPLINK_SCHEME = "fizzup";

    /**
     * Extra and query keys. keyPushId and keyMemberId are read from three places: as ints from the
     * payload JSON, as a string (push id) from the batchPushPayload bundle, and as int intent
     * extras. keyTriggerName is read from that bundle and from deeplink queries.
     */
    public static final String keyTriggerName = "trigger_name";
    public static final String keyTriggerContent = "trigger_content";
    public static final String keyMemberId = "member_id";
    public static final String keyPushId = "identifier";
    public static final String keyDeeplink = "deeplink";
    public static final String keySound = "sound";
    public static final String keyTriggerId = "trigger_id";

    //Identifiers of pushs
    public static final int PUSH_ID_DASHBOARD = 1;
    /**
     * Only ids with a branch in CheckPushNotification navigate. PUSH_ID_DASHBOARD,
     * PUSH_ID_REFERRAL and PUSH_ID_NUTRITION_ACCESS have no branch there, so they only get
     * analytics and extra cleanup.
     */
    public static final int PUSH_ID_MESSAGE_RECEIVED = 4;
    public static final int PUSH_ID_CHECKOUT_NORMAL = 5;
    public static final int PUSH_ID_CHECKOUT_INCENTIVE = 6;
    public static final int PUSH_ID_PROFILE_PROGRAMS = 7;
    public static final int PUSH_ID_PROFILE_CHALLENGE = 8;
    public static final int PUSH_ID_POPUP_RATE_US = 9;
    public static final int PUSH_ID_REFERRAL = 10;
    public static final int PUSH_ID_FRIENDS = 14;
    public static final int PUSH_ID_PROFILE = 16;
    public static final int PUSH_ID_PROFILE_FOLLOWERS = 17;
    public static final int PUSH_ID_PREMIUM_ACCESS = 20;
    public static final int PUSH_ID_NUTRITION_ACCESS = 19;

    //Actions (workout spaces)
    public static final String PUSH_ACTION_DASHBOARD = "dashboard";
    /**
     * Authority values for deeplinks. handleDeeplink compares most authorities against equal
     * string literals and a few against these constants. PUSH_ACTION_START_PROGRAM is matched as a
     * substring of the whole deeplink rather than the authority.
     */
    public static final String PUSH_ACTION_CARDIO = "cardio";
    public static final String PUSH_ACTION_STRETCHING = "stretching";
    public static final String PUSH_ACTION_ABS = "abs";
    public static final String PUSH_ACTION_YOGA = "yoga";
    public static final String PUSH_ACTION_CHECKOUT = "checkout";
    public static final String PUSH_ACTION_BLOG = "blog";
    public static final String PUSH_ACTION_PLANNING = "planning";
    public static final String PUSH_ACTION_FAQ = "faq";
    public static final String PUSH_ACTION_PROGRAMS = "programs";
    public static final String PUSH_ACTION_NUTRITION = "nutrition";
    public static final String PUSH_ACTION_RECIPES = "recipes";
    public static final String PUSH_ACTION_RECIPE = "recipe";
    public static final String PUSH_ACTION_RECIPE_FULL = "recipe_full";
    public static final String PUSH_ACTION_PREMIUM = "premium";
    public static final String PUSH_ACTION_PRODUCTS = "products";
    public static final String PUSH_ACTION_MEDITATION = "meditation";
    public static final String PUSH_ACTION_REGISTER = "register";
    public static final String PUSH_ACTION_UNIQUE = "unique";
    public static final String PUSH_ACTION_FOCUS = "focus";
    public static final String PUSH_ACTION_REFERRAL = "referral";
    public static final String PUSH_ACTION_SETTINGS = "settings";
    public static final String PUSH_ACTION_SETTINGS_EQUIPMENT = "member_hardware";
    public static final String PUSH_ACTION_SETTINGS_PROGRAM = "program";
    public static final String PUSH_ACTION_SETTINGS_ABOUT = "about";
    public static final String PUSH_ACTION_SETTINGS_HEALTH = "health";
    public static final String PUSH_ACTION_ACCOUNT = "account";
    public static final String PUSH_ACTION_PROFILE = "profile";
    public static final String PUSH_ACTION_LEGALS = "legals";
    public static final String PUSH_ACTION_PRIVACY = "privacy";
    public static final String PUSH_ACTION_TERMS = "terms";
    public static final String PUSH_ACTION_CRASH = "crash";
    public static final String PUSH_ACTION_START_PROGRAM = "start_program";
    public static final String PUSH_ACTION_PROGRAM_DETAIL = "programdetail";
    public static final String PUSH_ACTION_NOTIFICATIONS = "notifications";
    public static final String PUSH_ACTION_SETTINGS_AUDIO = "audio";
    public static final String PUSH_ACTION_MAIN_WORKOUT = "main_workout";
    public static final String PUSH_ACTION_CHALLENGE = "challenge";

    /**
     * A pushId of 0 does nothing. connectedMember is read at call time, so the delayed block uses
     * the member present when the push was handled, not when the block runs. memberId is only used
     * by the message push.
     */
    public static void CheckPushNotification(final Activity activity, final int pushId, final boolean isMarketing, final int memberId) {
        final Member connectedMember = ApplicationState.sharedInstance().getAppMember();
        if (pushId != 0) {
            if (pushId == PUSH_ID_CHECKOUT_NORMAL || pushId == PUSH_ID_CHECKOUT_INCENTIVE) {
                // Set at once, before the delay, for both checkout ids, whatever the member's
                // subscription state.
                ApplicationState.sharedInstance().setHasDisplayedCheckoutWhenConnected(true);
            }
            // The no-argument Handler binds to the calling thread's Looper, so this method must be
            // called on a thread that has one. The block below runs on that same thread 2000 ms
            // later.
            Handler handler = new Handler();


            handler.postDelayed(() -> {

                Log.e("ERROR", "push " + pushId);

                // A message push with memberId 0 fails this test and matches none of the later
                // ids, so nothing navigates for it.
                if (pushId == PUSH_ID_MESSAGE_RECEIVED && memberId != 0) {
                    goToFriendProfile(activity, memberId);

                } else if (pushId == PUSH_ID_CHECKOUT_NORMAL) {
                    // Checkout opens only for a known member who is not a subscriber; a null
                    // member skips it silently.
                    if (connectedMember != null && !connectedMember.isFizzupSubscriber()) {
                        goToCheckoutPage(activity, false);
                    }


                } else if (pushId == PUSH_ID_CHECKOUT_INCENTIVE) {
                    if (connectedMember != null && !connectedMember.isFizzupSubscriber()) {
                        goToCheckoutPage(activity, true);
                    }


                } else if (pushId == PUSH_ID_PROFILE_PROGRAMS) {
                    // PUSH_ID_PROFILE_PROGRAMS and PUSH_ID_PROFILE build the same bundle, so both
                    // open the member's profile on the programs section via the
                    // "HomeTabGoToMyProfile" notification.
                    Bundle bundle = new Bundle();
                    bundle.putInt(ProfileActivity.GOTO, ProfileActivity.DISPLAY_PROGRAMS);
                    FizzupNotifications.sendNotification(activity, bundle, "HomeTabGoToMyProfile");

                } else if (pushId == PUSH_ID_PROFILE_CHALLENGE) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(ProfileActivity.GOTO, ProfileActivity.DISPLAY_CHALLENGES);
                    FizzupNotifications.sendNotification(activity, bundle, "HomeTabGoToMyProfile");

                } else if (pushId == PUSH_ID_FRIENDS) {
                    FizzupNotifications.sendNotification(activity, "HomeTabGoToSocial");

                } else if (pushId == PUSH_ID_PROFILE) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(ProfileActivity.GOTO, ProfileActivity.DISPLAY_PROGRAMS);
                    FizzupNotifications.sendNotification(activity, bundle, "HomeTabGoToMyProfile");

                } else if (pushId == PUSH_ID_PROFILE_FOLLOWERS) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(ProfileActivity.GOTO, ProfileActivity.DISPLAY_FOLLOWERS);
                    FizzupNotifications.sendNotification(activity, bundle, "HomeTabGoToMyProfile");

                } else if (pushId == PUSH_ID_POPUP_RATE_US) {
                    FizzupNotifications.sendNotification(activity, "HomeTabDisplayRateUsPopup");

                } else if (pushId == PUSH_ID_PREMIUM_ACCESS) {
                    FizzupNotifications.sendNotification(activity, "HomeTabGoToWorkouts");

                }
                // isMarketing is true only when handleDeeplink had no deeplink. Deeplink-driven
                // calls pass false, so their push id is not recorded here.
                if (isMarketing) {
                    //trigger Kiss Metrics event
                    FizzupKissMetrics.recordTriggerNotificationsWithIdentifier(pushId);
                }

                //on clean le push queryParam
                activity.getIntent().removeExtra(PushManagement.keyPushId);
                // Removes the push id, member id and deeplink extras from the activity's current
                // intent, so a later read of getIntent() no longer finds them. Trigger extras and
                // the batchPushPayload bundle are left in place.
                activity.getIntent().removeExtra(PushManagement.keyMemberId);
                activity.getIntent().removeExtra(PushManagement.keyDeeplink);
            }, 2000);

        }
    }

    /**
     * Look into database if there is a stored friend, open his profile, otherwise go to API fetch
     */
    public static void goToFriendProfile(final Activity callingActivity, int memberId) {
        // Looks up the friend in the local database by member id and opens the stored profile.
        // When no row exists, Friend.goToProfileFromAPI loads the profile instead.
        SupportSQLiteDatabase db = FizzupDatabase.getInstance().getSQLiteDatabase();
        Friend f = Friend.get(db, memberId);
        if (f != null) {
            SystemUtils.goToFriendProfile(callingActivity, f);
        } else {
            Friend.goToProfileFromAPI(callingActivity, memberId);
        }
    }

    /**
     * Sends an in-process "HomeTabGoToCheckout" broadcast with the DISCOUNT flag set to
     * isIncentiveOffer; only a receiver registered for that action reacts.
     */
    private static void goToCheckoutPage(Activity context, boolean isIncentiveOffer) {
        Intent intent = new Intent("HomeTabGoToCheckout");
        intent.putExtra(ApplicationState.DISCOUNT, isIncentiveOffer);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Opens ProfileActivity with the connected app member passed under the CURRENT_FRIEND key, so
     * the profile shown is the user's own, opened at the section given by goTo.
     */
    public static void goToMemberProfile(HomeTabActivity homeTabActivity, int goTo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.torlano.fizzup.CURRENT_FRIEND", ApplicationState.sharedInstance().getAppMember());
        bundle.putInt(ProfileActivity.GOTO, goTo);
        ProfileActivity.show(homeTabActivity, bundle);
    }

    /**
     * Only changePage(goTo) is called; the bundle argument is not used.
     */
    public static void goToFragment(HomeTabActivity homeTabActivity, int goTo, Bundle bundle) {
        homeTabActivity.changePage(goTo);
    }

    /**
     * Méthode de gestion des deeplinks issus des push notifications
     * Des valeurs facultatives peuvent être utilisées pour ouvrir l'application sur la bonne page
     *
     * @param intent contenant les queryParam de la notification (clé deeplink)
     */

    public static void handleDeeplink(final Activity activity, final Intent intent, boolean isAvailableTabEnabled, boolean showRecipeLoader, String defaultDeeplink) {
        // All values default to null or 0. The String overload treats 0 as "no push id" or "no
        // member", and a null deeplink as "no deeplink".
        JSONObject batchData = null;

        String deeplink = null;

        int pushId = 0;
        int memberId = 0;

        String triggerName = null;
        int triggerId = 0;

        if (intent != null) {
            try {
                // The payload bundle may carry an "aps" JSON string. Malformed JSON is caught,
                // leaving batchData null, so the next branch reads the bundle's string entries
                // instead.
                Bundle batchPushPayloadBundle = intent.getBundleExtra("batchPushPayload");
                if (batchPushPayloadBundle != null && batchPushPayloadBundle.getString("aps") != null) {
                    batchData = new JSONObject(batchPushPayloadBundle.getString("aps"));
                }

            } catch (JSONException e) {
                e.printStackTrace();

            }

            // The deeplink always comes from the plain intent extra, whichever payload form
            // carried the ids.
            deeplink = intent.getStringExtra(keyDeeplink);

            if (batchData != null) {
                // optInt returns 0 for a missing or non-numeric key, which the dispatcher treats
                // as absent.
                memberId = batchData.optInt(keyMemberId);
                pushId = batchData.optInt(keyPushId);

            } else if (intent.getBundleExtra("batchPushPayload") != null) {

                //Recupere les extras pour traiter les push marketing sans deeplink

                if (intent.getBundleExtra("batchPushPayload").getString(keyPushId) != null) {
                    // In this bundle the identifier is a string, so it is parsed to an int here.
                    pushId = Integer.parseInt(intent.getBundleExtra("batchPushPayload").getString(keyPushId));
                }

                if (intent.getBundleExtra("batchPushPayload").getString(keyTriggerName) != null) {
                    triggerName = intent.getBundleExtra("batchPushPayload").getString(keyTriggerName);
                }

                // In this case the member id still comes from the plain intent extra, not from the
                // bundle.
                memberId = intent.getIntExtra(PushManagement.keyMemberId, 0);

            } else {
                pushId = intent.getIntExtra(PushManagement.keyPushId, 0);
                // A trigger id is only read from plain extras, and a trigger name only from the
                // bundle, so at most one of the two is recorded below.
                triggerId = intent.getIntExtra(keyTriggerId, 0);
                memberId = intent.getIntExtra(PushManagement.keyMemberId, 0);


            }
            // A trigger name is recorded as a named trigger; a trigger id falls back to the
            // identifier-based call.
            if (triggerName != null) {
                FizzupKissMetrics.recordTrigger(triggerName);
            } else if (triggerId != 0) {
                FizzupKissMetrics.recordTriggerNotificationsWithIdentifier(triggerId);
            }
        }

        // Also reached with a null intent. Then the deeplink is null and both ids are 0, so the
        // overload does nothing.
        handleDeeplink(activity, deeplink, isAvailableTabEnabled, showRecipeLoader, defaultDeeplink, pushId, memberId);

    }

    /**
     * Core dispatcher. It first unwraps web redirect links, then sends external URLs and market
     * links outside the app. Everything else goes through the authority checks in the fixed order
     * below; the first match wins, and unmatched links fall back to CheckPushNotification. Without
     * a deeplink, a non-zero pushId is handled as a marketing push.
     */
    public static void handleDeeplink(final Activity activity, final String deeplink, boolean isAvailableTabEnabled, boolean showRecipeLoader, String defaultDeeplink, int pushId, int memberId) {
        Member connectedMember = ApplicationState.sharedInstance().getAppMember();

        if (!TextUtils.isEmpty(deeplink)) {


            // Query triggers are read from the original link, before any unwrapping.
            Uri uriDeeplink = Uri.parse(deeplink);



            /*
            * Si on envoie des triggers dans les querys, il suffit de les relayer à Kissmetrics ici
            * Je tracke le trigger avec son contenu
            * */
            Map<String, String> queryMap = PushManagement.getQueryMap(uriDeeplink.getQuery());
            // getQueryMap keeps only well-formed key=value pairs. The trigger content is null when
            // its key is absent.
            if (queryMap.containsKey(keyTriggerName)) {
                FizzupKissMetrics.recordTrigger(queryMap.get(keyTriggerName), queryMap.get(keyTriggerContent));
            }

            boolean isFizzupWebDeeplink = false;

            // Links whose authority is this web host are redirect wrappers. The ems_dl value is
            // posted for tracking, and the "r" parameter carries the real deeplink.
            if ("app.training-portal.example".equals(uriDeeplink.getAuthority())) {

                //On regarde si on tracke un event Emarsys
                String emsDL = uriDeeplink.getQueryParameter("ems_dl");
                if (!TextUtils.isEmpty(emsDL)) {
                    trackEmarsysLink(emsDL);
                }

                isFizzupWebDeeplink = true;
                String realDeeplink = uriDeeplink.getQueryParameter("r");
                if (TextUtils.isEmpty(realDeeplink)) {
                    // With no "r" value, the whole link is opened in a browser. It is prefixed
                    // with the member's autologin string, or with nothing when no member is
                    // connected, and the method returns.
                    Intent intentMain = new Intent(Intent.ACTION_VIEW, Uri.parse((connectedMember != null ? connectedMember.getNoDeeplinkAutologin() : "") + uriDeeplink.toString()));
                    activity.startActivity(intentMain);
                    return;
                }

                uriDeeplink = Uri.parse(Uri.decode(realDeeplink));

                // kme and km_trigger_name are read from the map returned by ParsingUtils for the
                // unwrapped link.
                Map<String, String> parameters = ParsingUtils.INSTANCE.getLowerCaseQueryParameters(uriDeeplink);

                String kmeEvent = parameters.get("kme");
                String kmTriggerName = parameters.get("km_trigger_name");
                LogUtils.INSTANCE.logDebug("kmdebug", "kmTriggerName=" + kmTriggerName);

                if (!TextUtils.isEmpty(kmeEvent)) {
                    FizzupKissMetrics.recordKMEvent(kmeEvent);
                }

                if (!TextUtils.isEmpty(kmTriggerName)) {
                    FizzupKissMetrics.recordTrigger(kmTriggerName);
                }

                // With no path, uriDeeplink stays the unwrapped web URL, whose authority is its
                // host. Unless an earlier branch matches, that link ends in the
                // isFizzupWebDeeplink branch.
                if (uriDeeplink.getPathSegments() != null && !uriDeeplink.getPathSegments().isEmpty()) {
                    uriDeeplink = Uri.parse(FIZZUP_DEEPLINK_SCHEME + "://" + TextUtils.join("/", uriDeeplink.getPathSegments()));

                }
            }


            if ((!isFizzupWebDeeplink && StringUtils.INSTANCE.stringIsUrl(deeplink))|| deeplink.startsWith("market://")) {

                Intent intentMain = new Intent(Intent.ACTION_VIEW, (Uri.parse(deeplink)));
                if (activity != null) {
                    activity.startActivity(intentMain);
                }


            } else {
                // Checkout links set the shown-checkout flag. With no path, the default checkout
                // opens. A known pricing code opens checkout with that pricing. Any other path is
                // treated as a checkout id for the website.
                if ("checkout".equals(uriDeeplink.getAuthority())) {
                    ApplicationState.sharedInstance().setHasDisplayedCheckoutWhenConnected(true);
                    Bundle bundle = new Bundle();


                    if (uriDeeplink.getPathSegments() == null || uriDeeplink.getPathSegments().isEmpty()) {
                        CheckoutFizzupProActivity.show(activity, FizzupKissMetrics.FIZKMSource.FIZKMSourceUnknown, bundle);
                    } else {
                        CheckoutFizzupProActivity.SubscriptionPricing pricing = null;
                        // Case-sensitive match on the first path segment; unlisted codes leave
                        // pricing null.
                        switch (uriDeeplink.getPathSegments().get(0)) {
                            case "CY50":
                                pricing = CheckoutFizzupProActivity.SubscriptionPricing.SubscriptionPricingY50;
                                break;
                            case "CIY70":
                                pricing = CheckoutFizzupProActivity.SubscriptionPricing.SubscriptionPricingIY70;
                                break;
                            case "CUY50":
                                pricing = CheckoutFizzupProActivity.SubscriptionPricing.SubscriptionPricingUY50;
                                break;
                            case "CIY50":
                                pricing = CheckoutFizzupProActivity.SubscriptionPricing.SubscriptionPricingIY50;
                                break;
                            case "CUY80":
                                pricing = CheckoutFizzupProActivity.SubscriptionPricing.SubscriptionPricingSUY80;
                                break;
                            case "CIY50T":
                                pricing = CheckoutFizzupProActivity.SubscriptionPricing.SubscriptionPricingIY50T;
                                break;
                        }
                        if (pricing != null) {
                            bundle.putSerializable("CheckoutFizzupProActivity.EXTRA_PRICING", pricing);
                            CheckoutFizzupProActivity.show(activity, FizzupKissMetrics.FIZKMSource.FIZKMSourceUnknown, bundle);
                            ApplicationState.sharedInstance().setHasDisplayedCheckoutWhenConnected(true);
                        } else {
                            String checkoutUrl = uriDeeplink.getHost() + uriDeeplink.getPath();
                            String[] split = checkoutUrl.split("/");
                            if (split.length > 0) {
                                String checkoutId = split[split.length - 1];

                                checkoutUrl = connectedMember.getWebsiteUrl() + "/subscribe?checkout=" + checkoutId;

                                if (!TextUtils.isEmpty(connectedMember.getNoDeeplinkAutologin())) {
                                    Intent intentBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(connectedMember.getNoDeeplinkAutologin() + checkoutUrl));
                                    activity.startActivity(intentBrowser);
                                }
                            }
                        }
                    }

                } else if ("blog".equals(uriDeeplink.getAuthority())) {
                    // The article branch reads two path segments. A link with fewer than two
                    // segments opens the blog home instead.
                    if (uriDeeplink.getPathSegments().size() < 2) {
                        Intent blogIntent = new Intent(activity, BlogHomeActivity.class);
                        activity.startActivity(blogIntent);
                        Log.d("fizzupDeeplink", "Action blog");
                    } else {
                        // The identifier must parse as an int. A non-numeric one is reported to
                        // Logger with the deeplink and identifier, and no article opens.
                        String category = uriDeeplink.getPathSegments().get(0);
                        String identifier = uriDeeplink.getPathSegments().get(1);
                        try {
                            SystemUtils.BlogDetailArticle(activity, category, Integer.parseInt(identifier), isAvailableTabEnabled, showRecipeLoader, defaultDeeplink);
                        } catch (NumberFormatException e) {
                            HashMap<String, Object> extras = new HashMap<>();
                            extras.put("Deeplink", deeplink);
                            extras.put("Identifier", identifier);
                            Logger.Companion.getINSTANCE().reportError(new com.torlano.utils.errorManagement.Error(), "Push Blog Error NumberFormatException", extras);
                        }
                    }


                } else if ("planning".equals(uriDeeplink.getAuthority())) {
                    // Records the fixed "punp1" trigger, then asks the home tab, through a local
                    // broadcast, to show its menus.
                    FizzupKissMetrics.recordTrigger("punp1");
                    Intent intentMenus = new Intent("HomeTabGoToMenus");
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intentMenus);



                } else if ("faq".equals(uriDeeplink.getAuthority())) {
                    FizzupKissMetrics.recordTriggerLinkFaq();
                    GraphActivity.show(activity, APIConversation.GraphType.faq);

                } else if ("nutrition".equals(uriDeeplink.getAuthority())) {
                    Intent twelveWeekIntent = new Intent(activity, NutritionHomeActivity.class);
                    activity.startActivity(twelveWeekIntent);

                } else if ("premium".equals(uriDeeplink.getAuthority()) || "products".equals(uriDeeplink.getAuthority())) {
                    // "premium" and "products" links both send the home tab to its workouts page.
                    Intent intentPremium = new Intent("HomeTabGoToWorkouts");
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intentPremium);


                } else if ("recipe_full".equals(uriDeeplink.getAuthority()) || "recipe".equals(uriDeeplink.getAuthority())) {
                    List<String> s = uriDeeplink.getPathSegments();
                    long idRecipe = 0;
                    if (s.size() > 0) {
                        try {
                            idRecipe = Long.valueOf(s.get(0));
                        } catch (NumberFormatException e) {
                            // identifiant invalide : la recette n'est pas ouverte
                        }
                    }

                    if (idRecipe != 0) {
                        Intent i = new Intent(activity, RecipeDetailsActivity.class);
                        // The id is passed as a long, the type RecipeDetailsActivity reads.
                        i.putExtra("RecipeDetailsActivity.EXTRA_ID", idRecipe);
                        activity.startActivity(i);
                    }

                } else if ("programs".equals(uriDeeplink.getAuthority()) || "programdetail".equals(uriDeeplink.getAuthority())) {
                    // A numeric first segment opens the program presentation for a result with
                    // request code 4. A non-numeric segment is reported to Logger. With no segment
                    // at all, the home tab is told to show the member's programs.
                    if (uriDeeplink.getPathSegments() != null && !uriDeeplink.getPathSegments().isEmpty()) { // path trouvé


                        Intent presentation = new Intent(activity, ProgramPresentationActivity.class);

                        try {
                            int programId = Integer.parseInt(uriDeeplink.getPathSegments().get(0));
                            presentation.putExtra("ProgramPresentationActivity.EXTRA_PROGRAM_ID", programId);
                            activity.startActivityForResult(presentation, 4);
                        } catch (NumberFormatException e) {
                            HashMap<String, Object> extras = new HashMap<>();
                            extras.put("Deeplink", uriDeeplink);
                            Logger.Companion.getINSTANCE().reportError(new com.torlano.utils.errorManagement.Error(com.torlano.utils.errorManagement.Error.Type.FizzupErrorUnknown), "PushManagement - " +
                                    "push action programs", extras);
                        }
                    } else {
                        //Redirection vers la page my program
                        FizzupNotifications.sendNotification(activity, new Bundle(), "HomeTabGoToMyPrograms");
                    }
                } else if (deeplink.contains(PushManagement.PUSH_ACTION_START_PROGRAM)) {
                    // Matched as a substring anywhere in the original deeplink, and only after
                    // every earlier authority has failed. It acts only when the calling activity
                    // is a HomeTabActivity.
                    if (activity instanceof HomeTabActivity) {
                        ((HomeTabActivity) activity).startProgram();
                    }

                } else if ("meditation".equals(uriDeeplink.getAuthority())) {

                    Intent intentMeditation = new Intent(activity, MeditationListActivity.class);
                    activity.startActivity(intentMeditation);

                } else if ("register".equals(uriDeeplink.getAuthority())) {
                    ImmersiveSignUpSimpleRegisterActivity.Companion.show(activity, true, null);

                } else if ("unique".equals(uriDeeplink.getAuthority())) {

                    // The category slug is the first path segment, or "challenge" when the link
                    // has no path.
                    Intent singleWorkoutsIntent = new Intent(activity, SingleWorkoutsActivity.class);

                    if (uriDeeplink.getPathSegments() != null && !uriDeeplink.getPathSegments().isEmpty()) { // path trouvé
                        singleWorkoutsIntent.putExtra("SingleWorkoutsActivity.CATEGORY_SLUG", uriDeeplink.getPathSegments().get(0));
                    } else {
                        singleWorkoutsIntent.putExtra("SingleWorkoutsActivity.CATEGORY_SLUG", "challenge");
                    }

                    activity.startActivity(singleWorkoutsIntent);

                } else if ("focus".equals(uriDeeplink.getAuthority())) {

                    // Opens the same single-workouts screen as "unique", with the slug fixed to
                    // "focus".
                    openUniqueWorkoutTab(activity, "focus");
                } else if ("referral".equals(uriDeeplink.getAuthority())) {
                    // Deeplink referral : aucune action

                } else if ("settings".equals(uriDeeplink.getAuthority())) {
                    // The first segment names the settings sub-page. With no path, an empty string
                    // reaches openSettings, which then adds no extra and opens the main settings.
                    String subSettings = null;
                    if (uriDeeplink.getPathSegments() != null && !uriDeeplink.getPathSegments().isEmpty()) {
                        subSettings = uriDeeplink.getPathSegments().get(0);
                        PushManagement.openSettings(activity, subSettings);
                    } else {
                        //Simplement ouvre les settings
                        PushManagement.openSettings(activity, "");
                    }

                } else if (PUSH_ACTION_SETTINGS_EQUIPMENT.equals(uriDeeplink.getAuthority())) {
                    // These authorities each open the settings page named by their own constant.
                    PushManagement.openSettings(activity, PUSH_ACTION_SETTINGS_EQUIPMENT);

                } else if (PUSH_ACTION_SETTINGS_PROGRAM.equals(uriDeeplink.getAuthority())) {

                    PushManagement.openSettings(activity, PUSH_ACTION_SETTINGS_PROGRAM);

                } else if (PUSH_ACTION_SETTINGS_ABOUT.equals(uriDeeplink.getAuthority())) {

                    PushManagement.openSettings(activity, PUSH_ACTION_SETTINGS_ABOUT);

                } else if (PUSH_ACTION_SETTINGS_HEALTH.equals(uriDeeplink.getAuthority())) {

                    // The health authority opens FitnessTrackingSetting directly instead of a
                    // settings sub-page.
                    com.torlano.utils.SystemUtils.INSTANCE.startActivity(activity, FitnessTrackingSetting.class, null);

                } else if (PUSH_ACTION_ACCOUNT.equals(uriDeeplink.getAuthority())) {
                    // "account/notifications" opens the notifications sub-page; any other account
                    // link opens the account sub-page.
                    if (uriDeeplink.getPathSegments() != null && !uriDeeplink.getPathSegments().isEmpty() && PUSH_ACTION_NOTIFICATIONS.equals(uriDeeplink.getPathSegments().get(0))) {
                        PushManagement.openSettings(activity, PUSH_ACTION_NOTIFICATIONS);
                    } else {
                        PushManagement.openSettings(activity, PUSH_ACTION_ACCOUNT);
                    }
                } else if (PUSH_ACTION_PROFILE.equals(uriDeeplink.getAuthority()) || PUSH_ACTION_DASHBOARD.equals(uriDeeplink.getAuthority())) {

                    // Profile and dashboard links are turned into a numeric push id from the full
                    // URI by SystemUtils.getIdentifierWithString. They then go through the delayed
                    // push handling as non-marketing, keeping memberId.
                    CheckPushNotification(activity, SystemUtils.getIdentifierWithString(uriDeeplink.toString()), false, memberId);

                } else if (PUSH_ACTION_LEGALS.equals(uriDeeplink.getAuthority()) || PUSH_ACTION_TERMS.equals(uriDeeplink.getAuthority())) {
                    Intent termsIntent = new Intent(activity, GeneralTerms.class);
                    activity.startActivity(termsIntent);

                } else if (PUSH_ACTION_PRIVACY.equals(uriDeeplink.getAuthority())) {
                    SocialUtils.openPrivacyPolicies(activity);


                } else if (PUSH_ACTION_CRASH.equals(uriDeeplink.getAuthority())) {
                    // A "crash" link calls CrashManager.crash().
                    CrashManager.INSTANCE.crash();

                } else if (PUSH_ACTION_MAIN_WORKOUT.equals(uriDeeplink.getAuthority())) {

                    // The member's program is fetched asynchronously, and the session is launched
                    // only when the response carries data.
                    TrainingManager.sharedInstance().fetchMemberProgram(activity).done(apiResponse -> {
                        if (apiResponse.getData() != null) {
                            WorkoutUtils.launchMemberSession(activity, apiResponse.getData(), true, apiResponse.getData().getDurationLabel());

                        }
                    });


                } else if (isFizzupWebDeeplink) {

                    // A web wrapper that unwrapped to no known authority follows its original
                    // link's "r" target via followRedirectLink.
                    followRedirectLink(activity, deeplink, connectedMember);

                } else {
                    // Any other link is mapped to a push id from the raw deeplink string and
                    // handled as a non-marketing push.
                    CheckPushNotification(activity, SystemUtils.getIdentifierWithString(deeplink), false, memberId);
                }
            }
        } else { // on a pas de deeplink
            // No deeplink: a non-zero pushId is handled as a marketing push, so its identifier is
            // recorded.
            if (pushId != 0) {
                PushManagement.CheckPushNotification(activity, pushId, true, memberId);
            }
        }
    }

    /**
     * The "r" target opens in a browser, prefixed by the member's autologin string. This happens
     * only when the target is non-empty, the prefix is non-empty, and isWebsiteLink accepts the
     * target against the wrapper's host.
     */
    private static void followRedirectLink(Activity activity, String deeplink, Member connectedMember) {
        Uri deeplinkUri = Uri.parse(deeplink);
        String realDeeplink = deeplinkUri.getQueryParameter("r");
        if (!TextUtils.isEmpty(realDeeplink) && !TextUtils.isEmpty(connectedMember.getNoDeeplinkAutologin())
                && isWebsiteLink(realDeeplink, deeplinkUri.getHost(), connectedMember)) {
            Intent intentBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(connectedMember.getNoDeeplinkAutologin() + realDeeplink));
            activity.startActivity(intentBrowser);
        }
    }

    /**
     * Accepts relative links, and http or https links (or scheme-less links with a host) whose
     * host matches the wrapper's host or the member's website host, ignoring case.
     */
    private static boolean isWebsiteLink(String link, String deeplinkHost, Member connectedMember) {
        Uri uri = Uri.parse(link);
        String host = uri.getHost();
        String scheme = uri.getScheme();
        if (host == null) {
            // No host: accepted only without a scheme and not starting with "//" or a backslash.
            // So "/plans" passes, while "mailto:x" is rejected.
            return scheme == null && !link.startsWith("//") && !link.startsWith("\\");
        }
        // Any scheme other than http or https rejects the link, even when the host would match.
        if (scheme != null && !"https".equalsIgnoreCase(scheme) && !"http".equalsIgnoreCase(scheme)) {
            return false;
        }
        if (host.equalsIgnoreCase(deeplinkHost)) {
            return true;
        }
        // Otherwise the host must equal the host parsed from the member's website URL; an empty
        // website URL rejects.
        String websiteUrl = connectedMember.getWebsiteUrl();
        return !TextUtils.isEmpty(websiteUrl) && host.equalsIgnoreCase(Uri.parse(websiteUrl).getHost());
    }

    /**
     * A null or empty subSettings opens the main preferences screen. Otherwise it is passed as the
     * sub-preference extra.
     */
    public static void openSettings(@NonNull Activity from, @Nullable String subSettings) {
        Intent settingsIntent = new Intent(from, FizzupPreferencesActivity.class);
        if (!TextUtils.isEmpty(subSettings)) {
            settingsIntent.putExtra("FizzupPreferencesActivity.EXTRA_SUB_PREFERENCE", subSettings);
        }
        from.startActivity(settingsIntent);
    }

    public static String getFizzUpDeeplink(String param) {
        return FIZZUP_DEEPLINK_SCHEME + "://" + param;
    }

    /**
     * Posts ems_dl as a URL-encoded form to the tracking endpoint on a background task. Only
     * connect() is called on the request, and an IOException is just printed.
     */
    private static void trackEmarsysLink(final String emsTracking) {
        new CoroutinesAsyncTask<Object, Object, Void>() {
            @Override
            public Void doInBackground(Object... arg0) {
                HashMap<String, Object> parameters = new HashMap<>();
                parameters.put("ems_dl", emsTracking);
                try {
                    APIRequest apiRequest = APIBase.getURLEncodedRequestForURL("https://deep-link.eservice.emarsys.net/api/clicks", "POST", parameters, null, null);
                    if (apiRequest != null && apiRequest.getRequest() != null)
                        apiRequest.getRequest().connect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    /**
     * Opens the single-workouts screen, adding the category slug only when it is non-empty.
     */
    private static void openUniqueWorkoutTab(Activity callingActivity, String category) {
        Intent singleWorkoutsIntent = new Intent(callingActivity, SingleWorkoutsActivity.class);
        if (!TextUtils.isEmpty(category)) {
            singleWorkoutsIntent.putExtra("SingleWorkoutsActivity.CATEGORY_SLUG", category);
        }
        callingActivity.startActivity(singleWorkoutsIntent);
    }

    /**
     * Retourne la map contenant les queryParams
     */
    public static Map<String, String> getQueryMap(final String query) {
        // The query is split on "&" and then on "=". Only pairs with exactly one "=" and a
        // non-empty key and value are kept; values are not URL-decoded, and a later duplicate key
        // overwrites an earlier one. Example: "a=1&b=&c=x=y&d&=5" gives {a=1}, since "b=" splits
        // to one part, "c=x=y" to three, "d" has no "=", and "=5" has an empty key.
        Map<String, String> map = new HashMap<String, String>();
        // A null or empty query returns an empty map, so callers can test containsKey without a
        // null check.
        if (TextUtils.isEmpty(query)) {
            return map;
        }
        String[] params = query.split("&");
        String[] param;
        for (String s : params) {
            param = null;
            String pr = null;
            String vl = null;
            if (s.contains("=")) {
                param = s.split("=");
                if (param.length == 2) { // cas où l'on a clef + valeur
                    pr = s.split("=")[0];
                    vl = s.split("=")[1];
                }
            }
            if (!TextUtils.isEmpty(pr) && !TextUtils.isEmpty(vl))
                map.put(pr, vl);
        }
        return map;
    }

    public static void handleDeeplink(Activity activity, String deeplink, boolean isAvailableTabEnabled, boolean showRecipeLoader, String defaultDeeplink) {
        // Passes 0 for both ids, so an empty deeplink here does nothing instead of falling back to
        // push handling.
        PushManagement.handleDeeplink(activity, deeplink, isAvailableTabEnabled, showRecipeLoader, defaultDeeplink, 0, 0);
    }

    public static void handleDeeplink(Activity activity, String deeplink) {
        // Uses no available tab, no recipe loader, and an empty default deeplink.
        handleDeeplink(activity, deeplink, false, false, "");
    }

}
