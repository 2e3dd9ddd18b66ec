/*
 * On click, loads the stored ticket for this round and code and encodes its marks as an XML coupon
 * request. It appends that request to the coupon preload URL from the repository config and opens
 * the result with a VIEW intent. If the first column holds any double or triple, the multiple
 * template is filled slot by slot from that column alone. Otherwise each column becomes a row of
 * the simple template, followed by the pleno of the first column's fifteenth line. A missing
 * ticket, or in the simple path a line without a bet, shows a toast and opens nothing.
 */
package com.gi.laquiniela.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.gi.laquiniela.app.AnalyticsManager;
import com.gi.laquiniela.app.DataRepository;
import com.gi.laquiniela.app.TicketStorage;
import com.gi.laquiniela.data.Bet;
import com.gi.laquiniela.data.BetPleno;
import com.gi.laquiniela.data.Match;
import com.gi.laquiniela.data.Ticket;
import com.gi.laquiniela.data.TicketColumn;

import java.util.ArrayList;
import java.util.List;

public class CouponClickListener implements View.OnClickListener {
	private Context context;
	// establecemos aqui la plantilla generadora de boletos simples
	private String simpleCouponTemplate = "<CreateCouponRequest><CouponRequestList><CouponRequest><playType>rows</playType><xmlData><row-list>%@</row-list><extra-match>pleno</extra-match></xmlData></CouponRequest></CouponRequestList></CreateCouponRequest>";
	// establecemos aqui la plantilla generadora de boletos multiples
	private String multipleCouponTemplate = "<CreateCouponRequest><CouponRequestList><CouponRequest><playType>msystem</playType><system>msystem</system><xmlData><match-list><match><marks>qp</marks></match><match><marks>wo</marks></match><match><marks>ei</marks></match><match><marks>ru</marks></match><match><marks>ty</marks></match><match><marks>yt</marks></match><match><marks>ur</marks></match><match><marks>ie</marks></match><match><marks>ow</marks></match><match><marks>diez</marks></match><match><marks>once</marks></match><match><marks>doce</marks></match><match><marks>trece</marks></match><match><marks>catorce</marks></match></match-list><extra-match>p-p</extra-match></xmlData></CouponRequest></CouponRequestList></CreateCouponRequest>";

	private Ticket ticket;
	private String ticketCode;
	private String couponUrl;
	/**
	 * One "<row>" string per non-empty column in order, then the pleno marks at the index equal to
	 * the row count.
	 */
	private List<String> simpleRows;
	/**
	 * One marks element per match at position minus one, with the extra-match element ending at
	 * index 14.
	 */
	private List<String> multipleMarks;
	private int roundId;

	public CouponClickListener(String ticketCode, int roundId) {
		this.ticketCode = ticketCode;
		this.roundId = roundId;
		simpleRows = new ArrayList<String>(9);
		multipleMarks = new ArrayList<String>(15);

		couponUrl = DataRepository.INSTANCE.getConfig().getURLCouponPreload();
	}

