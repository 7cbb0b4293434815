/*
 * Backs a list with AppInfo rows and also lends its static showApp and openLink helpers to
 * AppGroupFragment, so both lists fill a row and open a link the same way.
 */
package com.misavio.indianrailenquiry.moreapps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.misavio.indianrailenquiry.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Rows of the App Hub's asset lists. Row 0 is the header app, which may be null: it shows
 * nothing then. A tap opens the app's store page.
 */
public class AppListAdapter extends BaseAdapter {

	Context context;
	ArrayList<AppInfo> apps;

	public AppListAdapter(Context context, ArrayList<AppInfo> apps) {
		this.context = context;
		this.apps = apps;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AppInfo app = apps.get(position);
		// A bare View keeps the null entry in place, so later positions still line up with the
		// list.
		if (app == null) {
			return new View(context);
		}
		// Inflated fresh for each call; convertView is not reused.
		View row = LayoutInflater.from(context).inflate(R.layout.app_list_item, parent, false);
		showApp(row, app.getIcon(), app.getName(), app.getRating(), app.getDownloads());
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The link is built at tap time from the row's package name.
				openLink(context, "market://details?id=" + app.getPackageName());
			}
		});
		return row;
	}

	/**
	 * Fills the four parts of an app_list_item row; Picasso loads the picture in the background.
	 */
	static void showApp(View row, String image, String name, String rating, String downloads) {
		Picasso.with(row.getContext()).load(image).into((ImageView) row.findViewById(R.id.app_icon));
		((TextView) row.findViewById(R.id.app_name)).setText(name);
		((TextView) row.findViewById(R.id.app_rating)).setText(rating);
		((TextView) row.findViewById(R.id.app_downloads)).setText(downloads);
	}

	static void openLink(Context context, String link) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		// NEW_TASK lets the start work from a Context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
