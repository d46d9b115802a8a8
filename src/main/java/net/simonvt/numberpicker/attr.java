/*
 * Holds fixed int identifiers for the number picker's styling attributes, so code in this package
 * can refer to them by name. They cover the selection divider's look, height and spacing, the
 * internal size limits and layout, the pressed drawable, the picker style and the solid color.
 */
package net.simonvt.numberpicker;

public final class attr {
    public static final int selectionDivider = 0x7f01001f;
    public static final int selectionDividerHeight = 0x7f010020;
    public static final int selectionDividersDistance = 0x7f010021;
    public static final int internalMinHeight = 0x7f010022;
    public static final int internalMaxHeight = 0x7f010023;
    public static final int internalMinWidth = 0x7f010024;
    public static final int internalMaxWidth = 0x7f010025;
    public static final int internalLayout = 0x7f010026;
    public static final int virtualButtonPressedDrawable = 0x7f010027;
    public static final int numberPickerStyle = 0x7f01001d;
    public static final int solidColor = 0x7f01001e;
}
