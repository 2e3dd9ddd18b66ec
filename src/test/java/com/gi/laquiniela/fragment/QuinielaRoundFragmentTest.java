package com.gi.laquiniela.fragment;

import static com.gi.laquiniela.fragment.TicketScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.gi.laquiniela.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;

/**
 * The current round's ticket from Splash on the stand-in's open round: what it shows, a line's
 * details, filling it under the rules, sharing, and a new ticket.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class QuinielaRoundFragmentTest {

    @Test
    public void currentRoundTicketIsShownDetailedFilledSharedAndRenewed() throws Exception {
        AppHost host = AppHost.start(TicketScreen.contentCopy());
        TicketScreen s = new TicketScreen(host);
        try {
            host.launchToMain();
            s.waitForRound();

            // The current round: title, jackpot, 8 columns of 14 lines plus the pleno, no hits yet.
            assertEquals("JORNADA 21ª - 19-12-2026", s.text(R.id.text_jornada));
            assertEquals("¡Bote de 2.300.000 € para el Pleno al 15!", s.text(R.id.textViewJakpot));
            assertEquals(View.VISIBLE, s.activity().findViewById(R.id.textViewJakpot).getVisibility());
            assertEquals(8, s.pager().getAdapter().getCount());
            assertEquals(15, s.column().getExpandableListAdapter().getGroupCount());
            assertEquals(" «1» «DEPORTIVO ALMENARA - REAL VALDEORO» «PEND» «1» «X» «2»", TicketScreen.texts(s.row(0)));
            assertTrue(TicketScreen.texts(s.row(14)).startsWith(" «15» «SD ROBLEDO - ATLÉTICO MIRAMAR» «PEND» «0» «1» «2» «M»"));
            assertEquals(" 1", s.text(R.id.textViewBloque));
            assertEquals("0 de 0", s.text(R.id.textViewAciertos));

            // A line's details: percentages, standings, the last five results and the shields.
            s.open(0);
            View details = s.details(0);
            assertEquals("35 %", text(details, R.id.percentage_1));
            assertEquals("41 %", text(details, R.id.percentage_x));
            assertEquals("24 %", text(details, R.id.percentage_2));
            assertEquals("DEPORTIVO ALMENARA", text(details, R.id.inc_match_details_local_team_name));
            assertEquals("20", text(details, R.id.inc_match_details_local_team_global_pos));
            assertEquals("37", text(details, R.id.inc_match_details_away_team_global_pts));
            assertEquals("circulo_amarillo", s.drawable(details.findViewById(R.id.inc_team_details_local_circle_1)));
            assertEquals("circulo_rojo", s.drawable(details.findViewById(R.id.inc_team_details_local_circle_5)));
            // the shield comes from the shields' server
            assertTrue(host.runUntil(() -> ((ImageView) s.details(0).findViewById(R.id.inc_team_details_logo_local_image))
                    .getDrawable() instanceof BitmapDrawable, 30000));
            s.open(0);

            // Ticking the pleno and then 1, X and 2 on a line of the first column: a simple, a
            // double, a triple; a second pleno sign on a side doubles the price.
            s.tap(14, R.id.row_quiniela_bet_1_l);
            s.tap(14, R.id.row_quiniela_bet_2_v);
            s.tap(0, R.id.row_quiniela_bet_1);
            assertEquals(View.VISIBLE, s.row(0).findViewById(R.id.row_quiniela_bet_1).findViewById(R.id.row_quiniela_bet_image).getVisibility());
            // a simple ticket costs 0.5 € a complete column
            assertCounts(s, "0", "0", "0.0 €");
            s.tap(0, R.id.row_quiniela_bet_x);
            assertCounts(s, "1", "0", "1.0 €");
            s.tap(0, R.id.row_quiniela_bet_2);
            assertCounts(s, "0", "1", "1.5 €");
            s.tap(14, R.id.row_quiniela_bet_m_v);
            assertCounts(s, "0", "1", "3.0 €");
            s.tap(14, R.id.row_quiniela_bet_m_v);
            s.tap(0, R.id.row_quiniela_bet_x);
            s.tap(0, R.id.row_quiniela_bet_2);
            assertCounts(s, "0", "0", "0.0 €");

            // Completing the column unlocks the arrows and tells so; a simple ticket needs two.
            for (int line = 1; line < 13; line++) {
                s.tap(line, R.id.row_quiniela_bet_1);
            }
            assertEquals(View.INVISIBLE, s.activity().findViewById(R.id.labelMayor).getVisibility());
            assertEquals(0, ShadowToast.shownToastCount());
            s.tap(13, R.id.row_quiniela_bet_1);
            assertEquals(View.VISIBLE, s.activity().findViewById(R.id.labelMayor).getVisibility());
            assertEquals("Bloque completo. Desliza para rellenar la siguiente columna", ShadowToast.getTextOfLatestToast());
            assertEquals(Arrays.asList("share_navigation_icon"), s.bar());

            // The second column takes no double.
            s.tap(R.id.labelMayor);
            s.settle();
            assertEquals(" 2", s.text(R.id.textViewBloque));
            s.tap(0, R.id.row_quiniela_bet_1);
            s.tap(0, R.id.row_quiniela_bet_x);
            assertTrue(s.dialogTexts(), s.dialogTexts().contains("«Las columnas múltiples solo se pueden rellenar en el primer bloque.»"));
            s.tapInDialog(R.id.button_aceptar);
            assertEquals(View.GONE, s.row(0).findViewById(R.id.row_quiniela_bet_x).findViewById(R.id.row_quiniela_bet_image).getVisibility());
            // two complete columns: the ticket is complete and can be saved
            for (int line = 1; line < 14; line++) {
                s.tap(line, R.id.row_quiniela_bet_2);
            }
            assertTrue(host.runUntil(() -> s.bar().equals(Arrays.asList("save_icon", "share_navigation_icon")), 10000));
            assertCounts(s, "0", "0", "1.0 €");

            // Sharing sends the config's text through a chooser.
            s.tap(R.id.button_share);
            Intent chooser = host.external.get(host.external.size() - 1);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("text/plain", share.getType());
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Ya tengo mi quiniela de esta jornada."));

            // A new ticket, asked first while this one is being edited.
            s.tapBar("share_navigation_icon");
            assertTrue(s.dialogTexts(), s.dialogTexts().contains("«Salir sin guardar»"));
            s.tapInDialog(R.id.button_aceptar);
            s.waitForRound();
            assertEquals(" 1", s.text(R.id.textViewBloque));
            assertEquals(View.GONE, s.row(0).findViewById(R.id.row_quiniela_bet_1).findViewById(R.id.row_quiniela_bet_image).getVisibility());

            // With a pleno, 13 doubles are the most a column takes: the 14th is refused.
            s.tap(14, R.id.row_quiniela_bet_1_l);
            s.tap(14, R.id.row_quiniela_bet_1_v);
            for (int line = 0; line < 13; line++) {
                s.tap(line, R.id.row_quiniela_bet_1);
                s.tap(line, R.id.row_quiniela_bet_x);
            }
            assertCounts(s, "13", "0", "4096.0 €");
            assertEquals("", s.dialogTexts());
            s.tap(13, R.id.row_quiniela_bet_1);
            s.tap(13, R.id.row_quiniela_bet_x);
            assertTrue(s.dialogTexts(), s.dialogTexts().contains("«Combinación no válida»"));
            assertCounts(s, "13", "0", "4096.0 €");
        } finally {
            host.stop();
        }
    }

    private static void assertCounts(TicketScreen s, String doubles, String triples, String price) {
        assertEquals(doubles, s.text(R.id.quiniela_textViewNumDobles));
        assertEquals(triples, s.text(R.id.quiniela_textViewNumTriples));
        assertEquals(price, s.text(R.id.textViewPrecio));
    }

}
