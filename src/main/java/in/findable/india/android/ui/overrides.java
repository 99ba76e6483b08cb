/*
 * Declares an annotation with no members; with no @Retention it is not readable by reflection at
 * runtime.
 */
package in.findable.india.android.ui;

public @interface overrides {
}
