package com.gi.skeletorlibrary.slidedmenu;

import android.support.v4.app.ListFragment;

/**
 * Base of the list shown as a SlidingMenuActivity's menu.
 */
public class MenuListFragment extends ListFragment {
}
