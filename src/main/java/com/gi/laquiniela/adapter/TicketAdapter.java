/*
 * Backs a list of saved tickets, one row each showing the ticket name. Rows alternate white and
 * light grey, and getView then calls updateSelection, which paints the row whose ticket name
 * equals the selected ticket's name red and shows its selection icon. Inflated rows are recycled
 * through a ViewHolder stored in the view tag.
 */
package com.gi.laquiniela.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gi.laquiniela.R;
import com.gi.laquiniela.data.Ticket;

import java.util.List;

public class TicketAdapter extends BaseAdapter {

	private Activity activity;
	private List<Ticket> tickets;
	private Resources resources;
	private Ticket selectedTicket;

	/**
	 * Constructor class for TicketAdapter
	 * 
	 * @param tickets
	 *            , quinielas from which adapter is created
	 * @param activity
	 *            , Activity containing the ListView
	 * @param selectedTicket
	 *            , current selected ticket;
	 */
	public TicketAdapter(List<Ticket> tickets, Activity activity,
			Ticket selectedTicket) {
		this.tickets = tickets;
		this.activity = activity;
		resources = activity.getResources();
		this.selectedTicket = selectedTicket;
	}

	@Override
	public int getCount() {
		return tickets.size();
	}

	@Override
	public Object getItem(int i) {
		return tickets.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Position is the id, so ids do not stay with a ticket if the list changes.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		View v = view;
		ViewHolder viewHolder = null;

		// Only new rows are inflated and looked up; recycled rows get their cached child views
		// from the tag.
		if (v == null) {
			v = activity.getLayoutInflater().inflate(
					R.layout.row_slide_quinielas, viewGroup, false);
			viewHolder = new ViewHolder();
			viewHolder.nameView = (TextView) v
					.findViewById(R.id.textViewSavedTicketSlide);
			viewHolder.rowLayout = (LinearLayout) v
					.findViewById(R.id.row_slide_layout);
			viewHolder.selectedIcon = (ImageView) v
					.findViewById(R.id.imageViewSlideSelectedSS);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) v.getTag();
		}

		Ticket ticket = tickets.get(i);

		if (tickets.get(i) != null) {
			viewHolder.nameView.setText(ticket.getName());
		}

		if (i % 2 == 0) {
			v.setBackgroundColor(resources.getColor(R.color.quiniela_white));
			viewHolder.rowLayout.setBackgroundColor(Color.WHITE);
		} else {
			v.setBackgroundColor(resources.getColor(R.color.quiniela_grey_light));
		}

		// Runs after the alternating colour so a selected row's red overrides it.
		updateSelection(v, viewHolder, i, selectedTicket);

		return v;
	}

	public void updateSelection(View v, ViewHolder viewHolder, int i,
			Ticket selected) {
		// Matches by name, not identity, so every ticket sharing the selected name is highlighted;
		// selected must be non-null since its name is read on each row.
		if (((Ticket) getItem(i)).getName().equals(selected.getName())) {
			v.setBackgroundColor(resources.getColor(R.color.quiniela_red));
			viewHolder.selectedIcon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.selectedIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Inner class used to optimize TicketAdapter
	 */
	private class ViewHolder {
		TextView nameView;
		LinearLayout rowLayout;
		ImageView selectedIcon;
	}

}
