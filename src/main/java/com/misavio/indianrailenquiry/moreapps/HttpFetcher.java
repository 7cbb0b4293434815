/*
 * Turns a URL or an input stream into text: fetchUrl is the network side, and readText, shared
 * with AssetReader, does the reading.
 */
package com.misavio.indianrailenquiry.moreapps;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFetcher {

	/**
	 * Blocking GET. Answers "" when the page can't be had, as callers parse the text at once.
	 */
	public static String fetchUrl(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				return readText(connection.getInputStream());
			} finally {
				// Runs whether or not reading throws.
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	static String readText(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		in.close();
		// Decoded only once every byte is in, so a multi-byte UTF-8 character split across two
		// 4096-byte reads stays whole.
		return out.toString("UTF-8");
	}
}
