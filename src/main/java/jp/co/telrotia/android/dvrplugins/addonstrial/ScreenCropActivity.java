/*
 * Runs a screen-crop request through to a returned result. On its first resume it checks the
 * caller's rectangle extras, then either asks how many crops to make and offers a picker, or sends
 * a re-crop straight to CropImageLite. buildCropIntent and putCropOutputExtras turn the caller's
 * rectangle, padding and row/column extras into an output size, an aspect ratio and timestamped
 * PNG paths under the crop directory. onActivityResult keeps a result whose action holds a content
 * or file URI, and the next onResume asks whether to remember that source before returning the
 * result with the crop extras copied in. The done flag, the kept result and the crop count survive
 * recreation, so these steps do not repeat.
 */
package jp.co.telrotia.android.dvrplugins.addonstrial;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import jp.co.telrotia.android.ext.content.BridgeLauncher;

import app.util.ActionChooser;
import app.util.BitmapLoader;
import app.util.ChooserBuilder;
import app.util.CrashReporter;
import app.util.ExcludeList;

public class ScreenCropActivity extends Activity
        implements DialogInterface.OnClickListener
{
    /**
     * Request code for every activity this class starts for a result; onActivityResult ignores the
     * code, so every result takes the same path.
     */
    protected static int requestCode = 100;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // レポートダイアログ用の文言を設定してレポート機能を初期化。
        final CrashReporter.DialogStrings dlgStr = new CrashReporter.DialogStrings(
                R.string.report_title,R.string.report_message,
                R.string.report_yes,R.string.report_no);
        CrashReporter.install(getApplicationContext(),
                getString(R.string.report_mailtitle), getString(R.string.report_logfile), dlgStr);

        // 以下、本来のonCreate処理。

        // 画面表示。
        setContentView(R.layout.a002_empty);

        // Reset on each creation; onRestoreInstanceState runs after onCreate and puts back a saved
        // count.
        cropCount = 0;

        // 設定インスタンスを取得。
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // 結果はデフォルトでキャンセルを指定。
        setResult(RESULT_CANCELED);
    }

    /**
     * Crop result kept from onActivityResult until the next onResume; its action string carries
     * the source image URI, and onResume parses it back.
     */
    private Intent resultIntent;
    /**
     * Number of images to crop: 0 until the count dialog or a re-crop request sets it. Any value
     * below 2 yields a single output file.
     */
    int cropCount;
    /**
     * When true, the crop intent gets an insertDetail extra; the count dialog's checkbox or a
     * re-crop request with includeDetail false clears it.
     */
    boolean includeDetail = true;

    protected void onResume()
    {
        super.onResume();

        // A pending crop result comes first: the confirmation dialog is shown and the first-run
        // setup is skipped. Otherwise done lets setup run only once per activity, and because done
        // is saved, setup is not run again after recreation.
        if (resultIntent != null) {
            // クロップ結果確認後の処理。
            final Intent intent = resultIntent;
            final ContentResolver resolver = getContentResolver();
            final Uri sourceUri = Uri.parse(intent.getAction());
            final File sourceFile = BitmapLoader.getFileFromUri(resolver, sourceUri);
            // クロップ結果の保存先を確認するダイアログを表示する。
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.a001_sc_mesg, sourceFile.getPath()));
            builder.setNegativeButton(R.string.a001_sc_no, null);
            // Yes stores the source URI under the last-used key, writing only when it differs from
            // the stored value.
            builder.setPositiveButton(R.string.a001_sc_yes, new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which)
                {
                    if (sourceUri != null) {
                        String newStr = sourceUri.toString();
                        String oldStr = preferences.getString(
                                getString(R.string.pkey_last), "");
                        if (!newStr.equals(oldStr)) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString(getString(R.string.pkey_last), sourceUri.toString());
                            editor.commit();
                        }
                    }
                }
            });
            final AlertDialog dialog = builder.create();
            // Every way of closing the dialog ends here, Yes, No or back alike. The caller's
            // rectangle and grid extras are copied into the result, which is returned as
            // RESULT_OK.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public final void onDismiss(DialogInterface dialog)
                {
                    copyCropExtras(intent, getIntent());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            dialog.show();
            return;
        }
        else if (!done) {
            done = true;
        }
        else {
            return;
        }

        // 以下は初回resume時の処理。

        // アプリが本来受け取るべきURIとIntent Extrasの確認。
        Intent intent = getIntent();
        boolean hasExtras = false;
        if (intent != null) {
            // A missing extra reads as -1 and fails the check. Example: top 100, bottom 500, left
            // 0, right 480, hPadding 50 gives a height of 400 - 50 = 350 and a width of 480, both
            // above 0, so the extras count as present.
            int top = intent.getIntExtra("top", -1);
            int bottom = intent.getIntExtra("bottom", -1);
            int left = intent.getIntExtra("left", -1);
            int right = intent.getIntExtra("right", -1);
            Rect rect = new Rect(left, top, right, bottom);
            int hPadding = intent.getIntExtra("hPadding", -1);
            // A missing or negative hPadding counts as no padding.
            if (hPadding < 0) hPadding = 0;
            hasExtras = top >= 0 && bottom >= 0 && left >= 0 && right >= 0 &&
                    rect.height() - hPadding > 0 && rect.width() > 0;
        }

        // Without a usable rectangle, the user can only close or open help, and both buttons go to
        // onClick, which finishes.
        if (!hasExtras) {
            // 設定が無い旨のダイアログをヘルプボタン付きで表示する。
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.a001_noconfig_title);
            builder.setMessage(R.string.a001_noconfig);
            builder.setNegativeButton(R.string.button_close, this);
            builder.setPositiveButton(R.string.button_help, this);
            // Back cannot dismiss it, so the only exits are the two buttons handled in onClick.
            builder.setCancelable(false);
            final AlertDialog noConfigDialog = builder.create();
            noConfigDialog.show();
            return;
        }

        Intent currentIntent = null;
        // The caller may nest an Intent under current; only a recrop extra set to true there skips
        // the count dialog.
        Parcelable parcelable = intent.getParcelableExtra("current");
        if (parcelable instanceof Intent)
            currentIntent = (Intent)parcelable;
        if (currentIntent == null || !currentIntent.getBooleanExtra("recrop", false)) {
            // 通常のクロップはクロップ枚数の選択から。
            showDialog(DLG_NUMSCR);
        }
        else {
            // 再クロップ指定。
            cropCount = currentIntent.getIntExtra("count", 1);
            // A re-crop keeps the detail insertion unless the nested intent's includeDetail is
            // explicitly false.
            if (!currentIntent.getBooleanExtra("includeDetail", true))
                includeDetail = false;
            // クロップ枚数を再設定したクロップIntentをビルド。
            Intent intentRecrop = buildCropIntent(cropCount);
            // The caller's extras are copied over those buildCropIntent set, so any key present in
            // both takes the caller's value.
            intentRecrop.putExtras(intent);
            intentRecrop.setClass(this, CropImageLite.class);
            // 広告表示フラグの値を引き継ぐ。
            intentRecrop.putExtra("addon-ad-enabled",
                    intent.getBooleanExtra("addon-ad-enabled", true));
            // クロップアクティビティを再度キック。
            startActivityForResult(intentRecrop, requestCode);
        }
    }

    /**
     * True once first-run setup has begun; saved and restored so recreation neither shows the
     * dialogs nor launches a crop again.
     */
    private boolean done;
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        done = savedInstanceState.getBoolean("done", false);
        // Null when no result was pending, because onSaveInstanceState writes it only when set.
        resultIntent = savedInstanceState.getParcelable("result");
        cropCount = savedInstanceState.getInt("scr", 0);
    }

    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean("done", done);
        if (resultIntent != null) {
            outState.putParcelable("result", resultIntent);
        }
        outState.putInt("scr", cropCount);
    }

    protected Dialog onCreateDialog(int id)
    {
        switch (id) {
        case DLG_NUMSCR:
            return createNumScrDialog();
        case DLG_CHOICE:
            // May return null when createPickerDialog launched an activity directly or failed.
            return createPickerDialog();
        default:
            return null;
        }
    }

    /**
     * Builds the crop request, then takes one of three routes. When BridgeLauncherLite supplies a
     * launch intent, that intent is started and no dialog is returned. Otherwise a chooser offers
     * apps that can pick or crop, and its finish listener ends this activity. Any exception shows
     * a toast, finishes and returns null.
     */
    private AlertDialog createPickerDialog()
    {
        final Intent cropIntent = buildCropIntent(cropCount);
        Intent bridgeLauncherIntent = BridgeLauncherLite.buildCropIntent(this, cropIntent, getIntent());
        if (bridgeLauncherIntent != null) {
            startActivityForResult(bridgeLauncherIntent, requestCode);
            return null;
        }

        try {
            final boolean isCropRequest = BridgeLauncher.isCropRequest(this, cropIntent);
            final Intent pickIntent = new Intent(cropIntent);
            // A copy of the crop request with a pick-file action goes to the chooser alongside the
            // crop intent itself.
            pickIntent.setAction("jp.co.telrotia.android.app.dskvzr.ACTION_PICKFILE");
            final ChooserBuilder builder = new ChooserBuilder(this, null, requestCode, pickIntent, cropIntent);
            builder.interceptor = BridgeLauncherLite.createInterceptor(getIntent());
            builder.finishListener = new ActionChooser.OnPickerFinishListener() {
                public final void onFinish()
                {
                    finish();
                }
            };
            builder.showAll = true;
            // For crop requests one package is left out of the list; for other requests no
            // exclusion list is set.
            final String[] excludes = isCropRequest
                    ? new String[] { "com.estrongs.android.pop" } : null;
            builder.excludeList = isCropRequest ? new ExcludeList(excludes) : null;
            return builder.build(getString(R.string.a000_title_crop));
        }
        catch (Exception e) {
            Toast.makeText(this, R.string.a000_fail, Toast.LENGTH_SHORT).show();
            finish();
        }
        return null;
    }

    // 設定無しダイアログのボタンのリスナー。
    public void onClick(DialogInterface dialog, int which)
    {
        // Once the activity is already finishing, neither help nor a second finish is triggered.
        if (isFinishing()) return;

        dialog.dismiss();
        // いずれの場合もアプリを終了させる。
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setClass(getApplicationContext(), HelpActivity.class);
            startActivity(intent);
        }

        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Copies the ad flag and six ints (rectangle sides, rows and cols) from extras into dest,
     * writing -1 for any key missing in extras. It also sets noPadding, the flag
     * putCropOutputExtras checks before subtracting density padding. Does nothing when either
     * argument is null.
     */
    public static final void copyCropExtras(Intent dest, Intent extras)
    {
        if (dest == null || extras == null) return;
        BridgeLauncherLite.copyAdEnabledExtra(dest, extras);
        String[] keys = { "top", "bottom", "left", "right", "rows", "cols", };
        dest.putExtra(NO_PADDING, true);
        for (final String key : keys) {
            dest.putExtra(key, extras.getIntExtra(key, -1));
        }
    }

    /**
     * An ACTION_GET_CONTENT request with crop=true and an image type; the caller's data URI is
     * kept as data when present.
     */
    private Intent buildCropIntent(int numCrop)
    {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        final Uri data = getIntent().getData();
        if (data == null)
            intent.setType("image/*");
        else
            intent.setDataAndType(data, "image/*");
        intent.putExtra("crop", "true");
        putCropOutputExtras(intent, numCrop);
        return intent;
    }

    /**
     * Reads the rectangle from this activity's own starting intent, not from the intent being
     * filled, and writes the output size, aspect ratio, target files, format and grid extras.
     */
    private void putCropOutputExtras(Intent intent, int numCrop)
    {
        Intent src = getIntent();
        int top = src.getIntExtra("top", -1);
        int bottom = src.getIntExtra("bottom", -1);
        int left = src.getIntExtra("left", -1);
        int right = src.getIntExtra("right", -1);
        int width = right - left;
        int height = bottom - top;
        // With an invalid rectangle none of the size, output or grid extras are added.
        if (width <= 0 || height <= 0) {
            // クロップ領域が不正な場合は何もしない。
            return;
        }
        int hPadding = src.getIntExtra("hPadding", -1);
        // Only the height loses hPadding. Example: bottom 500, top 100, hPadding 50 gives 350.
        if (hPadding > 0) height -= hPadding;

        // 画面密度に応じた余白を差し引く。
        if (!src.getBooleanExtra(NO_PADDING, false)) {
            double density = getResources().getDisplayMetrics().density;
            // Three density-scaled pixels per side. Example: density 2.0 gives round(6.0) * 2 = 12
            // pixels off each dimension; density 1.5 gives round(4.5) = 5, so 10.
            int padding = Math.round(3f * (float)density) * 2;
            height -= padding;
            width -= padding;
        }

        File file;
        // A count of 0 or 1 produces one file under EXTRA_OUTPUT; larger counts produce numbered
        // files under outputFiles and no EXTRA_OUTPUT.
        if (numCrop < 2) {
            file = createOutputFile(System.currentTimeMillis());
            file.getParentFile().mkdirs();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        else {
            AtomicReference<File> ref = new AtomicReference<File>();
            Uri[] outputFiles = createOutputFiles(ref, System.currentTimeMillis(), numCrop);
            // ref holds the last numbered file, which is used only to create the directory all the
            // files share.
            file = ref.get();
            intent.putExtra("outputFiles", outputFiles);
        }

        file.getParentFile().mkdirs();
        intent.putExtra("outputFormat", "PNG");
        if (includeDetail) {
            intent.putExtra("insertDetail", "Detail");
        }
        // Aspect and output size get the same values, so the ratio matches the output exactly,
        // e.g. 480 by 338.
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("scale", true);
        // 顔検出は不要。
        intent.putExtra("noFaceDetection", true);
        // 行数・列数のエクストラ。
        intent.putExtra("rows", src.getIntExtra("rows", -1));
        intent.putExtra("cols", src.getIntExtra("cols", -1));
    }

    public static File getCropDirectory()
    {
        // All crop output files are placed in dvrscr under the external storage root.
        return new File(Environment.getExternalStorageDirectory(), "dvrscr");
    }

    private static File createOutputFile(long current)
    {
        Date date = new Date(current);
        // Names use the local time to the second as a twelve-digit stamp plus .png.
        SimpleDateFormat fmt = new SimpleDateFormat("yyMMddHHmmss");
        return new File(getCropDirectory(), fmt.format(date) + ".png");
    }

    // 複数枚クロップ用の出力先を連番で作成する。refには最後のファイルが入る。
    private static Uri[] createOutputFiles(AtomicReference<File> ref, long current, int num)
    {
        Date date = new Date(current);
        Uri[] uris = new Uri[num];
        // All files share one stamp and differ only in the 1-based suffix, e.g. stamp_1.png to
        // stamp_3.png for a count of three.
        for (int i = 0; i < num; i++) {
            SimpleDateFormat fmt = new SimpleDateFormat("yyMMddHHmmss");
            final File file = new File(getCropDirectory(), fmt.format(date) + "_"+(i+1)+".png");
            ref.set(file);
            uris[i] = Uri.fromFile(file);
        }
        return uris;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelling or returning no data finishes with the RESULT_CANCELED set in onCreate.
        if (resultCode == RESULT_CANCELED || data == null) {
            finish();
            return;
        }

        // 結果のactionにcontent uriかfile uriが入っていれば結果として保持する。
        final String action = data.getAction();
        if (action != null && (action.startsWith("content://") || action.startsWith("file://"))) {
            // Only stored here; onResume runs after this callback and shows the confirmation
            // before returning the result.
            resultIntent = data;
            return;
        }

        if (isFinishing()) return;
        // Data without a URI action counts as no crop and ends the request as cancelled.
        Toast.makeText(this, R.string.mesg_nocrop, Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }

    // クロップ枚数を選択するダイアログを作成する。
    private Dialog createNumScrDialog()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle(R.string.a010_title);

        final View view = LayoutInflater.from(this).inflate(R.layout.a207_numscr, null);
        final TextView numberView = (TextView)view.findViewById(R.id.a207_scrnum);

        final CheckBox includeDetailView =
                (CheckBox)view.findViewById(R.id.insert_detail);
        if (includeDetailView != null) {
            includeDetailView.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                        {
                            includeDetail = isChecked;
                        }
                    });
        }

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which)
            {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    int numScr = -1;
                    try {
                        // Only OK reads the count; zero or a negative number finishes the
                        // activity.
                        numScr = Integer.parseInt(numberView.getText().toString());
                        if (numScr <= 0) {
                            finish();
                            return;
                        }
                        // 選択したクロップ数をセットして、アプリ選択ダイアログを表示する。
                        cropCount = numScr;
                        showDialog(DLG_CHOICE);
                    }
                    catch (Exception e) {

                    }
                }
                else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    finish();
                }
            }
        };
        builder.setPositiveButton(R.string.button_ok, listener);
        builder.setNegativeButton(R.string.button_cancel, listener);
        builder.setView(view);

        View.OnClickListener button = new View.OnClickListener() {
            public void onClick(View v)
            {
                int value = 1; // 最低1
                // The down button steps by -1; any other view with this listener steps by +1.
                int direction = v.getId() == R.id.a207_down
                        ? -1 : 1;
                try {
                    value = Integer.parseInt(numberView.getText().toString());
                    value += direction;
                }
                catch (Exception e) {}
                // Text that does not parse leaves the value at 1; results outside 1 to 4 leave the
                // text unchanged. Example: 4 plus up gives 5 and 1 plus down gives 0, both
                // ignored.
                if (value > 0 & value <= 4) {
                    setNumberText(numberView, value);
                }
            }
        };
        view.findViewById(R.id.a207_down).setOnClickListener(button);
        view.findViewById(R.id.a207_up).setOnClickListener(button);
        // Back or an outside touch ends the activity, like Cancel.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public final void onCancel(DialogInterface dialog)
            {
                finish();
            }
        });
        return builder.create();
    }

    /**
     * Writes the number and, for an EditText, moves the cursor to the end of the new text.
     */
    static final void setNumberText(TextView view, int number)
    {
        view.setText(Integer.valueOf(number).toString());
        if (view instanceof EditText) {
            EditText edit = (EditText)view;
            int len = edit.getText().length();
            edit.setSelection(len);
        }
    }

    /**
     * Dialog ids passed to showDialog and dispatched in onCreateDialog.
     */
    private static final int DLG_NUMSCR = 100;
    private static final int DLG_CHOICE = 101;
    /**
     * Default shared preferences, assigned in onCreate; they hold the last confirmed source URI.
     */
    SharedPreferences preferences;
    /**
     * Extra key that copyCropExtras sets and putCropOutputExtras reads to skip density padding.
     */
    private static final String NO_PADDING = "noPadding";
}
