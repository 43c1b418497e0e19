/*
 * Cycles a list of GoImage frames through an ImageView using the main-thread Handler, each frame
 * staying for its own timer, and keeps a separate icon for the exercise. Frames are appended with
 * loadImage before beginAnimation or beginAnimationWithTransition starts the timer chain.
 * changeImage then advances the index and reschedules itself until stopAnimation removes the
 * pending runnable and resets the index to 0. loadIcon looks for the cover photo in storage, then
 * in app resources, then downloads it in the background, and a generation counter drops the
 * results of superseded downloads. The view and context are transient and are rebound through
 * refreshGoActivity or afterSerialization.
 */
package com.torlano.fizzup.model.go;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import com.torlano.fizzup.controller.activity.GoActivity;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.trainingModels.TrainingExercise;
import com.torlano.fizzup.model.core.trainingModels.TrainingExercisePhoto;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.utils.ImageUtils;
import com.torlano.fizzup.utils.ListUtils;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.imageStorage.DrawableContainer;
import com.torlano.fizzup.utils.imageStorage.ImageCache;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Animation.
 */
public class GifAnimation implements Parcelable {

	/**
	 * Frames in display order; when no separate icon is loaded, getIcon picks the icon from this
	 * list by iconExoIndex.
	 */
	private List<GoImage> goImageList;

	private DrawableContainer iconAnim;

	private transient ImageView imageInterface;

	private transient Context context;

	private int currentImageIndex;
	private int iconExoIndex;
	/**
	 * Gates changeImage and both begin methods, so a second begin call while running does not
	 * start a second timer chain.
	 */
	private boolean isAnimationContinue;

	private transient Handler handler;
	private transient Runnable runnable;
	/**
	 * Incremented by each loadIcon call; a download that finishes under an older value is ignored.
	 */
	private transient int iconLoadGeneration;


	/**
	 * Init.
	 *
	 * @param context        the context
	 * @param imageInterface the image interface
	 */
	public GifAnimation(Context context, ImageView imageInterface) {

		this.imageInterface = imageInterface;

		this.context = context;

		this.currentImageIndex = 0;
		this.iconExoIndex = 0;
		this.isAnimationContinue = false;

		goImageList = new ArrayList<>();
	}

	/**
	 * Gets icon.
	 *
	 * @return the icon
	 */
	public DrawableContainer getIcon() {
		// Falls back to the frame at iconExoIndex, or null when the list has no such index, for
		// example after freeImages.
		return iconAnim != null ? iconAnim : iconExoIndex<goImageList.size() ? goImageList.get(iconExoIndex).getImg() : null;
	}

	/**
	 * Load images animation.
	 *
	 * @param newImage the new image
	 * @param isIcon   the is icon
	 * @return the animation
	 */
	public GifAnimation loadImage(GoImage newImage, boolean isIcon){

		// Null images are skipped, so neither the list nor iconExoIndex changes for them; a later
		// isIcon image replaces the earlier icon index.
		if (newImage != null) {
			goImageList.add(newImage);
			if(isIcon)
				iconExoIndex = goImageList.size()-1;
		}

		return this;
	}

