/*
 * Keeps per-topic push opt-in flags in SharedPreferences and mirrors enabled topics in an
 * in-memory queue of PushMessage entries, one per id. setPreference writes the flag, then adds or
 * removes the matching entry; addPending loads the queue from PushManager's stored messages the
 * first time it is needed. register builds a RegistrationListener, registers with PushManager,
 * then rebuilds the queue from the stored messages. waitForRegistration hands the queue to
 * PushManager and either sends the registration or polls until the device reports registered.
 */
package com.gi.laquiniela.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.gi.androidutilities.exceptions.UtilityException;
import com.gi.laquiniela.R;
import com.gi.core.device.exception.RegistrationException;
import com.gi.core.device.exception.UidException;
import com.gi.pushlibrary.PushManager;
import com.gi.pushlibrary.model.PushMessage;
import com.gi.pushlibrary.model.RegistrationListener;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Push Registration
 */

public enum PushRegistration {

    /**
     * The single instance, whose pending queue is state shared by all callers.
     */
    INSTANCE;

    public static final RegistrationListener.MessageKind NOTIFICATION_TYPE = RegistrationListener.MessageKind.Notification;
    public static final RegistrationListener.StartKind START_TYPE = RegistrationListener.StartKind.Start_class;

    /**
     * The topic and key variables start equal to these codes, so a topic's preference file, key
     * and message id can all be the same string.
     */
    public static String newTicketCode = "13";
    public static String finalSignsCode = "14";
    public static String roundFinishedCode = "15";
    public static String prizesCode = "16";
    public static String jackpotsCode = "17";
    public static String newTicketTopic = newTicketCode, finalSignsTopic = finalSignsCode, roundFinishedTopic = roundFinishedCode, prizesTopic = prizesCode, jackpotsTopic = jackpotsCode;
    public static String newTicketKey = newTicketCode, finalSignsKey = finalSignsCode, roundFinishedKey = roundFinishedCode, prizesKey = prizesCode, jackpotsKey = jackpotsCode;

    /**
     * Null until loadPending runs; removePending and clearPending do nothing while it is null.
     */
    private Queue<PushMessage> pendingRegistrations;

