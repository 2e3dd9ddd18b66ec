/*
 * Records an analytics interaction, then either starts the league app's splash activity and ends
 * this process, or opens its store page when that package is absent. The installed check runs once
 * and is cached in a nullable Boolean for the life of the listener.
 */
package com.gi.laquiniela.listeners;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.gi.laquiniela.app.AnalyticsManager;

public class LeagueAppClickListener implements View.OnClickListener {
	private Context context;
	private Boolean installed;

	public LeagueAppClickListener(Context context) {
		this.context = context;
		installed = null;
	}

	@Override
	public void onClick(View v) {
		AnalyticsManager.INSTANCE.trackInteraction(context, AnalyticsManager.InteractionType.interaccion, AnalyticsManager.TrackingEvent.irAppLfp);

		if (isAppInstalled(context)) {
			Intent lfpIntent = new Intent(Intent.ACTION_MAIN);

			// Package name and splash activity of the league app
			lfpIntent.setComponent(new ComponentName("es.lfp.gi.main",
					"com.gi.lfp.ci.SplashGoogle"));

			try {
				context.startActivity(lfpIntent);
				// Reached only if startActivity did not throw; it then ends this process with
				// status 1.
				System.exit(1);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			Intent lfpIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=es.lfp.gi.main&hl=es"));
			context.startActivity(lfpIntent);
		}
	}

	public boolean isAppInstalled(Context context) {
		// Null means not yet checked; once set, later installs or removals are not seen by this
		// instance.
		if (installed == null) {
			installed = false;
			try {

				// Package name of the league app
				context.getPackageManager().getPackageInfo("es.lfp.gi.main", 0);
				installed = true;
			} catch (PackageManager.NameNotFoundException e) {
				// not installed
			}
		}

		return installed;
	}
}
