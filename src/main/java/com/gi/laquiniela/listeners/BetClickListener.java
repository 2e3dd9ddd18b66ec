/*
 * Reacts to a tap on one sign cell of a quiniela ticket row, which is either a regular 1/X/2 line
 * or one side of the pleno match at round index 14. onClick checks several static flags of
 * QuinielaRoundFragment and may show a coupon popup or an edit-confirmation dialog. Otherwise it
 * calls toggleBetOption to flip the sign on the row's Bet or BetPleno. Each change is followed by
 * rescoring lines against the round's results through updateMatchResult and updatePleno15, and by
 * updateBetDisplay. That method sets the static betValid and ready flags, which drive pager
 * swiping, the block navigation buttons and the action-bar buttons.
 */
package com.gi.laquiniela.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gi.androidutilities.async.TimeManager;
import com.gi.laquiniela.ActivityHost;
import com.gi.laquiniela.R;
import com.gi.laquiniela.adapter.QuinielaTicketAdapter;
import com.gi.laquiniela.app.ActionBarHelper;
import com.gi.laquiniela.app.DataRepository;
import com.gi.laquiniela.data.ActualRound;
import com.gi.laquiniela.data.Bet;
import com.gi.laquiniela.data.BetPleno;
import com.gi.laquiniela.data.Config;
import com.gi.laquiniela.data.Match;
import com.gi.laquiniela.data.Popup;
import com.gi.laquiniela.data.Ticket;
import com.gi.laquiniela.data.TicketColumn;
import com.gi.laquiniela.fragment.QuinielaRoundFragment;
import com.gi.laquiniela.ui.CustomDialogFragment;
import com.gi.laquiniela.ui.CustomViewPager;
import com.gi.laquiniela.ui.TextViewTypeface;
import com.loopj.android.image.SmartImageView;

import java.util.List;

/**
 * One instance is bound to one cell. It holds the row's Match, the column and ticket the row
 * belongs to, the pager and adapter that show them, and the sign number in selection. State that
 * every cell must see, such as ready, editConfirmed, betValid and dialog, is kept in static
 * fields, so the last listener to write them wins.
 */
public class BetClickListener implements View.OnClickListener
{
	/**
	 * Used as the fragment tag for every CustomDialogFragment this listener shows.
	 */
	private static final String TAG                     = BetClickListener.class.getSimpleName();
	/**
	 * Set by updateBetDisplay: false exactly when the tapped column holds a double or triple, true
	 * otherwise. The AsyncTask in toggleBetOption reads it to decide whether isColumnComplete or
	 * updateFull15Valid governs the save button.
	 */
	public static boolean			  ready             = true;
	/**
	 * Becomes true once the user accepts the edit prompt. While it is false and
	 * QuinielaRoundFragment.fromQuinielas is set, a tap only shows that prompt and rescores the
	 * column, without changing any sign. Because the field is static, one acceptance covers all
	 * cells.
	 */
	public static Boolean			  editConfirmed     = false;
	/**
	 * selection is the tapped sign. On a regular Bet, 1, 2 and 3 map to uno, dos and X. On a
	 * BetPleno, 1, 2, 4 and 5 map to uno, dos, cero and m.
	 */
	protected Integer					     position, selection;
	protected ViewGroup					    group;
	protected TicketColumn				    column;
	protected Match						    match;
	private Bet							bet;
	private BetPleno						betPleno;
	private Activity						activity;
	private View							view;
	private QuinielaTicketAdapter.RowHolder	tag;
	private QuinielaTicketAdapter			adapter;
	private FragmentTransaction			   transaction;
	/**
	 * type chooses the pleno side: 10 for local and 11 for the visitor. The first constructor
	 * passes 0, so on such an instance no pleno option is toggled. previousPage is the pager page
	 * read at the start of each tap.
	 */
	private int							  type, previousPage;
	private Fragment						 fragment;
	private Ticket							ticket;
	/**
	 * Result symbol given by the row and passed to updateMatchResult and updatePleno15 by
	 * toggleBetOption. An empty string lets them derive the result from the round's scores when
	 * the match is live or finished.
	 */
	private String							matchResult;
	private LayoutInflater				    inflater;
	private CustomViewPager			      pager;
	private Toast							blockToast, previousColumnToast;
	/**
	 * Round whose matches supply states, scores and symbols. Index 14 is the pleno match read
	 * throughout.
	 */
	private ActualRound			         round;
	/**
	 * State codes of matches in play, read lazily from the config on first use. Together with
	 * "FIN" they mark a match whose score is scored.
	 */
	private List<String>			      liveStates;
	private Config							config;
	private Popup							popups;
	/**
	 * Static, so the swipe lock it drives through pager.setSwipeEnabled is shared by all cells.
	 * The second constructor turns null into false.
	 */
	public static Boolean			betValid;
	/**
	 * Static dialog for the column-order warning. Each call of the first constructor replaces it,
	 * and the page listener shows it.
	 */
	public static Dialog       dialog;
	/**
	 * Root view of the tapped cell, cached on the first tap. The page listener uses it to find the
	 * block label, the success count and the pleno icon.
	 */
	private View rootView;
	private View ticketView;
	TextView successesView;
	TextView priceView;
	/**
	 * price and successCount hold the values computed in onClick for the Runnable it posts to draw
	 * them.
	 */
	float price;
	int successCount;
	
	
	
	/**
	 * Constructor for a regular cell. It delegates with type 0 and then also builds the static
	 * dialog used by the page listener. Its other assignments set the same values the delegate
	 * already set.
	 */
	public BetClickListener(Match match, Integer position, TicketColumn column, Integer selection, ViewGroup group, Activity activity, CustomViewPager pager, View view, QuinielaTicketAdapter.RowHolder tag, QuinielaTicketAdapter adapter, Fragment fragment, Ticket ticket, String matchResult, ActualRound round)
	{
		this(match, position, column, selection, group, activity, pager, view, tag, adapter, 0, fragment, ticket, matchResult, round);
		config = DataRepository.INSTANCE.getConfig();
		popups = config.getPopups();
		this.matchResult = matchResult;
		this.blockToast= Toast.makeText(activity, config.getToast().getBlock_complete() , Toast.LENGTH_SHORT);
		// Holo dialog without an action bar. Assigning it to the static field replaces any dialog
		// an earlier listener created.
		dialog = new Dialog(activity, android.R.style.Theme_Holo_Dialog_NoActionBar);
		this.round = round;
	}
	
	/**
	 * Constructor that takes the pleno side in type (10 or 11). It does not create the static
	 * dialog that the page listener installed by onClick uses.
	 */
	public BetClickListener(Match match, Integer position, TicketColumn column, Integer selection, ViewGroup group, Activity activity, CustomViewPager pager, View view, QuinielaTicketAdapter.RowHolder tag, QuinielaTicketAdapter adapter, int type, Fragment fragment, Ticket ticket, String matchResult, ActualRound round)
	{
		this.match= match;
		this.selection= selection;
		this.group= group;
		this.column= column;
		this.position= position;
		// Keeps a betValid already computed by another cell; only a null value is turned into
		// false.
		betValid= betValid!= null? betValid: false;
		this.activity= activity;
		this.pager= pager;
		this.view= view;
		this.tag= tag;
		this.adapter= adapter;
		this.type= type;
		this.fragment= fragment;
		this.ticket= ticket;
		this.matchResult= matchResult;
		config = DataRepository.INSTANCE.getConfig();
		popups = config.getPopups();
		this.blockToast = Toast.makeText(activity, config.getToast().getBlock_complete() , Toast.LENGTH_SHORT);
		// Fixed-text toast asking the user to fill in the previous column first.
		this.previousColumnToast = Toast.makeText(activity, "Debes rellenar en primer lugar la columna anterior para tener un boleto v\u00e1lido", Toast.LENGTH_SHORT);
		this.round = round;
		inflater= LayoutInflater.from(activity);
	}
	
