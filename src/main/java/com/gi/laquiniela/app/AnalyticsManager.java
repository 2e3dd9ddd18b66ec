/*
 * Sends analytics through the trackers that TrackerFactory returns: session start and stop, screen
 * views and interaction events. Session calls and screen views go to both the Google and Flurry
 * trackers, while interactions go only to Google. Each interaction is built from an
 * InteractionType label plus a Trackable's name and label. Activity start, stop and initComscore
 * call into h instead.
 */
package com.gi.laquiniela.app;

import android.app.Activity;
import android.content.Context;

import com.comscore.a.h;
import com.gi.androidutilities.ads.tracking.TrackerFactory;

public enum AnalyticsManager {
    INSTANCE;

    private static final String TAG = AnalyticsManager.class.getSimpleName();

    /**
     * enum to describe all interaction categories to track
     */
    public enum InteractionType {
        /**
         * This label becomes the first argument of the event built in trackInteraction.
         */
        interaccion("Interaccion");

        String label;

        InteractionType(String label) {
            this.label = label;
        }
    }

    /**
     * Starts the Google and Flurry tracking sessions
     */
    public void resumeAds(Activity activity) {
        TrackerFactory.getTracker(TrackerFactory.TrackerType.Google).onStart(activity);

        TrackerFactory.getTracker(TrackerFactory.TrackerType.Flurry).onStart(activity);
    }

    /**
     * Tracking the comscore start
     */
    public void onActivityStart(Activity activity) {
        h.a();
    }

    /**
     * Tracking the comscore stop
     */
    public void onActivityStop(Activity activity) {
        h.b();
    }

    /**
     * Ends the Google and Flurry tracking sessions
     */
    public void pauseAds(Activity activity) {
        TrackerFactory.getTracker(TrackerFactory.TrackerType.Google).onStop(activity);

        TrackerFactory.getTracker(TrackerFactory.TrackerType.Flurry).onStop(activity);
    }

    /**
     * Tracking screen visualisation
     */
    public void trackScreen(Context context, Screen screen) {
        // The screen's label is sent unchanged; labels such as home's contain a %s placeholder
        // that this method does not fill.
        trackScreenView(context, screen.label);
    }

    private void trackScreenView(Context context, String screenName) {
        TrackerFactory.getTracker(TrackerFactory.TrackerType.Google).trackScreen(context, screenName);

        TrackerFactory.getTracker(TrackerFactory.TrackerType.Flurry).trackScreen(context, screenName);
    }

    /**
     * Tracking user interactions, sent to Google only
     */
    public void trackInteraction(Context context, InteractionType interactionType,
                                 Trackable trackingEvent) {
        // Fully qualified because the nested TrackingEvent enum shadows the library class. The
        // event is built from the interaction label, the trackable's name and its label.
        final com.gi.androidutilities.ads.tracking.TrackingEvent evt = new com.gi.androidutilities.ads.tracking.TrackingEvent(interactionType.label,
                trackingEvent.getName(), trackingEvent.getLabel());
        TrackerFactory.getTracker(TrackerFactory.TrackerType.Google).trackEvent(context, evt);

    }

    /**
     * enum to describe available screen names
     */
    public enum Screen {
        /**
         * The home, results, historico and Notifications labels carry a %s placeholder.
         */
        menu("Menu"), home("Jornada 1X2_%s"), misQuinielas("Mis quinielas"), results("Resultados_%s"), historico(
                "Históricos 1X2_%s"), Notifications("Notificaciones_%s");

        String label;

        Screen(String label) {
            this.label = label;
        }
    }

    /**
     * enum to describe all interaction labels to track
     */
    public enum TrackingEvent implements Trackable {

        comprarBoleto("Comprar_Boleto"),

        compartirBoleto("Compartir_Boleto"),

        irAppLfp("Ir_App_LFP"),

        detalle_Historico("Detalle_Historico"),

        detalle_Historico_premios(
                "Detalle_Historico_Premios"), detalle_Historico_boleto(
                "Detalle_Historico_Boleto");

        private String label;

        private TrackingEvent(String label) {
            this.label = label;
        }

        /**
         * Each case sets the same string its constant already has as label, so for every constant
         * getName equals getLabel, e.g. irAppLfp gives Ir_App_LFP for both.
         */
        @Override
        public String getName() {
            // These three constants get a name of their own; the detalle_Historico constants are
            // named by their label.
            String name = label;
            switch (this) {

                case compartirBoleto:
                    name = "Compartir_Boleto";
                    break;

                case comprarBoleto:
                    name = "Comprar_Boleto";
                    break;

                case irAppLfp:
                    name = "Ir_App_LFP";
                    break;

                default:
                    break;
            }
            return name;
        }

        @Override
        public String getLabel() {
            return label;
        }
    }

    /**
     * Implemented by the nested TrackingEvent enum; trackInteraction reads only these two strings.
     */
    public interface Trackable {

        public String getName();

        public String getLabel();
    }

    public void initComscore(Context context) {
        h.a(context);
        h.b("La Quiniela en Vivo - Android");
        h.a("YOUR_COMSCORE_CUSTOMER_ID");
        h.c("YOUR_COMSCORE_PUBLISHER_SECRET");
        h.a(true);
    }

}
