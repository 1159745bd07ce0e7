package jp.co.telrotia.thirdparty.com.cooliris.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import jp.co.telrotia.android.ext.compat.CompatFactory;

import app.util.AdInfo;
import app.util.AddonChecker;
import app.util.BitmapLoader;
import app.util.BitmapMetadataStream;
import app.util.BitmapTransform;
import app.util.ImageRequest;
import app.util.MediaPaths;
import app.util.ResourceIds;
import app.util.SizeSpec;

/**
 * The cropper. It shows the image of the intent's data (or of the "current" extra's data) with a
 * selection of aspectX:aspectY, N times as wide when "outputFiles" names N files (round with
 * circleShape); "current"'s r-top, r-bottom, r-left and r-right give the first selection.
 * <p>
 * Save cuts the selection out at full resolution, scales it to outputX x outputY (N times as wide)
 * unless cropOnly, and writes it to "output", or cut into N side by side pieces to outputFiles[i],
 * or else as a new picture beside the gallery's. The entry named by insertDetail holds the crop's
 * details as JSON in each PNG and in the result's extra of that name. The result's action and
 * data are the written URI (the first piece's); return-data adds the bitmap as extra "data".
 * Discard cancels.
 */
public class CropImage extends MonitoredActivity {
	/** The largest width and height of the bitmap shown. */
	private static final int MAX_SHOWN = 2048;

