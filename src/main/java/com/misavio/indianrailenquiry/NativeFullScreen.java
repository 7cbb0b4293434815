/*
 * Both buttons end this screen; only Exit also takes the rest of the app's stack with it.
 */
package com.misavio.indianrailenquiry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The exit screen Activity_First opens on back: Exit goes to the phone's home screen and leaves the
 * app, Cancel returns home.
 */
public class NativeFullScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.native_full_screen);
        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the launcher first, with NEW_TASK because the launcher lives in another
                // task. finishAffinity then closes this activity and those below it in the task
                // that share its affinity.
                startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                finishAffinity();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
