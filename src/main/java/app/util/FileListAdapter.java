/*
 * Lists the files of the crop directory, one TextView per file with a placeholder icon that a
 * thumbnail loaded in the background replaces. reloadEntries builds a sorted list of FileEntry
 * objects and publishes it through an AtomicReference that getCount, getEntry and getView read.
 * Long-press menus go through showContextMenu, which tags the list view, populateContextMenu,
 * which builds delete and recrop items carrying the file Uri and position in an Intent, and
 * handleMenuItem, which acts on the chosen item. Deleting asks for confirmation and rebuilds the
 * list through onEntryRemoved, which subclasses may extend.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import jp.co.telrotia.android.dvrplugins.addonstrial.R;
import jp.co.telrotia.android.dvrplugins.addonstrial.ScreenCropActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class FileListAdapter extends BaseAdapter {

	/**
	 * TextView のアイコンを設定するタスク
	 */
	static final class ThumbnailLoadTask extends AsyncViewLoader<TextView, FileEntry, Drawable> {
		
		/**
		 * Reuses the entry's soft-referenced icon unless it has been cleared; otherwise asks the
		 * ThemeProvider for a thumbnail and caches it, wrapping even a null result, which is then
		 * retried on the next load.
		 */
		@Override
		protected final Drawable loadDrawable(final FileEntry entry) {
	        Drawable drawable;
			final SoftReference<Drawable> reference = entry.cachedIcon.get();
			
			if (reference == null) {
				drawable = null;
			}
			else {
				drawable = reference.get();
			}
			
			if (drawable == null) {
				drawable = entry.cache.getThumbnail(entry.file);
				entry.cachedIcon.set(new SoftReference<Drawable>(drawable));
			}
			return drawable;

		}

		/**
		 * A null thumbnail leaves the placeholder set by loadThumbnail in place.
		 */
		@Override
		protected final void applyDrawable(final TextView textView, final Drawable drawable) {
			if (drawable != null) {
				textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			}
			
		}


		ThumbnailLoadTask(final Handler handler, final TextView view, final FileEntry data) {
			super(handler, view, data);
		}

		
	}
	
	/**
	 * One listed file; the AtomicReference lets a background load publish the icon so later views
	 * of the same entry reuse it.
	 */
	public final class FileEntry {
		public final File file;
		public final String name;
		
		final ThemeProvider cache;
		final AtomicReference<SoftReference<Drawable>> cachedIcon = new AtomicReference<SoftReference<Drawable>>();
		
		FileEntry(final ThemeProvider cache, final String name, final File file) {
			this.cache = cache;
			this.file = file;
			this.name = name;
		}
	}

	/**
	 * ContextMenu用のビュータグ
	 * 
	 */
	static final class FileMenuTag {

		/**
		 * Entry and position captured when the menu was requested, so the menu acts on that row.
		 */
		final FileEntry entry;
		final int position;
		
		FileMenuTag(final int pos, final FileEntry entry) {
			this.position = pos;
			this.entry = entry;
			
		}
	}
	
	public interface OnFileSelectListener {
		public void onFileSelected(final File file);
	}
	
	public interface OnFileDeleteListener {
		public void onFileDeleted(final File file);
	}
	
	/**
	 * ファイルリストのキャッシュ
	 */
	final AtomicReference<List<FileEntry>> entries = new AtomicReference<List<FileEntry>>();
	
	/**
	 * Queue that ThumbnailLoadTasks are posted to; handler receives their results.
	 */
	final private ToastHelper loader;
	final Context context;

	ThemeProvider thumbnailCache;
	Drawable placeholderIcon;
	Handler handler;
	
	final AtomicReference<CheckedTextView> checkedView = new AtomicReference<CheckedTextView>();
	
    protected final LayoutInflater inflater;
    
    /**
     * Null unless set; SelectableFileAdapter checks it before each call.
     */
    OnFileDeleteListener listener;
    
    
	public FileListAdapter(final Activity activity, final Handler handler, final ToastHelper loader) {
		
		super();
	
		this.loader = loader;
		this.context = activity;
		this.handler = handler;
		inflater = (LayoutInflater) activity.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		
		ThemeProvider cache = new ThemeProviderImpl();
		cache.init(activity);
		thumbnailCache = cache;
		thumbnailCache.init(activity);

        final Resources resources = activity.getResources();
		// Placeholder shown until a thumbnail arrives, tinted by the same provider that makes
		// thumbnails.
		placeholderIcon = thumbnailCache.tint(resources.getDrawable(R.drawable.menu_screen_view));
	}
	
	public final void refresh() {
		reloadEntries();
	}
	
	final void reloadEntries() {
		
        // ImageDirectory から参照する
        final FilenameFilter filters = new FilenameFilter() {
            public final boolean accept(final File dir, final String name) {return true;}
        };
        final File file = ScreenCropActivity.getCropDirectory();
        String[] files = file.list(filters);
        // File.list returns null when the directory is missing or unreadable, so the list becomes
        // empty instead of failing.
        if (files == null) {
        	files = new String[0];
        }
        else {
        	// ファイルが存在するときはソートする
        	Arrays.sort(files);
        }
        
        
        // Sorted names map one to one to positions, which getItemId, menu tags and deletion rely
        // on.
        final ArrayList<FileEntry> dest = new ArrayList<FileEntry>(files.length);

		for (int i = 0, len = files.length; i < len; i++) {
			final File cropFile = new File(file, files[i]);
			dest.add(new FileEntry(thumbnailCache, files[i], cropFile));
		}
		
		// The hook sees the full list before it is published, so a subclass can derive state such
		// as a selected index from it.
		onEntriesLoaded(dest);
		
		// The whole list is replaced at once; a reader holding the old list keeps a consistent
		// snapshot.
		this.entries.set(dest);
	}
	
	protected void onEntriesLoaded(final ArrayList<FileEntry> dest) {}

	public final boolean populateContextMenu(final ContextMenu menu, final View v, final Intent intent) {
		// Only views tagged by showContextMenu carry a FileMenuTag; other menus are left untouched
		// and false is returned.
		final Object tag = v.getTag(R.id.a207_scrnum);
		
		if (! (tag instanceof FileMenuTag)) return false;
		
		final FileMenuTag tagEntry = (FileMenuTag) tag;
		
		final FileEntry entry = tagEntry.entry;
		final Uri uri = Uri.fromFile(entry.file);
		final boolean recrop = isRecropAvailable(uri, intent);
		
		// One Intent carries the file Uri and position for every item; handleMenuItem reads them
		// back.
		final Intent i = new Intent();
		i.putExtra("target", uri);
		i.putExtra("pos", tagEntry.position);
		
		final Resources resources = context.getResources();
		// Ids 256, 257 and 258 are the ones handleMenuItem switches on; 257 asks prepareRecrop to
		// include detail, 258 does not.
		menu.add(0, 256, 0,
				resources.getString(R.string.a010_delete));
		menu.add(0, 257, 1,
				resources.getString(R.string.a010_recrop));
		menu.add(0, 258, 2,
				resources.getString(R.string.a010_recrop_without));
		
		// Both recrop items are enabled only when isRecropAvailable passes for this file.
		menu.getItem(1).setEnabled(recrop);
		menu.getItem(2).setEnabled(recrop);
		
		menu.getItem(0).setIntent(i);
		menu.getItem(1).setIntent(i);
		menu.getItem(2).setIntent(i);
		
		return true;
		
	}
	
	public final boolean handleMenuItem(final MenuItem item, final Intent intent) {
		final Intent i = item.getIntent();
		
		if (i == null) return false;
		
		// Clearing the Intent makes the item act once; a repeated call returns false.
		item.setIntent(null);
		
		// -1 when absent, which getEntry turns into no entry, so confirmDelete does nothing.
		final int pos = i.getIntExtra("pos", -1);
		
		final Uri targetUri = i.getParcelableExtra("target");
		
		switch (item.getItemId()) {
		case 256:
			
			confirmDelete(pos, targetUri);
			
			return true;
			
		case 257:
		case 258: {
			final Intent recrop = new Intent();
			recrop.setClass(context, ScreenCropActivity.class);
			// Copies the crop extras from the calling Intent, as for a new crop.
			ScreenCropActivity.copyCropExtras(recrop, intent);
			
			if (context instanceof Activity) {
				
				// The crop screen starts only if prepareRecrop succeeds; request code 100 is the
				// one FileSelectActivity refreshes the list on.
				if (prepareRecrop(recrop, targetUri, item.getItemId() == 257)) {
					((Activity) context).startActivityForResult(recrop, 100);
				}
			}
			
			return true;
		}
		}
	
		return false;
	}
	
	/**
	 * Reads the file's "Detail" metadata and stores a nested Intent under "current" holding its
	 * source Uri, the recrop flags and the ints r-top, r-bottom, r-left, r-right and count.
	 * Returns false when the metadata is missing or any key is absent or not an int, since getInt
	 * throws JSONException.
	 */
	private boolean prepareRecrop(final Intent intent, final Uri targetUri, final boolean includeDetail) {
		
		try {
			final String[] keys = new String[] {"r-top", "r-bottom", "r-left", "r-right", "count"};
			
			final JSONObject object = BitmapMetadataReader.getJsonObject(
					BitmapMetadataReader.readMetadata(context, AddonChecker.getInstance(), targetUri), "Detail");

			if (object == null) return false;
			
			final Uri uri = Uri.parse(object.getString("target"));
			
			final Intent detail = new Intent();

			detail.putExtra("recrop", true);
			detail.putExtra("includeDetail", includeDetail);
			detail.setData(uri);
			
			
			for (int i = 0, n = keys.length; i < n; ++i) {
				final String key = keys[i];
				detail.putExtra(key, object.getInt(key));
			}

			intent.putExtra("current", detail);

			return true;
		} 
		catch (JSONException e) {}
		
		return false;
	}
	
	/**
	 * あるアイテムを対象として、コンテキストメニューを表示する
	 */
	public final void showContextMenu(final int position, final AdapterView parent) {
		
		final FileEntry entry = getEntry(position);
		if (entry == null) return;
		
		if (context instanceof Activity) {
			// The tag goes on the list view, which is the view registered for context menus and
			// later handed to populateContextMenu.
			parent.setTag(R.id.a207_scrnum, new FileMenuTag(position, entry));

			((Activity)this.context).openContextMenu(parent);
		}
	}

	/**
	 * Allows a recrop only when the stored output size matches the aspect ratio of the current
	 * crop rectangle and the stored source still opens.
	 */
	private boolean isRecropAvailable(final Uri targetUri, final Intent srcIntent) {
		
		final boolean recrop;
		
		final JSONObject object = BitmapMetadataReader.getJsonObject(
				BitmapMetadataReader.readMetadata(context, AddonChecker.getInstance(), targetUri), "Detail");
		
		
		if (srcIntent != null && object != null) {
			final Intent intent = new Intent();
			ScreenCropActivity.copyCropExtras(intent, srcIntent);
			
			final int width = object.optInt("r-outX", -1);
			final int height = object.optInt("r-outY", -1);

			if (width > 0 && height > 0) {
				final int cropCount = object.optInt("count", 1);
				// Missing crop extras read as -1 and fail the check below.
				final int top = intent.getIntExtra("top", -1);
				final int bottom = intent.getIntExtra("bottom", -1);
				final int left = intent.getIntExtra("left", -1);
				final int right = intent.getIntExtra("right", -1);
				// Cross-multiplied in long to avoid division and overflow; with r-outX 640, r-outY
				// 360, count 1 and a 1280 by 720 rectangle, 640*720 and 360*1280 are both 460800,
				// so it passes. Count multiplies the width side.
				recrop = top >= 0 && bottom >= 0 && left >= 0 && right >= 0 &&
						((long)width) * (bottom - top) == ((long)height) * (cropCount * (right - left));
			}
			else {
				recrop = false;
			}
		}
		else {
			recrop = false;
		}
		
		if (! recrop) return false;
		
        // Opening and closing the descriptor only probes that the source Uri is still readable.
        Uri uri = null;
		try {
			uri = Uri.parse(object.getString("target"));
			final AssetFileDescriptor entry = context.getContentResolver().
					openAssetFileDescriptor(uri, "r");
			if (entry != null) {
				try {
					entry.close();
				} catch (Exception e) {}
			}
		}
		catch (FileNotFoundException ex) {
			// A missing source is reported with a toast on the UI thread, then the recrop is
			// refused.
			if (uri != null && context instanceof Activity) {
				final String message = context.getString(R.string.a010_recrop_open_fail,
						uri.toString());
				
				final Activity activity = (Activity) context;
				
				if (activity != null) {
					activity.runOnUiThread(new ToastHelper.ToastRunnable(activity,
							message, Toast.LENGTH_SHORT));
				}
			}
			return false;
		}
		catch (Exception ex) {
			return false;
		}
		
		return true;
	}
	
	

    /**
     * Deletes only if the entry now at position still has the Uri from the menu Intent, so a list
     * that changed since the menu opened cannot lose the wrong file.
     */
    private void confirmDelete(final int position, final Uri uri) {
		final FileEntry entry = getEntry(position);
		
    	if (entry == null || entry.file == null) return;
    	
    	if (!Uri.fromFile(entry.file).equals(uri)) return;
    	
    	final File file = entry.file;
    	
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(R.string.a006_delete_conf_title);
		builder.setMessage(R.string.a006_deletefile_conf_mesg);
		builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
			public final void onClick(final DialogInterface dialog, final int which) {
				// The entry is removed only if the delete succeeds; onEntryRemoved tells the listener.
				if (file.delete()) {
					//選択項目の削除

					onEntryRemoved(position);
				}
			}
		});
		builder.setNegativeButton(R.string.button_cancel, null);
		builder.create().show();
    }

    /**
     * Rebuilds from disk instead of removing one element, so positions stay aligned with the
     * sorted names; subclasses adjust their state before calling this.
     */
    protected void onEntryRemoved(final int index) {
		reloadEntries();
		notifyDataSetChanged();
    }
    
	/**
	 * アイテムの数を返す
	 */
	public int getCount() {
		final List<FileEntry> list = this.entries.get();
		if (list == null) return 0;
		
		return list.size();
	}

	/**
	 * 該当するエントリを返す
	 */
	public Object getItem(final int position) {
		return getEntry(position);
	}

	/**
	 * Returns null for any position outside the current snapshot, including -1.
	 */
	protected final FileEntry getEntry(final int position) {
		
		final List<FileEntry> list = this.entries.get();
		if (list != null && position >= 0 && position < list.size()) {
			return list.get(position);
		}
		return null;
	}
	
	/**
	 * アイテムIDとして
	 * アイテム位置を返す
	 */
	public long getItemId(final int position) {
		// Ids are positions, so they shift after a reload.
		return position;
	}

	/**
	 * 該当するアイテムの View を返す
	 *
	 * @return 該当するアイテムの View
	 */
	public View getView(final int position, View convertView, final ViewGroup parent) {

		// Recycled rows are reused as they are; only fresh inflations get setClickable(false).
		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.a206_screen_list_item, parent, false);
			convertView.setClickable(false);
		}

		final FileEntry entry = getEntry(position);

		final TextView itemView = (TextView) convertView;
		itemView.setText(entry.name);
		
		itemView.setCompoundDrawablesWithIntrinsicBounds(placeholderIcon, null, null, null);
		loadThumbnail(itemView, entry);
		
		
		return convertView;
	}
	
	
	/**
	 * itemViewの画像を読み出す
	 */
	protected final void loadThumbnail(final TextView itemView, final FileEntry entry) {
		
		// Resets the icon first so a recycled row does not show the previous file's thumbnail
		// while the new one loads.
		itemView.setCompoundDrawablesWithIntrinsicBounds(placeholderIcon, null, null, null);
		
		// The task tags the view with entry, so an older task still running for this recycled view
		// drops its result.
		final ThumbnailLoadTask itemTask = new ThumbnailLoadTask(handler, itemView, entry);
        loader.post(itemTask);
        
	}
	

}
