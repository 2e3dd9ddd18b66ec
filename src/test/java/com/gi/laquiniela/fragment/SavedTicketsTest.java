package com.gi.laquiniela.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.gi.laquiniela.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AppHost;

/**
 * A ticket of the current round saved under a name, bought, picked from the saved tickets, edited
 * and saved over, checked once its round is played, and the closed round's popup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class SavedTicketsTest {

    private static final String[] FIRST_COLUMN = {"1", "2", "1", "1", "1", "2", "2", "X", "1", "X", "1", "2", "2", "2"};

    private static int cell(String sign) {
        return sign.equals("1") ? R.id.row_quiniela_bet_1 : sign.equals("X") ? R.id.row_quiniela_bet_x : R.id.row_quiniela_bet_2;
    }

    @Test
    public void savedTicketIsBoughtPickedEditedOverwrittenAndChecked() throws Exception {
        File content = TicketScreen.contentCopy();
        AppHost host = AppHost.start(content);
        TicketScreen s = new TicketScreen(host);
        try {
            host.launchToMain();
            s.waitForRound();
            // a simple ticket of two columns and the pleno M-1
            s.tap(14, R.id.row_quiniela_bet_m_l);
            s.tap(14, R.id.row_quiniela_bet_1_v);
            for (int line = 0; line < 14; line++) {
                s.tap(line, cell(FIRST_COLUMN[line]));
            }
            s.tap(R.id.labelMayor);
            s.settle();
            for (int line = 0; line < 14; line++) {
                s.tap(line, R.id.row_quiniela_bet_x);
            }
            assertTrue(host.runUntil(() -> s.bar().contains("save_icon"), 10000));

            // Saving: no name gives the save_coupon popup, a new name saves at once.
            s.tapBar("save_icon");
            s.saveAs("");
            assertTrue(s.dialog() instanceof AlertDialog);
            assertNotSame(QuinielaRoundFragment.saveDialog, s.dialog());
            assertTrue(s.dialogTexts(), s.dialogTexts().contains("«Escribe un nombre para tu quiniela.»"));
            s.tapInDialog(R.id.button_aceptar);
            s.saveAs("Simple");
            assertEquals("", s.dialogTexts());
            assertEquals("Simple", s.text(R.id.textViewSavedTicketName));
            assertEquals(Arrays.asList("comprar_cabecera_icon", "share_navigation_icon"), s.bar());

            // Buying: asked first, then the preload URL with the coupon built from the stored ticket.
            s.tapBar("comprar_cabecera_icon");
            assertTrue(s.dialogTexts(), s.dialogTexts().contains("«Comprar boleto»"));
            s.tapInDialog(R.id.button_aceptar);
            Intent buy = host.external.get(host.external.size() - 1);
            assertEquals(Intent.ACTION_VIEW, buy.getAction());
            assertEquals("http://static.example/data/quiniela/boleto/index.html?coupon=<CreateCouponRequest><CouponRequestList><CouponRequest>"
                    + "<playType>rows</playType><xmlData><row-list><row>1211122X1X1222</row><row>XXXXXXXXXXXXXX</row></row-list>"
                    + "<extra-match>M-1</extra-match></xmlData></CouponRequest></CouponRequestList></CreateCouponRequest>", buy.getDataString());

            // Picked from the saved tickets' list, it asks before an edit; the edit then acts on
            // the tapped line, and saving under the same name asks to overwrite.
            s.pickSaved("Simple");
            assertEquals("Simple", s.text(R.id.textViewSavedTicketName));
            assertEquals("1.0€", s.text(R.id.textViewPrecio));
            s.tap(0, R.id.row_quiniela_bet_1);
            assertTrue(s.dialogTexts(), s.dialogTexts().contains("«¿Quieres modificar la quiniela \"Simple\"?»"));
            s.tapInDialog(R.id.button_aceptar);
            s.tap(0, R.id.row_quiniela_bet_1);
            assertEquals("0.5 €", s.text(R.id.textViewPrecio));
            s.tap(0, R.id.row_quiniela_bet_2);
            assertTrue(host.runUntil(() -> s.bar().contains("save_icon"), 10000));
            s.tapBar("save_icon");
            s.saveAs("Simple");
            assertTrue(s.dialogTexts(), s.dialogTexts().contains("«¿Sobreescribir 'Simple'?»"));
            s.tapInDialog(R.id.buttonOverwrite);
            assertEquals("", s.dialogTexts());

            // Once the round is played, the picked ticket is scored against it.
            TicketScreen.serve(content, "close_actual_round.json", "round_detail_21.json");
            s.pickSaved("Simple");
            assertEquals("13 de 14", s.text(R.id.textViewAciertos));
            assertEquals("green_2", s.sign(0, R.id.row_quiniela_bet_2, R.id.row_quiniela_bet_text_2));
            assertEquals(View.GONE, s.row(0).findViewById(R.id.row_quiniela_bet_fail).getVisibility());
            // line 3 bet 1, the result was 2
            assertEquals("white_1", s.sign(2, R.id.row_quiniela_bet_1, R.id.row_quiniela_bet_text_1));
            assertEquals("red_2", s.sign(2, R.id.row_quiniela_bet_2, R.id.row_quiniela_bet_text_2));
            assertEquals(View.VISIBLE, s.row(2).findViewById(R.id.row_quiniela_bet_fail).getVisibility());
            // the pleno M-1 against M-2
            assertEquals("green_m", s.sign(14, R.id.row_quiniela_bet_m_l, R.id.row_quiniela_bet_text_m_l));
            assertEquals("red_2", s.sign(14, R.id.row_quiniela_bet_2_v, R.id.row_quiniela_bet_text_2_v));
            assertEquals("pleno_15_red_tip", s.drawable(s.activity().findViewById(R.id.pleno15)));
            assertTrue(host.runUntil(() -> s.bar().equals(Arrays.asList("share_navigation_icon")), 10000));
            // a played line's details: its score card, with the league app's link
            s.open(2);
            String card = TicketScreen.texts(s.details(2));
            assertTrue(card, card.contains("«CF Ciudad Jardín» «0» «FIN» «2» «Unión Puerto Claro»"));
            s.details(2).findViewById(R.id.row_match_enlace_lfp).performClick();
            host.step();
            assertTrue(host.external.get(host.external.size() - 1).getDataString().contains("?id=es.lfp.gi.main"));
            s.open(2);
            s.tap(R.id.labelMayor);
            s.settle();
            assertEquals(" 2", s.text(R.id.textViewBloque));
            assertEquals("2 de 14", s.text(R.id.textViewAciertos));

            // A closed round without a jackpot, whose pleno has no official result yet and whose
            // line 5 was suspended: the pleno is checked against its score, the suspended line
            // opens on its score card. Its first tap on a new ticket tells so, the next ones do not.
            Path closed = new File(content, "content.example/data/quiniela/close_actual_round.json").toPath();
            Files.write(new File(content, "content.example/data/quiniela/actual_round.json").toPath(), new String(Files.readAllBytes(closed), "UTF-8")
                    .replace("\"premio_bote\": \"2.300.000\",", "").replace("\"symbol\": \"M-2\"", "\"symbol\": \"\"")
                    .replaceFirst("(\\{\"position\": 5, [^\\n]*?)\"state\": \"FIN\"", "$1\"state\": \"SUSP\"").getBytes("UTF-8"));
            s.tapBar("share_navigation_icon");
            if (s.dialog() != null) {
                s.tapInDialog(R.id.button_aceptar);
            }
            s.waitForRound();
            assertEquals(View.GONE, s.activity().findViewById(R.id.textViewJakpot).getVisibility());
            assertEquals("red_m", s.sign(14, R.id.row_quiniela_bet_m_l, R.id.row_quiniela_bet_text_m_l));
            assertEquals("red_2", s.sign(14, R.id.row_quiniela_bet_2_v, R.id.row_quiniela_bet_text_2_v));
            assertEquals(View.VISIBLE, s.row(14).findViewById(R.id.row_quiniela_bet_fail).getVisibility());
            s.open(4);
            card = TicketScreen.texts(s.details(4));
            assertTrue(card, card.contains("«Atlético Río Seco» «SUSP.» «Racing Monteverde»"));
            s.open(4);
            s.tap(0, R.id.row_quiniela_bet_1);
            assertTrue(s.dialogTexts(), s.dialogTexts().contains("«Jornada cerrada»"));
            s.tapInDialog(R.id.button_aceptar);
            s.tap(1, R.id.row_quiniela_bet_1);
            assertEquals("", s.dialogTexts());
            assertEquals(View.VISIBLE, s.row(1).findViewById(R.id.row_quiniela_bet_1).findViewById(R.id.row_quiniela_bet_image).getVisibility());
        } finally {
            host.stop();
        }
    }
}
