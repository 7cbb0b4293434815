// Stand-in for the Facebook Audience Network SDK's AdError: passed to onError when a load gets no fill.
package com.facebook.ads;

public class AdError {

    /**
     * Takes no code or message, so this AdError carries neither, unlike the SDK's, whose
     * getErrorCode and getErrorMessage describe the failure.
     */
    AdError() {
    }
}