	/**
	 * Does nothing while the round is shown from history. Each handled tap marks the ticket
	 * unsaved and refresh-pending, makes sure the match has a Bet, opens a fragment transaction
	 * for popups and installs a fresh page listener. It may then show a one-time coupon popup.
	 * After that, one of two paths runs. If fromQuinielas is set and the edit is not confirmed,
	 * the confirmation dialog is shown and the column is only rescored. Otherwise the sign is
	 * toggled, the column rescored and the totals redrawn on the UI thread.
	 */
	@Override
	public void onClick(View v)
	{
		if(!QuinielaRoundFragment.fromHistory)
		{
			// Cached once; later taps keep the first root view found.
			if(rootView == null){
				rootView = v.getRootView();
			}
			
			if(liveStates == null) {
				liveStates= DataRepository.INSTANCE.getConfig().getLiveMatchStatus();
			}
			
			// In default mode the action bar gets a back button; otherwise its logo is hidden. The
			// same choice is made again after toggleBetOption rebuilds the action-bar buttons.
			if(QuinielaRoundFragment.useDefaultMode){
				ActionBarHelper.INSTANCE.setBackButton((ActivityHost)activity);
			} else {
				ActionBarHelper.INSTANCE.hideLogo((ActivityHost)activity);
			}
			// Any tap makes the stored ticket out of date, so the fragment is flagged as unsaved
			// and needing a refresh.
			QuinielaRoundFragment.ticketSaved = false;
			QuinielaRoundFragment.refreshPending = true;
			TimeManager.INSTANCE.suppressEvent(20140712, 0L);
			// A row without a bet gets a new Bet(false, false, false), so bet below is not null
			// when toggleBetOption flips its signs.
			if(match.getBet() == null) {
				match.setBet(new Bet(false, false, false));
			}
			// A new transaction is begun on each tap, and every popup shown during this tap uses
			// it.
			transaction= fragment.getActivity().getSupportFragmentManager().beginTransaction();
			bet= match.getBet();
			// The pleno is captured only once: later taps keep the first BetPleno found, even if
			// the match's pleno reference changes.
			if(betPleno == null && match.getBetPleno() != null) {
				betPleno= match.getBetPleno();
			}
				// Page at tap time. toggleBetOption uses it to refuse adding a sign to a simple
				// bet on any page after the first, and passes it to updateBetDisplay.
				previousPage= pager.getCurrentItem();
				// The listener is replaced on each handled tap. Only onPageScrolled does work, and
				// it runs on every scroll callback, so all the updates below are redone many times
				// during one swipe.
				pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
				{
					@Override
					public void onPageSelected(int arg0)
					{
					}
					
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2)
					{
						// Display state is derived for the page now shown, not for the page saved
						// at tap time.
						updateBetDisplay(pager.getCurrentItem());
						TextView page = (TextView)rootView.findViewById(R.id.textViewBloque);
						if(page != null){
							// The label shows the 1-based block number: page index 2 shows " 3".
							page.setText( " " +(pager.getCurrentItem() + 1));
						}
						TextView aciertos = (TextView)rootView.findViewById(R.id.textViewAciertos );
						adapter.notifyDataSetChanged();
						// The count comes from the adapter's successCount, which updateMatchResult
						// refreshes, over the fragment's matchCount.
						aciertos.setText(adapter.successCount + " de " + QuinielaRoundFragment.matchCount);
					    SmartImageView pleno_aciertos = (SmartImageView)rootView.findViewById(R.id.pleno15);
					    // Only runs once the pleno match at round index 14 is "FIN" or in a live
					    // state. The outer test already requires that, so the icon ends green when
					    // the ticket's pleno is correct and red otherwise.
					    if(round.getMatches().get(14).getState().equals("FIN") || liveStates.contains(round.getMatches().get(14).getState())){
				      		  String state=  round.getMatches().get(14).getState();
				      		  if(ticket.isFull15Correct()){
				      			 if(!liveStates.contains(state) && !state.equals("FIN")){
				      				pleno_aciertos.setImageResource(R.drawable.pleno_15_default_tip);
				      			  } else {
				      				pleno_aciertos.setImageResource(R.drawable.pleno_15_green_tip);
				      			  }
				      				
				      		  }else{
				      			  if(!liveStates.contains(state) && !state.equals("FIN")){
				      					pleno_aciertos.setImageResource(R.drawable.pleno_15_default_tip);
				      			  } else {
				      					pleno_aciertos.setImageResource(R.drawable.pleno_15_red_tip);
				      			  }
				      		  }
				      		  
					    }
					    // Moving onto a later block is checked against the block just before it.
					    if(pager.getCurrentItem() > 0){
					    	 int validBets = 0;
						     for(Match line: ticket.getColumns().get((pager.getCurrentItem()-1)).getTicketLines()){
						    	 Bet lineBet = line.getBet();
						    	 if(lineBet != null){
						    		 if(lineBet.isValidBet()){
						    			 validBets++;
						    		 }
						    	 }
						     }
						     // Fewer than 14 valid bets in the previous column undoes the move.
						     // For example, on page index 2 with column 1 holding 13 valid bets,
						     // the pager goes back to index 1 and the warning dialog opens.
						     if(validBets < 14) {
						    	 blockToast.cancel();
						    	 pager.setCurrentItem(pager.getCurrentItem()-1);
						    	 // The dialog is filled and shown only when it is not already
						    	 // visible, because this callback fires repeatedly during one
						    	 // swipe.
						    	 if (!dialog.isShowing()) {
                            		dialog.setContentView(R.layout.dialog_custom);
                            		((TextViewTypeface)dialog.findViewById(R.id.dialogTitle)).setText("Columna incorrecta");
                            		((TextViewTypeface)dialog.findViewById(R.id.dialogText)).setText("Debes rellenar en primer lugar la columna anterior para tener un boleto v\u00e1lido");
                            		((TextViewTypeface)dialog.findViewById(R.id.button_aceptar)).setText("Aceptar");
                            		// Accept only dismisses the dialog, since the pager has
                            		// already been moved back.
                            		dialog.findViewById(R.id.button_aceptar).setOnClickListener(new View.OnClickListener() { 
                            			@Override
                            			public void onClick(View view) {
                            				dialog.dismiss();
                            			}
                            		});
                            		// The exit control is hidden, so the dialog offers only
                            		// accept, while setCancelable(true) still lets the back key
                            		// dismiss it.
                            		dialog.findViewById(R.id.dialog_buy_exit).setVisibility(View.GONE);
                            		dialog.setCancelable(true);
                            		dialog.show();
						    	 }
						     }
					    }
					}
					
					@Override
					public void onPageScrollStateChanged(int arg0)
					{
					}
				});
				
