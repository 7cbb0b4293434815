// Stand-in for the Google Mobile Ads SDK's VideoController: reports no video content.
package com.google.android.gms.ads;

public class VideoController {

    private VideoController() {
    }

    /**
     * Ignored here, so onVideoEnd is never called.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public boolean hasVideoContent() {
        return false;
    }

    public abstract static class VideoLifecycleCallbacks {

        public void onVideoEnd() {
        }
    }
}
