package com.gi.laquiniela.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.gi.laquiniela.data.ActualRound;
import com.gi.laquiniela.data.Config;
import com.gi.laquiniela.data.Match;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/** The config and the current round loaded through the stand-in server, with the list rules. */
@RunWith(RobolectricTestRunner.class)
public class DataRepositoryTest {

    @Test
    public void loadsConfigAndRoundApplyingListRules() throws Exception {
        // a round whose prize list holds only an empty array, and whose matches have empty arrays
        // among them
        File content = AppHost.contentCopy();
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
            DataRepository.INSTANCE.loadConfig();
            Config config = DataRepository.INSTANCE.getConfig();
            assertEquals("actual_round.json", config.getURLActualRound());
            assertEquals(3, config.getMenuLinks().size());
            assertEquals("Salir sin guardar", config.getPopups().getExit_edit_coupon().getTittle());
            assertEquals(2, config.getMoreAppsLFP().getApps().size());
            assertFalse(config.isDEBUG());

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
}
