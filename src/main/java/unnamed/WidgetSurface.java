package unnamed;

/**
 * The root surface that WidgetFactory supplies: the GameCanvas surface of DefaultSurface.
 */
public final class WidgetSurface extends DefaultSurface {
}
