/*
 * Shows a legal note in a WebView with an accept button below it. Accepting stores
 * infoLegalAcepted as true in the preferences file of the same name, starts TutorialActivity and
 * finishes this activity so back does not return to it.
 */
package com.gi.laquiniela.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.gi.laquiniela.R;
import com.gi.laquiniela.TutorialActivity;

public class InfoLegalActivity extends Activity {

	private Boolean legalAccepted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fmt_webview);

		WebView webview = (WebView) findViewById(R.id.webviewQuinielas);
		webview.getSettings().setJavaScriptEnabled(true);

		/*
		 * If you set this to false, the user is unable to zoom the
		 * webpage whatsoever.
	    */
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setBuiltInZoomControls(true);

		webview.loadUrl("http://static.example/data/quiniela/legal_note/index.html");
		// The client returns false, so links open inside this WebView instead of going to another
		// app.
		webview.setWebViewClient(new LegalWebViewClient());

		LinearLayout layoutAccept = (LinearLayout) findViewById(R.id.layout_button_info_legal);
		// Shown unconditionally here; WebFragment shows the same bar of the shared layout only
		// when its showAcceptButton is true.
		layoutAccept.setVisibility(View.VISIBLE);

		Button buttonAccept = (Button) findViewById(R.id.button_info_legal);
		buttonAccept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SharedPreferences newSettings = getSharedPreferences("infoLegalAcepted", 0);
				SharedPreferences.Editor editor = newSettings.edit();
				editor.putBoolean("infoLegalAcepted", true);
				// commit writes synchronously, so the flag is stored before the tutorial starts.
				editor.commit();

				Intent intent = new Intent(InfoLegalActivity.this, TutorialActivity.class);
				startActivity(intent);

				finish();
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	private class LegalWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}
	}
}
