/*
 * Reads a bundled asset through HttpFetcher.readText, which decodes it as UTF-8 and closes the
 * stream.
 */
package com.misavio.indianrailenquiry.moreapps;

import android.content.Context;

public class AssetReader {

	/**
	 * The text of an asset file, or "" when it can't be read (or fileName is null).
	 */
	public static String readAsset(Context context, String fileName) {
		try {
			return HttpFetcher.readText(context.getAssets().open(fileName));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
