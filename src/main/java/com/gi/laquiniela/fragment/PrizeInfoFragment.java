/*
 * Shows the prize breakdown of one round. onCreateView inflates the layout and keeps the list
 * view. onResume reads the round number and date from the arguments once, starts a
 * RoundDetailLoader, sets the header and logs an analytics event. The loader fetches the round
 * detail in the background, and on success EscrutinioAdapter shows its escrutinios, splitting each
 * prize type string into a label and a bracketed detail. Tapping the title pops the back stack.
 */
package com.gi.laquiniela.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.gi.androidutilities.async.LoadingTask;
import com.gi.laquiniela.ActivityHost;
import com.gi.laquiniela.R;
import com.gi.laquiniela.app.ActionBarHelper;
import com.gi.laquiniela.app.AnalyticsManager;
import com.gi.laquiniela.app.DataRepository;
import com.gi.laquiniela.data.Escrutinio;
import com.gi.laquiniela.data.RoundDetail;
import com.gi.laquiniela.errors.AppException;

import java.util.List;

public class PrizeInfoFragment extends SherlockFragment {
	
	
	private View rootView;
	private String roundNumber;
	private String roundDate;
	/**
	 * Non-null once onResume has read the arguments, so later resumes skip reading them again.
	 */
	private Bundle arguments;
	private ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fmt_info_quiniela, null);
		listView = (ListView)rootView.findViewById(R.id.listViewInfoQuiniela);
		return rootView;

	}

	@Override
	public void onResume() {
		super.onResume();
		
		if (this.arguments == null){
			this.arguments = getArguments();
			readArguments(this.arguments);
		}
		
		ActionBarHelper.INSTANCE.setToolbarColor((ActivityHost)getActivity());
		ActionBarHelper.INSTANCE.hideLogo((ActivityHost)getActivity());
		
//      Refresh the list of escrutinios using a LoadingTask
		new RoundDetailLoader(getActivity(), (ViewGroup)rootView).execute(new Void[0]);
		
        // Tapping the title returns at once to the previous fragment on the back stack.
        final TextView textViewLaQuinielaClick = (TextView)rootView.findViewById(R.id.textViewLaQuiniela);
        textViewLaQuinielaClick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStackImmediate();
			}
            
        });
        
        ((TextView)rootView.findViewById(R.id.textViewPremiosCabecera)).setText("JORNADA " + this.roundNumber + "ª" + this.roundDate);
        // This screen never shows the jackpot view.
        rootView.findViewById(R.id.textViewJakpot).setVisibility(View.GONE);
		
        AnalyticsManager.INSTANCE.trackInteraction(
				this.getActivity(), 
				AnalyticsManager.InteractionType.interaccion, 
				AnalyticsManager.TrackingEvent.detalle_Historico_premios);

	}
	
	/**
	 * Each successful load builds a new adapter over the returned list.
	 */
	private void showEscrutinios(List<Escrutinio> escrutinios){
		EscrutinioAdapter adapter = new EscrutinioAdapter(escrutinios);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	class InfoRowHolder {
		TextView typeLabel;
		TextView typeDetail;
		TextView winnersText;
		TextView prizeText;
	}

	/**
	 * Read-only adapter over the list passed in; the row id is simply the position.
	 */
	private class EscrutinioAdapter extends BaseAdapter {
		
		private List<Escrutinio> escrutinios;
		
		public EscrutinioAdapter(List<Escrutinio> escrutinios) {
			super();
			this.escrutinios = escrutinios;
		}
		
		@Override
		public int getCount() {
			return escrutinios.size();
		}

		@Override
		public Object getItem(int position) {
			return escrutinios.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View rowView, ViewGroup parent) {
			InfoRowHolder holder;
			
			if (rowView == null) {
			    LayoutInflater inflater = getActivity().getLayoutInflater();
			    rowView = inflater.inflate(R.layout.row_info_quiniela, parent, false);
			    holder = new InfoRowHolder();
			    
			    holder.typeLabel = (TextView)rowView.findViewById(R.id.textViewTypeInfo1);
			    holder.typeDetail = (TextView)rowView.findViewById(R.id.textViewTypeInfo2);
				holder.winnersText = (TextView)rowView.findViewById(R.id.textViewInfoAcertantesValue);
				holder.prizeText = (TextView)rowView.findViewById(R.id.textViewInfoPremioValue);

				rowView.setTag(holder);
			} else {
				holder = (InfoRowHolder)rowView.getTag();
			}
			
			Escrutinio escrutinio = escrutinios.get(position);
			if (escrutinio != null){
//TODO Ajustar el campo y el nombre dependiendo del premio
				String title1 = "";
				String title2 = "";
				// A type containing "15" is shown uppercased with a fixed detail. Otherwise "A (B
				// C)" gives "A CATEGORÍA " and "[ B C ]", and "A W (B C)" gives the same, skipping
				// the second word. Other word counts show only the first word, with an empty
				// detail.
				if (escrutinio.getType().contains("15")){
					title1 = escrutinio.getType().toUpperCase();
					title2 = "[ 15 Aciertos ]";
				}
				else {
					String[] type = escrutinio.getType().split(" ");
					if (type.length == 3) {
						title1 = type[0] + " CATEGORÍA "; 
						title2 = type[1].replace("(", "[ ") + " " + type[2].replace(")", " ]");
					}
					else if (type.length == 4) {
						title1 = type[0] + " CATEGORÍA "; 
						title2 = type[2].replace("(", "[ ") + " " + type[3].replace(")", " ]");
					}
					else {
						title1 = type[0]; 
					}
				}
				holder.typeLabel.setText(title1);
				holder.typeDetail.setText(title2);
				// The euro sign is appended to the award text as it is.
				holder.prizeText.setText(escrutinio.getAward() + "€");
				holder.winnersText.setText(escrutinio.getWinners());
			}
			
			return rowView;
		}
		
		
	}
	
private class RoundDetailLoader extends LoadingTask {
		
		
		
		public RoundDetailLoader(Context context, ViewGroup container) {
			super(context, container);
		}

		@Override
		protected Object doInBackground(Object... params) {
			return loadDetail((Void[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showDetail((RoundDetail)result);
		}
		
		/**
		 * Load the detail of the selected round
		 */
		protected RoundDetail loadDetail(Void... params){
			
			RoundDetail round = null;
			// Skips the load when the fragment is detached; a failed load also returns null, and
			// showDetail then leaves the list unchanged.
			if (getActivity() != null){
				try {
					round = DataRepository.INSTANCE.loadRoundDetail(roundNumber);
				} catch (AppException e) {
					e.printStackTrace();
				}
			}
			return round;
		}
		
		protected void showDetail(RoundDetail round){
			super.onPostExecute(round);
			if (round != null){
				
				showEscrutinios(round.getEscrutinios());
				
			}
		}

	}
	
	/**
	 * FECHA is read only when JORNADA is present; otherwise both fields stay null.
	 */
	private void readArguments(Bundle arguments){
		if (arguments != null && arguments.containsKey("JORNADA")){
			this.roundNumber = arguments.getString("JORNADA");
			this.roundDate = arguments.getString("FECHA");
		}
	}

	

}
