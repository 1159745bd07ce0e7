/*
 * Lets the user pick crop and styling options, stores them in the default shared preferences, and
 * starts a crop either through a chooser dialog or, for a re-crop, directly in CropImageLite.
 * onCreate binds the check boxes and spinners, restores their stored values and presets a
 * cancelled result. putCropExtras turns those controls and the calling intent's size extras into
 * crop extras, and both the OK button and updateRecropButton use it. onActivityResult takes the
 * crop result as an inline Bitmap or as a content/file location, applies the same BitmapStyle
 * again through applyCropOptions, saves or forwards the image, and finishes with RESULT_OK. All
 * controls are shared state read at each of these steps, so they must be bound in onCreate before
 * any other method runs.
 */
package app.util;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.util.BitmapStyler.BitmapStyle;
import jp.co.telrotia.android.dvrplugins.addonstrial.BridgeLauncherLite;
import jp.co.telrotia.android.dvrplugins.addonstrial.CropImageLite;
import jp.co.telrotia.android.dvrplugins.addonstrial.R;
import jp.co.telrotia.android.ext.content.BridgeLauncher;

/**
 * 切り抜き処理
 */
public abstract class CropActivity extends BaseActivity {
	/**
	 * When checked, and the caller is not the inline action, putCropExtras adds cropOnly and
	 * checkLocation and returns early; its listener also disables recropCheck.
	 */
	CheckBox ondemandCheck /* オンデマンドで取得 */;
	CheckBox squareCheck /* 縦横比固定 */;
	CheckBox roundCheck /* 角を丸くする */;
	CheckBox frameCheck /* 枠 */;
	CheckBox filterCheck /* エフェクト */;
	CheckBox alphaCheck /* 透過処理 */;
	CheckBox embossCheck /* 背景をぼかす */;
	/**
	 * onCreate unchecks and disables this box, so the user cannot turn it on from this screen; its
	 * state is still sent as the np extra with every result.
	 */
	CheckBox noPaddingCheck /* もとの画像はパディング無し */;
	CheckBox recropCheck /* 再切り出しのための情報を付加 */;
	CheckBox circleCheck /* 円く切り抜く */;
	Spinner colorSpinner;
	Spinner filterSpinner;
	Spinner alphaSpinner;
	Spinner blurSpinner;

	/**
	 * Installed in onCreate; onResume asks it to show any pending crash dialog.
	 */
	CrashReporter reporter;
    SharedPreferences prefs;

    /**
     * Intent of an earlier crop, used only for re-cropping; when it is null the re-crop button
     * stays hidden.
     */
    private Intent sourceIntent;

    /**
     * Used for both the chooser and the re-crop launch; onActivityResult does not check the
     * request code, so any result is handled as a crop.
     */
    protected static int REQUEST_CROP = 100;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		CrashReporter.DialogStrings ds = new CrashReporter.DialogStrings(
				R.string.report_title, R.string.report_message,
				R.string.report_yes, R.string.report_no);
		reporter = CrashReporter.install(this.getApplicationContext(),
				getString(R.string.report_mailtitle),
				getString(R.string.report_logfile),
				ds);

		// The current crop intent takes priority, and the cached "ReInfo" intent is only the
		// fallback.
		sourceIntent = ImageCropper.getCurrentCropIntent(this);  // 再切り取りで使う
		if (sourceIntent == null) {
		    sourceIntent = ImageCropper.getCachedIntent(this, "ReInfo");
		}

		// The layout must be set before any findViewById call below, or every control would be
		// null.
		setContentView(R.layout.a001_main_c);
    	prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	
    	if (AddonChecker.getInstance().hasAddon(this)) {
    		View addonLogo = findViewById(R.id.addon_logo);
    		if (addonLogo != null)
    			addonLogo.setVisibility(View.GONE);
    	}

