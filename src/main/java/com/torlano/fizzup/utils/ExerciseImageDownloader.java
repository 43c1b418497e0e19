/*
 * Tracks exercise image downloads on top of the shared ImageDownloader so the app can report their
 * progress. addFile queues images not yet on disk and keeps their Download; getDownloads fills the
 * list, when it is empty, from the image-type downloads ImageDownloader already holds;
 * resumeDownloads attaches a broadcast callback to each. getCompletionPercentage and isFinished
 * both read progress from the same unfinished count.
 */
package com.torlano.fizzup.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.download.Download;

import java.util.ArrayList;

public class ExerciseImageDownloader {

    private static final String TAG = ExerciseImageDownloader.class.getSimpleName();
    /**
     * Downloads whose progress this class reports; filled by addFile and by getDownloadList.
     */
    private ArrayList<Download> mDownloads = new ArrayList<>();
    /**
     * Downloads that already carry the broadcast callback from resumeDownloads.
     */
    private ArrayList<Download> mCallbackDownloads = new ArrayList<>();

    /**
     * Pulls from ImageDownloader only while the list is empty, so once addFile has added anything,
     * other downloads held there are not picked up.
     */
    public ArrayList<Download> getDownloads(){
        if(mDownloads.size()==0)
            getDownloadList();
        return mDownloads;
    }

    public void resumeDownloads(final @NonNull Context context) {
        getDownloads();
        // The application context is captured so the callbacks, which outlive this call, do not
        // keep the caller's Activity alive.
        final Context appContext = context.getApplicationContext();
        for(Download download : mDownloads) {
            // Adds one callback per download, so repeated resumes do not send repeated
            // "ImageDownloadFinished" broadcasts.
            if(mCallbackDownloads.contains(download))
                continue;
            mCallbackDownloads.add(download);
            download.addCallback(new Download.DownloadCallback() {
                @Override
                public void onFinished(Object result) {
                    Intent intent = new Intent("ImageDownloadFinished");
                    LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
                }
            });
        }
    }

    // Singleton
    private ExerciseImageDownloader(){}
    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that happen once.
     */
    private static class ExerciseImageDownloaderHolder { private static final ExerciseImageDownloader instance = new ExerciseImageDownloader(); }
    public static ExerciseImageDownloader getInstance(){return ExerciseImageDownloaderHolder.instance;}

    public void addFile(Context context, String imagePath, String localPath){
        addFile(context, imagePath, localPath, null);
    }

    public void addFile(Context context, String imagePath, String localPath, @Nullable ImageDownloader.ImageDownloadCallback imageDownloadCallback){

        // Files already present at localPath are neither downloaded again nor tracked.
        if(!ImageUtils.isExisting(localPath)) {

            Log.d(TAG, "Starting download: " + localPath);

            // The literal "640" is the same token as CdnResolutionWhitelist.SQUARE_640.
            Download download = ImageDownloader.getInstance().addFile(context, FizzupConstants.imageURL("exercises/" + imagePath, "640"), localPath, imageDownloadCallback);
            if (download != null) {
                mDownloads.add(download);
            }
        }
    }

    private void getDownloadList(){
        ArrayList<Download> downloads = ImageDownloader.getInstance().getDownloads();
        if(downloads != null && downloads.size() > 0){
            for(Download download : downloads){
                if(download.getType()==Download.Type.IMAGE)
                    mDownloads.add(download);
            }
        }
    }

    public int getCompletionPercentage(){
        int unfinishedCount = getUnfinishedCount();
        // Example: 10 downloads with 3 unfinished give 7 / 10 * 100 = 70. With no downloads, 0f /
        // 0 is NaN and the int cast turns it into 0.
        int completionPercentage = (int)((float)(mDownloads.size()-unfinishedCount)/mDownloads.size()*100.0F);
        return completionPercentage;
    }

    public boolean isFinished(){
        int unfinishedCount = getUnfinishedCount();
        // Reduces to unfinishedCount == 0, so an empty list counts as finished.
        return mDownloads.size()-unfinishedCount==mDownloads.size();
    }

    private int getUnfinishedCount(){
        int unfinishedCount = 0;
        for (Download download : mDownloads){
            // A download counts as unfinished only if it is neither FINISHED nor FAILED and has
            // been tried at most once; one with more tries counts as done.
            if(!download.getStatus().equals(Download.Status.FINISHED))
                if(!download.getStatus().equals(Download.Status.FAILED))
                    if(download.getTries()<=1)
                        unfinishedCount++;
        }
        return unfinishedCount;
    }

    public Download findDownload(String fileName){
        // Rebuilds the same URL addFile uses, so lookups must pass the same file name that was
        // given there.
        String url = FizzupConstants.imageURL("exercises/" + fileName, "640");
        return ImageDownloader.getInstance().findDownload(url);
    }
}
