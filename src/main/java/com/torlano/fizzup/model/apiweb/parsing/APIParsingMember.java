/*
 * Turns member payloads from login and refresh calls into stored state. The member object and its
 * hardware list go into Realm, the top-level fields go through the common put parser, and then the
 * in-memory app member is reloaded. parseAuthResponse first wipes the stored members and then
 * stores the returned token, while parseRefreshResponse only updates. After the reload, A/B test
 * flags, feature switches, profile and coaching program data are copied into settings and onto the
 * app member, so those steps depend on loadAppMember having run. Coaching program data is upserted
 * into Realm, may change theme colors and starts resource downloads, and a MemberRefreshed
 * notification ends each member parse that completes.
 */
package com.torlano.fizzup.model.apiweb.parsing;

import android.os.Bundle;

import com.torlano.fizzup.controller.checkouts.PaymentOffer;
import com.torlano.fizzup.model.analytics.FizzupAnalytics;
import com.torlano.fizzup.model.analytics.FizzupBatch;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.core.user.FizzMember;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.core.user.MemberHardware;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.model.notifications.FizzupNotifications;
import com.torlano.fizzup.model.programs.CoachingProgram;
import com.torlano.fizzup.model.programs.MemberCoachingProgram;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.utils.ResourcesResolver;
import com.torlano.fizzup.utils.SocialUtilsKt;
import com.torlano.fizzup.utils.ViewManager.ViewUtils;
import com.torlano.fizzup.utils.realm.RealmUtils;
import com.torlano.utils.errorManagement.Error;
import com.torlano.utils.errorManagement.Logger;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.Locale;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalTime;

public class APIParsingMember {

    /********************************************************************
     * Parsing
     ********************************************************************/

    public static void parseAuthResponse(Object response, String strEmail) throws JSONException {
        // Anything other than a JSON object is ignored without error, so no member, token or
        // analytics update happens.
        if (!(response instanceof JSONObject)) {
            return;
        }

        JSONObject jsonResponse = (JSONObject) response;
        parseLoginResponse(jsonResponse);

        // A null member here is reported together with the email used, so a login that produced no
        // member can be traced; the analytics updates below are then skipped.
        Member appMember = ApplicationState.sharedInstance().getAppMember();

        // log error if member is null
        if (appMember == null) {
            Error error = new Error(Error.Type.FizzupNullMember);
            error.getExtras().put("Email", strEmail);
            Logger.Companion.getINSTANCE().reportError(error, "ParseAuthResponse - appMember is null");
        }

        if (appMember != null) {
            // User analytics
            FizzupAnalytics.updateMemberRelatedData(appMember);

            // Batch member data
            FizzupBatch.updateMemberRelatedData(appMember);
        }
    }

    /**
     * Login differs from refresh in two ways: every stored member row is deleted from SQLite
     * before parsing, so only the returned account remains, and an optional token object is stored
     * for the reloaded member. fromRefresh is passed as false.
     */
    private static void parseLoginResponse(JSONObject jSONObject) throws JSONException {
        Member.deleteAll(FizzupDatabase.getInstance().getSQLiteDatabase());
        parseAndLoadMemberFromResponse(jSONObject, false);
        Member appMember = ApplicationState.sharedInstance().getAppMember();
        JSONObject tokenJSON = jSONObject.optJSONObject("token");
        // When the payload has no token object, no token is stored.
        if (tokenJSON != null) {
            AuthentificationToken token = new AuthentificationToken(tokenJSON);
            token.storeForMember(appMember);
        }
    }

    /**
     * Same member parse as login, but with no prior delete and no token handling; fromRefresh is
     * true.
     */
    public static void parseRefreshResponse(Object response) throws JSONException {
        if (!(response instanceof JSONObject)) {
            return;
        }

        JSONObject jsonResponse = (JSONObject) response;
        parseAndLoadMemberFromResponse(jsonResponse, true);
    }

