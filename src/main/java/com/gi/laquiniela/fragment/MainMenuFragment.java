/*
 * Builds the sliding side menu as a list fragment. onCreateView reads the debug flag from the
 * repository config, and onActivityCreated fills a MenuAdapter with a section header and the fixed
 * entries. MenuLoadTask then reads the config's links and more-apps data off the main thread; back
 * on it, the task appends the active links and a final row, and only then attaches the adapter. A
 * tap on a row replaces the content frame with the matching fragment, or with a WebFragment for a
 * link, and remembers the tapped position so the adapter can highlight it.
 */
package com.gi.laquiniela.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gi.laquiniela.R;
import com.gi.laquiniela.app.AnalyticsManager;
import com.gi.laquiniela.app.DataRepository;
import com.gi.laquiniela.data.App;
import com.gi.laquiniela.data.Config;
import com.gi.laquiniela.data.MenuLink;
import com.gi.laquiniela.data.MoreAppsLFP;
import com.gi.laquiniela.listeners.PackageLaunchClickListener;
import com.gi.laquiniela.ui.LfpSmartImageView;
import com.gi.laquiniela.ui.TextViewTypeface;
import com.gi.skeletorlibrary.slidedmenu.EntryDescriptor;
import com.gi.skeletorlibrary.slidedmenu.MenuListFragment;
import com.gi.skeletorlibrary.slidedmenu.SectionDescriptor;
import com.gi.skeletorlibrary.slidedmenu.SlidingMenuActivity;
import com.gi.skeletorlibrary.slidedmenu.SlidedMenuItem;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu of the sliding panel: a fixed section header, the built-in entries, then the active links
 * from the config. The last row, an item of its own, is always drawn as the more-apps row.
 */
public class MainMenuFragment extends MenuListFragment {

    /**
     * All links from the config, set by MenuLoadTask on its background thread; it stays null when
     * no config was available, and then no link rows are added.
     */
    private List<MenuLink> menuLinks;
    /**
     * Rebuilt on every call of addActiveLinks, holding only the links whose active flag was true,
     * in config order.
     */
    private List<MenuLink> activeLinks; // Active links
    private MenuAdapter menuAdapter;
    private List<LinkMenuItem> menuItems = new ArrayList<LinkMenuItem>();
    /**
     * One per menu, so a menu made again (a new activity) fills its own more-apps row. The icons
     * are added at most once, on the first bind of the last row.
     */
    private boolean moreAppsPending = true;
    /**
     * Set together with menuLinks in the background task and read when the adapter binds the last
     * row; without a config it stays null, which hides the more-apps title.
     */
    private MoreAppsLFP moreApps;
	/**
	 * Decides whether the test entry joins the menu; it is read in onActivityCreated, so it must
	 * be set in onCreateView, which the fragment lifecycle runs first.
	 */
	private boolean debugMode = false;


    /**
     * The single section descriptor: the header row, the final row and every link row are tied to
     * it, and getType reports 0 for it.
     */
    public static enum MenuSection implements SectionDescriptor {
        menu(0, R.string.menu_name);

        private int order;
        private int titleRes;

        private MenuSection(int order, int titleRes) {
            this.order = order;
            this.titleRes = titleRes;
        }

        @Override
        public int getType() {
            return 0;
        }


        @Override
        public int getTitleRes() {
            return titleRes;
        }
    }

    /**
     * The fixed entries. values() yields them in declaration order, so with the header at position
     * 0 they fill positions 1 to 5, and test, added only in debug mode, takes position 6.
     */
    public static enum MenuEntry implements EntryDescriptor {
        home1X2(0, R.drawable.icon_1x2, R.string.menu_entry_jornada1x2),
        mis_quinielas(1, R.drawable.mis_quinielas_icon, R.string.menu_entry_misquinielas),
        resultados(2, R.drawable.resultados_icon, R.string.menu_entry_resultados),
        historico(3, R.drawable.historicos_icon, R.string.menu_entry_historico),
        notificaciones(4, R.drawable.notificaciones_icon, R.string.menu_entry_notificaciones),
        test(5, R.drawable.circulo_amarillo, R.string.test);

        private MenuSection section = MenuSection.menu;
        private int order;
        private int iconRes;
        private int titleRes;

        private MenuEntry(int order, int iconRes, int titleRes) {
            this.order = order;
            this.iconRes = iconRes;
            this.titleRes = titleRes;
        }

        @Override
        public int getIconRes() {
            return iconRes;
        }

