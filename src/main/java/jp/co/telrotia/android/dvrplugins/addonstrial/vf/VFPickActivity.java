/*
 * Reuses the list screen for picking: tapping a row returns its single-item provider URI as
 * RESULT_OK data and closes the screen.
 */
package jp.co.telrotia.android.dvrplugins.addonstrial.vf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

public class VFPickActivity extends VFListActivity
{


	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		String s = "content://jp.co.telrotia.android.dvrplugins.addonstrial.vf.vfcontentprovider/" + id;
		Uri uri = Uri.parse(s);
		Intent i = new Intent();
		i.setData(uri);
		setResult(RESULT_OK,i);
		finish();
	}




}
