/*
 * Something that can be told to release what it holds.
 */
package app.util;

public interface Disposable
{
	void dispose();
}
