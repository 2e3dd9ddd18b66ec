/*
 * Keeps one process-wide action bar configuration and applies it to a support action bar whose
 * custom view is inflated from ResourceIds.LayoutIds.actionBarCustomView. Callers set resource ids
 * and handlers through the setters and call install for each activity. They then switch between
 * the icon mode of bindIcons and the text mode of showText or showBackButton; reset returns to
 * icon mode and empties the toolbar. Every view lookup goes through a lazy getter that caches the
 * view in a weak reference and refetches it from the custom view when the cache is cleared or
 * collected. Clicks are forwarded by posting an empty message to an optional Handler subclass.
 */
package com.gi.skeletorlibrary.actionbar;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.gi.customviewslibrary.formwidgets.TextViewTypeface;
import com.gi.skeletorlibrary.ResourceIds;

import java.lang.ref.WeakReference;

/**
 * A single-element enum gives one shared instance, so settings made for one activity carry over to
 * the next install on another host.
 */
public enum ActionBarController {
	INSTANCE;

	/**
	 * Both handlers are optional. Listeners read these fields at click time, so setting or
	 * replacing a handler after the listeners are attached still takes effect.
	 */
	private ClickHandler clickHandler;
	private BackHandler backHandler;

	/**
	 * Weak references let these views, and the activity context they hold, be collected while the
	 * singleton lives on. A cleared reference is refilled by its getter on next use.
	 */
	private WeakReference<LinearLayout> primaryContainer;
	private WeakReference<LinearLayout> secondaryContainer;
	private WeakReference<ImageView> logoView;
	private WeakReference<View> spacerView;
	private WeakReference<TextView> titleView;
	private WeakReference<TextView> subtitleView;
	private WeakReference<ViewGroup> backgroundContainer;
	private WeakReference<LinearLayout> toolbarContainer;

	/**
	 * Copied once when INSTANCE is created; later changes to the ResourceIds field do not reach
	 * install.
	 */
	private int customViewLayoutId = ResourceIds.LayoutIds.actionBarCustomView;
	/**
	 * Zero means unset here: bindIcons leaves the layout's own image in place when the icon or
	 * secondary icon id is 0.
	 */
	private int iconResId = 0;
	private int secondaryIconResId = 0;
	private int logoResId = 0;
	/**
	 * Must name a real color resource before install or reset run. applyBackgroundColor passes it
	 * to Resources.getColor, which throws Resources.NotFoundException for the default 0.
	 */
	private int backgroundColorResId = 0;
	/**
	 * Acts only as a switch in showText: when it is non-zero, the style applied to the subtitle is
	 * textAppearanceStyle.
	 */
	private int textAppearanceRes = 0;
	private int textAppearanceStyle;
	private int titleResId = 0;
	/**
	 * Passed to TextViewTypeface.setFontPath in showText when non-null; null skips the typeface
	 * change.
	 */
	private String subtitle = null;
	private boolean textVisible = true;
	private LogoMode logoMode;
	/**
	 * Install controller into activity.
	 */
	public void install(final ActivityHost activityHost) {
		// The host must return the activity's support action bar. The cached views are cleared
		// before setCustomView so that later getters search the newly inflated view rather than
		// return views from a previous activity's bar.
		ActionBar actionBar = activityHost.getSupportActionBar();
		
		// a little clean up...
		clearViews();
		
		// inflate our custom view and set it up based on the
		// instance variables
		actionBar.setDisplayOptions(actionBar.DISPLAY_SHOW_CUSTOM);
		// The setDisplayOptions call above replaces all display options with DISPLAY_SHOW_CUSTOM
		// alone. The three calls below need this custom view in place, because each getter reads
		// actionBar.getCustomView().
		actionBar.setCustomView(getCustomViewLayoutId());

		
		
		applyBackgroundColor(activityHost);
		bindIcons(activityHost);
		showLogo(activityHost);
	}
	
	/**
	 * reset views to null so they are reacquired from activityHost
	 */
	private void clearViews() {
		// Setting the fields to null makes every getter take its lookup branch on next use.
		primaryContainer = null;
		secondaryContainer = null;
		logoView = null;
		titleView = null;
		subtitleView = null;
		toolbarContainer = null;
		spacerView = null;
		backgroundContainer = null;
	}
	
