package com.quanotix.utility;

import android.content.Context;

public class AssetUtil {

    /**
     * The text of an asset, as FileUtility reads it.
     */
    public static String getString(Context context, String fileName) {
        return FileUtility.readFileTextfromAsset(context, fileName);
    }
}
