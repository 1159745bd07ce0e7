/*
 * Lists the content provider's rows, each with a numbered title, its image file name and a
 * thumbnail. Tapping a row opens the edit screen for that row. The menu adds a new row or sends a
 * refresh broadcast, and a long press deletes a row after confirmation. Rows are loaded
 * synchronously from the provider into an AtomicReference held by the inner adapter, and every
 * return from a started screen reloads them. Thumbnails come from ThumbnailLoader and are cached
 * on each item.
 */
package app.util;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import jp.co.telrotia.android.dvrplugins.addonstrial.R;
import jp.co.telrotia.android.dvrplugins.addonstrial.ScreenCropActivity;
import jp.co.telrotia.android.dvrplugins.addonstrial.vf.VFEditActivity;

public abstract class VfListActivity extends BaseListActivity implements
        AdapterView.OnItemLongClickListener {
    /**
     * Set to null in onDestroy.
     */
    VfListAdapter adapter;

    ToastHelper toaster = new ToastHelper();
    CrashReporter reportHelper;
    Handler handler;
    AlarmScheduler alarmHelper;
    ThemeProvider themeProvider;
    Drawable menuIcon;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // register crash reporter
        reportHelper = CrashReporter
                .install(getApplicationContext(),
                        getString(R.string.report_mailtitle),
                        getString(R.string.report_logfile),
                        new CrashReporter.DialogStrings(R.string.report_title,
                                R.string.report_message, R.string.report_yes,
                                R.string.report_no));
        handler = new Handler();
        // Window features have to be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        // The indicator stays on only while onCreate runs, because the adapter loads its rows
        // synchronously in its constructor before it is turned off.
        setProgressBarIndeterminateVisibility(true);
        setContentView(R.layout.a202_theme_list);
        // hide promotion
        if (AddonChecker.getInstance().isAddonActive(this)) {
            final View toHide = findViewById(R.id.addon_logo);
            if (toHide != null) {
                toHide.setVisibility(View.GONE);
            }
        }
        // menuIcon is tinted once here and used as the placeholder image for every row.
        final ThemeProvider themeProvider = new ThemeProviderImpl();
        themeProvider.init(this);
        this.themeProvider = themeProvider;
        this.themeProvider.init(this);
        menuIcon = themeProvider.tint(getResources().getDrawable(
                R.drawable.menu_screen_view));

        alarmHelper = new AlarmScheduler(
                (AlarmManager)getApplicationContext().getSystemService(
                        Context.ALARM_SERVICE));

        // setup list
        adapter = new VfListAdapter();
        setListAdapter(adapter);
        final ListView listView = getListView();
        listView.setTextFilterEnabled(false);
        listView.setOnItemLongClickListener(this);

        setProgressBarIndeterminateVisibility(false);

        // The info dialog is built and shown at the end of each onCreate, after the list is ready.
        final ConfirmDialog conf = new ConfirmDialog(this);
        conf.titleRes = R.string.a006_info_title;
        conf.messageRes = R.string.a006_info_mesg;
        conf.checkNotice(PreferenceManager.getDefaultSharedPreferences(this),
                R.string.pref_key_info);
        conf.iconRes = android.R.drawable.ic_dialog_info;
        conf.show();
    }

    @Override
    public void onDestroy() {
        // Listeners and the adapter are detached and the adapter field is cleared. Exceptions are
        // swallowed so that super.onDestroy in finally always runs.
        try {
            // views

            final ListView listView = getListView();
            listView.setOnItemClickListener(null);
            listView.setOnItemLongClickListener(null);
            listView.setAdapter(null);
            // listAdapter
            final VfListAdapter adapter = this.adapter;
            this.adapter = null;
            if (adapter != null) {
                final List<VfItem> lastValue = adapter.entries.getAndSet(null);
                // Clearing means the list no longer holds the items or their cached thumbnails.
                if (lastValue != null) { // free bitmaps...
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
            // Cancels the toaster's toast on stop; super.onStop runs even if that throws.
            toaster.cancel();
        } finally {
            super.onStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume, reportHelper is asked to show its crash dialog.
        if (reportHelper != null) {
            reportHelper.showCrashDialog(this);
        }
    }

    @Override
    public void onListItemClick(final ListView listView, final View view,
            final int position, final long itemId) {
        // itemId comes from getItemId, which is the item's row id, so this URI names that row in
        // the provider.
        final Uri uri = Uri
                .parse("content://jp.co.telrotia.android.dvrplugins.addonstrial.vf.vfcontentprovider/"
                        + itemId);
        final Intent it = new Intent();
        it.setData(uri);
        it.setClass(getApplicationContext(), VFEditActivity.class);
        // crop extras
        final Intent src = getIntent();
        ScreenCropActivity.copyCropExtras(it, src);
        // For request 101, a successful edit that returns data schedules a cache cleanup in
        // onActivityResult.
        startActivityForResult(it, 101);
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view,
            final int pos, final long id) {
        // The long-press id is the row id too. The URI is final so the dialog's OK handler can
        // delete that row later.
        final Uri uri = Uri
                .parse("content://jp.co.telrotia.android.dvrplugins.addonstrial.vf.vfcontentprovider/"
                        + id);

        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setIcon(android.R.drawable.ic_dialog_alert);
        dialog.setTitle(R.string.a006_delete_conf_title);
        dialog.setMessage(R.string.a006_delete_conf_mesg);

        dialog.setPositiveButton(R.string.button_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // After the delete, the whole list is reloaded from the provider, so
                        // positions stay in step with the stored rows.
                        getContentResolver().delete(uri, null, null);

                        final VfListAdapter listAdapter = adapter;
                        listAdapter.entries.set(listAdapter.loadItems());
                        listAdapter.notifyDataSetChanged();
                    }
                });
        // Cancel only dismisses the dialog, with no change.
        dialog.setNegativeButton(R.string.button_cancel, null);
        final AlertDialog alert = dialog.create();
        alert.show();
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.options_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item == null) {
            // A null item is reported as not handled.
            return false;
        }
        final int id = item.getItemId();
        if (id == R.id.menu_vf_add) {
            final Intent intent = new Intent();
            intent.setClass(getApplicationContext(), VFEditActivity.class);
            final Intent src = getIntent();
            ScreenCropActivity.copyCropExtras(intent, src);
            // Add opens the edit screen with no data URI under request 100, and the list reloads
            // when that screen returns.
            startActivityForResult(intent, 100);
            return true;
        } else if (id == R.id.menu_refresh) {
            // send refresh broadcast
            sendBroadcast(new Intent(
                    "jp.co.telrotia.android.app.dskvzr.ACTION_REFRESH"));
            // The toast is shown through runOnUiThread right after the broadcast is sent.
            runOnUiThread(new ToastHelper.ToastRunnable(this,
                    R.string.a006_refreshing, Toast.LENGTH_SHORT));
            return true;
        } else if (AddonChecker.getInstance().handleMenuItem(id)) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(final int requestCode,
            final int resultCode, final Intent data) {
        // The cleanup runs only after a successful edit (101) that returned data. The reload below
        // runs after every result, including cancels and request 100.
        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            ImageCropper.scheduleCacheCleanup(alarmHelper, getApplicationContext(),
                    1);
        }
        final VfListAdapter listAdapter = adapter;
        listAdapter.entries.set(listAdapter.loadItems());
        listAdapter.notifyDataSetChanged();
    }

    /**
     * entries holds the current item list. After onDestroy it is null, so getCount reports 0 and
     * getEntry returns null.
     */
    final class VfListAdapter extends BaseAdapter {
        protected final LayoutInflater inflater;
        AtomicReference<List<VfItem>> entries;

        VfListAdapter() {
            entries = new AtomicReference<List<VfItem>>();
            inflater = (LayoutInflater)getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // The first load happens here, on the thread that creates the adapter.
            entries.set(loadItems());
        }

        /**
         * Reads every row from the provider's list URI, taking columns 0, 1 and 2 as id, name and
         * path. A null cursor or an empty provider gives an empty list, and the cursor is closed
         * in finally even if the read throws.
         */
        final ArrayList<VfItem> loadItems() {
            final ContentResolver resolver = getContentResolver();
            Cursor c = null;
            final ArrayList<VfItem> values = new ArrayList<VfItem>();
            try {
                c = resolver
                        .query(Uri
                                .parse("content://jp.co.telrotia.android.dvrplugins.addonstrial.vf.vfcontentprovider/list"),
                        FileDatabase.COLUMNS, null, null, null);
                while (c != null && c.moveToNext()) {
                    values.add(new VfItem(themeProvider, c.getLong(0), c
                            .getString(1), c.getString(2)));
                }
                // Sorted with VfItem.compareTo, which compares ids.
                Collections.sort(values);
            } finally {
                if (c != null) {
                    c.close();
                }
            }

            return values;
        }

        @Override
        public int getCount() {
            final List<VfItem> list = entries.get();
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(final int position) {
            return getEntry(position);
        }

        @Override
        public long getItemId(final int position) {
            final VfItem entry = getEntry(position);
            // A missing entry reports -1.
            return entry == null ? -1 : entry.id;
        }

        @Override
        public View getView(final int position, final View holder,
                final ViewGroup parent) {
            // Recycled row views are reused and only new ones are inflated. setClickable(false)
            // keeps the row from taking the touch itself, so the ListView's item click still
            // applies.
            View item = holder;
            if (item == null) {
                item = inflater.inflate(R.layout.a201_theme_list_item_2,
                        parent, false);
                item.setClickable(false);
            }
            final VfItem value = getEntry(position);

            final ViewGroup vg = (ViewGroup)item;
            final TextView title = (TextView)vg.findViewById(R.id.a201_title);
            // The title shows the row id through the same template the chooser uses.
            title.setText(getString(R.string.a006_title_template,
                    Long.toString(value.id)));
            // path title
            final TextView pathLabel = (TextView)vg.findViewById(R.id.a201_name);
            // Only the last path segment is shown: "/sdcard/vf/a.png" shows "a.png". A path ending
            // in "/" is shown whole, and a null path shows the no-file text.
            String path = value.path;
            if (path == null) {
                path = getString(R.string.a006_nofile);
            } else if (!path.endsWith("/")) {
                final int idx = path.lastIndexOf('/');
                if (idx >= 0) {
                    path = path.substring(idx + 1);
                }
            }
            pathLabel.setText(path);
            // icon
            final ImageView icon = (ImageView)vg.findViewById(R.id.a201_thumb);
            // The placeholder is set first so a recycled view does not keep the previous row's
            // thumbnail until the loader applies the new one.
            icon.setImageDrawable(menuIcon);
            if (value.path != null) {
                // A loader is created only for rows with a path and is handed to toaster.post.
                final ThumbnailLoader loader = new ThumbnailLoader(handler,
                        icon, value);
                toaster.post(loader);
            }
            return item;
        }

        private VfItem getEntry(final int position) {
            final List<VfItem> list = entries.get();
            // A null list, or a position at or past the end, gives null.
            if (list == null || position >= list.size()) {
                return null;
            }
            return list.get(position);
        }

    }

    /**
     * Fills AsyncViewLoader's two steps: loadDrawable makes the thumbnail from a VfItem, and
     * applyDrawable puts it on the ImageView.
     */
    static final class ThumbnailLoader extends AsyncViewLoader {
        @Override
        protected final Drawable loadDrawable(final Object source) {
            final VfItem vfItem = (VfItem)source;
            // The first load builds the thumbnail from the file and stores it on the item, and
            // later loads reuse it. A null thumbnail is stored the same way, so it is not retried.
            if (vfItem.cachedThumb == null) {
                final Drawable v = vfItem.provider
                        .getThumbnail(new File(vfItem.path));
                vfItem.cachedThumb = new AtomicReference<Drawable>(v);
                return v;
            } else {
                return vfItem.cachedThumb.get();
            }
        }

        @Override
        protected final void applyDrawable(final View view, final Object result) {
            final ImageView imageView = (ImageView)view;
            final Drawable drawable = (Drawable)result;

            // A null result leaves the placeholder icon in place.
            if (drawable != null) {
                imageView.setImageDrawable(drawable);
            }
        }

        ThumbnailLoader(final Handler handler, final ImageView imageView,
                final VfItem source) {
            super(handler, imageView, source);
        }
    }

    /**
     * One provider row as shown in the list: its id, its name and the file path of its image.
     */
    final class VfItem implements Comparable {
        final long id;
        /**
         * File system path parsed from the stored uri, or null.
         */
        final String path;
        final String name;
        /**
         * Holds the thumbnail after the first load; null until then.
         */
        AtomicReference<Drawable> cachedThumb;
        final ThemeProvider provider;

        VfItem(final ThemeProvider provider, final long id, final String name, final String path) {
            this.id = id;
            this.name = name;
            if (path == null) {
                this.path = null;
            } else {
                this.path = Uri.parse(path).getPath();
            }
            this.provider = provider;
        }

        @Override
        public final int compareTo(final Object object) {
            final VfItem another = (VfItem)object;
            // Returns the id difference cast to int: ids 3 and 7 give -4, so 3 sorts first.
            return (int)(id - another.id);
        }
    }

}