    /**
     * Central member parse shared by login and refresh, where the order of steps matters. wasPro
     * is read before any write. The Realm member and hardware list are committed next, then
     * memberJSON is flattened in place, written through parsePutResponse, and the app member is
     * reloaded. Settings and member updates come only after that because they act on the reloaded
     * member. The program-change check compares the previously loaded member's program id with
     * current_member_coaching_program_id, which reads as 0 when absent, so any nonzero stored id
     * then triggers a profile refresh.
     */
    private static void parseAndLoadMemberFromResponse(JSONObject memberJSON, boolean fromRefresh) throws JSONException {
        // Check if he was pro
        boolean wasPro = ApplicationState.sharedInstance().getAppMember() != null
                && ApplicationState.sharedInstance().getAppMember().isFizzupSubscriber();

        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            // This runs inside a manual transaction; if parsing throws, the transaction is
            // cancelled and the Realm instance is closed.
            FizzMember fizzMember = realm.createOrUpdateObjectFromJson(FizzMember.class, memberJSON);

            RealmList<MemberHardware> memberHardwares = parseMemberHardwaresFromResponse(realm, memberJSON);
            // The hardware list is rebuilt from the payload on each parse, replacing the list
            // attached before; an absent hardwares array yields an empty list.
            fizzMember.setHardwares(memberHardwares);
            realm.commitTransaction();
        } finally {
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.close();
        }

        // Check if we changed programs
        if (ApplicationState.sharedInstance().getAppMember() != null
                && (ApplicationState.sharedInstance().getAppMember().getMemberCoachingProgramId().intValue())
                != memberJSON.optLong("current_member_coaching_program_id")) {
            // The member has changed of coaching program
            // should be refresh anyway
            SocialUtilsKt.INSTANCE.getProfile(ApplicationState.sharedInstance().getAppMember());
        }

        // Save the subscription upgrade ID for the upgrade process
        if (!memberJSON.isNull("subscription_upgrade_id")) {
            // Set only when the key holds a non-null value; a missing or null key keeps the
            // previously saved upgrade id.
            ApplicationState.sharedInstance().setSubscriptionUpgradeId(memberJSON.optString("subscription_upgrade_id"));
        }

        // Save the special offer
        PaymentOffer.INSTANCE.saveSpecialOffer(memberJSON.optJSONObject("special_offer"));

        // Features Access Field
        if (memberJSON.optJSONObject("features_access") != null) {
            // The keys inside features_access are copied onto top-level fields of memberJSON, so
            // the Member parse at parsePutResponse picks them up. If features_access is missing
            // or not an object, this block is skipped.
            JSONObject featureAccessField = memberJSON.optJSONObject("features_access");
            // Example: features_access {"nutrition":1} adds hasAccessToNutrition=1 at the top
            // level. Flags missing from features_access add nothing, so any existing top-level key
            // of that name keeps its value.
            if (featureAccessField.has("disable_constraints")) {
                memberJSON.put("hasAccessToDisableConstraintsCell",
                        featureAccessField.optInt("disable_constraints"));
            }
            if (featureAccessField.has("progress_reports")) {
                memberJSON.put("hasAccessToProgressReport",
                        featureAccessField.optInt("progress_reports"));
            }
            if (featureAccessField.has("trial")) {
                memberJSON.put("isTrialExperience",
                        featureAccessField.optInt("trial"));
            }
            if (featureAccessField.has("start_trial")) {
                memberJSON.put("hasStartedTrial",
                        featureAccessField.optInt("start_trial"));
            }
            if (featureAccessField.has("nutrition")) {
                memberJSON.put("hasAccessToNutrition",
                        featureAccessField.optInt("nutrition"));
            }
            if (featureAccessField.has("workout_builder")) {
                // Unlike the other flags, this one is copied under its own key name,
                // workout_builder.
                memberJSON.put("workout_builder",
                        featureAccessField.optInt("workout_builder"));
            }
        }

        // Current Influencer
        if (memberJSON.optJSONObject("current_influencer") != null) {
            JSONObject currentInfluencer = memberJSON.optJSONObject("current_influencer");
            // Flattens the influencer object to its slug string so it can be read as a plain
            // top-level field.
            if (currentInfluencer.has("slug")) {
                memberJSON.put("current_influencer_slug",
                        currentInfluencer.optString("slug"));
            }
        }

        // free_trial_expiration_date
        if (memberJSON.has("free_trial_expiration_date")) {
            // The nested object is replaced by its date string under the same key. A value that is
            // already a string, or an object without date, is left as it is.
            JSONObject trialDate = memberJSON.optJSONObject("free_trial_expiration_date");
            if (trialDate != null && trialDate.has("date")) {
                memberJSON.put("free_trial_expiration_date",
                        trialDate.optString("date"));
            }
        }

