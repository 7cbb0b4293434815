/*
 * Hosts the more-apps screen: a ViewPager of tabs built from groups that Activity_First already
 * fetched, or from the bundled banners.json asset when offline or when no groups exist. onCreate
 * also starts SplashTask, which opens FullScreenAd after two seconds. Back opens a dialog of nine
 * promoted apps unless Activity_First.returnedFromMoreApps is set, and each icon there leads to a
 * store listing through openMarket. The toolbar's home button returns to Activity_First, and the
 * settings menu item opens a Facebook page. State is shared through Activity_First's static fields
 * categories, topApps, networkConnected and returnedFromMoreApps.
 */
package com.misavio.indianrailenquiry.moreapps;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.misavio.indianrailenquiry.Activity_First;
import com.misavio.indianrailenquiry.FullScreenAd;
import com.misavio.indianrailenquiry.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Set to true on every onCreate and never cleared in this class.
     */
    public static boolean appStarted = false;
    /**
     * getFacebookUrl builds its URIs from this page URL and the page id below.
     */
    public static String FACEBOOK_PAGE_URL = "https://www.facebook.com/ExampleAppsPage";
    public static String FACEBOOK_PAGE_ID = "YOUR_FACEBOOK_PAGE_ID";
    ViewPager viewPager;
    TabLayout tabLayout;
    String bannersJson;
    ArrayList<AppInfo> tools;
    /**
     * Filled only from a group named BANNERS; stays null when no such group exists or when the
     * asset path runs.
     */
    ArrayList<Banner> banners;
    Toolbar toolbar;
    /**
     * allGroups is a copy of the fetched groups minus BANNERS; orderedGroups is the same groups
     * rearranged by the category order, and only orderedGroups reaches the pager.
     */
    ArrayList<AppGroup> allGroups, orderedGroups;
    /**
     * Bound anew each time showMoreAppsDialog builds its dialog.
     */
    ImageView app1Icon, app2Icon, app3Icon, app4Icon, app5Icon, app6Icon, app7Icon, app8Icon, app9Icon;
    Button exitButton, cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        viewPager = (ViewPager) findViewById(R.id.pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        allGroups = new ArrayList<AppGroup>();
        orderedGroups = new ArrayList<AppGroup>();
        // Keeps up to three pages on each side of the current one alive, so swiping between nearby
        // tabs does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(3);

        tools = new ArrayList<AppInfo>();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        appStarted = true;

        toolbar.setNavigationIcon(R.drawable.home);

        // The delay runs off the UI thread; any exception while starting the task is swallowed,
        // and the screen loads without the ad.
        try {
            SplashTask task = new SplashTask();
            task.execute();
        } catch (Exception e) {

        }

        // The fetched groups are used only when the device is online and at least one group
        // exists; every other case falls back to the asset.
        if (ConnectivityHelper.isConnected(getApplicationContext())) {


            if (Activity_First.categories.size() > 0) {

                // Copying into a separate list means removing BANNERS below leaves
                // Activity_First.categories itself unchanged.
                allGroups.addAll(Activity_First.categories);

                // The "BANNERS" group feeds the pager's banners instead of a tab
                for (int g = 0; g < allGroups.size(); g++) {

                    if (allGroups.get(g).getName().equals("BANNERS")) {

                        // The banner list comes from the shared categories list and goes to
                        // AppsPagerAdapter as its banners argument.
                        banners = Activity_First.categories.get(g).getApps();

                        allGroups.remove(g);
                    }
                }

                ConnectivityHelper connectivityHelper = new ConnectivityHelper();
                ArrayList<String> groupOrder = connectivityHelper.getCategoryOrder();

                // Arrange the groups in the given category order
                while (groupOrder.size() != 0) {

                    // Each pass takes the head of groupOrder, appends the first group with that
                    // name, and drops the head even with no match. Example: order [B, X, A] with
                    // groups A and B gives [B, A]. A name listed twice adds its group twice, and
                    // groups absent from the order never reach the pager.
                    for (int n = 0; n < allGroups.size(); n++) {

                        if (allGroups.get(n).getName().equals(groupOrder.get(0))) {

                            orderedGroups.add(allGroups.get(n));
                            break;
                        }
                    }
                    groupOrder.remove(0);
                }

                AppsPagerAdapter adapter = new AppsPagerAdapter(orderedGroups, getSupportFragmentManager(), banners);

                viewPager.setAdapter(adapter);

                // post defers linking the tabs to the pager until a later pass of the UI thread's
                // message queue, after onCreate has returned.
                tabLayout.post(new Runnable() {
                    @Override
                    public void run() {

                        tabLayout.setupWithViewPager(viewPager);
                    }
                });
            } else {

                loadToolsFromAsset();
            }
        } else {

            loadToolsFromAsset();
        }
    }

    /**
     * Called from SplashTask.onPostExecute on the UI thread; a failure to start FullScreenAd is
     * swallowed.
     */
    public void showFullScreenAd() {

        try {

            Intent adIntent = new Intent(MainActivity.this, FullScreenAd.class);
            startActivity(adIntent);
        } catch (Exception e) {

        }

    }

    /**
     * Builds a new dialog on each call. It ignores back presses and outside touches, so it closes
     * only through Cancel, or through Exit, which leaves the app.
     */
    public void showMoreAppsDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.moreapps);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        app1Icon = (ImageView) dialog.findViewById(R.id.app1);
        app2Icon = (ImageView) dialog.findViewById(R.id.app2);
        app3Icon = (ImageView) dialog.findViewById(R.id.app3);
        app4Icon = (ImageView) dialog.findViewById(R.id.app4);
        app5Icon = (ImageView) dialog.findViewById(R.id.app5);
        app6Icon = (ImageView) dialog.findViewById(R.id.app6);
        app7Icon = (ImageView) dialog.findViewById(R.id.app7);
        app8Icon = (ImageView) dialog.findViewById(R.id.app8);
        app9Icon = (ImageView) dialog.findViewById(R.id.app9);
        cancelButton = (Button) dialog.findViewById(R.id.cancel);
        exitButton = (Button) dialog.findViewById(R.id.exit);


        // Remote icons load only when online with at least nine topApps, and the same test guards
        // each click handler, so a shown image and its store target always come from the same
        // source. Otherwise the layout's own images stay.
        if (Activity_First.networkConnected && Activity_First.topApps.size() >= 9) {

            Picasso.with(getApplicationContext()).load(Activity_First.topApps.get(0).getImage()).into(app1Icon);
            Picasso.with(getApplicationContext()).load(Activity_First.topApps.get(1).getImage()).into(app2Icon);
            Picasso.with(getApplicationContext()).load(Activity_First.topApps.get(2).getImage()).into(app3Icon);
            Picasso.with(getApplicationContext()).load(Activity_First.topApps.get(3).getImage()).into(app4Icon);
            Picasso.with(getApplicationContext()).load(Activity_First.topApps.get(4).getImage()).into(app5Icon);
            Picasso.with(getApplicationContext()).load(Activity_First.topApps.get(5).getImage()).into(app6Icon);
            Picasso.with(getApplicationContext()).load(Activity_First.topApps.get(6).getImage()).into(app7Icon);
            Picasso.with(getApplicationContext()).load(Activity_First.topApps.get(7).getImage()).into(app8Icon);
            Picasso.with(getApplicationContext()).load(Activity_First.topApps.get(8).getImage()).into(app9Icon);
        }


        // One Animation instance is shared by all nine icons, so they zoom in together.
        Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.zoomin);
        app1Icon.setAnimation(animation);
        app2Icon.setAnimation(animation);
        app3Icon.setAnimation(animation);
        app4Icon.setAnimation(animation);
        app5Icon.setAnimation(animation);
        app6Icon.setAnimation(animation);
        app7Icon.setAnimation(animation);
        app8Icon.setAnimation(animation);
        app9Icon.setAnimation(animation);


        exitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Brings the launcher's home screen forward, then ends this app's own process; a
                // failure to kill it is swallowed before finish runs.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                try {
                    android.os.Process.killProcess(android.os.Process.myPid());
                } catch (Exception e) {

                }
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });

        // When the remote icons were loaded, icon N opens topApps entry N-1. Otherwise it opens
        // the fixed package its layout image shows.
        app1Icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (Activity_First.networkConnected && Activity_First.topApps.size() >= 9) {
                    openMarket(Activity_First.topApps.get(0).getPackageName());

                } else {

                    openMarket("com.misavio.callernameannouncer");
                }

            }
        });

        app2Icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (Activity_First.networkConnected && Activity_First.topApps.size() >= 9) {
                    openMarket(Activity_First.topApps.get(1).getPackageName());

                } else {


                    openMarket("com.misavio.gpsroutefinder");
                }


            }
        });

        app3Icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (Activity_First.networkConnected && Activity_First.topApps.size() >= 9) {
                    openMarket(Activity_First.topApps.get(2).getPackageName());

                } else {


                    openMarket("com.misavio.flowerphotoframes");
                }


            }
        });

        app4Icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (Activity_First.networkConnected && Activity_First.topApps.size() >= 9) {
                    openMarket(Activity_First.topApps.get(3).getPackageName());

                } else {


                    openMarket("com.misavio.fingerprintbloodpressureprank");
                }


            }
        });

        app5Icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (Activity_First.networkConnected && Activity_First.topApps.size() >= 9) {
                    openMarket(Activity_First.topApps.get(4).getPackageName());

                } else {


                    openMarket("com.misavio.callerlocation");
                }


            }
        });

        app6Icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (Activity_First.networkConnected && Activity_First.topApps.size() >= 9) {
                    openMarket(Activity_First.topApps.get(5).getPackageName());

                } else {


                    openMarket("com.misavio.fakemoneyscannerprank");
                }


            }
        });

        app7Icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (Activity_First.networkConnected && Activity_First.topApps.size() >= 9) {
                    openMarket(Activity_First.topApps.get(6).getPackageName());

                } else {


                    openMarket("com.misavio.flashlight");
                }


            }
        });

        app8Icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (Activity_First.networkConnected && Activity_First.topApps.size() >= 9) {
                    openMarket(Activity_First.topApps.get(7).getPackageName());

                } else {


                    openMarket("com.misavio.fingerbodytemperatureprank");
                }


            }
        });

        app9Icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (Activity_First.networkConnected && Activity_First.topApps.size() >= 9) {
                    openMarket(Activity_First.topApps.get(8).getPackageName());

                } else {


                    openMarket("com.misavio.mobile.caller.number.locator");
                }


            }
        });


        dialog.show();
    }

    public void openMarket(String packageName) {

        // %1$s inserts packageName into a market details URI for that listing, and the NEW_TASK
        // flag opens the store in its own task.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", packageName)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {

        // While returnedFromMoreApps is false, every back press reopens the dialog instead of
        // closing the activity.
        if (Activity_First.returnedFromMoreApps) {

            super.onBackPressed();
        } else {

            showMoreAppsDialog();
        }

    }

    /**
     * Offline path: reads the "tools" array of banners.json into tools and gives them to a
     * ToolsPagerAdapter. A JSON error keeps any entries parsed before it, and each element needs
     * all six keys or parsing stops there.
     */
    private void loadToolsFromAsset() {

        bannersJson = AssetReader.readAsset(getApplicationContext(), "banners.json");

        try {
            JSONObject jsonObject = new JSONObject(bannersJson);

            JSONArray array = jsonObject.getJSONArray("tools");

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);

                AppInfo appInfo = new AppInfo();
                appInfo.setName(object.getString("app_name"));
                appInfo.setCategory(object.getString("category"));
                appInfo.setDownloads(object.getString("app_downloads"));
                appInfo.setPackageName(object.getString("app_package"));
                appInfo.setRating(object.getString("app_rating"));
                appInfo.setIcon(object.getString("app_icon"));

                tools.add(appInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        viewPager.setAdapter(new ToolsPagerAdapter(getSupportFragmentManager(), tools));

        tabLayout.post(new Runnable() {
            @Override
            public void run() {

                tabLayout.setupWithViewPager(viewPager);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.my_activity_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Respond to the action bar's Up/Home button
            case android.R.id.home:

                // Starts Activity_First and finishes this screen, so Up leaves no copy of this
                // activity on the back stack.
                startActivity(new Intent(MainActivity.this, Activity_First.class));
                finish();
                return true;

            case R.id.menu_settings:

                // This case has no return, so after opening the page control leaves the switch and
                // returns whatever super.onOptionsItemSelected gives.
                openFacebook(getApplicationContext());

        }
        return super.onOptionsItemSelected(item);
    }

    // Waits two seconds, then shows the full screen ad
    private class SplashTask extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {
                // The two-second sleep runs on the background thread, so the UI stays responsive.
                // onPostExecute then runs on the UI thread, where starting an activity is allowed.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            showFullScreenAd();


        }
    }

    /**
     * Gives one of three URIs. If the package com.facebook.katana is not installed, it returns the
     * plain page URL. If that package's versionCode is 3002850 or higher, it returns a
     * facewebmodal URI wrapping the page URL. For a lower version, it returns a page URI built
     * from FACEBOOK_PAGE_ID.
     */
    public String getFacebookUrl(Context context){
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                return "fb://facewebmodal/f?href=" + FACEBOOK_PAGE_URL;
            } else {
                return "fb://page/" + FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_PAGE_URL;
        }
    }

    /**
     * The given context is used only for the package lookup; the intent is started by this
     * activity, with no target package set.
     */
    public void openFacebook(Context context){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getFacebookUrl(context)));
        startActivity(intent);
    }
}
