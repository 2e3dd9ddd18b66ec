/*
 * Lets the user switch five kinds of push notification on and off. Each label is mapped through
 * keyByType to a PushRegistration key. Each row's toggle shows the stored preference, and a change
 * starts a SaveNotificationTask. When the activity is created, a background task registers with
 * the Google push provider. If none of the keys has a stored preference, it clears them all, then
 * queues a pending entry for each enabled key and waits for registration.
 */
package com.gi.laquiniela.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.gi.androidutilities.exceptions.UtilityException;
import com.gi.laquiniela.ActivityHost;
import com.gi.laquiniela.R;
import com.gi.laquiniela.app.ActionBarHelper;
import com.gi.laquiniela.app.QuinielaResources.PushProvider;
import com.gi.laquiniela.app.PushRegistration;
import com.gi.pushlibrary.model.PushMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotificationsFragment extends Fragment {

	private static final String TAG = NotificationsFragment.class
			.getSimpleName();

	private View rootView;
	private String preferencePrefix;
	private ListView listView;
	/**
	 * Display labels in the order the rows appear.
	 */
	private List<String> notificationTypes;
	/**
	 * Push keys of all five notification types; the background registration checks this list.
	 */
	private List<String> enabledKeys;
	/**
	 * Maps each display label to its push key. getView looks up every row's label here, so each
	 * label in notificationTypes needs an entry.
	 */
	private HashMap<String, String> keyByType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ActionBarHelper.INSTANCE.setToolbarColor((ActivityHost)getActivity());
		ActionBarHelper.INSTANCE.setBackButton((ActivityHost)getActivity());
		rootView = inflater.inflate(R.layout.notifications_fragment, null);

		return rootView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		preferencePrefix = "PreferneceTeam_";

		final Activity activity = getActivity();

		listView = (ListView) rootView.findViewById(R.id.list);

		notificationTypes = new ArrayList<String>();
		enabledKeys = new ArrayList<String>();
		notificationTypes.add(getResources().getString(
				R.string.notifications_type_nuevo_boleto));
		notificationTypes.add(getResources().getString(
				R.string.notifications_type_signos_definitivos));
		notificationTypes.add(getResources().getString(
				R.string.notifications_type_jornada_finalizada));
		notificationTypes.add(getResources().getString(
				R.string.notifications_type_premios));
		notificationTypes.add(getResources().getString(
				R.string.notifications_type_botes));

		keyByType = new HashMap<String, String>();
		keyByType.put(
				getResources().getString(R.string.notifications_type_botes),
				PushRegistration.jackpotsKey);
		keyByType.put(
				getResources().getString(R.string.notifications_type_premios),
				PushRegistration.prizesKey);
		keyByType
				.put(getResources().getString(
						R.string.notifications_type_jornada_finalizada),
						PushRegistration.roundFinishedKey);
		keyByType.put(
				getResources().getString(
						R.string.notifications_type_nuevo_boleto),
				PushRegistration.newTicketKey);
		keyByType.put(
				getResources().getString(
						R.string.notifications_type_signos_definitivos),
				PushRegistration.finalSignsKey);

		NotificationsAdapter adapter = new NotificationsAdapter(activity,
				notificationTypes);

		// Filled before the background task starts, which reads this list.
		enabledKeys.add(PushRegistration.newTicketKey);
		enabledKeys.add(PushRegistration.finalSignsKey);
		enabledKeys.add(PushRegistration.roundFinishedKey);
		enabledKeys.add(PushRegistration.prizesKey);
		enabledKeys.add(PushRegistration.jackpotsKey);
		listView.setAdapter(adapter);

		new AsyncTask<Integer, Integer, Void>() {

			@Override
			protected Void doInBackground(Integer... params) {
				try {
					// Registers with the Google provider off the main thread. If none of the keys
					// has a stored preference, all of them are cleared first. A pending entry is
					// then queued for each key that toEntry maps and whose stored choice is on (the
					// toggle shows it), before waiting for registration.
					if (activity.getBaseContext() != null) {

						PushRegistration.INSTANCE.register(activity
								.getBaseContext(), PushProvider.Google);

						if (!PushRegistration.INSTANCE.hasAnyPreferences(
								activity.getBaseContext(), enabledKeys)) {

							PushRegistration.INSTANCE.clearPreferences(
									activity.getBaseContext(), enabledKeys);

						}

						PushMessage pm;
						for (String key : enabledKeys) {
							pm = PushRegistration.INSTANCE.toEntry(key);

							if (pm != null && PushRegistration.INSTANCE.getPreference(activity.getBaseContext(), key, key)) {
								PushRegistration.INSTANCE.addPending(pm);
							}
						}

						PushRegistration.INSTANCE.waitForRegistration(activity
								.getBaseContext());

					}

				} catch (UtilityException e) {
					// A UtilityException from any step ends the task, so the steps after it are
					// skipped.
					e.printStackTrace();
				}

				return null;
			}

		}.execute();
	}

	public class NotificationsAdapter extends ArrayAdapter<String> {

		Context context;
		private Resources resources;

		public NotificationsAdapter(Context context, List<String> notification) {
			// The layout id is -1 because getView inflates its own row layout, so ArrayAdapter's
			// default row creation is never used.
			super(context, -1, notification);
			this.context = context;
			resources = getResources();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			NotificationViewHolder holder;
			if (convertView == null) {
				LayoutInflater layoutInflater = getActivity()
						.getLayoutInflater();
				convertView = layoutInflater.inflate(
						R.layout.notifications_fragment_list_item, parent,
						false);
				holder = new NotificationViewHolder();
				holder.toggle = (ToggleButton) convertView
						.findViewById(R.id.notification_fragment_toggle);
				holder.label = (TextView) convertView
						.findViewById(R.id.notifications_list_item_text);
				convertView.setTag(holder);
			} else {
				holder = (NotificationViewHolder) convertView.getTag();
			}

			final String key = getItem(position);

			// A recycled toggle drops the previous row's listener first, so showing this row's
			// stored choice saves nothing.
			holder.toggle.setOnCheckedChangeListener(null);
			// The push key serves as both the preference name and the key, the same pair
			// SaveNotificationTask writes.
			holder.toggle.setChecked(PushRegistration.INSTANCE.getPreference(context,
					keyByType.get(key), keyByType.get(key)));

			holder.toggle
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {

							Activity activity;

							activity = getActivity();

							// Save the setting
							if (activity != null) {

								// isChecked is passed on as the new stored value; the work runs
								// through the activity, not through this adapter.
								if (isChecked) {
									new SaveNotificationTask(activity, keyByType.get(key),
											isChecked).execute();
								} else {
									new SaveNotificationTask(activity, keyByType.get(key),
											isChecked).execute();
								}
							}

						}
					});

			// Chooses the stripe so that the last row is always white. For example, with 5 rows
			// (odd count), position 0 is white. With 4 rows, 1 is added, so position 0 is grey and
			// position 3 is white.
			boolean isEven = (position + (getCount() % 2 == 0 ? 1 : 0)) % 2 == 0;

			if (isEven) {
				convertView.setBackgroundColor(resources
						.getColor(R.color.quiniela_white));

			} else {
				convertView.setBackgroundColor(resources
						.getColor(R.color.quiniela_grey_light));
			}

			// The label is the display string, and keyByType turns it into the push key.
			holder.label.setText(key);

			return convertView;
		}

	}

	static class NotificationViewHolder {

		ToggleButton toggle;
		TextView label;
	}

	/**
	 * Registers again and then stores the preference with the push key as both name and key. It
	 * works through the activity it was given, so it runs on after the screen is left.
	 */
	public class SaveNotificationTask extends AsyncTask<Void, Void, Void> {

		private Context context;
		private Boolean enabled;
		private String key;

		/**
		 * Private, but still reachable from the adapter because both are members of the fragment.
		 */
		private SaveNotificationTask(Context context, String key,
				Boolean enabled) {
			this.context = context;
			this.key = key;
			this.enabled = enabled;
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// The context is expected to be a ContextWrapper, such as the activity the adapter
				// passes in. A registration failure is only logged, and the preference is still
				// saved.
				PushRegistration.INSTANCE.register(((ContextWrapper) context)
						.getBaseContext(), PushProvider.Google);
			} catch (UtilityException e) {
				e.printStackTrace();
			}

			// Both branches store the new value and then wait for registration.
			if (enabled) {

				PushRegistration.INSTANCE.setPreference(
						((ContextWrapper) context).getBaseContext(), key, key,
						true);
				PushRegistration.INSTANCE.waitForRegistration(context);

			} else {

				PushRegistration.INSTANCE.setPreference(
						((ContextWrapper) context).getBaseContext(), key, key,
						false);
				PushRegistration.INSTANCE.waitForRegistration(context);

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

		}

	}

}
