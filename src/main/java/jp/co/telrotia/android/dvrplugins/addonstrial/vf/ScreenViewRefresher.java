/*
 * Handles two kinds of launch. Asked to create a shortcut, it reads every provider row that has a
 * p value, packs their ids and file names into the shortcut's data URI, and returns the shortcut
 * intent, icon and label. Launched from that shortcut, it unpacks the URI into id and file lists
 * and broadcasts them as an UPDATE intent limited to this package. It always finishes at once.
 */
package jp.co.telrotia.android.dvrplugins.addonstrial.vf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.List;

import jp.co.telrotia.android.dvrplugins.addonstrial.R;

import app.util.FileDatabase;

//		ショートカットの作成と、ショートカットからの呼び出し時の処理。
public class ScreenViewRefresher extends Activity
{



	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Cursor cursor = null;
		// Cancelled is the default, so a create request with no usable rows yields no shortcut.
		setResult(RESULT_CANCELED);

		Intent i = getIntent();
		if (Intent.ACTION_CREATE_SHORTCUT.equals(i.getAction())) {
			ContentResolver cr = getContentResolver();
			StringBuilder sb_id = new StringBuilder();
			StringBuilder sb_p = new StringBuilder();
			int count = 0;
			try {
				cursor = cr.query(Uri.parse("content://jp.co.telrotia.android.dvrplugins.addonstrial.vf.vfcontentprovider/list"), FileDatabase.COLUMNS, null, null, "_id");
				while (cursor != null) {
					if (!cursor.moveToNext()) break;
					long id = cursor.getLong(cursor.getColumnIndex("_id"));
					String p = cursor.getString(cursor.getColumnIndex("p"));
					if (!TextUtils.isEmpty(p)) {
						// count takes only rows with a "p". It decides both the separators and the
						// no-rows toast.
						count++;
						Uri uri = Uri.parse(p);
						List<String> segs = uri.getPathSegments();
						if (count != 1) {
							sb_id.append(',');
							sb_p.append(',');
						}
						sb_id.append(Long.toString(id));
						// Only the last path segment of each p URI is kept.
						sb_p.append(segs.get(segs.size() - 1));
					}
				}
			} finally {
				if (cursor != null) cursor.close();
			}
			if (count <= 0) {
				Toast.makeText(this, R.string.a001_freeze_nosv, Toast.LENGTH_SHORT).show();
			} else {
				String s = "content://".concat(getPackageName()).concat("/").concat(sb_id.toString()).concat("/").concat(sb_p.toString());
				Uri data = Uri.parse(s);
				Intent ii = new Intent("jp.co.telrotia.android.dvrplugins.addonstrial.vf.BCAST",data);
				// The shortcut targets this same activity. Its action is not
				// ACTION_CREATE_SHORTCUT, so relaunching takes the else branch.
				ii = ii.setClass(getApplicationContext(), getClass());
				ii.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS|Intent.FLAG_ACTIVITY_NO_ANIMATION );
				Intent ret = new Intent();
				ret.putExtra(Intent.EXTRA_SHORTCUT_INTENT,ii);
				Intent.ShortcutIconResource icon = new Intent.ShortcutIconResource();
				icon.packageName = getApplication().getPackageName();
				icon.resourceName = getResources().getResourceName(R.drawable.icon);
				ret.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,icon);
				ret.putExtra(Intent.EXTRA_SHORTCUT_NAME,getString(R.string.a001_freeze_label));
				setResult(RESULT_OK,ret);
			}
		} else {
			// freezeです。
			Intent ii = getIntent();
			// An intent supplied as EXTRA_SHORTCUT_INTENT is sent as it is; otherwise one is built
			// from the data URI.
			Intent broadcast = (Intent) ii.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
			if (broadcast == null) {
				Uri uri = ii.getData();
				if (uri == null) {
					broadcast = null;
				} else {
					List<String> segs = uri.getPathSegments();
					if (segs.size() >= 2) {
						String id = segs.get(0);
						String f = segs.get(1);
						Intent bc = new Intent("jp.co.telrotia.android.dvrplugins.addonstrial.vf.UPDATE");
						bc.putExtra("id",id);
						bc.putExtra("file",f);
						broadcast = bc;
					}
				}
			}
			if (broadcast != null) {
				// Whichever intent it is, it goes to this app's own receivers only.
				broadcast.setComponent(null);
				broadcast.setSelector(null);
				broadcast.setPackage(getPackageName());
				Toast.makeText(this, R.string.a001_freeze_setting, Toast.LENGTH_SHORT).show();
				sendBroadcast(broadcast);
			}
			setResult(RESULT_OK);
		}
		finish();
	}


}