        @Override
        public int getTitleRes() {
            return titleRes;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the view that holds the list; the menu background is set only if that
        // view has a child with the platform list id.
        ViewGroup vg = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        ListView lv = (ListView) vg.findViewById(android.R.id.list);
	    if (lv != null)
		    lv.setBackgroundResource(R.drawable.bg_menu);

        // Without a config yet, debugMode stays false and the test entry is hidden.
        if (DataRepository.INSTANCE.getConfig() != null)
            debugMode = (DataRepository.INSTANCE.getConfig()).isDEBUG();
        else
            debugMode = false;

        return vg;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() != null) {
            // Add main menus
            menuAdapter = new MenuAdapter(getActivity());

            // The header goes first, so home1X2 lands at position 1, which matches the initial
            // selectedPosition.
            menuAdapter.add(new SlidedMenuItem(SlidedMenuItem.ItemType.section, MenuSection.menu));
            for (MenuEntry menuEntry : MenuEntry.values()) {
				if (menuEntry == MenuEntry.test) {
					if (debugMode) {
						menuAdapter.add(new SlidedMenuItem(SlidedMenuItem.ItemType.subsection, menuEntry));
					}
				} else {
					menuAdapter.add(new SlidedMenuItem(SlidedMenuItem.ItemType.subsection, menuEntry));
				}
            }

            // The adapter is not attached here; MenuLoadTask attaches it after appending the link
            // rows and the final row, so the list shows nothing until the task finishes.
            new MenuLoadTask().execute();
        }
    }

    private View selectedView;
    private FragmentActivity activity;
    /**
     * Adapter position of the highlighted row; 1 is home1X2, the first row after the header.
     */
    private int selectedPosition = 1;

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        selectedView = v;
        activity = getActivity();

        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();

