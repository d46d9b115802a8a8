/*
 * Declares an empty class with no fields or methods.
 */
package elvaVex.KingsEraMobile.i18n;

public class Placeholder {
}
