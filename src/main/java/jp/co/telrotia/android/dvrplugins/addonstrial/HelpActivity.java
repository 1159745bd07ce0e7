/*
 * Help screen that shows a web page in a WebView and hides the add-on logo when AddonChecker
 * reports the add-on installed. It closes on the OK button and opens an external URL through a
 * chooser on the get button.
 */
package jp.co.telrotia.android.dvrplugins.addonstrial;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;

import app.util.AddonChecker;
import app.util.BaseActivity;

public final class HelpActivity extends BaseActivity implements OnClickListener {

	WebView helpView;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a005_help);
		View mView;
		// findViewById runs only when the add-on is installed, and a layout without the logo is
		// skipped.
		if (AddonChecker.getInstance().isAddonInstalled(this) && (mView = findViewById(R.id.addon_logo)) != null) {
			mView.setVisibility(View.GONE);
		}

		helpView = (WebView) findViewById(R.id.help_view);

		findViewById(R.id.ok_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.get_button).setOnClickListener(this);
	}

	@Override
	protected final void onResume() {
		super.onResume();
		// The page reloads on every resume, including returning from the opened URL.
		helpView.loadUrl(getString(R.string.a004_url_s));
	}

	@Override
	public final void onClick(View v) {
		String uriString = getString(R.string.a005_url);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
		try {
			// If no app can handle the URL, the click does nothing.
			startActivity(Intent.createChooser(intent, null));
		} catch (ActivityNotFoundException ex) {
			return;
		}
	}
}
