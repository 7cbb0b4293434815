package com.misavio.indianrailenquiry;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * The exit screen Activity_First opens on back: Exit leaves the app, Cancel returns home.
 */
public class NativeFullScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.native_full_screen);
        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
