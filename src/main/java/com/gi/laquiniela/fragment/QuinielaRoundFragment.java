/*
 * Shows one round of matches as a pager of ticket columns in one of three modes: a fresh editable
 * ticket built from the current round, a ticket saved earlier for a round, or a single read-only
 * column taken from a historical JSON record. onResume reads the fragment arguments and the static
 * flags to pick the mode, then starts a RoundLoaderTask; its background load and its onRoundLoaded
 * step fill currentRound and build the pager through populatePager or showTicket. Most mode flags,
 * the dialogs and the block arrows are static, so they outlive this instance and are seen by every
 * later instance and by the listeners that read them. The save dialog stores the current ticket
 * under a name and a round, and then arms a periodic refresh through scheduleRefresh, whose
 * callback repeats the load.
 */
package com.gi.laquiniela.fragment;

import static com.gi.laquiniela.listeners.BetClickListener.betValid;
import static com.gi.laquiniela.listeners.BetClickListener.ready;
import static com.gi.laquiniela.common.AppState.ticketChecked;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.gi.androidutilities.async.LoadingTask;
import com.gi.androidutilities.async.TimeManager;
import com.gi.laquiniela.ActivityHost;
import com.gi.laquiniela.MainActivity;
import com.gi.laquiniela.R;
import com.gi.laquiniela.adapter.QuinielaTicketAdapter;
import com.gi.laquiniela.adapter.TicketAdapter;
import com.gi.laquiniela.app.ActionBarHelper;
import com.gi.laquiniela.app.AnalyticsManager;
import com.gi.laquiniela.app.DataRepository;
import com.gi.laquiniela.app.TicketStorage;
import com.gi.laquiniela.data.ActualRound;
import com.gi.laquiniela.data.Bet;
import com.gi.laquiniela.data.BetPleno;
import com.gi.laquiniela.data.Config;
import com.gi.laquiniela.data.GenericPopUP;
import com.gi.laquiniela.data.HistoricalTicket;
import com.gi.laquiniela.data.Match;
import com.gi.laquiniela.data.Ticket;
import com.gi.laquiniela.data.TicketColumn;
import com.gi.laquiniela.errors.AppException;
import com.gi.laquiniela.ui.CustomDialogFragment;
import com.gi.laquiniela.ui.CustomViewPager;
import com.gi.laquiniela.ui.TextViewTypeface;
import com.gi.skeletorlibrary.actionbar.ActionBarController;
import com.google.gson.Gson;
import com.loopj.android.image.SmartImageView;
import com.slidinglayer.SlidingLayer;

import java.util.ArrayList;
import java.util.List;

public class QuinielaRoundFragment extends SherlockFragment {

	/**
	 * Storage of saved tickets, addressed by round id and ticket name in loadTicket, loadTickets
	 * and saveObject. It is set in onActivityCreated, so it is null before that.
	 */
	public TicketStorage ticketStore;
	/**
	 * Copy of the last loaded round, made in onRoundLoaded. It stays null until the first load
	 * finishes, and the listeners that read it sit inside try blocks that catch the failure while
	 * it is still null.
	 */
	protected ActualRound currentRound;
	/**
	 * roundDate holds the text added after the round number, in the form ' - D-M-Y' built from a
	 * start date. typedTicketName is the last name typed into the save dialog.
	 */
	private String ticketName, roundDate, typedTicketName;
	private Bundle arguments;
	private Activity hostActivity;
	private View rootView;
	/**
	 * Static so that the page listeners can show or hide the arrows. bindButtons reassigns them
	 * each time a view is set up, so they point at the newest instance's views.
	 */
	public static View nextBlockButton, previousBlockButton;
	/**
	 * Set true when the view is created and again at the end of onResume. The share buttons set it
	 * false, so the next resume skips the three guarded branches and runs the last one.
	 */
	public boolean needsReload;
	/**
	 * Limits the jackpot blink to once per fragment instance; onActivityCreated resets it.
	 */
	private boolean jackpotAnimated;
	private Ticket currentTicket;
	/**
	 * roundId comes from the jornada argument and stays 0 when none was given. currentColumnIndex
	 * records the position of the page the adapter built last, which is not always the page on
	 * screen.
	 */
	private int roundId, currentColumnIndex = 0;
	private static final String TAG = QuinielaRoundFragment.class.getSimpleName();
	/**
	 * Shared by every instance; each one is rebuilt with the current activity as its context
	 * before use.
	 */
	public static Dialog alertDialog, saveDialog, overwriteDialog, infoDialog;
	/**
	 * All of these are static. A value set here stays for every later instance until some code
	 * sets it again, and readArguments overwrites only the flags whose keys are present.
	 */
	public static boolean roundOpen = false, hasLiveMatches = false, fromQuinielas = false, fromHistory = false, ticketLoaded = false, jackpotHidden = false, ticketSaved,
			refreshPending, editingTicket = false, initialLoad, useDefaultMode = true, purchaseActive = false, skipRefresh = false, forceEdit = false;
	private TicketColumn currentColumn;
	public static ExpandableListView roundListView;
	private TextViewTypeface saveDialogText;
	private List<Ticket> ticketList;
	private SlidingLayer quinielaSlidingLayer;
	private ListView slideListView;
	private EditText nameEditText;
	private RelativeLayout savedTicketLayout;
	private TextView savedTicketNameView;
	private static boolean ticketStatus;
	/**
	 * Denominator of the 'N de M' hits label, counted by computeCorrectCount from the matches that
	 * are live or finished.
	 */
	public static int matchCount;
	/**
	 * Interval last handed to TimeManager.register. scheduleRefresh passes it back to
	 * suppressEvent to drop that registration before it registers again.
	 */
	public static long lastRefreshTime;
	/**
	 * Tick handler built in onActivityCreated and registered by scheduleRefresh.
	 */
	private TimeManager.EventHandler refreshCallback;
	public PagerAdapter pagerAdapter;
	/**
	 * Match states that the config counts as live. It is null when reading the config fails, and
	 * computeCorrectCount then leaves matchCount at 0.
	 */
	private List<String> liveStatuses;
	/**
	 * Handed to each QuinielaTicketAdapter so that the page lists can reach this fragment.
	 */
	private Fragment selfFragment;
	public CustomViewPager ticketPager;
	/**
	 * Pager item read each time a page view is built.
	 */
	public static int currentPageIndex;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the returned view becomes the fragment's view.
		rootView = inflater.inflate(R.layout.fmt_quiniela_round_pager, null);
		// getView() is still null while onCreateView runs, so findPager returns null here, and the
		// pager is looked up again in populatePager or showTicket.
		ticketPager = findPager();
		needsReload = true;
		// A config failure is only logged. liveStatuses then stays null, and purchaseActive keeps
		// its last static value.
		try {
			Config conf = DataRepository.INSTANCE.getConfig();
			liveStatuses = conf.getLiveMatchStatus();
			purchaseActive = conf.isPurchaseActive();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The fragment's arguments: the framework keeps them when it makes the fragment again,
		// while the saved state bundle holds none of the ticket keys.
		arguments = getArguments();
		hostActivity = getActivity();
		// The static alert used by the column check in showTicket. It is built per activity
		// because a Dialog needs a context.
		alertDialog = new Dialog(hostActivity, android.R.style.Theme_Holo_Dialog_NoActionBar);
		// True means a fresh load of the current round, unless onResume picks a saved or
		// historical ticket and clears it.
		initialLoad = true;
		selfFragment = this;
		betValid = false;
		jackpotAnimated = false;
		// MainActivity.active guards the share button, which is added only while the flag is
		// false. onResume and onRoundLoaded clear the flag again.
		if (hostActivity != null && !MainActivity.active) {
			ActionBarHelper.INSTANCE.addShareButton((ActivityHost) hostActivity);
			MainActivity.active = true;
		}
		ticketStore = TicketStorage.getInstance(hostActivity);
		// Hides the rows that depend on a ticket and wires the arrows. This must come after
		// rootView exists, because every lookup goes through it.
		bindButtons();
		// Each tick reloads the round unless a refresh is pending or the fragment has no view at
		// that moment.
		refreshCallback = new TimeManager.EventHandler() {
			@Override
			public void handleTick(Long ignored) {
				super.handleTick(ignored);
				View v = getView();
				if (hostActivity != null && v != null) {
					if (!refreshPending) {
						RoundLoaderTask task = new RoundLoaderTask(hostActivity, (ViewGroup) v);
						task.execute(new Void[0]);
					}
				}
			}
		};
	}