	/**
	 * Load icon.
	 *
	 * @param exercise                       the exercise
	 * @param updateImageInterfaceAfterDownload the update image interface after download
	 */
	public void loadIcon(TrainingExercise exercise, boolean updateImageInterfaceAfterDownload) {
		// Cleared first so getIcon falls back to the frame list until a source is found.
		this.iconAnim = null;
		final int generation = ++iconLoadGeneration;

		// Only the first cover photo is used, because the return at the end of the loop body ends
		// the method after it.
		for (final TrainingExercisePhoto photo : exercise.getArrayPhotos()) {

			if (!photo.isCover())
				continue;

			final String cacheFile = GoImage.imageIconSubDirUtils(photo.getIdentifier());
			Drawable icon = ImageCache.loadImageFromStorage(context, cacheFile);

			if(icon != null) {
				this.iconAnim = new DrawableContainer(icon, cacheFile, DrawableContainer.ORIGIN_DOWNLOAD);
			} else {
				String resourceName = GoImage.imageIconUtils(photo.getFileThumbnailURL());
				icon = ImageUtils.getDrawableFromResources(context, resourceName);
				if(icon != null)
					this.iconAnim = new DrawableContainer(icon, resourceName, DrawableContainer.ORIGIN_RESOURCES);
			}

			// Downloads only when neither storage nor resources produced a drawable and the device
			// is online; otherwise the icon stays as found, possibly null.
			if(icon == null && SystemUtils.isOnline(context)) {
				final String url = FizzupConstants.imageURL( "exercises/" + photo.getFileThumbnailURL(),
					 "138x138");

				new AsyncTask<Void, Void, DrawableContainer>() {
					@Override
					protected DrawableContainer doInBackground(Void... params) {
						// Runs off the main thread; iconAnim is assigned in onPostExecute.
						DrawableContainer downloaded = new DrawableContainer(ImageCache.downloadImage(context, url, cacheFile),
							cacheFile, 10);
						// The photo is marked as no longer needing download, and this is
						// persisted, only when the download produced a drawable.
						if (downloaded.getDrawable() != null) {
							photo.setShouldDownload(false);
							photo.updateInDatabase(FizzupDatabase.getInstance().getSQLiteDatabase());
						}
						return downloaded;
					}
					@Override
					protected void onPostExecute(DrawableContainer result) {
						// A newer loadIcon call has started, so this result is dropped to keep the
						// newer icon.
						if (generation != iconLoadGeneration)
							return;
						iconAnim = result;
						// iconAnim is replaced even by an empty result, but the view is updated
						// only when the caller asked for it and a drawable exists.
						if(updateImageInterfaceAfterDownload && imageInterface != null && result != null && result.getDrawable() != null) {
							imageInterface.setImageDrawable(result.getDrawable());
						}
					}
				}.executeOnExecutor(ImageCache.DownloadImageExecutor);

			}
			return;
		}
	}

	// ANIMATION MANAGEMENT

	/**
	 * Begin animation boolean.
	 *
	 * @return the boolean
	 */
	public boolean beginAnimation(){
		// Does nothing if the animation is already running or there are no frames; the return
		// value tells whether it is running.
		if(!isAnimationContinue && goImageList!=null && goImageList.size() > 0) {
			GoImage currentImage = goImageList.get(currentImageIndex);
			isAnimationContinue = true;

			if (imageInterface != null) {
				imageInterface.setImageDrawable(currentImage.getImg() == null ? null : currentImage.getImg().getDrawable());
			}

			scheduleNextChangeImage();
		}
		return isAnimationContinue;
	}


