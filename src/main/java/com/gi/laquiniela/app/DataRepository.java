/*
 * Fetches the app's JSON data from a fixed content host and keeps the last parsed config, active
 * round, secondary round, rounds list and round detail in this singleton's fields. Every load goes
 * through fetchContent, which runs a StringFetchTask, turns a missing body into AppException and
 * re-decodes the text as UTF-8, and then through a Gson built by createGson. The config has to be
 * available before any round URL can be built, because each URL is the host prefix plus a relative
 * path read from Config, so several loaders call loadConfig or getConfig first. The rest provides
 * cached language, image-quality and date helpers, and gathers saved tickets per round through
 * TicketStorage.
 */
package com.gi.laquiniela.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.gi.laquiniela.data.ActualRound;
import com.gi.laquiniela.data.Config;
import com.gi.laquiniela.data.RoundDetail;
import com.gi.laquiniela.data.RoundsList;
import com.gi.laquiniela.data.SavedTicketsByRound;
import com.gi.laquiniela.data.Ticket;
import com.gi.laquiniela.data.sort.MatchComparator;
import com.gi.laquiniela.errors.AppException;
import com.gi.laquiniela.fragment.TestFragment;
import com.gi.laquiniela.json.ListDeserializer;
import com.gi.webservicelibrary.exceptions.ErrorResponseException;
import com.gi.webservicelibrary.exceptions.ResponseHandlingException;
import com.gi.webservicelibrary.request.WebServiceRequest;
import com.gi.webservicelibrary.request.WebServiceResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Queue;
import java.util.TimeZone;

/**
 * Quiniela Data Repository.
 */

public enum DataRepository {

    /**
     * The single enum constant is the shared instance, so all callers see the same last-loaded
     * values held in its fields.
     */
    INSTANCE;

    private static final String TAG = DataRepository.class.getSimpleName();

    /**
     * Application languages.
     */
    public static enum Language {
        es, en
    }

    /**
     * Image quality.
     */
    public static enum ImageQuality {
        low, medium, high
    }

    // UTF-8 character set
    final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    /**
     * A failed fetch leaves each of these fields at its last parsed value, so a later successful
     * load is needed to change it.
     */
    private Config config;
    private ActualRound actualRound;
    private ActualRound secondaryRound;
    private RoundsList roundsList;
    private RoundDetail roundDetail;

    /**
     * Number of rounds scanned by getSavedTickets, which reads round indexes 0 through 37.
     */
    private Integer roundCount = 38;
    private Language language = null;
    private ImageQuality imageQuality = null;
    private TimeZone timeZone;
    private Integer timeZoneOffset;
    /**
     * Each formatter is cached together with the pattern it was built from, and a call with a
     * different pattern replaces it.
     */
    private SimpleDateFormat displayFormat, parseFormat, utcParseFormat;
    private String displayPattern, parsePattern, utcParsePattern;

    private Map<String, Drawable> drawableCache = new HashMap<String, Drawable>();
    private FixedSizeQueue<String> recentUrls = new FixedSizeQueue(36);


    /**
     * Lazily loads the config on first use. A load failure is only logged, so this returns null
     * until a later call succeeds.
     */
    public Config getConfig() {
        if (config == null) {
            try {
                loadConfig();
            } catch (AppException e) {
                e.printStackTrace();
            }
        }
        return config;
    }

    /**
     * Fetches config data.
     */
    public void loadConfig() throws AppException{
        // Skips the request once config is set. A fetch failure propagates as AppException from
        // fetchContent and a parse failure is rethrown as AppException, and in both cases config
        // stays null.
        if (config == null) {
            String url = "http://content.example/data/quiniela/quiniela_android_config_v2.json";
            String configJson = fetchContent(url);
            if (configJson != null) {
                try {
                    Type collectionType = new TypeToken<Config>() {}.getType();
                    config = createGson().fromJson(configJson, collectionType);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new AppException();
                }
            }
        }
    }

