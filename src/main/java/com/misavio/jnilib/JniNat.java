/*
 * Wraps two native string getters whose library loads in the constructor.
 */
package com.misavio.jnilib;

public class JniNat {
	
	public native String getAPIKey();

	public native String getAPI();
	
	public JniNat()
	{
		// Native calls fail unless this load succeeded first.
		System.loadLibrary("hello-android-jni");
	}
}
