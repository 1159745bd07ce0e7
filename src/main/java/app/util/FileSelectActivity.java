/*
 * Base screen that lists the crop directory through a FileListAdapter and returns the tapped
 * file's Uri as its result. A tap finishes with RESULT_OK and the file Uri; a long press opens the
 * adapter's context menu, whose items the adapter builds and handles. The add menu item and the
 * recrop items both start the crop screen with request code 100, and a successful result reloads
 * the list. Until a file is chosen the result stays RESULT_CANCELED.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import jp.co.telrotia.android.dvrplugins.addonstrial.R;
import jp.co.telrotia.android.dvrplugins.addonstrial.ScreenCropActivity;

public abstract class FileSelectActivity extends BaseListActivity implements
	AdapterView.OnItemLongClickListener {

	ListView listView;
	ToastHelper toaster = new ToastHelper();

    
	FileListAdapter adapter;
    
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a205_screen_list);
		setResult(Activity.RESULT_CANCELED);

		// hide the addon logo when the check passes
		final AddonChecker checker = AddonChecker.getInstance();
		if (checker.isAvailable(this)) {
			final View logo = findViewById(R.id.addon_logo);
			if (logo != null) {
				logo.setVisibility(View.GONE);
			}
		}

		// ListView にアダプタを登録
		final Handler handler = new Handler();
		adapter = new FileListAdapter(this, handler, toaster);
		// refresh runs before setListAdapter so the list has its entries on first layout.
		adapter.refresh();

		setListAdapter(adapter);
        // アイテムクリックで
        // onListItemClick メソッドが呼び出される
        // ListView の参照を渡して ContextMenu に登録

        listView = getListView();
        listView.setOnItemLongClickListener(this);
        
        // Registering lets the openContextMenu call in showContextMenu open a menu for this list
        // view.
        registerForContextMenu(listView);
        
	}
	
	@Override
    public void onDestroy(){
    	
    	// Detaches listeners and the adapter; any failure, such as listView still being null, is
    	// swallowed so super.onDestroy still runs.
    	try {
	    	final ListView listView = this.listView;
	    	listView.setOnItemClickListener(null);
	    	listView.setOnItemLongClickListener(null);
	    	
	    	listView.setAdapter(null);
	    	this.adapter = null;
    	}
    	catch (Exception ex) {}
    	finally {
	    	super.onDestroy();
    	}
    }

	@Override
    public void onStop() {
		try {
			// toaster is the queue the adapter puts thumbnail tasks on; super.onStop runs even
			// if cancel throws.
			this.toaster.cancel();
		}
		finally {
			super.onStop();
		}
	}
	
	/**
	 * オプションメニュー作成
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {

		// リソースからオプションメニューを作成する
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.file_menu, menu);
		return true;
	}

	/**
	 * オプションアイテム選択時の処理
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// A null item counts as handled.
		if (item == null) return true;
		
		// メニューアイテムで分岐
		switch (item.getItemId()) {
		// 画面追加
		case R.id.menu_vf_add: {
			final Intent intent = new Intent();
			intent.setClass(this, ScreenCropActivity.class);
			ScreenCropActivity.copyCropExtras(intent, this.getIntent());
			startActivityForResult(intent, 100);
			return true;
		}
		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * アクティビティ終了時の処理
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// キャンセル以外の時だけ処理する
		if (resultCode == Activity.RESULT_OK) {
			// リクエストで分岐
			switch (requestCode) {
			// 画面追加のときだけ
			case 100:
				// リストを更新
				final FileListAdapter adapter = this.adapter;
				// refresh rereads the directory and notifyDataSetChanged makes the list redraw
				// with it.
				adapter.refresh();
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}
	

	/**
	 * リストアイテムタップでリストを閉じ，選択されたファイルの FileUri を返す Intent を発行する
	 */
	@Override
	protected void onListItemClick(final ListView l, final View v, final int position, final long id) {

		final FileListAdapter.FileEntry entry = (FileListAdapter.FileEntry) adapter.getItem(position);
		// A stale position gives a null entry, which is ignored.
		if (entry == null || entry.file == null) return;
		
		// ファイル選択ダイアログを閉じて
		// 選択されたアイテムのファイルUriを返す
		final Uri uri = Uri.fromFile(entry.file);
		final Intent data = new Intent();
		data.setData(uri);
		setResult(Activity.RESULT_OK, data);
		finish();
	}
	
	
	/**
	 * リストアイテム長押しでコンテキストメニューを表示する
	 */
	@Override
	public boolean onItemLongClick(final AdapterView<?> parent, final View v, final int position, final long id) {
		this.adapter.showContextMenu(position, parent);
		
		// Returning true consumes the long press so no item click follows it.
		return true;
	}
	
	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		adapter.populateContextMenu(menu, v, getIntent());
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {

		final Intent i = getIntent();
		// The activity's own Intent supplies the crop extras for a recrop.
		if (adapter.handleMenuItem(item, i)) {
			return true;
		}
		
		return super.onContextItemSelected(item);
	}
	
}
