package com.jeremyfeinstein.slidingmenu.lib.app;

import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Stand-in for the SlidingMenu library's fragment activity (com.jeremyfeinstein.slidingmenu.lib.app),
 * which can't be had here. An ActionBarSherlock activity whose window holds one SlidingMenu:
 * setContentView(View) puts the view in as the content, setBehindContentView(View) as the menu.
 * getSlidingMenu() gives that menu, h() shows the content (closes the menu).
 */
public class SlidingFragmentActivity extends SherlockFragmentActivity {

    private SlidingMenu slidingMenu;

    public SlidingMenu getSlidingMenu() {
        if (slidingMenu == null) {
            slidingMenu = new SlidingMenu(this);
        }
        return slidingMenu;
    }

    @Override
    public void setContentView(View view) {
        getSlidingMenu().setContent(view);
        if (slidingMenu.getParent() == null) {
            super.setContentView(slidingMenu);
        }
    }

    public void setBehindContentView(View view) {
        getSlidingMenu().setMenu(view);
    }

    /** Shows the content, closing the menu. */
    public void h() {
        getSlidingMenu().showContent(true);
    }
}