        if (activity != null && activity instanceof SlidingMenuActivity) {
            SlidingMenuActivity sfActivity = (SlidingMenuActivity) activity;
            SlidedMenuItem item = menuAdapter.getItem(position);
            // Only subsection rows react; the header and the final row are section items and are
            // ignored.
            if (item.getItemType().equals(SlidedMenuItem.ItemType.subsection)) {
                // Exact class comparison separates configured link rows from the fixed entries,
                // whose payload is a MenuEntry.
                if (item.getClass().equals(LinkMenuItem.class)) {
                    LinkMenuItem linkItem = (LinkMenuItem) item;
                    // The link row opens its URL in a WebFragment in the content frame, and Back
                    // undoes it.
                    transaction.replace(R.id.content_frame, new WebFragment(linkItem.link));
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.addToBackStack(null);
                    transaction.commit();

                    ((SlidingFragmentActivity) getActivity()).h();

                    selectedPosition = position;

                    menuAdapter.notifyDataSetChanged();
                } else {
                    // Each fixed entry swaps in its own screen. Every case clears
                    // QuinielaRoundFragment.ticketLoaded, and only home1X2 and mis_quinielas
                    // change useDefaultMode, to true and to false.
                    switch ((MenuEntry) item.getPayload()) {
                        case home1X2:
                            QuinielaRoundFragment quinielaRoundFragment = new QuinielaRoundFragment();
                            // These arguments mark the round screen as opened for the current
                            // round, not from the tickets list or from the history.
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("fromactualround", true);
                            bundle.putBoolean("from_quinielas", false);
                            bundle.putBoolean("from_historico", false);
                            quinielaRoundFragment.setArguments(bundle);
                            QuinielaRoundFragment.ticketLoaded = false;
                            QuinielaRoundFragment.useDefaultMode = true;

                            // Screen tracking.
                            AnalyticsManager.INSTANCE.trackScreen(activity, AnalyticsManager.Screen.home);

                            showFragment(transaction, quinielaRoundFragment);

                            break;
                        case mis_quinielas:
                            // Screen tracking.
                            AnalyticsManager.INSTANCE.trackScreen(activity, AnalyticsManager.Screen.misQuinielas);

                            showFragment(transaction, new MyTicketsFragment());
                            QuinielaRoundFragment.useDefaultMode = false;
                            QuinielaRoundFragment.ticketLoaded = false;
                            break;
                        case resultados:
                            // Screen tracking.
                            AnalyticsManager.INSTANCE.trackScreen(activity, AnalyticsManager.Screen.results);

                            MatchesFragment matchesFragment = new MatchesFragment();
                            Bundle matchesArgs = new Bundle();
                            // Asks the matches screen for the current round.
                            matchesArgs.putBoolean("matches_is_current_round", true);
                            matchesFragment.setArguments(matchesArgs);
                            showFragment(transaction, matchesFragment);
                            QuinielaRoundFragment.ticketLoaded = false;
                            break;
                        case historico:
                            // Screen tracking.
                            AnalyticsManager.INSTANCE.trackScreen(activity, AnalyticsManager.Screen.historico);

                            showFragment(transaction, new HistoryFragment());
                            QuinielaRoundFragment.ticketLoaded = false;
                            break;
                        case notificaciones:
                            // Screen tracking.
                            AnalyticsManager.INSTANCE.trackScreen(activity, AnalyticsManager.Screen.Notifications);

                            showFragment(transaction, new NotificationsFragment());
                            QuinielaRoundFragment.ticketLoaded = false;
                            break;
						case test:
							showFragment(transaction, new TestFragment());
							QuinielaRoundFragment.ticketLoaded = false;
							break;
                        default:
                            break;
                    }
                    // Recorded after the switch, so the next redraw highlights the tapped entry.
                    selectedPosition = position;
                }
                // Redraws the rows so getView moves the highlight background to selectedPosition.
                menuAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Used by every fixed entry: the new fragment replaces the content frame with an open
     * transition and goes on the back stack, so Back returns to the previous screen.
     */
    private void showFragment(FragmentTransaction transaction, Fragment fragment) {
        transaction.replace(R.id.content_frame, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
        ((SlidingFragmentActivity) getActivity()).h();
    }

    /**
     * Appends one LinkMenuItem per active link behind the rows already in the adapter, copying
     * every field of the MenuLink; inactive links get no row, and an empty list adds nothing.
     */
    private void addActiveLinks(List<MenuLink> menuLinks) {
        Resources resources = menuAdapter.getContext().getResources();
        FragmentActivity fragmentActivity = getActivity();
        activeLinks = new ArrayList<MenuLink>();
        for (MenuLink menuLink : menuLinks) {
            if ((menuLink.getActive()))
            {
                menuAdapter.add(new LinkMenuItem(SlidedMenuItem.ItemType.subsection,MenuSection.menu,
                        menuLink.getName(), menuLink.getLink(), menuLink.getScheme(),menuLink.getPackage(),
                        menuLink.getIcon(), menuLink.getSection(), menuLink.getActive(),
                        menuLink.getInnerAndroid(), menuLink.getInnerIPhone()));

                activeLinks.add(menuLink);
            }
        }
    }

    /**
     * Loads the links off the main thread and adds their rows on it. It must start after the fixed
     * entries are in the adapter, since its rows are appended behind them.
     */
    public class MenuLoadTask extends AsyncTask<Void, Void, List<MenuLink>> {
        @Override
        protected List<MenuLink> doInBackground(Void... params) {
            return loadConfig(params);
        }

        @Override
        protected void onPostExecute(List<MenuLink> result) {
            applyMenuLinks(result);
        }

        private MenuLoadTask() {
        }

        /**
         * Called from doInBackground. It copies the config's links and more-apps data into the
         * fragment's fields and returns the links; without a config it returns the earlier value,
         * which is null on the first run.
         */
        protected List<MenuLink> loadConfig(Void... params) {
            Config config = DataRepository.INSTANCE.getConfig();
            if (config != null) {
	            menuLinks = config.getMenuLinks();
	            moreApps = config.getMoreAppsLFP();
            }
            return menuLinks;
        }

        /**
         * Runs on the main thread via onPostExecute and works from the menuLinks field, which
         * holds the same list as result.
         */
        protected void applyMenuLinks(List<MenuLink> result) {
            super.onPostExecute(result);

            // Active links by config
            if (menuLinks != null)
                addActiveLinks(menuLinks);
            // The more-apps row, drawn from moreApps as the last row
            menuAdapter.add(new SlidedMenuItem(SlidedMenuItem.ItemType.section, MenuSection.menu));

            // The adapter is attached only once the final row is already last, so getItemViewType
            // gives type 1 to that row and never to a link or an entry.
            setListAdapter(menuAdapter);
        }
    }

    /**
     * A subsection row for one configured link: the adapter reads title and icon, and the click
     * handler reads link for the WebFragment.
     */
    private class LinkMenuItem extends SlidedMenuItem {
        private String title;
        private String link;
        private String scheme;
        private String packageName;
        private String icon;
        private String section;
        private Boolean active;
        private Boolean innerAndroid;
        private Boolean innerIPhone;


        /**
         * Creates a menu entry for a configured link.
         *
         * @param type        Type of the menu entry, can be: section, subsection
         * @param menuSection Section related to the menu entry.
         */
        public LinkMenuItem(SlidedMenuItem.ItemType type, SectionDescriptor menuSection, String title, String link,
                            String scheme, String packageName,
                            String icon, String section, Boolean active, Boolean innerAndroid,
                            Boolean innerIPhone) {
            super(type, menuSection);
            this.title = title;
            this.link = link;
            this.scheme = scheme;
            this.packageName = packageName;
	        this.icon = icon;
            this.section = section;
            this.active = active;
            this.innerAndroid = innerAndroid;
            this.innerIPhone = innerIPhone;
        }
    }

    /**
     * Uses two view types: position getCount() - 1 gets the section layout that holds the
     * more-apps strip, and every other position gets the menu row layout. ListView recycles views
     * per type, so a convertView always matches the layout chosen here.
     */
    public class MenuAdapter extends ArrayAdapter<SlidedMenuItem> {

        public MenuAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public int getItemViewType(int position) {
            // Example: with 9 items, only position 8 returns 1.
            return position == getCount() - 1 ? 1 : 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View result = convertView;
            // A view is inflated only when none is recycled. For menu rows the title, icon
            // visibility and background are then set on every bind, so a recycled row keeps none
            // of them.
            if (result == null) {

                if (getItemViewType(position) == 0) { // main menu
                    result = LayoutInflater.from(getContext()).inflate(R.layout.sliding_menu_row, null);
                } else {
                    result = LayoutInflater.from(getContext()).inflate(R.layout.row_menu_section, null);
                }
            }
            SlidedMenuItem item = getItem(position);
            if (item != null) {
                if (getItemViewType(position) == 0) {
                    // main menu
                    SmartImageView mImageIcon = (SmartImageView) result.findViewById(R.id.sliding_menu_row_icon);
                    TextView mTextTitle = (TextView) result.findViewById(R.id.sliding_menu_row_title);
                    switch (item.getItemType()) {
                        case section:
                            // Section rows get the bar background and no icon.
                            result.setBackgroundResource(R.drawable.fondo_menu_barra);
                            mImageIcon.setVisibility(View.GONE);
                            mTextTitle.setText(item.getTitle());
                            break;
                        case subsection:
                            // The entry's icon resource is set first; for link rows it is replaced
                            // just below.
                            mImageIcon.setImageResource(item.getIconRes());
                            mImageIcon.setVisibility(View.VISIBLE);
                            if (item.getClass().equals(LinkMenuItem.class)) {
                                LinkMenuItem linkItem = (LinkMenuItem) item;
                                mTextTitle.setText(linkItem.title);
                                // An icon string containing "http" is fetched as a URL with the
                                // white box as placeholder. Otherwise it is lowercased and looked
                                // up as a drawable name, so "Star" is looked up as "star".
                                if (linkItem.icon.contains("http")) {
                                    mImageIcon.setImageUrl(linkItem.icon, R.drawable.casilla_blanca);
                                } else {
                                    try {
                                        mImageIcon.setImageDrawable(getDrawableByName(linkItem.icon.toLowerCase()));
                                    } catch (Exception ex) {
                                        // getIdentifier returns 0 for an unknown name and
                                        // getDrawable(0) then throws, which lands here and shows
                                        // the white box drawable.
                                        mImageIcon.setImageDrawable(getDrawableByName("casilla_blanca"));
                                    }
                                }
                            } else {
                                mTextTitle.setText(item.getTitle());
                            }
                            // Both branches set a background, so a recycled view never carries a
                            // highlight over from another position.
                            if (position == selectedPosition) {
                                result.setBackgroundResource(R.drawable.celda_division);
                            } else {
                                result.setBackgroundResource(android.R.color.transparent);
                            }
                            break;
                        default:
                            break;
                    }
                } else {
	                // The flag is cleared before filling, so later binds of the last row add no
	                // second set of icons.
	                if (moreAppsPending) { // More apps section
		                moreAppsPending = false;
		                LinearLayout linearLayout = (LinearLayout) result.findViewById(R.id.row_linear_moreapps);

		                // With no more-apps data or an empty app list, the title strip is hidden
		                // and no icons are added.
		                if (moreApps != null && moreApps.getApps().size() > 0) {
			                TextViewTypeface title = (TextViewTypeface) result.findViewById(R.id.row_moreapp_title);
			                title.setText(moreApps.getName());
			                result.findViewById(R.id.row_moreapp_title_background).setVisibility(View.VISIBLE);

			                // Adds one icon per app, scaled to 50 by 50 with 10 pixels of padding;
			                // a tap hands that app's store URL to PackageLaunchClickListener.
			                for (int i = 0; i < moreApps.getApps().size(); i++) {
				                App moreApp = moreApps.getApps().get(i);
				                LfpSmartImageView appIcon = new LfpSmartImageView(getContext());
				                appIcon.setScaledImageUrl(moreApp.getIcon(),50,50);
				                appIcon.setPadding(10, 10, 10, 10);
				                appIcon.setMaxHeight(2);
				                appIcon.setMaxWidth(2);
				                appIcon.setOnClickListener(new PackageLaunchClickListener(getContext(), moreApp.getUrlStore()));
				                linearLayout.addView(appIcon);
			                }
		                } else {
			                result.findViewById(R.id.row_moreapp_title_background).setVisibility(View.GONE);
		                }
	                }
                }
            }
            return result;
        }
    }

    /**
     * Resolves a drawable by resource name in the app package. It goes through getActivity(), so
     * the fragment must be attached.
     */
    public Drawable getDrawableByName(String name) {
        //Gets drawable by name
        Context context = getActivity().getBaseContext();
        int drawableId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return context.getResources().getDrawable(drawableId);
    }


}
