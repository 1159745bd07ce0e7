/*
 * Shows each file as a checkable row and keeps one checked position, starting at the file that
 * matches the Uri given at construction. selectedIndex holds that position and lastCheckedView the
 * row currently showing the check, so moving the check unchecks only that view. Deletions shift or
 * clear the index before the list is rebuilt.
 */
package app.util;

import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import jp.co.telrotia.android.dvrplugins.addonstrial.R;

/**
 * 現在選択されているアイテムのチェックアイコンを表示するアダプタ
 *
 */
final class SelectableFileAdapter extends FileListAdapter {

	// チェック中のアイテムのインデックス
	final AtomicInteger selectedIndex = new AtomicInteger(-1);

	final private Uri fileUri;
	
    /**
     * 最後にチェックが付けられたテキストビュー(このビューのチェックを解除する)
     */
	final AtomicReference<CheckedTextView> lastCheckedView = new AtomicReference<CheckedTextView>();
	
	SelectableFileAdapter(final FileChooserActivity activity, final Handler handler, final ToastHelper loader,
			final Uri imageUri) {
		super(activity, handler, loader);
		this.fileUri = imageUri;
	}
	
	@Override
	protected final void onEntriesLoaded(final ArrayList<FileEntry> dest) {
		
		final Uri fileUri = this.fileUri;
		
		for (int i = 0, size = dest.size(); i < size; ++i) {
			final FileEntry entry = dest.get(i);
			if (entry != null) {
				// Only the first match is taken because the index is set only while negative; a
				// reload keeps an existing selection.
				if (selectedIndex.get() < 0 && fileUri != null) {
					if (fileUri.equals(Uri.fromFile(entry.file))) {
						selectedIndex.set(i);
					}
				}
			}
		}
		
	}
	
	/**
	 * With the check at 3, deleting 1 moves it to 2, deleting 3 clears it and tells the listener
	 * with a null file, and deleting 5 leaves it.
	 */
	@Override
	protected final void onEntryRemoved(final int index) {
		final int selectedIndex = this.selectedIndex.get();
		
		if (index < selectedIndex) {
			this.selectedIndex.decrementAndGet();
		}
		else if (index == selectedIndex) {
			this.selectedIndex.set(-1);
			
			if (this.listener != null) {
				this.listener.onFileDeleted(null);
			}
		}
		
		super.onEntryRemoved(index);
	}
	
	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.a204_file_list_item_2, parent, false);
			convertView.setClickable(false);
		}
		
		final FileEntry entry = getEntry(position);
		
		final CheckedTextView itemView = (CheckedTextView) convertView;
		itemView.setText(entry.name);
		
		boolean checked = false;
		
		if (selectedIndex.get() == position) {
			checked = true;
			
			// The previous checked view is unchecked; if it is this same recycled view, setChecked
			// below re-checks it.
			final CheckedTextView checkedView = lastCheckedView.getAndSet(itemView);
			if (checkedView != null) {
				checkedView.setChecked(false);
			}
		}
		
		itemView.setChecked(checked);
		
		// アイコン読み込み
		loadThumbnail(itemView, entry);
		
		return convertView;
	}
	
	/**
	 * Moves the check to the tapped row and passes the chosen file to listener.onFileDeleted;
	 * nothing is passed when pos has no entry.
	 */
	public final void selectItem(final View view, final int pos) {
		final CheckedTextView itemView = (CheckedTextView) view;
		
		final CheckedTextView checkedView = lastCheckedView.getAndSet(itemView);
		if (checkedView != null) {
			checkedView.setChecked(false);
		}
		
		itemView.setChecked(true);
		
		this.selectedIndex.set(pos);
		
		final FileEntry entry = getEntry(pos);
		if (entry != null) {
			final File file = entry.file;
			if (listener != null) {
				listener.onFileDeleted(file);
			}
			
		}
	}
	
}