	/**
	 * Begin animation boolean.
	 *
	 * @return the boolean
	 */
	public boolean beginAnimationWithTransition(){

		if(!isAnimationContinue && goImageList!=null && goImageList.size() > 0) {

			final GoImage currentImage = goImageList.get(currentImageIndex);
			final int startIndex = currentImageIndex;

			isAnimationContinue = true;

			// The first frame is shown after a 300 ms delay unless the animation has already moved
			// past it, while the frame timer starts at once.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {

					// Skips the delayed draw if stopAnimation ran or the timer already moved past
					// the start frame within the 300 ms.
					if (imageInterface != null && isAnimationContinue && currentImageIndex == startIndex) {
						imageInterface.setImageDrawable(currentImage.getImg() == null ? null : currentImage.getImg().getDrawable());
					}

				}
			}, 300);

			scheduleNextChangeImage();
		}
		return isAnimationContinue;
	}

	/**
	 * Delay for the frame currently shown, used by postDelayed as the wait before the next change.
	 */
	private long getTimeForNextImage() {
		GoImage tmpImage = goImageList.get(currentImageIndex);
		return tmpImage.getTimerOnImage();
	}

	private void changeImage(){

		if(isAnimationContinue) {

			// Moves to the index ListUtils.getNextIndex returns for the current one.
			currentImageIndex = ListUtils.getNextIndex(goImageList, currentImageIndex);

			GoImage tmpImage = goImageList.get(currentImageIndex);

			if (tmpImage.getTimerOnImage() <= 300) {
			}

			// Swaps a low-quality frame for the full image once that is in storage, before the
			// frame is drawn.
			checkQualityImage(tmpImage);

			if (imageInterface != null) {
				imageInterface.setImageDrawable(tmpImage.getImg() == null ? null : tmpImage.getImg().getDrawable());
			}

			// A single frame stops the chain once it has its full image; a low-quality single
			// frame keeps rescheduling so the upgrade check runs again.
			if (goImageList.size() > 1 || tmpImage.isImageLowQuality())
				scheduleNextChangeImage();
		}
	}

	private void checkQualityImage(GoImage image) {

		if(image.isImageLowQuality()) {

			String fileName = GoImage.imgSubDirUtils(image.getIdImage());
			Drawable imageFromCache = ImageCache.loadImageFromStorage(context, fileName);

			if (imageFromCache != null) {
				image.setImg(new DrawableContainer(imageFromCache, fileName, DrawableContainer.ORIGIN_DOWNLOAD));
				image.setImageLowQuality(false);
			}

		}

	}

	/**
	 * The Handler and Runnable are created once and reused, so stopAnimation can remove the exact
	 * pending callback.
	 */
	private void scheduleNextChangeImage() {
		if(handler == null)
			handler = new Handler();
		if(runnable == null)
			runnable = new Runnable() {
				public void run() {
					changeImage();
				}
			};

		handler.postDelayed(runnable, getTimeForNextImage());
	}


	/**
	 * Clean animation.
	 */
	public void freeImages()
	{

		// Each image is released before the list is emptied; getIcon then returns only a
		// separately loaded icon.
		for(GoImage tmpGoImage : goImageList)
		{

			tmpGoImage.freeImage();

		}

		goImageList.removeAll(goImageList);

	}

	/**
	 * Stop animation.
	 */
	public void stopAnimation()
	{
		// Clearing the flag stops a changeImage already queued from drawing, removeCallbacks drops
		// the pending one, and the reset index makes the next begin start from the first frame.
		isAnimationContinue = false;
		if (handler != null && runnable != null)
			handler.removeCallbacks(runnable);

		currentImageIndex = 0;

	}

	/*
	 * PARCELABLE
	 */

	protected GifAnimation(Parcel in) {

		// Only the two indices and the running flag are read, in the same order that writeToParcel
		// writes them.
		currentImageIndex = in.readInt();
		iconExoIndex = in.readInt();
		isAnimationContinue = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt(currentImageIndex);
		dest.writeInt(iconExoIndex);
		dest.writeByte((byte) (isAnimationContinue ? 1 : 0));
	}

	public static final Creator<GifAnimation> CREATOR = new Creator<GifAnimation>() {
		@Override
		public GifAnimation createFromParcel(Parcel in) {
			return new GifAnimation(in);
		}

		@Override
		public GifAnimation[] newArray(int size) {
			return new GifAnimation[size];
		}
	};

	/**
	 * Refresh go activity.
	 *
	 * @param activity the activity
	 */
	public void refreshGoActivity (GoActivity activity){

		context = activity;
		imageInterface = activity.getMainImageView();

	}

	public void afterSerialization(GoActivity activity) {

		refreshGoActivity(activity);

		// No Handler callbacks survive serialization, so the flag is reset to let a begin call
		// start the chain again.
		this.isAnimationContinue = false;

		if(iconAnim != null)
			iconAnim.afterSerialization(activity);

		for(GoImage goImage: goImageList)
			goImage.afterSerialization(activity);
	}
}
