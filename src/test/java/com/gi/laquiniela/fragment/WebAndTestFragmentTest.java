package com.gi.laquiniela.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.gi.laquiniela.MainActivity;
import com.gi.laquiniela.R;
import com.gi.laquiniela.app.DataRepository;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import androidx.test.platform.app.InstrumentationRegistry;
import standin.AppHost;

/** A config menu link opens its page; with DEBUG set, Test picks the round document. */
@RunWith(RobolectricTestRunner.class)
public class WebAndTestFragmentTest {

    private File content;
    private AppHost host;

    /** The served content with DEBUG set, each current round document marked in its jackpot text. */
    @Before
    public void debugContent() throws Exception {
        content = AppHost.contentCopy();
        Path data = content.toPath().resolve("content.example/data/quiniela");
        Path config = data.resolve("quiniela_android_config_v2.json");
        // The regex allows any spacing around the colon; a config without a false DEBUG entry is
        // written back unchanged.
        Files.writeString(config, Files.readString(config).replaceAll("\"DEBUG\"\\s*:\\s*false", "\"DEBUG\": true"));
        for (String name : new String[] {"actual", "open_actual", "live_actual", "close_actual"}) {
            Path round = data.resolve(name + "_round.json");
            // Putting the mark right after the opening quote makes it the first word: a jackpot
            // text "T" becomes "live_actual T", so splitting on a space gives the name back.
            Files.writeString(round, Files.readString(round).replace("\"jackpot_text\": \"", "\"jackpot_text\": \"" + name + " "));
        }
    }

    @Test
    public void aMenuLinkOpensItsPage() throws Exception {
        host = AppHost.start(content);
        try {
            host.launchToMain();
            openMenuRow(7, "Reglamento");
            assertTrue(host.runUntil(() -> content() instanceof WebFragment && content().isResumed(), 30000));
            WebView page = (WebView) host.current().findViewById(R.id.webviewQuinielas);
            assertEquals("http://static.example/data/quiniela/reglamento/index.html", shadowOf(page).getLastLoadedUrl());
        } finally {
            host.stop();
        }
    }

    @Test
    public void aMenuLinkPageShowsAgainWhenTheSystemMakesTheScreenAgain() throws Exception {
        host = AppHost.start(content);
        try {
            host.launchToMain();
            openMenuRow(7, "Reglamento");
            assertTrue(host.runUntil(() -> content() instanceof WebFragment && content().isResumed(), 30000));
            // the system keeps the screen's state and makes it again from it (a new process)
            Bundle state = new Bundle();
            // The state saved here is all the rebuilt activity gets, so the WebFragment and its
            // page must come back from this Bundle alone.
            InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(host.current(), state);
            // setup(state) runs create, start and resume with the saved Bundle, as the system does
            // for a new process.
            FragmentActivity again = Robolectric.buildActivity(MainActivity.class, host.current().getIntent()).setup(state).get();
            host.run(1000);
            assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof WebFragment);
            WebView page = (WebView) again.findViewById(R.id.webviewQuinielas);
            assertEquals("http://static.example/data/quiniela/reglamento/index.html", shadowOf(page).getLastLoadedUrl());
        } finally {
            host.stop();
        }
    }

    @Test
    public void theTestButtonsPickTheRoundDocument() throws Exception {
        host = AppHost.start(content);
        try {
            host.launchToMain();
            openMenuRow(6, "Test");
            assertTrue(host.runUntil(() -> content() instanceof TestFragment && content().isResumed(), 30000));
            // Each tap switches the document in place, so the order matters only in that actual is
            // tapped last, leaving the default round selected.
            assertEquals("live_actual", fetchedAfter(R.id.btn_live));
            assertEquals("close_actual", fetchedAfter(R.id.btn_close));
            assertEquals("open_actual", fetchedAfter(R.id.btn_open));
            assertEquals("actual", fetchedAfter(R.id.btn_actualRound));
        } finally {
            host.stop();
        }
    }

    /** Taps the button; the mark of the round document DataRepository.loadActualRound then fetches. */
    private String fetchedAfter(int button) throws Exception {
        host.current().findViewById(button).performClick();
        // The repository is read right after the click, so the button's choice must take effect
        // synchronously; a mark containing a space would be cut short.
        return DataRepository.INSTANCE.loadActualRound().getJackpot_text().split(" ")[0];
    }

    private Fragment content() {
        return ((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void openMenuRow(int row, String title) throws InterruptedException {
        host.current().findViewById(R.id.actionBarPrimaryContainer).performClick();
        host.run(500);
        ListView menu = (ListView) host.current().findViewById(android.R.id.list);
        // Checking the row's title first makes a reordered menu fail here instead of opening some
        // other page.
        assertEquals(title, ((TextView) menu.getChildAt(row).findViewById(R.id.sliding_menu_row_title)).getText().toString());
        menu.performItemClick(menu.getChildAt(row), row, row);
        host.run(1000);
    }
}
