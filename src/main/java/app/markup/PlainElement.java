/*
 * An Element subclass with no fields or behaviour of its own.
 */
package app.markup;

public final class PlainElement extends Element {
}
