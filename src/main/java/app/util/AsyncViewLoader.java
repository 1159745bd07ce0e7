/*
 * Runs a background load for a view and hands the result to a Handler, discarding it if the view
 * was bound to other data meanwhile. The constructor stamps the view's tag with the data, and run
 * compares that tag by identity before loading and again in the posted Runnable. Subclasses supply
 * loadDrawable and applyDrawable.
 */
package app.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

public abstract class AsyncViewLoader<VT extends View, T, V> implements Runnable {
	
	private final T data;
	private final VT target;
	private final Handler handler;
	
	protected AsyncViewLoader(final Handler handler, final VT view, final T data) {
		this.target = view;
		this.handler = handler;
		this.data = data;
		
		VT target = this.target;
		
		if (target != null) {
			synchronized (target) {
				target.setTag(data);
			}
		}
	}
	
	public void run() {
		
		final T expected = this.data;
		final VT target = this.target;
		
		if (getTag() == expected) {
			final V drawable = loadDrawable(expected);
			
			handler.post(new Runnable() {
				public final void run() {
					// Checked again on the handler's thread because the tag may have changed while
					// loadDrawable ran.
					if (getTag() == expected) {
						applyDrawable(target, drawable);
					}
				}
			});
		}
		
	}
	
	@SuppressWarnings("unchecked")
	final T getTag() {
		VT target = this.target;
		
		if (target != null) {
			synchronized( target) {
				return (T) target.getTag();
			}
		}
		else {
			return null;
		}
	}
	
	protected abstract V loadDrawable(T data);
	protected abstract void applyDrawable (VT targetView, V data);
	
}
