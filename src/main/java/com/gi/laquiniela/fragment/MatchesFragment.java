/*
 * Displays the matches of one round in a list, loading the round in the background and, for the
 * current round, polling again on a timer while the fragment is resumed. onCreate reads the round
 * arguments and creates the matches list. onActivityCreated builds the adapter over that same list
 * through setupList. Each RoundLoadTask then clears and refills the list in place, so the adapter
 * sees new data after notifyDataSetChanged. The loading flag makes fetchMatches skip new loads
 * while one is in progress, and selectedPosition records which row shows its link panel. On
 * Honeycomb or later the list uses sticky date headers; otherwise each row shows its own date when
 * the day changes.
 */
package com.gi.laquiniela.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.apache.commons.lang.StringUtils;

import com.squareup.picasso.Picasso;
import com.gi.androidutilities.async.LoadingTask;
import com.gi.androidutilities.async.TimeManager;
import com.gi.laquiniela.ActivityHost;
import com.gi.laquiniela.R;
import com.gi.laquiniela.app.ActionBarHelper;
import com.gi.laquiniela.app.DataRepository;
import com.gi.laquiniela.app.QuinielaResources;
import com.gi.laquiniela.data.ActualRound;
import com.gi.laquiniela.data.Match;
import com.gi.laquiniela.listeners.LeagueAppClickListener;
import com.gi.laquiniela.ui.LfpSmartImageView;
import com.gi.laquiniela.ui.TextViewTypeface;
import com.loopj.android.image.SmartImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Fragment showing the matches of the current round.
 */
public class MatchesFragment extends Fragment {
	
	private static final String TAG = MatchesFragment.class.getSimpleName();	
	private Bundle savedState;
	/**
	 * Set in RoundLoadTask.onPreExecute and cleared in showRound; fetchMatches starts no new task
	 * while it is true.
	 */
	private boolean loading = false;
	/**
	 * Read from the arguments; only when true does onResume register the periodic refresh and
	 * onPause unregister it.
	 */
	private boolean isCurrentRound;
	protected int roundNumber;
	private View rootView;
	/**
	 * Created empty in onCreate and wrapped by the adapter, so showRound must refill this same
	 * instance rather than assign a new list.
	 */
	protected List<Match> matches;
	protected MatchAdapter adapter;
	/**
	 * Index of the row whose link panel is open, or -1 for none; setupList resets it and row
	 * clicks toggle it.
	 */
	private int selectedPosition;
	private TimeManager.EventHandler refreshCallback;
	/**
	 * Last delay computed by getRefreshDelay, in milliseconds.
	 */
	private long refreshDelay;
	/**
	 * Most recently loaded round; loadRound leaves it unchanged when loading throws, so the
	 * previous round is shown again.
	 */
	ActualRound round = null;
	
	/**
	 * Adapter for the sticky-header list: rows use the plain detail layout, and matches on the
	 * same day share one header.
	 */
	public class StickyMatchAdapter extends MatchAdapter implements StickyListHeadersAdapter {

		public StickyMatchAdapter(Context context, List<Match> matches) {
			super(context, matches);
		}
		
		@Override
		protected int getLayoutId(){
			return R.layout.row_match_detail;
		}
		
		@Override
		protected void bindExtra(Match item, MatchRowHolder holder, int position) {
			
		}
		
