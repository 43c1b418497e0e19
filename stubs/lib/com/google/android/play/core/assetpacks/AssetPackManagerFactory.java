// Stands in for Play Asset Delivery's entry point (Play Core's AssetPackManagerFactory; this class takes its
// place, so the app's own call reaches it). The library's manager asks the Play Store app for the packs,
// which no machine here has (PLAY_STORE_NOT_FOUND); this one hands out LocalAssetPackManager, which serves
// the packs from a folder of this machine (stubs/assetpacks).
package com.google.android.play.core.assetpacks;

import android.content.Context;

public class AssetPackManagerFactory {
    private static AssetPackManager instance;

    public static synchronized AssetPackManager getInstance(Context context) {
        if (instance == null) instance = new LocalAssetPackManager(context.getApplicationContext());
        return instance;
    }
}
