/*
 * Lets the user choose how a cropped screen image is styled, then returns the styled image as the
 * activity result. onCreate restores every checkbox and spinner from the default
 * SharedPreferences, along with the last picked image URI. setupButtons then checks that the
 * launching intent has top, bottom, left and right extras; if they are missing, a dialog answered
 * through onClick ends the activity. The OK button saves settings and opens a chooser, and the
 * last button feeds the saved URI straight into onActivityResult. onActivityResult turns the
 * intent's size, padding and offset extras into a viewport rectangle and builds a style from the
 * controls. It returns either an intent from a renderer found by reflection or a PNG cropped,
 * styled and saved here.
 */
package app.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.telrotia.android.dvrplugins.addonstrial.BridgeLauncherLite;
import jp.co.telrotia.android.dvrplugins.addonstrial.HelpActivity;
import jp.co.telrotia.android.dvrplugins.addonstrial.R;
import jp.co.telrotia.android.dvrplugins.addonstrial.ScreenCropActivity;

/**
 * Abstract, so a subclass provides the concrete activity; the instance is also the listener for
 * both buttons of the no-bounds dialog.
 */
public abstract class CropSettingsActivity extends BaseActivity implements DialogInterface.OnClickListener
{

	/**
	 * Passed to the chooser and reused by the last button; onActivityResult never checks it, so it
	 * treats every result that is not canceled the same way.
	 */
	protected static int REQUEST_CODE = 100;

	SharedPreferences prefs;
	CrashReporter reporter;

	Spinner spColor;
	Spinner spFilter;

	Spinner spBlur;
	Spinner spAlpha;

	CheckBox cbFrame;
	CheckBox cbAlpha;
	CheckBox cbFilter;

	CheckBox cbOnDemand;

	CheckBox cbNoPadding;

	/**
	 * Set only when BitmapLoader.canDecode accepts the stored string, so a stale entry leaves it
	 * null, and that disables the last button.
	 */
	Uri lastUri;

	CheckBox cbRound;
	CheckBox cbEmboss;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		CrashReporter.DialogStrings strings = new CrashReporter.DialogStrings(
		        R.string.report_title, R.string.report_message, R.string.report_yes, R.string.report_no);
		// Kept so setupButtons can show the reporter's crash dialog once the bounds check passes.
		reporter = CrashReporter.install(getApplicationContext(), getString(R.string.report_mailtitle),
		        getString(R.string.report_logfile), strings);

		setContentView(R.layout.a001_main_s);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		AddonChecker checker = AddonChecker.getInstance();
		if ( checker.shouldHideLogo(this) )
		{
			View addonLogo = findViewById(R.id.addon_logo);
			// The logo view may be absent from the layout, so it is hidden only when found.
			if ( addonLogo != null )
			{
				addonLogo.setVisibility( View.GONE );
			}
		}

		cbOnDemand = (CheckBox) findViewById(R.id.cb_ondemand);
		// Forced on and locked; saveSettings never stores it.
		cbOnDemand.setChecked(true);
		cbOnDemand.setEnabled(false);

		cbRound = (CheckBox) findViewById(R.id.cb_round);
		cbFrame = (CheckBox) findViewById(R.id.cb_frame);
		cbFilter = (CheckBox) findViewById(R.id.cb_filter);
		spColor = (Spinner) findViewById(R.id.sp_color);
		spFilter = (Spinner) findViewById(R.id.sp_filter);

		cbAlpha = (CheckBox) findViewById(R.id.cb_alpha);
		spAlpha = (Spinner) findViewById(R.id.sp_alpha);

		cbEmboss = (CheckBox) findViewById(R.id.cb_emboss);
		spBlur = (Spinner) findViewById(R.id.sp_blur);

		cbNoPadding = (CheckBox) findViewById(R.id.cb_nopadding);

		// Defaults when nothing is stored: round and frame on, filter off, first colour.
		boolean savedRound = prefs.getBoolean(getString(R.string.pkey_round), true);
		boolean savedFrame = prefs.getBoolean(getString(R.string.pkey_frame), true);
		boolean savedFilter = prefs.getBoolean(getString(R.string.pkey_filter), false);
		int savedColor = prefs.getInt(getString(R.string.pkey_fcol), 0);

