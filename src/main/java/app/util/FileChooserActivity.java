/*
 * Edits one row of the content provider. It loads the row's title and image path, lets the user
 * pick an image file from a list, and returns the row URI when OK is pressed. onCreate either
 * reads the row given as intent data or first inserts a blank row. The OK and cancel listeners
 * compare currentImageUri with savedImageUri and check the modified flag to decide whether to ask
 * before closing. The selection index, the saved image and the modified flag survive recreation
 * through the instance bundle, and images added from the crop screen (request 100) trigger a list
 * reload.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import jp.co.telrotia.android.dvrplugins.addonstrial.R;
import jp.co.telrotia.android.dvrplugins.addonstrial.ScreenCropActivity;

public abstract class FileChooserActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        FileListAdapter.OnFileSelectListener {

    /**
     * Row being edited. OkClickListener updates this row when the field is non-null and inserts a
     * new row when it is null.
     */
    Uri originalUri;
    SelectableFileAdapter pickerAdapter;
    ListView fileList;
    private EditText titleEdit;
    private TextView nameView;

    /**
     * Image chosen now, while savedImageUri is the one stored in the row. Both start as the same
     * value, so OK closes without asking until the delete listener moves currentImageUri
     * elsewhere.
     */
    Uri currentImageUri;
    Uri savedImageUri;
    /**
     * When true, cancel asks before discarding. It is set by onFileSelected and restored from the
     * bundle.
     */
    boolean modified;

    ToastHelper toaster = new ToastHelper();
    SharedPreferences prefs;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a203_vf_main);
        // hide promotion
        if (AddonChecker.getInstance().isAddonActive(this)) {
            final View toHide = findViewById(R.id.addon_logo);
            if (toHide != null) {
                toHide.setVisibility(View.GONE);
            }
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Makes any exit other than a successful OK report a cancel.
        setResult(RESULT_CANCELED);

        // setup buttons
        titleEdit = (EditText)findViewById(R.id.tb_title);
        findViewById(R.id.cancel_button)
                .setOnClickListener(new CancelClickListener(this));
        titleEdit.addTextChangedListener(new TitleWatcher(this));
        findViewById(R.id.ok_button).setOnClickListener(
                new OkClickListener(this));
        // setup list
        fileList = (ListView)findViewById(R.id.lv_files);
        nameView = (TextView)findViewById(R.id.view_name);
        final Intent intent = getIntent();
        final ContentResolver resolver = getContentResolver();

        Uri uri = null;
        // With no intent data, a blank row is inserted and the URI it returns is edited as if it
        // had been passed in.
        if (intent == null || (uri = intent.getData()) == null) { // insert new
            // row
            final Uri cpUri = Uri.parse("content://jp.co.telrotia.android.dvrplugins.addonstrial.vf.vfcontentprovider");
            final ContentValues values = new ContentValues();
            values.put("n", (String)null);
            uri = resolver.insert(cpUri, values);
        }
        // The placeholder title is built from the first path segment of the row URI and is shown
        // when the row has no name.
        final String defaultTitle = getString(R.string.a006_title_template, uri
                .getPathSegments().get(0));
        String title = null;
        Uri pick = null;
        Cursor c = null;
        try {
            c = resolver.query(uri, FileDatabase.COLUMNS, null, null, null);
            // Only the first row is read. With a null cursor or no row, title and pick stay null,
            // so the default title shows and no image is preselected.
            if (c != null && c.moveToFirst()) {
                title = c.getString(c.getColumnIndex("n"));
                final String path = c.getString(c.getColumnIndex("p"));
                // A null or empty stored path means no image.
                pick = TextUtils.isEmpty(path) ? null : Uri.parse(path);
            }
            // apply title
            if (TextUtils.isEmpty(title)) {
                nameView.setText(defaultTitle);
            } else {
                nameView.setText(title);
            }
            // The edit box gets the raw stored title, which may be null, while the label falls
            // back to the template.
            titleEdit.setText(title);
            currentImageUri = pick;
            savedImageUri = pick;
            originalUri = uri; // only set this when all values are read
        } finally {
            if (c != null) {
                c.close();
            }
        }

        final Handler handler = new Handler();
        pickerAdapter = new SelectableFileAdapter(this, handler, toaster,
                currentImageUri);
        // passing list to adapter at first load
        pickerAdapter.refresh();

        // After a file deletion the adapter reports the new selected file, or null. The current
        // image follows it, which can make OK ask for confirmation.
        pickerAdapter.listener = new FileListAdapter.OnFileDeleteListener() {
            @Override
            public void onFileDeleted(final File newSelectedFile) {
                currentImageUri = newSelectedFile != null ? Uri
                        .fromFile(newSelectedFile) : null;
            }
        };

        // The layout's empty view, if present, replaces the rows while the adapter has no entries.
        final View mEmptyView = findViewById(android.R.id.empty);
        if (mEmptyView != null) {
            fileList.setEmptyView(mEmptyView);
        }

        fileList.setAdapter(pickerAdapter);

        fileList.setOnItemClickListener(this);
        fileList.setOnItemLongClickListener(this);

        // The adapter fills the context menu in onCreateContextMenu and handles its items in
        // onContextItemSelected.
        registerForContextMenu(fileList);
    }

    @Override
    public void onDestroy() {
        // Listeners and the adapter are detached first. The entry list is then taken out
        // atomically and cleared to drop loaded images. Any exception is swallowed so that
        // super.onDestroy in finally always runs.
        try {
            fileList.setOnItemClickListener(null);
            fileList.setOnItemLongClickListener(null);
            fileList.setAdapter(null);
            final FileListAdapter adapter = pickerAdapter;
            pickerAdapter = null;
            if (adapter != null) {
                final List<FileListAdapter.FileEntry> lastValue = adapter.entries
                        .getAndSet(null);
                if (lastValue != null) { // free image
                    lastValue.clear();
                }
            }
        } catch (final Exception e) {
            // ignored
        } finally {
            super.onDestroy();
        }
    }

    @Override
    public void onStop() {
        try {
            // Cancels the toaster's toast when the screen stops; super.onStop runs even if that
            // throws.
            toaster.cancel();
        } finally {
            super.onStop();
        }
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // restore selected index
        final int index = savedInstanceState.getInt("s");
        savedImageUri = (Uri)savedInstanceState.getParcelable("i");
        modified = savedInstanceState.getBoolean("d");
        // A negative index means nothing was selected, so the adapter is left as it is.
        if (index < 0 || pickerAdapter == null) {
            return;
        }
        final SelectableFileAdapter selectable = pickerAdapter;
        // Only when the restored index differs is the previously checked row view unchecked and
        // the list redrawn from the new index.
        if (selectable.selectedIndex.getAndSet(index) != index) {
            final CheckedTextView lastView = selectable.lastCheckedView
                    .getAndSet(null);
            if (lastView != null) {
                lastView.setChecked(false);
            }
            selectable.notifyDataSetChanged();
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle toSave) {
        super.onSaveInstanceState(toSave);
        // save selected index
        final int index = pickerAdapter == null ? -1
                : pickerAdapter.selectedIndex.get();
        toSave.putInt("s", index);
        toSave.putBoolean("d", modified);
        if (savedImageUri != null) {
            toSave.putParcelable("i", savedImageUri);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.file_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // A null item is reported as handled.
        if (item == null) {
            return true;
        }
        if (item.getItemId() == R.id.menu_vf_add) {
            final Intent intent = new Intent();
            intent.setClass(this, ScreenCropActivity.class);
            final Intent src = getIntent();
            ScreenCropActivity.copyCropExtras(intent, src);
            // Request 100 is matched in onActivityResult, which reloads the file list after a
            // successful crop.
            startActivityForResult(intent, 100);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(final int requestCode,
            final int resultCode, final Intent data) {
        // Only RESULT_OK for request 100 reloads; every other result leaves the list as it is.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode != 100) {
            return;
        }

        final FileListAdapter adapter = pickerAdapter;
        // update file list
        adapter.reloadEntries();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(final AdapterView<?> adapter, final View viewHolder,
            final int position, final long itemId) {
        // A missing entry passes a null file. onFileSelected runs before selectItem, so it sees
        // the selection as it was before this click.
        final FileListAdapter.FileEntry entry = pickerAdapter.getEntry(position);
        onFileSelected(entry == null ? null : entry.file);
        pickerAdapter.selectItem(viewHolder, position);
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent,
            final View view, final int position, final long id) {
        // Returning true consumes the long press, so the list does not also open the registered
        // context menu; the adapter's showContextMenu is used instead.
        pickerAdapter.showContextMenu(position, parent);
        return true;
    }

    @Override
    public void onFileSelected(final File newSelectedFile) {
        // Picking a file counts as a change only when nothing was selected before (index below 0);
        // switching between files once one is selected leaves modified unchanged.
        final int idx = pickerAdapter.selectedIndex.get();
        if (idx < 0) {
            modified = true;
        }
    }

    /**
     * OK and cancel both show the same warning title and message. The listener each of them passes
     * is handed to the dialog as its confirm callback.
     */
    final void showConfirmDialog(final ConfirmDialog.ConfirmListener listener) {
        final ConfirmDialog conf = new ConfirmDialog(this);
        conf.iconRes = android.R.drawable.ic_dialog_alert;
        conf.titleRes = R.string.a006_need_refresh_title;
        conf.messageRes = R.string.a006_need_refresh;
        conf.checkNotice(prefs, R.string.pkey_refresh_notice);
        conf.listener = listener;
        conf.show();
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v,
            final ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The adapter gets the launching intent along with the view, so the items it adds can
        // depend on it.
        pickerAdapter.populateContextMenu(menu, v, getIntent());
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // Items the adapter does not handle fall through to the default handling.
        if (pickerAdapter.handleMenuItem(item, getIntent())) {
            return true;
        }
        return super.onContextItemSelected(item);
    }
}