    /**
     * Returns true as soon as any listed preference file holds at least one entry, whatever its
     * value. Null arguments give false.
     */
    public boolean hasAnyPreferences(Context ctx, List<String> preferenceIds) {
        if (ctx != null && preferenceIds != null) {
            for (String id : preferenceIds) {
                Map<String, ?> map = ctx.getSharedPreferences(identity(id), Context.MODE_PRIVATE).getAll();
                if (map != null && map.size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A missing file or key reads as false.
     */
    public boolean getPreference(Context ctx, String id, String key) {
        if (ctx != null && key != null) {
            SharedPreferences prefs = ctx.getSharedPreferences(identity(id), Context.MODE_PRIVATE);
            return prefs.getBoolean(key, false);
        }
        return false;
    }

    public void clearPreferences(Context ctx, List<String> preferenceIds) {

        // Empties the in-memory queue first; PushManager's stored messages are not touched here.
        clearPending();

        // Iterate through preferences; each one lives in its own preferences file
        SharedPreferences prefs = null;
        SharedPreferences.Editor editor = null;
        for (String id : preferenceIds) {
            prefs = ctx.getSharedPreferences(identity(id), Context.MODE_PRIVATE);
            editor = prefs.edit();
            // The flag is written with the id itself as its key, and each commit is synchronous.
            editor.putBoolean(id, false);
            editor.commit();
        }
    }

    /**
     * The commit happens before the queue is updated. A true value adds an entry for the id unless
     * one with the same id is already queued, and false removes it.
     */
    public void setPreference(Context ctx, String id, String key, boolean value) {
        SharedPreferences prefs = ctx.getSharedPreferences(identity(id), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();

        PushMessage message = INSTANCE.toEntry(id);
        if (value) {
            INSTANCE.addPending(message);
        } else {
            INSTANCE.removePending(message);
        }
    }

    public void register(Context ctx, QuinielaResources.PushProvider provider) throws UtilityException {
        // Register with push service
        try {
            // A UidException from registration is rethrown as UtilityException, with the original
            // exception as its cause.
            RegistrationListener config = buildPushConfig(ctx, provider);

            PushManager.getInstance().register(
                    ctx,
                    config,
                    "push.account@mail.example",
                    "YOUR_GCM_SENDER_ID",
                    "YOUR_PUSH_APP_ID", true);

        } catch (UidException ex) {
            ex.printStackTrace();
            throw (UtilityException) new UtilityException().initCause(ex);
        }
        // Replaces the in-memory queue with PushManager's stored messages.
        loadPending();
    }

    public String waitForRegistration(Context ctx) {
        String result = null;

        // The LinkedList behind the queue also implements List, which makes this cast valid.
        if (pendingRegistrations != null) {
            PushManager.getInstance().setStoredMessages(ctx, (List<PushMessage>) pendingRegistrations);
        }

        if (PushManager.getInstance().isRegistered(ctx)) {

            try {
                // The outcome is reported as a string: "register_success", "register_failure", or
                // the RegistrationException message.
                boolean sent = PushManager.getInstance().sendRegistration(ctx);
                if (sent) {
                    result = "register_success";
                } else {
                    result = "register_failure";
                }

            } catch (RegistrationException ex) {
                result = ex.getMessage();
            }

        } else {

            // Blocks the calling thread. After unregistering, it checks isRegistered once a second
            // for roughly ten seconds. An interrupt restores the interrupt flag and stops waiting
            // with a failure result.
            PushManager.getInstance().unregisterDevice(ctx);

            boolean sent = false;
            boolean testIsRegistered = false;

            // Poll the client for up to ten seconds until registration completes
            testIsRegistered = PushManager.getInstance().getClient(ctx).isRegistered();
            long start = System.currentTimeMillis();
            long elapsed = System.currentTimeMillis();
            while (!testIsRegistered && elapsed - start < 1000 * 10) {
                elapsed = System.currentTimeMillis();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    break;
                }
                testIsRegistered = PushManager.getInstance().getClient(ctx).isRegistered();
            }

            sent = testIsRegistered;

            if (sent) {
                result = "register_success";

            } else {
                result = "register_failure";
            }
        }
        return result;
    }

    public PushMessage toEntry(String id) {
        // The id and the name are the same string, since identity returns its input. A null id
        // gives null.
        PushMessage msg = id != null ? new PushMessage(id, identity(id)) : null;
        return msg;
    }

    public void addPending(PushMessage message) {
        if (message != null) {
            if (pendingRegistrations == null) {
                loadPending();
            }

            // Ensure message does not exist
            boolean contains = false;
            // Duplicates are detected by id only, and the scan continues after a match.
            for (PushMessage pending : pendingRegistrations) {
                if (message.getId().equals(pending.getId())) {
                    contains = true;
                }
            }
            if (!contains) {
                // Append
                pendingRegistrations.offer(message);
            }
        }
    }

    public void removePending(PushMessage message) {
        if (pendingRegistrations != null) {
            PushMessage deleted = null;
            for (PushMessage pending : pendingRegistrations) {
                // Only the first entry with a matching id is removed.
                if (message.getId().equals(pending.getId())) {
                    deleted = pending;
                    break;
                }
            }
            if (deleted != null) {
                pendingRegistrations.remove(deleted);
            }
        }
    }

    public void clearPending() {
        if (pendingRegistrations != null) {
            pendingRegistrations.clear();
        }
    }

    private void loadPending() {
        // Discards any previous queue and copies the stored list while holding its lock.
        pendingRegistrations = new LinkedList<PushMessage>();
        List<PushMessage> storedMessages = PushManager.getInstance().getStoredMessages();
        if (storedMessages != null) {
            synchronized (storedMessages) {
                pendingRegistrations.addAll(storedMessages);
            }
        }
    }

    private String identity(String preferenceId) {
        // Returns its argument unchanged, so each preference file is named by the id itself.
        return preferenceId == null ? null : preferenceId;
    }

    private RegistrationListener buildPushConfig(Context context, QuinielaResources.PushProvider pushProvider) {
        RegistrationListener config = new RegistrationListener(context);
        config.setMessageKind(NOTIFICATION_TYPE);
        config.setStartKind(START_TYPE);

        config.setIconFilename("ic_launcher");
        config.setStartClassName("com.gi.laquiniela.Splash");
        config.setReceiverClassName("com.gi.laquiniela.C2DMReceiverQunielas");

        config.setApplicationName(context.getString(R.string.app_name));

        // Only BlackBerry changes the platform. Google and Amazon, like a null provider, keep the
        // listener's default.
        if(pushProvider !=null) {
            switch (pushProvider) {
                case BlackBerry:
                    config.setPlatform(RegistrationListener.Platform.blackberry);
                    break;
            }
        }

        return config;
    }

}
