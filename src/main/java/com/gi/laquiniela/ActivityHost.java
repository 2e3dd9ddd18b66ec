/*
 * Restates the library host's action bar and fragment manager getters with ActionBarSherlock and
 * support-library return types, and adds a layout inflater getter.
 */
package com.gi.laquiniela;

import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;

import com.actionbarsherlock.app.ActionBar;

public interface ActivityHost extends com.gi.skeletorlibrary.actionbar.ActivityHost {

	public LayoutInflater getLayoutInflater();

	@Override
	public ActionBar getSupportActionBar();

	@Override
	public FragmentManager getSupportFragmentManager();
}
