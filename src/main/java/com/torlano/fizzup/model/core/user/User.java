/*
 * Abstract base for a user record that is read from server JSON through Gson field annotations,
 * kept as a row in the User SQLite table, and shown in profile views. Persistence goes through
 * SupportSQLiteDatabase and writes only the _id column, so the other fields live in memory and in
 * serialized form. Accessors convert stored primitives to FizzupTypes enums (sex as int, boost
 * color as string) and turn null names and emails into empty strings. Static helpers animate a
 * counter TextView and a RhythmCircleView by using opacity-neutral AlphaAnimations as timers, and
 * one of them keeps its progress in a static field shared across calls.
 */
package com.torlano.fizzup.model.core.user;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.profile.LevelData;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;
import com.torlano.fizzup.utils.view.RhythmCircleView;
import com.torlano.utils.FizzupTypes;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Base class associated to a user in the database.
 */
public abstract class User implements FizzupSynchronizedObject, Serializable {

    /*******************************************************************************************
     * CONSTANTS (table description constants)
     *******************************************************************************************/

    public static final String TAG = "User";

    public static final String TableName = "User";
    public static final String IdentifierColumnName = "_id";
    public static final String XMPPLoginColumnName = "xmpp_username";
    public static final String NameColumnName = "first_name";
    public static final String SexColumnName = "sex";
    public static final String EmailColumnName = "email";
    public static final String AvatarUrlColumnName = "avatar_url";
    public static final String FileAvatarColumnName = "file_avatar";
    public static final String FizzupBoostColumnName = "boost";
    public static final String BoostColorColumnName = "boost_color";
    public static final String LevelColumnName = "level";
    public static final String GoldenRhythmColorColumnName = "golden_rhythm_color";
    public static final String TrainingObjectiveIDColumnName = "training_objective_id";
    public static final String FacebookIDColumnName = "facebook_id";
    public static final String StraightDaysColumnName = "straight_days";
    public static final String CountFollowersColumnName = "followers_count";
    public static final String CountFollowingColumnName = "followed_count";
    public static final String UserDescriptionColumnName = "description";
    public static final String UserLinkWebsiteColumnName = "link_website";
    public static final String UserLinkTwitterColumnName = "link_twitter";
    public static final String UserLinkFacebookColumnName = "link_facebook";
    public static final String UserLinkInstagramColumnName = "link_instagram";
    public static final String UserLinkYoutubeColumnName = "link_youtube";
    public static final String LastActionColumnName = "last_action";
    public static final String UserCoverUrlColumnName = "cover_url";
    public static final String UserTagsColumnName = "tags";

    public static int LimitShowInCounter = 10000;

    private static final String[] ALL_COLUMNS = {
            IdentifierColumnName
    };

    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

    /*******************************************************************************************
     * Database creation
     *******************************************************************************************/

    @Override
    public boolean insertInDatabase(SupportSQLiteDatabase database) {
        // CONFLICT_REPLACE makes a second insert with the same _id replace the existing row
        // instead of failing; insert returns the new row ID, or -1 on error.
        long success = database.insert(TableName, SQLiteDatabase.CONFLICT_REPLACE, this.toContentValues());
        // Only a positive row ID counts as success, so both -1 and a row ID of 0 yield false.
        boolean return_value = (success > 0);
        return return_value;
    }

    @Override
    public boolean updateInDatabase(SupportSQLiteDatabase database) {
        return false;
    }

    public boolean deleteFromDatabase(SupportSQLiteDatabase database) {
        // Deletes by _id bound as a string argument; delete returns how many rows matched, so a
        // user not yet stored gives 0 and false rather than an error.
        int success = database.delete(TableName, IdentifierColumnName + " = ?", new String[]{String.valueOf(this.getIdentifier())});
        if (success > 0) {
            return true;
        }
        return false;
    }

