/*
 * Shows the user's saved tickets as an expandable list, with one group for each round that has
 * saved tickets. Each time the screen resumes, LoadTicketsTask reads the saved tickets and the
 * current round in the background, then fetches each round's start date. applyTickets then either
 * builds a TicketsAdapter through showTickets or shows an empty message with the jackpot banner.
 * The fields round, roundOpen, startDates and jackpotShown are written during loading and read
 * later by the adapter. Each group has one child view that stacks a row for every ticket, with
 * buy, swipe and delete actions, followed by a new-ticket entry.
 */
package com.gi.laquiniela.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gi.androidutilities.async.LoadingTask;
import com.gi.androidutilities.network.NetworkUtils;
import com.gi.laquiniela.ActivityHost;
import com.gi.laquiniela.R;
import com.gi.laquiniela.app.ActionBarHelper;
import com.gi.laquiniela.app.DataRepository;
import com.gi.laquiniela.data.ActualRound;
import com.gi.laquiniela.data.GenericPopUP;
import com.gi.laquiniela.data.RoundDetail;
import com.gi.laquiniela.data.SavedTicketsByRound;
import com.gi.laquiniela.data.Ticket;
import com.gi.laquiniela.errors.AppException;
import com.gi.laquiniela.listeners.CouponClickListener;
import com.gi.laquiniela.listeners.SwipeTouchListener;
import com.gi.laquiniela.ui.TextViewTypeface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTicketsFragment extends Fragment {

	private View rootView;

	private LinearLayout detailsLayout;

	private ExpandableListView expandableList;

	private Fragment parentFragment;

	/**
	 * Overwritten by every getGroupView call with that group's round id, so it only holds the
	 * round of the group bound last.
	 */
	private Integer jornadaId;

	/**
	 * Start date of the round detail fetched most recently in loadTickets; the dates the adapter
	 * uses come from startDates.
	 */
	private String startDate;

	private Activity activity;

	/**
	 * Maps a round id to its start date text in "yyyy-MM-dd HH:mm:ss" form, which getGroupView
	 * reformats. A round whose detail was not fetched has no entry.
	 */
	private Map<Integer, String> startDates;

	/**
	 * Current round loaded in the background; stays null if loading never succeeded. It controls
	 * whether tickets can be bought and what the jackpot text shows.
	 */
	private ActualRound round;

	/**
	 * Holds the buy or delete dialog opened most recently; the dismiss handlers read this field
	 * rather than a local variable.
	 */
	private Dialog dialog;

	/**
	 * Starts as true and is replaced by the loaded round's status, or false when no round is
	 * loaded.
	 */
	private Boolean roundOpen = true;

	/**
	 * Makes the jackpot banner blink at most once for each created view; onCreateView resets it.
	 */
	private boolean jackpotShown;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fmt_my_tickets, null);
		activity = getActivity();
		QuinielaRoundFragment.jackpotHidden = true;

		expandableList = (ExpandableListView) rootView
				.findViewById(R.id.listExpandable);

		// Only one group is kept expanded at a time
		expandableList
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

					// -1 means no group has been expanded yet.
					int lastExpanded = -1;

					public void onGroupExpand(int groupPosition) {

						// Expanding the group that is already recorded skips the collapse. For
						// example, expanding group 2 and then group 5 collapses group 2.
						if (groupPosition != lastExpanded) {

							expandableList.collapseGroup(lastExpanded);
						}
						lastExpanded = groupPosition;
					}

				});

		jackpotShown = false;
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// activity is captured in onCreateView and may be null if the fragment was not attached.
		if (activity != null) {

			ActionBarHelper.INSTANCE.setToolbarColor((ActivityHost) activity);
			ActionBarHelper.INSTANCE.setBackButton((ActivityHost) activity);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		QuinielaRoundFragment.refreshPending = false;
		if (activity != null) {
			
			ActionBarHelper.INSTANCE.setToolbarColor((ActivityHost) activity);
			ActionBarHelper.INSTANCE.setBackButton((ActivityHost) activity);
		}

		// Tickets reload on every resume, so the list reflects tickets edited, bought or deleted
		// on other screens. The root view is passed as the layout for the loading indicator.
		new LoadTicketsTask(activity, (ViewGroup) rootView).execute(new Void[0]);

	}

	/**
	 * Muestra los boletos del usuario
	 * 
	 * @param ticketsByRound
	 *            Conjunto de jornadas con sus respectivos boletos guardados
	 */

	public void showTickets(List<SavedTicketsByRound> ticketsByRound) {

		// Stored so that each row's SwipeTouchListener receives this fragment.
		parentFragment = this;

		TicketsAdapter adapter = new TicketsAdapter(activity, ticketsByRound);

		expandableList.setAdapter(adapter);

		registerForContextMenu(expandableList);

	}

	/**
	 * Vista interna utilizada para mostrar los boletos cargados
	 */

	static class TicketViewHolder {

		TextView name;
		TextView combinations;
		TextView price;
		ImageView buyButton;

	}

	/**
	 * Vista interna utilizada para los grupos mostrados
	 */

	static class GroupViewHolder {

		TextView number;
		TextView date;
		TextView jornada;
		TextView jackpot;
		ImageView expandIcon;

	}

	/**
	 * Adaptador interno utilizado para mostrar los boletos por la jornada en la
	 * que fueron guardados
	 */

	private class TicketsAdapter extends BaseExpandableListAdapter {

		private Context context = null;
		private List<SavedTicketsByRound> tickets;
		private GroupViewHolder groupHolder;
		/**
		 * Width of the last group view bound, used as the basis for swipe distance. getWidth is 0
		 * for a view that has not been laid out yet, so the value can be 0.
		 */
		private int width;
		private LayoutInflater inflater;
		private Boolean expanded;
		private Resources resources;

		public TicketsAdapter(Context context,
				List<SavedTicketsByRound> tickets) {

			this.context = context;
			this.tickets = tickets;
			
			// The adapter can be built before onCreateView captured the activity, so it falls back
			// to getActivity; inflater and resources need a non-null activity.
			if(activity == null) {
				activity = getActivity();
			}
			
			inflater = LayoutInflater.from(activity);
			resources = activity.getResources();

		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {

			// Children are built straight from tickets in getChildView, so no child object is
			// exposed.
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {

			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			
			// Ends up holding the holder of the last ticket row, or null for a round with no
			// tickets; it becomes the tag of the whole layout.
			TicketViewHolder holder = null;

			// A new layout is built on every call and convertView is ignored, so every bind
			// rebuilds all ticket rows. The field detailsLayout only keeps the layout built most
			// recently.
			detailsLayout = new LinearLayout(getActivity());
			detailsLayout.setOrientation(LinearLayout.VERTICAL);

			View row;

			// Header row shared by all tickets of the group; its buy label is hidden as soon as
			// one ticket cannot be bought.
			View labelsRow = LayoutInflater.from(context).inflate(
					R.layout.row_ticket_labels, parent, false);
			detailsLayout.addView(labelsRow);

			for (final Ticket currentTicket : tickets.get(groupPosition)
					.getSavedTickets()) {

				row = LayoutInflater.from(context).inflate(
						R.layout.row_ticket, parent, false);

				final View delete_button = row.findViewById(R.id.row_ticket_btn_remove);
				final int delete_size = delete_button.getWidth();

				final View background = row
						.findViewById(R.id.row_ticket_front);

				final View rowView = row;
				detailsLayout.addView(row);

				holder = new TicketViewHolder();
				holder.name = (TextView) row.findViewById(R.id.row_boleto_name);
				holder.name.setText(currentTicket.getName());
				holder.combinations = (TextView) row
						.findViewById(R.id.row_boleto_combinations);

				// Counts come only from the first column, so a ticket must have at least one
				// column. For example, 2 doubles and 1 triple show as "2D. 1T.".
				holder.combinations
						.setText(String.valueOf(currentTicket.getColumns()
								.get(0).getNumberOfDoubles())
								+ "D. "
								+ String.valueOf(currentTicket.getColumns()
										.get(0).getNumberOfTriples()) + "T.");

				holder.price = (TextView) row.findViewById(R.id.row_boleto_price);
				holder.price.setText(String.valueOf(currentTicket
						.calculatePrice()) + " €");
				holder.buyButton = (ImageView) row.findViewById(R.id.buy_my_ticket);

				// A ticket can be bought only while the round is open, when it belongs to the
				// current round and when purchasing is active. When round is null, roundOpen is
				// false and the check stops before round is read. getRound_selae must parse as an
				// integer.
				if (roundOpen
						&& currentTicket.getRoundId() == Integer.valueOf(round
								.getRound_selae()) && QuinielaRoundFragment.purchaseActive) {

					holder.buyButton
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									// Title, text and button label of the buy dialog come from the
									// remote configuration.
									GenericPopUP buyCoupon = DataRepository.INSTANCE.getConfig()
											.getPopups().getBuy_coupon();

									dialog = new Dialog(activity,
											android.R.style.Theme_Holo_Dialog_NoActionBar);
									dialog.setContentView(R.layout.dialog_custom);

									TextViewTypeface dialogTitle = (TextViewTypeface) dialog
											.findViewById(R.id.dialogTitle);
									dialogTitle
											.setText(buyCoupon.getTittle());

									TextViewTypeface dialogText = (TextViewTypeface) dialog
											.findViewById(R.id.dialogText);
									dialogText.setMovementMethod(LinkMovementMethod
											.getInstance());
									// The description is rendered as HTML, and LinkMovementMethod
									// makes its links clickable.
									dialogText.setText(Html.fromHtml(buyCoupon
											.getDescription()));

									TextViewTypeface dialogButton = (TextViewTypeface) dialog
											.findViewById(R.id.button_aceptar);
									dialogButton.setText(buyCoupon
											.getButton());

									// CouponClickListener receives the ticket's name and round.
									// After its own handling, the refresh flag is cleared and the
									// dialog closes.
									dialog.findViewById(R.id.button_aceptar)
											.setOnClickListener(
													new CouponClickListener(
															currentTicket
																	.getName(),
															currentTicket
																	.getRoundId()) {
														public void onClick(
																View v) {
															super.onClick(v);
															QuinielaRoundFragment.refreshPending = false;
															dialog.dismiss();
														}
													});

									dialog.findViewById(R.id.dialog_buy_exit)
											.setOnClickListener(
													new View.OnClickListener() {

														@Override
														public void onClick(
																View v) {
															dialog.dismiss();
														}
													});

									dialog.show();

								}
							});
				} else {

					// Hides both the row's buy button and the buy column label in the group
					// header.
					holder.buyButton.setVisibility(View.GONE);
					labelsRow.findViewById(R.id.row_ticket_label_buy).setVisibility(
							View.GONE);
				}

				
				background.setClickable(true);
				// Swipe threshold is a third of the group width. For example, a width of 900 gives
				// 300, and a width of 0 gives 0.
				background.setOnTouchListener(new SwipeTouchListener(background, null,
						new SwipeTouchListener.Callback() {}, parentFragment, currentTicket, width / 3));
				
				row.findViewById(R.id.row_ticket_btn_remove).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								
								// Deletion is confirmed in a dialog before anything is removed.
								dialog = new Dialog(activity, android.R.style.Theme_Holo_Dialog_NoActionBar);
								dialog.setContentView(R.layout.dialog_custom);

								((TextViewTypeface) dialog.findViewById(R.id.dialogTitle)).setText("Eliminar Quiniela");
								((TextViewTypeface) dialog.findViewById(R.id.dialogText)).setText("¿Está seguro de que deseas eliminar la quiniela?");
								((TextViewTypeface) dialog.findViewById(R.id.button_aceptar)).setText("ELIMINAR");
								
								dialog.findViewById(R.id.button_aceptar)
										.setOnClickListener(
												new View.OnClickListener() {

													@Override
													public void onClick(View v) {

														// Tickets live in a preferences file named
														// "<roundId>_<preferencesVersion>" and are keyed by
														// ticket name. For example, round 42 with version 3
														// uses file "42_3".
														SharedPreferences sharedPreferences = MyTicketsFragment.this
																.getActivity()
																.getSharedPreferences(
																		String.valueOf(currentTicket
																				.getRoundId()
																				+ "_"
																				+ DataRepository.INSTANCE
																						.getConfig()
																						.getPreferencesVersion()),
																		Context.MODE_PRIVATE);

														SharedPreferences.Editor editor = sharedPreferences
																.edit();

														editor.remove(currentTicket
																.getName());

														editor.commit();

														// The row is hidden at once and the ticket is
														// removed from the group's list, so the rebuild
														// triggered by notifyDataSetChanged no longer
														// includes it.
														rowView
																.setVisibility(View.GONE);
														tickets.get(
																groupPosition)
																.getSavedTickets()
																.remove(currentTicket);
														
														notifyDataSetChanged();

														dialog.dismiss();

													}
												});

								dialog.findViewById(R.id.dialog_buy_exit)
										.setOnClickListener(
												new View.OnClickListener() {

													@Override
													public void onClick(
															View v) {
														dialog.dismiss();

													}
												});

								dialog.show();

							}

						});

			}

			// Every expanded group ends with an entry for creating another ticket, and both the
			// entry and its plus icon open the round screen.
			View createAnotherTicketLayout = LayoutInflater.from(context)
					.inflate(R.layout.view_misquinielas_details, parent, false);

			View.OnClickListener newTicketListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Sets the static flags QuinielaRoundFragment reads, then opens it for the
					// current round with the arguments below.
					QuinielaRoundFragment.ticketLoaded = true;

					QuinielaRoundFragment fragment = new QuinielaRoundFragment();
					Bundle args = new Bundle();
					args.putBoolean("fromactualround", true);
					args.putBoolean("from_quinielas", false);
					args.putBoolean("from_historico", false);
					fragment.setArguments(args);
					QuinielaRoundFragment.editingTicket = true;
					FragmentTransaction t = getActivity()
							.getSupportFragmentManager()
							.beginTransaction();
					QuinielaRoundFragment.replaceWithTransition(t, fragment);
			
					QuinielaRoundFragment.refreshPending = false;

				}
			};

			LinearLayout newTicketLayout = (LinearLayout) createAnotherTicketLayout
					.findViewById(R.id.row_new_ticket_layout);
			newTicketLayout.setOnClickListener(newTicketListener);

			ImageView plusIcon = (ImageView) newTicketLayout
					.findViewById(R.id.imageView2);
			plusIcon.setOnClickListener(newTicketListener);

			detailsLayout.addView(createAnotherTicketLayout);

			detailsLayout.setTag(holder);

			return detailsLayout;
		}

		@Override
		public int getChildrenCount(int groupPosition) {

			// The whole set of a round's tickets forms a single child view, so every group has
			// exactly one child.
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public int getGroupCount() {

			if (tickets != null) {
				return tickets.size();

			} else {

				return 1;
			}
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			expanded = isExpanded;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.row_historicos, parent,
						false);
				groupHolder = new GroupViewHolder();
				groupHolder.number = (TextView) convertView
						.findViewById(R.id.row_historico_txt_number);
				groupHolder.date = (TextView) convertView
						.findViewById(R.id.row_historico_fecha);
				groupHolder.jornada = (TextView) convertView
						.findViewById(R.id.row_historico_jornada);
				groupHolder.expandIcon = (ImageView) convertView
						.findViewById(R.id.image_expand);
				// The jackpot view is taken from the fragment's root view, not from the row, so
				// every group holder points to the same banner.
				groupHolder.jackpot = (TextView) rootView
						.findViewById(R.id.textViewMyTickets);
				convertView.setTag(groupHolder);
			} else {
				groupHolder = (GroupViewHolder) convertView.getTag();
			}

			jornadaId = tickets.get(groupPosition).getIdJornada();

			groupHolder.number
					.setText(String.valueOf(jornadaId));

			// Turns the stored "yyyy-MM-dd HH:mm:ss" start date into "dd-MM-yyyy" for display.
			groupHolder.date.setText("Fecha: "
					+ DataRepository.INSTANCE
							.formatDate(startDates.get(jornadaId),
									"yyyy-MM-dd HH:mm:ss",
									"dd-MM-yyyy"));

			if (jornadaId != null) {

				groupHolder.jornada.setText("Jornada "
						+ String.valueOf(jornadaId) + "ª");

			} else {
				groupHolder.jornada.setText("Jornada -");
			}

			// The banner is hidden when there is no round or the jackpot amount is null, "0",
			// empty or a single space. Otherwise "%@" in the jackpot text is replaced by the
			// amount.
			if (round == null || round.getPremio_bote() == null
					|| round.getPremio_bote().equals("0")
					|| round.getPremio_bote().equals("")
					|| round.getPremio_bote().equals(" ")) {
				groupHolder.jackpot.setVisibility(View.GONE);
			} else {
				groupHolder.jackpot.setText(round.getJackpot_text().replace("%@",
						round.getPremio_bote()));
				groupHolder.jackpot.setVisibility(View.VISIBLE);

			}

			if (round != null && round.getPremio_bote() != null
					&& !round.getPremio_bote().equals("0")
					&& !round.getPremio_bote().equals("")
					&& !round.getPremio_bote().equals(" ")) {
				// The banner blinks only the first time a group shows it, not on every rebind.
				if (!jackpotShown) {
					
					QuinielaRoundFragment.blinkView(groupHolder.jackpot);
					jackpotShown = true;
				}
			} else {
				groupHolder.jackpot.setVisibility(View.GONE);

			}

			if (isExpanded) {
				groupHolder.expandIcon.setImageResource(R.drawable.flecharoja);

			} else {
				groupHolder.expandIcon
						.setImageResource(R.drawable.flechablanca);
			}

			// Recorded here because getChildView uses it for the swipe threshold.
			width = convertView.getWidth();
			
			// Rows alternate colours: even groups are white and odd groups are light grey.
			if (groupPosition % 2 == 0) {
				convertView.setBackgroundColor(resources
						.getColor(R.color.quiniela_white));

			} else {
				convertView.setBackgroundColor(resources
						.getColor(R.color.quiniela_grey_light));
			}

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}

	}

	/**
	 * Loads tickets through LoadingTask. doInBackground delegates to loadTickets, and
	 * onPostExecute passes the result to applyTickets.
	 */
	private class LoadTicketsTask extends LoadingTask {

		public LoadTicketsTask(Context context, ViewGroup indicatorLayout) {
			super(context, indicatorLayout);

		}

		@Override
		protected Object doInBackground(Object... params) {

			return loadTickets((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object ticketsByRound) {

			applyTickets((List<SavedTicketsByRound>) ticketsByRound);
		}

		protected List<SavedTicketsByRound> loadTickets(Void... args) {

			List<SavedTicketsByRound> ticketsByRound = null;
			
			// Replaced on every load, so start dates from an earlier resume do not carry over.
			startDates = new HashMap<Integer, String>();
			
			// Without an activity nothing is loaded, and the null result leads applyTickets to
			// show the empty message.
			if(activity != null) {
				
				ticketsByRound = DataRepository.INSTANCE
					.getSavedTickets(activity);
				try {
					// A failed load leaves round as it was before, which is null on the first run.
					round = DataRepository.INSTANCE.loadActualRound();
				} catch (AppException e) {
					e.printStackTrace();
				}

				// Without a round, no ticket can be bought.
				roundOpen = round != null ? round.getStatus() : Boolean.FALSE;

				try {
					for (SavedTicketsByRound roundTickets : ticketsByRound) {

						// While offline, the no-connection dialog shows once and the remaining
						// rounds get no start date. If no round got one, applyTickets shows the
						// empty message.
						if (!NetworkUtils.isOnline(activity)) {
							DialogFragment newFragment = new NoConnectionDialog();
							newFragment.show(getFragmentManager(), null);
							break;
						}
						// One round-detail request is made for each round with saved tickets. A
						// round whose detail could not be loaded is skipped and gets no start date.
						RoundDetail roundDetail = DataRepository.INSTANCE.loadRoundDetail(
								String.valueOf(roundTickets.getIdJornada()));
						if (roundDetail == null) {
							continue;
						}
						startDate = roundDetail.getStart_date();
						startDates.put(roundTickets.getIdJornada(), startDate);

					}

				} catch (AppException e) {
					e.printStackTrace();
				}

			}		
			
			return ticketsByRound;	
		}

		protected void applyTickets(List<SavedTicketsByRound> ticketsByRound) {

			// Runs LoadingTask's own post-execute step before the result is shown.
			super.onPostExecute(ticketsByRound);
			// The list appears only when at least one round has a start date. For example, three
			// rounds loaded while offline leave startDates empty, so the empty message is shown.
			if (ticketsByRound != null && ticketsByRound.size() > 0 &&  startDates.size() > 0) {
				MyTicketsFragment.this.showTickets(ticketsByRound);
			} else {
				
				showEmptyMessage(R.string.mytickets_no_available);
				
				if(round != null) {
					
					// A temporary holder used only to reach the banner in the root view.
					GroupViewHolder holder = new GroupViewHolder();
					holder.jackpot = (TextView) rootView
							.findViewById(R.id.textViewMyTickets);

					if (round.getPremio_bote() == null
							|| round.getPremio_bote().equals("0")
							|| round.getPremio_bote().equals("")
							|| round.getPremio_bote().equals(" ")) {
						holder.jackpot.setVisibility(View.GONE);
					} else {

						holder.jackpot.setText(round.getJackpot_text()
								.replace("%@", round.getPremio_bote()));
						// Shares the once-only blink flag with getGroupView.
						if (!jackpotShown) {
							
							QuinielaRoundFragment.blinkView(holder.jackpot);
							jackpotShown = true;
						}
					}
					
				}
			}

		}

	}

}
