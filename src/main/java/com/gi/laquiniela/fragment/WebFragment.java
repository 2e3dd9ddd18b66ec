/*
 * Shows a URL in a WebView inside a fragment. The constructor keeps the URL in both the field and
 * the arguments, and onCreateView reads it back from the arguments. onResume sets up the toolbar,
 * turns on JavaScript and zoom, and loads the page each time the fragment resumes. When
 * showAcceptButton is true, toolbar setup is skipped and an accept button replaces the content
 * frame with a QuinielaRoundFragment on the back stack.
 */
package com.gi.laquiniela.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.gi.laquiniela.R;
import com.gi.laquiniela.app.ActionBarHelper;
import com.gi.skeletorlibrary.actionbar.ActionBarController;
import com.gi.skeletorlibrary.actionbar.ActivityHost;

public class WebFragment extends SherlockFragment {

	private String url;
	private View view;

	/**
	 * Decides in onResume both whether the toolbar is set up and whether the accept button is
	 * shown.
	 */
	private Boolean showAcceptButton = false;

	public WebFragment() {

	}

	/**
	 * The url is kept in the arguments too, so an instance the system makes again through the
	 * empty constructor reads it back in onCreateView.
	 */
	public WebFragment(String url) {
		super();
		this.url = url;
		Bundle args = new Bundle();
		args.putString("url", url);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fmt_webview, null);
		// Without arguments the field keeps whatever value the constructor gave it.
		if (getArguments() != null)
			url = getArguments().getString("url");

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The activity is cast to two different ActivityHost types here, so the host must
		// implement both.
		if (!showAcceptButton) {
			ActionBarHelper.INSTANCE.setToolbarColor((com.gi.laquiniela.ActivityHost) getActivity()); // NOSONAR
			ActionBarController.INSTANCE.bindIcons((ActivityHost) getActivity());
		}

		WebView webview = (WebView) view.findViewById(R.id.webviewQuinielas);
		webview.getSettings().setJavaScriptEnabled(true);

		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setBuiltInZoomControls(true);

		// Loaded on every resume, so coming back to the fragment reloads the page.
		webview.loadUrl(url);
		// The client returns false, keeping link navigation inside this WebView.
		webview.setWebViewClient(new FragmentWebViewClient());

		if (showAcceptButton) {
			LinearLayout layoutAccept = (LinearLayout) view.findViewById(R.id.layout_button_info_legal);
			layoutAccept.setVisibility(View.VISIBLE);

			Button buttonAccept = (Button) view.findViewById(R.id.button_info_legal);
			buttonAccept.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// getActivity is read when the click happens, not when the listener is set.
					FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
					QuinielaRoundFragment quinielaFragment = new QuinielaRoundFragment();
					replaceFragment(transaction, quinielaFragment);
				}
			});
		}
	}

	private class FragmentWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}
	}

	/**
	 * Replaces the content frame with an open transition and a back-stack entry, so back returns
	 * to this page.
	 */
	private void replaceFragment(FragmentTransaction transaction, Fragment fragment) {
		transaction.replace(R.id.content_frame, fragment);
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.addToBackStack(null);
		transaction.commit();
	}
}