        // The flattened payload is written through the shared put parser, with fromRefresh
        // forwarded unchanged.
        APIParsingCommon.parsePutResponse(memberJSON, Member.class, fromRefresh);

        // reload member
        ApplicationState.sharedInstance().loadAppMember();

        // Check payment
        PaymentOffer.INSTANCE.savePaymentUpdate();

        // Stays false when no member is loaded after the reload, so the became-pro branch cannot
        // run in that case.
        boolean isPro = false;

        // Check if we are in an AB Test
        if (ApplicationState.sharedInstance().getAppMember() != null) {
            // ShortCheckout
            if (memberJSON.has("abtest_checkout_09") && (memberJSON.optString("abtest_checkout_09")).equals("b")) { // ShortCheckout Version
                // Only the exact lowercase value b enables short checkout. An absent key or any
                // other value, including B, turns it off, so each parse resets this flag.
                AppSettings.setABTestShortCheckout(true);
            } else {
                AppSettings.setABTestShortCheckout(false);
            }

            // ImmediateCheckout
            if (memberJSON.has("abtest_checkout_10")) {
                // Unlike checkout_09, an absent key leaves the previous setting in place. When the
                // stored value resolves to B or C, notifications are switched off for the member.
                AppSettings.setABTestImmediatePaymentType(memberJSON.optString("abtest_checkout_10"));

                //  notifications disabled for B-C version
                if (AppSettings.getABTestImmediatePaymentType() == AppSettings.ABTestValue.B
                        || AppSettings.getABTestImmediatePaymentType() == AppSettings.ABTestValue.C) {
                    ApplicationState.sharedInstance().getAppMember().activateNotifications(false);
                }
            }

            //ImmediateCheckout14
            if (memberJSON.has("abtest_checkout_14")) {
                // The value is upper-cased with Locale.US so the stored value does not depend on
                // the device locale; for example b becomes B.
                AppSettings.setABCTestCheckout14Type(
                        memberJSON.optString("abtest_checkout_14").toUpperCase(Locale.US)
                );
            }

            // ABTEST TabBar02
            if (memberJSON.has("abtest_tabbar_02")) {
                AppSettings.setABTestTabBar02(
                        memberJSON.optString("abtest_tabbar_02").toUpperCase(Locale.US)
                );
            }

            // SmartOnboarding
            if (memberJSON.has("abtest_register_02") && (memberJSON.optString("abtest_register_02")).equals("b")) {
                // Same rule as short checkout: only lowercase b enables smart onboarding, and
                // anything else disables it.
                AppSettings.setSmartOnboarding(true);
            } else {
                AppSettings.setSmartOnboarding(false);
            }

            // Abtest member
            JSONObject abTests = memberJSON.optJSONObject("abtests");

            // The newer tests sit under a nested abtests object. Each setter runs only for keys
            // that exist, so tests absent from the payload keep their earlier values.
            if (abTests != null) {

                // abtest_checkout_29
                if (abTests.has("abtest_checkout_29")) {
                    AppSettings.setABTestCheckout29Type(
                            abTests.optString("abtest_checkout_29").toUpperCase(Locale.US)
                    );
                }

                // abtest_checkout_33
                if (abTests.has("abtest_checkout_33")) {
                    AppSettings.setABTestCheckout33Type(
                            abTests.optString("abtest_checkout_33").toUpperCase(Locale.US)
                    );
                }

                // abtest_checkout_34
                if (abTests.has("abtest_checkout_34")) {
                    AppSettings.setABTestCheckout34Type(
                            abTests.optString("abtest_checkout_34").toUpperCase(Locale.US)
                    );
                }

                // abtest_checkout_37
                if (!abTests.isNull("abtest_checkout_37")) {
                    // This test uses isNull rather than has, so a key set explicitly to null is
                    // skipped just like a missing one.
                    AppSettings.setABTestCheckout37Type(
                            abTests.optString("abtest_checkout_37").toUpperCase(Locale.US)
                    );
                }
            }


            // Parse Features Access
            JSONObject featureAccess = memberJSON.optJSONObject("features_access");
            // All four switches below, social included, are applied only when remote_logging is
            // present in features_access. For example, a payload with short_onboarding but no
            // remote_logging changes nothing here.
            if (featureAccess != null && featureAccess.has("remote_logging")) {

                // Logging AppSetting
                if (featureAccess.has("remote_logging")) {
                    // A value of 1 enables logging. Any other number, or a non-numeric value that
                    // optInt reads as 0, disables it.
                    AppSettings.setLoggingEnabled(
                            (featureAccess.optInt("remote_logging") == 1)
                    );
                }

                // Short Onboarding
                if (featureAccess.has("short_onboarding")) {
                    AppSettings.setShortOnboarding(
                            (featureAccess.optInt("short_onboarding") == 1)
                    );
                }

                // Immediat Checkout
                if (featureAccess.has("immediate_checkout")) {
                    AppSettings.setABTestImmediateCheckout(
                            (featureAccess.optInt("immediate_checkout") == 1)
                    );
                }

                // Social
                if (featureAccess.has("social")) {
                    ApplicationState.sharedInstance().getAppMember().setSocialEnabled(
                            (featureAccess.optInt("social") == 1)
                    );
                }
            }

            // Trial Period Expiry
            if (memberJSON.has("trial_period_expiry")) {
                AppSettings.setTrialPeriodExpiry(
                        memberJSON.optInt("trial_period_expiry")
                );
            }

            // Profile Field
            APIParsingCommon.parseProfileField(
                    memberJSON, ApplicationState.sharedInstance().getAppMember()
            );

            // parseCoachingProgramData is reached in both branches; with the key absent it
            // receives null and returns at once.
            if (memberJSON.has("current_coaching_program_data")) {
                // We need to add id for new version of member coaching program
                JSONObject memberCoaching = memberJSON.optJSONObject("current_coaching_program_data");
                if (memberCoaching != null) {
                    // Payloads may omit member_coaching_program_id inside the program object. It
                    // is then filled from the top-level current_member_coaching_program_id, or
                    // with 0 when that is also absent; a value already present is never
                    // overwritten.
                    if (!memberCoaching.has("member_coaching_program_id")) {
                        memberCoaching.put("member_coaching_program_id",
                                memberJSON.optLong("current_member_coaching_program_id"));
                    }
                }
                // If the key exists but does not hold an object, memberCoaching is null and
                // nothing is parsed.
                parseCoachingProgramData(memberCoaching);
            } else {
                parseCoachingProgramData(null);
            }

            // Check if he is pro
            isPro = ApplicationState.sharedInstance().getAppMember().isFizzupSubscriber();

            // Workout reminders
            if (!memberJSON.isNull("workout_reminder_time")) {
                // The value must be an ISO local time such as 07:30 or 07:30:00. Anything else
                // makes LocalTime.parse throw DateTimeParseException, which propagates out of this
                // method.
                ApplicationState.sharedInstance().getAppMember().setWorkoutReminder(LocalTime.parse(memberJSON.optString("workout_reminder_time")));
            }
        }

