/*
 * Holds the app's theme colours, builds tinted drawables from them, and downloads per-program
 * resource archives. The colours live on a lazily created shared instance. setPrimaryColor and
 * setSecondaryColor update the in-memory value, append it to a history list and persist it through
 * AppSettings, while the temporary setters change memory only. The drawable builders read the
 * current colours when called, so drawables built earlier keep the old colours. The static
 * download path fetches a zip into a timestamped temporary folder, unzips it, writes a version
 * marker and renames the folder into programs/<id>/<subfolder>; it skips the download when the
 * stored marker already matches the URL.
 */
package com.torlano.fizzup.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.utils.ViewManager.ViewUtils;
import com.torlano.utils.FileUtils;
import com.torlano.utils.FizzupTypes;
import com.torlano.utils.SystemUtils;
import com.torlano.utils.errorManagement.Logger;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.jdeferred.Deferred;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

public class ResourcesResolver implements Serializable {

    public static final String Julien = "julien";
    public static final String VERSION_ARG_VARIABLE = "h";
    public static final String PATH_BASE = "programs" + File.separator;
    public static final String PATH_COACH_IMAGES = "coach_images" + File.separator;
    public static final String PATH_CHECKOUT = "checkout" + File.separator;
    public static final String PATH_VERSION = "version";
    public static final String PATH_TMP_EXTENSION = "_tmp";

    /**
     * Every setPrimaryColor call appends here, including calls from setThemeColors and resetTheme;
     * setSecondaryColor does the same for secondaryHistory.
     */
    private ArrayList<Integer> primaryHistory = new ArrayList<>(10);
    private ArrayList<Integer> secondaryHistory = new ArrayList<>(10);
    private static ResourcesResolver singleton;
    private String branding = Julien;
    /**
     * primaryColorLight is derived from the default primary colour at construction and updated
     * whenever a primary colour is set through setTemporaryPrimaryColor.
     */
    private int primaryColor, primaryColorLight;
    private int secondaryColor;
    private int primaryIndex;
    private int secondaryIndex;
    public static final String DEFAULT_PRIMARY_COLOR = "#0957FF";
    public static final String DEFAULT_SECONDARY_COLOR = "#3DB9FE";

    /**
     * Static map from program id to its latest checkout download promise, shared by all instances;
     * entries are added and removed only in downloadCheckoutResources.
     */
    private static HashMap<Integer, Promise> checkoutResourcesPromises = new HashMap<>();

    public ResourcesResolver() {
        this.primaryColor = Color.parseColor(DEFAULT_PRIMARY_COLOR);
        this.primaryColorLight = calculateLighterColor(this.primaryColor);
        this.secondaryColor = Color.parseColor(DEFAULT_SECONDARY_COLOR);
    }

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static ResourcesResolver sharedInstance() {

        if (singleton == null) {
            singleton = new ResourcesResolver();
        }

        return singleton;
    }

    public void setBrandingSlug(String slug) {

        // A null or empty slug falls back to the default branding constant.
        if (slug == null || slug.isEmpty()) {
            branding = Julien;
        } else {
            branding = slug;
        }
    }

    /**
     * Both setters persist their colour, so the pair is saved and each history gets one new entry.
     */
    public void setThemeColors(int primary, int secondary) {
        setPrimaryColor(primary);
        setSecondaryColor(secondary);
    }

    private void recordInHistory(ArrayList<Integer> history, int color, int newIndex) {
        history.add(color);
    }

    /**
     * Changes only the in-memory colour and its light variant; nothing is recorded in a history or
     * sent to AppSettings.
     */
    public void setTemporaryPrimaryColor(int color) {
        this.primaryColor = color;
        this.primaryColorLight = calculateLighterColor(color);
    }

    public void setTemporarySecondaryColor(int color) {
        this.secondaryColor = color;
    }

    public void setPrimaryColor(int color) {
        // The temporary setter runs first so that the history and AppSettings receive the new
        // colour, not the previous one.
        setTemporaryPrimaryColor(color);
        recordInHistory(primaryHistory, primaryColor, primaryIndex++);
        AppSettings.setPrimaryColor(primaryColor);
    }

    public void setSecondaryColor(int color) {
        setTemporarySecondaryColor(color);
        recordInHistory(secondaryHistory, secondaryColor, secondaryIndex++);
        AppSettings.setSecondaryColor(secondaryColor);
    }

