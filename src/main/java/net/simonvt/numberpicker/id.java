/*
 * Holds fixed int identifiers for the number picker's input field and its increment and decrement
 * controls.
 */
package net.simonvt.numberpicker;

public final class id {
    public static final int np__numberpicker_input = 0x7f060152;
    public static final int np__increment = 0x7f060011;
    public static final int np__decrement = 0x7f060012;
}