	private ImageRequest request;
	private CropImageView imageView;
	private Bitmap shown;
	private Uri source;
	private int degree;
	private int sampleSize = 1;
	/** The image's width and height, turned upright. */
	private int fullWidth, fullHeight;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		request = CompatFactory.create();
		setLayout(0);
		loadAd();
		request.enableHomeUp(this);
		setResult(RESULT_CANCELED);
		imageView = (CropImageView) findViewById(ResourceIds.Ids.image);
		findViewById(ResourceIds.Ids.discard).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				finish();
			}
		});
		findViewById(ResourceIds.Ids.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				save();
			}
		});

		final Intent intent = getIntent();
		final Intent current = getCurrent();
		source = intent.getData();
		if (source == null && current != null) {
			source = current.getData();
		}
		if (source == null || (shown = open(source)) == null) {
			finish();
			return;
		}
		Rect initial = null;
		if (current != null) {
			final Rect full = new Rect(current.getIntExtra("r-left", -1), current.getIntExtra("r-top", -1),
					current.getIntExtra("r-right", -1), current.getIntExtra("r-bottom", -1));
			if (full.left >= 0 && full.top >= 0) {
				initial = toShown(full);
			}
		}
		imageView.setup(shown, initial, intent.getIntExtra("aspectX", 0) * Math.max(1, getTargets(intent).length),
				intent.getIntExtra("aspectY", 0), intent.getBooleanExtra("circleShape", false));
	}

	/** Sets the content view; a subclass may set another one that holds the same views. */
	protected void setLayout(final int position) {
		setContentView(ResourceIds.Layouts.cropimage);
	}

	/** Called once the layout is set; ads go here in a subclass. */
	protected void loadAd() {
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (request.isHomeItem(item.getItemId())) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private Intent getCurrent() {
		final Parcelable current = getIntent().getParcelableExtra("current");
		return current instanceof Intent ? (Intent) current : null;
	}

	/** Decodes the image for showing, sampled down to at most MAX_SHOWN a side. */
	private Bitmap open(final Uri uri) {
		final ContentResolver resolver = getContentResolver();
		final int[] size = BitmapTransform.readSize(resolver, uri);
		if (size == null) {
			return null;
		}
		degree = BitmapTransform.readDegree(resolver, uri);
		final boolean turned = degree == 90 || degree == 270;
		fullWidth = turned ? size[1] : size[0];
		fullHeight = turned ? size[0] : size[1];
		while (fullWidth / sampleSize > MAX_SHOWN || fullHeight / sampleSize > MAX_SHOWN) {
			sampleSize *= 2;
		}
		sampleSize = Math.max(sampleSize, SizeSpec.sampleSizeFor(fullWidth, fullHeight,
				request.getCacheSize(this) / 4));
		return request.decode(null, this, uri, sampleSize, degree,
				new Rect(0, 0, fullWidth / sampleSize, fullHeight / sampleSize),
				new SizeSpec(Bitmap.Config.ARGB_8888, MAX_SHOWN, MAX_SHOWN));
	}

	/** A rectangle of the image's pixels in the shown bitmap's pixels. */
	private Rect toShown(final Rect full) {
		final float scale = (float) shown.getWidth() / fullWidth;
		return new Rect(Math.round(full.left * scale), Math.round(full.top * scale),
				Math.round(full.right * scale), Math.round(full.bottom * scale));
	}

	/** The files to write: outputFiles, or output, or none. */
	private static Uri[] getTargets(final Intent intent) {
		final Parcelable[] files = intent.getParcelableArrayExtra("outputFiles");
		if (files != null && files.length > 0) {
			final Uri[] uris = new Uri[files.length];
			System.arraycopy(files, 0, uris, 0, files.length);
			return uris;
		}
		final Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		return output == null ? new Uri[0] : new Uri[] { output };
	}

	private void save() {
		final Intent intent = getIntent();
		final Rect selection = imageView.getSelection();
		final float scale = (float) fullWidth / shown.getWidth();
		final Rect full = new Rect(Math.round(selection.left * scale), Math.round(selection.top * scale),
				Math.round(selection.right * scale), Math.round(selection.bottom * scale));
		full.intersect(0, 0, fullWidth, fullHeight);
		final Uri[] targets = getTargets(intent);
		final int pieces = Math.max(1, targets.length);
		Bitmap bitmap = cropFull(full, selection);
		final int outputX = intent.getIntExtra("outputX", 0);
		final int outputY = intent.getIntExtra("outputY", 0);
		if (!intent.getBooleanExtra("cropOnly", false) && outputX > 0 && outputY > 0) {
			bitmap = Bitmap.createScaledBitmap(bitmap, outputX * pieces, outputY, true);
		}
		if (intent.getBooleanExtra("circleShape", false)) {
			bitmap = toCircle(bitmap);
		}
		final String detailKey = intent.getStringExtra("insertDetail");
		final String detail = detailKey == null ? null
				: buildDetail(source, full, pieces, bitmap.getWidth(), bitmap.getHeight()).toString();
		final Bitmap.CompressFormat format = formatOf(intent.getStringExtra("outputFormat"));
		final boolean returnData = intent.getBooleanExtra("return-data", false);
		final Intent result = new Intent();
		Uri saved = null;
		try {
			final Bitmap[] cut = cut(bitmap, pieces);
			for (int i = 0; i < targets.length; i++) {
				write(targets[i], cut[i], format, detailKey, detail);
			}
			if (targets.length > 0) {
				saved = targets[0];
			} else if (!returnData) {
				saved = saveAsNewPicture(bitmap, format, detailKey, detail);
			}
		} catch (IOException e) {
			finish();
			return;
		}
		if (targets.length > 1) {
			result.putExtra("outputFiles", targets);
		}
		if (saved != null) {
			result.setAction(saved.toString());
			result.setData(saved);
		}
		if (returnData) {
			result.putExtra("data", bitmap);
		}
		if (detailKey != null) {
			result.putExtra(detailKey, detail);
		}
		setResult(RESULT_OK, result);
		finish();
	}

	/**
	 * The image's pixels in full, decoded anew when the shown bitmap is sampled down; the shown
	 * bitmap's selection when that fails.
	 */
	private Bitmap cropFull(final Rect full, final Rect selection) {
		if (sampleSize > 1 || shown.getWidth() != fullWidth) {
			final int s = sampleSize;
			final Bitmap decoded = request.decode(null, this, source, s, degree,
					new Rect(full.left / s, full.top / s, (full.right + s - 1) / s, (full.bottom + s - 1) / s),
					new SizeSpec(Bitmap.Config.ARGB_8888, 0, 0));
			if (decoded != null) {
				return decoded;
			}
		}
		return Bitmap.createBitmap(shown, selection.left, selection.top,
				Math.max(1, selection.width()), Math.max(1, selection.height()));
	}

	/** The bitmap cut into pieces side by side, of equal width. */
	static Bitmap[] cut(final Bitmap bitmap, final int pieces) {
		if (pieces <= 1) {
			return new Bitmap[] { bitmap };
		}
		final Bitmap[] cut = new Bitmap[pieces];
		final int width = bitmap.getWidth() / pieces;
		for (int i = 0; i < pieces; i++) {
			cut[i] = Bitmap.createBitmap(bitmap, i * width, 0, width, bitmap.getHeight());
		}
		return cut;
	}

	/** The bitmap inside the oval that fills it, transparent around. */
	private static Bitmap toCircle(final Bitmap bitmap) {
		final Bitmap round = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(round);
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawOval(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return round;
	}

	/**
	 * The crop's details: the source, the selection in its pixels and the size written, under the
	 * keys of the screen crop's recrop (r-*, count, target) and of the styled crop's (t, b, l, r,
	 * oX, oY).
	 */
	static JSONObject buildDetail(final Uri source, final Rect full, final int count,
			final int outX, final int outY) {
		final JSONObject detail = new JSONObject();
		try {
			detail.put("target", source.toString());
			detail.put("count", count);
			detail.put("r-top", full.top).put("t", full.top);
			detail.put("r-bottom", full.bottom).put("b", full.bottom);
			detail.put("r-left", full.left).put("l", full.left);
			detail.put("r-right", full.right).put("r", full.right);
			detail.put("r-outX", outX).put("oX", outX);
			detail.put("r-outY", outY).put("oY", outY);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return detail;
	}

	private static Bitmap.CompressFormat formatOf(final String name) {
		try {
			return Bitmap.CompressFormat.valueOf(name);
		} catch (Exception e) {
			return Bitmap.CompressFormat.PNG;
		}
	}

	private void write(final Uri uri, final Bitmap bitmap, final Bitmap.CompressFormat format,
			final String detailKey, final String detail) throws IOException {
		final OutputStream out;
		if ("file".equals(uri.getScheme())) {
			final File file = new File(uri.getPath());
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
		} else {
			out = getContentResolver().openOutputStream(uri);
		}
		if (out == null) {
			throw new IOException("Can not write " + uri);
		}
		try {
			OutputStream target = out;
			if (detailKey != null) {
				final BitmapMetadataStream stream = new BitmapMetadataStream(out);
				stream.addEntry(detailKey, detail);
				stream.embedMetadata(AddonChecker.getInstance(), bitmap);
				target = stream;
			}
			if (!bitmap.compress(format, 100, target)) {
				throw new IOException("Can not compress to " + uri);
			}
			target.flush();
		} finally {
			out.close();
		}
	}

	/**
	 * With no output named: a new picture in the camera folder when the source is there, else in
	 * the download folder, with the source's title, description and place, added to the gallery.
	 * Returns the gallery's URI, or the file's when the gallery does not take it.
	 */
	private Uri saveAsNewPicture(final Bitmap bitmap, final Bitmap.CompressFormat format,
			final String detailKey, final String detail) throws IOException {
		final ContentResolver resolver = getContentResolver();
		final File sourceFile = BitmapLoader.getFileFromUri(resolver, source);
		final boolean inCamera = sourceFile != null && sourceFile.getParent() != null
				&& sourceFile.getParent().toLowerCase().hashCode() == MediaPaths.cameraDirHash;
		final long now = System.currentTimeMillis();
		final String ext = format == Bitmap.CompressFormat.JPEG ? ".jpg" : format == Bitmap.CompressFormat.PNG ? ".png" : ".webp";
		final File file = new File(inCamera ? MediaPaths.cameraDir : MediaPaths.downloadDir, "crop_" + now + ext);
		final Uri fileUri = Uri.fromFile(file);
		write(fileUri, bitmap, format, detailKey, detail);
		final AdInfo info = MediaPaths.queryImageInfo(this, source);
		final ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getPath());
		values.put(MediaStore.Images.Media.DATE_TAKEN, now);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + ext.substring(1).replace("jpg", "jpeg"));
		if (info != null) {
			values.put(MediaStore.Images.Media.TITLE, info.title);
			values.put(MediaStore.Images.Media.DESCRIPTION, info.description);
			values.put(MediaStore.Images.Media.LATITUDE, info.latitude);
			values.put(MediaStore.Images.Media.LONGITUDE, info.longitude);
		}
		try {
			final Uri inserted = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			return inserted != null ? inserted : fileUri;
		} catch (Exception e) {
			return fileUri;
		}
	}
}
