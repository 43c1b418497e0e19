/*
 * Reacts to the download manager's completion broadcast by looking up the finished download by its
 * id. When the download succeeded and its local file exists, the file is moved into the app's
 * private audio/meditation folder under the same name. If the storage check fails, a
 * not-enough-memory error is reported through the activity last stored by setActivity. Errors from
 * parsing the URI or moving the file are only printed.
 */
package com.torlano.fizzup.broadcastReceiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import androidx.appcompat.app.AppCompatActivity;

import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorManager;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.utils.FileUtils;
import com.torlano.utils.errorManagement.Error;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public class DownloadListenerReceiver extends BroadcastReceiver {

    /**
     * Static, so it is shared by every instance and holds whatever activity was set last; it is
     * used only to report the storage error.
     */
    private static AppCompatActivity mActivity;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            // Defaults to 0 when the extra is absent, and the query then filters on id 0.
            long downloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor c = manager.query(query);
            // The cursor holds at most the one row for this id; an empty cursor goes straight to
            // close.
            if (c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (DownloadManager.STATUS_SUCCESSFUL == status) {
                    String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    URI filePath = null;
                    try {
                        filePath = new URI(uriString);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    File filePathFile = new File(filePath.getPath());
                    String fileName = FileUtils.getFileName(filePathFile);

                    if (filePathFile.exists()){
                        if (FileUtils.checkifEnoughStorageFree(filePathFile)){
                            File fromFile = new File(filePath.getPath());
                            // The destination keeps the downloaded file's name inside the app's
                            // internal files directory, e.g. <filesDir>/audio/meditation/b.mp3.
                            File toFile = new File(context.getFilesDir() + "/audio/meditation/" + fileName);
                            try {
                                SystemUtils.moveFile(fromFile, toFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Error error = new Error(Error.Type.FizzupErrorNotEnoughMemory);
                            FizzupErrorManager.handleFizzupError(mActivity, error);
                        }
                    }
                }
            }
            // Reached on every path through the download-complete branch, whether or not a row was
            // found.
            c.close();
        }
    }

    /**
     * Must be called before a completion arrives, so the memory error has an activity to be shown
     * on.
     */
    public static void setActivity(AppCompatActivity activity){
        mActivity = activity;
    }
}
