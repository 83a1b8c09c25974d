/*
 * Runnable that delivers a pending notification held by a Listeners object. It works out which
 * dispatch overload to call from the runtime type of the target array and casts the stored
 * argument to match: a single Envelope or Component, an int pair for Listener and
 * CoordinateListener, or a String and a Padding for ResultListener. If the targets match none of
 * these types, nothing is dispatched.
 */
package unnamed;

final class EventDispatcher implements Runnable {
   private final Listeners listeners;

   EventDispatcher(Listeners listeners) {
      this.listeners = listeners;
   }

   public final void run() {
      // Running it on any thread other than the display's dispatch thread throws
      // IllegalStateException before any listener is called.
      if(!DisplayManager.getInstance().isDispatchThread()) {
         throw new IllegalStateException("This method should not be invoked by external code!");
      } else if(Listeners.getTargets(this.listeners) instanceof ActionListener[]) {
         Listeners.dispatch(this.listeners, (ActionListener[])Listeners.getTargets(this.listeners), (Envelope)Listeners.getArgument(this.listeners));
      } else if(Listeners.getTargets(this.listeners) instanceof ComponentVisitor[]) {
         Listeners.dispatch(this.listeners, (ComponentVisitor[])Listeners.getTargets(this.listeners), (Component)Listeners.getArgument(this.listeners));
      } else if(Listeners.getTargets(this.listeners) instanceof Listener[]) {
         // For both kinds of coordinate listener, the argument is an int array whose first two
         // elements are passed as separate values.
         Listeners.dispatch(this.listeners, (Listener[])Listeners.getTargets(this.listeners), ((int[])Listeners.getArgument(this.listeners))[0], ((int[])Listeners.getArgument(this.listeners))[1]);
      } else if(Listeners.getTargets(this.listeners) instanceof CoordinateListener[]) {
         Listeners.dispatch(this.listeners, (CoordinateListener[])Listeners.getTargets(this.listeners), ((int[])Listeners.getArgument(this.listeners))[0], ((int[])Listeners.getArgument(this.listeners))[1]);
      } else if(Listeners.getTargets(this.listeners) instanceof ResultListener[]) {
         // For result listeners, the argument is an Object array holding a String at index 0 and a
         // Padding at index 1.
         Object[] args = (Object[])Listeners.getArgument(this.listeners);
         Listeners.dispatch(this.listeners, (ResultListener[])Listeners.getTargets(this.listeners), (String)args[0], (Padding)args[1]);
      }

   }
}