    public int getDashboardDefault(int sex) {
        // Only the female code selects the girl drawable; any other value gets the man drawable.
        return (sex == FizzupTypes.sexToInt(FizzupTypes.Sex.FizzupSexFemale)) ? R.drawable.girl_default : R.drawable.man_default;
    }

    public Drawable getHeadForSmartDashboard() {
        return getDefaultAvatar();
    }

    public Drawable getDefaultAvatar() {
        return FizzupApplication.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.icon_for_graph);
    }

    public Drawable getProgressReport(Context context) {
        return context.getResources().getDrawable(R.drawable.rapport_de_progression);
    }

    public Drawable getWelcomeImage(Context context) {
        return context.getResources().getDrawable( R.drawable.bridge_activity_img);
    }

    /**
     * Pressed look for gradient buttons: a rounded rectangle in the light primary variant.
     */
    private Drawable getDefaultPressedButtonState() {
        return getRoundedCornerRectangle(primaryColorLight);
    }

    public Drawable getRoundedCornerRectangle(int color) {
        return getRoundedCornerRectangle(FizzupApplication.getInstance(), color, 5);
    }

    public Drawable getRoundedCornerRectangle(Context context, int color, int radius) {
        // A radius of 0 is replaced by 5 before conversion through ViewUtils.getSizeInDp; the same
        // value is used for x and y of all four corners, which is why radii holds eight entries.
        int rad = ViewUtils.getSizeInDp(context,radius==0?5:radius);
        float[] radii = new float[]{rad, rad, rad, rad, rad, rad, rad, rad};
        // A null inner rectangle and null inner radii give a filled shape rather than a ring.
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(radii, null, null));
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

    public void colorizeColoredIconWithColor(ImageView ivIcon, int color) {
        ImageUtils.applyColorFilter(ivIcon.getDrawable(), color, PorterDuff.Mode.SRC_IN);
    }

    public void colorizeLoader(ProgressBar progressBar) {

        // A null bar is ignored.
        if (progressBar != null) {
            ImageUtils.applyColorFilter(progressBar.getIndeterminateDrawable(),
                    FizzupApplication.getInstance().getResources().getColor(R.color.fizzup_blue_color), PorterDuff.Mode.MULTIPLY);
        }
    }

    public Drawable getColoredCircle(Context context, int strokeWidth) {
        // The cast requires circle_blue to be a shape drawable; the stroke width goes through
        // ViewUtils.getSizeInDp and is drawn in the current primary colour.
        GradientDrawable d = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.circle_blue);
        d.setStroke(ViewUtils.getSizeInDp(context, strokeWidth), primaryColor);
        return d;
    }

    /**
     * Keeps hue and saturation and forces lightness to 0.8. For the default #0957FF the lightness
     * is about 0.52 ((255 + 9) / 2 / 255), so the result is a paler blue of the same hue.
     */
    private int calculateLighterColor(int color) {
        float[] hsl = new float[3];
        ColorUtils.colorToHSL(color, hsl);
        hsl[2] = 0.8f;
        return ColorUtils.HSLToColor(hsl);
    }

    @SuppressLint("RestrictedApi")
    public void colorizeCheckbox(AppCompatCheckBox checkBox) {
        // The negative attribute matches any state without checked, so unchecked boxes are grey
        // and checked ones use the blue colour resource.
        checkBox.setSupportButtonTintList(new ColorStateList(new int[][]{{-android.R.attr.state_checked}, {android.R.attr.state_checked}},
                new int[] { Color.GRAY, FizzupApplication.getInstance().getResources().getColor(R.color.fizzup_blue_color) }));
    }

    public AlertDialog colorizeAndDisplayDialog(AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        return colorizeAndDisplayDialog(dialog);
    }

    public AlertDialog colorizeAndDisplayDialog(AlertDialog dialog) {
        // Buttons exist only once the dialog is shown, so the colouring is deferred to a show
        // listener registered before show().
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(FizzupApplication.getInstance().getResources().getColor(R.color.fizzup_blue_color));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(FizzupApplication.getInstance().getResources().getColor(R.color.fizzup_blue_color));
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(FizzupApplication.getInstance().getResources().getColor(R.color.fizzup_blue_color));
            }
        });
        try {
            dialog.show();
        } catch (Exception e) {
        }
        return dialog;
    }

    /**
     * Horizontal gradient from the current primary colour on the left to the secondary colour on
     * the right.
     */
    public GradientDrawable getGradient() {
        return ViewUtils.getFilter(primaryColor, secondaryColor, GradientDrawable.Orientation.LEFT_RIGHT);
    }

    public Drawable getDrawableWithGradient(Context context, int drawableRef, int startColor, int endColor) {
        Drawable result = null;
        // A colour of 0 (fully transparent black) counts as missing. With both colours the result
        // is a pressed/normal state list, with only one it is a copy of the drawable tinted flat
        // in that colour, and with neither it is null.
        if (startColor != 0 && endColor != 0) {
            StateListDrawable states = new StateListDrawable();
            // mutate() gives this drawable its own state, so changing orientation and colours does
            // not alter other users of the same resource.
            GradientDrawable border = (GradientDrawable) ContextCompat.getDrawable(context, drawableRef).mutate();
            border.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            int gradientColors[] = {startColor, endColor};
            border.setColors(gradientColors);
            // The pressed entry must be added before the enabled one, because a StateListDrawable
            // picks the first entry whose states all match and a pressed button is also enabled.
            states.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, getDefaultPressedButtonState());
            states.addState(new int[]{android.R.attr.state_enabled}, border);
            result = states;
        } else if (startColor != 0) {
            Drawable border = ContextCompat.getDrawable(context, drawableRef).mutate();
            border.setColorFilter(startColor, PorterDuff.Mode.SRC_IN);
            result = border;
        } else if (endColor != 0) {
            Drawable border = ContextCompat.getDrawable(context, drawableRef).mutate();
            border.setColorFilter(endColor, PorterDuff.Mode.SRC_IN);
            result = border;
        }
        return result;
    }

    public Drawable getRectangleCoachReviewDrawable(Context context, int startColor, int endColor) {
        int[] gradientColors = {startColor, endColor};
        // Looks up the layer tagged layerGradient in the two-corner shape and sets its start and
        // end colours; if the layer is not found, the shape keeps its own colours.
        LayerDrawable gradientLayout = (LayerDrawable)ContextCompat.getDrawable(context, R.drawable.rectangle_with_two_corners_shape);
        if (gradientLayout != null) {
            final GradientDrawable gradientDrawable = (GradientDrawable) gradientLayout.findDrawableByLayerId(R.id.layerGradient);
            if (gradientDrawable != null) {
                gradientDrawable.setColors(gradientColors);
            }
            gradientLayout.setDrawableByLayerId(R.id.layerGradient, gradientDrawable);
        }

        return gradientLayout;
    }

    public void resetTheme() {
        // Goes through the persisting setters, so the defaults are saved and appended to both
        // histories.
        setPrimaryColor(Color.parseColor(ResourcesResolver.DEFAULT_PRIMARY_COLOR));
        setSecondaryColor(Color.parseColor(ResourcesResolver.DEFAULT_SECONDARY_COLOR));
    }

    /**
     * A folder counts as downloaded only if it and its version file exist and the file's text
     * equals the URL's version. For a URL ending in ?h=42 the file must contain 42; without an h
     * parameter the MD5 of the whole URL is compared.
     */
    private static boolean isAlreadyDownloaded(File destinationFolder, String url) {

        if (destinationFolder.exists()) {

            String urlVersion = extractVersionParamFromUrl(url);
            File versionPath = new File(destinationFolder, PATH_VERSION);

            if (versionPath.exists()) {
                String downloadedVersion = FileUtils.readFile(versionPath);
                return downloadedVersion.equals(urlVersion);

            }
        }

        return false;
    }

    private static String extractVersionParamFromUrl(String url) {

        String result;
        Uri uri = Uri.parse(url);
        String param = uri.getQueryParameter(VERSION_ARG_VARIABLE);

        // With a missing or empty h parameter the MD5 of the URL is used as the version, so a
        // different URL leads to a new download.
        if (TextUtils.isEmpty(param)) {
            result = SystemUtils.INSTANCE.md5Hash(url);
        } else {
            result = param;
        }

        return result;
    }

    /**
     * Returns a promise that rejects with the URL when the URL is empty, resolves with true at
     * once when the folder already holds the same version, and otherwise settles in the download
     * callback. Files end up in filesDir/programs/<programId><subfolder>, for example
     * programs/12/checkout/ for program 12.
     */
    private static Promise downloadResources(String url, int programId, String subfolder) {

        Deferred deferred = new DeferredObject();
        Promise result = deferred.promise();
        String objectIdString = programId + "";
        String baseFolder = FizzupApplication.getInstance().getFilesDir() + File.separator + PATH_BASE;
        File destinationFolder = new File(baseFolder + objectIdString + subfolder);

        if (TextUtils.isEmpty(url)) {
            deferred.reject(url);
        } else if (isAlreadyDownloaded(destinationFolder, url)) {
            deferred.resolve(true);
        } else {
            String destinationFile = objectIdString + ".zip";
            // Each download gets its own temporary folder under programs/, named _tmp plus the
            // current time in milliseconds, so the archive is unpacked away from the live folder.
            String downloadFolder = baseFolder + PATH_TMP_EXTENSION + Calendar.getInstance().getTimeInMillis();

            FileDownloader.getInstance().addFile(url, downloadFolder, destinationFile, new FileDownloader.FileDownloadCallback() {
                @Override
                public void onFinished(File resultFile) {

                    boolean isSuccess = false;

                    if (resultFile != null && resultFile.exists()) {

                        try {
                            // The archive is unpacked next to itself in the temporary folder and
                            // then deleted, leaving only its contents plus the version file.
                            File toFolder = new File(resultFile.getParent());
                            FileUtils.unzip(resultFile, toFolder);
                            resultFile.delete();

                            String urlParamVersion = extractVersionParamFromUrl(url);
                            // A marker is written only for a non-empty version, so
                            // isAlreadyDownloaded can match it on a later call.
                            if ((urlParamVersion != null) && (urlParamVersion.length() > 0)) {
                                FileUtils.writeFile(toFolder.getPath(), PATH_VERSION, urlParamVersion);
                            }

                            if (!result.isRejected()) {
                                // The old folder is deleted first, then recreated and replaced by
                                // renaming the temporary folder; the promise resolves with true
                                // only if every step succeeds, else it rejects with false.
                                if ((!destinationFolder.exists() || FileUtils.deleteDirectory(destinationFolder))) {
                                    if (destinationFolder.mkdirs() && toFolder.renameTo(destinationFolder)) {
                                        isSuccess = true;
                                    }
                                }

                                if (isSuccess) {
                                    deferred.resolve(isSuccess);
                                } else {
                                    deferred.reject(isSuccess);
                                }
                            }
                        } catch (IOException e) {
                            // I/O failures while unzipping or writing the marker are reported
                            // through the Logger with the exception and file, and reject the
                            // promise with the exception.
                            HashMap<String, Object> dictionary = new HashMap<>();
                            dictionary.put("Exception", e);
                            dictionary.put("File", resultFile);
                            Logger.Companion.getINSTANCE().reportError(new com.torlano.utils.errorManagement.Error(), "Resources Download - Error writing version file", dictionary);
                            deferred.reject(e);
                        }
                    } else {
                        // When the downloader returns no file, the promise rejects with false.
                        deferred.reject(isSuccess);
                    }
                }
            });
        }

        return result;
    }

    /**
     * Coach images go to programs/<programId>/coach_images/.
     */
    public static Promise downloadCoachingProgramResources(int programId, String url) {
        return downloadResources(url, programId, File.separator + PATH_COACH_IMAGES);
    }

    /**
     * The map entry is removed when the promise settles, unless a newer download for the same id
     * has replaced it.
     */
    public Promise downloadCheckoutResources(int programId, String url) {
        Promise result = downloadResources(url, programId, File.separator + PATH_CHECKOUT);

        // A newer call for the same id overwrites the entry.
        checkoutResourcesPromises.put(programId, result);
        // The identity check stops an older download that finishes late from removing the newer
        // download's entry. When downloadResources returns an already settled promise, jdeferred
        // runs this callback at once, so no entry stays behind.
        result.always((state, resolved, rejected) -> {
            if (checkoutResourcesPromises.get(programId) == result) {
                checkoutResourcesPromises.remove(programId);
            }
        });
        return result;
    }
}