		String last = prefs.getString(getString(R.string.pkey_last), null);
		if ( BitmapLoader.canDecode(getContentResolver(), last) )
		{
			lastUri = Uri.parse(last);
		}

		int savedFilterType = prefs.getInt(getString(R.string.pkey_filter_type), 0);

		cbRound.setChecked(savedRound);
		cbFrame.setChecked(savedFrame);
		cbFilter.setChecked(savedFilter);
		spColor.setSelection(savedColor);
		spFilter.setSelection(savedFilterType);

		boolean alpha = prefs.getBoolean(getString(R.string.pkey_alpha), false);
		int aLevel = prefs.getInt(getString(R.string.pkey_alpha_degree), 0);

		cbAlpha.setChecked(alpha);
		spAlpha.setSelection(aLevel);

		boolean emboss = prefs.getBoolean(getString(R.string.pkey_emboss), false);
		cbEmboss.setChecked(emboss);
		// Blur defaults to spinner position 2, while the other spinners default to 0.
		int savedBlur = prefs.getInt(getString(R.string.pkey_emboss_blur), 2);
		spBlur.setSelection(savedBlur);

		boolean noPadding = prefs.getBoolean(getString(R.string.pkey_nopadding), false);
		cbNoPadding.setChecked(noPadding);

		// Canceled stays the result unless onActivityResult replaces it, so leaving by back
		// reports a cancel.
		this.setResult(RESULT_CANCELED);

		setupButtons();
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// A click that arrives while the activity is already finishing is ignored.
		if ( this.isFinishing() )
		{
			return;
		}

		dialog.dismiss();
		// Positive is the help button; both buttons end with a canceled result.
		if ( which == DialogInterface.BUTTON_POSITIVE )
		{
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setClass(getApplicationContext(), HelpActivity.class);
			this.startActivity(intent);
		}