    /**
     * Only the identifier is mapped to a column; name, level and the other fields are not written
     * by insertInDatabase.
     */
    private ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(IdentifierColumnName, this.getIdentifier());
        return values;
    }

    /*******************************************************************************************
     * MEMBERS
     *******************************************************************************************/

    @SerializedName("id")
    @Expose
    private int identifier;
    /**
     * User's first name
     */
    @SerializedName(NameColumnName)
    @Expose
    private String name;
    /**
     * User's sex
     */
    @SerializedName(SexColumnName)
    @Expose
    private int sex;
    /**
     * User's email
     */
    @SerializedName(EmailColumnName)
    @Expose
    private String email;
    /**
     * Facebook unique ID
     */
    @SerializedName("facebook_id")
    @Expose
    private String facebookId;
    /**
     * User's Fizzup rhythm
     */
    @SerializedName("boost")
    @Expose
    private int fizzupBoost;
    /**
     * User's Fizzup boost color
     */
    @SerializedName(BoostColorColumnName)
    @Expose
    private String boostColor;
    /**
     * URL to the avatar's file
     */
    @SerializedName("avatar_url")
    @Expose
    private String avatarUrl;
    /**
     * Avatar's file
     */
    @SerializedName("file_avatar")
    @Expose
    private String fileAvatar;
    /**
     * User's Fizzup level
     */
    @SerializedName(LevelColumnName)
    @Expose
    private int level;
    /**
     * User's golden rhythm badge index that has set
     */
    @SerializedName(GoldenRhythmColorColumnName)
    @Expose
    private Integer goldenRhythmBadgeIndex;
    /**
     * User's Fizzup training objective
     */
    @SerializedName(TrainingObjectiveIDColumnName)
    @Expose
    private Integer trainingObjectiveID;
    /**
     * User's v1 levels data
     */
    public List<LevelData> programV1Levels;
    /**
     * Number of following a member
     */
    @SerializedName("followed_count")
    @Expose
    private Integer countFollowing;
    /**
     * Number of followers a member
     */
    @SerializedName("followers_count")
    @Expose
    private Integer countFollowers;
    /**
     * Last action time
     */
    @SerializedName("last_action")
    @Expose
    private String lastAction;
    /**
     * User's Xmpp Login
     */
    @SerializedName(XMPPLoginColumnName)
    @Expose
    private String xmppLogin;
    /**
     * User's straight days
     */
    @SerializedName(StraightDaysColumnName)
    @Expose
    private Integer straightDays;
    /**
     * Profile cover picture url of the user
     */
    @SerializedName("cover_url")
    @Expose
    private String userCoverUrl;
    /**
     * Profile description
     */
    @SerializedName("description")
    @Expose
    private String userDescription;
    /**
     * url to user's personal website
     */
    @SerializedName("link_website")
    @Expose
    private String userLinkWebsite;
    /**
     * url to user's twitter account
     */
    @SerializedName("link_twitter")
    @Expose
    private String userLinkTwitter;
    /**
     * url to user's facebook account
     */
    @SerializedName("link_facebook")
    @Expose
    private String userLinkFacebook;
    /**
     * url to user's instagram account
     */
    @SerializedName("link_instagram")
    @Expose
    private String userLinkInstagram;
    /**
     * url to user's youtube account
     */
    @SerializedName("link_youtube")
    @Expose
    private String userLinkYoutube;
    /**
     * user tags
     */
    private String userTags;

    /*******************************************************************************************
     * GETTERS & SETTERS
     *******************************************************************************************/

    public int getIdentifier() {
        // Also the key deleteFromDatabase matches on and the only value insertInDatabase stores.
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public FizzupTypes.Sex getFizzupSex() {
        // Sex is stored as an int for JSON and database use; FizzupTypes converts it to the enum
        // on each read, and setFizzupSex converts back through setSex.
        return FizzupTypes.intToSex(this.sex);
    }

    public void setFizzupSex(FizzupTypes.Sex sex) {
        this.setSex(FizzupTypes.sexToInt(sex));
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getName() {
        // Gson assigns fields directly by reflection and bypasses setName, so a name missing from
        // JSON can still be null here; the getter maps it to an empty string.
        return name == null ? "" : name;
    }

    public void setName(String name) {
        // Null is stored as an empty string so reads after this setter never see null.
        this.name = name == null ? "" : name;
    }

    public String getEmail() {
        // Same null-to-empty rule as the name, covering emails missing from server JSON.
        return email == null ? "" : email;
    }

    public void setEmail(String email) {
        this.email = email == null ? "" : email;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public int getFizzupBoost() {
        return this.fizzupBoost;
    }

    public void setFizzupBoost(int fizzupHeart) {
        this.fizzupBoost = fizzupHeart;
    }

    public FizzupTypes.FizzupBoostColor getFizzupBoostColor() {
        // Boost color is kept as the raw string from JSON; each call maps it to the enum through
        // FizzupTypes.
        return FizzupTypes.stringToBoostColor(this.boostColor);
    }

    public void setFizzupBoostColor(FizzupTypes.FizzupBoostColor fizzupHeartColor) {
        this.setBoostColor(FizzupTypes.boostColorToString(fizzupHeartColor));
    }

    public String getBoostColor() {
        return boostColor;
    }

    public void setBoostColor(String boostColor) {
        this.boostColor = boostColor;
    }

    public String getFileAvatar() {
        return fileAvatar;
    }

    public void setFileAvatar(String fileAvatar) {
        this.fileAvatar = fileAvatar;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Integer getTrainingObjectiveID() {
        return trainingObjectiveID;
    }

    public void setTrainingObjectiveID(Integer trainingObjectiveID) {
        this.trainingObjectiveID = trainingObjectiveID;
    }

    public List<LevelData> getProgramV1Levels() {
        // Not marked @Expose, so a Gson instance that requires that annotation leaves it out of
        // JSON, and it has no column constant.
        return programV1Levels;
    }

    public void setProgramV1Levels(List<LevelData> programV1Levels) {
        this.programV1Levels = programV1Levels;
    }

    public Integer getStraightDays() {
        return straightDays;
    }

    public void setStraightDays(Integer straightDays) {
        this.straightDays = straightDays;
    }

    public static boolean isLoggedInMemberPro() {
        // Static check against the application's logged-in member, not this instance: false when
        // no member is set, otherwise that member's subscriber flag; the null test must come first
        // so isFizzupSubscriber is never called on null.
        return ApplicationState.sharedInstance().getAppMember() != null && ApplicationState.sharedInstance().getAppMember().isFizzupSubscriber();
    }

    public abstract boolean isGuest();

    public String getXmppLogin() {
        return xmppLogin;
    }

    public void setXmppLogin(String xmppLogin) {
        this.xmppLogin = xmppLogin;
    }

    // specific methods

    public Drawable getAvatarDrawable(Context context) {

        // Only the sex field is consulted; avatarUrl and fileAvatar play no part, so this yields
        // one of the two bundled default pictures.
        FizzupTypes.Sex mySex = FizzupTypes.intToSex(sex);

        if (mySex.equals(FizzupTypes.Sex.FizzupSexMale)) {
            return context.getResources().getDrawable(R.drawable.profile_default_male);
        } else {
            // Every enum value other than male falls through to the female default.
            return context.getResources().getDrawable(R.drawable.profile_default_female);
        }
    }

    public static String getImageFolderURL() {
        // Built from the configured server base URL on each call, so it follows whichever server
        // FizzupConstants points to.
        return FizzupConstants.baseServerURL() + "/images/modules/member/file_avatar";
    }

    public Integer getCountFollowers() {
        // Boxed Integer, so null means the count was absent; unboxing a null into an int would
        // throw.
        return countFollowers;
    }

    public void setCountFollowers(Integer countFollowers) {
        this.countFollowers = countFollowers;
    }

    public Integer getCountFollowing() {
        return countFollowing;
    }

    public void setCountFollowing(Integer countFollowing) {
        this.countFollowing = countFollowing;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getValue(int ll) {
        // Strictly greater than 1000: 1000 stays "1000", while 1500 becomes "1k" and 2999 "2k"
        // because integer division drops the remainder.
        if (ll > 1000) {
            return Integer.toString(ll / 1000) + "k";
        } else {
            return Integer.toString(ll);
        }
    }

    public static void countDown(final TextView tv, final int tmpFinalCount, final long value) {
        // Shows the current count, then schedules the next one; each step calls countDown again
        // with the count plus one.
        tv.setText(String.format("%d", tmpFinalCount));

        // Recursion ends only when the displayed count equals value exactly.
        if (tmpFinalCount == value)
            return;

        // value / (tmpFinalCount + 7) is long division before the double multiply, so steps
        // shorten as the count rises: for value 50 the step from 0 lasts 50/7 = 7 × 30 = 210 ms
        // and from 1 lasts 6 × 30 = 180 ms; targets of 10 or less use 100 ms units, e.g. value 10
        // at count 2 gives 1 × 100 = 100 ms.
        double interval = value / (tmpFinalCount + 7) * (value <= 10 ? 100.0 : 30.0);

        // Alpha from 1 to 1 leaves the text fully visible; the animation serves only as a timer
        // whose end callback drives the next step.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 1);
        alphaAnimation.setDuration((long) interval);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each end starts the next count on the same TextView, forming a chain of
                // animations rather than a loop.
                countDown(tv, tmpFinalCount + 1, value);
            }
        });


        tv.startAnimation(alphaAnimation);
    }

    /**
     * Progress shared by every animateCircle call: each call resets it to 0, so two circles
     * animating at once both advance and read the same value.
     */
    static double value = 0;

    public static void animateCircle(final int boostValue, final FizzupTypes.FizzupBoostColor boostColor, final RhythmCircleView circularProgressGreenView) {

        Animation alphaAnimation = new AlphaAnimation(1, 1);

        // About ten repeats per unit of boost, each 10 ms long; a boost of 3 gives roughly 30
        // repeats, so the fill runs for about a third of a second.
        alphaAnimation.setRepeatCount((int) (boostValue / 0.1f));
        alphaAnimation.setDuration(10);

        // Reset before starting so a new animation fills from zero rather than from where the
        // previous one stopped.
        value = 0;

        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                circularProgressGreenView.setAlpha(1);
                // Starts the circle empty with the requested color before the repeats begin
                // raising it.
                circularProgressGreenView.setBoost(0f);
                circularProgressGreenView.setBoostColor(boostColor);
                circularProgressGreenView.invalidate();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // The view gets the value before the increment, so the first repeat draws 0 and
                // each later one draws 0.1 more than the last.
                circularProgressGreenView.setBoost(value);
                User.value += 0.1f;
                circularProgressGreenView.invalidate();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Snaps to the exact target at the end, since the sum of 0.1 float steps and the
                // truncated repeat count need not land exactly on boostValue.
                circularProgressGreenView.setBoost(boostValue);
                circularProgressGreenView.setBoostColor(boostColor);
                circularProgressGreenView.invalidate();
            }
        });
        // Alpha 1 to 1 keeps the view opaque; the animation exists to pace the repeat callbacks.
        circularProgressGreenView.startAnimation(alphaAnimation);
    }

    public boolean isLevelZero() {
        // Zero is also the int default, so a user whose JSON lacked a level reports true here.
        return getLevel() == 0;
    }

    public String getUserCoverUrl() {
        return userCoverUrl;
    }

    public void setUserCoverUrl(String userCoverUrl) {
        this.userCoverUrl = userCoverUrl;
    }

    public String getUserDescription() {
        return userDescription;
    }

    public void setUserDescription(String userDescription) {
        this.userDescription = userDescription;
    }

    public String getUserLinkWebsite() {
        return userLinkWebsite;
    }

    public void setUserLinkWebsite(String userLinkWebsite) {
        this.userLinkWebsite = userLinkWebsite;
    }

    public String getUserLinkTwitter() {
        return userLinkTwitter;
    }

    public void setUserLinkTwitter(String userLinkTwitter) {
        this.userLinkTwitter = userLinkTwitter;
    }

    public String getUserLinkFacebook() {
        return userLinkFacebook;
    }

    public void setUserLinkFacebook(String userLinkFacebook) {
        this.userLinkFacebook = userLinkFacebook;
    }

    public String getUserLinkInstagram() {
        return userLinkInstagram;
    }

    public void setUserLinkInstagram(String userLinkInstagram) {
        this.userLinkInstagram = userLinkInstagram;
    }

    public String getUserLinkYoutube() {
        return userLinkYoutube;
    }

    public void setUserLinkYoutube(String userLinkYoutube) {
        this.userLinkYoutube = userLinkYoutube;
    }

    public String getLastAction() {
        // Kept as the raw string from JSON; nothing here parses it into a time.
        return lastAction;
    }

    public void setLastAction(String lastAction) {
        this.lastAction = lastAction;
    }

    public String getUserTags() {
        // Unlike the other profile fields it has no @Expose, so a Gson instance that requires that
        // annotation neither reads nor writes it; it holds only what setUserTags puts in.
        return userTags;
    }

    public void setUserTags(String userTags) {
        this.userTags = userTags;
    }

    public Integer getGoldenRhythmBadgeIndex() {
        // Boxed Integer, so a missing golden rhythm color stays null and is distinct from index 0.
        return goldenRhythmBadgeIndex;
    }

    public void setGoldenRhythmBadgeIndex(Integer goldenRhythmBadgeIndex) {
        this.goldenRhythmBadgeIndex = goldenRhythmBadgeIndex;
    }
}
