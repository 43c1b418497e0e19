/*
 * Static helpers that each work alone, with no mutable state: calls made without a Context fall
 * back to the application instance from app(), so they can run from code that holds no Activity.
 * Alert helpers build AppCompat dialogs, text helpers normalize strings or look them up by
 * resource name, and device helpers read configuration, connectivity and storage. Persisted maps
 * round-trip through JSON in the default SharedPreferences. initializeDatabases uses
 * getAvailableStorage to decide whether the second database is opened. disconnectAndCleanMember
 * chains the application state's cleanup and logout before routing to the guide tour.
 */
package com.torlano.fizzup.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlano.fizzup.R;
import com.torlano.utils.FizzupTypes;
import com.torlano.fizzup.controller.activity.ProfileActivity;
import com.torlano.fizzup.controller.activity.GuideTour;
import com.torlano.fizzup.controller.activity.blog.BlogActivity;
import com.torlano.fizzup.controller.activity.blog.BlogHomeActivity;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.torlano.fizzup.model.core.trainingModels.TrainingFocusType;
import com.torlano.fizzup.model.core.user.Friend;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.database.FizzUpRealmMigration;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.utils.push.PushManagement;
import com.torlano.utils.errorManagement.Error;
import com.torlano.utils.errorManagement.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.Normalizer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * App-wide helpers of the fizzup module: fonts, alerts, locale, device, storage, persisted maps.
 */
public class SystemUtils {

    /** Free space below which the local databases are not created (GuideTour then warns). */
    private static final long MIN_STORAGE_FOR_DATABASES = 20971520L;
    /**
     * Language codes matched against Locale.getLanguage() in getLanguageLocale; a device set to
     * any other language gets null there.
     */
    private static final List<String> APP_LANGUAGES = Arrays.asList("fr", "en", "de", "es", "it", "pt");

    /**
     * The application instance, used wherever the caller gives no Context.
     */
    private static Context app() {
        return FizzupApplication.getInstance();
    }

    // region Fonts
    private static Typeface font(Context context, int fontId) {
        // A null context falls back to the application, so each no-argument getter and its Context
        // overload load the same font resource.
        return ResourcesCompat.getFont(context != null ? context : app(), fontId);
    }

    public static Typeface getRobotoRegularFont() { return font(null, R.font.roboto_regular2); }

    public static Typeface getRobotoRegularFont(Context context) { return font(context, R.font.roboto_regular2); }

    public static Typeface getRobotoBoldFont() { return font(null, R.font.roboto_bold); }

    public static Typeface getRobotoBoldFont(Context context) { return font(context, R.font.roboto_bold); }

    public static Typeface getRobotoMediumFont() { return font(null, R.font.roboto_medium); }

    public static Typeface getBebasNeueFont() { return font(null, R.font.bebas_neue); }

    public static Typeface getBebasNeueFont(Context context) { return font(context, R.font.bebas_neue); }

    public static Typeface getBebasNeueBoldFont() { return font(null, R.font.bebas_neue_bold); }

    public static Typeface getLatoRegularFont() { return font(null, R.font.lato_regular); }
    // endregion

    // region Alerts
    public static void customedAlertView(Context context, String title, String message, String button) {
        // The neutral button has no listener, and an AlertDialog dismisses on a button press, so
        // the button only closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton(button, null)
                .create();
        // Not shown here: display is left to ResourcesResolver's colorizeAndDisplayDialog.
        ResourcesResolver.sharedInstance().colorizeAndDisplayDialog(dialog);
    }

    public static void customedAlertViewErrorInvalidEmail(Context context) {
        customedAlertView(context, context.getString(R.string.common_oops), context.getString(R.string.common_wrong_email), context.getString(R.string.common_ok));
    }

    /** Built but not shown: callers call show(). The code tells which path failed. */
    public static AlertDialog alertViewSomethingWeirdOccured(Context context, int code) {
        // The message is the generic text followed by the code in parentheses, e.g. code 42 gives
        // the generic text plus " (42)".
        return new AlertDialog.Builder(context)
                .setTitle(R.string.common_oops)
                .setMessage(context.getString(R.string.FizzupErrorGenericMessage) + " (" + code + ")")
                .setNeutralButton(R.string.common_ok, null)
                .create();
    }