				// When initialLoad is set and neither roundOpen nor skipRefresh is, a
				// non-cancelable popup is shown. It uses the edit_live_coupon texts when
				// ticketLoaded is false and the new_coupon texts when it is true.
				if(QuinielaRoundFragment.initialLoad && !QuinielaRoundFragment.roundOpen && !QuinielaRoundFragment.skipRefresh)
				{
					if(!QuinielaRoundFragment.ticketLoaded){
						new CustomDialogFragment(popups.getEdit_live_coupon().getTittle(),
																			popups.getEdit_live_coupon().getDescription(), 
																			popups.getEdit_live_coupon().getButton());
						// The texts go to a CustomDialogFragment constructor whose object is
						// dropped. The dialog shown is the one returned by newInstance().
						CustomDialogFragment instance= CustomDialogFragment.newInstance();
						instance.setCancelable(false);
						instance.show(transaction, TAG);
					}else{
						new CustomDialogFragment(popups.getNew_coupon().getTittle(),
								popups.getNew_coupon().getDescription(), 
								popups.getNew_coupon().getButton());
						CustomDialogFragment instance= CustomDialogFragment.newInstance();
						instance.setCancelable(false);
						instance.show(transaction, TAG);
					}
					
					// Setting skipRefresh keeps this popup from reappearing on the next taps.
					QuinielaRoundFragment.skipRefresh= true;
				}
				