        // Check if we status changed (e.g. From a free member to a pro member)
        Bundle userInfo = new Bundle();
        // Only a change from false to true counts. For example, wasPro false from the member
        // loaded before the parse and isPro true after it deletes the member's sequential sessions
        // and flags BECAME_PRO in the bundle. A member who stays pro gets an empty bundle.
        if (isPro && !wasPro) {
            // Select member sessions with predicate and delete them
            MemberSessionSequential.deleteMemberSessionsOfMember(
                    FizzupDatabase.getInstance().getSQLiteDatabase(),
                    ApplicationState.sharedInstance().getAppMember()
            );

            userInfo.putBoolean("FizzupNotification.BECAME_PRO", true);
        }
        // Send notification
        FizzupNotifications.sendNotification(FizzupApplication.getInstance(), userInfo, "MemberRefreshed");
    }

    /********************************************************************
     * Coaching Program Data Parsing
     ********************************************************************/

    public static void parseCoachingProgramData(@Nullable JSONObject jSonCoachingProgramData) {
        // Upserts the program and its member link, then uses whether the program differs from the
        // member's current one to decide on theme colors and the change notification. Null input
        // does nothing.
        if (jSonCoachingProgramData == null) {
            return;
        }

        // A single-element array lets the transaction lambda write the value. It stays 0 when
        // identifier is null, and the resource downloads below then receive coach id 0.
        final int[] coachIdentifier = {0};
        boolean hasChanged = false;

        // Parse Programs
        if (!jSonCoachingProgramData.isNull("identifier")) {
            long identifier = jSonCoachingProgramData.optLong("identifier");

            // Check if we changed program
            Realm realm = Realm.getDefaultInstance();
            // The stored copy is looked up before the upsert, so the comparison reflects the old
            // state.
            CoachingProgram coachingProgram = RealmUtils.findWithId(
                    realm, CoachingProgram.class, identifier
            );

            // Example: a stored program with member_coaching_program_id 40 and a member whose
            // coaching program id is 40 gives hasChanged false. A program not yet stored, no app
            // member, or ids 40 and 41 all give true.
            final CoachingProgram[] leCoachingProgram = {coachingProgram}; // array so the lambda can assign it


            // Considered changed unless the stored program matches the member's current one
            hasChanged = !(leCoachingProgram[0] != null
                    && ApplicationState.sharedInstance().getAppMember() != null
                    && ApplicationState.sharedInstance().getAppMember().getMemberCoachingProgramId().intValue() == leCoachingProgram[0].getMember_coaching_program_id());

            // craete and return new CoachingProgram
            RealmUtils.executeTransaction(realm, transactionRealm -> {

                // We may update the CoachingProgram
                leCoachingProgram[0] = realm.createOrUpdateObjectFromJson(CoachingProgram.class, jSonCoachingProgramData);

                // The link takes the program's member_coaching_program_id as its identifier, so
                // repeated parses update one link per member program rather than adding new ones.
                MemberCoachingProgram memberCoachingProgram = new MemberCoachingProgram();
                memberCoachingProgram.setIdentifier(
                        leCoachingProgram[0].getMember_coaching_program_id()
                );
                memberCoachingProgram.setProgram(leCoachingProgram[0]);
                realm.copyToRealmOrUpdate(
                        memberCoachingProgram
                );

                // Coach Identifier
                if (leCoachingProgram[0] != null) {
                    // copyFromRealm detaches a copy before the coach id is read, so the value is a
                    // plain int kept after the instance is closed below.
                    coachIdentifier[0] = transactionRealm.copyFromRealm(
                            leCoachingProgram[0]
                    ).getCoachId();
                }
            });

            realm.close();
        }

        // Colors
        if (!jSonCoachingProgramData.isNull("primary_color") && hasChanged) {
            // Colors change only when the program changed, so a refresh of the same program keeps
            // the current theme.
            ResourcesResolver.sharedInstance().setPrimaryColor(ViewUtils.getColor(jSonCoachingProgramData.optInt("primary_color")));
        }

        if (!jSonCoachingProgramData.isNull("secondary_color") && hasChanged) {
            ResourcesResolver.sharedInstance().setSecondaryColor(ViewUtils.getColor(jSonCoachingProgramData.optInt("secondary_color")));
        }

        // Resources
        if (!jSonCoachingProgramData.isNull("coach_resources_url")) {
            // Resource downloads start on every parse that carries a URL, whether or not the
            // program changed.
            ResourcesResolver.downloadCoachingProgramResources(
                    coachIdentifier[0],
                    jSonCoachingProgramData.optString("coach_resources_url")
            );
        }

        if (!jSonCoachingProgramData.isNull("checkout_resources_url")) {
            ResourcesResolver.sharedInstance().downloadCheckoutResources(
                    coachIdentifier[0],
                    jSonCoachingProgramData.optString("checkout_resources_url")
            );
        }

        if (hasChanged) {
            // Sent at most once per parse, after the colors and downloads have been handled.
            FizzupNotifications.sendNotification(FizzupApplication.getInstance(), "CoachingProgramChanged");
        }
    }

    /********************************************************************
     * Private Parsing
     ********************************************************************/

    private static RealmList<MemberHardware> parseMemberHardwaresFromResponse(Realm realm, JSONObject memberJSON) {
        // Runs inside the caller's open transaction. Each entry is upserted by its own key, and a
        // missing hardwares array gives an empty list.
        RealmList<MemberHardware> memberHardwares = new RealmList<>();
        JSONArray memberHardwaresJSON = memberJSON.optJSONArray("hardwares");
        for (int i = 0; (memberHardwaresJSON != null && i < memberHardwaresJSON.length()); i++) {
            JSONObject currentMemberHardwareJSON = memberHardwaresJSON.optJSONObject(i);
            MemberHardware memberHardware = realm.createOrUpdateObjectFromJson(MemberHardware.class, currentMemberHardwareJSON);
            memberHardwares.add(memberHardware);
        }
        return memberHardwares;
    }
}
