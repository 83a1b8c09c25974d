/*
 * Holds a replaceable, process-wide factory for the root Surface. A default instance is created
 * when the class loads, and setInstance can swap in a subclass such as WidgetFactory.
 */
package unnamed;

public class PlatformFactory {
   private static PlatformFactory instance;

   static {
      instance = new PlatformFactory();
   }

   protected PlatformFactory() {
   }

   public static PlatformFactory getInstance() {
      return instance;
   }

   public static void setInstance(PlatformFactory factory) {
      instance = factory;
   }

   public Surface createRoot() {
      return new DefaultSurface();
   }
}
