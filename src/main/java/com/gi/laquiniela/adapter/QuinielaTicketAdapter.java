/*
 * Scores one ticket column against the current round and shows it as an expandable list. Outside
 * history, the constructor and every notifyDataSetChanged walk the column's lines. Each line takes
 * its result from actualRound: the official symbol or, while the match is in play, one built from
 * the current score. That result sets the correct flags on the line's Bet or BetPleno, and then
 * the column is asked to recompute its price and the ticket its pleno and success count.
 * getGroupView repaints each row from the same data and attaches new BetClickListeners that carry
 * this adapter, the row holder and the result. getChildView builds a details or score card and
 * then calls notifyDataSetChanged, so every child bind rescores the whole column.
 */
package com.gi.laquiniela.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gi.laquiniela.R;
import com.gi.laquiniela.app.DataRepository;
import com.gi.laquiniela.data.ActualRound;
import com.gi.laquiniela.data.Away;
import com.gi.laquiniela.data.Bet;
import com.gi.laquiniela.data.BetPleno;
import com.gi.laquiniela.data.Local;
import com.gi.laquiniela.data.Match;
import com.gi.laquiniela.data.Standings;
import com.gi.laquiniela.data.Status;
import com.gi.laquiniela.data.Ticket;
import com.gi.laquiniela.data.TicketColumn;
import com.gi.laquiniela.fragment.QuinielaRoundFragment;
import com.gi.laquiniela.fragment.TestFragment;
import com.gi.laquiniela.listeners.BetClickListener;
import com.gi.laquiniela.listeners.LeagueAppClickListener;
import com.gi.laquiniela.ui.CustomViewPager;
import com.gi.laquiniela.ui.LfpSmartImageView;
import com.gi.laquiniela.ui.TextViewTypeface;
import com.loopj.android.image.SmartImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Expandable list over one ticket column. Each group is one bet line, and group 14 (the fifteenth
 * line) is the pleno row with its own layout. Each group has at most one child. The child shows
 * match details until the match is live, "FIN" or "SUSP", and a score card from then on. Building
 * the adapter, calling notifyDataSetChanged and binding rows all write the setCorrect* flags on
 * the Bet and BetPleno models, so this adapter also scores the ticket. What it renders depends on
 * the static flags QuinielaRoundFragment.fromHistory, initialLoad and fromQuinielas and on
 * TestFragment.showActualRound, which are read again on every call. The code assumes that ticket
 * line i and actualRound match i are the same match, and that line i has position i + 1.
 */
public class QuinielaTicketAdapter extends BaseExpandableListAdapter {

    /**
     * Holder of the row being bound. getGroupView reassigns it on every call, either through
     * initHolder or from the recycled view's tag, before it reads or paints anything, and hands it
     * to the click listeners. It only describes the row most recently bound.
     */
    private RowHolder holder;
    private int lastGroupId = -1;
    private int pendingPosition = -1;
    private LayoutInflater inflater;
    /**
     * Success count for the ticket page the view pager currently shows. Only notifyDataSetChanged
     * writes it, from ticket.calculateSuccesses. If anything before that call throws, it keeps its
     * previous value.
     */
    public int successCount;
    int selectedIndex = -1;
    private int lastChildIndex = -1;

    /**
     * Read by getChildrenCount, where it is unboxed, so it must not be null. When false, no group
     * has a child and rows cannot open the details or score card.
     */
    private Boolean childrenEnabled;

    private Resources resources;

    /**
     * Set once in the constructor. getGroupView shows a match's state text only when this is true;
     * otherwise the status cell reads "--".
     */
    private boolean currentRound;

    /**
     * Lines of the column shown. Group position i indexes this list, and the same i indexes
     * actualRound.getMatches() throughout the adapter.
     */
    private TicketColumn ticketColumn;
    /**
     * Round data giving each match's symbol, state, scores, percentages and stats. It is read with
     * the same index as the ticket lines.
     */
    private ActualRound actualRound;
    private Activity activity;
    private CustomViewPager viewPager;
    private Fragment fragment;
    private Ticket ticket;
    private TicketMatchHolder ticketHolder;
    private MatchDetailsHolder detailsHolder;

    /**
     * State strings from the app config that count as a match in play. contains() on this list
     * decides live painting, while "FIN" and "SUSP" are compared separately. The update methods
     * reload it if it is null.
     */
    private List<String> liveStatuses;

    private HashMap<Integer, Boolean> groupExpanded;

    /**
     * Maps a last-result status string to the coloured circle drawn in the details card. Any
     * status other than the three keys gives null, and setImageDrawable(null) leaves that circle
     * empty.
     */
    private Map<String, Drawable> statusDrawables;

