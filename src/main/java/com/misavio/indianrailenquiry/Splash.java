/*
 * Runs the app's first screen: it reads a first-run flag from the "moreapps" preferences and
 * stores a key from JniNat in a static field. It then either waits two seconds or requests missing
 * storage and location permissions before opening Activity_First. Returning users are forwarded
 * automatically, after the delay or after all permissions are granted. First-time users stay here
 * until they press the go button, which clears the flag. The privacy and terms links open their
 * pages in a dialog, and a denial dialog follows a refused permission request.
 */
package com.misavio.indianrailenquiry;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.misavio.jnilib.JniNat;

import java.util.ArrayList;
import java.util.List;

public class Splash extends Activity{

    Button letsGoButton;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    TextView termsAndConditionsView, privacyView;
    /**
     * Static, so the anonymous listeners and background threads read the same value; it is
     * reloaded from preferences on each onCreate but never set false in memory, only in storage.
     */
    static boolean isFirst = true;
    /**
     * Holds readable names of permissions that are not granted and for which no rationale is to be
     * shown, filled by checkPermissionsAndProceed.
     */
    List<String> missingPermissions;

    static boolean launched = false;
    /**
     * Overwritten on every onCreate with whatever JniNat.getAPIKey() returns.
     */
    public static String apiKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        letsGoButton = (Button) findViewById(R.id.letsgo);

        privacyView = (TextView) findViewById(R.id.privacy);
        termsAndConditionsView = (TextView) findViewById(R.id.terms_and_conditions);