		this.setResult(RESULT_CANCELED);
		finish();
	}

	private synchronized void setupButtons()
	{
		// The listeners are attached on the UI thread, because they touch views and may show a
		// dialog.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// the caller must pass the crop bounds, otherwise there is nothing to configure
				Intent request = getIntent();
				boolean hasBounds = false;
				if ( request != null )
				{
					int top = request.getIntExtra("top", -1);
					int bottom = request.getIntExtra("bottom", -1);
					int left = request.getIntExtra("left", -1);
					int right = request.getIntExtra("right", -1);
					// All four edges must be present and non-negative; for example, a missing
					// right extra reads as -1 and fails the check.
					hasBounds = top >= 0 && bottom >= 0 && left >= 0 && right >= 0;
				}

				if ( !hasBounds )
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(CropSettingsActivity.this);
					builder.setTitle(R.string.a001_noconfig_title);
					builder.setMessage(R.string.a001_noconfig);
					builder.setNegativeButton(R.string.button_close, CropSettingsActivity.this);
					builder.setPositiveButton(R.string.button_help, CropSettingsActivity.this);
					// Not cancelable, so the only way out is a button, which reaches onClick and
					// finishes.
					builder.setCancelable(false);

					builder.create().show();
					// Returning here leaves the OK, cancel and last buttons without listeners.
					return;
				}

				if ( reporter != null )
				{
					reporter.showCrashDialog(CropSettingsActivity.this);
				}

				View okButton = findViewById(R.id.ok_button);
				okButton.setEnabled(true);
				okButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent("jp.co.telrotia.android.dvrplugins.addonstrial.GET_CONTENT");
						// The chooser request carries the crop extras of the launching intent.
						ScreenCropActivity.copyCropExtras(intent, getIntent());

						Dialog dialog = null;
						try
						{
							// Settings are committed before the chooser is built, so they persist
							// even if building it throws.
							saveSettings();

							ChooserBuilder builder = new ChooserBuilder(CropSettingsActivity.this, null, REQUEST_CODE, intent);
							builder.interceptor = BridgeLauncherLite.createInterceptor(getIntent());
							dialog = builder.createDialog(getString(R.string.a000_title));
							// A null dialog means nothing is shown and the activity stays open.
							if ( dialog == null )
							{
								return;
							}
						}
						catch (Exception e)
						{
							// Any exception while saving or building the chooser is reported with
							// a short toast, and the activity stays open.
							Toast.makeText(CropSettingsActivity.this, R.string.a000_fail, Toast.LENGTH_SHORT).show();
							return;
						}

						try
						{
							dialog.show();
						}
						catch (Exception e)
						{
						}
					}
				});

				View cancelButton = findViewById(R.id.cancel_button);
				cancelButton.setEnabled(true);
				cancelButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						setResult(RESULT_CANCELED);
						finish();
					}
				});

				View lastButton = findViewById(R.id.last_button);
				// Enabled only when a decodable last URI was restored in onCreate.
				lastButton.setEnabled(lastUri != null);
				if ( lastUri != null && (lastButton instanceof TextView) )
				{
					// URIs from this content authority get the theme label instead of the default
					// text.
					if ( "jp.co.telrotia.android.dvrplugins.addonstrial.vf.vfcontentprovider".equals(lastUri.getAuthority()) )
					{
						((TextView) lastButton).setText(R.string.button_last_theme);
					}
				}
				lastButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if ( lastUri != null )
						{
							saveSettings();

							// The intent's action and data are both the URI, standing in for a
							// chooser result; onActivityResult reads only getData.
							Intent intent = new Intent(lastUri.toString(), lastUri);
							// Passing RESULT_OK sends the replay through the full processing path.
							onActivityResult(REQUEST_CODE, RESULT_OK, intent);
						}
					}
				});

			}
		});
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Spinner positions for colour and filter are clamped to 0 when nothing is selected (-1).
	 * Alpha and blur positions are stored unchanged, and commit writes synchronously.
	 */
	private void saveSettings()
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(getString(R.string.pkey_round), cbRound.isChecked());
		editor.putBoolean(getString(R.string.pkey_frame), cbFrame.isChecked());
		editor.putBoolean(getString(R.string.pkey_filter), cbFilter.isChecked());
		int col = spColor.getSelectedItemPosition();
		editor.putInt(getString(R.string.pkey_fcol), (col < 0) ? 0 : col);

		int filterPosition = spFilter.getSelectedItemPosition();
		editor.putInt(getString(R.string.pkey_filter_type), (filterPosition < 0) ? 0 : filterPosition);

		editor.putBoolean(getString(R.string.pkey_alpha), cbAlpha.isChecked());
		editor.putInt(getString(R.string.pkey_alpha_degree), spAlpha.getSelectedItemPosition());

		editor.putBoolean(getString(R.string.pkey_emboss), cbEmboss.isChecked());
		editor.putInt(getString(R.string.pkey_emboss_blur), spBlur.getSelectedItemPosition());

		editor.putBoolean(getString(R.string.pkey_nopadding), cbNoPadding.isChecked());

		editor.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Returns before any setResult or finish, so a canceled pick or empty result leaves the
		// activity open for another try.
		if ( resultCode == RESULT_CANCELED || data == null )
		{
			return;
		}

		Uri image = data.getData();
		Bitmap sourceBitmap = null;

		try
		{
			int sourceWidth = -1;
			int sourceHeight = -1;
			int padding;

			Intent target = getIntent();

			// A missing size extra reads as -1.
			sourceWidth = target.getIntExtra("sourceWidth", -1);
			sourceHeight = target.getIntExtra("sourceHeight", -1);

			padding = target.getIntExtra("hPadding", -1);
			// Padding extras shrink the size only when positive; for example, sourceHeight 800
			// with hPadding 40 becomes 760.
			if ( padding > 0 )
			{
				sourceHeight -= padding;
			}

			padding = target.getIntExtra("wPadding", -1);
			if ( padding > 0 )
			{
				sourceWidth -= padding;
			}

			boolean noPadding = (cbNoPadding != null && cbNoPadding.isChecked());

			if ( !noPadding )
			{
				// Unless no-padding is checked, 3 dp per side comes off both dimensions; at
				// density 2.0 that is round(6.0) * 2 = 12 pixels.
				int defaultPadding = Math.round(getResources().getDisplayMetrics().density * 3.0f) * 2;
				sourceHeight -= defaultPadding;
				sourceWidth -= defaultPadding;
			}

			Bundle extras = getIntent().getExtras();
			int top = extras.getInt("s-top");
			int left = extras.getInt("s-left");

			int defaultTop = extras.getInt("top");
			int defaultLeft = extras.getInt("left");

			// The viewport starts at the offset of the selected origin from the default one; for
			// example, s-top 120 and top 100 give topPadding 20, and with height 760 the rect
			// spans y 20 to 780.
			int topPadding = top - defaultTop;
			int leftPadding = left - defaultLeft;

			Rect viewportRect = new Rect(leftPadding, topPadding, leftPadding + sourceWidth,
			        topPadding + sourceHeight);

			BitmapStyler.BitmapStyle style = new BitmapStyler.BitmapStyle();
			// A checked frame gives a border width of 3, and a checked round gives a radius of 5;
			// unchecked gives 0.
			style.borderWidth = (cbFrame.isChecked()) ? 3 : 0;
			style.radius = (cbRound.isChecked()) ? 5 : 0;

			int[] stdColors = getResources().getIntArray(R.array.a001_colors_int);
			int colIndex = spColor.getSelectedItemPosition();
			style.borderColor = stdColors[(colIndex < 0) ? 0 : colIndex];

			if ( cbFilter.isChecked() )
			{
				// Filter spinner position 0 maps to effect bit 2 and position 1 to bit 1, and the
				// chosen bit is OR-ed into effects.
				int[] filterTypes = new int[]
				{
				        2, 1
				};
				int filterPosition = spFilter.getSelectedItemPosition();
				style.effects |= filterTypes[(filterPosition < 0) ? 0 : filterPosition];
			}

			if ( cbAlpha.isChecked() )
			{
				int alphaPosition = spAlpha.getSelectedItemPosition();
				int[] alphas = getResources().getIntArray(R.array.a001_alpha_values);
				// Resource values are percentages clamped to 0..100, then scaled to 0..255; for
				// example, 50 gives 50 * 255 / 100 = 127 by integer division.
				int alpha = alphas[alphaPosition];
				if ( alpha < 0 )
				{
					alpha = 0;
				}
				else if ( alpha > 100 )
				{
					alpha = 100;
				}

				alpha = (alpha * 255) / 100;
				style.alpha = alpha;
			}

			if ( cbEmboss.isChecked() )
			{
				style.emboss = true;

				int blurStep = spBlur.getSelectedItemPosition();
				int[] blurValues = getResources().getIntArray(R.array.a001_emboss_values);
				// The blur radius comes from the resource array at the spinner's position.
				style.blurRadius = blurValues[blurStep];
			}

			// try the renderer class first; only an IOException from it falls back to cropping here
			Intent rendered = null;
			boolean renderFailed = false;
			try
			{
				// ReflectionHelper finds the renderer class by name; its static method takes the
				// context, viewport, style and image, and returns the result intent.
				rendered = (Intent) ReflectionHelper.findClass("o.\u0993")
				        .getDeclaredMethod("\u02ca", Context.class, Rect.class, BitmapStyler.BitmapStyle.class, Uri.class)
				        .invoke(null, this, viewportRect, style, image);
			}
			catch (Throwable e)
			{
				// Reflection wraps the renderer's exception, so its cause is tested. Only an
				// IOException sets renderFailed and falls back to local cropping. Any other cause
				// is rethrown: an OutOfMemoryError cause is then caught below as a toast, and
				// other causes leave this method.
				Throwable cause = e.getCause();
				if ( !(cause instanceof IOException) )
				{
					// The explicit type argument lets a checked cause be thrown without declaring
					// it.
					CropSettingsActivity.<RuntimeException> rethrow(cause);
				}
				renderFailed = true;
			}

			if ( !renderFailed )
			{
				// The np extra tells the caller whether no-padding was checked.
				rendered.putExtra("np", (cbNoPadding != null && cbNoPadding.isChecked()));

				// The source image is saved, not the result, so the last button replays the same
				// pick.
				saveLastUri(image);

				setResult(RESULT_OK, rendered);
				finish();
				return;
			}

			// Local fallback: crop the picked image to the viewport here, then style and save it.
			sourceBitmap = cropBitmap(this.getContentResolver(), data.getData(), viewportRect);
			if ( sourceBitmap == null )
			{
				throw new IOException("Cannot decode " + image);
			}

			BitmapStyler styler = new BitmapStyler(this);
			long now = System.currentTimeMillis();
			Date date = new Date(now);
			// A year-to-second stamp names the file, so two saves within the same second share a
			// name; saveBitmap deletes the earlier file.
			SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");

			// Output goes to a dvr folder under external storage, created if needed.
			File outfile = new File(Environment.getExternalStorageDirectory() + File.separator + "dvr"
			        + File.separator + format.format(date) + ".png");
			outfile.getParentFile().mkdirs();

			Uri savedImage = saveBitmap(this.getContentResolver(), sourceBitmap, outfile, styler, style);
			if ( savedImage == null )
			{
				throw new IOException("Cannot save " + outfile);
			}

			Intent result = new Intent(savedImage.toString(), savedImage);

			saveLastUri(image);

			result.putExtra("np", (cbNoPadding != null && cbNoPadding.isChecked()));

			setResult(RESULT_OK, result);
			finish();
		}
		catch (IOException e)
		{
		}
		catch (OutOfMemoryError e)
		{
			try
			{
				// The toast is guarded, since showing it under memory pressure may itself fail.
				Toast.makeText(this, R.string.msg_oome, Toast.LENGTH_SHORT).show();
			}
			catch (Exception e2)
			{
			}
		}
		finally
		{
			// Recycles the cropped bitmap on every path; saveBitmap recycles its own styled copy.
			if ( sourceBitmap != null && !sourceBitmap.isRecycled() )
			{
				sourceBitmap.recycle();
			}
		}

		this.setResult(RESULT_CANCELED);
		finish();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> void rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}

	private void saveLastUri(Uri uri)
	{
		// Null is ignored. A commit happens only when the URI string differs from the stored one,
		// whose default here is an empty string.
		if ( uri == null )
		{
			return;
		}

		String uriString = uri.toString();
		String storedUri = prefs.getString(getString(R.string.pkey_last), "");
		if ( !uriString.equals(storedUri) )
		{
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(getString(R.string.pkey_last), uri.toString());
			editor.commit();
		}
	}

	/**
	 * Loads the full image and copies the area inside bounds into a new ARGB_8888 bitmap of the
	 * bounds' size. Returns null when loading yields null. The full bitmap is recycled in the
	 * finally block, including when an exception is thrown.
	 */
	public static final Bitmap cropBitmap(ContentResolver resolver, Uri image, Rect bounds) throws IOException
	{
		Bitmap sourceBitmap = null;
		try
		{
			sourceBitmap = BitmapLoader.loadBitmap(resolver, image);
			if ( sourceBitmap == null )
			{
				return null;
			}

			Bitmap resultBitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(resultBitmap);

			canvas.save();
			// Shifting by minus left and top puts the bounds' corner at the origin; for example,
			// bounds starting at (10, 20) copy source pixel (10, 20) to (0, 0).
			canvas.translate(-bounds.left, -bounds.top);
			canvas.drawBitmap(sourceBitmap, 0, 0, null);
			canvas.restore();

			return resultBitmap;
		}
		finally
		{
			if ( sourceBitmap != null )
			{
				sourceBitmap.recycle();
			}
		}
	}

	/**
	 * Styles the bitmap, writes it as PNG to outFile and registers the file through
	 * BitmapLoader.insertImage, returning that URI. An IOException is printed and gives null; the
	 * stream is closed and the styled bitmap recycled in the finally block.
	 */
	private static Uri saveBitmap(ContentResolver resolver, Bitmap source, File outFile, BitmapStyler styler,
	        BitmapStyler.BitmapStyle style)
	{
		Bitmap bitmap = null;
		OutputStream out = null;
		try
		{
			bitmap = styler.applyStyle(source, style);

			// Deleting first makes a file with the same name get replaced.
			outFile.delete();
			out = new FileOutputStream(outFile);
			out = new BufferedOutputStream(out, 16 * 1024);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			// insertImage reads the file, so the buffered bytes go out first.
			out.flush();
			return BitmapLoader.insertImage(resolver, outFile);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if ( out != null )
			{
				try
				{
					out.close();
				}
				catch (Exception e)
				{
				}
			}

			if ( bitmap != null && !bitmap.isRecycled() )
			{
				bitmap.recycle();
			}
		}

		return null;

	}

}
