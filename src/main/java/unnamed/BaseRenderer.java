package unnamed;

/**
 * The base of the look and feel (TextRenderer): what every painter of text starts with.
 */
public abstract class BaseRenderer {
    /** Sets the component's foreground colour and font on the context. */
    protected final void paintComponent(DrawingContext ctx, Component component) {
        Padding style = component.getActiveStyle();
        ctx.setColor(style.getForegroundColor());
        ctx.setStyle(style.getFont());
    }

    /** The delay between two steps of a scrolling label, in milliseconds. */
    protected final long currentTime() {
        return 50;
    }
}