    /**
     * Fetches the active round. In debug mode the source depends on the test mode.
     */
    public ActualRound loadActualRound() throws AppException{
        // In DEBUG mode TestFragment.mode selects the source: 0 is the normal round, 1 the open
        // round, 2 the live round, 3 a fixed closed-round file, and any other value the normal
        // round. Without a config, loadConfig runs first and its AppException propagates.
        String url = "";

        Config mConfig = INSTANCE.getConfig();
        if (mConfig!=null && mConfig.isDEBUG()) {
            switch (TestFragment.mode) {
                case 0:
                    url = "http://content.example/data/quiniela/" + mConfig.getURLActualRound();
                    break;
                case 1:
                    url = "http://content.example/data/quiniela/" + mConfig.getURLOpenActualRound();
                    break;
                case 2:
                    url = "http://content.example/data/quiniela/" + mConfig.getURLLiveActualRound();
                    break;
                case 3:
                    url = "http://content.example/data/quiniela/close_actual_round.json";
                    break;
                default:
                    url = "http://content.example/data/quiniela/" + mConfig.getURLActualRound();
                    break;
            }
        } else if(mConfig!=null){
            url = "http://content.example/data/quiniela/" + mConfig.getURLActualRound();
        } else {
            INSTANCE.loadConfig();
            url = "http://content.example/data/quiniela/" + INSTANCE.getConfig().getURLActualRound();
        }

        // Fetch failures are logged, not thrown. roundJson stays null and the method returns
        // whatever actualRound held before, possibly null. Only a Gson parse error raises
        // AppException.
        String roundJson= null;
        try {
            roundJson = fetchContent(url);
        } catch (AppException e) {
            e.printStackTrace();
        }
        if (roundJson != null) {
            try {
                Type collectionType = new TypeToken<ActualRound>() {}.getType();
                actualRound = createGson().fromJson(roundJson, collectionType);
            } catch (Exception e) {
                e.printStackTrace();
                throw new AppException();
            }
        }

        return actualRound;
    }

    /**
     * Fetches the active round with its matches sorted.
     */
    public ActualRound loadSortedActualRound() throws AppException{
        // Performs the same fetch as loadActualRound without the debug switch, then sorts the
        // matches in place with MatchComparator. The sorted round also replaces actualRound, so
        // both loaders share one cached round.
        String urlString = "http://content.example/data/quiniela/"
                + INSTANCE.getConfig().getURLActualRound();
        String roundJson = null;
        try {
            roundJson = fetchContent(urlString);
        } catch (AppException e) {
            e.printStackTrace();
        }
        if (roundJson != null) {
            try {
                Type collectionType = new TypeToken<ActualRound>() {
                }.getType();
                actualRound = createGson().fromJson(roundJson, collectionType);
                Collections.sort(actualRound.getMatches(), new MatchComparator());
            } catch (Exception e) {
                e.printStackTrace();
                throw new AppException();
            }
        }

        return actualRound;
    }

    /**
     * Builds the detail URL by substituting roundId for the "%@" placeholder in the config
     * template. For example, a template "round_%@.json" with id "12" becomes "round_12.json".
     * Returns the raw JSON, or an empty string when the fetch fails.
     */
    public String getRoundDetailString(String roundId){
        String jsonString="";
        String roundUrlTemplate = "http://content.example/data/quiniela/" + config.getURLRoundDetail();
        String url = roundUrlTemplate.replace("%@", roundId);
        try {
            jsonString = fetchContent(url);
        } catch (AppException e) {
            e.printStackTrace();
        }

        return jsonString;
    }

    /**
     * Fetches round detail.
     */
    public RoundDetail loadRoundDetail(String roundId) throws AppException{
        // Makes sure the config is loaded first. A null roundId leaves the "%@" placeholder in the
        // URL unchanged.
        loadConfig();
        String url = "http://content.example/data/quiniela/"
                + config.getURLRoundDetail();

        if (roundId != null) {
            url = url.replace("%@", roundId);
        }

        String roundJson= null;
        try {
            roundJson = fetchContent(url);
        } catch (AppException e) {
            e.printStackTrace();
            // Unlike loadActualRound, a fetch failure here returns null instead of the previously
            // cached detail.
            return null;
        }
        if (roundJson != null) {
            try {
                Type collectionType = new TypeToken<RoundDetail>() {}.getType();
                roundDetail = createGson().fromJson(roundJson, collectionType);
            } catch (Exception e) {
                e.printStackTrace();
                throw new AppException();
            }
        }

        return roundDetail;
    }

    /**
     * Fetches round.
     */
    public ActualRound loadSecondaryRound(String roundId) throws AppException{
        // Reads the same round-detail URL as loadRoundDetail but parses it as an ActualRound kept
        // in secondaryRound. Fetch errors are rethrown rather than swallowed. It does not call
        // loadConfig, so the config must already be loaded.
        String url = "http://content.example/data/quiniela/"
                + config.getURLRoundDetail();

        if (roundId != null) {
            url = url.replace("%@", roundId);
        }

        String roundJson = null;
        try {
            roundJson = fetchContent(url);
        } catch (AppException e) {
            e.printStackTrace();
            throw e;
        }
        if (roundJson != null) {
            try {
                Type collectionType = new TypeToken<ActualRound>() {
                }.getType();
                secondaryRound = createGson().fromJson(roundJson, collectionType);
            } catch (Exception e) {
                e.printStackTrace();
                throw new AppException();
            }
        }

        return secondaryRound;
    }

