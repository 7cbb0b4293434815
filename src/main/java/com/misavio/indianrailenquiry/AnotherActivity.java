/*
 * Hands the launching intent's "image" and "package_name" extras straight to
 * FullScreenAd.showPromo, which builds the whole screen; nothing else runs here.
 */
package com.misavio.indianrailenquiry;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened by Activity_First for a push message's promo: shows the "image" extra, and a tap opens
 * the store page of "package_name".
 */
public class AnotherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FullScreenAd.showPromo(this, getIntent().getStringExtra("image"), getIntent().getStringExtra("package_name"));
    }
}
