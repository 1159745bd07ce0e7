/*
 * Inherits everything from DonutCompatImpl unchanged and is the parent that GBCompatImpl extends.
 */
package jp.co.telrotia.android.ext.compat;

public class EclairCompatImpl extends DonutCompatImpl {
}
