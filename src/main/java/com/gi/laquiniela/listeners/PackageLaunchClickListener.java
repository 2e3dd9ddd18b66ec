/*
 * Records an analytics interaction for the package given at construction. It then starts that
 * package's launch intent and exits this process if the package is installed, or opens its store
 * page otherwise. The installed result is cached after the first lookup.
 */
package com.gi.laquiniela.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.gi.laquiniela.app.AnalyticsManager;

public class PackageLaunchClickListener implements View.OnClickListener {
	private Context context;
	private Boolean installed;
	private String packageName;
	/**
	 * Assigned only during the first isPackageInstalled call; onClick reads it only after calling
	 * that method.
	 */
	private PackageManager pm;

	public PackageLaunchClickListener(Context context, String packageName) {
		this.context = context;
		this.packageName = packageName;
		installed = null;
	}

	@Override
	public void onClick(View v) {
		AnalyticsManager.INSTANCE.trackInteraction(context, AnalyticsManager.InteractionType.interaccion, AnalyticsManager.TrackingEvent.irAppLfp);

		if (isPackageInstalled(context)) {

			Intent launchIntent = pm.getLaunchIntentForPackage(packageName);

			try {
				context.startActivity(launchIntent);
				System.exit(1);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
			context.startActivity(appIntent);
		}
	}

	public boolean isPackageInstalled(Context context) {
		if (installed == null) {
			installed = false;
			try {

				pm = context.getPackageManager();
				pm.getPackageInfo(packageName, 0);
				installed = true;
			} catch (PackageManager.NameNotFoundException e) {
				// not installed
			}
		}

		return installed;
	}
}
