package app.util;

import android.app.ListActivity;
import android.view.MenuItem;

/** BaseActivity's add-on hooks for the screens that are lists. */
public abstract class BaseListActivity extends ListActivity {
    @Override
    protected void onStart() {
        super.onStart();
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
        return super.onOptionsItemSelected(item);
    }
}
