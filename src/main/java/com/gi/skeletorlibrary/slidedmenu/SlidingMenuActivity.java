package com.gi.skeletorlibrary.slidedmenu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.gi.laquiniela.R;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * Activity with a sliding menu: the content goes in the frame R.id.content_frame, the menu in the
 * frame R.id.menu_frame behind it. On a fresh start the subclass's createContentFragment() and
 * createMenuFragment() fill them; after a restart the fragment manager restores them.
 */
public abstract class SlidingMenuActivity extends SlidingFragmentActivity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FrameLayout contentFrame = new FrameLayout(this);
		contentFrame.setId(R.id.content_frame);
		setContentView(contentFrame);

		FrameLayout menuFrame = new FrameLayout(this);
		menuFrame.setId(R.id.menu_frame);
		setBehindContentView(menuFrame);

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, createContentFragment())
				.replace(R.id.menu_frame, createMenuFragment())
				.commit();
		}
	}

	protected abstract Fragment createContentFragment();

	protected abstract Fragment createMenuFragment();

	/**
	 * @return the fragment now in content_frame
	 */
	public Fragment getContentFragment() {
		return getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}
}