		/**
		 * Formats the start date to weekday and day-month-year, which drops the time, then parses
		 * that text back, so matches on the same day get the same id; e.g. 2014-01-12 18:00:00 and
		 * 2014-01-12 21:00:00 both map to midnight of that day. Returns 0 when the match or its
		 * date is null or the parse fails.
		 */
		@Override
		public long getHeaderId(int position) {
			Match match = getItem(position);
			long id = 0;
			if (match != null && match.getStart_date() != null){
				String headerText = DataRepository.INSTANCE.formatDate(match.getStart_date(), "yyyy-MM-dd HH:mm:ss", "EEEE dd-MM-yyyy");
			
                SimpleDateFormat format = new SimpleDateFormat("EEEE dd-MM-yyyy");
                Date date = null;
                try {
                    date = format.parse(headerText);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (date!=null)
                    id = date.getTime();

			}
			return id;
		}

		/**
		 * Reuses the header view through its DateHeaderHolder and writes the capitalized day,
		 * month first for English and day first otherwise; a null start date leaves the recycled
		 * view's text as it was.
		 */
		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			
			DateHeaderHolder holder;
			
			if (convertView == null) {
			    LayoutInflater inflater = getActivity().getLayoutInflater();
			    convertView = inflater.inflate(R.layout.row_match_header, parent, false);
			    holder = new DateHeaderHolder(convertView);
			    convertView.setTag(holder);
			} else {
				holder = (DateHeaderHolder)convertView.getTag();
			}
			
			Match match = getItem(position);
			if (holder != null && match.getStart_date() != null) {
				if (DataRepository.INSTANCE.getLanguage().equals(DataRepository.Language.en)){
					setTextOrEmpty(holder.getDateView(), StringUtils.capitalize(DataRepository.INSTANCE.formatDate(match.getStart_date(), "yyyy-MM-dd HH:mm:ss", "EEEE MM/dd/yyyy")));			
				}else {
					setTextOrEmpty(holder.getDateView(), StringUtils.capitalize(DataRepository.INSTANCE.formatDate(match.getStart_date(), "yyyy-MM-dd HH:mm:ss", "EEEE dd-MM-yyyy")));
				}
				
			}
			return convertView;
		}
	}
		
	/**
	 * Adapter for the plain list used before Honeycomb: each row has its own date label, shown
	 * only on the first row of each day.
	 */
	public class DatedMatchAdapter extends MatchAdapter {

		public DatedMatchAdapter(Context context, List<Match> matches) {
			super(context, matches);
		}
		
		@Override
		protected int getLayoutId(){
			return R.layout.row_match_detail_with_date;
		}
		
		@Override
		protected void bindExtra(Match item, MatchRowHolder holder, int position) {
			TextView dateText = holder.date;
			if (DataRepository.INSTANCE.getLanguage().equals(DataRepository.Language.en)){
				setTextOrEmpty(dateText, StringUtils.capitalize(DataRepository.INSTANCE.formatDate(item.getStart_date(), "yyyy-MM-dd HH:mm:ss", "EEEE MM/dd/yyyy")));
			}else {
				setTextOrEmpty(dateText, StringUtils.capitalize(DataRepository.INSTANCE.formatDate(item.getStart_date(), "yyyy-MM-dd HH:mm:ss", "EEEE dd-MM-yyyy")));
			}
			dateText.setBackgroundColor(getContext().getResources().getColor(R.color.quiniela_white));
			// The white background keeps the date label apart from the alternating row colours set
			// in getView.
			dateText.setVisibility(isNewDate(position)?View.VISIBLE:View.GONE);
		}
		
		/**
		 * Compares this row's formatted day with the previous row's, and position 0 always counts
		 * as new. For 2014-01-12 18:00:00 followed by 2014-01-12 21:00:00 the texts are equal, so
		 * the second row hides its date. Only adjacent rows are compared.
		 */
		private boolean isNewDate(int position){
			boolean newDate = true;
			
			if (position != 0){
				Match currentMatch = getItem(position);
				Match previousMatch = getItem(position - 1);
				
				String currentDate = "";
				String previousDate = ""; 
				
				if (DataRepository.INSTANCE.getLanguage().equals(DataRepository.Language.en)){
					currentDate = DataRepository.INSTANCE.formatDate(currentMatch.getStart_date(), "yyyy-MM-dd HH:mm:ss", "EEEE MM/dd/yyyy");
					previousDate = DataRepository.INSTANCE.formatDate(previousMatch.getStart_date(), "yyyy-MM-dd HH:mm:ss", "EEEE MM/dd/yyyy");
				}else{
				
					currentDate = DataRepository.INSTANCE.formatDate(currentMatch.getStart_date(), "yyyy-MM-dd HH:mm:ss", "EEEE dd-MM-yyyy");
					previousDate = DataRepository.INSTANCE.formatDate(previousMatch.getStart_date(), "yyyy-MM-dd HH:mm:ss", "EEEE dd-MM-yyyy");
				}
				
				newDate = !currentDate.equals(previousDate);
			}
			
			return newDate;
		}
	}
	
