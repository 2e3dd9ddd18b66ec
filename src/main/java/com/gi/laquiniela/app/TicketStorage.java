/*
 * Stores tickets as Gson JSON strings in SharedPreferences, one file per round named
 * "<round>_<preferencesVersion>", with the version taken from the loaded Config. getInstance
 * creates the singleton with the first context it receives and refreshes the version on every
 * call, and getPreferences retries while the version is still null. For example, round 3 with
 * version "2" uses the file "3_2".
 */
package com.gi.laquiniela.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.gi.laquiniela.data.Ticket;
import com.gi.laquiniela.errors.AppException;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class TicketStorage {
    private static TicketStorage instance;
    private static String preferencesVersion;

    private Context appContext;

    private TicketStorage(Context applicationContext){
        appContext = applicationContext;
    }

    public static TicketStorage getInstance(Context applicationContext) {

        // Later calls keep the first context, and any different context passed afterwards is
        // ignored.
        if(null == instance) {
            instance = new TicketStorage(applicationContext);
        }


        // If loading the config fails, the error is only logged and preferencesVersion keeps its
        // previous value, possibly null.
        if(DataRepository.INSTANCE.getConfig() == null) {
            try {
                DataRepository.INSTANCE.loadConfig();
                preferencesVersion = DataRepository.INSTANCE.getConfig().getPreferencesVersion();
            } catch (AppException e) {
                e.printStackTrace();
            }
        } else {
            preferencesVersion = DataRepository.INSTANCE.getConfig().getPreferencesVersion();
        }

        return instance;
    }

    private SharedPreferences getPreferences(String fileName) {
        if (preferencesVersion == null && DataRepository.INSTANCE.getConfig() != null) {
            preferencesVersion = DataRepository.INSTANCE.getConfig().getPreferencesVersion();
        }
        // A null version produces file names such as "3_null".
        return appContext.getSharedPreferences(fileName + "_" + preferencesVersion, Context.MODE_PRIVATE);
    }

    public <T> void saveObject(String key, Integer round, Class<T> typeOfT, Object object) {
        // commit writes synchronously, and the key selects the entry within the round's file.
        SharedPreferences.Editor editor = getPreferences(round.toString()).edit();

        Gson gson = new Gson();
        String json = gson.toJson(object, typeOfT);

        editor.putString(key, json);
        editor.commit();
    }

    public List<Ticket> loadTickets(Integer round) {
        List<Ticket> tickets = new ArrayList<Ticket>();
        Gson gson = new Gson();
        Ticket ticket;

        // Every entry in the round's file is read as a Ticket, so only ticket JSON should be saved
        // there.
        for (String key : getPreferences(round.toString()).getAll().keySet()) {
            ticket = gson.fromJson(getPreferences(round.toString()).getString(key, ""), Ticket.class);
            tickets.add(ticket);
        }

        return tickets;
    }

    public Ticket loadTicket(Integer round, String key) {
        Gson gson = new Gson();
        Ticket ticket;

        // A missing key yields an empty string, for which Gson returns null.
        ticket = gson.fromJson(getPreferences(round.toString()).getString(key, ""), Ticket.class);

        return ticket;
    }
}
