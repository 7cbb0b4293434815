/*
 * The constructor merges banners and apps into one row list and stores it, with the banner count,
 * in the fragment arguments. onCreateView reads both back and lists the rows, choosing each row's
 * picture by whether its index falls below that count. AppListAdapter's static helpers fill the
 * rows and open the links.
 */
package com.misavio.indianrailenquiry.moreapps;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.misavio.indianrailenquiry.R;

import java.util.ArrayList;

/**
 * One catalogue group of the App Hub: the banners first (their banner picture), then the
 * group's apps. A tap opens the app's store page, or its url for a web entry.
 */
public class AppGroupFragment extends Fragment {

	ArrayList<Banner> rows = new ArrayList<Banner>();
	int bannerCount;

	/**
	 * The no-argument form the system uses when it recreates the fragment; it then relies on the
	 * arguments saved by the other constructor.
	 */
	public AppGroupFragment() {

	}

	@SuppressLint("ValidFragment")
	public AppGroupFragment(ArrayList<Banner> apps, ArrayList<Banner> banners) {
		// With null banners the count is 0 and every row is an app. With 2 banners and 5 apps,
		// rows holds 7 and positions 0 and 1 show banner pictures.
		if (banners != null) {
			rows.addAll(banners);
		}
		bannerCount = rows.size();
		rows.addAll(apps);
		// Kept in the arguments, which the system gives back when it recreates this fragment.
		Bundle args = new Bundle();
		args.putSerializable("rows", rows);
		args.putInt("bannerCount", bannerCount);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Read from the arguments on every view creation, so a recreated fragment shows the same
		// rows.
		rows = (ArrayList<Banner>) getArguments().getSerializable("rows");
		bannerCount = getArguments().getInt("bannerCount");
		View rootView = inflater.inflate(R.layout.fragment_tab1, container, false);
		ListView appList = (ListView) rootView.findViewById(R.id.app_list);
		appList.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return rows.size();
			}

			@Override
			public Object getItem(int position) {
				return rows.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				final Banner app = rows.get(position);
				View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_list_item, parent, false);
				AppListAdapter.showApp(row, position < bannerCount ? app.getBanner() : app.getImage(),
						app.getName(), app.getRating(), app.getDownloads());
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppListAdapter.openLink(v.getContext(), app.isWeb() ? app.getUrl()
								: "market://details?id=" + app.getPackageName());
					}
				});
				return row;
			}
		});
		return rootView;
	}
}
