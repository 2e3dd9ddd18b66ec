/*
 * When online, loadData requests the current round and sets up push notifications for five topics.
 * onRemoteInfoLoaded then opens MainActivity if the legal notice was accepted and
 * InfoLegalActivity otherwise, or offers only an exit when offline. loadData reports success every
 * time, since its only return value is -1.
 */
package com.gi.laquiniela;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.gi.androidutilities.exceptions.UtilityException;
import com.gi.androidutilities.network.NetworkUtils;
import com.gi.laquiniela.app.DataRepository;
import com.gi.laquiniela.app.PushRegistration;
import com.gi.laquiniela.app.QuinielaResources;
import com.gi.laquiniela.errors.AppException;
import com.gi.laquiniela.fragment.InfoLegalActivity;
import com.gi.pushlibrary.model.PushMessage;
import com.gi.remoteconfig.app.LoadRemoteInfoFragmentActivity;
import com.gi.remoteconfig.data.RemoteConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity de splash de Quinielas, se encarga de obtener los recursos remotos para la aplicación
 * así como de determinar a que activity redirigir
 */
public class Splash extends LoadRemoteInfoFragmentActivity  {

	private List<String> notificationTypes;
	private List<String> subscribedTopics;
	private HashMap<String,String> topicsByType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

	}

	@Override
	protected boolean isProgressVisible() {
		return true;
	}

	@Override
	protected boolean isReloadForced() {
		return false;
	}

	@Override
	public long getSplashDuration() {
		return 1750;
	}

	@Override
	protected Integer loadData() {
        try {
			// Offline, every step is skipped and -1 is still returned; the connection is checked
			// again in onRemoteInfoLoaded.
			if (NetworkUtils.isOnline(this)){
				//Request CurrentRound information
				DataRepository.INSTANCE.loadActualRound();
				//Registro para notificaciones push
				PushRegistration.INSTANCE.register(this, QuinielaResources.PushProvider.Google);


				// New lists are built on each call, so repeated loads do not add duplicate topics.
				notificationTypes = new ArrayList<String>();
				subscribedTopics = new ArrayList<String>();
				notificationTypes.add(getResources().getString(R.string.notifications_type_nuevo_boleto));
				notificationTypes.add(getResources().getString(R.string.notifications_type_signos_definitivos));
				notificationTypes.add(getResources().getString(R.string.notifications_type_jornada_finalizada));
				notificationTypes.add(getResources().getString(R.string.notifications_type_premios));
				notificationTypes.add(getResources().getString(R.string.notifications_type_botes));

				topicsByType = new HashMap<String, String>();
				topicsByType.put(getResources().getString(R.string.notifications_type_botes), PushRegistration.jackpotsTopic);
				topicsByType.put(getResources().getString(R.string.notifications_type_premios), PushRegistration.prizesTopic);
				topicsByType.put(getResources().getString(R.string.notifications_type_jornada_finalizada), PushRegistration.roundFinishedTopic);
				topicsByType.put(getResources().getString(R.string.notifications_type_nuevo_boleto), PushRegistration.newTicketTopic);
				topicsByType.put(getResources().getString(R.string.notifications_type_signos_definitivos), PushRegistration.finalSignsTopic);

				subscribedTopics.add(PushRegistration.newTicketTopic);
				subscribedTopics.add(PushRegistration.finalSignsTopic);
				subscribedTopics.add(PushRegistration.roundFinishedTopic);
				subscribedTopics.add(PushRegistration.prizesTopic);
				subscribedTopics.add(PushRegistration.jackpotsTopic);

				// If none of the five topics has a stored preference, clearPreferences is called
				// for all of them before any entry is queued.
				if (!PushRegistration.INSTANCE.hasAnyPreferences(getBaseContext(),subscribedTopics)){
					PushRegistration.INSTANCE.clearPreferences(this, subscribedTopics);
				}
				// Each topic is turned into a PushMessage; null entries are skipped, the rest are
				// queued with addPending, and waitForRegistration is called after the loop.
				for (String type : subscribedTopics){
					PushMessage entry = PushRegistration.INSTANCE.toEntry(type);
					if (entry!= null)
						PushRegistration.INSTANCE.addPending(entry);
				}

				PushRegistration.INSTANCE.waitForRegistration(this);

			}
		} catch (UtilityException e) {
			// Only UtilityException and AppException are caught and printed; loading still counts
			// as successful after them, while any other exception leaves this method.
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}

        return -1;
	}

	@Override
	protected boolean isLoadSuccessful(Integer result) {
		// loadData returns -1 on every path that reaches its end, so this is true for each normal
		// return.
		return result.intValue() == -1;
	}

	@Override
	protected String getConfigUrl() {
		return "https://config.example/data/quiniela/remote_config_quiniela_android.json";
	}

	@Override
	protected void onRemoteInfoLoaded() {
		// The file and the key share the name "infoLegalAcepted".
		SharedPreferences prefs = getApplicationContext().getSharedPreferences("infoLegalAcepted", Context.MODE_PRIVATE);
		prefs.edit();

		if(NetworkUtils.isOnline(Splash.this)){

			// The flag is read from a private preferences file; a missing value counts as not
			// accepted, so a first run goes to InfoLegalActivity.
			if(prefs.getBoolean("infoLegalAcepted", false) == true){
				startActivity(new Intent(Splash.this, MainActivity.class));
				// finish removes the splash, so Back from the next screen does not return to it.
				finish();
			}else{
				Intent infoLegalIntent = new Intent(Splash.this, InfoLegalActivity.class);
				startActivity(infoLegalIntent);
				finish();
			}
		}else{
			// Offline, the alert's only button ends the process with status 1.
			showAlertDialog(0, null, null, R.string.no_connection, android.R.string.ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					System.exit(1);

				}
			}, null, null);

		}
	}

	@Override
	protected RemoteConfig getRemoteConfig() {
		return super.getRemoteConfig();
	}
}