				// Until the edit is confirmed, the tap changes no sign; it asks for confirmation
				// and rescores the column.
				if(QuinielaRoundFragment.fromQuinielas && !editConfirmed){
					
					// The live variant of the prompt is used when the round has live matches. In
					// both variants, "%@" in the description is replaced by the ticket name in
					// double quotes.
					if(QuinielaRoundFragment.hasLiveMatches){
						((TextViewTypeface)QuinielaRoundFragment.infoDialog.findViewById(R.id.dialogTitle)).setText(this.config.getPopups().getEdit_live_coupon().getTittle());
						((TextViewTypeface)QuinielaRoundFragment.infoDialog.findViewById(R.id.dialogText)).setText(this.config.getPopups().getEdit_live_coupon().getDescription().
								replace("%@", "\"" + ticket.getName() + "\""));
						((TextViewTypeface)QuinielaRoundFragment.infoDialog.findViewById(R.id.button_aceptar)).setText(this.config.getPopups().getEdit_live_coupon().getButton());
						QuinielaRoundFragment.infoDialog.findViewById(R.id.button_aceptar).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Confirming is global through the static flag, so the next tap on
								// any cell takes the toggle path.
								editConfirmed = true;
								QuinielaRoundFragment.infoDialog.dismiss();
							}
						});
						// The exit control closes the prompt without confirming, so the next tap
						// asks again.
						QuinielaRoundFragment.infoDialog.findViewById(R.id.dialog_buy_exit).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								QuinielaRoundFragment.infoDialog.dismiss();
							}
						});
						QuinielaRoundFragment.infoDialog.show();
					}else{
						((TextViewTypeface)QuinielaRoundFragment.infoDialog.findViewById(R.id.dialogTitle)).setText(this.config.getPopups().getEdit_coupon().getTittle());
						((TextViewTypeface)QuinielaRoundFragment.infoDialog.findViewById(R.id.dialogText)).setText(this.config.getPopups().getEdit_coupon().getDescription().
								replace("%@", "\"" + ticket.getName() + "\""));
						((TextViewTypeface)QuinielaRoundFragment.infoDialog.findViewById(R.id.button_aceptar)).setText(this.config.getPopups().getEdit_coupon().getButton());
						QuinielaRoundFragment.infoDialog.findViewById(R.id.button_aceptar).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								editConfirmed = true;
								QuinielaRoundFragment.infoDialog.dismiss();
							}
						});
						QuinielaRoundFragment.infoDialog.findViewById(R.id.dialog_buy_exit).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								QuinielaRoundFragment.infoDialog.dismiss();
							}
						});
						QuinielaRoundFragment.infoDialog.show();
					}
					
					if (!QuinielaRoundFragment.fromHistory){
						// Lines at position 14 or later that carry a pleno go to updatePleno15
						// with the state of round match index 14; all other lines go to
						// updateMatchResult. Positions are 1-based, so position p reads
						// round.getMatches().get(p - 1).
						for (Match match : column.getTicketLines()) {
		                	  if (match.getBetPleno() != null && match.getPosition() >= 14) {
		                		  updatePleno15(match, round.getMatches().get(match.getPosition() - 1).getSymbol(), round.getMatches().get(14).getState());
		                	  
		                	  } else {
		                		  updateMatchResult(match, round.getMatches().get(match.getPosition() - 1).getSymbol());
		                	  }
						}
					}
					
				}else{
					// Toggle path, taken when no edit confirmation is pending.
					if (!QuinielaRoundFragment.fromHistory){
						successesView= (TextView)activity.findViewById(R.id.textViewAciertos);
						// The toggle runs before the rescoring and totals below, so they see the
						// new sign.
						toggleBetOption();						
						ticketView = v.getRootView();
						priceView = (TextView)ticketView.findViewById(R.id.textViewPrecio);
                      if(!QuinielaRoundFragment.fromHistory) {
                          for (Match match : column.getTicketLines()) {
                              if (match.getBetPleno() != null && match.getPosition() >= 14) {
                                  updatePleno15(match, round.getMatches().get(match.getPosition() - 1).getSymbol(), round.getMatches().get(14).getState());
                              } else {
                                  updateMatchResult(match, round.getMatches().get(match.getPosition() - 1).getSymbol());
                              }
                          }
                      }
						// The price covers the whole ticket; successes are counted for the page
						// now shown.
						price = ticket.calculatePrice();
						successCount= ticket.calculateSuccesses(pager.getCurrentItem());
						
						// Text views and the pleno icon are set inside runOnUiThread. The counts
						// of doubles and triples come from the tapped column.
						activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                successesView.setText(successCount + " de " + QuinielaRoundFragment.matchCount);

                                TextView textViewNumDobles = (TextView) ticketView.findViewById(R.id.quiniela_textViewNumDobles);
                                textViewNumDobles.setText(String.valueOf(column.getNumberOfDoubles()));

                                TextView textViewNumTriples = (TextView) ticketView.findViewById(R.id.quiniela_textViewNumTriples);
                                textViewNumTriples.setText(String.valueOf(column.getNumberOfTriples()));

                                // The price gets a trailing euro sign, so 1.5 shows as "1.5 €".
                                priceView.setText(String.valueOf(price) + " \u20ac");

                                ((TextView) ticketView.findViewById(R.id.textViewBloque)).setText(" " + (pager.getCurrentItem() + 1));

                                SmartImageView imagen_pleno15 = (SmartImageView)activity.findViewById(R.id.pleno15);
                                // getPleno receives the symbol of round match index 14 before
                                // isFull15Correct is read. Unlike the page listener, this block
                                // shows the neutral icon for a state that is neither live nor
                                // "FIN".
                                ticket.getPleno(round.getMatches().get(14).getSymbol());
                                String state = round.getMatches().get(14).getState();
                                if (ticket.isFull15Correct()) {
                                    if (!liveStates.contains(state) && !state.equals("FIN")) {
                                        imagen_pleno15.setImageResource(R.drawable.pleno_15_default_tip);
                                    } else {
                                        imagen_pleno15.setImageResource(R.drawable.pleno_15_green_tip);
                                    }

                                } else {
                                    if (!liveStates.contains(state) && !state.equals("FIN")) {
                                        imagen_pleno15.setImageResource(R.drawable.pleno_15_default_tip);
                                    } else {
                                        imagen_pleno15.setImageResource(R.drawable.pleno_15_red_tip);
                                    }
                                }

                                adapter.notifyDataSetChanged();
                            }
                        });
					}
				}
				
		}
	}
	
	/**
	 * Flips the sign chosen by selection on the tapped line. It then recomputes bet type, column
	 * price, pleno validity and display state, enables swiping per betValid and rebuilds the
	 * action-bar buttons. Clearing a sign always succeeds. Adding one is refused with a popup when
	 * column.checkMaxBetsAtOnce() already reports the limit, and for regular bets also under the
	 * page and column rules below.
	 */
	public void toggleBetOption()
	{
		switch(selection)
		{
			// Sign 1 on a regular line, or the "uno" option on the chosen pleno side.
			case 1:
				if(betPleno != null)
				{
					// 10 = local, 11 = visitante
					if(type == 10){
						if(betPleno.isLocal_uno()){
	                        betPleno.setLocal_uno(false);
	                        setBetImageVisible(group, false);
	                    } else {
		                    // A set option is cleared without checks. An unset one is added only
		                    // when the column is not at its combination limit; otherwise the
		                    // many_combinations popup is shown and nothing changes.
		                    if(column.checkMaxBetsAtOnce()) {
		                    	//Pop up última combinación
		                    	new CustomDialogFragment(popups.getMany_combinations().getTittle(),
										popups.getMany_combinations().getDescription(), 
										popups.getMany_combinations().getButton());
		                    	
		                    	CustomDialogFragment instance= CustomDialogFragment.newInstance();
		                    	instance.show(transaction, TAG);
	                    	} else {
	                        	betPleno.setLocal_uno(true);
	                        	setBetImageVisible(group, true);
	                        }
	                    }
					}else if(type == 11){
						if(betPleno.isVisit_uno()){
							betPleno.setVisit_uno(false);
							setBetImageVisible(group, false);
						}else{
							if(column.checkMaxBetsAtOnce()) {
		                    	//Pop up última combinación
		                    	new CustomDialogFragment(popups.getMany_combinations().getTittle(),
										popups.getMany_combinations().getDescription(), 
										popups.getMany_combinations().getButton());
		                    	CustomDialogFragment instance= CustomDialogFragment.newInstance();
		                    	instance.show(transaction, TAG);
	                    	} else {
	                    		betPleno.setVisit_uno(true);
	                    		setBetImageVisible(group, true);
	                    	}
						}
					}
					
					// The pleno is rescored at once with the row's result and the state of round
					// match index 14.
					updatePleno15(match, matchResult, round.getMatches().get(14).getState());
				} else{
					// Regular line: the same clear-or-add pattern applies to the Bet.
					if(bet.isUno()) {
	            		bet.setUno(false);
	            		setBetImageVisible(group, false);
	                } else{
	                	if(column.checkMaxBetsAtOnce()) {
	                    	//Pop up última combinación
	                    	new CustomDialogFragment(popups.getMany_combinations().getTittle(),
										popups.getMany_combinations().getDescription(), 
										popups.getMany_combinations().getButton());
	                		CustomDialogFragment instance= CustomDialogFragment.newInstance();
	                		instance.show(transaction, TAG);
		                } else {
		                	// Adding a sign to a bet that reports isSimple() is refused on any
		                	// page after the first, and also when two or more columns already hold
		                	// a valid bet. In both cases the incorrect_combinations popup is shown
		                	// instead. For example, a tap on page index 1 shows the popup and
		                	// leaves the bet unchanged.
		                	if(bet.isSimple()){
		                		if(previousPage > 0){
		                			try {
		                				new CustomDialogFragment(popups.getIncorrect_combinations().getTittle(),
												popups.getIncorrect_combinations().getDescription(), 
												popups.getIncorrect_combinations().getButton());
										CustomDialogFragment instance= CustomDialogFragment.newInstance();
										instance.show(transaction, TAG);
									} catch (Exception e) {
										e.printStackTrace();
									}
		    					}else if(hasMultipleBetColumns()){
		    						try {
		    							new CustomDialogFragment(popups.getIncorrect_combinations().getTittle(),
												popups.getIncorrect_combinations().getDescription(), 
												popups.getIncorrect_combinations().getButton());
										CustomDialogFragment instance= CustomDialogFragment.newInstance();
										instance.show(transaction, TAG);
									} catch (Exception e) {
										e.printStackTrace();
									}
		    					}else{
		    						// A bet that is both doble and triple is left unchanged.
		    						if(bet.isDoble() && bet.isTriple()){
		    						}else{
		    							// The sign is set and the price recomputed first, so that
		    							// checkMaxBetsAtOnce sees the new combination. If the
		    							// column is now over its limit, the sign is taken back and
		    							// the incorrect_combinations popup is shown.
		    							bet.setUno(true);
		    							bet.checkBetType();
		    							column.calculatePrice();
		    							
		    							if(!column.checkMaxBetsAtOnce()){
		    								setBetImageVisible(group, true);
		    							}else{
		    								bet.setUno(false);
		    								try {
		    									new CustomDialogFragment(popups.getIncorrect_combinations().getTittle(),
														popups.getIncorrect_combinations().getDescription(), 
														popups.getIncorrect_combinations().getButton());
												CustomDialogFragment instance= CustomDialogFragment.newInstance();
										    	instance.show(transaction, TAG);
											} catch (Exception e) {
												e.printStackTrace();
											}
		    							}
		    						}
		    					}
		                	}else{
		                		// A bet that is not simple skips the page and column checks but
		                		// still gets the limit check after the sign is set.
		                		if(bet.isDoble() && bet.isTriple()){
	    						}else{
	    							bet.setUno(true);
	    							bet.checkBetType();
	    							column.calculatePrice();
	    							
	    							if(!column.checkMaxBetsAtOnce()){
	    								bet.setUno(true);
		    							setBetImageVisible(group, true);
	    							}else{
	    								bet.setUno(false);
	    								try {
		    								new CustomDialogFragment(popups.getIncorrect_combinations().getTittle(),
													popups.getIncorrect_combinations().getDescription(), 
													popups.getIncorrect_combinations().getButton());
											CustomDialogFragment instance= CustomDialogFragment.newInstance();
									    	instance.show(transaction, TAG);
										} catch (Exception e) {
											e.printStackTrace();
										}
	    							}
	    						}
		                	}
		                } 
	                }
	                
	                // Rescores the line so its correctness flags follow the new signs.
	                updateMatchResult(match, matchResult);
				}
				
				
				break;
			
			// Sign 2, or the "dos" option on the pleno side, under the same rules as sign 1.
			case 2:
				if(betPleno != null)
				{
					if(type == 10){
						if(betPleno.isLocal_dos()){
	                        betPleno.setLocal_dos(false);
	                        setBetImageVisible(group, false);
	                    }else{
	                    	if(column.checkMaxBetsAtOnce()) {
	                    		//Pop up última combinación
								new CustomDialogFragment(popups.getMany_combinations().getTittle(),
										popups.getMany_combinations().getDescription(), 
										popups.getMany_combinations().getButton());
								CustomDialogFragment instance= CustomDialogFragment.newInstance();
								instance.show(transaction, TAG);
		                    }else{
		                    	betPleno.setLocal_dos(true);
		                    	setBetImageVisible(group, true);
		                    }
	                    }
					}else if(type == 11){
						if(betPleno.isVisit_dos()){
	                        betPleno.setVisit_dos(false);
	                        setBetImageVisible(group, false);
	                    }else{
	                    	if(column.checkMaxBetsAtOnce()) {
	                    		//Pop up última combinación
								new CustomDialogFragment(popups.getMany_combinations().getTittle(),
										popups.getMany_combinations().getDescription(), 
										popups.getMany_combinations().getButton());
	                    		CustomDialogFragment instance= CustomDialogFragment.newInstance();
		                    	instance.show(transaction, TAG);
		                    }else{
		                    	betPleno.setVisit_dos(true);
		                    	setBetImageVisible(group, true);
		                    }
	                    }
					}
					
					updatePleno15(match, matchResult, round.getMatches().get(14).getState());
				}else{
					if(bet.isDos()) {
		        		bet.setDos(false);
		        		setBetImageVisible(group, false);
		        	}else{
		        		if(column.checkMaxBetsAtOnce()) {
		                	//Pop up última combinación
							new CustomDialogFragment(popups.getMany_combinations().getTittle(),
									popups.getMany_combinations().getDescription(), 
									popups.getMany_combinations().getButton());
		                	CustomDialogFragment instance= CustomDialogFragment.newInstance();
		                	instance.show(transaction, TAG);
			            } else{
			            	if(bet.isSimple()){
			            		if(previousPage > 0){
			            			try {
			            				new CustomDialogFragment(popups.getIncorrect_combinations().getTittle(),
												popups.getIncorrect_combinations().getDescription(), 
												popups.getIncorrect_combinations().getButton());
			            				CustomDialogFragment instance= CustomDialogFragment.newInstance();
			    						instance.show(transaction, TAG);
									} catch (Exception e) {
										e.printStackTrace();
									}
		    					}else if(hasMultipleBetColumns()){
		    						try {
		    							new CustomDialogFragment(popups.getIncorrect_combinations().getTittle(),
												popups.getIncorrect_combinations().getDescription(), 
												popups.getIncorrect_combinations().getButton());
										CustomDialogFragment instance= CustomDialogFragment.newInstance();
										instance.show(transaction, TAG);
									} catch (Exception e) {
										e.printStackTrace();
									}
		    					}else{
			    					if(bet.isDoble() && bet.isTriple()){
		    						}else{
		    							bet.setDos(true);
		    							bet.checkBetType();
		    							column.calculatePrice();
		    							
		    							if(!column.checkMaxBetsAtOnce()){
		    								setBetImageVisible(group, true);
		    							}else{
		    								bet.setDos(false);
		    								try {
		    									new CustomDialogFragment(popups.getIncorrect_combinations().getTittle(),
														popups.getIncorrect_combinations().getDescription(), 
														popups.getIncorrect_combinations().getButton());
												CustomDialogFragment instance= CustomDialogFragment.newInstance();
										    	instance.show(transaction, TAG);
											} catch (Exception e) {
												e.printStackTrace();
											}
		    							}
		    						}
		    					}
			            	}else{
			            		if(bet.isDoble() && bet.isTriple()){
		    					}else{
		    						bet.setDos(true);
		    						bet.checkBetType();
		    						column.calculatePrice();
		    						
		    						if(!column.checkMaxBetsAtOnce()){
		    							bet.setDos(true);
		    							setBetImageVisible(group, true);
		    						}else{
		    							bet.setDos(false);
		    							try {
		    								new CustomDialogFragment(popups.getIncorrect_combinations().getTittle(),
													popups.getIncorrect_combinations().getDescription(), 
													popups.getIncorrect_combinations().getButton());
											CustomDialogFragment instance= CustomDialogFragment.newInstance();
									    	instance.show(transaction, TAG);
										} catch (Exception e) {
											e.printStackTrace();
										}
		    						}
		    					}
			            	}
			            }
		        	}
		        	
		        	updateMatchResult(match, matchResult);
				}
				break;
			
			// Sign X exists only on regular lines. On a pleno line nothing is toggled, but
			// updateMatchResult still runs.
			case 3:
				if(betPleno == null){
					if(bet.isX()) {
		        		bet.setX(false);
		        		setBetImageVisible(group, false);
		        	} else{
		        		if(column.checkMaxBetsAtOnce()) {
		                	//Pop up última combinación
		                	new CustomDialogFragment(popups.getMany_combinations().getTittle(),
									popups.getMany_combinations().getDescription(), 
									popups.getMany_combinations().getButton());
		                	CustomDialogFragment instance= CustomDialogFragment.newInstance();
		                	instance.show(transaction, TAG);
			            } else {
			            	if(bet.isSimple()){
			            		if(previousPage > 0){
			            			try {
			            				new CustomDialogFragment(popups.getIncorrect_combinations().getTittle(),
												popups.getIncorrect_combinations().getDescription(), 
												popups.getIncorrect_combinations().getButton());
			            				CustomDialogFragment instance= CustomDialogFragment.newInstance();
			    						instance.show(transaction, TAG);
									} catch (Exception e) {
										e.printStackTrace();
									}
		    					}else if(hasMultipleBetColumns()){
		    						try {
		    							new CustomDialogFragment(popups.getIncorrect_combinations().getTittle(),
												popups.getIncorrect_combinations().getDescription(), 
												popups.getIncorrect_combinations().getButton());
										CustomDialogFragment instance= CustomDialogFragment.newInstance();
										instance.show(transaction, TAG);
									} catch (Exception e) {
										e.printStackTrace();
									}
		    					}else{
			    					if(bet.isDoble() && bet.isTriple()){
		    						}else{
		    							bet.setX(true);
		    							bet.checkBetType();
		    							column.calculatePrice();
		    							
		    							if(!column.checkMaxBetsAtOnce()){
		    								setBetImageVisible(group, true);
		    							}else{
		    								bet.setX(false);
		    								try {
		    									new CustomDialogFragment(popups.getIncorrect_combinations().getTittle(),
														popups.getIncorrect_combinations().getDescription(), 
														popups.getIncorrect_combinations().getButton());
												CustomDialogFragment instance= CustomDialogFragment.newInstance();
										    	instance.show(transaction, TAG);
											} catch (Exception e) {
												e.printStackTrace();
											}
		    							}
		    						}
		    					}
			            	}else{
			            		if(bet.isDoble() && bet.isTriple()){
		    					}else{
		    						bet.setX(true);
		    						bet.checkBetType();
		    						column.calculatePrice();
		    						
		    						if(!column.checkMaxBetsAtOnce()){
		    							bet.setX(true);
		    							setBetImageVisible(group, true);
		    						}else{
		    							bet.setX(false);
		    							try {
		    								new CustomDialogFragment(popups.getIncorrect_combinations().getTittle(),
													popups.getIncorrect_combinations().getDescription(), 
													popups.getIncorrect_combinations().getButton());
											CustomDialogFragment instance= CustomDialogFragment.newInstance();
									    	instance.show(transaction, TAG);
										} catch (Exception e) {
											e.printStackTrace();
										}
		    						}
		    					}
			            	}
			            }
		        	}
				}
				
				updateMatchResult(match, matchResult);
				break;
			
			// Pleno-only option "cero". On a regular line nothing is toggled, yet updatePleno15
			// still runs.
			case 4:
				if(betPleno != null)
				{
					if(type == 10){
						if(betPleno.isLocal_cero()){
	                        betPleno.setLocal_cero(false);
	                        setBetImageVisible(group, false);
	                    }else{
	                    	if(column.checkMaxBetsAtOnce()) {
	                    		//Pop up última combinación
								new CustomDialogFragment(popups.getMany_combinations().getTittle(),
										popups.getMany_combinations().getDescription(), 
										popups.getMany_combinations().getButton());
								CustomDialogFragment instance= CustomDialogFragment.newInstance();
								instance.show(transaction, TAG);
		                    }else{
		                    	betPleno.setLocal_cero(true);
		                    	setBetImageVisible(group, true);
		                    }
	                    }
					}else if(type == 11){
						if(betPleno.isVisit_cero()){
	                        betPleno.setVisit_cero(false);
	                        setBetImageVisible(group, false);
	                    }else{
	                    	if(column.checkMaxBetsAtOnce()) {
	                    		//Pop up última combinación
								new CustomDialogFragment(popups.getMany_combinations().getTittle(),
										popups.getMany_combinations().getDescription(), 
										popups.getMany_combinations().getButton());
								CustomDialogFragment instance= CustomDialogFragment.newInstance();
								instance.show(transaction, TAG);
		                    }else{
		                    	betPleno.setVisit_cero(true);
		                    	setBetImageVisible(group, true);
		                    }
	                    }
					}
				}
				
				updatePleno15(match, matchResult, round.getMatches().get(14).getState());
				break;
			
			// Pleno-only option "m". Here a column at its limit shows the incorrect_combinations
			// popup rather than many_combinations.
			case 5:
				if(betPleno != null)
				{
					if(type == 10){
						if(betPleno.isLocal_m()){
	                        betPleno.setLocal_m(false);
	                        setBetImageVisible(group, false);
	                    }else{
	                    	if(column.checkMaxBetsAtOnce()) {
								new CustomDialogFragment(popups.getIncorrect_combinations().getTittle(),
										popups.getIncorrect_combinations().getDescription(), 
										popups.getIncorrect_combinations().getButton());
								CustomDialogFragment instance= CustomDialogFragment.newInstance();
								instance.show(transaction, TAG);
		                    }else{
		                    	betPleno.setLocal_m(true);
		                    	setBetImageVisible(group, true);
	                    	}
	                    }
					}else if(type == 11){
						if(betPleno.isVisit_m()){
	                        betPleno.setVisit_m(false);
	                        setBetImageVisible(group, false);
	                    }else{
	                    	if(column.checkMaxBetsAtOnce()) {
								new CustomDialogFragment(popups.getIncorrect_combinations().getTittle(),
										popups.getIncorrect_combinations().getDescription(), 
										popups.getIncorrect_combinations().getButton());
								CustomDialogFragment instance= CustomDialogFragment.newInstance();
								instance.show(transaction, TAG);
		                    }else{
		                    	betPleno.setVisit_m(true);
		                    	setBetImageVisible(group, true);
		                    }
	                    }
					}
				}
				
				updatePleno15(match, matchResult, round.getMatches().get(14).getState());
				break;
		}
		// Common tail for every selection, including taps that changed nothing. Bet type and
		// column price are recomputed, pleno validity refreshed, and display state derived for the
		// page where the tap happened.
		bet.checkBetType();
		column.calculatePrice();
		ticket.getValidPleno();
		updateBetDisplay(previousPage);
		
		// Swiping between blocks is allowed only while updateBetDisplay has left betValid true.
		pager.setSwipeEnabled(betValid);
		adapter.notifyDataSetChanged();
		
		// The worker step only posts a UI Runnable that clears refreshPending and shows the share
		// button. That post is made before doInBackground returns, so it is queued ahead of
		// onPostExecute, which then picks the final buttons.
		new AsyncTask<Void, Void, Void>()
		{
			@Override
			protected Void doInBackground(Void... params)
			{
				activity.runOnUiThread(new Runnable()
				{
					
					@Override
					public void run()
					{
						QuinielaRoundFragment.refreshPending = false;
						ActionBarHelper.INSTANCE.addShareButton((ActivityHost)activity);
					}
				});
				
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result)
			{
				super.onPostExecute(result);
				activity.runOnUiThread(new Runnable()
				{
					
					@Override
					public void run()
					{
						// With a double or triple in the column (ready false), isColumnComplete
						// decides the save button. Otherwise updateFull15Valid decides it, and
						// that method also requires the second column to hold 14 simples.
						if(!ready){
							if(isColumnComplete()){
								ActionBarHelper.INSTANCE.addSaveAndShareButtons((ActivityHost)activity);
							}else{
								ActionBarHelper.INSTANCE.addShareButton((ActivityHost)activity);
							}
						}else{
							if(updateFull15Valid()){
								ActionBarHelper.INSTANCE.addSaveAndShareButtons((ActivityHost)activity);
							}else{
								ActionBarHelper.INSTANCE.addShareButton((ActivityHost)activity);
							}
						}
						
						if(QuinielaRoundFragment.useDefaultMode){
							ActionBarHelper.INSTANCE.setBackButton((ActivityHost)activity);
						} else {
							ActionBarHelper.INSTANCE.hideLogo((ActivityHost)activity);
						}
						
						// refreshPending is set back to true once the buttons are rebuilt.
						QuinielaRoundFragment.refreshPending = true;
					}
				});
				
			}
		}.execute();
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Shows or hides the row's bet image. A null group, or a row without that image, is left
	 * alone.
	 */
	private void setBetImageVisible(ViewGroup group, boolean visible)
	{
		if(group != null)
		{
			ImageView v= (ImageView)group.findViewById(R.id.row_quiniela_bet_image);
			if(v != null)
			{
				applyBetVisibility(v, visible, group);
			}
		}
	}
	
	/**
	 * The image is switched between VISIBLE and GONE, the row view gets its RowHolder tag back,
	 * and the adapter is told both that its data changed and that it is invalid, so the list
	 * redraws.
	 */
	private void applyBetVisibility(View betImage, boolean visible, ViewGroup group)
	{
		betImage.setVisibility(visible ? View.VISIBLE : View.GONE);
		view.setTag(tag);
		adapter.notifyDataSetChanged();
		adapter.notifyDataSetInvalidated();
	}
	
	/**
	 * Stores in the ticket whether the pleno on line index 14 of the first column is a valid bet.
	 * It returns true only when that holds and the first two columns each have 14 simples. The
	 * ticket needs at least two columns, and the first at least 15 lines, or get throws
	 * IndexOutOfBoundsException.
	 */
	public boolean updateFull15Valid(){
		 TicketColumn firstColumn= ticket.getColumns().get(0);
   		 TicketColumn secondColumn= ticket.getColumns().get(1);
   		 Match match15= firstColumn.getTicketLines().get(14);
   		BetPleno betPleno= match15.getBetPleno();
   		 if(betPleno != null && betPleno.isValidBet()){
   			ticket.setFull15Valid(true);
   		 }else{
   			 ticket.setFull15Valid(false);
   		 }
		 // For example, 14 simples in column 0, 14 in column 1 and a valid pleno give true.
		 // Thirteen simples in column 1 give false, even though full15Valid was just stored as
		 // true.
		 return (firstColumn.getNumberOfSimples() == 14) && ticket.isFull15Valid() && (secondColumn.getNumberOfSimples() == 14) ;
		  
	 }
	
	/**
	 * Looks only at the first column: every line except position 15 must hold a valid bet, and the
	 * ticket's stored full15Valid flag must be true. The flag is read, not recomputed, so it holds
	 * whatever was last stored, for instance by updateFull15Valid.
	 */
	public boolean isColumnComplete(){
		 boolean valid= true;
			 boolean columnValid= true;
			 for (Match match : ticket.getColumns().get(0).getTicketLines()) {
				  Bet bet= match.getBet();
				  // A line without a bet is checked as a new Bet(false, false, false) instead of
				  // failing on null.
				  if(bet == null){
					  bet= new Bet(false, false, false);
				  }
				  // Position 15 is the line at index 14, whose pleno is covered by the full15Valid
				  // flag.
				  if(match.getPosition() != 15){
					  columnValid= columnValid && bet.isValidBet();
				  }
			 }
			 
			 boolean full15Valid= ticket.isFull15Valid();
			 valid= columnValid && full15Valid;
		 
		 return valid;
	 }
	
	/**
	 * Derives betValid, ready and the visibility of the fragment's next and previous block buttons
	 * from the tapped column and the given page; the parameter hides the previousPage field.
	 * Branches are tried in order and the first match wins. A page-0 column with fewer than 14
	 * simples and no doubles or triples only sets ready, leaving betValid and the buttons as they
	 * were.
	 */
	public void updateBetDisplay(int previousPage) {
        // Any double or triple in the column locks block navigation and clears ready.
        if(column.getNumberOfDoubles() >= 1 || column.getNumberOfTriples() >= 1) {
            betValid = false;
            QuinielaRoundFragment.nextBlockButton.setVisibility(View.INVISIBLE);
            QuinielaRoundFragment.previousBlockButton.setVisibility(View.INVISIBLE);
            ready = false;
        } else if(column.getNumberOfSimples() == 14 && (previousPage == 0) &&
                (column.getNumberOfDoubles() == 0 & column.getNumberOfTriples() == 0)) {
            // Page 0 with 14 simples opens navigation only when the pleno is a valid bet. The
            // check uses the pleno captured from the tapped line when there is one, else the pleno
            // on line index 14 of the first column.
            ready = true;
            if(betPleno != null) {
                if(betPleno.isValidBet()) {
                    betValid = true;
                    QuinielaRoundFragment.nextBlockButton.setVisibility(View.VISIBLE);
                    QuinielaRoundFragment.previousBlockButton.setVisibility(View.VISIBLE);
                    // The block toast is shown only if it is not already on screen.
                    if((blockToast.getView() == null || !blockToast.getView().isShown()) && (previousPage == 0)) {
                        blockToast.show();
                    }
                } else {
                    betValid = false;
                    QuinielaRoundFragment.nextBlockButton.setVisibility(View.INVISIBLE);
                    QuinielaRoundFragment.previousBlockButton.setVisibility(View.INVISIBLE);
                }
            } else {
                BetPleno betPleno = null;
                // A missing column or line makes this lookup throw. The exception is printed and
                // the pleno treated as absent, which locks navigation.
                try {
                    betPleno = ticket.getColumns().get(0).getTicketLines().get(14).getBetPleno();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(betPleno != null && betPleno.isValidBet()) {
                    betValid = true;
                    QuinielaRoundFragment.nextBlockButton.setVisibility(View.VISIBLE);
                    QuinielaRoundFragment.previousBlockButton.setVisibility(View.VISIBLE);
                    if((blockToast.getView() == null || !blockToast.getView().isShown()) && (previousPage == 0)) {
                        blockToast.show();
                    }
                } else {
                    betValid = false;
                    QuinielaRoundFragment.nextBlockButton.setVisibility(View.INVISIBLE);
                    QuinielaRoundFragment.previousBlockButton.setVisibility(View.INVISIBLE);
                }
                if(betPleno == null) {
                    betValid = false;
                    QuinielaRoundFragment.nextBlockButton.setVisibility(View.INVISIBLE);
                    QuinielaRoundFragment.previousBlockButton.setVisibility(View.INVISIBLE);
                }
            }
        } else if(previousPage != 0 && (column.getNumberOfSimples() == 14)) {
            // On a later page, a column of 14 simples is enough to open navigation.
            betValid = true;
            QuinielaRoundFragment.nextBlockButton.setVisibility(View.VISIBLE);
            QuinielaRoundFragment.previousBlockButton.setVisibility(View.VISIBLE);
            if((blockToast.getView() == null || !blockToast.getView().isShown()) && (previousPage == 0)) {
                blockToast.show();
            }
            ready = true;
        } else if(previousPage != 0 && (column.getNumberOfSimples() < 14) && (column.getNumberOfSimples() >= 1)) {
            // A partly filled later column, with 1 to 13 simples, locks navigation.
            betValid = false;
            QuinielaRoundFragment.nextBlockButton.setVisibility(View.INVISIBLE);
            QuinielaRoundFragment.previousBlockButton.setVisibility(View.INVISIBLE);
            ready = true;
        } else if(previousPage != 0 && (column.getNumberOfSimples() == 0)) {
            // An empty later column is judged by the column before it. Fourteen valid bets there
            // open navigation; fewer hide the buttons with GONE. For example, page index 2 with
            // column 1 holding 14 valid bets gives betValid true.
            int validBets = 0;
            for(Match line: ticket.getColumns().get((previousPage-1)).getTicketLines()) {
                Bet lineBet = line.getBet();
                if(lineBet != null) {
                    if(lineBet.isValidBet()) {
                        validBets++;
                    }
                }
            }
            if(validBets == 14) {
                betValid = true;
                QuinielaRoundFragment.nextBlockButton.setVisibility(View.VISIBLE);
                QuinielaRoundFragment.previousBlockButton.setVisibility(View.VISIBLE);
            } else {
                betValid = false;
                QuinielaRoundFragment.nextBlockButton.setVisibility(View.GONE);
                QuinielaRoundFragment.previousBlockButton.setVisibility(View.GONE);
            }
            if((blockToast.getView() == null || !blockToast.getView().isShown()) && (previousPage == 0)) {
                blockToast.show();
            }
            ready = true;
        } else if(column.getNumberOfDoubles() == 0 && column.getNumberOfTriples() == 0) {
            ready = true;
        }
    }
	
	/**
	 * Counts the columns holding at least one valid bet and returns true for two or more. For
	 * example, valid bets in columns 0 and 2 only give a count of 2, so the result is true.
	 */
	private boolean hasMultipleBetColumns()
	{
		boolean hasMultipleBets= false;
		int columnsWithBets= 0;
		
		// The loop variable hides the column field inside this method.
		for(TicketColumn column: ticket.getColumns())
		{
			for(Match line: column.getTicketLines())
			{
				Bet lineBet= line.getBet();
				if(lineBet != null && lineBet.isValidBet())
				{
					columnsWithBets++;
					// One valid line is enough to count a column, so the inner loop stops there.
					break;
				}
			}
		}
		
		hasMultipleBets= columnsWithBets >= 2;
		
		return hasMultipleBets;
	}
	
	/**
	 * Scores the pleno of match against result, a "home-away" string such as "2-M". A result
	 * shorter than three characters changes nothing.
	 */
	private void updatePleno15(Match match, String result, String state){
		// Nothing is scored for a round shown from history.
		if(!QuinielaRoundFragment.fromHistory){
		BetPleno betPleno= match != null ? match.getBetPleno() : null;
		if(liveStates == null) {
			liveStates= DataRepository.INSTANCE.getConfig().getLiveMatchStatus();
		}
        // When the pleno match is live and no result was given, the result is built from the
        // current score of round match index 14. More than two goals on a side become "M", so a
        // 3-1 score gives "M-1". If reading the score throws, the result becomes "" and nothing
        // more is done.
        if(liveStates.contains(state) && result.equals("")){
            try {
                Match matchPleno= round.getMatches().get(14);
                String localGoals = Integer.valueOf(matchPleno.getLocal_score()) >2?"M":matchPleno.getLocal_score().toString();
                String visitGoals = Integer.valueOf(matchPleno.getAway_score()) > 2? "M": matchPleno.getAway_score().toString();
                result= localGoals + '-' + visitGoals;
            } catch (Exception e) {
                e.printStackTrace();
                result= "";
            }
        }
		// A result of three or more characters is split on '-'. Because sides[1] is read below,
		// the result needs a '-' followed by text.
		if(result.length() >= 3){
			String[] sides= result.split("-");
			String side= sides[0];
			
			// For the home side of a valid pleno, the picked option equal to the side is marked
			// correct and every other picked option is marked wrong; unpicked options keep their
			// flags. For example, side "2" with cero and dos picked sets Loca12 true and Loca10
			// false.
			if(side.equals("0") && betPleno != null && betPleno.isValidBet()){
				if(betPleno.isLocal_cero())
					betPleno.setCorrectLoca10(true);
				if(betPleno.isLocal_uno())
					betPleno.setCorrectLoca11(false);
				if(betPleno.isLocal_dos())
					betPleno.setCorrectLoca12(false);
				if(betPleno.isLocal_m())
					betPleno.setCorrectLoca1M(false);
			}
			if(side.equals("1") && betPleno != null && betPleno.isValidBet()){
				if(betPleno.isLocal_uno())
					betPleno.setCorrectLoca11(true);
				if(betPleno.isLocal_cero())
					betPleno.setCorrectLoca10(false);
				if(betPleno.isLocal_dos())
					betPleno.setCorrectLoca12(false);
				if(betPleno.isLocal_m())
					betPleno.setCorrectLoca1M(false);
			}
			if(side.equals("2") && betPleno != null && betPleno.isValidBet()){
				if(betPleno.isLocal_dos())
					betPleno.setCorrectLoca12(true);
				if(betPleno.isLocal_cero())
					betPleno.setCorrectLoca10(false);
				if(betPleno.isLocal_uno())
					betPleno.setCorrectLoca11(false);
				if(betPleno.isLocal_m())
					betPleno.setCorrectLoca1M(false);
			}
			if(side.equals("M") && betPleno != null && betPleno.isValidBet()){
				if(betPleno.isLocal_m())
					betPleno.setCorrectLoca1M(true);
				if(betPleno.isLocal_cero())
					betPleno.setCorrectLoca10(false);
				if(betPleno.isLocal_uno())
					betPleno.setCorrectLoca11(false);
				if(betPleno.isLocal_dos())
					betPleno.setCorrectLoca12(false);
				
			}
	
			// The visitor side follows the same rule with the Visit flags.
			side= sides[1];
			
			if(side.equals("0") && betPleno != null && betPleno.isValidBet()){
				if(betPleno.isVisit_cero())
					betPleno.setCorrectVisit0(true);
				if(betPleno.isVisit_uno())
					betPleno.setCorrectVisit1(false);
				if(betPleno.isVisit_dos())
					betPleno.setCorrectVisit2(false);
				if(betPleno.isVisit_m())
					betPleno.setCorrectVisitM(false);
			}
			if(side.equals("1") && betPleno != null && betPleno.isValidBet()){
				if(betPleno.isVisit_uno())
					betPleno.setCorrectVisit1(true);
				if(betPleno.isVisit_cero())
					betPleno.setCorrectVisit0(false);
				if(betPleno.isVisit_dos())
					betPleno.setCorrectVisit2(false);
				if(betPleno.isVisit_m())
					betPleno.setCorrectVisitM(false);
			}
			if(side.equals("2") && betPleno != null && betPleno.isValidBet()){
				if(betPleno.isVisit_dos())
					betPleno.setCorrectVisit2(true);
				if(betPleno.isVisit_cero())
					betPleno.setCorrectVisit0(false);
				if(betPleno.isVisit_uno())
					betPleno.setCorrectVisit1(false);
				if(betPleno.isVisit_m())
					betPleno.setCorrectVisitM(false);
			}
			if(side.equals("M") && betPleno != null && betPleno.isValidBet()){
				if(betPleno.isVisit_m())
					betPleno.setCorrectVisitM(true);
				if(betPleno.isVisit_cero())
					betPleno.setCorrectVisit0(false);
				if(betPleno.isVisit_uno())
					betPleno.setCorrectVisit1(false);
				if(betPleno.isVisit_dos())
					betPleno.setCorrectVisit2(false);
				
			}
		
			SmartImageView  imagen_pleno15 = (SmartImageView) activity.findViewById(R.id.pleno15);
			// getPleno receives the result, which may be the one built from the live score, before
			// isFull15Correct chooses the icon.
			ticket.getPleno(result);
			if(ticket.isFull15Correct()){
				// The icon stays neutral until the match is live or "FIN". After that it is green
				// when the ticket's pleno is correct and red otherwise.
				if(!liveStates.contains(state) && !state.equals("FIN")){
					imagen_pleno15.setImageResource(R.drawable.pleno_15_default_tip);
				} else {
					imagen_pleno15.setImageResource(R.drawable.pleno_15_green_tip);
				}
				
			} else{
				if(!liveStates.contains(state) && !state.equals("FIN")){
					imagen_pleno15.setImageResource(R.drawable.pleno_15_default_tip);
				} else {
					imagen_pleno15.setImageResource(R.drawable.pleno_15_red_tip);
				}
			}
		}
	  }
	}
	
	/**
	 * Recomputes the correctness flags of a regular line's bet from a 1/X/2 result. It then
	 * refreshes the column price, the display state and the adapter's success count for the page
	 * shown. The flags are cleared first, so a line with no result ends with all three sign flags
	 * false.
	 */
	private void updateMatchResult(Match match, String result){
		if(!QuinielaRoundFragment.fromHistory){
			Bet bet= match != null ? match.getBet() : null;
			resetBetCorrectness(match, bet);

			// With no result given, one is derived from the score of the matching round match when
			// that match is live or "FIN": 0-2 gives "2", 1-1 gives "X" and 2-0 gives "1".
			// Otherwise the result stays "" and no flag is set.
			if(result.equals("")){
				//Ver si el match está en referencia (FIN o parte de los match en juego)
				if(liveStates == null)
					liveStates= DataRepository.INSTANCE.getConfig().getLiveMatchStatus();

				// Row positions are 1-based, so position p is matched with round match p - 1.
				Match referenceMatch= round.getMatches().get((match.getPosition()-1));
				String state= referenceMatch.getState();

				if(liveStates.contains(state) || state.equals("FIN")){
					if(referenceMatch.getLocal_score() < referenceMatch.getAway_score())
						result= "2";
					if(referenceMatch.getLocal_score() == referenceMatch.getAway_score())
						result= "X";
					if(referenceMatch.getLocal_score() > referenceMatch.getAway_score())
						result= "1";
				}
			}

			// The picked sign equal to the result is marked correct and the other picked signs
			// wrong; unpicked signs keep the false set by the reset.
			if(result.equals("1") && bet != null){
				if(bet.isUno())
					bet.setCorrect1(true);
				if(bet.isDos())
					bet.setCorrect2(false);
				if(bet.isX())
					bet.setCorrectX(false);

				// Stores the overall correctness returned by isCorrect() back into the bet.
				bet.setCorrect(bet.isCorrect());
			}

			if(result.equals("2") && bet != null){
				if(bet.isUno())
					bet.setCorrect1(false);
				if(bet.isDos())
					bet.setCorrect2(true);
				if(bet.isX())
					bet.setCorrectX(false);

				bet.setCorrect(bet.isCorrect());
			}

			if(result.equals("X") && bet != null){
				if(bet.isUno())
					bet.setCorrect1(false);
				if(bet.isDos())
					bet.setCorrect2(false);
				if(bet.isX())
					bet.setCorrectX(true);

				bet.setCorrect(bet.isCorrect());
			}

			// Price and display state are recomputed for the page shown, not for the page of the
			// tap.
			column.calculatePrice();
			updateBetDisplay(pager.getCurrentItem());
			if(ticket != null){
				// The adapter's successCount feeds the page listener's count label.
				adapter.successCount= ticket.calculateSuccesses(pager.getCurrentItem());
			}
		}
	}
	
	/**
	 * Clears the three sign-correctness flags of bet. With a null bet, a new Bet is cleared and
	 * then discarded, so nothing changes.
	 */
	private void resetBetCorrectness(Match match, Bet bet){
		bet= bet == null ? new Bet(false, false, false) : bet;
		bet.setCorrect1(false);
		bet.setCorrectX(false);
		bet.setCorrect2(false);
		
		
	}
}