	@Override
	public void onStop() {
		// Jackpot hiding lasts only while the fragment is started; the next start shows the
		// jackpot unless something sets the flag again.
		jackpotHidden = false;
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Cleared on every resume, so a save, a pending refresh or a skip from an earlier visit
		// does not carry over.
		ticketSaved = false;
		refreshPending = false;
		skipRefresh = false;
		// Both branches read the same bundle, the fragment's arguments.
		if (arguments == null) {
			arguments = getArguments();
			readArguments(arguments);
			readHistoricoArgs(arguments);
		} else {
			readArguments(arguments);
			readHistoricoArgs(arguments);
		}
		// The save dialog is rebuilt with fresh config text each time a reload is wanted.
		if (needsReload) {
			setupSaveDialog();
		}
		// Saved-ticket mode. The stored ticket is loaded by round and name before the loader task
		// runs, because loadRound and onRoundLoaded read currentTicket.
		if (fromQuinielas && arguments != null && needsReload) {
			betValid = false;
			rootView.findViewById(R.id.layout3).setVisibility(View.VISIBLE);
			initialLoad = false;
			String ticketIdName = arguments.getString("name_from_quinielas");
			// This local hides the field roundId, which readArguments has already set from the
			// same key.
			int roundId = arguments.getInt("jornada_from_quiniela");
			roundDate = arguments.getString("fecha_from_quiniela");
			currentTicket = ticketStore.loadTicket(roundId, ticketIdName);
			if (jackpotHidden) {
				TextView jack = (TextView) rootView.findViewById(R.id.textViewJakpot);
				jack.setVisibility(View.GONE);
			} else {
				TextView jack = (TextView) rootView.findViewById(R.id.textViewJakpot);
				jack.setVisibility(View.VISIBLE);
			}
			ActionBarHelper.INSTANCE.addShareButton((ActivityHost) hostActivity);
			if (useDefaultMode)
				ActionBarHelper.INSTANCE.setBackButton((ActivityHost) hostActivity);
			else
				ActionBarHelper.INSTANCE.hideLogo((ActivityHost) hostActivity);
			LinearLayout label = (LinearLayout) rootView.findViewById(R.id.layoutInfo);
			for (int i = 0; i < label.getChildCount(); i++)
				label.getChildAt(i).setVisibility(View.GONE);
			ActionBarHelper.INSTANCE.setToolbarColor((ActivityHost) hostActivity);
			RoundLoaderTask task = new RoundLoaderTask(hostActivity, (ViewGroup) rootView);
			task.execute(new Void[0]);
			// setupSlideQuiniela reads currentTicket for its price, doubles and triples, so it
			// must follow loadTicket.
			setupSlideQuiniela(roundId);
			// needsReload goes false first, so the resume after the share sheet skips the guarded
			// branches.
			rootView.findViewById(R.id.button_share).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					needsReload = false;
					FragmentActivity activity = getActivity();
					ActionBarHelper.INSTANCE.addShareButton((ActivityHost) hostActivity);
					AnalyticsManager.INSTANCE.trackInteraction(hostActivity, AnalyticsManager.InteractionType.interaccion, AnalyticsManager.TrackingEvent.compartirBoleto);
					com.gi.androidutilities.gui.ShareHelper.share(activity, "LaQuiniela", "La Quiniela", DataRepository.INSTANCE.getConfig().getShareText(), "text/plain", null, false, false, -1);
				}
			});
		} else if (fromHistory && needsReload) {
			AnalyticsManager.INSTANCE.trackInteraction(hostActivity, AnalyticsManager.InteractionType.interaccion, AnalyticsManager.TrackingEvent.detalle_Historico_boleto);
			rootView.findViewById(R.id.layout3).setVisibility(View.GONE);
			initialLoad = false;
			ActionBarHelper.INSTANCE.setToolbarColor((ActivityHost) hostActivity);
			ActionBarController.INSTANCE.showBackButton((com.gi.skeletorlibrary.actionbar.ActivityHost) hostActivity);
			TextView number = (TextView) rootView.findViewById(R.id.textViewLaQuiniela);
			// An empty listener replaces any click action on this title while a historical ticket
			// is shown.
			number.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			LinearLayout label = (LinearLayout) rootView.findViewById(R.id.layoutInfo);
			for (int i = 0; i < label.getChildCount(); i++)
				label.getChildAt(i).setVisibility(View.VISIBLE);
			Gson gson = new Gson();
			String historicTicket = arguments.getString("from_historico_ticket");
			// Nothing is shown when the JSON extra is absent or empty.
			if (historicTicket != null && !historicTicket.equals("")) {
				HistoricalTicket histTicket = gson.fromJson(historicTicket, HistoricalTicket.class);
				TicketColumn column;
				List<TicketColumn> plainColumns = new ArrayList<TicketColumn>();
				// A history record becomes a single column. getCount in the pager adapter returns
				// 1 in this mode, so only this column is paged.
				column = new TicketColumn("", histTicket.getRound_selae(), "", histTicket.getMatches(), 0.5f, 0);
				plainColumns.add(column);
				final int roundId = Integer.valueOf(column.getRoundSelaeId());
				// The first space-separated word is split on '-' and its parts are reversed: a
				// start date 'A-B-C hh:mm' gives ' - C-B-A'. The word needs three dash-separated
				// parts.
				String[] dateSplit = histTicket.getStart_date().split(" ")[0].split("-");
				roundDate = " - " + dateSplit[2] + "-" + dateSplit[1] + "-" + dateSplit[0];
				currentTicket = new Ticket("", Integer.valueOf(column.getRoundSelaeId()), "", plainColumns, 0.5f);
				TextView infoPremios = (TextView) rootView.findViewById(R.id.textViewInfoPremios);
				// The prize screen gets the round number and the date text as strings, under the
				// keys JORNADA and FECHA.
				infoPremios.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
						Fragment fragment = new PrizeInfoFragment();
						Bundle args = new Bundle();
						args.putString("JORNADA", String.valueOf(roundId));
						args.putString("FECHA", roundDate);
						fragment.setArguments(args);
						replaceWithTransition(transaction, fragment);
					}
				});
				// History mode skips the loader task, so the ticket is shown straight away from
				// the decoded columns.
				showTicket(currentTicket);
				TextView jornada = (TextView) rootView.findViewById(R.id.text_jornada);
				jornada.setText("JORNADA " + roundId + "ª" + roundDate);
				if (jackpotHidden) {
					TextView jack = (TextView) rootView.findViewById(R.id.textViewJakpot);
					jack.setVisibility(View.GONE);
				}
				rootView.findViewById(R.id.button_share).setVisibility(View.GONE);
			}
		} else if (initialLoad && needsReload) {
			betValid = false;
			try {
				ActualRound actualRound = DataRepository.INSTANCE.loadActualRound();
				roundOpen = actualRound.getStatus();
				Integer roundSelae = Integer.valueOf(actualRound.getRound_selae());
				List<Ticket> tickets = null;
				if (actualRound != null) {
					tickets = ticketStore.loadTickets(roundSelae);
				}
				// When tickets were saved for this round and none has been shown yet, the last one
				// in the stored list becomes current. The mode switches to saved-ticket, so the
				// loader below fetches that ticket's round through loadSecondaryRound.
				if (tickets.size() > 0 && !ticketLoaded) {
					fromQuinielas = true;
					initialLoad = false;
					fromHistory = false;
					betValid = false;
					currentTicket = tickets.get(tickets.size() - 1);
					// fromQuinielas is already true here, so the buy button depends only on the
					// round's open status.
					if (fromQuinielas && actualRound.getStatus()) {
						ActionBarHelper.INSTANCE.addBuyCouponButton((ActivityHost) hostActivity, currentTicket.getName(), currentTicket.getRoundId());
					}
					ticketName = currentTicket.getName();
					setupSlideQuiniela(Integer.valueOf(actualRound.getRound_selae()));
					currentTicket.calculateSuccesses(0);
					TextView aciertos = (TextView) rootView.findViewById(R.id.textViewAciertos);
					// matchCount is whatever the last computeCorrectCount left, because this
					// round's load has not run yet.
					aciertos.setText(String.valueOf(currentTicket.getSucceses()) + " de " + matchCount);
					// Once true, ticketLoaded stops this switch for later resumes and, being
					// static, for later instances too.
					ticketLoaded = true;
				}
			} catch (NumberFormatException e1) {
				e1.printStackTrace();
			} catch (AppException e) {
				e.printStackTrace();
			}
			rootView.findViewById(R.id.layout3).setVisibility(View.VISIBLE);
			LinearLayout label = (LinearLayout) rootView.findViewById(R.id.layoutInfo);
			for (int i = 0; i < label.getChildCount(); i++)
				label.getChildAt(i).setVisibility(View.GONE);
			ActionBarHelper.INSTANCE.addShareButton((ActivityHost) hostActivity);
			if (useDefaultMode)
				ActionBarHelper.INSTANCE.setBackButton((ActivityHost) hostActivity);
			else {
				ActionBarHelper.INSTANCE.setToolbarColor((ActivityHost) hostActivity);
				ActionBarHelper.INSTANCE.addShareButton((ActivityHost) hostActivity);
			}
			RoundLoaderTask task = new RoundLoaderTask(hostActivity, (ViewGroup) rootView);
			task.execute(new Void[0]);
			TextView jornada = (TextView) rootView.findViewById(R.id.text_jornada);
			// Uses roundId and roundDate from the arguments or from earlier values; onRoundLoaded
			// rewrites the title once the round arrives.
			jornada.setText("JORNADA " + roundId + roundDate);
			if (jackpotHidden) {
				TextView jack = (TextView) rootView.findViewById(R.id.textViewJakpot);
				jack.setVisibility(View.GONE);
			}
			rootView.findViewById(R.id.button_share).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.button_share).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					needsReload = false;
					FragmentActivity activity = getActivity();
					AnalyticsManager.INSTANCE.trackInteraction(activity, AnalyticsManager.InteractionType.interaccion, AnalyticsManager.TrackingEvent.compartirBoleto);
					com.gi.androidutilities.gui.ShareHelper.share(activity, "LaQuiniela", "La Quiniela", DataRepository.INSTANCE.getConfig().getShareText(), "text/plain", null, false, false, -1);
				}
			});
		} else {
			Log.d("INICIO", "NADA");
			Log.d("INICIO", "Default Resume");
			betValid = false;
			try {
				ActualRound actualRound = DataRepository.INSTANCE.loadActualRound();
				roundOpen = actualRound.getStatus();
				Integer roundSelae = Integer.valueOf(actualRound.getRound_selae());
				List<Ticket> tickets = null;
				if (actualRound != null) {
					tickets = ticketStore.loadTickets(roundSelae);
				}
				if (tickets.size() > 0 && !ticketLoaded) {
					fromQuinielas = true;
					initialLoad = false;
					fromHistory = false;
					betValid = false;
					currentTicket = tickets.get(tickets.size() - 1);
					if (fromQuinielas && actualRound.getStatus()) {
						ActionBarHelper.INSTANCE.addBuyCouponButton((ActivityHost) hostActivity, currentTicket.getName(), currentTicket.getRoundId());
					}
					ticketName = currentTicket.getName();
					setupSlideQuiniela(Integer.valueOf(actualRound.getRound_selae()));
					currentTicket.calculateSuccesses(0);
					TextView aciertos = (TextView) rootView.findViewById(R.id.textViewAciertos);
					aciertos.setText(String.valueOf(currentTicket.getSucceses()) + " de " + matchCount);
					ticketLoaded = true;
				}
			} catch (NumberFormatException e1) {
				e1.printStackTrace();
			} catch (AppException e) {
				e.printStackTrace();
			}
			rootView.findViewById(R.id.layout3).setVisibility(View.VISIBLE);
			LinearLayout label = (LinearLayout) rootView.findViewById(R.id.layoutInfo);
			for (int i = 0; i < label.getChildCount(); i++)
				label.getChildAt(i).setVisibility(View.GONE);
			ActionBarHelper.INSTANCE.addShareButton((ActivityHost) hostActivity);
			if (useDefaultMode)
				ActionBarHelper.INSTANCE.setBackButton((ActivityHost) hostActivity);
			else {
				ActionBarHelper.INSTANCE.hideLogo((ActivityHost) hostActivity);
			}
			RoundLoaderTask task = new RoundLoaderTask(hostActivity, (ViewGroup) rootView);
			task.execute(new Void[0]);
			TextView jornada = (TextView) rootView.findViewById(R.id.text_jornada);
			jornada.setText("JORNADA " + roundId + roundDate);
			if (jackpotHidden) {
				TextView jack = (TextView) rootView.findViewById(R.id.textViewJakpot);
				jack.setVisibility(View.GONE);
			}
			rootView.findViewById(R.id.button_share).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.button_share).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					needsReload = false;
					FragmentActivity activity = getActivity();
					AnalyticsManager.INSTANCE.trackInteraction(activity, AnalyticsManager.InteractionType.interaccion, AnalyticsManager.TrackingEvent.compartirBoleto);
					com.gi.androidutilities.gui.ShareHelper.share(activity, "LaQuiniela", "La Quiniela", DataRepository.INSTANCE.getConfig().getShareText(), "text/plain", null, false, false, -1);
				}
			});
		}
		// Armed again for the next resume. MainActivity.active is cleared so that a later
		// onActivityCreated can add the share button again.
		needsReload = true;
		MainActivity.active = false;
	}

	/**
	 * Undoes the hiding that bindButtons applied to the ticket info, pleno and saved-name rows;
	 * used once a saved ticket is on screen.
	 */
	public void showTicketLayouts() {
		RelativeLayout relative = (RelativeLayout) rootView.findViewById(R.id.relative2);
		for (int i = 0; i < relative.getChildCount(); i++)
			relative.getChildAt(i).setVisibility(View.VISIBLE);
		relative = (RelativeLayout) rootView.findViewById(R.id.relative15);
		for (int i = 0; i < relative.getChildCount(); i++)
			relative.getChildAt(i).setVisibility(View.VISIBLE);
		relative = (RelativeLayout) rootView.findViewById(R.id.layoutTexSavedTicket);
		for (int i = 0; i < relative.getChildCount(); i++)
			relative.getChildAt(i).setVisibility(View.VISIBLE);
	}

	/**
	 * Sets up the saved-ticket header and the sliding list of every ticket stored for roundId,
	 * then fills the price, doubles, triples and pleno marker from currentTicket, which must not
	 * be null.
	 */
	public void setupSlideQuiniela(int roundId) {
		showTicketLayouts();
		ticketList = new ArrayList<Ticket>();
		// A fresh list on each call, so a ticket saved just before appears in the slide.
		ticketList.addAll(ticketStore.loadTickets(roundId));
		quinielaSlidingLayer = (SlidingLayer) rootView.findViewById(R.id.slidingLayerQuinielas);
		quinielaSlidingLayer.setVisibility(View.INVISIBLE);
		savedTicketNameView = (TextView) rootView.findViewById(R.id.textViewSavedTicketName);
		savedTicketLayout = (RelativeLayout) rootView.findViewById(R.id.layoutTexSavedTicket);
		rootView.findViewById(R.id.imageViewSavedTicketName).setVisibility(View.VISIBLE);
		TextView jornada = (TextView) rootView.findViewById(R.id.text_jornada);
		jornada.setText("JORNADA " + roundId + "ª" + roundDate);
		quinielaSlidingLayer.a(false);
		quinielaSlidingLayer.b(false);
		quinielaSlidingLayer.c(false);
		RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) quinielaSlidingLayer.getLayoutParams();
		quinielaSlidingLayer.d(-4);
		rlParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		rlParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		savedTicketNameView.setText(ticketName);
		if (nameEditText != null)
			nameEditText.setText(ticketName);
		// The edit notice replaces '%@' with the quoted ticket name, so a ticket named X reads
		// 'X'. The live variant is used when checkLiveMatches last found a live, finished or
		// stateless match.
		infoDialog = new Dialog(hostActivity, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
		infoDialog.setContentView(R.layout.dialog_custom);
		TextViewTypeface text = (TextViewTypeface) infoDialog.findViewById(R.id.dialogText);
		if (hasLiveMatches) {
			text.setText(DataRepository.INSTANCE.getConfig().getPopups().getEdit_live_coupon().getDescription().replace("%@", "'" + ticketName + "'"));
		} else {
			text.setText(DataRepository.INSTANCE.getConfig().getPopups().getEdit_coupon().getDescription().replace("%@", "'" + ticketName + "'"));
		}
		quinielaSlidingLayer.setLayoutParams(rlParams);
		quinielaSlidingLayer.a(0);
		quinielaSlidingLayer.a(null);
		quinielaSlidingLayer.setClickable(true);
		slideListView = (ListView) quinielaSlidingLayer.findViewById(R.id.listViewSlideQuiniela);
		slideListView.setVisibility(View.VISIBLE);
		FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams) slideListView.getLayoutParams();
		slideListView.setLayoutParams(flParams);
		// The adapter is given currentTicket along with the list.
		slideListView.setAdapter(new TicketAdapter(ticketList, hostActivity, currentTicket));
		// Picking a stored ticket opens a new instance of this fragment in saved-ticket mode, with
		// that ticket's name and round as arguments, on the back stack.
		slideListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
				QuinielaRoundFragment fragment = new QuinielaRoundFragment();
				Bundle args = new Bundle();
				args.putBoolean("from_quinielas", true);
				args.putString("name_from_quinielas", ticketList.get(position).getName());
				args.putInt("jornada_from_quiniela", ticketList.get(position).getRoundId());
				args.putString("fecha_from_quiniela", roundDate);
				args.putBoolean("status_from_quiniela", ticketStatus);
				fragment.setArguments(args);
				editingTicket = true;
				replaceWithTransition(transaction, fragment);
			}
		});
		// Tapping the saved-name row hides the sliding layer if the check on it is true, and
		// otherwise brings the layer to the front and shows it.
		savedTicketLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (quinielaSlidingLayer.a()) {
					quinielaSlidingLayer.setVisibility(View.GONE);
					quinielaSlidingLayer.b(false);
					quinielaSlidingLayer.setBackgroundColor(quinielaSlidingLayer.getResources().getColor(R.color.slide_background));
					quinielaSlidingLayer.setClickable(true);
				} else {
					quinielaSlidingLayer.bringToFront();
					quinielaSlidingLayer.setVisibility(View.VISIBLE);
					quinielaSlidingLayer.a(false);
					quinielaSlidingLayer.setBackgroundColor(quinielaSlidingLayer.getResources().getColor(R.color.slide_background));
					quinielaSlidingLayer.setClickable(true);
				}
			}
		});
		savedTicketNameView.setSingleLine(true);
		// The price is computed before the counts and the price label are read.
		currentTicket.calculatePrice();
		TextView numDoubles = (TextView) rootView.findViewById(R.id.quiniela_textViewNumDobles);
		// Doubles and triples are read from the first column only.
		numDoubles.setText(String.valueOf(currentTicket.getColumns().get(0).getNumberOfDoubles()));
		TextView numTriples = (TextView) rootView.findViewById(R.id.quiniela_textViewNumTriples);
		numTriples.setText(String.valueOf(currentTicket.getColumns().get(0).getNumberOfTriples()));
		TextView price = (TextView) rootView.findViewById(R.id.textViewPrecio);
		currentTicket.calculatePrice();
		price.setText(String.valueOf(currentTicket.getPrice()) + "€");
		SmartImageView imageViewStatus = (SmartImageView) rootView.findViewById(R.id.pleno15);
		try {
			// Index 14 is the fifteenth, pleno match. The marker changes only when that match is
			// finished or live: green when the pleno is right and red otherwise. A failure such as
			// currentRound still being null, or fewer than 15 matches, leaves the marker as it
			// was.
			String status = currentRound.getMatches().get(14).getState();
			if (status.equals("FIN") || liveStatuses.contains(status)) {
				if (currentTicket.isFull15Correct()) {
					if (liveStatuses.contains(status) || status.equals("FIN")) {
						imageViewStatus.setImageResource(R.drawable.pleno_15_green_tip);
					} else {
						imageViewStatus.setImageResource(R.drawable.pleno_15_default_tip);
					}
				} else {
					if (liveStatuses.contains(status) || status.equals("FIN")) {
						imageViewStatus.setImageResource(R.drawable.pleno_15_red_tip);
					} else {
						imageViewStatus.setImageResource(R.drawable.pleno_15_default_tip);
					}
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Replaces whatever fills content_frame and adds the step to the back stack, so Back brings
	 * the previous fragment back.
	 */
	public static void replaceWithTransition(FragmentTransaction transaction, Fragment newFragment) {
		transaction.replace(R.id.content_frame, newFragment);
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * Builds an empty editable ticket of eight columns from the round's matches and shows it. Any
	 * exception, such as fewer than 15 matches, is logged and leaves the pager as it was.
	 */
	public void populatePager(List<Match> matches) {
		try {
			// Copied because fillColumns removes the last element. The Match objects themselves
			// are shared, and fillColumns resets their bets.
			List<Match> list = new ArrayList<Match>(matches);
			if (ticketPager == null) {
				ticketPager = findPager();
			}
			// Swiping follows betValid at this moment; the page listener below switches it off
			// when a column is incomplete.
			ticketPager.setSwipeEnabled(betValid);
			ticketPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int arg0) {
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					try {
						TextView textViewBloque = (TextView) rootView.findViewById(R.id.textViewBloque);
						// Pages count from zero and the label from one, so item 2 shows ' 3'.
						textViewBloque.setText(" " + (ticketPager.getCurrentItem() + 1));
						TextView aciertos = (TextView) rootView.findViewById(R.id.textViewAciertos);
						aciertos.setText(String.valueOf(currentTicket.calculateSuccesses(ticketPager.getCurrentItem())) + " de " + matchCount);
						SmartImageView pleno15 = (SmartImageView) rootView.findViewById(R.id.pleno15);
						// Only the first column holds a fifteenth line, so the pleno marker is
						// checked there.
						Match plenoMatch = currentTicket.getColumns().get(0).getTicketLines().get(14);
						if (plenoMatch.getState().equals("FIN")) {
							String status = currentRound.getMatches().get(14).getState();
							if (currentTicket.isFull15Correct()) {
								if (liveStatuses.contains(status) || status.equals("FIN")) {
									pleno15.setImageResource(R.drawable.pleno_15_green_tip);
								} else {
									pleno15.setImageResource(R.drawable.pleno_15_default_tip);
								}
							} else {
								if (liveStatuses.contains(status) || status.equals("FIN")) {
									pleno15.setImageResource(R.drawable.pleno_15_red_tip);
								} else {
									pleno15.setImageResource(R.drawable.pleno_15_default_tip);
								}
							}
						}
						// From the second page on, the previous column must have 14 valid bets.
						// With 13, for example, betValid goes false and both arrows are hidden.
						if (ticketPager.getCurrentItem() > 0) {
							int filledBets = 0;
							for (Match match : currentTicket.getColumns().get(ticketPager.getCurrentItem() - 1).getTicketLines()) {
								Bet matchBet = match.getBet();
								filledBets = matchBet != null && matchBet.isValidBet() ? filledBets + 1 : filledBets;
							}
							if (filledBets < 14) {
								betValid = false;
								nextBlockButton.setVisibility(View.INVISIBLE);
								previousBlockButton.setVisibility(View.INVISIBLE);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
			if (currentRound != null && ticketPager != null && hostActivity != null) {
				List<TicketColumn> columns = new ArrayList<TicketColumn>();
				Boolean filledPleno15 = false;
				// Every call (the first load, a reload, the view made again) builds the adapter and
				// a fresh, unnamed Ticket over the new columns.
				fillColumns(list, columns, filledPleno15);
				// The ticket starts without a name; the save dialog names it when it is stored.
				currentTicket = new Ticket("", Integer.valueOf(currentRound.getRound_selae()), "", columns, 0.5f);
				pagerAdapter = new TicketPagerAdapter(hostActivity, columns);
				ticketPager.setPageMargin(2);
				ticketPager.setAdapter(pagerAdapter);
				// Keeps up to three pages on each side of the current one alive.
				ticketPager.setOffscreenPageLimit(3);
				pagerAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the eight ticket columns; only the first one keeps the 15th
	 * (pleno) match, the last match is dropped from the source list after it.
	 */
	public void fillColumns(List<Match> list, List<TicketColumn> columns, Boolean filledPleno15) {
		// Marks whether the pleno row has already been taken; populatePager passes false.
		Boolean filledInCycle = filledPleno15;
		for (int y = 0; y < 8; y++) {
			List<Match> ticketMatches = new ArrayList<Match>();
			// Reads as (!filledInCycle && x < 15) || x < 14, so the first pass takes 15 matches
			// and every later pass takes 14. The list must hold at least 15 matches, or list.get
			// throws.
			for (int x = 0; !filledInCycle && x < 15 || x < 14; x++) {
				Match match = new Match(list.get(x).getLocal_team_name(), list.get(x).getSymbol(), list.get(x).getAway_team_name(), list.get(x).getPosition(),
						list.get(x).getStart_date(), list.get(x).getLocal_team_slug(), list.get(x).getStats(), list.get(x).getState(), list.get(x).getLocal_score(),
						list.get(x).getAway_score(), list.get(x).getAway_team_slug(), list.get(x).getStart_date(), list.get(x).getStart_date(), list.get(x).getState(),
						list.get(x).getPercentage(), list.get(x).getStart_date(), list.get(x).getBet());
				// After each copy the source match gets a new empty Bet, so the next column's copy
				// receives a Bet object of its own. Column 0 receives the bet that the round's
				// match already had.
				list.get(x).setBet(new Bet(false, false, false));
				ticketMatches.add(match);
			}
			TicketColumn column = new TicketColumn();
			column.setTicketLines(ticketMatches);
			columns.add(column);
			// The last match is dropped after the first column. With exactly 15 matches this
			// removes the pleno from the list, and the later passes read only indexes 0 to 13.
			if (!filledInCycle) {
				list.remove(list.size() - 1);
				filledInCycle = true;
			}
		}
		// The pleno line of column 0 gets a BetPleno in addition to its Bet.
		columns.get(0).getTicketLines().get(14).setBetPleno(new BetPleno());
	}

	/**
	 * Shows an existing ticket's columns. Unlike the listener in populatePager, this one also
	 * steps back and warns when the previous column is incomplete, and sets betValid from whether
	 * the first column is simple.
	 */
	private void showTicket(Ticket ticket) {
		if (ticketPager == null) {
			ticketPager = findPager();
		}
		final TicketPagerAdapter adapter = new TicketPagerAdapter(hostActivity, ticket.getColumns());
		if (ticketPager != null) {
			ticketPager.setSwipeEnabled(betValid);
			ticketPager.setPageMargin(2);
			ticketPager.setAdapter(adapter);
			// Keeps two pages on each side of the current one alive.
			ticketPager.setOffscreenPageLimit(2);
			adapter.notifyDataSetChanged();
			ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int arg0) {
					// roundListView is the list built by the latest instantiateItem call.
					// Selecting a page gives that list a listener that keeps one group open.
					roundListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
						int lastExpandedGroup = -1;

						@Override
						public void onGroupExpand(int groupPosition) {
							if (groupPosition != lastExpandedGroup)
								roundListView.collapseGroup(lastExpandedGroup);
							lastExpandedGroup = groupPosition;
						}
					});
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					try {
						// The read-only history view skips all of this.
						if (!fromHistory) {
							TextView txtViewBloque = (TextView) rootView.findViewById(R.id.textViewBloque);
							txtViewBloque.setText(" " + (ticketPager.getCurrentItem() + 1));
							TextView aciertos = (TextView) rootView.findViewById(R.id.textViewAciertos);
							aciertos.setText(String.valueOf(ticket.calculateSuccesses(ticketPager.getCurrentItem())) + " de " + matchCount);
							SmartImageView pleno15 = (SmartImageView) rootView.findViewById(R.id.pleno15);
							String status = currentRound.getMatches().get(14).getState();
							if (status.equals("FIN") || liveStatuses.contains(status)) {
								if (currentTicket.isFull15Correct()) {
									if (liveStatuses.contains(status) || status.equals("FIN")) {
										pleno15.setImageResource(R.drawable.pleno_15_green_tip);
									} else {
										pleno15.setImageResource(R.drawable.pleno_15_default_tip);
									}
								} else {
									if (liveStatuses.contains(status) || status.equals("FIN")) {
										pleno15.setImageResource(R.drawable.pleno_15_red_tip);
									} else {
										pleno15.setImageResource(R.drawable.pleno_15_default_tip);
									}
								}
							}
							// With fewer than 14 valid bets in the previous column, the pager is
							// sent one page back and the alert is shown unless it is already
							// showing.
							if (ticketPager.getCurrentItem() > 0) {
								int filledBets = 0;
								for (Match match : currentTicket.getColumns().get(ticketPager.getCurrentItem() - 1).getTicketLines()) {
									Bet matchBet = match.getBet();
									filledBets = matchBet != null && matchBet.isValidBet() ? filledBets + 1 : filledBets;
								}
								if (filledBets < 14) {
									betValid = false;
									nextBlockButton.setVisibility(View.INVISIBLE);
									previousBlockButton.setVisibility(View.INVISIBLE);
									ticketPager.setCurrentItem(ticketPager.getCurrentItem() - 1);
									if (!alertDialog.isShowing()) {
										alertDialog.setContentView(R.layout.dialog_custom);
										TextViewTypeface textView = (TextViewTypeface) alertDialog.findViewById(R.id.dialogTitle);
										textView.setText("Columna incorrecta");
										textView = (TextViewTypeface) alertDialog.findViewById(R.id.dialogText);
										textView.setText("Debes rellenar en primer lugar la columna anterior para tener un boleto válido");
										textView = (TextViewTypeface) alertDialog.findViewById(R.id.button_aceptar);
										textView.setText("Aceptar");
										alertDialog.findViewById(R.id.button_aceptar).setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												alertDialog.dismiss();
											}
										});
										alertDialog.findViewById(R.id.dialog_buy_exit).setVisibility(View.GONE);
										alertDialog.setCancelable(true);
										alertDialog.show();
									}
								}
							}
							// A first column with no doubles and no triples counts as simple:
							// betValid goes true and the arrows show, otherwise both are off. This
							// runs after the column check, so it sets the final value of betValid.
							if (currentTicket.getColumns().get(0).getNumberOfDoubles() == 0 && currentTicket.getColumns().get(0).getNumberOfTriples() == 0) {
								betValid = true;
								nextBlockButton.setVisibility(View.VISIBLE);
								previousBlockButton.setVisibility(View.VISIBLE);
							} else {
								betValid = false;
								nextBlockButton.setVisibility(View.INVISIBLE);
								previousBlockButton.setVisibility(View.INVISIBLE);
							}
							// Swiping is enabled or disabled to match the betValid value just set.
							ticketPager.setSwipeEnabled(betValid);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			};
			ticketPager.setOnPageChangeListener(pageListener);
			// This pager reports no scroll for the page it opens on, so that page is taken here.
			pageListener.onPageScrolled(0, 0, 0);
		}
	}

	/**
	 * Returns the pager from the fragment's view, or null both when there is no view yet and when
	 * ticketPager is already set. Callers call it only while ticketPager is null, because
	 * assigning the result in any other case would clear the field.
	 */
	public CustomViewPager findPager() {
		View v = this.getView();
		CustomViewPager pager = null;
		if (v != null && ticketPager == null) {
			pager = (CustomViewPager) v.findViewById(R.id.pager);
		}
		return pager;
	}

	/**
	 * Copies only the keys that are present, so a missing key leaves the previous value, including
	 * a static flag set by another instance.
	 */
	private void readArguments(Bundle arguments) {
		if (arguments != null) {
			if (arguments.containsKey("from_quinielas")) {
				fromQuinielas = arguments.getBoolean("from_quinielas");
			}
			if (arguments.containsKey("name_from_quinielas")) {
				ticketName = arguments.getString("name_from_quinielas");
			}
			if (arguments.containsKey("jornada_from_quiniela")) {
				roundId = arguments.getInt("jornada_from_quiniela");
			}
			if (arguments.containsKey("fecha_from_quiniela")) {
				roundDate = arguments.getString("fecha_from_quiniela");
			}
		}
	}

	private void readHistoricoArgs(Bundle arguments) {
		if (arguments != null) {
			if (arguments.containsKey("from_historico")) {
				fromHistory = arguments.getBoolean("from_historico");
			}
		}
	}

	/**
	 * Moves one column forward only while betValid holds. Otherwise ready, from BetClickListener,
	 * chooses between the not-simple message and the fill-the-column message.
	 */
	public void nextBlock() {
		try {
			if (betValid) {
				if (ticketPager != null) {
					// Past the last page, ViewPager keeps the last page, so the label then repeats
					// the same number.
					ticketPager.setCurrentItem(ticketPager.getCurrentItem() + 1);
					TextView textViewBloque = (TextView) rootView.findViewById(R.id.textViewBloque);
					textViewBloque.setText(" " + (ticketPager.getCurrentItem() + 1));
				}
			} else {
				if (!ready) {
					Toast.makeText(hostActivity, "No es un boleto simple", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(hostActivity, "Por favor, asegúrate de completar todos los signos de la columna actual antes de cambiar de bloque",
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The backward mirror of nextBlock, without its null check or try block, so ticketPager must
	 * be set before an arrow can be pressed while betValid is true.
	 */
	public void previousBlock() {
		if (betValid) {
			ticketPager.setCurrentItem(ticketPager.getCurrentItem() - 1);
			TextView textViewBloque = (TextView) rootView.findViewById(R.id.textViewBloque);
			textViewBloque.setText(" " + (ticketPager.getCurrentItem() + 1));
		} else {
			if (!ready) {
				Toast.makeText(hostActivity, "No es un boleto simple", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(hostActivity, "Por favor, asegúrate de completar todos los signos de la columna actual antes de cambiar de bloque", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Sets hasLiveMatches when any match of the current round is in a live state, is 'FIN' or has
	 * an empty state. A load or config failure keeps what was found before it, which is false when
	 * it fails at the start.
	 */
	private void checkLiveMatches() {
		boolean active = false;
		try {
			ActualRound actualRound = DataRepository.INSTANCE.loadActualRound();
			List<Match> matches = actualRound.getMatches();
			List<String> status = DataRepository.INSTANCE.getConfig().getLiveMatchStatus();
			for (Match match : matches) {
				// The ternary keeps active true once any match has set it.
				active = status.contains(match.getState()) || match.getState().equals("FIN") || match.getState().equals("") ? true : active;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		hasLiveMatches = active;
	}

	/**
	 * Builds the save dialog from the config's save_coupon popup. Its buttons are wired only when
	 * that popup exists.
	 */
	private void setupSaveDialog() {
		saveDialog = new Dialog(hostActivity, android.R.style.Theme_Holo_Dialog_NoActionBar);
		saveDialog.setContentView(R.layout.save_ticket_dialog);
		Config conf = DataRepository.INSTANCE.getConfig();
		// When no config is loaded yet, one load is tried; if that fails too, the dialog keeps its
		// layout text and its buttons have no actions.
		if (conf == null) {
			try {
				DataRepository.INSTANCE.loadConfig();
			} catch (AppException e) {
				e.printStackTrace();
			}
			conf = DataRepository.INSTANCE.getConfig();
		}
		GenericPopUP popup = null;
		if (conf != null && conf.getPopups() != null) {
			popup = conf.getPopups().getSave_coupon();
		}
		if (popup != null) {
			TextViewTypeface textView = (TextViewTypeface) saveDialog.findViewById(R.id.save_dialogTitle);
			textView.setText(popup.getTittle());
			saveDialogText = (TextViewTypeface) saveDialog.findViewById(R.id.save_dialogText);
			saveDialogText.setText(popup.getDescription());
			textView = (TextViewTypeface) saveDialog.findViewById(R.id.buttonSaveOk);
			textView.setText(popup.getButton());
			nameEditText = (EditText) saveDialog.findViewById(R.id.editTextNameTicket);
			saveDialog.findViewById(R.id.buttonSaveOk).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Nothing happens while no ticket exists.
					if (currentTicket != null) {
						typedTicketName = "";
						EditText nameInput = (EditText) saveDialog.findViewById(R.id.editTextNameTicket);
						typedTicketName = nameInput.getText().toString();
						// An empty name shows the save_coupon popup again in a
						// CustomDialogFragment instead of saving.
						if (typedTicketName.equals("")) {
							new CustomDialogFragment(DataRepository.INSTANCE.getConfig().getPopups().getSave_coupon().getTittle(), DataRepository.INSTANCE
									.getConfig().getPopups().getSave_coupon().getDescription(), DataRepository.INSTANCE.getConfig().getPopups().getSave_coupon().getButton());
							CustomDialogFragment dialog = CustomDialogFragment.newInstance();
							FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							dialog.show(fragmentTransaction, TAG);
						} else {
							Integer roundId = currentTicket.getRoundId();
							// A ticket with the same name in the same round asks for confirmation
							// first; saving under that name then replaces the stored entry.
							Ticket existingTicket = ticketStore.loadTicket(roundId, typedTicketName);
							if (existingTicket != null) {
								overwriteDialog = new Dialog(hostActivity, android.R.style.Theme_Holo_Dialog_NoActionBar);
								overwriteDialog.setContentView(R.layout.overwrite_dialog);
								TextViewTypeface text = (TextViewTypeface) overwriteDialog.findViewById(R.id.overwrite_dialogText);
								text.setText("¿Sobreescribir '" + typedTicketName + "'?");
								overwriteDialog.findViewById(R.id.buttonOverwrite).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										currentTicket.setName(typedTicketName);
										ticketStore.saveObject(currentTicket.getName(), currentTicket.getRoundId(), Ticket.class, currentTicket);
										saveDialog.dismiss();
										overwriteDialog.dismiss();
										// This lookup goes through the overwrite dialog's layout,
										// so the field may become null, which is why it is
										// checked.
										nameEditText = (EditText) overwriteDialog.findViewById(R.id.editTextNameTicket);
										if (nameEditText != null)
											nameEditText.setText(savedTicketNameView.getText());
										ActionBarHelper.INSTANCE.addBuyCouponButton((ActivityHost) hostActivity, currentTicket.getName(), currentTicket.getRoundId());
										if (useDefaultMode) {
											ActionBarHelper.INSTANCE.setBackButton((ActivityHost) hostActivity);
										} else {
											ActionBarHelper.INSTANCE.hideLogo((ActivityHost) hostActivity);
										}
										ticketSaved = true;
										refreshPending = false;
										ticketName = currentTicket.getName();
										// setupSlideQuiniela rebuilds the list so that the new
										// name appears, then scheduleRefresh arms the periodic
										// reload.
										setupSlideQuiniela(currentTicket.getRoundId());
										scheduleRefresh();
									}
								});
								overwriteDialog.findViewById(R.id.buttonOverwriteCancel).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										overwriteDialog.dismiss();
									}
								});
								overwriteDialog.show();
							} else {
								// A new name is saved directly, with the same follow-up steps as
								// an overwrite.
								currentTicket.setName(typedTicketName);
								ticketStore.saveObject(currentTicket.getName(), currentTicket.getRoundId(), Ticket.class, currentTicket);
								saveDialog.dismiss();
								ticketSaved = true;
								refreshPending = false;
								ActionBarHelper.INSTANCE.addBuyCouponButton((ActivityHost) hostActivity, currentTicket.getName(), currentTicket.getRoundId());
								if (useDefaultMode) {
									ActionBarHelper.INSTANCE.setBackButton((ActivityHost) hostActivity);
								} else {
									ActionBarHelper.INSTANCE.hideLogo((ActivityHost) hostActivity);
								}
								ticketName = currentTicket.getName();
								setupSlideQuiniela(currentTicket.getRoundId());
								scheduleRefresh();
							}
						}
					}
				}
			});
			saveDialog.findViewById(R.id.buttonSaveCancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					saveDialog.dismiss();
				}
			});
			saveDialog.findViewById(R.id.dialog_save_exit).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					saveDialog.dismiss();
				}
			});
		}
	}

	/**
	 * Hides the rows that depend on a saved ticket or on history until setupSlideQuiniela or the
	 * history branch of onResume shows them, then wires the arrows to nextBlock and previousBlock.
	 */
	private void bindButtons() {
		RelativeLayout relative = (RelativeLayout) rootView.findViewById(R.id.relative2);
		for (int i = 0; i < relative.getChildCount(); i++) {
			relative.getChildAt(i).setVisibility(View.GONE);
		}
		relative = (RelativeLayout) rootView.findViewById(R.id.relative15);
		for (int i = 0; i < relative.getChildCount(); i++) {
			relative.getChildAt(i).setVisibility(View.GONE);
		}
		relative = (RelativeLayout) rootView.findViewById(R.id.layoutTexSavedTicket);
		for (int i = 0; i < relative.getChildCount(); i++) {
			relative.getChildAt(i).setVisibility(View.GONE);
		}
		SlidingLayer slide = (SlidingLayer) rootView.findViewById(R.id.slidingLayerQuinielas);
		for (int i = 0; i < slide.getChildCount(); i++) {
			slide.getChildAt(i).setVisibility(View.GONE);
		}
		LinearLayout label = (LinearLayout) rootView.findViewById(R.id.layoutInfo);
		for (int i = 0; i < label.getChildCount(); i++) {
			label.getChildAt(i).setVisibility(View.GONE);
		}
		// Assigned to the static fields that the page listeners use to show or hide the arrows.
		nextBlockButton = rootView.findViewById(R.id.labelMayor);
		nextBlockButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextBlock();
			}
		});
		previousBlockButton = rootView.findViewById(R.id.labelMenor);
		previousBlockButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				previousBlock();
			}
		});
	}

	public void scheduleRefresh() {
		Config config = DataRepository.INSTANCE.getConfig();
		// The config value times 1000; a value of 30, for example, gives 30000.
		long t = config.getRefreshModelTime() * 1000;
		// The earlier registration, recorded by lastRefreshTime, is suppressed when the interval
		// changed or a refresh is pending, using the same constant first argument as register.
		if (lastRefreshTime != t || refreshPending) {
			TimeManager.INSTANCE.suppressEvent(20140712, lastRefreshTime);
		}
		// A new registration is made only when no refresh is pending; with refreshPending true the
		// old one is only suppressed. A call with the same interval and nothing pending registers
		// again without a suppress.
		if (!refreshPending) {
			lastRefreshTime = t;
			TimeManager.INSTANCE.register(20140712, lastRefreshTime, refreshCallback);
		}
	}

	/**
	 * Counts the matches that are live or 'FIN' and whose position is below 15, so position 15 is
	 * left out. With positions 1 to 15 all finished, the result is 14.
	 */
	private void computeCorrectCount(ActualRound actualRound) {
		matchCount = 0;
		if (liveStatuses != null) {
			List<Match> matches = actualRound.getMatches();
			for (Match m : matches) {
				if ((liveStatuses.contains(m.getState()) || m.getState().equals("FIN")) && m.getPosition() < 15)
					matchCount++;
			}
		}
	}

	/**
	 * Page adapter over a ticket's columns. When it builds a page it reads fromHistory,
	 * currentRound, currentTicket and ticketPager from the fragment.
	 */
	protected class TicketPagerAdapter extends PagerAdapter {
		private Activity activity;
		private List<TicketColumn> columns;

		public TicketPagerAdapter(Activity activity, List<TicketColumn> plainColumns) {
			this.activity = activity;
			this.columns = plainColumns;
		}

		@Override
		public int getCount() {
			// Eight pages for a full ticket and one for a historical record, whose column list
			// holds one column.
			int numberPages = 8;
			if (fromHistory) {
				numberPages = 1;
			}
			return numberPages;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			roundListView = (ExpandableListView) inflater.inflate(R.layout.fmt_quiniela_round, null);
			currentColumn = columns.get(position);
			currentColumnIndex = position;
			if (ticketPager != null) {
				currentPageIndex = ticketPager.getCurrentItem();
			}
			QuinielaTicketAdapter adapter = new QuinielaTicketAdapter(activity, currentColumn, getResources(), currentRound, ticketPager, !fromHistory, selfFragment,
					currentTicket);
			roundListView.setGroupIndicator(null);
			roundListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			TextView aciertos = (TextView) rootView.findViewById(R.id.textViewAciertos);
			// ticketPager must be set here. The label shows the hits of the pager's current item,
			// which need not be the page being built.
			aciertos.setText(String.valueOf(currentTicket.calculateSuccesses(ticketPager.getCurrentItem())) + " de " + matchCount);
			// lastExpandedGroup starts at -1. Expanding group 3 after group 1 collapses group 1,
			// so at most one group stays open.
			roundListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
				int lastExpandedGroup = -1;

				@Override
				public void onGroupExpand(int groupPosition) {
					if (groupPosition != lastExpandedGroup)
						roundListView.collapseGroup(lastExpandedGroup);
					lastExpandedGroup = groupPosition;
				}
			});
			((ViewPager) container).addView(roundListView, 0);
			return roundListView;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	/**
	 * Loads a round away from the view and passes it to onRoundLoaded; the container goes to
	 * LoadingTask.
	 */
	private class RoundLoaderTask extends LoadingTask {
		@Override
		protected Object doInBackground(Object... arg0) {
			return loadRound((Void[]) arg0);
		}

		@Override
		protected void onPostExecute(Object result) {
			onRoundLoaded((ActualRound) result);
		}

		@Override
		protected void onPreExecute() {
			// MainActivity.active stays true from here until onRoundLoaded ends.
			MainActivity.active = true;
			super.onPreExecute();
		}

		public RoundLoaderTask(Context context, ViewGroup container) {
			super(context, container);
		}

		/**
		 * Saved-ticket mode fetches the ticket's round through loadSecondaryRound. Initial mode
		 * fetches the current round, trying once more when it holds 14 matches or fewer. If both
		 * flags are set, the initial result replaces the other; with neither flag set, or on an
		 * AppException, null is returned.
		 */
		protected ActualRound loadRound(Void... arg0) {
			ActualRound actualRound = null;
			if (hostActivity != null) {
				if (fromQuinielas) {
					try {
						// currentTicket must already be set, from the arguments or from the stored
						// list.
						actualRound = DataRepository.INSTANCE.loadSecondaryRound(String.valueOf(currentTicket.getRoundId()));
						computeCorrectCount(actualRound);
					} catch (AppException e) {
						e.printStackTrace();
					}
				}
				if (initialLoad) {
					try {
						actualRound = DataRepository.INSTANCE.loadActualRound();
						if (actualRound.getMatches().size() <= 14) {
							actualRound = DataRepository.INSTANCE.loadActualRound();
						}
						computeCorrectCount(actualRound);
					} catch (AppException e) {
						e.printStackTrace();
					}
				}
			}
			return actualRound;
		}

		protected void onRoundLoaded(ActualRound actualRound) {
			// LoadingTask's own post-load step runs first, before the view is updated.
			super.onPostExecute(actualRound);
			if (actualRound != null) {
				// A new ActualRound with its own match and escrutinio lists, so later list changes
				// do not touch the loaded object's lists. The Match objects inside are still
				// shared.
				currentRound = new ActualRound();
				currentRound.setApuestas(actualRound.getApuestas());
				currentRound.setEnd_date(actualRound.getEnd_date());
				currentRound.setEscrutinios(new ArrayList<>(actualRound.getEscrutinios()));
				currentRound.setFondo_bote(actualRound.getFondo_bote());
				currentRound.setJackpot_text(actualRound.getJackpot_text());
				currentRound.setMatches(new ArrayList<Match>(actualRound.getMatches()));
				currentRound.setPremio_bote(actualRound.getPremio_bote());
				currentRound.setPremios(actualRound.getPremios());
				currentRound.setRaffle_id(actualRound.getRaffle_id());
				currentRound.setRecaudacion(actualRound.getRecaudacion());
				currentRound.setRound_selae(actualRound.getRound_selae());
				currentRound.setStart_date(actualRound.getStart_date());
				currentRound.setStatus(actualRound.getStatus());
				TextView jackPotView = (TextView) rootView.findViewById(R.id.textViewJakpot);
				// Initial mode builds the editable pager, the title and the jackpot, then arms the
				// refresh.
				if (initialLoad) {
					populatePager(currentRound.getMatches());
					String[] dateSplit = currentRound.getStart_date().split(" ")[0].split("-");
					roundDate = " - " + dateSplit[2] + "-" + dateSplit[1] + "-" + dateSplit[0];
					TextView jornada = (TextView) rootView.findViewById(R.id.text_jornada);
					jornada.setText("JORNADA " + actualRound.getRound_selae() + "ª" + roundDate);
					// The jackpot shows only for a premio_bote that is not null, '0', empty or a
					// single space, and its '%@' becomes that amount.
					if (currentRound.getPremio_bote() != null && !currentRound.getPremio_bote().equals("0") && !currentRound.getPremio_bote().equals("")
							&& !currentRound.getPremio_bote().equals(" ")) {
						jackPotView.setText(actualRound.getJackpot_text().replace("%@", currentRound.getPremio_bote()));
						jackPotView.setVisibility(View.VISIBLE);
					} else {
						jackPotView.setVisibility(View.GONE);
					}
					// Swiping starts off here, even if populatePager enabled it.
					if (ticketPager != null)
						ticketPager.setSwipeEnabled(false);
					// The action bar buttons are set 500 ms after the load, on the view's message
					// queue.
					rootView.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (useDefaultMode)
								ActionBarHelper.INSTANCE.setBackButton((ActivityHost) hostActivity);
							else {
								ActionBarHelper.INSTANCE.setToolbarColor((ActivityHost) hostActivity);
								ActionBarHelper.INSTANCE.addShareButton((ActivityHost) hostActivity);
							}
						}
					}, 500);
					scheduleRefresh();
					final String premioBote = currentRound.getPremio_bote();
					// The blink runs only once per instance, however many refreshes arrive.
					if (!jackpotAnimated) {
						if (premioBote != null && !premioBote.equals("0") && !premioBote.equals("") && !premioBote.equals(" ")) {
							jackPotView.setVisibility(View.VISIBLE);
							QuinielaRoundFragment.blinkView(jackPotView);
							jackpotAnimated = true;
						} else {
							jackPotView.setVisibility(View.GONE);
						}
					}
				} else if (fromQuinielas) {
					// ticketChecked is reset before the stored ticket is shown.
					ticketChecked = false;
					showTicket(currentTicket);
					final int ticketRoundId = currentTicket.getRoundId();
					String[] dateSplit = actualRound.getStart_date().split(" ")[0].split("-");
					roundDate = " - " + dateSplit[2] + "-" + dateSplit[1] + "-" + dateSplit[0];
					TextView jornada = (TextView) rootView.findViewById(R.id.text_jornada);
					jornada.setText("JORNADA " + ticketRoundId + "ª" + roundDate);
					if (jackpotHidden) {
						jackPotView.setVisibility(View.GONE);
					} else {
						jackPotView.setVisibility(View.VISIBLE);
					}
					rootView.postDelayed(new Runnable() {
						@Override
						public void run() {
							checkLiveMatches();
							// The buy button needs no live match, an open round, and a loaded
							// round number equal to the ticket's round; otherwise only sharing is
							// offered.
							if (fromQuinielas && !hasLiveMatches && currentRound.getStatus() && Integer.valueOf(currentRound.getRound_selae()).equals(currentTicket.getRoundId())) {
								ActionBarHelper.INSTANCE.addBuyCouponButton((ActivityHost) hostActivity, currentTicket.getName(), currentTicket.getRoundId());
							} else {
								ActionBarHelper.INSTANCE.addShareButton((ActivityHost) hostActivity);
							}
							if (useDefaultMode)
								ActionBarHelper.INSTANCE.setBackButton((ActivityHost) hostActivity);
							else {
								ActionBarHelper.INSTANCE.hideLogo((ActivityHost) hostActivity);
							}
						}
					}, 500);
					final String premioBote = currentRound.getPremio_bote();
					if (!jackpotAnimated) {
						if (premioBote != null && !premioBote.equals("0") && !premioBote.equals("") && !premioBote.equals(" ") && !jackpotHidden) {
							jackPotView.setText(actualRound.getJackpot_text().replace("%@", currentRound.getPremio_bote()));
							jackPotView.setVisibility(View.VISIBLE);
							QuinielaRoundFragment.blinkView(jackPotView);
							jackpotAnimated = true;
						} else {
							jackPotView.setVisibility(View.GONE);
						}
					}
					scheduleRefresh();
				} else if (fromHistory) {
					// A historical record never shows the jackpot.
					jackPotView.setVisibility(View.GONE);
				}
			}
			// Cleared even when the load returned null.
			MainActivity.active = false;
		}
	}

	/**
	 * Fades the view in from transparent over 500 ms, then runs in reverse. Six repeats give seven
	 * passes, and the last one fades in, so the view ends fully visible.
	 */
	public static void blinkView(View view) {
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(500);
		animation.setStartOffset(20);
		animation.setRepeatMode(Animation.REVERSE);
		animation.setRepeatCount(6);
		view.startAnimation(animation);
	}
}
