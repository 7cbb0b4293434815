// Stand-in for the Facebook Audience Network SDK's AdSize: only the banner size the app asks for.
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
