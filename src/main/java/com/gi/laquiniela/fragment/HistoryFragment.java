/*
 * Lists past rounds and opens one round's detail when tapped. onResume starts LoadRoundsTask,
 * which fetches the rounds list and the actual round off the main thread. showRounds reverses a
 * copy and hands it to RoundsAdapter, whose constructor also stores it in the rounds field. A tap
 * runs OpenRoundTask, which reads that same field by position, fetches the round's ticket string
 * and swaps the content frame for a QuinielaRoundFragment. Static flags on QuinielaRoundFragment
 * are set on a tap and fromHistory is cleared again in onStop.
 */
package com.gi.laquiniela.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gi.androidutilities.async.LoadingTask;
import com.gi.androidutilities.gui.BaseItemClickListener;
import com.gi.laquiniela.ActivityHost;
import com.gi.laquiniela.R;
import com.gi.laquiniela.app.ActionBarHelper;
import com.gi.laquiniela.app.AnalyticsManager;
import com.gi.laquiniela.app.DataRepository;
import com.gi.laquiniela.data.ActualRound;
import com.gi.laquiniela.data.Rounds;
import com.gi.laquiniela.data.RoundsList;
import com.gi.laquiniela.errors.AppException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryFragment extends Fragment {

	private View rootView;
	private ListView historyList;
	/**
	 * Written by LoadRoundsTask in the background and only tested for null afterwards.
	 */
	private ActualRound actualRound;

	/**
	 * Last ticket string fetched by OpenRoundTask; it may be null or empty.
	 */
	private String ticketCode;
	/**
	 * Must be the exact list the adapter shows, because list view positions index straight into
	 * it.
	 */
	private List<Rounds> rounds;

	public HistoryFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fmt_historico, null);
		historyList = (ListView)rootView.findViewById(R.id.list_historicos);

		// jackpotHidden is set and the tap tracked before the task starts; the row position is
		// passed on so the task can index rounds.
		historyList.setOnItemClickListener(new BaseItemClickListener() {
			@Override
			public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
				QuinielaRoundFragment.jackpotHidden = true;
				AnalyticsManager.INSTANCE.trackInteraction(view.getContext(), AnalyticsManager.InteractionType.interaccion,
						AnalyticsManager.TrackingEvent.detalle_Historico);
				new OpenRoundTask().execute(position);
			}
		});

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (getActivity() != null) {
			ActionBarHelper.INSTANCE.setToolbarColor((ActivityHost) getActivity()); // NOSONAR
			ActionBarHelper.INSTANCE.setBackButton(((ActivityHost) getActivity())); // NOSONAR
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Resets the flag that OpenRoundTask sets to true before opening a round.
		QuinielaRoundFragment.fromHistory = false;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so returning from a round's detail reloads the list.
		new LoadRoundsTask(getActivity(), (ViewGroup) rootView).execute(new Void[0]);
	}

	public void showRounds(RoundsList roundsResult) {
		FragmentActivity context = getActivity();

		// E.g. rounds received as 1, 2, 3 are shown as 3, 2, 1, while the list inside roundsResult
		// keeps its order.
		List<Rounds> rounds = new ArrayList<Rounds>(roundsResult.getRounds());
		// se invierte el orden de las jornadas recibidas, en una copia de la lista guardada
		Collections.reverse(rounds);
		RoundsAdapter roundsAdapter = new RoundsAdapter(context, rounds);
		historyList.setAdapter(roundsAdapter);
		roundsAdapter.notifyDataSetChanged();
	}

	/**
	 * The fetched ticket string is returned and handed to onTicketLoaded, which does nothing here.
	 */
	class OpenRoundTask extends AsyncTask<Integer, Void, String> {
		@Override
		protected String doInBackground(Integer... position) {
			try {
				Rounds round = rounds.get(position[0]);
				ticketCode = DataRepository.INSTANCE.getRoundDetailString(round.getRoundSelae());

				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
				QuinielaRoundFragment quinielaFragment = new QuinielaRoundFragment();

				Bundle args = new Bundle();
				args.putBoolean("from_historico", true);
				// A round id that is not numeric throws here; the catch prints it and no fragment
				// is opened.
				args.putInt("from_historico_jornada", Integer.valueOf(round.getRoundSelae()));

				// The ticket key is added only for a non-empty string, so otherwise the detail
				// fragment finds it absent.
				if (ticketCode != null && !ticketCode.equals("")) {
					args.putString("from_historico_ticket", ticketCode);
				}

				// Set before commit, so the new fragment can read them once it starts.
				QuinielaRoundFragment.fromHistory = true;
				QuinielaRoundFragment.fromQuinielas = false;
				QuinielaRoundFragment.initialLoad = false;

				quinielaFragment.setArguments(args);
				transaction.replace(R.id.content_frame, quinielaFragment);
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				// The back-stack entry lets the back button return to this list.
				transaction.addToBackStack(null);
				transaction.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return ticketCode;
		}

		@Override
		protected void onPostExecute(String result) {
			onTicketLoaded(result);
		}

		protected void onTicketLoaded(String ticketResult) {
		}
	}

	/**
	 * LoadingTask is given the root view; its doInBackground and onPostExecute are routed to
	 * loadRounds and onRoundsLoaded.
	 */
	private class LoadRoundsTask extends LoadingTask {

		public LoadRoundsTask(Context context, ViewGroup rootView) {
			super(context, rootView);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return loadRounds((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onRoundsLoaded((RoundsList) result);
		}

		protected RoundsList loadRounds(Void... params) {
			RoundsList roundsResult = null;
			// Returns null when the fragment is detached or when the list load throws; if only the
			// actual round fails, the list is still returned.
			if (getActivity() != null) {
				try {
					roundsResult = DataRepository.INSTANCE.loadRoundsList();
					actualRound = DataRepository.INSTANCE.loadActualRound();
				} catch (AppException e) {
					e.printStackTrace();
				}
			}

			return roundsResult;
		}

		protected void onRoundsLoaded(RoundsList roundsResult) {
			// Runs LoadingTask's own post-execute step before the list is shown.
			super.onPostExecute(roundsResult);

			// A null result leaves whatever the list already shows.
			if (roundsResult != null) {
				showRounds(roundsResult);
			}
			if (actualRound != null) {
				new ViewHolder();
			}
		}
	}

	/**
	 * Adaptador de la columna de los historicos
	 */
	private class RoundsAdapter extends ArrayAdapter<Rounds> {

		private ViewHolder holder;
		private Context context = null;
		private Resources resources;

		public RoundsAdapter(Context context, List<Rounds> rounds) {
			// The -1 resource is never inflated by the base class, since getView is overridden.
			super(context, -1 , rounds);
			this.context = context;
			// Makes the fragment's rounds the displayed list, so click positions match what is on
			// screen.
			HistoryFragment.this.rounds = rounds;

			resources = getResources();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// New rows are inflated and their views cached in a ViewHolder tag; recycled rows take
			// the cached holder back.
			if (convertView == null) {
				LayoutInflater inflater = getActivity().getLayoutInflater();
				convertView =  inflater.inflate(R.layout.row_historicos, parent, false);

				holder = new ViewHolder();
				holder.dateText = (TextView) convertView.findViewById(R.id.row_historico_fecha);
				holder.roundText = (TextView) convertView.findViewById(R.id.row_historico_jornada);
				holder.numberText = (TextView) convertView.findViewById(R.id.row_historico_txt_number);
				holder.expandImage = (ImageView) convertView.findViewById(R.id.image_expand);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.dateText.setText("Fecha: " + rounds.get(position).getDate());
			holder.roundText.setText("JORNADA "+rounds.get(position).getRoundSelae() + "ª");

			holder.numberText.setText(rounds.get(position).getRoundSelae());
			holder.expandImage.setImageResource(R.drawable.bullet);
			holder.expandImage.setPadding(7, 7, 7, 7);

			// The offset keeps the last row light grey: with 4 rows, positions 1 and 3 are grey;
			// with 3 rows, positions 0 and 2.
			if ((position + (getCount() % 2 == 0 ? 1 : 0)) % 2 == 0) {
				convertView.setBackgroundColor(resources.getColor(R.color.quiniela_grey_light));
			} else {
				convertView.setBackgroundColor(resources.getColor(R.color.quiniela_white));
			}

			return convertView;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public boolean isEmpty() {
			// Checks the fragment's rounds field, which is the same list passed to the base
			// adapter.
			return rounds == null || rounds.isEmpty();
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}
	}

	/**
	 * Clase que optimiza los datos en el adapter
	 */
	static class ViewHolder {
		TextView dateText;
		TextView roundText;

		TextView numberText;
		ImageView expandImage;
	}
}