        prefs = getSharedPreferences("moreapps", Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install or cleared data counts as a first run until the go
        // button stores false.
        isFirst = prefs.getBoolean("isFirst", true);

        // A fresh list on each create keeps names from a previous instance out of it.
        missingPermissions = new ArrayList<>();

        JniNat jniNat = new JniNat();
        apiKey = jniNat.getAPIKey();


        letsGoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                // commit() writes synchronously before the next screen starts, so the next launch
                // reads isFirst as false and skips the buttons.
                prefsEditor = prefs.edit();
                prefsEditor.putBoolean("isFirst", false);
                prefsEditor.commit();


                Intent i = new Intent(getBaseContext(), Activity_First.class);
                startActivity(i);
                finish();
            }
        });

        privacyView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                try {
                    showWebPage(String.format("http://www.vendor.example/privacy-policy.html"), "Privacy and Policy");
                } catch (Exception e) {

                }
            }
        });

        termsAndConditionsView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                try {
                    showWebPage(String.format("http://www.vendor.example/terms-and-conditions.html"), "Terms and Conditions");
                } catch (Exception e) {

                }

            }
        });

        // returning users on older Android versions skip straight to the main screen after a delay
        if (Build.VERSION.SDK_INT < 23 && !isFirst) {

            // Returning users never see the buttons or links, since they are forwarded
            // automatically.
            letsGoButton.setVisibility(View.GONE);
            termsAndConditionsView.setVisibility(View.GONE);
            privacyView.setVisibility(View.GONE);
            // Sleeping on a separate thread keeps the two-second splash from blocking the UI
            // thread; finish() then closes the splash once Activity_First has been started.
            Thread splashThread = new Thread() {
                public void run() {
                    try {
                        sleep(2000);
                        if (Build.VERSION.SDK_INT >= 23) {
                            checkPermissionsAndProceed();
                        } else {
                            if (!isFirst) {

                                Intent i = new Intent(getBaseContext(), Activity_First.class);
                                startActivity(i);
                            }
                        }
                        finish();
                    } catch (Exception ex) {

                    }
                }
            };
            splashThread.start();
        } else {
            // On API 23 and later, returning users also lose the buttons, but the permission check
            // decides when they move on.
            if (!isFirst) {
                letsGoButton.setVisibility(View.GONE);
                termsAndConditionsView.setVisibility(View.GONE);
                privacyView.setVisibility(View.GONE);
            }
            checkPermissionsAndProceed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a fresh AlertDialog holding a WebView each time; the page loads while the dialog is
     * being shown.
     */
    public void showWebPage(String url, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);

        final WebView webView = new WebView(this);
        webView.loadUrl(url);

        //Ensures that the links inside the webView are not forwarded to other Browser
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        builder.setView(webView);
        builder.setNeutralButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }


    /**
     * Checks three permissions in a fixed order, storage then coarse then fine location, and asks
     * for all missing ones in one request with code 1. For example, if storage is granted but both
     * location permissions are not, two permissions are requested. With nothing missing, only
     * returning users are forwarded after two seconds; first-time users wait for the button.
     */
    private void checkPermissionsAndProceed() {
        List<String> permissions = new ArrayList<>();
        // Each call appends the manifest name to permissions when not granted, and its false
        // result adds the short name to missingPermissions.
        if (!collectPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) missingPermissions.add("WRITE_EXTERNAL_STORAGE");
        if (!collectPermission(permissions, Manifest.permission.ACCESS_COARSE_LOCATION)) missingPermissions.add("ACCESS_COARSE_LOCATION");
        if (!collectPermission(permissions, Manifest.permission.ACCESS_FINE_LOCATION)) missingPermissions.add("ACCESS_FINE_LOCATION");

        // Both branches issue the same request, so the built message does not change what is
        // asked.
        if (permissions.size() > 0) {
            if (missingPermissions.size() > 0) {
                String message = "You need to grant access to " + missingPermissions.get(0);
                for (int i = 1; i < missingPermissions.size(); i++)
                    message = message + ", " +  missingPermissions.get(i);

                ActivityCompat.requestPermissions(this,
                                        permissions.toArray(new String[permissions.size()]),
                                        1);
            } else {
                ActivityCompat.requestPermissions(this,
                                        permissions.toArray(new String[permissions.size()]),
                                        1);
            }
        } else if (!isFirst) {

            Thread splashThread = new Thread() {
                public void run() {
                    try {
                        sleep(2000);
                        if (!isFirst) {
                            Intent i = new Intent(getBaseContext(), Activity_First.class);
                            startActivity(i);
                        }
                        finish();
                    } catch (Exception ex) {

                    }
                }
            };
            splashThread.start();
        }
    }

    // Adds the permission to the request list if it is not granted; returns false when no rationale should be shown
    private boolean collectPermission(List<String> permissions, String permission) {
        boolean hasPermission = true;
        // A permission already granted returns true and is not added, whatever its rationale
        // state.
        if (ContextCompat.checkSelfPermission(this, permission)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(permission);
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                hasPermission = false;
        }
        return hasPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                int grantedCount = 0;
                // Every requested permission has its result, so the main screen opens only when
                // all of them were granted.
                if (grantResults.length == permissions.length) {
                    // If the arrays differ in length, grantedCount stays 0 and the request counts
                    // as denied whenever any permission was asked for.
                    for (int i=0; i<grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                            grantedCount++;
                    }
                }

                // For example, two permissions with one granted gives 1 against 2 and shows the
                // denial dialog. Empty arrays give 0 against 0, so a returning user is forwarded.
                if (grantedCount == permissions.length) {
                    // First-time users stay on the splash after granting, to press the go button.
                    if (!isFirst) {
                        Intent i = new Intent(getBaseContext(), Activity_First.class);
                        startActivity(i);
                        finish();
                    }
                } else {
                    showPermissionsDeniedDialog();
                }

                return;
            }
        }
    }

    public void showPermissionsDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Sorry, Permissions Denied.");
        builder.setMessage("Sorry, This app may not work properly with out permissions. Please re-open the app & accept those permissions.");
        // Not cancelable, so the OK button is the only way out and its handler decides whether to
        // move on.
        builder.setCancelable(false);
        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Returning users continue to Activity_First despite the denial, while first-time
                // users stay on the splash with the button still shown.
                if (!isFirst) {
                    Intent intent = new Intent(getBaseContext(), Activity_First.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }
}
