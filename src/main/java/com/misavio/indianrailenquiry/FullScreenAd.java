/*
 * Promo screen driven by the static banner and package that Activity_First leaves behind.
 * showPromo does all the building, so AnotherActivity can show a promo from push extras the same
 * way.
 */
package com.misavio.indianrailenquiry;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Full-screen promo of the first catalogue app that isn't installed (picked by Activity_First).
 * A tap on the picture opens its store page; with no such app the screen closes at once.
 */
public class FullScreenAd extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before any layout is set, so with no banner the screen finishes without ever
        // drawing.
        if (Activity_First.fullScreenAdBanner == null) {
            finish();
            return;
        }
        showPromo(this, Activity_First.fullScreenAdBanner, Activity_First.fullScreenAdPackage);
    }

    /**
     * Shared with AnotherActivity: the picture fills the screen, a tap opens the package's store
     * page, and Close finishes.
     */
    static void showPromo(final Activity activity, String image, final String packageName) {
        // Replaces the given activity's whole content, so it belongs in that activity's onCreate.
        // Picasso loads the picture in the background and sets it when it arrives.
        activity.setContentView(R.layout.full_screen_ad);
        ImageView bannerImage = (ImageView) activity.findViewById(R.id.banner);
        Picasso.with(activity).load(image).into(bannerImage);
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + packageName)));
            }
        });
        activity.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the activity that was passed in, whichever of the two screens it is.
                activity.finish();
            }
        });
    }
}