    /**
     * Needs a non-null activity and ticket, because drawables are read from the activity and
     * ticket is dereferenced in the scoring loop. Outside history it also needs a non-null
     * actualRound and ticketColumn, because both are read before the first bind.
     */
    public QuinielaTicketAdapter(Activity activity, TicketColumn ticketColumn, Resources resources, ActualRound actualRound, CustomViewPager viewPager, Boolean childrenEnabled, Fragment fragment, Ticket ticket) {
        // The inflater comes from the activity context, so inflated rows pick up the activity's
        // theme.
        this.inflater = LayoutInflater.from(activity);
        this.ticketColumn = ticketColumn;
        this.activity = activity;
        this.resources = resources;
        this.actualRound = actualRound;
        this.viewPager = viewPager;
        this.childrenEnabled = childrenEnabled;
        this.fragment = fragment;
        this.ticket = ticket;
        // Read once here. The update methods fetch it again only if this field is null, so later
        // config changes do not reach an existing adapter.
        this.liveStatuses = DataRepository.INSTANCE.getConfig().getLiveMatchStatus();
        this.groupExpanded = new HashMap<>();
        statusDrawables = new HashMap<>();
        // Status "-1" maps to the red circle, "0" to the yellow one and "1" to the green one.
        // getChildView looks each last-result status up in this map.
        statusDrawables.put("-1", activity.getResources().getDrawable(R.drawable.circulo_rojo));
        statusDrawables.put("0", activity.getResources().getDrawable(R.drawable.circulo_amarillo));
        statusDrawables.put("1", activity.getResources().getDrawable(R.drawable.circulo_verde));
        this.currentRound = false;
        // currentRound is true only outside history and when the ticket's round id equals
        // round_selae parsed by Integer.valueOf. A non-numeric round_selae throws
        // NumberFormatException here, outside any try, so construction fails.
        if (!QuinielaRoundFragment.fromHistory && ticket.getRoundId() ==
                Integer.valueOf(actualRound.getRound_selae()))
        {
            this.currentRound = true;
        }
        // A failing line keeps its previous flags; the lines after it are still scored.
        if (!QuinielaRoundFragment.fromHistory) {
            // Each line is scored inside its own try, so a line that throws keeps the flags it had
            // and the lines after it are still scored.
            for (Match line : ticketColumn.getTicketLines()) {
                try {
                    // Positions are 1-based and matches 0-based. For example, a line at position 3
                    // reads match index 2. A position beyond the round's match count throws and is
                    // caught below.
                    String matchResult = actualRound.getMatches().get(line.getPosition() - 1).getSymbol();
                    String matchState = actualRound.getMatches().get(line.getPosition() - 1).getState();
                    // A line takes the pleno path only when it carries a BetPleno and its position
                    // is at least 14. Every other line, including one at position 14 or more
                    // without a BetPleno, is scored as a 1X2 line.
                    if (line.getBetPleno() != null && line.getPosition() >= 14) {
                        // With no official symbol yet and the match in play, the result is built
                        // from the score of match index 14, with any goal count above 2 written
                        // "M". For example, a score of 3-1 gives "M-1" and 0-0 gives "0-0". A
                        // score that cannot be read leaves "".
                        if (matchResult.equals("") && liveStatuses.contains(actualRound.getMatches().get(line.getPosition() - 1).getState())) {
                            try {
                                Match lastMatch = actualRound.getMatches().get(14);
                                String localGoals = Integer.valueOf(lastMatch.getLocal_score()) > 2 ? "M" : lastMatch.getLocal_score().toString();
                                String visitGoals = Integer.valueOf(lastMatch.getAway_score()) > 2 ? "M" : lastMatch.getAway_score().toString();
                                matchResult = localGoals + "-" + visitGoals;
                            } catch (Exception ex) {
                                matchResult = "";
                                ex.printStackTrace();
                            }
                        }
                        // updatePlenoResult ignores results shorter than three characters. So when
                        // there is no symbol and no live score, the pleno flags stay as they were.
                        updatePlenoResult(line, matchResult, matchState);
                    } else {
                        // updateBetResult builds "1", "X" or "2" from the score when the symbol is
                        // empty and the match is live or "FIN".
                        updateBetResult(line, matchResult);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
     }

    @Override
    public View getGroupView(final int groupPosition, boolean isLastChild, View view, ViewGroup parent) {

        final List<Match> comb = ticketColumn.getTicketLines();

        // Only a new view is inflated by type. getGroupType and getGroupTypeCount make the list
        // keep pleno and 1X2 rows in separate recycling pools, so a recycled view always has the
        // layout its position needs.
        if (view == null) {
            if(getGroupType(groupPosition) == 1) {
                view = inflater.inflate(R.layout.row_quiniela_pleno, parent, false);
            } else {
                view = inflater.inflate(R.layout.row_quiniela, parent, false);
            }

            // initHolder sets the holder field and tags the new view, so later recycling can read
            // the holder back.
            initHolder(view);
        } else {
            // On a recycled view, the holder must be read from the tag before anything is painted,
            // because the field may still hold another row's holder.
            holder = (RowHolder)view.getTag();
            if ( !QuinielaRoundFragment.fromHistory ) {
                // This call passes a null bet, so it only returns the three 1X2 boxes to white
                // digits with plain crosses and hides the fail icon, without touching any model
                // flags. If any of the three boxes is missing from the row's layout, the call does
                // nothing.
                updateQuinielaBetIcons(holder.mainInfoContainer, holder.bet1, holder.betX, holder.bet2, null, "", true, "");
            }
        }

        // Every binding step shares this try. Once a step throws, the steps after it are skipped,
        // and the catch still sets the stripe colour and returns the view with its tag.
        try {
            // Both names are needed for the "LOCAL - AWAY" label, which is shown in upper case. If
            // either name is missing, "--" is shown instead.
            if (comb.get(groupPosition).getLocal_team_name()!= null && comb.get(groupPosition).getAway_team_name()!= null) {
                String teamNames = comb.get(groupPosition).getLocal_team_name() + " - " + comb.get(groupPosition).getAway_team_name();

                holder.teamNames.setText(teamNames.toUpperCase());
            } else {
                holder.teamNames.setText("--");
            }
            // The status text comes from the round's match at the same index, not from the ticket
            // line. The line's own state only gates whether it is shown.
            if (comb.get(groupPosition).getState() != null && currentRound) {
                holder.status.setText(actualRound.getMatches().get(groupPosition).getState());
            } else {
                holder.status.setText("--");
            }
            // A null position throws here and ends the bind through the catch.
            holder.number.setText(comb.get(groupPosition).getPosition().toString());

            Match bet = comb.get(groupPosition);
            String matchResult = "";

            // In history, the printed symbol is read from the ticket's first column, whatever
            // column this adapter shows. matchResult is only handed to the click listeners.
            if (QuinielaRoundFragment.fromHistory) {
                matchResult = ticket.getColumns().get(0).getTicketLines().get(groupPosition).getSymbol();
            } else {
                // Outside history the result handed to the listeners is the round's official
                // symbol, which can be "" before the match has one.
                Match matchLocal = actualRound.getMatches().get(groupPosition);
                if (matchLocal != null) {
                    matchResult = matchLocal.getSymbol();
                }
            }

            // Outside history, the cross marks show the line's picks only during an initial load
            // or when coming from the quinielas screen. Otherwise all three marks are hidden.
            if ( !QuinielaRoundFragment.fromHistory ) {
                if (bet.getBet() != null && (QuinielaRoundFragment.initialLoad || QuinielaRoundFragment.fromQuinielas)) {
                    setBetImageVisibility(holder.bet1, bet.getBet().isUno(), view);
                    setBetImageVisibility(holder.betX, bet.getBet().isX(), view);
                    setBetImageVisibility(holder.bet2, bet.getBet().isDos(), view);
                } else {
                    setBetImageVisibility(holder.bet1, false, view);
                    setBetImageVisibility(holder.betX, false, view);
                    setBetImageVisibility(holder.bet2, false, view);
                }
            }

            // In history the crosses follow the printed symbol instead. Row 14 prints "L-V" for
            // the pleno, so "2-M", for example, marks local 2 and visitor M.
            if (QuinielaRoundFragment.fromHistory) {
                setBetImageVisibility(holder.bet1, bet.getSymbol().equals("1"), view);
                setBetImageVisibility(holder.betX, bet.getSymbol().equals("X"), view);
                setBetImageVisibility(holder.bet2, bet.getSymbol().equals("2"), view);
                String symbol = bet.getSymbol();
                if (groupPosition == 14 && symbol != null && !symbol.equals("")) {
                    String local = symbol.split("-")[0];
                    String visit = symbol.split("-")[1];
                    setBetImageVisibility(holder.betLocal0, local.equals("0"), view);
                    setBetImageVisibility(holder.betLocal1, local.equals("1"), view);
                    setBetImageVisibility(holder.betLocal2, local.equals("2"), view);
                    setBetImageVisibility(holder.betLocalM, local.equals("M"), view);
                    setBetImageVisibility(holder.betVisit0, visit.equals("0"), view);
                    setBetImageVisibility(holder.betVisit1, visit.equals("1"), view);
                    setBetImageVisibility(holder.betVisit2, visit.equals("2"), view);
                    setBetImageVisibility(holder.betVisitM, visit.equals("M"), view);
                }
            }
            // These pleno marks take priority over those just set from the printed symbol whenever
            // the load or quinielas flag is set, even in history. setBetImageVisibility skips any
            // box missing from the layout.
            if (bet.getBetPleno() != null && (QuinielaRoundFragment.initialLoad || QuinielaRoundFragment.fromQuinielas)){
                setBetImageVisibility(holder.betLocal0, bet.getBetPleno().isLocal_cero(), view);
                setBetImageVisibility(holder.betLocal1, bet.getBetPleno().isLocal_uno(), view);
                setBetImageVisibility(holder.betLocal2, bet.getBetPleno().isLocal_dos(), view);
                setBetImageVisibility(holder.betLocalM, bet.getBetPleno().isLocal_m(), view);
                setBetImageVisibility(holder.betVisit0, bet.getBetPleno().isVisit_cero(), view);
                setBetImageVisibility(holder.betVisit1, bet.getBetPleno().isVisit_uno(), view);
                setBetImageVisibility(holder.betVisit2, bet.getBetPleno().isVisit_dos(), view);
                setBetImageVisibility(holder.betVisitM, bet.getBetPleno().isVisit_m(), view);
            }
            // This block paints hit and miss colours: rows 0 to 13 as 1X2 lines and rows from 14
            // on as pleno lines.
            if (actualRound != null){
                Match matchStatus = actualRound.getMatches().get(groupPosition);
                String local_result = matchStatus.getSymbol();
                String matchState = matchStatus.getState();
                if (groupPosition < 14 && actualRound != null  ) {

                    // A live or finished match without an official symbol takes the result from
                    // its score, and then the icons are painted against it.
                    if (liveStatuses.contains(matchState) || matchState.equals("FIN")) {

                        if (local_result.equals("")) {
                            // For example, a score of 0-2 gives "2", 1-1 gives "X" and 2-1 gives
                            // "1".
                            if (matchStatus.getLocal_score() < matchStatus.getAway_score()) {
                                local_result = "2";
                            }
                            if (matchStatus.getLocal_score() == matchStatus.getAway_score()) {
                                local_result = "X";
                            }
                            if (matchStatus.getLocal_score() > matchStatus.getAway_score()) {
                                local_result = "1";
                            }

                        }
                        // A non-empty result paints hits and misses. An empty one, for example
                        // when the scores cannot give a result, only resets the icons.
                        if (local_result != null && local_result != "") {
                            updateQuinielaBetIcons(holder.mainInfoContainer, holder.bet1, holder.betX, holder.bet2, bet, local_result, false, matchState);
                        } else {
                            updateQuinielaBetIcons(holder.mainInfoContainer, holder.bet1, holder.betX, holder.bet2, bet, local_result, true, matchState);
                        }
                    } else {
                        // Before the match is in play, the icons are reset only when the actual
                        // round is being shown. Otherwise the row keeps what the bind and any
                        // recycle reset left.
                        if (TestFragment.showActualRound) {
                            updateQuinielaBetIcons(holder.mainInfoContainer, holder.bet1, holder.betX, holder.bet2, bet, local_result, true, matchState);
                        }
                    }

                }
                // Pleno rows are painted only outside history. In history row 14 keeps the marks
                // taken from the printed symbol.
                if (groupPosition >= 14) {
                    if (!QuinielaRoundFragment.fromHistory) {
                        String local_result2 = actualRound.getMatches().get(groupPosition).getSymbol();
                        String matchState2 = actualRound.getMatches().get(groupPosition).getState();

                        // A live or finished pleno match is painted with reset false, and
                        // updatePlenoBetIcons builds the result from the score if the symbol is
                        // still empty. Any other state resets all eight boxes.
                        if (liveStatuses.contains(matchState2) || matchState2.equals("FIN")) {
                            updatePlenoBetIcons(holder.mainInfoContainer, holder.betLocal0, holder.betLocal1, holder.betLocal2, holder.betLocalM, holder.betVisit0, holder.betVisit1, holder.betVisit2, holder.betVisitM, bet, local_result2, false, matchState2);
                        } else {
                            updatePlenoBetIcons(holder.mainInfoContainer, holder.betLocal0, holder.betLocal1, holder.betLocal2, holder.betLocalM, holder.betVisit0, holder.betVisit1, holder.betVisit2, holder.betVisitM, bet, local_result2, true, matchState2);
                        }
                    }

                }
            }
            // New listeners are made on every bind, so each one holds this bind's line, view,
            // holder and result. The 1, X and 2 boxes pass 1, 3 and 2 as their fourth argument.
            if (groupPosition < 14) {
                    holder.bet1.setOnClickListener(new BetClickListener(bet, groupPosition, ticketColumn, 1, holder.bet1, this.activity, viewPager, view, holder, this, fragment, ticket, matchResult, actualRound));
                    holder.betX.setOnClickListener(new BetClickListener(bet, groupPosition, ticketColumn, 3, holder.betX, this.activity, viewPager, view, holder, this, fragment, ticket, matchResult, actualRound));
                    holder.bet2.setOnClickListener(new BetClickListener(bet, groupPosition, ticketColumn, 2, holder.bet2, this.activity, viewPager, view, holder, this, fragment, ticket, matchResult, actualRound));
            } else {
                    // 10 tags the local-goal boxes, 11 the away-goal boxes
                    holder.betLocal0.setOnClickListener(new BetClickListener(bet, groupPosition, ticketColumn, 4, holder.betLocal0, this.activity, viewPager, view, holder, this, 10, fragment,  ticket, matchResult, actualRound ));
                    holder.betLocal1.setOnClickListener(new BetClickListener(bet, groupPosition, ticketColumn, 1, holder.betLocal1, this.activity, viewPager, view, holder, this, 10, fragment, ticket, matchResult, actualRound ));
                    holder.betLocal2.setOnClickListener(new BetClickListener(bet, groupPosition, ticketColumn, 2, holder.betLocal2, this.activity, viewPager, view, holder, this, 10, fragment, ticket, matchResult, actualRound ));
                    holder.betLocalM.setOnClickListener(new BetClickListener(bet, groupPosition, ticketColumn, 5, holder.betLocalM, this.activity, viewPager, view, holder, this, 10, fragment, ticket, matchResult, actualRound ));
                    holder.betVisit0.setOnClickListener(new BetClickListener(bet, groupPosition, ticketColumn, 4, holder.betVisit0, this.activity, viewPager, view, holder, this, 11, fragment, ticket, matchResult, actualRound ));
                    holder.betVisit1.setOnClickListener(new BetClickListener(bet, groupPosition, ticketColumn, 1, holder.betVisit1, this.activity, viewPager, view, holder, this, 11, fragment, ticket, matchResult, actualRound ));
                    holder.betVisit2.setOnClickListener(new BetClickListener(bet, groupPosition, ticketColumn, 2, holder.betVisit2, this.activity, viewPager, view, holder, this, 11, fragment, ticket ,matchResult, actualRound ));
                    holder.betVisitM.setOnClickListener(new BetClickListener(bet, groupPosition, ticketColumn, 5, holder.betVisitM, this.activity, viewPager, view, holder, this, 11, fragment, ticket, matchResult, actualRound ));
            }
            // Rows alternate colours by position: even rows are white and odd rows light grey. For
            // example, row 3 is grey.
            if (groupPosition % 2 == 0) {
                view.setBackgroundColor(resources.getColor(R.color.quiniela_white));
            } else {
                view.setBackgroundColor(resources.getColor(R.color.quiniela_grey_light));
            }
        }catch (Exception ex) {
            // The stripe is set again here, so a row whose bind failed partway still alternates
            // correctly with its neighbours.
            ex.printStackTrace();
            if (groupPosition % 2 == 0) {
                view.setBackgroundColor(resources.getColor(R.color.quiniela_white));
            } else {
                view.setBackgroundColor(resources.getColor(R.color.quiniela_grey_light));
            }
        }
        // The tag is set again so that a later recycle of this view returns the holder used in
        // this bind.
        view.setTag(holder);
        return view;
    }

    /**
     * Looks up every box either layout might hold. Ids that are not in the inflated layout leave
     * null fields, and the painting and visibility helpers skip nulls.
     */
    private void initHolder(View view){
        holder = new RowHolder();
        holder.number = (TextView) view.findViewById(R.id.row_quiniela_number);
        holder.teamNames = (TextView) view.findViewById(R.id.row_quiniela_local_name);
        holder.status = (TextView) view.findViewById(R.id.row_quiniela_match_status);
        holder.bet1 = (ViewGroup) view.findViewById(R.id.row_quiniela_bet_1);
        holder.bet2 = (ViewGroup) view.findViewById(R.id.row_quiniela_bet_2);
        holder.betX = (ViewGroup) view.findViewById(R.id.row_quiniela_bet_x);
        holder.betLocal0 = (ViewGroup) view.findViewById(R.id.row_quiniela_bet_0_l);
        holder.betVisit0 = (ViewGroup) view.findViewById(R.id.row_quiniela_bet_0_v);
        holder.betLocal1 = (ViewGroup) view.findViewById(R.id.row_quiniela_bet_1_l);
        holder.betVisit1 = (ViewGroup) view.findViewById(R.id.row_quiniela_bet_1_v);
        holder.betLocal2 = (ViewGroup) view.findViewById(R.id.row_quiniela_bet_2_l);
        holder.betVisit2 = (ViewGroup) view.findViewById(R.id.row_quiniela_bet_2_v);
        holder.betLocalM = (ViewGroup) view.findViewById(R.id.row_quiniela_bet_m_l);
        holder.betVisitM = (ViewGroup) view.findViewById(R.id.row_quiniela_bet_m_v);
        holder.mainInfoContainer = (LinearLayout) view.findViewById(R.id.row_quiniela_main_info_container);

        view.setTag(holder);
    }

    /**
     * Rescores the column before the list redraws. Outside history every line is scored as in the
     * constructor, and then the pleno, price and success count are recomputed. getChildView also
     * calls this after each child bind.
     */
    @Override
    public void notifyDataSetChanged() {
        try {
            // In history this stays "", and ticket.getPleno gets that empty result.
            String localResult = "";

            if ( !QuinielaRoundFragment.fromHistory ) {
                // localResult is shared across the loop. The pleno line sets it to the official
                // symbol, or while live without one to the current score. It stays "" otherwise,
                // which makes updatePlenoResult skip the line. A failing line is skipped and the
                // lines after it are still scored.
                for (Match betLine : ticketColumn.getTicketLines()) {
                    try {
                        if (betLine.getBetPleno() != null && betLine.getPosition() >= 14) {
                            // The pleno state passed on always comes from match index 14, while
                            // the symbol is read at the line's own position.
                            Match plenoMatch = actualRound.getMatches().get(14);
                            localResult = actualRound.getMatches().get(betLine.getPosition() - 1).getSymbol();
                            if ("".equals(localResult) && liveStatuses.contains(actualRound.getMatches().get(betLine.getPosition() - 1).getState())) {
                                try {
                                    Match lastMatch = actualRound.getMatches().get(14);
                                    String localGoals = Integer.valueOf(lastMatch.getLocal_score()) > 2 ? "M" : lastMatch.getLocal_score().toString();
                                    String visitGoals = Integer.valueOf(lastMatch.getAway_score()) > 2 ? "M" : lastMatch.getAway_score().toString();
                                    localResult = localGoals + "-" + visitGoals;
                                } catch (Exception ex) {
                                    localResult = "";
                                    ex.printStackTrace();
                                }
                            }
                            updatePlenoResult(betLine, localResult, plenoMatch.getState());
                        } else {
                            // 1X2 lines pass the raw symbol. updateBetResult builds the result
                            // from the score when the symbol is empty.
                            String local_result = actualRound.getMatches().get(betLine.getPosition() - 1).getSymbol();
                            updateBetResult(betLine, local_result);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // This runs only after the flag loop, so the pleno, price and success count are
            // computed from the flags set just above.
            ticket.getPleno(localResult);
            ticketColumn.calculatePrice();
            if (ticket != null) {
                // The success count is taken for the page the pager currently shows.
                successCount = ticket.calculateSuccesses(viewPager.getCurrentItem());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The super call runs even when scoring threw, so the list still redraws with whatever
        // flags were set.
        super.notifyDataSetChanged();
    }



    /**
     * Position 14, the fifteenth line, uses the pleno layout as type 1. All other positions use
     * type 0. For example, position 13 returns 0 and position 14 returns 1.
     */
    @Override
    public int getGroupType(int pos) {
        if(pos == 14)
            return 1;
        else
            return 0;
    }

    /**
     * Must cover every value getGroupType returns (0 and 1), or recycled views could be handed to
     * the wrong row type.
     */
    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    /**
     * The single child of a group. While the match is neither live, "FIN" nor "SUSP" it shows the
     * betting percentages, the last five results and the standings of both teams. Once the match is
     * live, "FIN" or "SUSP" it shows a score card. Any exception is logged and the view built so
     * far is returned.
     */
    @Override
    public View getChildView(final int groupPosition, int childPosition, final boolean isLastChild, View view, ViewGroup parent) {

        // Any exception in building the card returns the view as it stands, which may be half
        // filled or the recycled view passed in. In that case no rescore follows.
        try{
            // cLine gives team names and slugs. mLine, the round's match at the same index, gives
            // the state, percentages, stats and scores.
            Match cLine = ticketColumn.getTicketLines().get(groupPosition);
            Match mLine = actualRound.getMatches().get(groupPosition);

            // A null state throws here and returns the passed view through the catch.
            if ( !(liveStatuses.contains(mLine.getState()) || mLine.getState().equals("FIN") || mLine.getState().equals("SUSP")) ) {
                // Not reached: a suspended match takes the score card below, which reads "SUSP.".
                if (mLine.getState().equals("SUSP")) {
                    ticketHolder.status.setText("FIN");
                    try {
                        notifyDataSetChanged();
                    }catch(Exception ex) {
                        ex.printStackTrace();
                    }
                    return view;
                }

                // A fresh view is inflated on every call; the recycled one is not reused
                try {
                    view = inflater.inflate(R.layout.view_match_details, parent, false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
                // detailsHolder is replaced on every details bind and describes only the card just
                // built.
                detailsHolder = new MatchDetailsHolder();
                detailsHolder.percentage1 = (TextView) view.findViewById(R.id.percentage_1);
                detailsHolder.percentageX = (TextView) view.findViewById(R.id.percentage_x);
                detailsHolder.percentage2 = (TextView) view.findViewById(R.id.percentage_2);

                detailsHolder.percentageLocal0 = (TextView) view.findViewById(R.id.percentage_0_local_15);
                detailsHolder.percentageLocal1 = (TextView) view.findViewById(R.id.percentage_1_local_15);
                detailsHolder.percentageLocal2 = (TextView) view.findViewById(R.id.percentage_2_local_15);
                detailsHolder.percentageLocalM = (TextView) view.findViewById(R.id.percentage_m_local_15);

                detailsHolder.percentageAway0 = (TextView) view.findViewById(R.id.percentage_0_away_15);
                detailsHolder.percentageAway1 = (TextView) view.findViewById(R.id.percentage_1_away_15);
                detailsHolder.percentageAway2 = (TextView) view.findViewById(R.id.percentage_2_away_15);
                detailsHolder.percentageAwayM = (TextView) view.findViewById(R.id.percentage_m_away_15);


                detailsHolder.localLogo = (LfpSmartImageView) view.findViewById(R.id.inc_team_details_logo_local_image);
                detailsHolder.awayLogo = (LfpSmartImageView) view.findViewById(R.id.inc_team_details_logo_away_image);
                detailsHolder.localCircle1 = (ImageView) view.findViewById(R.id.inc_team_details_local_circle_1);
                detailsHolder.localCircle2 = (ImageView) view.findViewById(R.id.inc_team_details_local_circle_2);
                detailsHolder.localCircle3 = (ImageView) view.findViewById(R.id.inc_team_details_local_circle_3);
                detailsHolder.localCircle4 = (ImageView) view.findViewById(R.id.inc_team_details_local_circle_4);
                detailsHolder.localCircle5 = (ImageView) view.findViewById(R.id.inc_team_details_local_circle_5);
                detailsHolder.awayCircle1 = (ImageView) view.findViewById(R.id.inc_team_details_away_circle_1);
                detailsHolder.awayCircle2 = (ImageView) view.findViewById(R.id.inc_team_details_away_circle_2);
                detailsHolder.awayCircle3 = (ImageView) view.findViewById(R.id.inc_team_details_away_circle_3);
                detailsHolder.awayCircle4 = (ImageView) view.findViewById(R.id.inc_team_details_away_circle_4);
                detailsHolder.awayCircle5 = (ImageView) view.findViewById(R.id.inc_team_details_away_circle_5);
                detailsHolder.localPosition = (TextView) view.findViewById(R.id.inc_match_details_local_team_global_pos);
                detailsHolder.localPoints = (TextView) view.findViewById(R.id.inc_match_details_local_team_global_pts);
                detailsHolder.localPlayed = (TextView) view.findViewById(R.id.inc_match_details_local_team_global_pj);
                detailsHolder.localWon = (TextView) view.findViewById(R.id.inc_match_details_local_team_global_pg);
                detailsHolder.localTied = (TextView) view.findViewById(R.id.inc_match_details_local_team_global_pe);
                detailsHolder.localLost = (TextView) view.findViewById(R.id.inc_match_details_local_team_global_pp);
                detailsHolder.localGoalsFor = (TextView) view.findViewById(R.id.inc_match_details_local_team_global_gf);
                detailsHolder.localGoalsAgainst = (TextView) view.findViewById(R.id.inc_match_details_local_team_global_gc);

                detailsHolder.awayPosition = (TextView) view.findViewById(R.id.inc_match_details_away_team_global_pos);
                detailsHolder.awayPoints = (TextView) view.findViewById(R.id.inc_match_details_away_team_global_pts);
                detailsHolder.awayPlayed = (TextView) view.findViewById(R.id.inc_match_details_away_team_global_pj);
                detailsHolder.awayWon = (TextView) view.findViewById(R.id.inc_match_details_away_team_global_pg);
                detailsHolder.awayTied = (TextView) view.findViewById(R.id.inc_match_details_away_team_global_pe);
                detailsHolder.awayLost = (TextView) view.findViewById(R.id.inc_match_details_away_team_global_pp);
                detailsHolder.awayGoalsFor = (TextView) view.findViewById(R.id.inc_match_details_away_team_global_gf);
                detailsHolder.awayGoalsAgainst = (TextView) view.findViewById(R.id.inc_match_details_away_team_global_gc);
                detailsHolder.localTeamName =  (TextView) view.findViewById(R.id.inc_match_details_local_team_name);
                detailsHolder.awayTeamName =  (TextView) view.findViewById(R.id.inc_match_details_away_team_name);
                view.setTag(detailsHolder);

                Away away = null;
                Local local = null;
                Standings homeStand = null;
                List<Status> lastHomeResults = null;
                List<Status> lastAwayResults = null;
                Standings awayStand = null;

                String localTeamLogoUrl, awayTeamLogoUrl;

                // Shield URLs are looked up from the team slugs on the ticket line, not from the
                // round match.
                localTeamLogoUrl = DataRepository.INSTANCE.getTeamShieldUrl(activity, cLine.getLocal_team_slug());
                awayTeamLogoUrl = DataRepository.INSTANCE.getTeamShieldUrl(activity, cLine.getAway_team_slug());

                // Team names are shown in upper case, with a generic label when a name is missing.
                if(cLine.getLocal_team_name() != null)
                    detailsHolder.localTeamName.setText(cLine.getLocal_team_name().toUpperCase());
                else
                    detailsHolder.localTeamName.setText("Equipo local");

                if(cLine.getAway_team_name() != null)
                    detailsHolder.awayTeamName.setText(cLine.getAway_team_name().toUpperCase());
                else
                    detailsHolder.awayTeamName.setText("Equipo visitante");
                // Each percentage is shown as its value followed by " %", for example 45 becomes
                // "45 %", or as "--%" when missing. A null percentage object throws and ends the
                // bind through the catch.
                if(mLine.getPercentage().getValue1() != null)
                    detailsHolder.percentage1.setText(mLine.getPercentage().getValue1().toString() + " %");
                else
                    detailsHolder.percentage1.setText("--%");
                if(mLine.getPercentage().getValueX() != null)
                    detailsHolder.percentageX.setText(mLine.getPercentage().getValueX().toString() + " %");
                else
                    detailsHolder.percentageX.setText("--%");
                if(mLine.getPercentage().getValue2() != null)
                    detailsHolder.percentage2.setText(mLine.getPercentage().getValue2().toString() + " %");
                else
                    detailsHolder.percentage2.setText("--%");
                if(mLine.getPercentage().getValue0L() != null)
                    detailsHolder.percentageLocal0.setText(mLine.getPercentage().getValue0L().toString() + " %");
                else
                    detailsHolder.percentageLocal0.setText("--%");
                if(mLine.getPercentage().getValue1L() != null)
                    detailsHolder.percentageLocal1.setText(mLine.getPercentage().getValue1L().toString() + " %");
                else
                    detailsHolder.percentageLocal1.setText("--%");
                if(mLine.getPercentage().getValue2L() != null)
                    detailsHolder.percentageLocal2.setText(mLine.getPercentage().getValue2L().toString() + " %");
                else
                    detailsHolder.percentageLocal2.setText("--%");
                if(mLine.getPercentage().getValueML() != null)
                    detailsHolder.percentageLocalM.setText(mLine.getPercentage().getValueML().toString() + " %");
                else
                    detailsHolder.percentageLocalM.setText("--%");
                if(mLine.getPercentage().getValue0V() != null)
                    detailsHolder.percentageAway0.setText(mLine.getPercentage().getValue0V().toString() + " %");
                else
                    detailsHolder.percentageAway0.setText("--%");
                if(mLine.getPercentage().getValue1V() != null)
                    detailsHolder.percentageAway1.setText(mLine.getPercentage().getValue1V().toString() + " %");
                else
                    detailsHolder.percentageAway1.setText("--%");
                if(mLine.getPercentage().getValue2V() != null)
                    detailsHolder.percentageAway2.setText(mLine.getPercentage().getValue2V().toString() + " %");
                else
                    detailsHolder.percentageAway2.setText("--%");
                if(mLine.getPercentage().getValueMV() != null)
                    detailsHolder.percentageAwayM.setText(mLine.getPercentage().getValueMV().toString() + " %");
                else
                    detailsHolder.percentageAwayM.setText("--%");

                // A null URL becomes "", and the default shield drawable is passed for both image
                // arguments of setImageUrl.
                if (localTeamLogoUrl == null) {
                    localTeamLogoUrl = "";
                }
                detailsHolder.localLogo.setImageUrl(localTeamLogoUrl, R.drawable.escudo_defecto, R.drawable.escudo_defecto);
                if (awayTeamLogoUrl == null) {
                    awayTeamLogoUrl = "";
                }
                detailsHolder.awayLogo.setImageUrl(awayTeamLogoUrl, R.drawable.escudo_defecto, R.drawable.escudo_defecto);

                // getStats() must not be null. A missing local or away side leaves its results and
                // standings null, which gives grey circles and "--" cells below.
                local = mLine.getStats().getLocal();
                if(local != null){
                    lastHomeResults = local.getLast_results();
                    homeStand = local.getStandings();
                }

                away = mLine.getStats().getAway();
                if(away != null) {
                    lastAwayResults = away.getLast_results();
                    awayStand = away.getStandings();
                }

                // The last results fill up to five circles in order. Entries that are missing are
                // grey. For example, three results colour circles 1 to 3 and leave 4 and 5 grey.
                if (lastHomeResults != null) {
                    if (lastHomeResults.size() > 0) {
                        detailsHolder.localCircle1.setImageDrawable(statusDrawables.get(lastHomeResults.get(0).getStatus()));
                    }else {
                        detailsHolder.localCircle1.setImageResource(R.drawable.circulo_gris);
                    }
                    if (lastHomeResults.size() > 1) {
                        detailsHolder.localCircle2.setImageDrawable(statusDrawables.get(lastHomeResults.get(1).getStatus()));
                    } else {
                        detailsHolder.localCircle2.setImageResource(R.drawable.circulo_gris);
                    }
                    if (lastHomeResults.size() > 2) {
                        detailsHolder.localCircle3.setImageDrawable(statusDrawables.get(lastHomeResults.get(2).getStatus()));
                    } else {
                        detailsHolder.localCircle3.setImageResource(R.drawable.circulo_gris);
                    }
                    if (lastHomeResults.size() > 3) {
                        detailsHolder.localCircle4.setImageDrawable(statusDrawables.get(lastHomeResults.get(3).getStatus()));
                    } else {
                        detailsHolder.localCircle4.setImageResource(R.drawable.circulo_gris);
                    }
                    if (lastHomeResults.size() > 4) {
                        detailsHolder.localCircle5.setImageDrawable(statusDrawables.get(lastHomeResults.get(4).getStatus()));

                    } else {
                        detailsHolder.localCircle5.setImageResource(R.drawable.circulo_gris);
                    }
                } else {
                    detailsHolder.localCircle1.setImageResource(R.drawable.circulo_gris);
                    detailsHolder.localCircle2.setImageResource(R.drawable.circulo_gris);
                    detailsHolder.localCircle3.setImageResource(R.drawable.circulo_gris);
                    detailsHolder.localCircle4.setImageResource(R.drawable.circulo_gris);
                    detailsHolder.localCircle5.setImageResource(R.drawable.circulo_gris);
                }
                // The local standings values are converted with toString directly. A null value
                // throws, and the catch returns the card built so far.
                if (homeStand != null) {
                    detailsHolder.localPosition.setText(local.getStandings().getPosition().toString());
                    detailsHolder.localPoints.setText(local.getStandings().getPoints().toString());
                    detailsHolder.localPlayed.setText(local.getStandings().getMatchplayed().toString());
                    detailsHolder.localWon.setText(local.getStandings().getMatchwon().toString());
                    detailsHolder.localTied.setText(local.getStandings().getMatchtied().toString());
                    detailsHolder.localLost.setText(local.getStandings().getMatchlost().toString());
                    detailsHolder.localGoalsFor.setText(local.getStandings().getGoalsfor().toString());
                    detailsHolder.localGoalsAgainst.setText(local.getStandings().getGoalsagainst().toString());
                } else {
                    detailsHolder.localPosition.setText("--");
                    detailsHolder.localPoints.setText("--");
                    detailsHolder.localPlayed.setText("--");
                    detailsHolder.localWon.setText("--");
                    detailsHolder.localTied.setText("--");
                    detailsHolder.localLost.setText("--");
                    detailsHolder.localGoalsFor.setText("--");
                    detailsHolder.localGoalsAgainst.setText("--");
                }

                // The away results follow the same rule as the local ones: up to five coloured
                // circles, grey for missing entries.
                if (lastAwayResults != null) {
                    if (lastAwayResults.size() > 0) {
                        detailsHolder.awayCircle1.setImageDrawable(statusDrawables.get(lastAwayResults.get(0).getStatus()));
                    }else {
                        detailsHolder.awayCircle1.setImageResource(R.drawable.circulo_gris);
                    }
                    if (lastAwayResults.size() > 1) {
                        detailsHolder.awayCircle2.setImageDrawable(statusDrawables.get(lastAwayResults.get(1).getStatus()));
                    } else {
                        detailsHolder.awayCircle2.setImageResource(R.drawable.circulo_gris);
                    }
                    if (lastAwayResults.size() > 2) {
                        detailsHolder.awayCircle3.setImageDrawable(statusDrawables.get(lastAwayResults.get(2).getStatus()));
                    } else {
                        detailsHolder.awayCircle3.setImageResource(R.drawable.circulo_gris);
                    }
                    if (lastAwayResults.size() > 3) {
                        detailsHolder.awayCircle4.setImageDrawable(statusDrawables.get(lastAwayResults.get(3).getStatus()));
                    } else {
                        detailsHolder.awayCircle4.setImageResource(R.drawable.circulo_gris);
                    }
                    if (lastAwayResults.size() > 4) {
                        detailsHolder.awayCircle5.setImageDrawable(statusDrawables.get(lastAwayResults.get(4).getStatus()));
                    } else {
                        detailsHolder.awayCircle5.setImageResource(R.drawable.circulo_gris);
                    }
                } else {
                    detailsHolder.awayCircle1.setImageResource(R.drawable.circulo_gris);
                    detailsHolder.awayCircle2.setImageResource(R.drawable.circulo_gris);
                    detailsHolder.awayCircle3.setImageResource(R.drawable.circulo_gris);
                    detailsHolder.awayCircle4.setImageResource(R.drawable.circulo_gris);
                    detailsHolder.awayCircle5.setImageResource(R.drawable.circulo_gris);
                }

                // Rows 0 to 13 show the 1X2 most-bet block and row 14 shows the pleno block. A
                // position above 14 leaves both blocks as inflated.
                if (groupPosition < 14) {
                    view.findViewById(R.id.lomasapostado).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.lomasapostado15).setVisibility(View.GONE);
                } else if (groupPosition == 14) {
                    view.findViewById(R.id.lomasapostado15).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.lomasapostado).setVisibility(View.GONE);
                }

                /* Visit results */
                if (awayStand != null) {
                    // Unlike the local side, each away value is checked for null and shown as "--"
                    // when missing.
                    if (away != null) {
                        if (away.getStandings().getPosition() != null) {
                            detailsHolder.awayPosition.setText(away.getStandings().getPosition().toString());
                        } else {detailsHolder.awayPosition.setText("--");}
                        if (away.getStandings().getPoints() != null) {
                            detailsHolder.awayPoints.setText(away.getStandings().getPoints().toString());
                        } else {detailsHolder.awayPoints.setText("--");}
                        if (away.getStandings().getMatchplayed() != null) {
                            detailsHolder.awayPlayed.setText(away.getStandings().getMatchplayed().toString());
                        } else {detailsHolder.awayPlayed.setText("--");}
                        if (away.getStandings().getMatchwon() != null) {
                            detailsHolder.awayWon.setText(away.getStandings().getMatchwon().toString());
                        } else {detailsHolder.awayWon.setText("--");}
                        if (away.getStandings().getMatchtied() != null) {
                            detailsHolder.awayTied.setText(away.getStandings().getMatchtied().toString());
                        } else {detailsHolder.awayTied.setText("--");}
                        if (away.getStandings().getMatchlost() != null) {
                            detailsHolder.awayLost.setText(away.getStandings().getMatchlost().toString());
                        } else {detailsHolder.awayLost.setText("--");}
                        if (away.getStandings().getGoalsfor() != null) {
                            detailsHolder.awayGoalsFor.setText(away.getStandings().getGoalsfor().toString());
                        } else {detailsHolder.awayGoalsFor.setText("--");}
                        if (away.getStandings().getGoalsagainst() != null) {
                            detailsHolder.awayGoalsAgainst.setText(away.getStandings().getGoalsagainst().toString());
                        } else {detailsHolder.awayGoalsAgainst.setText("--");}
                    }
                }else {
                    detailsHolder.awayPosition.setText("--");
                    detailsHolder.awayPoints.setText("--");
                    detailsHolder.awayPlayed.setText("--");
                    detailsHolder.awayWon.setText("--");
                    detailsHolder.awayTied.setText("--");
                    detailsHolder.awayLost.setText("--");
                    detailsHolder.awayGoalsFor.setText("--");
                    detailsHolder.awayGoalsAgainst.setText("--");
                        }
            }

            else{
                // A fresh view is inflated on every call; the recycled one is not reused
                try {
                    view = inflater.inflate(R.layout.row_ticket_match_detail, parent, false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
                // ticketHolder is replaced on every score-card bind. It is read only inside this
                // branch.
                ticketHolder = new TicketMatchHolder();
                ticketHolder.localLogo = (LfpSmartImageView) view.findViewById(R.id.row_ticket_match_team_local_logo);
                ticketHolder.awayLogo = (LfpSmartImageView) view.findViewById(R.id.row_ticket_match_team_away_logo);
                ticketHolder.localName = (TextView) view.findViewById(R.id.row_ticket_match_team_local_name);
                ticketHolder.awayName = (TextView) view.findViewById(R.id.row_ticket_match_team_away_name);
                ticketHolder.localLine = (ImageView) view.findViewById(R.id.img_ticket_match_team_local_line);
                ticketHolder.awayLine = (ImageView) view.findViewById(R.id.img_ticket_match_team_away_line);
                ticketHolder.localPoints = (TextViewTypeface) view.findViewById(R.id.row_ticket_match_team_local_points);
                ticketHolder.awayPoints = (TextViewTypeface) view.findViewById(R.id.row_ticket_match_team_away_points);
                ticketHolder.status = (TextViewTypeface) view.findViewById(R.id.row_ticket_match_status);
                ticketHolder.lfpLink = (LinearLayout) view.findViewById(R.id.row_match_enlace_lfp);
                view.setTag(ticketHolder);

                // A known score replaces the placeholder line image with the number. A missing
                // score keeps the line as inflated.
                if(mLine.getLocal_score() != null) {
                    ticketHolder.localPoints.setText(mLine.getLocal_score().toString());
                    ticketHolder.localLine.setVisibility(View.GONE);
                }
                if(mLine.getAway_score() != null){
                    ticketHolder.awayPoints.setText(mLine.getAway_score().toString());
                    ticketHolder.awayLine.setVisibility(View.GONE);
                }

                // The raw state is shown first. A suspended match then blanks both scores, brings
                // the placeholder lines back and shows "SUSP." instead.
                ticketHolder.status.setText(mLine.getState());
                if (mLine.getState().equals("SUSP")) {
                    ticketHolder.localPoints.setText("");
                    ticketHolder.awayPoints.setText("");
                    ticketHolder.localLine.setVisibility(View.VISIBLE);
                    ticketHolder.awayLine.setVisibility(View.VISIBLE);
                    ticketHolder.status.setText("SUSP.");
                }
                if(cLine.getLocal_team_name() != null)
                    ticketHolder.localName.setText(cLine.getLocal_team_name());
                else
                    ticketHolder.localName.setText("LOCAL");

                if(cLine.getAway_team_name() != null)
                    ticketHolder.awayName.setText(cLine.getAway_team_name());
                else
                    ticketHolder.awayName.setText("VISITANTE");

                // These URLs come from the same slug lookup as the details card, with the same
                // empty-string and default-shield handling.
                String localTeamLogoUrl = DataRepository.INSTANCE.getTeamShieldUrl(activity, cLine.getLocal_team_slug());
                String awayTeamLogoUrl = DataRepository.INSTANCE.getTeamShieldUrl(activity, cLine.getAway_team_slug());

                if (localTeamLogoUrl == null) {
                    localTeamLogoUrl = "";
                }
                ticketHolder.localLogo.setImageUrl(localTeamLogoUrl, R.drawable.escudo_defecto, R.drawable.escudo_defecto);
                if (awayTeamLogoUrl == null) {
                    awayTeamLogoUrl = "";
                }
                ticketHolder.awayLogo.setImageUrl(awayTeamLogoUrl, R.drawable.escudo_defecto, R.drawable.escudo_defecto);

                // The link row gets a new listener on every bind, built from the activity.
                ticketHolder.lfpLink.setOnClickListener(new LeagueAppClickListener(activity));
            }
        } catch(Exception ex){
            // The view is returned as built so far, and the rescore below is skipped.
            ex.printStackTrace();
            return view;
        }

        // Every successful child bind rescores the whole column and notifies the list. Errors from
        // that are logged, and the card is still returned.
        try {
            notifyDataSetChanged();
        }catch(Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    /**
     * Children carry no data object. getChildView works from groupPosition alone.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    /**
     * The only child position in use is 0, so every child id is 0.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Each enabled group has exactly one child: the details or score card.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if(!childrenEnabled) return 0;
        return 1;
    }

    /**
     * Returns the ticket line at the position. An out-of-range position throws
     * IndexOutOfBoundsException from List.get.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return ticketColumn.getTicketLines().get(groupPosition);
    }

    /**
     * The number of rows is the number of ticket lines. Each row also reads the round match at its
     * own index, so the round needs at least as many matches.
     */
    @Override
    public int getGroupCount() {
        return ticketColumn.getTicketLines().size();
    }

    /**
     * The id returned is the position itself. lastGroupId records the last position asked for,
     * storing 0 as -1.
     */
    @Override
    public long getGroupId(int groupId) {
        this.lastGroupId = groupId;
        if (this.lastGroupId == 0) this.lastGroupId = -1;
        return groupId;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Views of the details card, looked up once per getChildView call and then filled in the same
     * call.
     */
    class MatchDetailsHolder{
        TextView percentage1, percentageX, percentage2, percentageLocal0, percentageLocal1, percentageLocal2, percentageLocalM,
                percentageAway0, percentageAway1, percentageAway2, percentageAwayM, localTeamName, awayTeamName,
                localPosition, localPoints, localPlayed, localWon, localTied, localLost, localGoalsFor, localGoalsAgainst,
                awayPosition, awayPoints, awayPlayed, awayWon, awayTied, awayLost, awayGoalsFor, awayGoalsAgainst;
        LfpSmartImageView localLogo, awayLogo;
        ImageView localCircle1, localCircle2, localCircle3, localCircle4, localCircle5,
                awayCircle1, awayCircle2, awayCircle3, awayCircle4, awayCircle5;
    }

    /**
     * Public because BetClickListener receives it along with the row view.
     */
    public class RowHolder {
        public TextView number, teamNames, status;
        public ViewGroup bet1, betX, bet2, betLocal0, betLocal1, betLocal2, betLocalM, betVisit0, betVisit1, betVisit2, betVisitM;
        public LinearLayout mainInfoContainer;
    }

    /**
     * Views of the score card shown once a match is live, "FIN" or "SUSP".
     */
    static class TicketMatchHolder {
        LfpSmartImageView localLogo, awayLogo;
        TextView localName, awayName;
        ImageView localLine, awayLine;
        TextViewTypeface localPoints, awayPoints, status;
        LinearLayout lfpLink;
    }

    /**
     * In history the printed-ticket cross inside the box is toggled, otherwise the normal cross. A
     * null box, or a box without that image, is left alone.
     */
    private void setBetImageVisibility(ViewGroup v, boolean showImage, View view) {
        if ( v != null) {
            ImageView bet = null;
            if (QuinielaRoundFragment.fromHistory) {
                bet = (ImageView) v.findViewById(R.id.row_quiniela_bet_image_imprenta);
            } else {
                bet = (ImageView) v.findViewById(R.id.row_quiniela_bet_image);
            }
            if (bet != null) {
                setVisible(bet, showImage, view);
            }
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden mark also gives up its layout space.
     */
    private void setVisible(View v, boolean visible, View view) {
        v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    /**
     * Paints the eight pleno boxes of row 14 and the two fail icons, and also writes the BetPleno
     * correct flags as it goes. With reset, every box is returned to its white digit and plain
     * cross, and both fail icons are hidden. Otherwise, while the match is live or finished and has
     * no official result, the result is built from the current score of match 14.
     */
    private void updatePlenoBetIcons(ViewGroup mainView, ViewGroup betLocal0, ViewGroup betLocal1, ViewGroup betLocal2,
                                     ViewGroup betLocalM,ViewGroup betVisit0,ViewGroup betVisit1, ViewGroup betVisit2,
                                     ViewGroup betVisitM, Match bet, String local_result, boolean reset, String matchState) {
        // With no line, bet_pleno stays null, and every branch below takes the invalid-bet path
        // and paints only the result digit red.
        BetPleno bet_pleno = null;
        if (bet != null) {
            bet_pleno = bet.getBetPleno();
        }
        // The list is fetched again if null, because every branch below calls contains() on it.
        if (liveStatuses == null) {
            liveStatuses = DataRepository.INSTANCE.getConfig().getLiveMatchStatus();
        }

        // All eight boxes must be present. Otherwise the method does nothing, which covers rows
        // whose layout lacks the pleno boxes.
        if (betLocal0 != null && betLocal1 != null && betLocal2 != null && betLocalM != null
                && betVisit0 != null && betVisit1 != null && betVisit2 != null && betVisitM != null) {
            // Each box holds a digit image with its own id and a cross image whose id is shared by
            // all boxes. Searching inside each box keeps the shared id from matching another box's
            // cross.
            ImageView localWhite0 = (ImageView) betLocal0.findViewById(R.id.row_quiniela_bet_text_0_l);
            ImageView localCrossed0 = (ImageView) betLocal0.findViewById(R.id.row_quiniela_bet_image);

            ImageView localWhite1 = (ImageView) betLocal1.findViewById(R.id.row_quiniela_bet_text_1_l);
            ImageView localCrossed1 = (ImageView) betLocal1.findViewById(R.id.row_quiniela_bet_image);

            ImageView localWhite2 = (ImageView) betLocal2.findViewById(R.id.row_quiniela_bet_text_2_l);
            ImageView localCrossed2 = (ImageView) betLocal2.findViewById(R.id.row_quiniela_bet_image);

            ImageView localWhiteM = (ImageView) betLocalM.findViewById(R.id.row_quiniela_bet_text_m_l);
            ImageView localCrossedM = (ImageView) betLocalM.findViewById(R.id.row_quiniela_bet_image);

            // Both fail icons are looked up in the row's main container, not in the boxes.
            ImageView localIconFail = (ImageView) mainView.findViewById(R.id.row_quiniela_bet_fail);

            ImageView visitorWhite0 = (ImageView) betVisit0.findViewById(R.id.row_quiniela_bet_text_0_v);
            ImageView visitCrossed0 = (ImageView) betVisit0.findViewById(R.id.row_quiniela_bet_image);

            ImageView visitWhite1 = (ImageView) betVisit1.findViewById(R.id.row_quiniela_bet_text_1_v);
            ImageView visitCrossed1 = (ImageView) betVisit1.findViewById(R.id.row_quiniela_bet_image);

            ImageView visitWhite2 = (ImageView) betVisit2.findViewById(R.id.row_quiniela_bet_text_2_v);
            ImageView visitCrossed2 = (ImageView) betVisit2.findViewById(R.id.row_quiniela_bet_image);

            ImageView visitorWhiteM = (ImageView) betVisitM.findViewById(R.id.row_quiniela_bet_text_m_v);
            ImageView visitorCrossedM = (ImageView) betVisitM.findViewById(R.id.row_quiniela_bet_image);

            ImageView visitIconFail = (ImageView) mainView.findViewById(R.id.row_quiniela_bet_fail_l);

            // A reset only changes images and visibility. The BetPleno flags are left as they are.
            if (reset) {
                localWhite0.setImageResource(R.drawable.white_0);
                localWhite1.setImageResource(R.drawable.white_1);
                localWhite2.setImageResource(R.drawable.white_2);
                localWhiteM.setImageResource(R.drawable.white_m);
                localCrossed0.setImageResource(R.drawable.aspa);
                localCrossed1.setImageResource(R.drawable.aspa);
                localCrossed2.setImageResource(R.drawable.aspa);
                localCrossedM.setImageResource(R.drawable.aspa);
                localIconFail.setVisibility(View.GONE);

                visitorWhite0.setImageResource(R.drawable.white_0);
                visitWhite1.setImageResource(R.drawable.white_1);
                visitWhite2.setImageResource(R.drawable.white_2);
                visitorWhiteM.setImageResource(R.drawable.white_m);
                visitCrossed0.setImageResource(R.drawable.aspa);
                visitCrossed1.setImageResource(R.drawable.aspa);
                visitCrossed2.setImageResource(R.drawable.aspa);
                visitorCrossedM.setImageResource(R.drawable.aspa);
                visitIconFail.setVisibility(View.GONE);
            } else {
                // The result is built from the score as in the constructor. For example, a score
                // of 1-4 becomes "1-M". A score that cannot be read leaves "".
                if ((liveStatuses.contains(matchState) || matchState.equals("FIN")) && local_result.equals("")) {
                    try {
                        Match lastMatch = actualRound.getMatches().get(14);
                        String localGoals = Integer.valueOf(lastMatch.getLocal_score()) > 2 ? "M" : lastMatch.getLocal_score().toString();
                        String visitGoals = Integer.valueOf(lastMatch.getAway_score()) > 2 ? "M" : lastMatch.getAway_score().toString();
                        local_result = localGoals + "-" + visitGoals;
                    } catch (Exception ex) {
                        local_result = "";
                        ex.printStackTrace();
                    }
                }
                // The result must be "L-V". An empty or dash-less result throws
                // ArrayIndexOutOfBoundsException at the second split, which ends getGroupView's
                // bind through its catch.
                String local = local_result.split("-")[0];
                String visit = local_result.split("-")[1];

                //BETS LOCALS
                if (local.equals("0")) {
                    // Hits and misses are only judged for a valid pleno bet. Without one, only the
                    // result digit turns red.
                    if (bet_pleno != null && bet_pleno.isValidBet()) {
                        // Pattern used for every side and value below. The picked box that matches
                        // the result turns green. Its cross becomes a circled cross and is brought
                        // above the digit, but only once the match is no longer live or is "FIN".
                        // A local hit hides both fail icons; a visitor hit leaves them as the
                        // local blocks set them, so a local miss stays marked as failed.
                        if (bet_pleno.isLocal_cero()) {
                            localWhite0.setImageResource(R.drawable.green_0);
                            if (!liveStatuses.contains(matchState) || matchState.equals("FIN")) {
                                localCrossed0.setImageResource(R.drawable.circulo_aspa);
                                localCrossed0.bringToFront();
                            }
                            // The flag is written through bet.getBetPleno(), the same object as
                            // bet_pleno.
                            bet.getBetPleno().setCorrectLoca10(true);
                            localIconFail.setVisibility(View.GONE);
                            visitIconFail.setVisibility(View.GONE);
                        }
                        // A wrong pick goes back to a white digit and plain cross. When the result
                        // value was not picked, the result digit turns red. For example, picks 1
                        // and 2 against a local 0 leave 1 and 2 white, turn 0 red and show both
                        // fail icons once the match is not in play.
                        if (bet_pleno.isLocal_uno()) {
                            localWhite1.setImageResource(R.drawable.white_1);
                            localCrossed1.setImageResource(R.drawable.aspa);
                            if (!bet.getBetPleno().isLocal_cero()) {
                                localWhite0.setImageResource(R.drawable.red_0);
                                if (!liveStatuses.contains(matchState) || matchState.equals("FIN")) {
                                    localIconFail.setVisibility(View.VISIBLE);
                                    visitIconFail.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        if (bet_pleno.isLocal_dos()) {
                            localWhite2.setImageResource(R.drawable.white_2);
                            localCrossed2.setImageResource(R.drawable.aspa);
                            if (!bet.getBetPleno().isLocal_cero()) {
                                localWhite0.setImageResource(R.drawable.red_0);
                                if (!liveStatuses.contains(matchState) || matchState.equals("FIN")) {
                                    localIconFail.setVisibility(View.VISIBLE);
                                    visitIconFail.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        if (bet_pleno.isLocal_m()) {
                            localWhiteM.setImageResource(R.drawable.white_m);
                            localCrossedM.setImageResource(R.drawable.aspa);
                            if (!bet.getBetPleno().isLocal_cero()) {
                                localWhite0.setImageResource(R.drawable.red_0);
                                if (!liveStatuses.contains(matchState) || matchState.equals("FIN")) {
                                    localIconFail.setVisibility(View.VISIBLE);
                                    visitIconFail.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else {
                        // The result digit is shown red, and both fail icons appear only when the
                        // state is not in liveStatuses.
                        localWhite0.setImageResource(R.drawable.red_0);
                        if (!liveStatuses.contains(matchState)) {
                            visitIconFail.setVisibility(View.VISIBLE);
                            localIconFail.setVisibility(View.VISIBLE);
                        }

                    }
                }

                // A local result of 1 follows the same pattern: 1 green and its flag set when
                // picked, and 1 red when only other values were picked.
                if (local.equals("1")) {
                    if (bet_pleno != null && bet_pleno.isValidBet()) {
                        if (bet_pleno.isLocal_uno()) {
                            localWhite1.setImageResource(R.drawable.green_1);
                            if (!liveStatuses.contains(matchState) || matchState.equals("FIN")) {
                                localCrossed1.setImageResource(R.drawable.circulo_aspa);
                                localCrossed1.bringToFront();
                            }
                            bet_pleno.setCorrectLoca11(true);
                            localIconFail.setVisibility(View.GONE);
                            visitIconFail.setVisibility(View.GONE);
                        }
                        if (bet_pleno.isLocal_cero()) {
                            localWhite0.setImageResource(R.drawable.white_0);
                            localCrossed0.setImageResource(R.drawable.aspa);
                            if (!bet_pleno.isLocal_uno()) {
                                localWhite1.setImageResource(R.drawable.red_1);
                                if (!liveStatuses.contains(matchState) || matchState.equals("FIN")) {
                                    localIconFail.setVisibility(View.VISIBLE);
                                    visitIconFail.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        if (bet_pleno.isLocal_dos()) {
                            localWhite2.setImageResource(R.drawable.white_2);
                            localCrossed2.setImageResource(R.drawable.aspa);
                            if (!bet_pleno.isLocal_uno()) {
                                localWhite1.setImageResource(R.drawable.red_1);
                                if (!liveStatuses.contains(matchState) || matchState.equals("FIN")) {
                                    localIconFail.setVisibility(View.VISIBLE);
                                    visitIconFail.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        if (bet_pleno.isLocal_m()) {
                            localWhiteM.setImageResource(R.drawable.white_m);
                            localCrossedM.setImageResource(R.drawable.aspa);
                            if (!bet_pleno.isLocal_uno()) {
                                localWhite1.setImageResource(R.drawable.red_1);
                                if (!liveStatuses.contains(matchState) || matchState.equals("FIN")) {
                                    localIconFail.setVisibility(View.VISIBLE);
                                    visitIconFail.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else {
                        localWhite1.setImageResource(R.drawable.red_1);
                        if (!liveStatuses.contains(matchState)) {
                            visitIconFail.setVisibility(View.VISIBLE);
                            localIconFail.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // A local result of 2 follows the same pattern, keyed on the local 2 box.
                if (local.equals("2")) {
                    if (bet_pleno != null && bet_pleno.isValidBet()) {
                        if (bet_pleno.isLocal_dos()) {
                            localWhite2.setImageResource(R.drawable.green_2);
                            if (!liveStatuses.contains(matchState) || matchState.equals("FIN")) {
                                localCrossed2.setImageResource(R.drawable.circulo_aspa);
                                localCrossed2.bringToFront();
                            }
                            bet_pleno.setCorrectLoca12(true);
                            localIconFail.setVisibility(View.GONE);
                            visitIconFail.setVisibility(View.GONE);
                        }
                        if (bet_pleno.isLocal_cero()) {
                            localWhite0.setImageResource(R.drawable.white_0);
                            localCrossed0.setImageResource(R.drawable.aspa);
                            if (!bet_pleno.isLocal_dos()) {
                                localWhite2.setImageResource(R.drawable.red_2);
                                if (!liveStatuses.contains(matchState) || matchState.equals("FIN")) {
                                    localIconFail.setVisibility(View.VISIBLE);
                                    visitIconFail.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        if (bet_pleno.isLocal_uno()) {
                            localWhite1.setImageResource(R.drawable.white_1);
                            localCrossed1.setImageResource(R.drawable.aspa);
                            if (!bet_pleno.isLocal_dos()) {
                                localWhite2.setImageResource(R.drawable.red_2);
                                if (!liveStatuses.contains(matchState) || matchState.equals("FIN")) {
                                    localIconFail.setVisibility(View.VISIBLE);
                                    visitIconFail.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        if (bet_pleno.isLocal_m()) {
                            localWhiteM.setImageResource(R.drawable.white_m);
                            localCrossedM.setImageResource(R.drawable.aspa);
                            if (!bet_pleno.isLocal_dos()) {
                                localWhite2.setImageResource(R.drawable.red_2);
                                if (!liveStatuses.contains(matchState) || matchState.equals("FIN")) {
                                    localIconFail.setVisibility(View.VISIBLE);
                                    visitIconFail.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else {
                        localWhite2.setImageResource(R.drawable.red_2);
                        if (!liveStatuses.contains(matchState)) {
                            visitIconFail.setVisibility(View.VISIBLE);
                            localIconFail.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // A local result of "M", meaning more than two goals, follows the same pattern,
                // keyed on the M box.
                if (local.equals("M")) {
                    if (bet_pleno != null && bet_pleno.isValidBet()) {
                        if (bet_pleno.isLocal_m()) {
                            localWhiteM.setImageResource(R.drawable.green_m);
                            if (!liveStatuses.contains(matchState) || matchState.equals("FIN")) {
                                localCrossedM.setImageResource(R.drawable.circulo_aspa);
                                localCrossedM.bringToFront();
                            }
                            bet_pleno.setCorrectLoca1M(true);
                            localIconFail.setVisibility(View.GONE);
                            visitIconFail.setVisibility(View.GONE);
                        }
                        if (bet_pleno.isLocal_cero()) {
                            localWhite0.setImageResource(R.drawable.white_0);
                            localCrossed0.setImageResource(R.drawable.aspa);
                            if (!bet_pleno.isLocal_m()) {
                                localWhiteM.setImageResource(R.drawable.red_m);
                                if (!liveStatuses.contains(matchState) || matchState.equals("FIN")) {
                                    localIconFail.setVisibility(View.VISIBLE);
                                    visitIconFail.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        if (bet_pleno.isLocal_uno()) {
                            localWhite1.setImageResource(R.drawable.white_1);
                            localCrossed1.setImageResource(R.drawable.aspa);
                            if (!bet_pleno.isLocal_m()) {
                                localWhiteM.setImageResource(R.drawable.red_m);
                                if (!liveStatuses.contains(matchState) || matchState.equals("FIN")) {
                                    localIconFail.setVisibility(View.VISIBLE);
                                    visitIconFail.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        if (bet_pleno.isLocal_dos()) {
                            localWhite2.setImageResource(R.drawable.white_2);
                            localCrossed2.setImageResource(R.drawable.aspa);
                            if (!bet.getBetPleno().isLocal_m()) {
                                localWhiteM.setImageResource(R.drawable.red_m);
                                if (!liveStatuses.contains(matchState) || matchState.equals("FIN")) {
                                    localIconFail.setVisibility(View.VISIBLE);
                                    visitIconFail.setVisibility(View.VISIBLE);
                                }
                            }

                        }

                    } else {
                        localWhiteM.setImageResource(R.drawable.red_m);
                        if (!liveStatuses.contains(matchState)) {
                            visitIconFail.setVisibility(View.VISIBLE);
                            localIconFail.setVisibility(View.VISIBLE);
                        }
                    }
                }

                //BETS VISITORS
                if (visit.equals("0")) {
                    // Visitor blocks set the flag of a hit and also clear the flag of every wrong
                    // visitor pick, which the local blocks here do not do.
                    if (bet_pleno != null && bet_pleno.isValidBet()) {
                        if (bet_pleno.isVisit_cero()) {
                            visitorWhite0.setImageResource(R.drawable.green_0);
                            if (!liveStatuses.contains(matchState) || matchState.equals("FIN")) {
                                visitCrossed0.setImageResource(R.drawable.circulo_aspa);
                                visitCrossed0.bringToFront();
                            }
                            bet_pleno.setCorrectVisit0(true);
                        }
                        if (bet_pleno.isVisit_uno()) {
                            visitWhite1.setImageResource(R.drawable.white_1);
                            visitCrossed1.setImageResource(R.drawable.aspa);
                            // The flag is cleared here, so an earlier hit on visitor 1 is undone
                            // when the score moves on.
                            bet_pleno.setCorrectVisit1(false);
                            if (!bet_pleno.isVisit_cero()) {
                                visitorWhite0.setImageResource(R.drawable.red_0);
                                if (!liveStatuses.contains(matchState) || matchState.equals("FIN")) {
                                    visitIconFail.setVisibility(View.VISIBLE);
                                    localIconFail.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        if (bet_pleno.isVisit_dos()) {
                            visitWhite2.setImageResource(R.drawable.white_2);
                            visitCrossed2.setImageResource(R.drawable.aspa);
                            bet_pleno.setCorrectVisit2(false);
                            if (!bet_pleno.isVisit_cero()) {
                                visitorWhite0.setImageResource(R.drawable.red_0);
                                if (!liveStatuses.contains(matchState) || matchState.equals("FIN")) {
                                    visitIconFail.setVisibility(View.VISIBLE);
                                    localIconFail.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        if (bet_pleno.isVisit_m()) {
                            visitorWhiteM.setImageResource(R.drawable.white_m);
                            visitorCrossedM.setImageResource(R.drawable.aspa);
                            bet_pleno.setCorrectVisitM(false);
                            if (!bet_pleno.isVisit_cero()) {
                                visitorWhite0.setImageResource(R.drawable.red_0);
                                if (!liveStatuses.contains(matchState) || matchState.equals("FIN")) {
                                    visitIconFail.setVisibility(View.VISIBLE);
                                    localIconFail.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else {
                        visitorWhite0.setImageResource(R.drawable.red_0);
                        if (!liveStatuses.contains(matchState)) {
                            visitIconFail.setVisibility(View.VISIBLE);
                            localIconFail.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // A visitor result of 1 follows the visitor pattern, with flags cleared for picks
                // 0, 2 and M.
                if (visit.equals("1")) {
                    if (bet_pleno != null && bet_pleno.isValidBet()) {
                        if (bet_pleno.isVisit_uno()) {
                            visitWhite1.setImageResource(R.drawable.green_1);
                            if (!liveStatuses.contains(matchState) || matchState.equals("FIN")) {
                                visitCrossed1.setImageResource(R.drawable.circulo_aspa);
                                visitCrossed1.bringToFront();
                            }
                            bet_pleno.setCorrectVisit1(true);
                        }
                        if (bet_pleno.isVisit_cero()) {
                            visitorWhite0.setImageResource(R.drawable.white_0);
                            visitCrossed0.setImageResource(R.drawable.aspa);
                            bet_pleno.setCorrectVisit0(false);
                            if (!bet_pleno.isVisit_uno()) {
                                visitWhite1.setImageResource(R.drawable.red_1);
                                if (!liveStatuses.contains(matchState)) {
                                    visitIconFail.setVisibility(View.VISIBLE);
                                    localIconFail.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        if (bet_pleno.isVisit_dos()) {
                            visitWhite2.setImageResource(R.drawable.white_2);
                            visitCrossed2.setImageResource(R.drawable.aspa);
                            bet_pleno.setCorrectVisit2(false);
                            if (!bet_pleno.isVisit_uno()) {
                                visitWhite1.setImageResource(R.drawable.red_1);
                                if (!liveStatuses.contains(matchState)) {
                                    visitIconFail.setVisibility(View.VISIBLE);
                                    localIconFail.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        if (bet_pleno.isVisit_m()) {
                            visitorWhiteM.setImageResource(R.drawable.white_m);
                            visitorCrossedM.setImageResource(R.drawable.aspa);
                            bet_pleno.setCorrectVisitM(false);
                            if (!bet_pleno.isVisit_uno()) {
                                visitWhite1.setImageResource(R.drawable.red_1);
                                if (!liveStatuses.contains(matchState)) {
                                    visitIconFail.setVisibility(View.VISIBLE);
                                    localIconFail.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                    } else {
                        visitWhite1.setImageResource(R.drawable.red_1);
                        if (!liveStatuses.contains(matchState)) {
                            visitIconFail.setVisibility(View.VISIBLE);
                            localIconFail.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // A visitor result of 2 follows the visitor pattern, with flags cleared for picks
                // 0, 1 and M.
                if (visit.equals("2")) {
                    if (bet_pleno != null && bet_pleno.isValidBet()) {
                        if (bet_pleno.isVisit_dos()) {
                            visitWhite2.setImageResource(R.drawable.green_2);
                            if (!liveStatuses.contains(matchState)) {
                                visitCrossed2.setImageResource(R.drawable.circulo_aspa);
                                visitCrossed2.bringToFront();
                            }
                            bet_pleno.setCorrectVisit2(true);
                        }
                        if (bet_pleno.isVisit_cero()) {
                            visitorWhite0.setImageResource(R.drawable.white_0);
                            visitCrossed0.setImageResource(R.drawable.aspa);
                            bet_pleno.setCorrectVisit0(false);
                            if (!bet.getBetPleno().isVisit_dos()) {
                                visitWhite2.setImageResource(R.drawable.red_2);
                                if (!liveStatuses.contains(matchState)) {
                                    visitIconFail.setVisibility(View.VISIBLE);
                                    localIconFail.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        if (bet_pleno.isVisit_uno()) {
                            visitWhite1.setImageResource(R.drawable.white_1);
                            visitCrossed1.setImageResource(R.drawable.aspa);
                            bet_pleno.setCorrectVisit1(false);
                            if (!bet_pleno.isVisit_dos()) {
                                visitWhite2.setImageResource(R.drawable.red_2);
                                if (!liveStatuses.contains(matchState)) {
                                    visitIconFail.setVisibility(View.VISIBLE);
                                    localIconFail.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        if (bet_pleno.isVisit_m()) {
                            visitorWhiteM.setImageResource(R.drawable.white_m);
                            visitorCrossedM.setImageResource(R.drawable.aspa);
                            bet_pleno.setCorrectVisitM(false);
                            if (!bet_pleno.isVisit_dos()) {
                                visitWhite2.setImageResource(R.drawable.red_2);
                                if (!liveStatuses.contains(matchState)) {
                                    visitIconFail.setVisibility(View.VISIBLE);
                                    localIconFail.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else {
                        visitWhite2.setImageResource(R.drawable.red_2);
                        if (!liveStatuses.contains(matchState)) {
                            visitIconFail.setVisibility(View.VISIBLE);
                            localIconFail.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // A visitor result of M follows the visitor pattern, with flags cleared for picks
                // 0, 1 and 2.
                if (visit.equals("M")) {
                    if (bet_pleno != null && bet_pleno.isValidBet()) {
                        if (bet_pleno.isVisit_m()) {
                            visitorWhiteM.setImageResource(R.drawable.green_m);
                            if (!liveStatuses.contains(matchState)) {
                                visitorCrossedM.setImageResource(R.drawable.circulo_aspa);
                                visitorCrossedM.bringToFront();
                            }
                            bet_pleno.setCorrectVisitM(true);
                        }
                        if (bet_pleno.isVisit_cero()) {
                            visitorWhite0.setImageResource(R.drawable.white_0);
                            visitCrossed0.setImageResource(R.drawable.aspa);
                            bet_pleno.setCorrectVisit0(false);
                            if (!bet_pleno.isVisit_m()) {
                                visitorWhiteM.setImageResource(R.drawable.red_m);
                                if (!liveStatuses.contains(matchState)) {
                                    visitIconFail.setVisibility(View.VISIBLE);
                                    localIconFail.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        if (bet_pleno.isVisit_uno()) {
                            visitWhite1.setImageResource(R.drawable.white_1);
                            visitCrossed1.setImageResource(R.drawable.aspa);
                            bet_pleno.setCorrectVisit1(false);
                            if (!bet_pleno.isVisit_m()) {
                                visitorWhiteM.setImageResource(R.drawable.red_m);
                                if (!liveStatuses.contains(matchState)) {
                                    visitIconFail.setVisibility(View.VISIBLE);
                                    localIconFail.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        if (bet_pleno.isVisit_dos()) {
                            visitWhite2.setImageResource(R.drawable.white_2);
                            visitCrossed2.setImageResource(R.drawable.aspa);
                            bet_pleno.setCorrectVisit2(false);
                            if (!bet_pleno.isVisit_m()) {
                                visitorWhiteM.setImageResource(R.drawable.red_m);
                                if (!liveStatuses.contains(matchState)) {
                                    visitIconFail.setVisibility(View.VISIBLE);
                                    localIconFail.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                    } else {
                        visitorWhiteM.setImageResource(R.drawable.red_m);
                        if (!liveStatuses.contains(matchState)) {
                            visitIconFail.setVisibility(View.VISIBLE);
                            localIconFail.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Paints one 1X2 row and writes the line's Bet correct flags. Both paths first return all
     * three boxes to white with plain crosses and hide the fail icon. A reset also clears the
     * overall correct flag. Otherwise the result is painted: green for a picked hit, red for the
     * result digit when it was not picked, a circled cross once the match is not in play, and the
     * fail icon for a miss.
     */
    private void updateQuinielaBetIcons(ViewGroup mainView,ViewGroup bet1, ViewGroup betX, ViewGroup bet2, Match bet, String local_result, boolean reset, String matchState) {

        Bet lineBet = null;
        boolean guessed = false;

        // The line's picks are read from its Bet. With a null line there is no Bet, and the row is
        // painted as having no picks.
        if (bet != null)
            lineBet = bet.getBet();

        if (liveStatuses == null) {
            liveStatuses = DataRepository.INSTANCE.getConfig().getLiveMatchStatus();
        }

        // All three boxes must be present, or nothing is painted.
        if (bet1 != null && betX != null && bet2 != null) {

            ImageView img1 = (ImageView) bet1.findViewById(R.id.row_quiniela_bet_text_1);
            ImageView crossed1 = (ImageView) bet1.findViewById(R.id.row_quiniela_bet_image);

            ImageView img2 = (ImageView) bet2.findViewById(R.id.row_quiniela_bet_text_2);
            ImageView crossed2 = (ImageView) bet2.findViewById(R.id.row_quiniela_bet_image);

            ImageView imgX = (ImageView) betX.findViewById(R.id.row_quiniela_bet_text_x);
            ImageView crossedX = (ImageView) betX.findViewById(R.id.row_quiniela_bet_image);

            ImageView iconFail = (ImageView) mainView.findViewById(R.id.row_quiniela_bet_fail);

            if (reset) {
                resetBetIcons(img1, crossed1, img2, crossed2, imgX, crossedX, iconFail);
                // Only the overall flag is cleared here. The per-symbol flags keep their values
                // until the next scoring.
                if (bet != null && lineBet != null)
                    lineBet.setCorrect(false);
            } else {
                resetBetIcons(img1, crossed1, img2, crossed2, imgX, crossedX, iconFail);
                // guessed only means the line has a Bet object, not that any pick is right.
                guessed = lineBet != null;

                if (local_result.equals("1")) {
                    if (guessed) {
                        // The result digit is painted red first and turns green only if it was
                        // picked.
                        img1.setImageResource(R.drawable.red_1);
                        // resetBetState clears the three per-symbol flags and shows the fail icon
                        // unless the match is in play. The hit branch below hides it again.
                        resetBetState(bet, lineBet, iconFail);


                        // For example, picks 1 and X against a result of 1 give a green 1, a white
                        // X, correct1 true and correctX false, with the fail icon hidden.
                        if (lineBet.isUno()) {
                            img1.setImageResource(R.drawable.green_1);
                            if (!liveStatuses.contains(matchState)) {
                                crossed1.setImageResource(R.drawable.circulo_aspa);
                                crossed1.bringToFront();
                            } else { crossed1.setImageResource(R.drawable.aspa); }
                            lineBet.setCorrect1(true);
                            iconFail.setVisibility(View.GONE);
                        }

                        // A wrong pick stays white with a plain cross. Its flag is cleared, and
                        // the result digit stays red when 1 was not picked.
                        if (lineBet.isDos()) {
                            img2.setImageResource(R.drawable.white_2);
                            crossed2.setImageResource(R.drawable.aspa);
                            lineBet.setCorrect2(false);
                            if (!lineBet.isUno()) {
                                img1.setImageResource(R.drawable.red_1);
                                if (!liveStatuses.contains(matchState)) {
                                    iconFail.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        if (lineBet.isX()) {
                            imgX.setImageResource(R.drawable.white_x);
                            crossedX.setImageResource(R.drawable.aspa);
                            lineBet.setCorrectX(false);
                            if (!lineBet.isUno()) {
                                img1.setImageResource(R.drawable.red_1);
                                if (!liveStatuses.contains(matchState)) {
                                    iconFail.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // This stores the overall correct flag again from its getter after the
                        // per-symbol flags have changed.
                        lineBet.setCorrect(lineBet.isCorrect());

                    } else {
                        // With no Bet, only the result digit turns red, and only while the match
                        // is live or "FIN".
                        if (liveStatuses.contains(matchState) || matchState.equals("FIN")) {
                            img1.setImageResource(R.drawable.red_1);
                            imgX.setImageResource(R.drawable.white_x);
                            img2.setImageResource(R.drawable.white_2);
                            crossed1.setImageResource(R.drawable.aspa);
                            crossed2.setImageResource(R.drawable.aspa);
                            crossedX.setImageResource(R.drawable.aspa);
                        }


                        // The fail icon for a line without a Bet appears once the state is not in
                        // liveStatuses.
                        if (!liveStatuses.contains(matchState)) {
                            iconFail.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // A result of "2" follows the same pattern, keyed on the 2 box.
                if (local_result.equals("2")) {

                    if (guessed) {
                        img2.setImageResource(R.drawable.red_2);
                        resetBetState(bet, lineBet, iconFail);

                        if (lineBet.isUno()) {
                            img1.setImageResource(R.drawable.white_1);
                            crossed1.setImageResource(R.drawable.aspa);
                            lineBet.setCorrect1(false);
                            if (!lineBet.isDos()) {
                                img2.setImageResource(R.drawable.red_2);
                                if (!liveStatuses.contains(matchState)) {
                                    iconFail.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        if (lineBet.isDos()) {
                            img2.setImageResource(R.drawable.green_2);
                            img1.setImageResource(R.drawable.white_1);
                            imgX.setImageResource(R.drawable.white_x);
                            if (!liveStatuses.contains(matchState)) {
                                crossed2.setImageResource(R.drawable.circulo_aspa);
                                crossed2.bringToFront();
                            } else {
                                crossed2.setImageResource(R.drawable.aspa);
                            }
                            lineBet.setCorrect2(true);
                            iconFail.setVisibility(View.GONE);
                        }

                        if (lineBet.isX()) {
                            imgX.setImageResource(R.drawable.white_x);
                            crossedX.setImageResource(R.drawable.aspa);
                            lineBet.setCorrectX(false);
                            if (!lineBet.isDos()) {
                                img2.setImageResource(R.drawable.red_2);
                                if (!liveStatuses.contains(matchState)) {
                                    iconFail.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        lineBet.setCorrect(lineBet.isCorrect());
                    } else {
                        if (liveStatuses.contains(matchState) || matchState.equals("FIN")) {
                            img1.setImageResource(R.drawable.white_1);
                            imgX.setImageResource(R.drawable.white_x);
                            img2.setImageResource(R.drawable.red_2);
                            crossed1.setImageResource(R.drawable.aspa);
                            crossed2.setImageResource(R.drawable.aspa);
                            crossedX.setImageResource(R.drawable.aspa);
                        }

                        if (!liveStatuses.contains(matchState)) {
                            iconFail.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // A result of "X" follows the same pattern, keyed on the X box.
                if (local_result.equals("X")) {

                    if (guessed) {
                        imgX.setImageResource(R.drawable.red_x);
                        resetBetState(bet, lineBet, iconFail);

                        if (lineBet.isUno()) {
                            img1.setImageResource(R.drawable.white_1);
                            crossed1.setImageResource(R.drawable.aspa);
                            lineBet.setCorrect1(false);
                            if (!lineBet.isX()) {
                                imgX.setImageResource(R.drawable.red_x);
                                if (!liveStatuses.contains(matchState)) {
                                    iconFail.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        if (lineBet.isDos()) {
                            img2.setImageResource(R.drawable.white_2);
                            crossed2.setImageResource(R.drawable.aspa);
                            lineBet.setCorrect2(false);
                            if (!lineBet.isX()) {
                                imgX.setImageResource(R.drawable.red_x);
                                if (!liveStatuses.contains(matchState)) {
                                    iconFail.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        if (lineBet.isX()) {
                            imgX.setImageResource(R.drawable.green_x);
                            img1.setImageResource(R.drawable.white_1);
                            img2.setImageResource(R.drawable.white_2);
                            if (!liveStatuses.contains(matchState)) {
                                crossedX.setImageResource(R.drawable.circulo_aspa);
                                crossedX.bringToFront();
                            } else {
                                crossedX.setImageResource(R.drawable.aspa);
                            }
                            lineBet.setCorrectX(true);
                            iconFail.setVisibility(View.GONE);
                        }

                        lineBet.setCorrect(lineBet.isCorrect());
                    } else {
                        if (liveStatuses.contains(matchState) || matchState.equals("FIN")) {
                            img1.setImageResource(R.drawable.white_1);
                            imgX.setImageResource(R.drawable.red_x);
                            img2.setImageResource(R.drawable.white_2);
                            crossed1.setImageResource(R.drawable.aspa);
                            crossed2.setImageResource(R.drawable.aspa);
                            crossedX.setImageResource(R.drawable.aspa);
                        }

                        if (!liveStatuses.contains(matchState)) {
                            iconFail.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

        }
    }

    /**
     * Clears the three per-symbol flags before a result is applied, and shows the fail icon unless
     * the line's own match is in play. Callers pass a non-null lineBet. A null one would be
     * replaced by a fresh local Bet, leaving the line unchanged.
     */
    private void resetBetState(Match cLine, Bet lineBet, ImageView iconFail) {
        String matchState;
        // The state is read at the line's position (1-based to 0-based), not at the row index.
        matchState = actualRound.getMatches().get(cLine.getPosition() - 1).getState();
        if (!liveStatuses.contains(matchState)) {
            iconFail.setVisibility(View.VISIBLE);
        }

        if (lineBet == null) {
            lineBet = new Bet(false, false, false);
        }
        lineBet.setCorrect1(false);
        lineBet.setCorrectX(false);
        lineBet.setCorrect2(false);
    }

    /**
     * Returns a 1X2 row to white digits and plain crosses and hides the fail icon. It changes no
     * model state.
     */
    private void resetBetIcons(ImageView img1, ImageView crossed1, ImageView img2, ImageView crossed2, ImageView imgX, ImageView crossedX, ImageView iconFail) {
        img1.setImageResource(R.drawable.white_1);
        img2.setImageResource(R.drawable.white_2);
        imgX.setImageResource(R.drawable.white_x);
        crossed1.setImageResource(R.drawable.aspa);
        crossed2.setImageResource(R.drawable.aspa);
        crossedX.setImageResource(R.drawable.aspa);
        iconFail.setVisibility(View.GONE);
    }



    /**
     * Writes the BetPleno correct flags for an "L-V" result without painting the row, then updates
     * the activity's pleno bubble. Each side sets the flag of a hit and clears the flag of every
     * other pick, and only for a valid bet.
     */
    private void updatePlenoResult(Match cLine, String local_result, String matchState){

        BetPleno bet_pleno = null;

        if (cLine != null) {
            bet_pleno = cLine.getBetPleno();
        }

        // Results shorter than three characters, such as "", are skipped entirely, so flags and
        // the bubble keep their previous state. For example, "M-0" passes and gives local "M" and
        // visitor "0".
        if (local_result.length() >= 3) {
            String local = local_result.split("-")[0];
            String visit = local_result.split("-")[1];

            if (local.equals("0")) {
                if (bet_pleno != null && bet_pleno.isValidBet()) {
                    if (bet_pleno.isLocal_cero()) {
                        bet_pleno.setCorrectLoca10(true);
                    }
                    if (bet_pleno.isLocal_uno()) {
                        bet_pleno.setCorrectLoca11(false);
                    }
                    if (bet_pleno.isLocal_dos()) {
                        bet_pleno.setCorrectLoca12(false);
                    }
                    if (bet_pleno.isLocal_m()) {
                        bet_pleno.setCorrectLoca1M(false);
                    }
                }
            }

            if (local.equals("1")) {
                if (bet_pleno != null && bet_pleno.isValidBet()) {
                    if (bet_pleno.isLocal_uno()) {
                        bet_pleno.setCorrectLoca11(true);
                    }
                    if (bet_pleno.isLocal_cero()) {
                        bet_pleno.setCorrectLoca10(false);
                    }
                    if (bet_pleno.isLocal_dos()) {
                        bet_pleno.setCorrectLoca12(false);
                    }
                    if (bet_pleno.isLocal_m()) {
                        bet_pleno.setCorrectLoca1M(false);
                    }
                }
            }

            if (local.equals("2")) {
                if (bet_pleno != null && bet_pleno.isValidBet()) {
                    if (bet_pleno.isLocal_dos()) {
                        bet_pleno.setCorrectLoca12(true);
                    }
                    if (bet_pleno.isLocal_cero()) {
                        bet_pleno.setCorrectLoca10(false);
                    }
                    if (bet_pleno.isLocal_uno()) {
                        bet_pleno.setCorrectLoca11(false);
                    }
                    if (bet_pleno.isLocal_m()) {
                        bet_pleno.setCorrectLoca1M(false);
                    }
                }
            }

            if (local.equals("M")) {
                if (bet_pleno != null && bet_pleno.isValidBet()) {
                    if (bet_pleno.isLocal_m()) {
                        bet_pleno.setCorrectLoca1M(true);
                    }
                    if (bet_pleno.isLocal_cero()) {
                        bet_pleno.setCorrectLoca10(false);
                    }
                    if (bet_pleno.isLocal_uno()) {
                        bet_pleno.setCorrectLoca11(false);
                    }
                    if (bet_pleno.isLocal_dos()) {
                        bet_pleno.setCorrectLoca12(false);
                    }
                }
            }


            if (visit.equals("0")) {
                if (bet_pleno != null && bet_pleno.isValidBet()) {
                    if (bet_pleno.isVisit_cero()) {
                        bet_pleno.setCorrectVisit0(true);
                    }
                    if (bet_pleno.isVisit_uno()) {
                        bet_pleno.setCorrectVisit1(false);
                    }
                    if (bet_pleno.isVisit_dos()) {
                        bet_pleno.setCorrectVisit2(false);
                    }
                    if (bet_pleno.isVisit_m()) {
                        bet_pleno.setCorrectVisitM(false);
                    }
                }
            }

            if (visit.equals("1")) {
                if (bet_pleno != null && bet_pleno.isValidBet()) {
                    if (bet_pleno.isVisit_uno()) {
                        bet_pleno.setCorrectVisit1(true);
                    }
                    if (bet_pleno.isVisit_cero()) {
                        bet_pleno.setCorrectVisit0(false);
                    }
                    if (bet_pleno.isVisit_dos()) {
                        bet_pleno.setCorrectVisit2(false);
                    }
                    if (bet_pleno.isVisit_m()) {
                        bet_pleno.setCorrectVisitM(false);
                    }
                }
            }

            if (visit.equals("2")) {

                if (bet_pleno != null && bet_pleno.isValidBet()) {
                    if (bet_pleno.isVisit_dos()) {
                        bet_pleno.setCorrectVisit2(true);
                    }
                    if (bet_pleno.isVisit_cero()) {
                        bet_pleno.setCorrectVisit0(false);
                    }
                    if (bet_pleno.isVisit_uno()) {
                        bet_pleno.setCorrectVisit1(false);
                    }
                    if (bet_pleno.isVisit_m()) {
                        bet_pleno.setCorrectVisitM(false);
                    }
                }
            }

            if (visit.equals("M")) {

                if (bet_pleno != null && bet_pleno.isValidBet()) {
                    if (bet_pleno.isVisit_m()) {
                        bet_pleno.setCorrectVisitM(true);
                    }
                    if (bet_pleno.isVisit_cero()) {
                        bet_pleno.setCorrectVisit0(false);
                    }
                    if (bet_pleno.isVisit_uno()) {
                        bet_pleno.setCorrectVisit1(false);
                    }
                    if (bet_pleno.isVisit_dos()) {
                        bet_pleno.setCorrectVisit2(false);
                    }
                }
            }

            // The bubble is looked up in the whole activity, not in a row, so this path needs an
            // activity layout that contains it.
            SmartImageView plenoBubble = (SmartImageView) this.activity.findViewById(R.id.pleno15);
            // The ticket's pleno is recomputed from the result before asking whether all fifteen
            // lines are correct.
            ticket.getPleno(local_result);
            // The bubble is green when all fifteen lines are correct and the match is live or
            // "FIN", and red when they are not. In any other state it shows the default tip.
            if (ticket.isFull15Correct()) {
                if (liveStatuses.contains(matchState) || matchState.equals("FIN")) {
                    plenoBubble.setImageResource(R.drawable.pleno_15_green_tip);
                } else {
                    plenoBubble.setImageResource(R.drawable.pleno_15_default_tip);
                }
            }else {
                if (liveStatuses.contains(matchState) || matchState.equals("FIN")) {
                    plenoBubble.setImageResource(R.drawable.pleno_15_red_tip);
                } else {
                    plenoBubble.setImageResource(R.drawable.pleno_15_default_tip);
                }
            }
        }

    }

    /**
     * Writes the correct flags of a 1X2 line for one result, with no painting. Flags are cleared
     * first. An empty symbol is replaced by a result built from the score while the match is live
     * or "FIN". Then the flag of a picked hit is set, and the ticket's success count is
     * recomputed.
     */
    private void updateBetResult(Match line, String local_result){

        Bet lineBet = null;
        boolean guessed = false;

        if (line != null)
            lineBet = line.getBet();

        // Flags are cleared even when no result can be found, so a line whose match has not
        // started counts as not correct.
        resetCorrectness(line, lineBet);

        // For example, a live score of 0-2 gives "2", so picks X and 2 end with correct2 true and
        // correctX false.
        if (local_result.equals("")) {
            Match matchLocal = actualRound.getMatches().get(line.getPosition() - 1);
            String matchState = matchLocal.getState();
            if (liveStatuses.contains(matchState) || matchState.equals("FIN")) {
                if (matchLocal.getLocal_score() < matchLocal.getAway_score()) {
                    local_result = "2";
                }
                if (matchLocal.getLocal_score() == matchLocal.getAway_score()) {
                    local_result = "X";
                }
                if (matchLocal.getLocal_score() > matchLocal.getAway_score()) {
                    local_result = "1";
                }
            }
        }
        // A line without a Bet skips the three result blocks and keeps the cleared state.
        guessed = lineBet != null;

        // Each result block clears again before setting, so only the flag matching the result can
        // end up true.
        if (local_result.equals("1") && guessed) {
            resetCorrectness(line, lineBet);
            if (lineBet.isUno()){
                lineBet.setCorrect1(true);
            }
            if (lineBet.isDos()){
                lineBet.setCorrect2(false);
            }
            if (lineBet.isX()){
                lineBet.setCorrectX(false);
            }
            // This stores the overall correct flag again from its getter after the per-symbol
            // changes.
            lineBet.setCorrect(lineBet.isCorrect());
        }

        if (local_result.equals("2") && guessed) {

            resetCorrectness(line, lineBet);
            if (lineBet.isUno()){
                lineBet.setCorrect1(false);
            }
            if (lineBet.isDos()){
                lineBet.setCorrect2(true);
            }
            if (lineBet.isX()){
                lineBet.setCorrectX(false);
            }
            lineBet.setCorrect(lineBet.isCorrect());
        }

        if (local_result.equals("X") && guessed) {
            resetCorrectness(line, lineBet);
            if (lineBet.isUno()){
                lineBet.setCorrect1(false);
            }
            if (lineBet.isDos()){
                lineBet.setCorrect2(false);
            }
            if (lineBet.isX()) {
                lineBet.setCorrectX(true);
            }
            lineBet.setCorrect(lineBet.isCorrect());
        }

        // Successes are recomputed after every line, for the page the pager currently shows. The
        // log records the count.
        if (ticket != null) {
            ticket.calculateSuccesses(viewPager.getCurrentItem());
            Log.d("ACIERTOS", ""+ticket.getSucceses());

        }

    }

    /**
     * Clears the three per-symbol flags and stores the overall correct flag again from its getter.
     * A null lineBet is replaced by a fresh local Bet, which leaves the line unchanged.
     */
    private void resetCorrectness(Match line, Bet lineBet) {
        if (lineBet == null) {
            lineBet = new Bet(false, false, false);
        }
        lineBet.setCorrect1(false);
        lineBet.setCorrectX(false);
        lineBet.setCorrect2(false);
        lineBet.setCorrect(lineBet.isCorrect());
    }
}