        /* オンデマンドで取得 */
    	ondemandCheck = (CheckBox)findViewById(R.id.cb_ondemand);
    	/* 縦横比固定 */
    	squareCheck = (CheckBox)findViewById(R.id.cb_square);
    	/* 角を丸くする */
    	roundCheck = (CheckBox)findViewById(R.id.cb_round);
    	/* 枠を出す */
        frameCheck = (CheckBox)findViewById(R.id.cb_frame);
    	/* 画像処理 */
        filterCheck = (CheckBox)findViewById(R.id.cb_filter);
        /* 枠の色 */
        colorSpinner = (Spinner)findViewById(R.id.sp_color);
        /* エフェクト */
        filterSpinner = (Spinner)findViewById(R.id.sp_filter);
    	/* 透過処理 */
        alphaCheck = (CheckBox)findViewById(R.id.cb_alpha);
    	/* 透過処理のパーセンテージ */
        alphaSpinner = (Spinner)findViewById(R.id.sp_alpha);
    	/* 背景をぼかす */
        embossCheck = (CheckBox)findViewById(R.id.cb_emboss);
        /* 背景をぼかすの強度 */
        blurSpinner = (Spinner)findViewById(R.id.sp_blur);
    	/* パディングなし */
        noPaddingCheck = (CheckBox)findViewById(R.id.cb_nopadding);
        // No code on this screen enables the box again, so the padding subtraction in
        // putCropExtras always runs unless the box state changes elsewhere.
        noPaddingCheck.setChecked(false);
        noPaddingCheck.setEnabled(false);
        /* 再切出のための情報を付加 */
        recropCheck = (CheckBox)findViewById(R.id.cb_recrop);
		final Intent i = getIntent();
		// The inline action ignores on-demand mode and the square option in putCropExtras, so
		// their controls are hidden; recropCheck is hidden but is still read there.
		if ("jp.co.telrotia.android.app.dskvzr.addon.GET_CONTENT_S".equals(i.getAction())) {
			noPaddingCheck.setVisibility(View.GONE);
			ondemandCheck.setVisibility(View.GONE);
			squareCheck.setVisibility(View.GONE);
			recropCheck.setVisibility(View.GONE);
			final View desc = findViewById(R.id.recrop_desc);
			if (desc != null)
				desc.setVisibility(View.GONE);
		}

