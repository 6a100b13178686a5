/*
 * Three widget sizes; ordinal order is MINI, MEDIUM, then WIDE.
 */
package widget

enum class WidgetSize {
    MINI,
    MEDIUM,
    WIDE,
}