	/**
	 * Caches the header's date TextView, looking it up only on first access.
	 */
	public class DateHeaderHolder {
		
		private TextView dateView;
		private View itemView;
		
		public DateHeaderHolder(View itemView){
			this.itemView = itemView;
		}
		
		public TextView getDateView(){
			if (dateView == null){
				this.dateView = (TextView)itemView.findViewById(R.id.row_match_date); 
			}
			return this.dateView;
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedState = savedInstanceState;
		
		// getView is still null during onCreate, so fetchMatches starts nothing here; the first
		// real load comes from onActivityCreated.
		refreshMatches(false);
		Bundle args = getArguments();
		if (args != null) {
			this.roundNumber = args.getInt("matches_round_number");
			this.isCurrentRound = args.getBoolean("matches_is_current_round", false);
			
		}
		QuinielaRoundFragment.jackpotHidden = false;
		// Assigned after the arguments are read; setupList later wraps this instance in the
		// adapter.
		this.matches = new ArrayList<Match>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
        // The host activity must implement ActivityHost, or this cast throws.
        ActionBarHelper.INSTANCE.setToolbarColor((ActivityHost)getActivity());

		// The layout chosen here must match the list class that setupList and scrollToFirstOpen
		// cast to under the same check.
		if (QuinielaResources.INSTANCE.isHoneycombOrLater()){
			rootView = inflater.inflate(R.layout.matches_fragment_sticky_list, null);
		}
		else {
			rootView = inflater.inflate(R.layout.matches_fragment_list, null);
		}
		
		return rootView;
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);		
		this.savedState = savedInstanceState;
		
		// setupList must come first, since showRound calls notifyDataSetChanged on the adapter it
		// creates.
		setupList();
		refreshMatches(false);
		
	}

