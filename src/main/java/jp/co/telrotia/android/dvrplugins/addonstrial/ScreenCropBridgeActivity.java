/*
 * Turns an incoming request into a ScreenCropActivity request and hands it to a chooser. The image
 * URI comes from the data or from EXTRA_STREAM, and becomes a file URI when a matching file
 * exists; the intent is then wrapped as EXTRA_INTENT in a bridge action. chooserShown, saved
 * across recreation, lets onResume launch only once, and any result finishes.
 */
package jp.co.telrotia.android.dvrplugins.addonstrial;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

import app.util.BitmapLoader;

public class ScreenCropBridgeActivity extends Activity
{
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    protected void onResume()
    {
        super.onResume();

        // Later resumes, including the return from the chooser, start nothing new.
        if (chooserShown) return;

        // ScreenCropActivityを呼び出すIntentをつくる。
        Intent intent = new Intent();
        Intent src = getIntent();
        Bundle bundle = src.getExtras();
        // dataかEXTRA_STREAMからuriを取得する。どちらも無い場合もある。
        Uri uri = src.getData();
        if (uri == null && bundle != null) {
            uri = (Uri)bundle.get(Intent.EXTRA_STREAM);
        }
        if (uri != null) {
            File file = BitmapLoader.getFileFromUri(getContentResolver(), uri);
            // Falls back to the URI's path as a file path; when neither file exists, the original
            // URI is kept.
            if (file == null || !file.exists()) {
                // ファイルが取れなければuriのパスをそのまま試す。
                file = new File(uri.getPath());
            }
            if (file.exists())
                uri = Uri.fromFile(file);
        }
        // uri can still be null here, leaving the inner request without data.
        intent.setData(uri);
        intent.setClass(this, ScreenCropActivity.class);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        // ブリッジ用のIntentでラップしてチューザーを表示する。
        final Intent bridge
                = new Intent("jp.co.telrotia.android.app.dskvzr.action.ADDONS_BRIDGE");
        bridge.addCategory(Intent.CATEGORY_DEFAULT);
        bridge.putExtra(Intent.EXTRA_INTENT, intent);
        // Set before starting, so a resume while the chooser is open returns early.
        chooserShown = true;

        final Intent chooser = Intent.createChooser(bridge, null);
        startActivityForResult(chooser, 100);
    }

    // チューザー表示済みフラグ。
    private boolean chooserShown;

    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        chooserShown = savedInstanceState.getBoolean("l", false);
    }

    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean("l", chooserShown);
    }

    // 結果に関わらずここで終了する。
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        finish();
    }
}
