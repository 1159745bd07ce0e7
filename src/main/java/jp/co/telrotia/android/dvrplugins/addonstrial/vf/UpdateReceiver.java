/*
 * Applies the id and file lists sent from a shortcut launch to the provider. Both lists are split
 * on commas and paired by index. For each pair whose id is all digits and whose file exists inside
 * the crop directory, the row's p is set to that file's URI. Only when at least one row actually
 * changed does it schedule a cache cleanup and broadcast ACTION_REFRESH.
 */
package jp.co.telrotia.android.dvrplugins.addonstrial.vf;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import jp.co.telrotia.android.dvrplugins.addonstrial.ScreenCropActivity;

import app.util.AlarmScheduler;
import app.util.ImageCropper;

//		ShortCutから溶かすときの処理
//	    for id,file broadcastは ScreenViewRefresher.java 内で。
public class UpdateReceiver extends BroadcastReceiver
{
	private AlarmScheduler	alarmScheduler	= null;


	public void onReceive(Context context,Intent intent)
	{
		// The scheduler is created once per receiver instance, on first delivery.
		synchronized (this) {
			if (alarmScheduler==null) alarmScheduler = new AlarmScheduler((AlarmManager)context.getSystemService(Context.ALARM_SERVICE));
		}
		Bundle extras = intent.getExtras();
		Object s_file = extras ==null ? null: extras.get("file");
		Object s_id = extras == null ? null : extras.get("id");
		boolean update = false;
		if (s_file != null && s_id != null) {
			ContentResolver cr = context.getContentResolver();
			String[] files = s_file.toString().split(",");
			String[] ids = s_id.toString().split(",");
			// Extra entries in the longer list are ignored: ids 3,5 with file a.png handle only id
			// 3.
			for(int i=0,n=Math.min(files.length,ids.length);i<n;i++){
				String id = ids[i].trim();
				String p = files[i].trim();
				if (TextUtils.isEmpty(id) || TextUtils.isEmpty(p) || !TextUtils.isDigitsOnly(id)) {
					continue;
				}
				File f = new File(ScreenCropActivity.getCropDirectory(),p.toString());
				File base = new File(ScreenCropActivity.getCropDirectory(),".");
				if (!isWithin(base, f)) {
					continue;
				}
				if (!f.exists()) {
					continue;
				}
				ContentValues cv  = new ContentValues();
				Uri u = Uri.fromFile(f);
				String ps = u.toString();
				cv.put("p",ps);
				// The where clause skips rows that already hold this URI, so r counts only real
				// changes, and a launch that changes nothing triggers no refresh.
				int r = cr.update(Uri.parse("content://jp.co.telrotia.android.dvrplugins.addonstrial.vf.vfcontentprovider/".concat(id.toString())), cv, "p <> ? OR p IS NULL", new String[]{ ps });
				update|= r>0;
			}
		}
		if (update) {
			ImageCropper.scheduleCacheCleanup(alarmScheduler, context,0);
			context.sendBroadcast(new Intent("jp.co.telrotia.android.app.dskvzr.ACTION_REFRESH"));
		}
	}


	/**
	 * Compares canonical paths, so .. segments cannot leave base. The appended separator keeps a
	 * sibling such as crop2 from matching crop, and a path that cannot be resolved counts as
	 * outside.
	 */
	private static boolean isWithin(File base, File f)
	{
		try {
			String b = base.getCanonicalPath();
			String c = f.getCanonicalPath();
			String prefix = b.endsWith(File.separator) ? b : b + File.separator;
			return c.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
}
