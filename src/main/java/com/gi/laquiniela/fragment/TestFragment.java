/*
 * Debug screen with four buttons that each set the public static fields below to a fixed
 * combination for other code to read; a press changes nothing else. onCreateView styles the host's
 * toolbar and back button and inflates the layout, and onActivityCreated wires the buttons through
 * the view kept from onCreateView.
 */
package com.gi.laquiniela.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.gi.laquiniela.ActivityHost;
import com.gi.laquiniela.R;
import com.gi.laquiniela.app.ActionBarHelper;

public class TestFragment extends Fragment {
	public static boolean showActualRound = false;
	public static boolean showOpen = false;
	public static boolean showLive = false;
	/**
	 * Set to 0, 1, 2 or 3 by the actual-round, open, live and close buttons, in that order.
	 */
	public static int mode = 0;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The host activity must be an ActivityHost, or these casts fail.
		ActionBarHelper.INSTANCE.setToolbarColor((ActivityHost) getActivity());
		ActionBarHelper.INSTANCE.setBackButton((ActivityHost) getActivity());

		view = inflater.inflate(R.layout.test_fragment, null);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		final Activity activity = getActivity();

		Button showActualRoundBtn = (Button) view.findViewById(R.id.btn_actualRound);
		Button showOpenBtn = (Button) view.findViewById(R.id.btn_open);
		Button showLiveBtn = (Button) view.findViewById(R.id.btn_live);
		Button showCloseBtn = (Button) view.findViewById(R.id.btn_close);

		showActualRoundBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mode = 0;
				showActualRound = true;
				showOpen = false;
				showLive = false;
			}
		});
		showOpenBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mode = 1;
				showActualRound = true;
				showOpen = true;
				showLive = false;
			}
		});
		showLiveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mode = 2;
				showActualRound = false;
				showOpen = false;
				showLive = true;
			}
		});
		showCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Close sets the same flags as live; only mode, here 3, tells the two apart.
				mode = 3;
				showActualRound = false;
				showOpen = false;
				showLive = true;
			}
		});
	}

}