	/**
	 * Unlike install, this keeps the current custom view and the cached views, so install must
	 * already have run for this host. It returns the bar to icon mode, empties the toolbar and
	 * calls a(true) on the sliding menu, the counterpart of the a(false) in showText.
	 */
	public void reset(final ActivityHost activityHost) {
		applyBackgroundColor(activityHost);
		bindIcons(activityHost);
		showLogo(activityHost);
		clearContent(activityHost);
		activityHost.getSlidingMenu().a(true);
	}	

	public void clearContent(final ActivityHost activityHost) {
		// The toolbar view must exist and be a LinearLayout; otherwise the cast or the
		// removeAllViews call throws.
		getToolbarContainer(activityHost).removeAllViews();
	}
	
	/**
	 * Icon mode shows the primary container and hides the secondary one, the reverse of showText.
	 */
	public void bindIcons(final ActivityHost activityHost) {
		getPrimaryContainer(activityHost).setVisibility(View.VISIBLE);
		getSecondaryContainer(activityHost).setVisibility(View.GONE);
		// Each call installs a new listener, replacing the earlier one. On click it first calls
		// e(true) on the sliding menu, then, if a ClickHandler is set, queues message 0 so
		// onAction runs later on that handler's looper rather than inside this click.
		getPrimaryContainer(activityHost).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activityHost.getSlidingMenu().e(true);
				if (clickHandler != null) {
					clickHandler.sendEmptyMessage(0);
				}
			}
		});
		// With an id of 0, the layout's own image stays. The icon view is searched only under the
		// primary container, and a missing view is skipped.
		if (getIconResId() != 0) {
			ImageView iconView = 
				(ImageView) getPrimaryContainer(activityHost).findViewById(ResourceIds.ViewIds.iconViewId);
			if (iconView != null) {
				iconView.setImageResource(getIconResId());
			}
		}

		// Same rule for the secondary icon, searched only under the secondary container.
		if (getSecondaryIconRes() != 0) {
			ImageView secondaryIconView =
				(ImageView) getSecondaryContainer(activityHost).findViewById(ResourceIds.ViewIds.secondaryIconViewId);
			if (secondaryIconView != null) {
				secondaryIconView.setImageResource(getSecondaryIconRes());
			}
		}
	}
	
	/**
	 * Switches to text mode with a click listener that pops the host's back stack.
	 */
	public void showBackButton(final ActivityHost activityHost) {
		showText(activityHost, new BackClickListener(activityHost));
	}

	/**
	 * Notifies the back handler and pops the back stack when clicked.
	 * Not static, since it uses the controller's back handler.
	 */
	public class BackClickListener implements View.OnClickListener {

		/**
		 * Public and mutable; onClick uses whichever host this field holds at click time.
		 */
		public ActivityHost activity;
		
		public BackClickListener(final ActivityHost activity) {
			this.activity = activity;
		}
		
		@Override
		public void onClick(View v) {
			// The back handler is read at click time and its message is only queued, so onBack
			// runs later on the handler's looper. popBackStack is requested whether or not a
			// handler is set.
			if (backHandler != null) {
				backHandler.sendEmptyMessage(0);
			}
			activity.getSupportFragmentManager().popBackStack();
		}
	};

	/**
	 * Text mode hides the primary container and shows the secondary one with the given listener.
	 * It ends with a(false) on the sliding menu, whatever textVisible is.
	 */
	public void showText(final ActivityHost activityHost, View.OnClickListener listener) {
		getPrimaryContainer(activityHost).setVisibility(View.GONE);
		getSecondaryContainer(activityHost).setVisibility(View.VISIBLE);
		getSecondaryContainer(activityHost).setOnClickListener(listener);
		
		if (this.isTextVisible()) {
			if (textAppearanceRes != 0) {
				// The host must also be a Context, or this cast throws ClassCastException.
				getSubtitleView(activityHost).setTextAppearance((Context)activityHost, textAppearanceStyle);
			}
			// The subtitle string is passed as a font path, and the subtitle view must be a
			// TextViewTypeface for both casts.
			if (getSubtitle() != null) {
				((TextViewTypeface) getSubtitleView(activityHost)).setFontPath(getSubtitle());
				((TextViewTypeface) getSubtitleView(activityHost)).applyTypeface();
			}
			getSubtitleView(activityHost).setVisibility(View.VISIBLE);
		} else {
			getSubtitleView(activityHost).setVisibility(View.GONE);
		}
		activityHost.getSlidingMenu().a(false);
		
	}

	/**
	 * Sets logoResId on the logo view even when it is 0, records logo mode, shows the spacer and
	 * hides the title.
	 */
	public void showLogo(final ActivityHost activityHost) {
		getLogoView(activityHost).setImageResource(getLogoResId());
		logoMode = LogoMode.logo;
		getSpacer(activityHost).setVisibility(View.VISIBLE);
		getTitleView(activityHost).setVisibility(View.GONE);
	}
	
	/**
	 * The host must be a SherlockFragmentActivity for this cast, and the color id must resolve;
	 * for example, the default 0 makes getColor throw.
	 */
	public void applyBackgroundColor(final ActivityHost activityHost) {
		getBackgroundContainer(activityHost).setBackgroundColor(
			((SherlockFragmentActivity) activityHost).getResources().getColor(getBackgroundColorRes()));
	}
	
	/**
	 * Looks the view up again when there is no cache yet or the view was collected; only then is
	 * the host used, so a cached view is returned whichever host is passed. When the id is
	 * missing, the null result is wrapped and looked up again on every later call.
	 */
	private LinearLayout getPrimaryContainer(final ActivityHost activityHost) {
		if (primaryContainer == null || primaryContainer.get() == null) {
			ActionBar actionBar = activityHost.getSupportActionBar();
			View actionBarView = actionBar.getCustomView();
			primaryContainer = new WeakReference<LinearLayout>((LinearLayout) actionBarView.findViewById(ResourceIds.ViewIds.primaryContainerId));
		}
		return primaryContainer.get();
	}
	
	/**
	 * Same lazy lookup as getPrimaryContainer; the match must be a LinearLayout for the cast.
	 */
	private LinearLayout getSecondaryContainer(final ActivityHost activityHost) {
		if (secondaryContainer == null || secondaryContainer.get() == null) {
			ActionBar actionBar = activityHost.getSupportActionBar();
			View actionBarView = actionBar.getCustomView();
			secondaryContainer = new WeakReference<LinearLayout>((LinearLayout) actionBarView.findViewById(ResourceIds.ViewIds.secondaryContainerId));
		}
		return secondaryContainer.get();
	}


	/**
	 * Same lazy lookup; callers empty this container directly, so a null result makes them throw.
	 */
	private LinearLayout getToolbarContainer(final ActivityHost activityHost) {
		if (toolbarContainer == null || toolbarContainer.get() == null) {
			ActionBar actionBar = activityHost.getSupportActionBar();
			View actionBarView = actionBar.getCustomView();
			toolbarContainer = new WeakReference<LinearLayout>((LinearLayout) actionBarView.findViewById(ResourceIds.ViewIds.toolbarContainerId));
		}
		return toolbarContainer.get();
	}

	
	/**
	 * Same lazy lookup; the match must be an ImageView.
	 */
	private ImageView getLogoView(final ActivityHost activityHost) {
		
		if (logoView == null || logoView.get() == null) {
			ActionBar actionBar = activityHost.getSupportActionBar();
			View actionBarView = actionBar.getCustomView();
			logoView = new WeakReference<ImageView>((ImageView) actionBarView.findViewById(ResourceIds.ViewIds.logoViewId));
		}
		return logoView.get();
	}
	
	/**
	 * Public and uncast, so callers get whatever view carries spacerViewId, or null if there is
	 * none.
	 */
	public View getSpacer(final ActivityHost activityHost) {
		
		if (spacerView == null || spacerView.get() == null) {
			ActionBar actionBar = activityHost.getSupportActionBar();
			View actionBarView = actionBar.getCustomView();
			spacerView = new WeakReference<View>(actionBarView.findViewById(ResourceIds.ViewIds.spacerViewId));
		}
		return spacerView.get();
	}
	
	/**
	 * Same lazy lookup; the match must be a TextView.
	 */
	private TextView getTitleView(final ActivityHost activityHost) {
		
		if (titleView == null || titleView.get() == null) {
			ActionBar actionBar = activityHost.getSupportActionBar();
			View actionBarView = actionBar.getCustomView();
			titleView = new WeakReference<TextView>((TextView) actionBarView.findViewById(ResourceIds.ViewIds.titleViewId));
		}
		return titleView.get();
	}
	
	
	/**
	 * Same lazy lookup; showText may also cast the result to TextViewTypeface.
	 */
	private TextView getSubtitleView(final ActivityHost activityHost) {
		
		if (subtitleView == null || subtitleView.get() == null) {
			ActionBar actionBar = activityHost.getSupportActionBar();
			View actionBarView = actionBar.getCustomView();
			subtitleView = new WeakReference<TextView>((TextView) actionBarView.findViewById(ResourceIds.ViewIds.subtitleViewId));
		}
		return subtitleView.get();
	}
	
	/**
	 * Public; the match only has to be a ViewGroup.
	 */
	public ViewGroup getBackgroundContainer(final ActivityHost activityHost) {
		if (backgroundContainer == null || backgroundContainer.get() == null) {
			ActionBar actionBar = activityHost.getSupportActionBar();
			View actionBarView = actionBar.getCustomView();
			backgroundContainer = new WeakReference<ViewGroup>((ViewGroup) actionBarView.findViewById(ResourceIds.ViewIds.backgroundContainerId));
		}
		return backgroundContainer.get();
	}
	
	private int getCustomViewLayoutId() {
		return customViewLayoutId;
	}

	private int getLogoResId() {
		return logoResId;
	}

	/**
	 * Applied only by showLogo, so a change appears at the next install, reset or showLogo call.
	 */
	public void setLogoResId(int logoResId) {
		this.logoResId = logoResId;
	}

	private int getBackgroundColorRes() {
		return backgroundColorResId;
	}

	/**
	 * Takes effect at the next applyBackgroundColor, which both install and reset call.
	 */
	public void setBackgroundColorRes(int backgroundColorResId) {
		this.backgroundColorResId = backgroundColorResId;
	}

	private int getIconResId() {
		return iconResId;
	}
	
	/**
	 * Read by bindIcons; 0 leaves the layout's own icon.
	 */
	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}
	
	private int getSecondaryIconRes() {
		return secondaryIconResId;
	}

	public void setSecondaryIconRes(int secondaryIconResId) {
		this.secondaryIconResId = secondaryIconResId;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public boolean isTextVisible() {
		return textVisible;
	}

	/**
	 * Read each time showText runs. false hides the subtitle view but keeps the text-mode
	 * container and listener.
	 */
	public void setTextVisible(boolean textVisible) {
		this.textVisible = textVisible;
	}

	/**
	 * With null, no message is sent, but the click still calls e(true) on the sliding menu.
	 */
	public void setClickHandler(ClickHandler clickHandler) {
		this.clickHandler = clickHandler;
	}

	/**
	 * With null, no message is sent, but the back stack is still popped.
	 */
	public void setBackHandler(BackHandler backHandler) {
		this.backHandler = backHandler;
	}

	/**
	 * Only logo is assigned in this class, by showLogo.
	 */
	private enum LogoMode {
		logo,
		text
	}
	
	/**
	 * Handler's no-argument constructor binds to the looper of the creating thread, so instances
	 * must be created on a thread that has one. The message content is ignored, and onAction does
	 * nothing unless a subclass overrides it.
	 */
	public static class ClickHandler extends Handler {

		@Override
		public void handleMessage(final Message msg) {
			onAction();
		}
		
		public void onAction() {
		}
	}

	/**
	 * Same pattern for back clicks: override onBack to react, because handleMessage ignores the
	 * message itself.
	 */
	public static class BackHandler extends Handler {

		@Override
		public void handleMessage(final Message msg) {
			onBack();
		}
		
		public void onBack() {
		}
	}
}