	@Override
	public void onResume() {
		super.onResume();
				
		// Forces a server call on every resume.
		refreshMatches(true);

		if (isCurrentRound){
			
			this.refreshCallback = new TimeManager.EventHandler() {
				@Override
				public void handleTick(Long timerId) {
					super.handleTick(timerId);
					// Timer ticks reload without scrolling, so the user's scroll position is kept
					// while polling.
					fetchMatches(true, false);
				}
			};
			
			// Registered under a fixed id with the delay from config; onPause unregisters with the
			// same id and a freshly computed delay.
			TimeManager.INSTANCE.register(20140112, getRefreshDelay(), this.refreshCallback);
			// fetchMatches skips this call if the load started above is still running.
			refreshMatches(true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (isCurrentRound){
			TimeManager.INSTANCE.unregister(20140112, getRefreshDelay());	
		}
	}
	
	/**
	 * Download the matches of the round.
	 */
	public void refreshMatches(boolean forceRefresh){
		fetchMatches(forceRefresh, true);
	}
	
	/**
	 * Starts a RoundLoadTask only when no load is running and the fragment has an activity and a
	 * view; otherwise the request is dropped, not queued.
	 */
	public void fetchMatches(boolean forceServerCall, boolean selectFirstFullMatch){
		FragmentActivity activity = getActivity();
		View parentView = getView();
		
		if (!this.loading && activity != null && parentView != null){
			new RoundLoadTask(activity, (ViewGroup)parentView, forceServerCall, selectFirstFullMatch).execute(new Void[0]);
		}
	}

	/**
	 * Fill the list with the matches data.
	 */
	public void setupList(){
		
		FragmentActivity activity = getActivity();
		View parentView = getView();
		// A rebuilt list starts with no link panel open.
		selectedPosition = -1;
		if (this.matches != null && activity != null && parentView != null){
		
			if (QuinielaResources.INSTANCE.isHoneycombOrLater()){
				StickyListHeadersListView listView = (StickyListHeadersListView)parentView.findViewById(R.id.matches_fragment_list);
			    
			    listView.setDrawingListUnderStickyHeader(true);
			    listView.setAreHeadersSticky(true);
			    listView.setFastScrollEnabled(true);
			    
				this.adapter = new StickyMatchAdapter(activity, this.matches);
				// The cast is needed because StickyListHeadersListView takes a
				// StickyListHeadersAdapter.
				listView.setAdapter((StickyMatchAdapter)this.adapter);
			    
			}
			else {
			    ListView listView = (ListView)parentView.findViewById(R.id.matches_fragment_list);
			    
				this.adapter = new DatedMatchAdapter(activity, this.matches);
			    listView.setAdapter(this.adapter);
			    
			}
			
			this.adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Converts the configured refresh time from seconds to milliseconds, e.g. 15 gives 15000; with
	 * no configured value the delay stays at 30000 ms.
	 */
	private long getRefreshDelay(){
		
		this.refreshDelay = 30000;
		Integer polling = DataRepository.INSTANCE.getConfig().getRefreshModelTime();
		if (polling != null && !polling.equals("")){
			try {
				this.refreshDelay = polling * 1000L;
			} catch (Exception ignored) {}
		}				
		return this.refreshDelay;
	}	
	
	/**
	 * Returns the index of the first match whose state is not "7", stopping at the first hit; e.g.
	 * states 7, 7, 1 give 2. Returns 0 for a null or empty list, or when every match has that
	 * state.
	 */
	protected int findFirstOpenMatch(List<Match> matches){
		int firstPosition = 0;
		if (matches != null){
			if (matches.size() > 0){
				boolean found = false;
				int size = matches.size();
				for (int i = 0; i < size && !found; i++){
					if (!matches.get(i).getState().equals("7")){
						found = true;
						firstPosition = i;
					}
				}
				
			}
		}
		return firstPosition;
	}
    
    /**
     * Scroll the list to the first open match.
     */
    protected void scrollToFirstOpen(){
    	
    	View parentView = getView();
    	if (parentView != null){
    		int position = findFirstOpenMatch(this.matches);
    				
    		// Picks the same list class that onCreateView and setupList chose for this platform
    		// level.
    		if (!QuinielaResources.INSTANCE.isHoneycombOrLater()){
    		    ListView listView = (ListView)parentView.findViewById(R.id.matches_fragment_list);
                try {
                    listView.setSelection(position);
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
    		}
    		else {
    			StickyListHeadersListView listView = (StickyListHeadersListView)parentView.findViewById(R.id.matches_fragment_list);
                try {
                    listView.setSelection(position);
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
    		}
    	}
    }

	
	/**
	 * View lookups for one row, filled once when the row is inflated and reused through the view
	 * tag.
	 */
	static class MatchRowHolder{
		
		ViewGroup mainLayout;
		SmartImageView localLogo;
		SmartImageView awayLogo;
		TextView localName;
		TextView awayName;
		TextView localPoints;
		TextView awayPoints;
		TextView status;
		TextViewTypeface matchNumber;
		TextView date;
		LinearLayout leagueTvLink;
	}
	
	/**
	 * Adapter class for the matches list. To use it, this class must be extended and the method <code>bindExtra</code>
	 * should be implemented if any extra element is needed in the row.
	 */
	public abstract class MatchAdapter extends ArrayAdapter<Match> {
		
		private Animation blinkAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.blink);
		private Resources resources;
		
		public MatchAdapter(Context context, List<Match> objects) {
			super(context, -1, objects);
			blinkAnimation.start();
			// The fragment's resources supply the alternating row colours.
			resources = MatchesFragment.this.getResources();			
		}
		
		/**
		 * Inflates the subclass layout or reuses a recycled row, then rebinds every field, since a
		 * recycled row still holds the previous match's values.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			MatchRowHolder holder;
			
			if (convertView == null) {
			    LayoutInflater inflater = getActivity().getLayoutInflater();
			    convertView = inflater.inflate(getLayoutId(), parent, false);
			    holder = new MatchRowHolder();
			    holder.matchNumber = (TextViewTypeface)convertView.findViewById(R.id.row_match_number_match);
			    holder.leagueTvLink = (LinearLayout)convertView.findViewById(R.id.row_match_enlace_lfp);
			    holder.mainLayout = (ViewGroup)convertView.findViewById(R.id.row_match_layout_main);
			    holder.localLogo = (LfpSmartImageView)convertView.findViewById(R.id.row_match_team_local_logo);
			    holder.awayLogo = (LfpSmartImageView)convertView.findViewById(R.id.row_match_team_away_logo);
				holder.localName = (TextView)convertView.findViewById(R.id.row_match_team_local_name);
				holder.localPoints = (TextView)convertView.findViewById(R.id.row_match_team_local_points);
				holder.awayName = (TextView)convertView.findViewById(R.id.row_match_team_away_name);
				holder.awayPoints = (TextView)convertView.findViewById(R.id.row_match_team_away_points);
				holder.status = (TextView)convertView.findViewById(R.id.row_match_status);
				holder.date = (TextView)convertView.findViewById(R.id.row_match_date);
				convertView.setTag(holder);
			} else {
				holder = (MatchRowHolder)convertView.getTag();
			}
			
			Match item = getItem(position);
			
			
			
			// Only the selected row shows its link panel; a tap on it again clears the selection.
			if (position != selectedPosition){
				holder.leagueTvLink.setVisibility(View.GONE);
			}else{
				holder.leagueTvLink.setVisibility(View.VISIBLE);
			}
			
			
			// Names, scores and position are dereferenced directly, so a match missing any of them
			// throws here.
			String nameLocal = item.getLocal_team_name().toUpperCase();
			String nameAway = item.getAway_team_name().toUpperCase();
			Integer pointsLocal = item.getLocal_score();
			Integer pointsAway = item.getAway_score();
			
			bindState(holder, item);
			bindExtra(item, holder, position);

			setTextOrEmpty(holder.localName, nameLocal);
			setTextOrEmpty(holder.awayName, nameAway);
			setTextOrEmpty(holder.localPoints, pointsLocal.toString());
			setTextOrEmpty(holder.awayPoints, pointsAway.toString());
			setTextOrEmpty(holder.matchNumber, item.getPosition().toString());
			
			FragmentActivity activity = null;
			String localLogoUrl = null;
			String awayLogoUrl = null;
			// If a shield lookup throws, the away URL is cleared, but a local URL already obtained
			// is still loaded.
			try {
				activity = getActivity();
				localLogoUrl = DataRepository.INSTANCE.getTeamShieldUrl(activity, item.getLocal_team_slug());
				awayLogoUrl = DataRepository.INSTANCE.getTeamShieldUrl(activity, item.getAway_team_slug());
				

			} catch (Exception e) {
				e.printStackTrace();
				awayLogoUrl = null;
			}
            // A null URL leaves the logo view untouched.
            if (localLogoUrl != null)
                Picasso.with(activity).load(localLogoUrl).into(holder.localLogo);
            
            if (awayLogoUrl != null)
                Picasso.with(activity).load(awayLogoUrl).into(holder.awayLogo);
            
            
			
			ViewGroup container = (ViewGroup)convertView.findViewById(R.id.row_match_ligatv_container);
			TextView redDotView = (TextView)convertView.findViewById(R.id.row_match_ligatv_red_dot);
			
			
			// Alternates white and light grey so the last row is always white: the offset is 1
			// when the count is even. With 4 rows, positions 1 and 3 are white; with 5 rows,
			// positions 0, 2 and 4 are white.
			if ((position + (getCount() % 2 == 0 ? 1 : 0)) % 2 == 0) { 
				//Si la posicion +1 si hay un numero de elementos par en la lista es par / si es impar en la lista es impar, sera blanco
				convertView.setBackgroundColor(resources.getColor(R.color.quiniela_white));
			} else {
				//Else gris
				convertView.setBackgroundColor(resources.getColor(R.color.quiniela_grey_light));
			}
			

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Selecting another row moves the panel there, and notifyDataSetChanged
					// rebinds every visible row so the panel that was open closes.
					selectedPosition = position == selectedPosition ? -1 : position;
					notifyDataSetChanged();
				}
			});
			
			holder.leagueTvLink.setOnClickListener(new LeagueAppClickListener(getContext()));
			
			return convertView;
		}
		
		/**
		 * Implement this method if any extra field is needed. It executes on each iteration of the getView method.
		 */
		protected abstract void bindExtra(Match item, MatchRowHolder holder, int position);
		
		protected abstract int getLayoutId();	
		
		/**
		 * Keeps only the second space-separated word when the state has several, so "A B C" shows
		 * "B" and "A" shows "A"; a null item or state leaves the status text unchanged.
		 */
		protected void bindState(MatchRowHolder holder, Match item){
			if (item != null && item.getState() != null){

				String state = item.getState();
				String[] array = state.split(" ");
				if (array.length > 1){
					state = array[1];
				}
				holder.status.setText(state);
			}
		}
		
		/**
		 * Null views are skipped so layouts lacking a field still bind, and null text becomes
		 * empty.
		 */
		protected void setTextOrEmpty(TextView textView, String text){
			if (textView != null){
				textView.setText(text == null ? "" : text);
			}
		}

	}
	
	/**
	 * onPreExecute sets loading, doInBackground fetches the round, and onPostExecute passes it to
	 * showRound, which refills the list and headers and clears loading.
	 */
	private class RoundLoadTask extends LoadingTask {


		private boolean forceRefresh;
		private boolean scrollToSelection = true;
	

		public RoundLoadTask(Context context, ViewGroup container, boolean forceRefresh, boolean scrollToSelection) {

			super(context, container, true, true, false);
			this.forceRefresh = forceRefresh;
			this.scrollToSelection = scrollToSelection;
		}

		@Override
		protected Object doInBackground(Object... params) {
			return loadRound((Void[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showRound((ActualRound)result);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading = true;
		}
		
		/**
		 * Load the current round with its matches data
		 * @return	The loaded round, or the previous one if loading failed
		 */
		protected ActualRound loadRound(Void... params){
			
			try{

				// Runs off the main thread and writes the fragment's round field, which showRound
				// reads later on the main thread.
				round = DataRepository.INSTANCE.loadSortedActualRound();
			}
			catch (Exception ignore){
				ignore.printStackTrace();
			}
			
			return round;
		}
		
		/**
		 * Sets the array of matches into the adapter and refresh the view
		 * @param round			The round data managed by the adapter
		 */
		protected void showRound(ActualRound round){
			// Because onPostExecute is overridden to call showRound, LoadingTask's own completion
			// handling runs only through this call.
			super.onPostExecute(round);
			if (round != null){
				
			    // Refills the shared list in place; round.getMatches() must not be null.
			    matches.clear();
			    matches.addAll(round.getMatches());
			    adapter.notifyDataSetChanged();
				// Only refreshMatches calls scroll; timer ticks pass false.
				if (scrollToSelection){
					scrollToFirstOpen();
				}
						
			}
			
			// Nothing to show if no round has been loaded yet
			if (MatchesFragment.this.round == null){
				loading = false;
				return;
			}
			
			// Expects a start date beginning with year-month-day separated by hyphens; e.g.
			// 2014-01-12 18:00:00 splits into 2014, 01, 12.
			String fechaSimpleJornada = MatchesFragment.this.round.getStart_date().split(" ")[0];
			
			String[] fechaArray = fechaSimpleJornada.split("-");
			
			// Cleared before the header views are updated, so later fetches are no longer blocked.
			loading = false;
			final TextView jackpot = ((TextView)rootView.findViewById(R.id.textViewMatches));
			// The jackpot is hidden for a null, "0", empty or single-space prize.
			if (MatchesFragment.this.round.getPremio_bote() == null || MatchesFragment.this.round.getPremio_bote().equals("0") || MatchesFragment.this.round.getPremio_bote().equals("")  || MatchesFragment.this.round.getPremio_bote().equals(" ")){
				jackpot.setVisibility(View.GONE);
			}
			else{
				jackpot.setVisibility(View.VISIBLE);
				// The prize replaces every "%@" placeholder in the jackpot text.
				jackpot.setText(MatchesFragment.this.round.getJackpot_text().replace("%@", MatchesFragment.this.round.getPremio_bote()));
				QuinielaRoundFragment.blinkView(jackpot);
			}
			// Reorders the date to day-month-year; e.g. round 20 starting 2014-01-12 gives
			// "JORNADA 20ª - 12-01-2014".
			String dateString = "JORNADA "+MatchesFragment.this.round.getRound_selae() + "ª" + " - " + fechaArray[2] + "-" + fechaArray[1] + "-" +fechaArray[0];
			((TextView)rootView.findViewById(R.id.text_jornada_matches)).setText(dateString);
			
			
		}

	}
	
	


}
