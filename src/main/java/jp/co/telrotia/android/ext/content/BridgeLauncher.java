/*
 * Acts as a trampoline activity: it reads an Intent wrapped in its own EXTRA_INTENT extra and
 * either forwards it to its target or, for a crop request, obtains an image, turns its URI into a
 * file URI where it can, optionally routes it through CopyTargetActivity, and hands it to
 * CropImage. Results reach the original caller through FLAG_ACTIVITY_FORWARD_RESULT. The launching
 * flag, saved across instance state, stops onResume from starting the flow twice while a child
 * activity is in front.
 */
package jp.co.telrotia.android.ext.content;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;

import jp.co.telrotia.thirdparty.com.cooliris.media.CropImage;

import app.util.ResourceIds;

public class BridgeLauncher extends Activity {

	/**
	 * Marks results from CopyTargetActivity; onActivityResult accepts these whatever their result
	 * code.
	 */
	private static final int COPY_REQUEST_CODE = 101;

	private static final int REQUEST_CODE = 100;

	private boolean launching;

	/**
	 * Uses the same test as onResume, but a null activity or intent counts as a crop request.
	 */
	public static boolean isCropRequest(final Activity ownerActivity,
			final Intent rawIntent) {
		if (ownerActivity == null || rawIntent == null) {
			return true;
		}
		final String action = rawIntent.getAction();

		final boolean isCrop = Intent.ACTION_GET_CONTENT.equals(action)
				|| "jp.co.telrotia.android.app.dskvzr.ACTION_PICKFILE".equals(action);

		if (isCrop && rawIntent.getStringExtra("crop") != null) {
			return true;
		}
		return false;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		outState.putBoolean("f", launching);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		launching = savedInstanceState.getBoolean("f", false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set once a child is started, so a resume while it is pending or after it returns does
		// not start the flow again.
		if (launching) {
			return;
		}
		// Entrypoint.
		final Intent rawIntent = (Intent) getIntent().getParcelableExtra(
				Intent.EXTRA_INTENT);
		final String action = (rawIntent == null) ? null : rawIntent.getAction();
		final boolean isCrop = Intent.ACTION_GET_CONTENT.equals(action)
				|| "jp.co.telrotia.android.app.dskvzr.ACTION_PICKFILE".equals(action);

		// isCrop can only be true for a non-null action, so rawIntent is non-null here.
		if (isCrop && rawIntent.getStringExtra("crop") != null) {
			getPackageManager();

			if (rawIntent.getData() != null) {
				// A request that already carries data skips the picker and is handled as if a
				// picker had returned it.
				this.onActivityResult(REQUEST_CODE, RESULT_OK, rawIntent);
			} else {
				final Intent newIntent = new Intent(rawIntent.getAction());

				newIntent.setComponent(rawIntent.getComponent());
				newIntent.setType(rawIntent.getType());
				launching = true;
				startActivityForResult(newIntent, REQUEST_CODE);
			}
		} else {
			try {
				launching = true;
				if (rawIntent != null) {
					// URI grant flags are cleared before forwarding, so this launch grants the
					// target no read or write access to the intent's URIs.
					rawIntent.setFlags(rawIntent.getFlags()
							& ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
									| Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
					if (isLaunchable(rawIntent)) {
						launchIntent(rawIntent);
					}
				}
			} finally {
				// Non-crop requests finish right away, even when nothing was launched.
				finish();
			}
		}
	}

	public void launchIntent(final Intent srcIntent) {
		if (srcIntent == null) {
			return;
		}
		final Intent launchIntent = new Intent(srcIntent);

		// FORWARD_RESULT lets the started activity reply straight to this activity's caller.
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT
				| Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
		try {
			startActivity(launchIntent);
		} catch (final SecurityException | ActivityNotFoundException e) {
			Toast.makeText(this, ResourceIds.Strings.launch_failed_security,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		if (data != null
				&& (requestCode == COPY_REQUEST_CODE || (requestCode == REQUEST_CODE && resultCode == RESULT_OK))) {
			Uri passthroughUri = data.getData();

			if (passthroughUri != null) {
				boolean validUriCall = true;
				final String scheme = passthroughUri.getScheme();
				final String authority = passthroughUri.getAuthority();

				if ("content".equals(scheme) && "media".equals(authority)) {
					validUriCall = false;
				}
				if (validUriCall) {
					File file = new File(passthroughUri.getPath());
					final String uriString = passthroughUri.toString();
					final String encodedAuthority = passthroughUri
							.getEncodedAuthority();
					final String scheme_authority = scheme + "://"
							+ encodedAuthority;
					String path_segment = null;

					if (uriString != null
							&& uriString.startsWith(scheme_authority + "/")) {
						path_segment = uriString.substring(scheme_authority
								.length());
					}
					if (file.exists() && file.isFile()) {
						passthroughUri = Uri.fromFile(file);
					} else if (path_segment != null
							&& (file = new File(path_segment)).exists()
							&& file.isFile()) {
						passthroughUri = Uri.fromFile(file);
					} else {
						// For a content URI, a _data file found by query replaces it; with none
						// found, an openable content URI is kept and an unopenable one becomes
						// null.
						if ("content".equals(scheme)) {
							file = queryFilePath(getContentResolver(),
									passthroughUri);
						}
						if (file != null
								|| !"content".equals(scheme)
								|| !canOpenUri(getContentResolver(),
										passthroughUri)) {
							if (file != null) {
								passthroughUri = Uri.fromFile(file);
							} else {
								passthroughUri = null;
							}
						}
					}
				}
			}
			if (passthroughUri == null) {
				// Empty.
				setResult(RESULT_OK, new Intent());
				finish();
				return;
			}
			final Intent requestIntent = getIntent();
			final Intent rawIntent = (Intent) requestIntent
					.getParcelableExtra(Intent.EXTRA_INTENT);

			// Skipped on a copy result, so the copied file is not checked and copied again.
			if (requestCode != COPY_REQUEST_CODE
					&& rawIntent.getBooleanExtra("checkLocation", false)) {
				final Intent copyIntent = CopyTargetActivity.createCopyIntent(
						this, passthroughUri);

				if (copyIntent != null) {
					try {
						startActivityForResult(copyIntent, COPY_REQUEST_CODE);
						// Returning leaves this activity open; the copy result comes back into
						// this method under COPY_REQUEST_CODE.
						return;
					} catch (final Exception ignored) {
					}
				}
			}
			final Intent parentIntent = (Intent) requestIntent
					.getParcelableExtra(Intent.EXTRA_INTENT);
			final Intent launchIntent = new Intent(parentIntent);

			launchIntent.setComponent(null);
			getPackageManager();
			launchIntent.setAction("jp.co.telrotia.android.thirdparty.com.android.camera.action.CROP");
			launchIntent.setDataAndType(passthroughUri, "image/*");
			getPackageManager();
			launchIntent.setClass(this, CropImage.class);
			launchIntent(launchIntent);
		}
		// Reached for every result, including a failed pick or missing data, so this activity
		// finishes here.
		launching = true;
		finish();
	}

	private boolean isLaunchable(final Intent intent) {
		final ActivityInfo info = intent.resolveActivityInfo(
				getPackageManager(), 0);

		if (info == null) {
			// An unresolvable intent is still attempted, and launchIntent then reports the failure
			// with a toast.
			return true;
		}
		// Only non-exported activities of this app's own package are refused.
		return info.exported || !getPackageName().equals(info.packageName);
	}

	private static boolean canOpenUri(final ContentResolver resolver,
			final Uri srcUri) {
		AssetFileDescriptor afd = null;
		boolean uriOpened = false;

		try {
			afd = resolver.openAssetFileDescriptor(srcUri, "r");
			// A null descriptor or any exception counts as not openable; a descriptor that was
			// opened is closed either way.
			uriOpened = (afd != null);
		} catch (final Exception e) {
			uriOpened = false;
		} finally {
			try {
				if (afd != null) {
					afd.close();
				}
			} catch (final Exception ignored) {
			}
		}
		return uriOpened;
	}

	private static File queryFilePath(final ContentResolver resolver,
			final Uri srcUri) {
		Cursor cursor = null;
		File file = null;

		try {
			cursor = resolver.query(srcUri, new String[] { "_data" }, null,
					null, null);

			// Only the first row's _data value is used, and only if that file exists; a null value
			// makes new File throw, which is caught and gives null.
			if (cursor == null || !cursor.moveToNext()
					|| !(file = new File(cursor.getString(0))).exists()) {
				file = null;
			}
		} catch (final Exception e) {
			file = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return file;
	}
}
