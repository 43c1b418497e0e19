/*
 * Static image helpers that extend the shared ImageUtils. CDN addresses are resized by swapping
 * the DEFAULT size segment for the closest size the CDN serves (fit and withSize). Loading goes
 * through safeLoadWithGlide. The avatar, cover and exercise helpers each choose between a CDN
 * address and a local file, then load it. When a progress bar is given, load shows it first and
 * hides it once Glide reports success or failure. Bundled drawables are found by file name with
 * the extension removed.
 */
package com.torlano.fizzup.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject;
import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.trainingModels.TrainingExercise;
import com.torlano.fizzup.model.core.trainingModels.TrainingExercisePhoto;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.core.user.User;
import com.torlano.utils.ImageCache;

import java.io.File;

/**
 * The fizzup module's image helpers: CDN sizes, avatars and covers, exercise pictures and
 * bundled drawables by name. CDN addresses carry their size as a path segment ("full" for the
 * original), which the resize helpers replace by a size the CDN serves.
 */
public class ImageUtils extends com.torlano.utils.ImageUtils {

    /**
     * Square sizes for avatars in a list, in a popup and on a profile; they are passed as the size
     * argument of setImageAvatar.
     */
    public static final String AvatarSizeList = CdnResolutionWhitelist.SQUARE_114;
    public static final String AvatarSizePopup = CdnResolutionWhitelist.SQUARE_228;
    public static final String AvatarSizeProfile = CdnResolutionWhitelist.SQUARE_512;

    /**
     * The widths must stay in ascending order, because fit returns the first entry that is large
     * enough.
     */
    private static final int[] WIDTHS = {230, 540, 640, 768, 960, 1280, 1440, 2000};
    private static final int[] SQUARES = {35, 50, 114, 138, 228, 300, 512, 640, 720, 960, 1024, 1440};

    // region CDN sizes
    private static int fit(int[] sizes, int wanted) {
        // Returns the smallest served size that is not below the wanted one; anything larger than
        // all of them gets the largest. For example, fit(WIDTHS, 700) gives 768 and fit(WIDTHS,
        // 3000) gives 2000.
        for (int size : sizes) if (size >= wanted) return size;
        return sizes[sizes.length - 1];
    }

    private static String withSize(String url, String size) {
        if (url == null) return null;
        // The first "/DEFAULT/" or "/DEFAULT,q90/" path segment is replaced by the new size. An
        // address without such a segment is returned unchanged.
        return url.replaceFirst("/" + CdnResolutionWhitelist.DEFAULT + "(,q90)?/", "/" + size + "/");
    }

    public static String getResizedWidth(int width, String url) {
        // Widths carry an "x" suffix, so a width of 700 becomes the segment "768x".
        return withSize(url, fit(WIDTHS, width) + "x");
    }

    public static String getResizedWidth(Context context, String url) {
        // Uses the screen width in pixels as the wanted width.
        return getResizedWidth(context.getResources().getDisplayMetrics().widthPixels, url);
    }

    public static String getResizedCdnUrl(Context context, String url) {
        return getResizedWidth(context, url);
    }

    public static String getResizedExerciseImage(int width, String url) {
        return getResizedWidth(width, url);
    }

    public static String getResizedAvatarUrl(int size, String url) {
        // Square sizes have no suffix: a size of 100 becomes the segment "114".
        return withSize(url, String.valueOf(fit(SQUARES, size)));
    }

    /** A badge picture given by its path on the CDN (or already as an address). */
    public static String getBadgeImageUrl(String path) {
        // A null path and an address that already starts with "http" are returned as they are.
        if (path == null || path.startsWith("http")) return path;
        return FizzupConstants.imageURL(path, CdnResolutionWhitelist.DEFAULT);
    }
    // endregion