    public static void showToastFromBackground(final Activity activity, final String message) {
        // Toasts must be made on the UI thread, so the call is posted there; the activity must be
        // non-null.
        activity.runOnUiThread(() -> Toast.makeText(activity, message, Toast.LENGTH_LONG).show());
    }
    // endregion

    // region Text
    public static boolean compare(Object a, Object b) {
        // Null-safe equality: two nulls are equal, a null and a non-null are not, and otherwise
        // a.equals(b) decides.
        return a == null ? b == null : a.equals(b);
    }

    public static boolean checkEmailFormat(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /** Puts accented characters in their composed Unicode form before they are sent. */
    public static String convertSpecialCharacters(String text) {
        // Null passes through as null.
        return text == null ? null : Normalizer.normalize(text, Normalizer.Form.NFC);
    }

    public static String convertStreamToString(InputStream stream) throws IOException {
        // readLine strips each line ending and '\n' is appended back, so "\r\n" endings become
        // "\n" and non-empty output always ends with '\n'.
        StringBuilder builder = new StringBuilder();
        // Decoded as UTF-8 whatever the platform default is.
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) builder.append(line).append('\n');
        // Closing the reader also closes the stream the caller passed in.
        reader.close();
        return builder.toString();
    }

    public static String firstLetterUppercase(String text) {
        // Null and empty text come back unchanged, so substring(0, 1) never runs on an empty
        // string.
        if (text == null || text.isEmpty()) return text;
        // Only the first char is upper-cased, in the default locale, and the rest is kept as is,
        // e.g. "hELLO" gives "HELLO".
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    public static CharSequence noTrailingWhiteLines(CharSequence text) {
        // Walks back from the end over whitespace, e.g. "Hi\n \n" stops after 'i' and gives "Hi";
        // leading whitespace is kept, and all-whitespace text gives an empty sequence.
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) end--;
        return text.subSequence(0, end);
    }

    /** Keeps the leading + and the digits, so numbers compare whatever their spacing. */
    public static String getFormattedPhoneNumber(String phone) {
        // The lookahead spares a '+' only at index 0 and every other non-digit is removed, e.g.
        // "+33 (0)6-12" gives "+330612"; null gives "".
        return phone == null ? "" : phone.replaceAll("(?!^\\+)[^0-9]", "");
    }

    public static String getStringResourceByName(Context context, String name) {
        // getIdentifier returns 0 when no string resource has that name.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // A name with no resource is returned as is, e.g. "foo_bar" gives "foo_bar", so callers
        // still get some text.
        return id == 0 ? name : context.getString(id);
    }

