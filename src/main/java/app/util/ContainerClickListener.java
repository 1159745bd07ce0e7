package app.util;

import android.view.View;

/**
 * Takes the taps on the container beside the ad's web view, so that they do not reach the views
 * below the ad; they are no click on the ad.
 */
final class ContainerClickListener implements View.OnClickListener {
    final AdWebContainer container;

    ContainerClickListener(AdWebContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        AdRuntime.trace();
    }
}
