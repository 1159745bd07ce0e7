/*
 * Receives pause and resume notifications, one method for each.
 */
package app.util;

public interface LifecycleListener
{
	public void onPause();

	public void onResume();
}
