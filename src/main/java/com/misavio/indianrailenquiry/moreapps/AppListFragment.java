/*
 * Shows a list of apps read from a JSON asset, with one header app placed first. onCreateView
 * takes the asset name and the header app from the fragment arguments and reads the file through
 * AssetReader. It turns each element of the asset's "tools" array into an AppInfo and gives the
 * header app plus those entries to an AppListAdapter. A JSON error ends parsing at that point, and
 * the list still shows the header and any entries parsed before it.
 */
package com.misavio.indianrailenquiry.moreapps;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.misavio.indianrailenquiry.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListFragment extends Fragment {

    View rootView;
    ListView appList;
    Button downloadButton;
    ArrayList<AppInfo> apps;
    ArrayList<AppInfo> combinedApps;
    String jsonText;
    String fileName;
    AppInfo headerApp;
    AppListAdapter adapter;
    RelativeLayout appLayout;
    ImageView bannerImage;

    public AppListFragment() {

    }

    /**
     * When the system recreates this fragment it uses the no-argument constructor, so fileName
     * and headerApp also go into the arguments, which it keeps.
     */
    @SuppressLint("ValidFragment")
    public AppListFragment(String fileName, AppInfo headerApp) {

        this.fileName = fileName;
        this.headerApp = headerApp;
        Bundle args = new Bundle();
        args.putString("fileName", fileName);
        args.putSerializable("headerApp", headerApp);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_tab1, container, false);

        appList = (ListView) rootView.findViewById(R.id.app_list);

        combinedApps = new ArrayList<AppInfo>();

        appLayout = (RelativeLayout) rootView.findViewById(R.id.rel_app1);
        bannerImage = (ImageView) rootView.findViewById(R.id.app1);

        downloadButton = (Button) rootView.findViewById(R.id.btn_download);

        appList.setFocusable(false);

        // Both values are read back from the arguments, so the view is built the same way whether
        // the two-argument constructor ran or the system recreated the fragment.
        fileName = getArguments().getString("fileName");
        headerApp = (AppInfo) getArguments().getSerializable("headerApp");

        jsonText = AssetReader.readAsset(getActivity(), fileName);

        apps = new ArrayList<AppInfo>();

        // If the text is not valid JSON or has no "tools" array, the catch leaves apps empty and
        // only the header row appears.
        try {
            JSONObject jsonObject = new JSONObject(jsonText);

            JSONArray array = jsonObject.getJSONArray("tools");

            // Each element must have all six string keys; a missing one makes getString throw,
            // which skips that element and every later one.
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);

                AppInfo appInfo = new AppInfo();
                appInfo.setName(object.getString("app_name"));
                appInfo.setCategory(object.getString("category"));
                appInfo.setDownloads(object.getString("app_downloads"));
                appInfo.setPackageName(object.getString("app_package"));
                appInfo.setRating(object.getString("app_rating"));
                appInfo.setIcon(object.getString("app_icon"));

                apps.add(appInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Inserting at index 0 before addAll makes the header app the adapter's first row, with
        // the asset entries following in file order.
        combinedApps.add(0, headerApp);
        combinedApps.addAll(apps);

        adapter = new AppListAdapter(getActivity(), combinedApps);
        appList.setAdapter(adapter);

        return rootView;
    }
}
