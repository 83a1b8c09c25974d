/*
 * Replaces the default root surface with a WidgetSurface.
 */
package unnamed;

public final class WidgetFactory extends PlatformFactory {
   public final Surface createRoot() {
      return new WidgetSurface();
   }
}
