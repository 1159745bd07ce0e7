/* Stand-in for the AMoAd SDK's wall (ad networks are not rebuilt): it records that the wall was
 * opened today and closes at once. */
package com.amoad.amoadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class AMoAdSdkWallActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSharedPreferences(AMoAdSdk.PREFS, Context.MODE_PRIVATE).edit()
                .putString(AMoAdSdk.LAST_DAY, AMoAdSdk.today()).apply();
        finish();
    }
}