    // region Loading
    /** Loads the picture and hands it (null on failure) to the callback once shown. */
    public static void safeLoadWithGlide(final ImageView imageView, String url, final BasicCallbackObject<Bitmap> callback) {
        // Nothing loads, and the callback is not called, when the view is null or canLoad rejects
        // its context.
        if (imageView == null || !canLoad(imageView.getContext())) return;
        Glide.with(imageView).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                // A CustomTarget does not bind itself to a view, so the bitmap is set on the view
                // here by hand.
                imageView.setImageBitmap(bitmap);
                if (callback != null) callback.completionHandler(bitmap);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (callback != null) callback.completionHandler(null);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    public static void safeLoadWithGlide(Context context, ImageView imageView, int resId) {
        if (imageView == null || !canLoad(context)) return;
        // Here Glide loads the resource straight into the view, with no callback.
        Glide.with(imageView).load(resId).into(imageView);
    }

    /** An exercise thumbnail from the local cache, else from the CDN. */
    public static void displayExerciseImage(Context context, ImageView imageView, String fileName) {
        // An empty or null name loads nothing, and the view keeps what it showed.
        if (TextUtils.isEmpty(fileName)) return;
        String cached = ImageCache.getFullPath(context, fileName);
        // The cached file is preferred when it exists on disk. Otherwise the picture is fetched
        // from the CDN path "exercises/<name>" at 138x138.
        safeLoadWithGlide(imageView, new File(cached).exists() ? cached : FizzupConstants.imageURL("exercises/" + fileName, CdnResolutionWhitelist.SQUARE_138 + "x" + CdnResolutionWhitelist.SQUARE_138));
    }

    public static void setImageAvatar(Context context, ImageView imageView, User user, ProgressBar progress, ScrollView scrollView) {
        setImageAvatar(context, imageView, user, progress, scrollView, AvatarSizeProfile);
    }

    /** The user's avatar at the given CDN size, else its local file; the progress bar shows until it is loaded. */
    public static void setImageAvatar(Context context, ImageView imageView, User user, ProgressBar progress, ScrollView scrollView, String size) {
        String url = user == null ? null : user.getAvatarUrl();
        // Without an avatar url the user's local avatar file is used, and a null user loads null.
        // String.replace changes every occurrence of DEFAULT in the url, not only the first one.
        load(imageView, url == null ? (user == null ? null : user.getFileAvatar()) : url.replace(CdnResolutionWhitelist.DEFAULT, size), progress);
    }

    public static void setImageCover(Context context, ImageView imageView, User user, ProgressBar progress, ScrollView scrollView) {
        String url = user == null ? null : user.getUserCoverUrl();
        // Only a Member without a cover url falls back to its local cover file. Any other user
        // goes through getResizedWidth, which keeps a null url null.
        load(imageView, url == null && user instanceof Member ? ((Member) user).getFileCover() : getResizedWidth(context, url), progress);
    }

    private static void load(ImageView imageView, String url, final ProgressBar progress) {
        // The bar is shown before the request starts and is hidden by the completion callback,
        // which runs on success and on failure.
        if (progress != null) progress.setVisibility(View.VISIBLE);
        safeLoadWithGlide(imageView, url, new BasicCallbackObject<Bitmap>() {
            @Override
            public void completionHandler(Bitmap bitmap) {
                if (progress != null) progress.setVisibility(View.GONE);
            }
        });
    }
    // endregion

    // region Bundled and stored pictures
    public static String removeExtension(String fileName) {
        if (fileName == null) return null;
        int dot = fileName.lastIndexOf('.');
        // dot > 0 keeps names that start with a dot whole (".nomedia"); only the last extension is
        // removed, so "a.b.png" gives "a.b".
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    /** Id of the drawable of that name in the app, 0 when none. */
    public static int getResId(String name) {
        Context app = FizzupApplication.getInstance();
        // Looks up a drawable of that name in the application's own package; getIdentifier gives 0
        // when there is none.
        return name == null ? 0 : app.getResources().getIdentifier(name, "drawable", app.getPackageName());
    }

    public static Drawable getDrawableFromResources(Context context, String fileName) {
        int id = getResId(removeExtension(fileName));
        // For example, "logo.png" looks up the drawable "logo"; an unknown name gives null instead
        // of a drawable.
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }

    public static boolean isExisting(String path) {
        return path != null && new File(path).exists();
    }

    /** The exercise's cover photo, else its first photo. */
    public static TrainingExercisePhoto getExerciseCover(TrainingExercise exercise) {
        // A null exercise, or one with no photo list or an empty one, has no cover.
        if (exercise == null || exercise.getArrayPhotos() == null || exercise.getArrayPhotos().isEmpty()) return null;
        for (TrainingExercisePhoto photo : exercise.getArrayPhotos()) {
            if (photo.isCover()) return photo;
        }
        // When no photo is marked as the cover, the first photo is used.
        return exercise.getArrayPhotos().get(0);
    }
    // endregion
}