    /** The localized name of an objective ("objective_<slug>[_female]"), else the server label. */
    public static String getObjectiveName(Context context, String slug, Enum<?> sex, String label) {
        String base = "objective_" + slug;
        int id = 0;
        // Only the enum constant named FizzupSexFemale tries the _female variant first; any other
        // sex, or null, goes straight to the base name.
        if (sex != null && "FizzupSexFemale".equals(sex.name())) {
            id = context.getResources().getIdentifier(base + "_female", "string", context.getPackageName());
        }
        // Also reached when the _female string is missing, e.g. slug "run" tries
        // objective_run_female, then objective_run, then falls back to the label.
        if (id == 0) id = context.getResources().getIdentifier(base, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : label;
    }

    /** Same, for the sex as the member stores it (FizzupTypes' int). */
    public static String getObjectiveName(Context context, String slug, int sex, String label) {
        // FizzupTypes.intToSex turns the stored int into the enum that the other overload checks
        // by name.
        return getObjectiveName(context, slug, FizzupTypes.intToSex(sex), label);
    }
    // endregion

    // region Locale
    public static Locale getLanguageLocale() {
        // The default locale is read on each call, not cached.
        Locale locale = Locale.getDefault();
        // The whole default locale, country included, is returned only when its language is one of
        // APP_LANGUAGES; otherwise null, which callers must handle.
        return APP_LANGUAGES.contains(locale.getLanguage()) ? locale : null;
    }

    private static boolean isLanguage(String language) {
        // Only the language code is compared, so fr_CA counts as French.
        return language.equals(Locale.getDefault().getLanguage());
    }

    public static boolean isFrench() { return isLanguage("fr"); }

    public static boolean isEnglish() { return isLanguage("en"); }

    public static boolean isGerman() { return isLanguage("de"); }
    // endregion

    // region Device
    public static String getDeviceType() {
        return getDeviceType(app());
    }

    public static String getDeviceType(Context context) {
        // The threshold is 600dp on the smallest side, which does not change with rotation, e.g.
        // 411dp gives Mobile and 600dp gives Tablet.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? "Tablet" : "Mobile";
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service, no active network, and an active but unconnected network all give
        // false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True when the app runs in Firebase Test Lab (its documented system setting). */
    public static boolean getFirebaseTesting(Context context) {
        if (context == null) return false;
        // The constant comes first, so a missing setting (null) gives false rather than throwing.
        return "true".equals(Settings.System.getString(context.getContentResolver(), "firebase.test.lab"));
    }

    public static int getVersionNumber() {
        try {
            // Any failure, including a package lookup error, yields 0.
            return app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Bytes free in the app's data folder. */
    public static long getAvailableStorage() {
        // StatFs reports the free bytes of the partition that holds the files folder.
        return new StatFs(app().getFilesDir().getPath()).getAvailableBytes();
    }

    /** Seconds since the epoch. */
    public static long getCurrentTimestamp() {
        // Integer division truncates, e.g. 1234567 ms gives 1234 s.
        return System.currentTimeMillis() / 1000;
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view's window token is used, which still identifies the
        // activity's window.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void scheduleAlarm(Context context, Class<?> serviceClass, long startMillis, long intervalMillis, int requestCode, boolean wakeUp) {
        // FLAG_UPDATE_CURRENT with the same requestCode and service reuses one PendingIntent, so
        // calling again replaces the earlier alarm rather than adding a second one.
        PendingIntent pending = PendingIntent.getService(context, requestCode, new Intent(context, serviceClass),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Inexact repeating lets the system batch deliveries, and startMillis is wall-clock time;
        // RTC_WAKEUP wakes the device, while RTC waits until it is awake.
        alarmManager.setInexactRepeating(wakeUp ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, startMillis, intervalMillis, pending);
    }
    // endregion

    // region Files and images
    public static void moveFile(File from, File to) throws IOException {
        // A rename is tried first; when it fails, for instance across file systems, the bytes are
        // copied and the source is deleted.
        if (from.renameTo(to)) return;
        try (InputStream in = new FileInputStream(from);
             OutputStream out = new FileOutputStream(to)) {
            // Copies in 8 KB chunks until read returns no bytes; try-with-resources closes both
            // streams before the source is deleted.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
        }
        from.delete();
    }

    /** Address of a file bundled in the app's assets. */
    public static String getAssetsFullPath(String fileName) {
        return "file:///android_asset/" + fileName;
    }

    public static Bitmap getBitmapFromURL(String url) {
        HttpURLConnection connection = null;
        try {
            // A malformed URL throws MalformedURLException, which is an IOException, so it also
            // gives null.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null for bytes that are not a decodable image, so a null
                // result can mean either a network or a decoding failure.
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            return null;
        } finally {
            // Runs after the return value is computed, whichever way the method ends.
            if (connection != null) connection.disconnect();
        }
    }

    public static void setImage(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static int getFocusCoverRessourceID(TrainingFocusType type) {
        // Builds "focus_cover_<slug>"; the result is 0 when no such drawable exists.
        return app().getResources().getIdentifier("focus_cover_" + type.getSlug(), "drawable", app().getPackageName());
    }

    public static Drawable getFocusPictoLowQuality(Context context, TrainingFocusType type) {
        int id = context.getResources().getIdentifier("focus_picto_" + type.getSlug() + "_low", "drawable", context.getPackageName());
        // Null when the low-quality picture is missing; the context's theme resolves any theme
        // attributes in the drawable.
        return id == 0 ? null : ResourcesCompat.getDrawable(context.getResources(), id, context.getTheme());
    }

    /** Sweep angle in degrees of a boost given in percent. */
    public static double getRadiusFromBoost(double boost) {
        // Clamped to 0..100, then scaled to 0..360, e.g. 50 gives 180, 150 gives 360 and -5 gives
        // 0.
        return Math.max(0, Math.min(100, boost)) * 3.6;
    }

    public static void setLinearLayoutParams(Context context, LinearLayout.LayoutParams params) {
        // 8dp converted to pixels for this screen and truncated by the cast, e.g. 16 px at density
        // 2.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        params.setMargins(margin, margin, margin, margin);
    }
    // endregion

    // region Persisted maps (numbers come back as Double, as Gson reads them)
    public static void storeHashMap(String key, HashMap<String, Object> map) {
        // Stored as one JSON string under key; apply() writes asynchronously, and a later store
        // under the same key replaces it.
        prefs().edit().putString(key, new Gson().toJson(map)).apply();
    }

    public static HashMap<String, Object> fetchHashMap(String key) {
        String json = prefs().getString(key, null);
        if (json == null) return null;
        // Null when the key was never stored; the TypeToken supplies the generic HashMap type to
        // Gson.
        return new Gson().fromJson(json, new TypeToken<HashMap<String, Object>>() {}.getType());
    }

    /** The default preferences, where AuthentificationToken.cleanToken / cleanGenericToken clear them. */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }
    // endregion

    // region Navigation
    public static void goToFriendProfile(Context context, Friend friend) {
        Intent intent = new Intent(context, ProfileActivity.class);
        // The friend travels in the intent under ProfileActivity.CURRENT_FRIEND.
        intent.putExtra(ProfileActivity.CURRENT_FRIEND, friend);
        context.startActivity(intent);
    }

    /** Opens a stored blog article, or the blog home when it is not stored. */
    public static void BlogDetailArticle(Activity activity, String category, int identifier, boolean isAvailableTabEnabled, boolean showRecipeLoader, String defaultDeeplink) {
        // The article is looked up locally by identifier.
        BlogData data = BlogData.getBlogDataWithId(identifier);
        if (data != null) {
            BlogActivity.show(activity, category, category, data);
        } else {
            activity.startActivity(new Intent(activity, BlogHomeActivity.class));
        }
    }

    /** Maps a fizzup:// link to the push id that opens the same screen; 0 when none does. */
    public static int getIdentifierWithString(String link) {
        Uri uri = Uri.parse(link);
        String target = uri.getAuthority() + (uri.getPathSegments().isEmpty() ? "" : "/" + uri.getPathSegments().get(0));
        // Deeper segments are ignored and only exact matches map, so a target like "settings"
        // gives 0.
        switch (target) {
            case "dashboard": return PushManagement.PUSH_ID_DASHBOARD;
            case "profile": return PushManagement.PUSH_ID_PROFILE;
            case "profile/programs": return PushManagement.PUSH_ID_PROFILE_PROGRAMS;
            case "profile/challenge": return PushManagement.PUSH_ID_PROFILE_CHALLENGE;
            case "profile/friends": return PushManagement.PUSH_ID_FRIENDS;
            case "profile/followers": return PushManagement.PUSH_ID_PROFILE_FOLLOWERS;
            default: return 0;
        }
    }

    /** The member's credentials were refused: drop its local data and go back to the start screen, which is told why. */
    public static void disconnectAndCleanMember(Activity activity, Member member, Error.Type errorType) {
        // Logged under Auth with the error type, so the reason for the disconnect can be traced.
        Logger.Companion.getINSTANCE().addInfo(Logger.Category.Auth, "disconnectAndCleanMember " + errorType, null);
        ApplicationState state = ApplicationState.sharedInstance();
        // A member other than the app member is cleaned here; the app member is left to the logout
        // below.
        if (member != null && member != state.getAppMember()) state.cleanMember(member);
        // The error type rides on the GuideTour intent under this extra key, which is how the
        // start screen learns the reason.
        Intent guideTour = new Intent(activity, GuideTour.class).putExtra("com.torlano.fizzup.Connection.ERROR_TYPE", errorType);
        // The intent is built first because logout receives it as the screen to open.
        state.logout(activity, false, guideTour);
        // Still logged in: a logout waiting on the server (whose token is refused) held this one back
        if (state.getAppMember() != null) state.achieveLogout(activity, false, guideTour);
    }
    // endregion

    /** Sets up Realm (schema 16 with its migration) and, when there is room, the Room database. */
    public static void initializeDatabases(Context context) {
        // Realm.init must come before the default configuration is set; later default Realm
        // instances use this schema version and migration.
        Realm.init(context);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .schemaVersion(FizzUpRealmMigration.SCHEMA_VERSION)
                .migration(new FizzUpRealmMigration())
                .build());
        // Both values are in bytes; with less free space the second database is left
        // uninitialized, so code that uses it must cope with that.
        if (getAvailableStorage() >= MIN_STORAGE_FOR_DATABASES) {
            FizzupDatabase.getInstance().initDatabase();
        }
    }
}
