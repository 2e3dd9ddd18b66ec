/*
 * Checks DataRepository against content served by AppHost: loading the config, the current round
 * with its list cleanup, round lookups that return null or throw, date formatting, and a saved
 * ticket read back. Several tests edit a copy taken with AppHost.contentCopy() before starting a
 * host on it. forgetConfig resets static state through reflection, so a test starts as if in a new
 * process. Every test that starts a host stops it in finally.
 */
package com.gi.laquiniela.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.gi.laquiniela.data.ActualRound;
import com.gi.laquiniela.data.Config;
import com.gi.laquiniela.data.Match;
import com.gi.laquiniela.data.Ticket;
import com.gi.laquiniela.errors.AppException;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppHost;

/** The config and the current round loaded through the stand-in server, with the list rules. */
@RunWith(RobolectricTestRunner.class)
public class DataRepositoryTest {

    @Test
    public void loadsConfigAndRoundApplyingListRules() throws Exception {
        // a round whose prize list holds only an empty array, and whose matches have empty arrays
        // among them
        File content = AppHost.contentCopy();
        // Rewrites the round file: escrutinio becomes a list holding only an empty array, and
        // matches gets an empty array before and after each real match, so 15 matches become 31
        // entries.
        File roundFile = new File(content, "content.example/data/quiniela/actual_round.json");
        JsonObject round = new JsonParser().parse(new String(Files.readAllBytes(roundFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray onlyEmpty = new JsonArray();
        onlyEmpty.add(new JsonArray());
        round.add("escrutinio", onlyEmpty);
        JsonArray matches = new JsonArray();
        matches.add(new JsonArray());
        for (int i = 0; i < round.getAsJsonArray("matches").size(); i++) {
            matches.add(round.getAsJsonArray("matches").get(i));
            matches.add(new JsonArray());
        }
        round.add("matches", matches);
        Files.write(roundFile.toPath(), round.toString().getBytes(StandardCharsets.UTF_8));

        AppHost host = AppHost.start(content);
        try {
            // loadConfig must run first; getConfig returns what it loaded.
            DataRepository.INSTANCE.loadConfig();
            Config config = DataRepository.INSTANCE.getConfig();
            assertEquals("actual_round.json", config.getURLActualRound());
            assertEquals(3, config.getMenuLinks().size());
            assertEquals("Salir sin guardar", config.getPopups().getExit_edit_coupon().getTittle());
            assertEquals(2, config.getMoreAppsLFP().getApps().size());
            assertFalse(config.isDEBUG());

            // After the load, escrutinios is null because its only entry was empty, and the 16
            // empty match arrays are gone, leaving 15 matches numbered 1 to 15 in order.
            ActualRound actual = DataRepository.INSTANCE.loadActualRound();
            assertEquals("21", actual.getRound_selae());
            assertNull(actual.getEscrutinios());
            assertEquals(15, actual.getMatches().size());
            for (int i = 0; i < 15; i++) {
                Match match = actual.getMatches().get(i);
                assertEquals(i + 1, match.getPosition().intValue());
            }
            // UTF-8 text arrives whole
            assertEquals("Deportivo Almenara", actual.getMatches().get(0).getLocal_team_name());
            assertEquals("¡Bote de %@ € para el Pleno al 15!", actual.getJackpot_text());
        } finally {
            host.stop();
        }
    }

    /** A new process: no config loaded, no preferences version taken from it. */
    private static void forgetConfig() throws Exception {
        // Clears the config field on the singleton and the static
        // TicketStorage.preferencesVersion; the null target in set works only because that field
        // is static.
        Field config = DataRepository.class.getDeclaredField("config");
        config.setAccessible(true);
        config.set(DataRepository.INSTANCE, null);
        Field version = TicketStorage.class.getDeclaredField("preferencesVersion");
        version.setAccessible(true);
        version.set(null, null);
    }

    @Test
    public void aConfigThatCannotBeLoadedFailsTheRoundListAndDetailWithAnAppException() throws Exception {
        File content = AppHost.contentCopy();
        // Deleting the config file from the copy leaves the repository nothing to load.
        new File(content, "content.example/data/quiniela/quiniela_android_config_v2.json").delete();
        forgetConfig();
        AppHost host = AppHost.start(content);
        try {
            try {
                // Both calls must throw AppException; reaching fail means one of them returned
                // instead.
                DataRepository.INSTANCE.loadRoundsList();
                fail("rounds list without a config");
            } catch (AppException expected) {
            }
            try {
                DataRepository.INSTANCE.loadRoundDetail("21");
                fail("round detail without a config");
            } catch (AppException expected) {
            }
        } finally {
            host.stop();
        }
    }

    @Test
    public void aRoundWhoseDocumentIsNotServedGivesNoOtherRoundsData() throws Exception {
        AppHost host = AppHost.start();
        try {
            assertEquals("21", DataRepository.INSTANCE.loadRoundDetail("21").getRound_selae());
            // the next round is not published yet
            assertNull(DataRepository.INSTANCE.loadRoundDetail("22"));
            assertEquals("21", DataRepository.INSTANCE.loadSecondaryRound("21").getRound_selae());
            try {
                DataRepository.INSTANCE.loadSecondaryRound("22");
                fail("round 22 is not served");
            } catch (AppException expected) {
            }
        } finally {
            host.stop();
        }
    }

    @Test
    public void aKickOffSortedByParseDateIsShownAtItsOwnTime() {
        TimeZone zone = TimeZone.getDefault();
        // Fixes the default zone so that parsing and formatting run under one known zone; the
        // previous default is restored in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
        try {
            String pattern = "yyyy-MM-dd HH:mm:ss";
            // The parse runs first and must not change what formatDate then returns: 23:30 comes
            // out as 23:30, not shifted.
            DataRepository.INSTANCE.parseDate("2026-12-19 23:30:00", pattern);
            assertEquals("19-12-2026 23:30", DataRepository.INSTANCE.formatDate("2026-12-19 23:30:00", pattern, "dd-MM-yyyy HH:mm"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aTicketSavedAfterTheConfigCameLateIsReadBack() throws Exception {
        File content = AppHost.contentCopy();
        File configFile = new File(content, "content.example/data/quiniela/quiniela_android_config_v2.json");
        byte[] config = Files.readAllBytes(configFile.toPath());
        configFile.delete();
        forgetConfig();
        AppHost host = AppHost.start(content);
        try {
            // the round screen takes its storage while the config cannot be loaded
            TicketStorage store = TicketStorage.getInstance(RuntimeEnvironment.getApplication());
            Files.write(configFile.toPath(), config);
            DataRepository.INSTANCE.loadActualRound();
            Ticket ticket = new Ticket();
            ticket.setName("Mi quiniela");
            ticket.setRoundId(21);
            store.saveObject("Mi quiniela", 21, Ticket.class, ticket);

            // The ticket saved under its name and round 21 must come back as exactly one saved
            // ticket.
            assertEquals(1, DataRepository.INSTANCE.getSavedTickets(RuntimeEnvironment.getApplication()).size());
        } finally {
            host.stop();
        }
    }
}
