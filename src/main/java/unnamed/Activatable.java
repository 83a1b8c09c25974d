/*
 * Declares a boolean scroll-tick step and a handler that receives a DrawingContext.
 */
package unnamed;

public interface Activatable {
	public boolean tickScroll();

	public void handle(DrawingContext context);
}
