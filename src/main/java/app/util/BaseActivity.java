/*
 * Base activity that registers itself with the shared AddonChecker on each start and lets the
 * checker claim menu selections.
 */
package app.util;

import android.app.Activity;
import android.view.MenuItem;

public abstract class BaseActivity extends Activity {
    @Override
    protected void onStart() {
        super.onStart();
        // Runs after super.onStart on every start, not only the first.
        AddonChecker.getInstance().attach(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When the checker claims the item, the activity closes with RESULT_CANCELED.
        if (item != null && AddonChecker.getInstance().handleMenuItem(item.getItemId())) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        // Items the checker does not claim, and null items, fall back to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