    /**
     * Fetches the rounds list.
     */
    public RoundsList loadRoundsList() throws AppException{
        // Loads the config first. A fetch failure is logged, and the previously parsed list, or
        // null, is returned.
        loadConfig();
        String url = "http://content.example/data/quiniela/"
                + getConfig().getURLRounds();
        String roundsListJson = null;
        try {
            roundsListJson = fetchContent(url);
        } catch (AppException e) {
            e.printStackTrace();
        }
        if (roundsListJson != null) {
            try {
                Type collectionType = new TypeToken<RoundsList>() {}.getType();
                roundsList = createGson().fromJson(roundsListJson, collectionType);
            } catch (Exception e) {
                e.printStackTrace();
                throw new AppException();
            }
        }

        return roundsList;
    }

    /**
     * Fetches the string content of the specified url.
     * @param url The request url.
     * @return    The response body, re-decoded as UTF-8.
     * @throws AppException If the request fails or the response is null.
     */
    private String fetchContent(final String url) throws AppException {
        // The body is read as soon as execute returns. onErrorResponse stores nothing, so an error
        // response leaves the body null and ends in AppException.
        final StringFetchTask stringFetchTask;
        try {
            stringFetchTask = new StringFetchTask(url);

            stringFetchTask.execute();

        } catch (Exception e) {
            e.printStackTrace();
            throw new AppException();
        }

        String body = stringFetchTask.getResponseBody();

        if (body == null) {
            throw new AppException();
        }

        // Ensure data has UTF-8 encoding
        try {
            // Treats each char as one Latin-1 byte and decodes those bytes as UTF-8, which
            // reverses a Latin-1 decode of UTF-8 data. For example, the bytes C3 A9 first read as
            // "Ã©" become "é" again.
            body = new String(body.getBytes("ISO-8859-1"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return body;
    }

    /**
     * StringFetchTask class.
     */
    private class StringFetchTask extends WebServiceRequest {

        /**
         * Set only by onSuccessResponse, so it stays null after an error response.
         */
        private String responseBody = null;

        public StringFetchTask(String url) throws MalformedURLException {
            super(url);
        }

        @Override
        protected void onErrorResponse(WebServiceResponse response) throws ErrorResponseException {
        }

        @Override
        protected void onSuccessResponse(WebServiceResponse response) throws ResponseHandlingException {
            responseBody = response.body;
        }

        @Override
        public int getConnectTimeout() {
            // Five-second connect and read limits bound each request.
            return 5000;
        }

        @Override
        public int getReadTimeout() {
            return 5000;
        }

        public String getResponseBody() {
            return responseBody;
        }
    }

    /**
     * Creates Gson object.
     * @return Gson object.
     */
    private Gson createGson() {
        // The type-hierarchy adapter sends every List-typed value, including subclasses such as
        // ArrayList, through ListDeserializer.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeHierarchyAdapter(List.class, new ListDeserializer());
        return gsonBuilder.create();
    }

    /**
     * Returns the application language. Initializing it if necessary.
     * @return The application language.
     */
    public Language getLanguage() {
        // Spanish is chosen only when the default locale's language is "es", and every other
        // language maps to English. The first result is cached, so later locale changes are not
        // picked up.
        if (language == null) {
            if (Locale.getDefault().getLanguage().equalsIgnoreCase(DataRepository.Language.es.toString())) {
                language = DataRepository.Language.es;
            } else {
                language = DataRepository.Language.en;
            }
        }
        return language;
    }

    /**
     * Returns the image quality.
     * @param activity The current activity.
     * @return The image quality.
     */
    public ImageQuality getImageQuality(Activity activity) {
        // Defaults to medium. When an activity is given, it picks by the VM heap limit in MiB: 96
        // or more is high, 40 to 95 is medium, below 40 is low, so a 64 MiB limit gives medium.
        // The first result is cached, including the medium default chosen for a null activity.
        if (imageQuality == null) {
            imageQuality = ImageQuality.medium;
            if (activity != null) {
                Long memoryClass = Runtime.getRuntime().maxMemory() / 1048576L;
                if (memoryClass >= 96) {
                    imageQuality = ImageQuality.high;
                } else if (memoryClass >= 40) {
                    imageQuality = ImageQuality.medium;
                } else {
                    imageQuality = ImageQuality.low;
                }
            }
        }
        return imageQuality;
    }

    /**
     * Returns saved tickets.
     * @param context The context used to read the stored tickets.
     */
    public List<SavedTicketsByRound> getSavedTickets(Context context){
        // Checks round indexes 0 to roundCount - 1 and adds a SavedTicketsByRound only for rounds
        // with at least one stored ticket. The result is therefore in ascending round order and
        // may be empty.
        List<SavedTicketsByRound> tickets = new ArrayList<SavedTicketsByRound>();
        for (int i=0; i<roundCount; i++){
            List<Ticket> roundTickets = TicketStorage.getInstance(context).loadTickets(i);
            if (roundTickets.size() > 0) {
                SavedTicketsByRound ticketsRounds = new SavedTicketsByRound(i, roundTickets);
                tickets.add(ticketsRounds);
            }
        }

        return tickets;
    }

    // caches the formatter to avoid keeping creating new ones
    public String formatDate(String dateString, String apiPattern, String displayPattern) {
        // Parses with a Locale.US formatter for apiPattern and formats with a default-locale
        // formatter for displayPattern. Returns null for a null input or for unparseable text,
        // which is only logged.
        String result = null;
        if (dateString != null) {
            try {
                if (parseFormat == null || parsePattern == null ||
                        !parsePattern.equals(apiPattern)) {
                    parsePattern = apiPattern;
                    parseFormat = new SimpleDateFormat(parsePattern, Locale.US);
                }

                Date date = parseFormat.parse(dateString);
                if (displayFormat == null || this.displayPattern == null ||
                        !this.displayPattern.equals(displayPattern)) {
                    this.displayPattern = displayPattern;
                    displayFormat = new SimpleDateFormat(this.displayPattern);
                }
                if (date != null) {
                    result = displayFormat.format(date);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Parses the text as UTC, then shifts the result by the device offset through toLocalTime.
     * Returns null if parsing fails.
     */
    public Date parseDate(String isoString, String pattern){
        if (timeZone == null){
            timeZone = TimeZone.getTimeZone("UTC");
        }

        if (utcParseFormat == null || utcParsePattern == null ||
                !utcParsePattern.equals(pattern)) {
            utcParsePattern = pattern;
            utcParseFormat = new SimpleDateFormat(utcParsePattern, Locale.US);
            utcParseFormat.setTimeZone(timeZone);
        }

        Date date = null;
        try {
            date = utcParseFormat.parse(isoString);

            date = toLocalTime(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    // utility method, converts UTC GMT time to local time
    public Date toLocalTime(Date referenceTime){
        // The offset is read once, for the instant of the first call, and reused afterwards, so it
        // keeps that call's daylight-saving state. For example, with a +1 h offset a reference of
        // 12:00 UTC becomes 13:00 UTC in milliseconds. Null input gives null.
        Date mDate = null;

        if (referenceTime != null) {
            if (timeZoneOffset == null) {
                timeZoneOffset = TimeZone.getDefault().getOffset(new Date(System.currentTimeMillis()).getTime());
            }

            mDate = new Date( referenceTime.getTime() + timeZoneOffset);
        }

        return mDate;
    }

    /**
     * Substitutes teamId for "%@" in the configured shield template, and returns null when the id
     * or the template is null. Calling it also fixes the cached image quality for the given
     * activity.
     */
    public String getTeamShieldUrl(Activity activity, String teamId) {

        ImageQuality mImageQuality = INSTANCE.getImageQuality(activity);

        // Get image url
        String urlTemplate = getConfig().getURLS3TeamShield();
        String url = null;
        if (teamId != null) {
            if (urlTemplate != null) {
                url = urlTemplate.replace("%@", teamId);
            }
        }
        return url;
    }


    /**
     * A LinkedList-backed FIFO: offer appends at the tail, and remove and poll take from the head.
     * On an empty queue peek and poll return null, while element and remove throw
     * NoSuchElementException.
     */
    private class FixedSizeQueue<T> extends LinkedList<T> implements Queue<T> {

        private int capacity;

        public FixedSizeQueue(int capacity) {
            this.capacity = capacity;
        }

        @Override
        public T element() {
            if (isEmpty()) {
                throw new NoSuchElementException();
            }
            return get(0);
        }

        @Override
        public boolean offer(T e) {
            addLast(e);
            return true;
        }

        @Override
        public T peek() {
            return this.isEmpty() ? null : getFirst();
        }

        @Override
        public T poll() {
            try {
                return remove();
            } catch (NoSuchElementException e) {
                return null;
            }
        }

        @Override
        public T remove() {
            return removeFirst();
        }

    }
}