	@Override
	public void onClick(View v) {
		context = v.getContext();
		// every click builds the coupon from scratch
		simpleRows.clear();
		multipleMarks.clear();
		// Reread because couponUrl is extended with concat below; without this reset each click
		// would append to the previous coupon.
		couponUrl = DataRepository.INSTANCE.getConfig().getURLCouponPreload();
		TicketStorage mTicketStorage = TicketStorage.getInstance(context);

		// Null when no ticket is stored for this round and code, which leads to the toast branch
		// at the end.
		ticket = mTicketStorage.loadTicket(Integer.valueOf(roundId), ticketCode);

		// Set only by the simple path when a line has no bet; it blocks both tracking and the
		// intent.
		Boolean compraNoValida = false;

		if (ticket != null) {

			// Only the first column decides the mode, and in multiple mode it is the only column
			// sent.
			if ((ticket.getColumns().get(0)).getNumberOfDoubles() >= 1 || (ticket.getColumns().get(0)).getNumberOfTriples() >= 1) {

				for (Match match : (ticket.getColumns().get(0)).getTicketLines()) {

					Bet bet = match.getBet();
					BetPleno betPleno = match.getBetPleno();

					// Marks concatenate in 1, X, 2 order, so a bet on home and draw gives "1X" and
					// a triple gives "1X2".
					String marks = new String();
					marks = "";
					if (bet.isUno()) {
						marks = marks.concat("1");
					}

					if (bet.isX()) {
						marks = marks.concat("X");
					}

					if (bet.isDos()) {
						marks = marks.concat("2");
					}

					// List.add at an index needs the list to hold at least that many entries, so
					// ticket lines must arrive in position order starting at 1.
					multipleMarks.add(match.getPosition() - 1, "<marks>" + marks + "</marks>");

					String plenosMarks = "";
					if (betPleno != null) {
						if (betPleno.isLocal_cero()) {
							plenosMarks = plenosMarks.concat("0");
						}

						if (betPleno.isLocal_uno()) {
							plenosMarks = plenosMarks.concat("1");
						}

						if (betPleno.isLocal_dos()) {
							plenosMarks = plenosMarks.concat("2");
						}

						if (betPleno.isLocal_m()) {
							plenosMarks = plenosMarks.concat("M");
						}

						// The dash separates home goals from away goals; home 1 with away M gives
						// "1-M".
						plenosMarks = plenosMarks.concat("-");

						if (betPleno.isVisit_cero()) {
							plenosMarks = plenosMarks.concat("0");
						}

						if (betPleno.isVisit_uno()) {
							plenosMarks = plenosMarks.concat("1");
						}

						if (betPleno.isVisit_dos()) {
							plenosMarks = plenosMarks.concat("2");
						}

						if (betPleno.isVisit_m()) {
							plenosMarks = plenosMarks.concat("M");
						}

						// Inserting at 14 needs 14 entries already present; after the 15th match's
						// marks it pushes them to index 15.
						multipleMarks.add(14, "<extra-match>" + plenosMarks + "</extra-match>");

					}

				}

				// the template holds 15 entries at most
				if (multipleMarks.size() > 15) {
					// With 15 matches plus the pleno the size is 16, so index 15, the 15th match's
					// own 1X2 marks, is dropped and the extra-match stays at 14.
					multipleMarks.remove(15);
				}

				// y cuando es multiple (uno o mas dobles/triples)
				String multipleCoupon = multipleCouponTemplate.replace("<marks>qp</marks>", multipleMarks.get(0));
				multipleCoupon = multipleCoupon.replace("<marks>wo</marks>", multipleMarks.get(1));
				multipleCoupon = multipleCoupon.replace("<marks>ei</marks>", multipleMarks.get(2));
				multipleCoupon = multipleCoupon.replace("<marks>ru</marks>", multipleMarks.get(3));
				multipleCoupon = multipleCoupon.replace("<marks>ty</marks>", multipleMarks.get(4));
				multipleCoupon = multipleCoupon.replace("<marks>yt</marks>", multipleMarks.get(5));
				multipleCoupon = multipleCoupon.replace("<marks>ur</marks>", multipleMarks.get(6));
				multipleCoupon = multipleCoupon.replace("<marks>ie</marks>", multipleMarks.get(7));
				multipleCoupon = multipleCoupon.replace("<marks>ow</marks>", multipleMarks.get(8));
				multipleCoupon = multipleCoupon.replace("<marks>diez</marks>", multipleMarks.get(9));
				multipleCoupon = multipleCoupon.replace("<marks>once</marks>", multipleMarks.get(10));
				multipleCoupon = multipleCoupon.replace("<marks>doce</marks>", multipleMarks.get(11));
				multipleCoupon = multipleCoupon.replace("<marks>trece</marks>", multipleMarks.get(12));
				multipleCoupon = multipleCoupon.replace("<marks>catorce</marks>", multipleMarks.get(13));
				multipleCoupon = multipleCoupon.replace("<extra-match>p-p</extra-match>", multipleMarks.get(14));

				couponUrl = couponUrl.concat(multipleCoupon.trim());

				Log.d("BOLETOMULTIPLE", couponUrl);

			} else {

				int fila = 0;
				for (TicketColumn column : ticket.getColumns()) {
					String marks = new String();
					marks = "";

					for (Match match : column.getTicketLines()) {
						Bet betLine = match.getBet();

						// This break leaves only the inner loop; the outer loop goes on and the
						// flag stops the purchase afterwards.
						if (betLine == null) {
							Toast.makeText(context, "La Quiniela no es v\u00e1lida", Toast.LENGTH_SHORT).show();
							compraNoValida = true;
							break;
						}

						if (betLine.isUno()) {
							marks = marks.concat("1");
						}

						if (betLine.isX()) {
							marks = marks.concat("X");
						}

						if (betLine.isDos()) {
							marks = marks.concat("2");
						}
					}

					// an empty column ends the ticket
					if (marks.equals("")) {
						break;
					}

					// Each non-empty column becomes one row, e.g. lines marked 1, X and 2 start
					// the row as <row>1X2.
					simpleRows.add(fila, "<row>" + marks + "</row>");
					Log.d("URL", "metiendo combinacion :  <row>" + marks + "</row>");
					fila++;
				}

				// The pleno is read from the fifteenth line of the first column, so that column
				// needs at least fifteen lines; without a pleno there, plenosMarks stays empty.
				BetPleno betPleno = (ticket.getColumns().get(0)).getTicketLines().get(14).getBetPleno();

				String plenosMarks = "";
				if (betPleno != null) {
					if (betPleno.isLocal_cero()) {
						plenosMarks = plenosMarks.concat("0");
					}

					if (betPleno.isLocal_uno()) {
						plenosMarks = plenosMarks.concat("1");
					}

					if (betPleno.isLocal_dos()) {
						plenosMarks = plenosMarks.concat("2");
					}

					if (betPleno.isLocal_m()) {
						plenosMarks = plenosMarks.concat("M");
					}

					plenosMarks = plenosMarks.concat("-");

					if (betPleno.isVisit_cero()) {
						plenosMarks = plenosMarks.concat("0");
					}

					if (betPleno.isVisit_uno()) {
						plenosMarks = plenosMarks.concat("1");
					}

					if (betPleno.isVisit_dos()) {
						plenosMarks = plenosMarks.concat("2");
					}

					if (betPleno.isVisit_m()) {
						plenosMarks = plenosMarks.concat("M");
					}
				}

				// Equals the row count, e.g. 3 rows put the pleno at index 3, just after them.
				int posicionPleno = simpleRows.size();

				// the pleno goes after the rows
				simpleRows.add(posicionPleno, plenosMarks);

				String filas = "";
				// Counts rows copied; with rows at 0 to 2 and "1-M" at 3, ii reaches 3 after the
				// rows, so the pleno is not copied into filas.
				int ii = 0;
				for (String boletoRow : simpleRows) {
					if (boletoRow.equals("")) {
						continue;
					}
					else{
						if(ii < posicionPleno){
							filas = filas.concat(boletoRow);
							ii++;

						}

					}
				}

				// "%@" takes the concatenated rows and the literal word pleno inside extra-match
				// takes the pleno marks, e.g. <extra-match>1-M</extra-match>.
				String finalSimpleCouponTemplate = simpleCouponTemplate.replace("%@", filas).replace("pleno", simpleRows.get(posicionPleno));
				couponUrl = couponUrl.concat(finalSimpleCouponTemplate.trim());

				Log.d("BOLETOSIMPLE", couponUrl);
			}

			// Analytics and the intent fire only when no line lacked a bet.
			if (!compraNoValida) {
				AnalyticsManager.INSTANCE.trackInteraction(context, AnalyticsManager.InteractionType.interaccion, AnalyticsManager.TrackingEvent.comprarBoleto);

				Intent couponIntent = new Intent(Intent.ACTION_VIEW);
				couponIntent.setData(Uri.parse(couponUrl));
				v.getContext().startActivity(couponIntent);
			}

		} else {
			Toast.makeText(v.getContext(), "Problema al procesar la compra del boleto", Toast.LENGTH_SHORT).show();
		}

	}

}