		// Square and no-padding change the output size, and the re-crop button depends on the
		// output aspect ratio, so it is recomputed on each change.
		final OnCheckedChangeListener cl = new OnCheckedChangeListener() {
			@Override
			public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				updateRecropButton();
			}
		};
		squareCheck.setOnCheckedChangeListener(cl);
		noPaddingCheck.setOnCheckedChangeListener(cl);
    	/**
    	 * 円く切り抜く
    	 */
        circleCheck = (CheckBox)findViewById(R.id.cb_circle);
        // Circle output already forces equal sides, and applyCropOptions checks isEnabled for
        // round and emboss, so disabling these controls also drops their effects while they stay
        // checked.
        circleCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        		roundCheck.setEnabled(!isChecked); 
				embossCheck.setEnabled(!isChecked);
				blurSpinner.setEnabled(!isChecked);
				squareCheck.setEnabled(!isChecked);
				
				updateRecropButton(); // 再切り出しボタンを更新
			}
		});
        
        // オンデマンドと再切り出しは相反する
        final OnCheckedChangeListener ondemandListener = new OnCheckedChangeListener() {
			@Override
			public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Reads the box itself instead of isChecked, but this listener is attached only to
				// ondemandCheck, so both values are the same.
				final boolean on = !ondemandCheck.isChecked();
				recropCheck.setEnabled(on);
				final View desc = findViewById(R.id.recrop_desc);
				if (desc != null)
					desc.setEnabled(on);
			}
        };
        
        // The listener is attached before setChecked so that restoring a true value disables
        // recropCheck; a false value fires nothing, and recropCheck keeps its default enabled
        // state.
        ondemandCheck.setOnCheckedChangeListener(ondemandListener);
        boolean ondemand = prefs.getBoolean(getString(R.string.pkey_ondemand), true);
        ondemandCheck.setChecked(ondemand);

        /* 縦横比固定 */
        boolean square = prefs.getBoolean(getString(R.string.pkey_square), false);
        // Restoring true fires the listener, which calls updateRecropButton; this is safe because
        // sourceIntent is already set.
        squareCheck.setChecked(square);

        /* 角丸め */
        boolean round = prefs.getBoolean(getString(R.string.pkey_round), true);
        /* 枠線を描く */
        boolean frame = prefs.getBoolean(getString(R.string.pkey_frame), true);
        /* フィルター */
        boolean filter = prefs.getBoolean(getString(R.string.pkey_filter), false);
        /* 枠の色 */
        int fcol = prefs.getInt(getString(R.string.pkey_fcol), 0);
        /* フィルター */
        int filterType = prefs.getInt(getString(R.string.pkey_filter_type), 0);
        roundCheck.setChecked(round);
        frameCheck.setChecked(frame);
        filterCheck.setChecked(filter);
        colorSpinner.setSelection(fcol);
        filterSpinner.setSelection(filterType);
        /* 透過処理 */
        boolean alpha = prefs.getBoolean(getString(R.string.pkey_alpha), false);
        /* 透過処理のパーセンテージ */
        int degree = prefs.getInt(getString(R.string.pkey_alpha_degree), 0);
        alphaCheck.setChecked(alpha);
        alphaSpinner.setSelection(degree);
        /* 背景をぼかす */
        boolean emboss = prefs.getBoolean(getString(R.string.pkey_emboss), false);
        embossCheck.setChecked(emboss);
        /* 背景のぼかし強度 */
        int blur = prefs.getInt(getString(R.string.pkey_emboss_blur), 2);
        blurSpinner.setSelection(blur);

        /* 円く切り抜く */
        boolean circle = prefs.getBoolean(getString(R.string.pkey_circle), false);
        // Restoring true fires the circle listener, which is why roundCheck, embossCheck,
        // blurSpinner and squareCheck must already be bound.
        circleCheck.setChecked(circle);

        /* 再切り出し */
        boolean recrop = prefs.getBoolean(getString(R.string.pkey_recrop), true);
        recropCheck.setChecked(recrop);
        setupButtons();
        // 結果が未定義にならないようキャンセルをセットしておく
        setResult(RESULT_CANCELED);
    }
    
    @Override
    public void onResume() {
    	super.onResume();

    	if (reporter != null) {
			reporter.showCrashDialog(this);
		}
    }

    /**
     * ボタンセットアップ
     */
    private synchronized void setupButtons() {
		// onCreate runs on the UI thread, so this runnable runs right away there.
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {
		        /* OKボタン */
		        final View okBtn = findViewById(R.id.ok_button);
		        okBtn.setEnabled(true);
		        okBtn.setOnClickListener(new OnClickListener() {
		        	public final void onClick(View v) {
		        		try {
			    			// Saving first means the next launch restores exactly the options used
			    			// for this crop.
			    			savePreferences(); // 最終結果保存
			    			
			    	        // Two intents hold the same extras: this plain GET_CONTENT one, and a
			    	        // copy with the custom pick action; the chooser receives both.
			    	        final Intent newIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
			    	        newIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			    	        newIntent.setType("image/*");
			    	        newIntent.putExtra("crop", "true");
			    	        putCropExtras(newIntent);

			    	        // ファイル保存
			    	        final Intent cropIntent = new Intent(newIntent);
			    	        cropIntent.setAction("jp.co.telrotia.android.app.dskvzr.ACTION_PICKFILE");
			    	        ActionChooser chooser = new ChooserBuilder(CropActivity.this, null, REQUEST_CROP, cropIntent, newIntent);
			    	        final String[] exclusions = new String[] {
			    	                "com.estrongs.android.pop",
			    	        };
			    	        // The listed package is excluded only when BridgeLauncher classifies
			    	        // the request as a crop.
			    	        chooser.excludeList = BridgeLauncher.isCropRequest(CropActivity.this, newIntent) ?
			    	                new ExcludeList(exclusions) : null;
			    	        chooser.interceptor = BridgeLauncherLite.createInterceptor(getIntent());
			    	        final Dialog dialog = chooser.createDialog(getString(R.string.a000_title));
			    	        // With no dialog nothing is shown, and the result stays
			    	        // RESULT_CANCELED from onCreate.
			    	        if (dialog == null) {
			    		        return;
			    	        }
		    	        	// A failure while showing the dialog is ignored; failures while
		    	        	// building the intents show the a000_fail toast.
		    	        	try {
		    	        		dialog.show();
		    	        	} catch (Exception e2) {
		    	        	}
		        		} catch (Exception e) {
		    	        	Toast.makeText(CropActivity.this, R.string.a000_fail, Toast.LENGTH_SHORT).show();
		        		}
		        	}
				});
		        
		        /* キャンセルボタン */
		        final View cancelBtn = findViewById(R.id.cancel_button);
		        cancelBtn.setEnabled(true);
		        cancelBtn.setOnClickListener(new OnClickListener() {
		        	public final void onClick(View v) {
		        		setResult(RESULT_CANCELED);
		        		finish();
		        	}
				});

		        final View recropButton = findViewById(R.id.recrop_button);
		        recropButton.setEnabled(true);
		        updateRecropButton();
		    }
		});
    }

    /**
     * Computes the current output size by running putCropExtras into a scratch intent and compares
     * its ratio with the earlier crop's oX/oY by cross-multiplying. Example: oX 200, oY 100 and
     * output 400×200 give 200·200 = 100·400, so the button appears; with square giving 100×100,
     * 200·100 ≠ 100·100, so it is hidden. putCropExtras may still create the output directory as a
     * side effect.
     */
    final void updateRecropButton() {
    	// 再切り出しのボタンをつくる
        final View recropButton = findViewById(R.id.recrop_button);
        int vis = View.GONE;
        OnClickListener l = null;
        if (sourceIntent != null) {
        	Intent myintent = new Intent();
	        putCropExtras(myintent);
        	Intent intent = sourceIntent;
	        int oX = intent.getIntExtra("oX", -1);
	        int oY = intent.getIntExtra("oY", -1);
	        int outputX = myintent.getIntExtra("outputX", -1);
	        int outputY = myintent.getIntExtra("outputY", -1);
	        // Missing extras default to -1, which fails this test and keeps the button hidden.
	        if (oX > 0 && oY > 0 && outputX > 0 && outputY > 0) {
		        boolean recrop = ((oX * outputY) == (oY * outputX));
		        // リサイズのみ → 再切り出しあり
		        if (recrop) {
		        	// ボタン活性化
		        	vis = View.VISIBLE;
		        	l = new OnClickListener() {
						@Override
						public final void onClick(View v) {
			        		try {
			        			savePreferences(); // 最終結果保存
			        			
			        			Intent intent = new Intent();
			        			// A re-crop skips the chooser and opens CropImageLite with the
			        			// current extras, plus a copy of the source intent under
			        			// "current".
			        			intent.setClass(CropActivity.this, CropImageLite.class);
			        			// Passes on the caller's flag, which defaults to true when absent.
			        			intent.putExtra("addon-ad-enabled", getIntent().getBooleanExtra("addon-ad-enabled", true));
			        			putCropExtras(intent);
						        
						        Intent args = new Intent(sourceIntent);
						        Intent original = sourceIntent;
						        // Edges t/b/l/r are copied under r-* names; a missing edge becomes
						        // -1.
						        args.putExtra("r-top", original.getIntExtra("t", -1));
						        args.putExtra("r-bottom", original.getIntExtra("b", -1));
						        args.putExtra("r-left", original.getIntExtra("l", -1));
						        args.putExtra("r-right", original.getIntExtra("r", -1));
						        intent.putExtra("current", args);
					    	    startActivityForResult(intent, REQUEST_CROP);
			        		} catch (Exception e) {
		    	        		Toast.makeText(CropActivity.this, R.string.a000_fail, Toast.LENGTH_SHORT).show();
			        		}
						}
					};
		        }
	        }
        }
        // The listener is set to null whenever the button is hidden, so a stale one cannot fire.
        recropButton.setVisibility(vis);
        recropButton.setOnClickListener(l);
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    }
    
    /**
     * プリファレンスの保存
     */
    private void savePreferences() {
	    final SharedPreferences.Editor e = prefs.edit();
    	e.putBoolean(getString(R.string.pkey_ondemand), ondemandCheck.isChecked());
    	e.putBoolean(getString(R.string.pkey_square), squareCheck.isChecked());
    	e.putBoolean(getString(R.string.pkey_round), roundCheck.isChecked());
    	e.putBoolean(getString(R.string.pkey_frame), frameCheck.isChecked());
    	e.putBoolean(getString(R.string.pkey_filter), filterCheck.isChecked());
    	// Colour and filter positions are clamped to 0 when nothing is selected (-1); alpha and
    	// blur positions are stored as returned.
    	int pos = colorSpinner.getSelectedItemPosition();
    	e.putInt(getString(R.string.pkey_fcol), pos < 0 ? 0 : pos);
    	pos = filterSpinner.getSelectedItemPosition();
    	e.putInt(getString(R.string.pkey_filter_type), pos < 0 ? 0 : pos);
    	e.putBoolean(getString(R.string.pkey_alpha), alphaCheck.isChecked());
    	e.putInt(getString(R.string.pkey_alpha_degree), alphaSpinner.getSelectedItemPosition());
    	e.putBoolean(getString(R.string.pkey_emboss), embossCheck.isChecked());
    	e.putInt(getString(R.string.pkey_emboss_blur), blurSpinner.getSelectedItemPosition());
    	e.putBoolean(getString(R.string.pkey_circle), circleCheck.isChecked());
    	e.putBoolean(getString(R.string.pkey_recrop), recropCheck.isChecked());
    	// commit writes synchronously, so the values are stored before the chooser or re-crop
    	// starts.
    	e.commit();
    }
    
    /**
     * Fills a BitmapStyle from the controls. putCropExtras uses it to decide between a bitmap and
     * a file, and onActivityResult uses it to style the result, so both see the same options.
     */
    private void applyCropOptions(BitmapStyle style) {
    	// 枠
        style.borderWidth = frameCheck.isChecked() ? 3 : 0;
    	// 円くする
        style.circle = circleCheck.isChecked();
    	// 角をまるめる
        style.radius = (roundCheck.isEnabled() && roundCheck.isChecked()) ? 5 : 0;
        // 枠の色
        final int[] colors = getResources().getIntArray(R.array.a001_colors_int);
        // Math.max keeps an unselected spinner (-1) on the first colour.
        style.borderColor = colors[Math.max(0, colorSpinner.getSelectedItemPosition())];
        // 画像処理
        if (filterCheck.isChecked()) {
        	// Spinner index 0 adds effect bit 2 and index 1 adds bit 1, OR-ed into any existing
        	// bits.
        	final int[] filters = {
        			2, 1
            };
        	style.effects |= filters[Math.max(0, filterSpinner.getSelectedItemPosition())];
        }
        // 透過処理
        if (alphaCheck.isChecked()) {
            final int[] degree = getResources().getIntArray(R.array.a001_alpha_values);
            // The array value is a percentage, clamped to 0..100 and scaled to 0..255; for example
            // 50 gives 50*255/100 = 127 after integer division.
            int value = degree[alphaSpinner.getSelectedItemPosition()];
            if (value < 0)
            	value = 0;
            else if (value > 100)
            	value = 100;

            style.alpha =
            		value * 0xff / 100;
        }
        // 背景をぼかす
        if (embossCheck.isEnabled() && embossCheck.isChecked()) {
        	style.emboss = true;
        	final int[] values = getResources().getIntArray(R.array.a001_emboss_values);
            // The blur radius comes from the array at the spinner index; emboss is applied only
            // while circle mode has not disabled it.
            style.blurRadius = values[blurSpinner.getSelectedItemPosition()];
        }
    }

	/**
	 * 切り出し範囲の指定
	 */
	private void putCropExtras(Intent intent) {
		// Chooses the output size from the calling intent, then adjusts it for padding, square and
		// circle options. Based on style and size, it asks for either a file output or returned
		// bitmap data.
		final Intent src = getIntent();
		final BitmapStyle style = new BitmapStyle();
		applyCropOptions(style);

		final boolean inlineAction =
				"jp.co.telrotia.android.app.dskvzr.addon.GET_CONTENT_S".equals(src.getAction());
		// Both addon actions ignore the source size and use width/height, falling back to the app
		// icon size.
		final boolean sizeIndependent = inlineAction ||
				"jp.co.telrotia.android.app.dskvzr.addon.GET_CONTENT_SW".equals(src.getAction());
		int outputX, outputY;
		if (sizeIndependent) {
			// サイズ指定を無視
			final int iconSize = getResources().getDimensionPixelSize(
					android.R.dimen.app_icon_size);
			outputX = src.getIntExtra("width", iconSize);
			outputY = src.getIntExtra("height", iconSize);
		} else {
			// With a source size, padding is subtracted. Example: source 200×150, wPadding 20,
			// hPadding 10, density 2: frame v = round(6)*2 = 12, so the output is 200-20-12 = 168
			// by 150-10-12 = 128.
			outputX = src.getIntExtra("sourceWidth", -1);
			outputY = src.getIntExtra("sourceHeight", -1);
			final int defaultOutputX = outputX, defaultOutputY = outputY;
			if (outputX > 0 && outputY > 0) { // 指定あり
				int v;
				// フチにパディングがある場合、ここでパディングの大きさを引く
				v = src.getIntExtra("hPadding", -1);
				if (v > 0) outputY = outputY - v;
				v = src.getIntExtra("wPadding", -1);
				if (v > 0) outputX = outputX - v;
				if (noPaddingCheck != null && noPaddingCheck.isChecked()) {
					// パディング処理無し
				} else { // パディング処理有り
					// フチ描画の分を差し引く
					final float density = getResources().getDisplayMetrics().density;
					v = Math.round(3 * density) * 2;
					outputY -= v;
					outputX -= v;
				}
				// If the subtraction leaves no positive size, the unadjusted source size is used
				// instead.
				if (outputX <= 0 || outputY <= 0) {
					// サイズオーバー→復元
					outputX = defaultOutputX;
					outputY = defaultOutputY;
				}
			} else { // 指定なし
				// With no source size, width/height are used, defaulting to 100.
				outputX = src.getIntExtra("width", 100);
				outputY = src.getIntExtra("height", 100);
			}
		}
		// もともとの縦横比を無視して正方形
		if (squareCheck.getVisibility() != View.GONE) {
			if (squareCheck.isChecked()) {
				outputX = Math.min(outputX, outputY);
				outputY = outputX;
			}
		}
		// 円く切り抜く
		if (circleCheck.isChecked()) {
			// A circle needs equal sides, so the smaller side is used; for example 168×128 becomes
			// 128×128.
			outputX = Math.min(outputX, outputY);
			outputY = outputX;
			intent.putExtra("circleShape", true);
		}

		// The inline action never uses on-demand mode, whatever the box says.
		final boolean ondemand = !inlineAction &&
				ondemandCheck.isChecked();
		// スタイル付きで小さい画像の場合はファイル保存せずBitmapで受け取る
		final boolean needsBitmap = inlineAction ||
			(style.hasStyle() && outputX * outputY * 4 < 64 * 1024);

		// ファイル出力先の指定
		if (!needsBitmap) {
			// The result of mkdirs is ignored; a write failure shows up later when the crop is
			// saved.
			File file = createOutputFile(System.currentTimeMillis());
	        file.getParentFile().mkdirs();
	        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
	        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.name()); // Outputには必須
		}

		// 指定したサイズにあわせてぴったり切り出し
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		// 縦横比
		intent.putExtra("aspectX", outputX);
		intent.putExtra("aspectY", outputY);
		// 拡大縮小を許可
        intent.putExtra("scale", true);
        // 顔検出しない
        intent.putExtra("noFaceDetection", true);
        // 切り取り再開用の情報を付加する
		if (recropCheck.isChecked())
			intent.putExtra("insertDetail", "ReInfo");

		// On-demand mode returns here, before return-data is considered.
		if (ondemand) { // クリックキャッシュ
			intent.putExtra("cropOnly", true);
			/**
			 * ファイルチェック処理を行わせる
			 */
			intent.putExtra("checkLocation", true);
			return;
		}
		// 強制的にBitmapを取得する
		if (needsBitmap)
			intent.putExtra("return-data", needsBitmap);
	}
	
	/**
	 * ファイル出力先を決定
	 */
	private static File createOutputFile(long stamp) {
		// Names the file yyMMddHHmmss.png in a "dvr" folder on external storage; two calls in the
		// same second yield the same path.
		Date d = new Date(stamp);
    	final SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");
        File file = new File(
        		Environment.getExternalStorageDirectory() +
                File.separator + "dvr" +
                File.separator + format.format(d) + ".png");
        return file;
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// A missing intent is treated like a cancel, and the result preset in onCreate stays.
		if (resultCode == RESULT_CANCELED || intent == null)
			return;
		
		// 結果処理

        // ReInfo処理用の情報
        String reinfo = intent.getStringExtra("ReInfo");
		// In the file/content path, the crop reports its result location as the intent action.
		String location = intent.getAction();
		Object src;
		{
			Bundle extras = intent.getExtras();
			// The "data" extra holds the bitmap when return-data was requested.
			src =  (extras == null) ? null : extras.get("data");
		}
        /* 内容をBitmapキャッシュして返す → データ */
        final BitmapStyler styler = new BitmapStyler(this);
        final BitmapStyle style = new BitmapStyle();
		// Recomputed from the current controls, so it matches what putCropExtras used when the
		// crop started.
		applyCropOptions(style);
		final boolean inlineAction =
				"jp.co.telrotia.android.app.dskvzr.addon.GET_CONTENT_S".equals(getIntent().getAction());
		final ContentResolver r = getContentResolver();

		if (src instanceof Bitmap) {
			try {
				if (inlineAction) { // インラインでBitmap転送する
					intent.setAction("inline-data");
					Bitmap bitmap = (Bitmap)src;
					// The styled bitmap goes through a static method looked up by reflection with
					// (this, bitmap, false), and its Parcelable result replaces the data extra.
					bitmap = styler.applyStyle(bitmap, style);
					Parcelable bitmapStream;
					try {
						bitmapStream = (Parcelable) o.\u0993.ClassResolver.loadClass("o.\u0993")
								.getMethod("\u02ca", Context.class, Bitmap.class, boolean.class)
								.invoke(null, this, bitmap, false);
					} catch (Throwable e) {
						// Rethrows the underlying cause of the reflective failure unchanged,
						// without a checked declaration.
						throw sneakyThrow(e.getCause());
					}
					intent.putExtra("data", bitmapStream);
					intent.putExtra("np", noPaddingCheck != null && noPaddingCheck.isChecked());
					intent.putExtra("jp.co.telrotia.android.app.dskvzr.addons.spbk", true );
					setResult(RESULT_OK, intent);
			        finish();
			        return ;
				}
				else {
					/* ファイルに保存 */
					Uri uri = ImageCropper.buildCropResultUri(this, style, intent);
					if (uri == null) {
				       /* ファイルに保存 */
				        File file = createOutputFile(System.currentTimeMillis());
				        file.getParentFile().mkdirs();
				        // With no original URI, saveCroppedBitmap inserts the new file into the
				        // media store.
				        uri = saveCroppedBitmap(r, (Bitmap)src, file, null, styler, style, reinfo);
				        if (uri == null) {
				        	// 保存エラーを表示
					        runOnUiThread(new ToastHelper.ToastRunnable(this, R.string.a001_err_saveerr, Toast.LENGTH_SHORT));
							return;
				        }
					}
			        // The bitmap is dropped so that the returned intent carries only the saved
			        // URI.
			        intent.removeExtra("data");
			        location = uri.toString();
			        intent.setAction(location);
			        intent.setData(uri);
			        intent.putExtra("np", noPaddingCheck != null && noPaddingCheck.isChecked());
			        setResult(RESULT_OK, intent);
			        finish();
					return ;
				}
			} catch (IOException e) {
				// I/O failures show a dialog and leave the activity open.
				SaveErrorDialog.showSaveErrorDialog(this, e);
				return ;
			}
		} else if (location != null &&
				(location.startsWith("content://") || location.startsWith("file://"))) {
	        /* ファイルに保存 */
			try {
				// スタイル適用 (URI)
				Uri uri = ImageCropper.buildCropResultUri(this, style, intent);
				if (uri == null) {
					Uri originalUri = Uri.parse(location);
					// Content URIs are updated in place; file URIs get a new media entry instead.
					boolean shareable = location.startsWith("content://");
					Bitmap source = BitmapLoader.loadBitmap(r, originalUri);
					File file = BitmapLoader.getFileFromUri(r, originalUri);
					// Files inside the app's private data directory are refused.
					if (isInAppDataDir(file))
						throw new IOException("Invalid location: " + originalUri);
					uri = saveCroppedBitmap(r, source, file, shareable ? originalUri : null, styler, style, reinfo);
			        if (uri == null)
			        	throw new IOException("Failed to crop: " + originalUri);
				}
			    /* 結果を返す (intentのデータにURIを付加する) */
	        	intent.setData(uri);
		        intent.setAction(uri.toString());
		        /* パディングなし */
		        intent.putExtra("np", noPaddingCheck != null && noPaddingCheck.isChecked());
		        /* 返却処理 */
		        setResult(RESULT_OK, intent);
		        finish();
		        return ;
			} catch (IOException e) {
				SaveErrorDialog.showSaveErrorDialog(this, e);
				return ;
			}
		}
        // Reached only when the result held neither a bitmap nor a usable location.
        if (isFinishing()) return;
		Toast.makeText(this, R.string.mesg_nocrop, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 切り取り後の画像処理を行う
	 * @param reinfo リサイズ再開用のメタデータ (nullならストリームはそのまま)
	 * @throws IOException
	 */
	private Uri saveCroppedBitmap(ContentResolver r, Bitmap source, File file,
			Uri originalUri, BitmapStyler styler, BitmapStyle style, String reinfo)
			throws IOException {
		/* スタイル適用 */
		Bitmap styled = null;
		// Styles the bitmap, passes it through the same reflective method as the inline path, and
		// writes it as PNG, optionally with ReInfo metadata. It returns the updated original URI,
		// a new media URI, or null on failure.
		OutputStream stream = null;
		try {
			styled = styler.applyStyle(source, style);
			try {
				styled = (Bitmap) o.\u0993.ClassResolver.loadClass("o.\u0993")
						.getMethod("\u02ca", Context.class, Bitmap.class, boolean.class)
						.invoke(null, this, styled, false);
			} catch (Throwable e) {
				throw sneakyThrow(e.getCause());
			}
			// If styling returned the source unchanged and an original URI exists, the original
			// stays as it is and is returned.
			if (styled != source || originalUri == null) {
				// The file is deleted first so that the PNG fully replaces any earlier content.
				file.delete();
				if (styled != null) {
					stream = new FileOutputStream(file);
					if (styled != null && !styled.isMutable()) {
						// 編集不可の場合は複製した上で加工
						styled = styled.copy(styled.getConfig(), true);
					}
					// Wraps the stream so the ReInfo entry is embedded together with the bitmap.
					if (reinfo != null) {
						BitmapMetadataStream metadataStream = new BitmapMetadataStream(stream);
						metadataStream.addEntry("ReInfo", reinfo);
						metadataStream.embedMetadata(AddonChecker.getInstance(), styled);
						stream = metadataStream;
					}
					// PNG ignores the quality value, and the compress result is not checked.
					styled.compress(Bitmap.CompressFormat.PNG, 100, stream);
					 if (originalUri != null) {
			        	// The file now holds PNG data, whatever its extension.
			        	// ContentProviderの情報を更新
						ContentValues kv = new ContentValues();
						kv.put(ImageColumns.MIME_TYPE, "image/png");
						kv.put(ImageColumns.SIZE, file.length());
						kv.put(ImageColumns.DATA, file.getPath());
						// The existing content row is updated to the new MIME type, size and path,
						// and the same URI is returned.
						r.update(originalUri, kv, null, null);
						return originalUri;
					} else {
						return BitmapLoader.insertImage(r, file);
					}
				}
			} else {
				// 元データを使う
		        return originalUri;
			}
		} catch (IOException e) {
			// The error is only printed; the method then returns null, which callers treat as a
			// failure.
			e.printStackTrace();
		} finally {
			if (stream != null) try {
				stream.close();
			} catch (Exception e) {}
			// Every exit, including the returns above, recycles styled. This may be the caller's
			// source bitmap when styling returned it unchanged.
			if (styled != null && !styled.isRecycled()) {
				styled.recycle();
			}
		}
		return null;
	}

	/**
	 * アプリ専用領域内のファイルかどうか
	 */
	private boolean isInAppDataDir(File file) throws IOException {
		// A null file counts as outside, so the caller goes on to save.
		if (file == null)
			return false;
		final String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
		final String path = file.getCanonicalPath();
		// Canonical paths resolve ".." and links, and adding the separator stops a sibling such as
		// D2 from matching directory D.
		return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
	}

	/**
	 * 呼び出し先の例外を宣言なしでそのまま再送出する
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Erasure makes the cast unchecked, so the throwable is rethrown unchanged; the return
		// type lets callers write "throw sneakyThrow(...)".
		throw (T) thrown;
	}
}
