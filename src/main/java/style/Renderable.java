/*
 * Marker type with no members, extended by RenderContext.
 */
package style;

public interface Renderable {
}
