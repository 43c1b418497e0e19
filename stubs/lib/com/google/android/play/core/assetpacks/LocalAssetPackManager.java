// Stands in for the Play Store's asset pack service behind Play Asset Delivery (Play Core's AssetPackManager).
// It serves the packs of a folder of this machine: the system property "assetpacks.dir", by default
// stubs/assetpacks, holds one folder a pack with the pack's assets. A fetch copies the pack into the app's
// files (files/assetpacks/<pack>) on a background thread and tells the listeners DOWNLOADING, then COMPLETED,
// on the main thread; a pack the folder does not hold fails with PACK_UNAVAILABLE. Only the members the app
// calls do work.
package com.google.android.play.core.assetpacks;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.assetpacks.model.AssetPackErrorCode;
import com.google.android.play.core.assetpacks.model.AssetPackStatus;
import com.google.android.play.core.assetpacks.model.AssetPackStorageMethod;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.RuntimeExecutionException;
import com.google.android.play.core.tasks.Task;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class LocalAssetPackManager implements AssetPackManager {
    /** Play Core hands task results and state updates to the main thread. */
    private static final Executor MAIN = command -> new Handler(Looper.getMainLooper()).post(command);

    private final File served = new File(System.getProperty("assetpacks.dir", "stubs/assetpacks"));
    private final File installed;
    private final List<AssetPackStateUpdateListener> listeners = new CopyOnWriteArrayList<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "asset-packs");
        t.setDaemon(true);
        return t;
    });

    LocalAssetPackManager(Context context) {
        installed = new File(context.getFilesDir(), "assetpacks");
    }

    @Override
    public void registerListener(AssetPackStateUpdateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterListener(AssetPackStateUpdateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void clearListeners() {
        listeners.clear();
    }

    /** Each pack's size and whether it is installed; a pack the folder does not hold fails the task. */
    @Override
    public Task<AssetPackStates> getPackStates(List<String> packNames) {
        Map<String, AssetPackState> states = new HashMap<>();
        long total = 0;
        for (String name : packNames) {
            File pack = new File(served, name);
            if (!pack.isDirectory()) return new Done<>(null, new AssetPackException(AssetPackErrorCode.PACK_UNAVAILABLE));
            long size = size(pack);
            boolean done = getPackLocation(name) != null;
            states.put(name, new State(name, done ? AssetPackStatus.COMPLETED : AssetPackStatus.NOT_INSTALLED, AssetPackErrorCode.NO_ERROR, done ? size : 0, size));
            total += size;
        }
        return new Done<>(new States(total, states), null);
    }

    @Override
    public Task<AssetPackStates> fetch(List<String> packNames) {
        Task<AssetPackStates> states = getPackStates(packNames);
        if (states.isSuccessful()) for (String name : packNames) worker.execute(() -> install(name));
        return states;
    }

    /** Copies the pack next to its place and moves it there once whole, so that it is located only when complete. */
    private void install(String name) {
        File from = new File(served, name);
        File to = new File(installed, name);
        long size = size(from);
        if (!to.isDirectory()) {
            tell(new State(name, AssetPackStatus.DOWNLOADING, AssetPackErrorCode.NO_ERROR, 0, size));
            File part = new File(installed, name + ".part");
            try {
                delete(part);
                copy(from, new File(part, "assets"));
                Files.move(part.toPath(), to.toPath());
            } catch (IOException e) {
                tell(new State(name, AssetPackStatus.FAILED, AssetPackErrorCode.INTERNAL_ERROR, 0, size));
                return;
            }
        }
        tell(new State(name, AssetPackStatus.COMPLETED, AssetPackErrorCode.NO_ERROR, size, size));
    }

    private void tell(AssetPackState state) {
        MAIN.execute(() -> {
            for (AssetPackStateUpdateListener listener : listeners) listener.onStateUpdate(state);
        });
    }

    @Override
    public AssetPackLocation getPackLocation(String packName) {
        File pack = new File(installed, packName);
        return pack.isDirectory() ? new Location(pack) : null;
    }

    @Override
    public Task<Void> removePack(String packName) {
        try {
            delete(new File(installed, packName));
            return new Done<>(null, null);
        } catch (IOException e) {
            return new Done<>(null, e);
        }
    }

    @Override
    public AssetLocation getAssetLocation(String packName, String assetPath) {
        // Play Core returns where the asset lies inside an installed pack; this one throws on
        // every call.
        throw new UnsupportedOperationException("not called by the app");
    }

    @Override
    public Map<String, AssetPackLocation> getPackLocations() {
        // Play Core returns the locations of the installed packs; this one throws.
        throw new UnsupportedOperationException("not called by the app");
    }

    @Override
    public AssetPackStates cancel(List<String> packNames) {
        // Play Core cancels the given packs' downloads and returns their states; this one throws
        // and leaves queued copies running.
        throw new UnsupportedOperationException("not called by the app");
    }

    @Override
    public Task<Integer> showCellularDataConfirmation(Activity activity) {
        // Play Core shows a dialog asking the user to allow a download over mobile data; this one
        // throws.
        throw new UnsupportedOperationException("not called by the app");
    }

    private static long size(File f) {
        File[] children = f.listFiles();
        if (children == null) return f.length();
        long size = 0;
        for (File c : children) size += size(c);
        return size;
    }

    private static void copy(File from, File to) throws IOException {
        File[] children = from.listFiles();
        if (children == null) {
            Files.createDirectories(to.getParentFile().toPath());
            Files.copy(from.toPath(), to.toPath());
            return;
        }
        Files.createDirectories(to.toPath());
        for (File c : children) copy(c, new File(to, c.getName()));
    }

    private static void delete(File f) throws IOException {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        Files.deleteIfExists(f.toPath());
    }

    private static final class Location extends AssetPackLocation {
        private final File pack;

        Location(File pack) {
            this.pack = pack;
        }

        @Override public int packStorageMethod() { return AssetPackStorageMethod.STORAGE_FILES; }
        @Override public String path() { return pack.getPath(); }
        @Override public String assetsPath() { return new File(pack, "assets").getPath(); }
    }

    private static final class State extends AssetPackState {
        private final String name;
        private final int status, errorCode;
        private final long bytesDownloaded, totalBytes;

        State(String name, int status, int errorCode, long bytesDownloaded, long totalBytes) {
            this.name = name;
            this.status = status;
            this.errorCode = errorCode;
            this.bytesDownloaded = bytesDownloaded;
            this.totalBytes = totalBytes;
        }

        @Override public String name() { return name; }
        @Override public int status() { return status; }
        @Override public int errorCode() { return errorCode; }
        @Override public long bytesDownloaded() { return bytesDownloaded; }
        @Override public long totalBytesToDownload() { return totalBytes; }
        /**
         * Only 0 or 100 here, while Play Core reports how far the transfer of the pack has got.
         */
        @Override public int transferProgressPercentage() { return status == AssetPackStatus.COMPLETED ? 100 : 0; }
        /** A member the library keeps for itself (obfuscated); nothing in the app reads it. */
        @Override public int a() { return 0; }
    }

    private static final class States extends AssetPackStates {
        private final long totalBytes;
        private final Map<String, AssetPackState> states;

        States(long totalBytes, Map<String, AssetPackState> states) {
            this.totalBytes = totalBytes;
            this.states = states;
        }

        @Override public long totalBytes() { return totalBytes; }
        @Override public Map<String, AssetPackState> packStates() { return states; }
    }

    /** A settled task: its listeners run on the main thread, or on the executor given. */
    private static final class Done<T> extends Task<T> {
        private final T result;
        private final Exception error;

        Done(T result, Exception error) {
            this.result = result;
            this.error = error;
        }

        @Override public boolean isComplete() { return true; }
        @Override public boolean isSuccessful() { return error == null; }
        @Override public Exception getException() { return error; }

        @Override
        public T getResult() {
            if (error != null) throw new RuntimeExecutionException(error);
            return result;
        }

        @Override
        public <X extends Throwable> T getResult(Class<X> type) throws X {
            if (type.isInstance(error)) throw type.cast(error);
            return getResult();
        }

        @Override public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) { return addOnSuccessListener(MAIN, listener); }
        @Override public Task<T> addOnFailureListener(OnFailureListener listener) { return addOnFailureListener(MAIN, listener); }
        @Override public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) { return addOnCompleteListener(MAIN, listener); }

        @Override
        public Task<T> addOnSuccessListener(Executor executor, OnSuccessListener<? super T> listener) {
            if (error == null) executor.execute(() -> listener.onSuccess(result));
            return this;
        }

        @Override
        public Task<T> addOnFailureListener(Executor executor, OnFailureListener listener) {
            if (error != null) executor.execute(() -> listener.onFailure(error));
            return this;
        }

        @Override
        public Task<T> addOnCompleteListener(Executor executor, OnCompleteListener<T> listener) {
            executor.execute(() -> listener.onComplete(this));
            return this;
        }
    }
}
