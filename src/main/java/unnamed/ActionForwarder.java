/*
 * Makes the stored bounds the keyboard's focused key whenever any event arrives, through
 * VirtualKeyboard.setFocusedKey; the event's contents are ignored.
 */
package unnamed;

final class ActionForwarder implements ActionListener {
   private final Bounds bounds;
   private final VirtualKeyboard keyboard;

   ActionForwarder(VirtualKeyboard keyboard, Bounds bounds) {
      this.keyboard = keyboard;
      this.bounds = bounds;
   }

   public final void handleEvent(Envelope event) {
      VirtualKeyboard.setFocusedKey(this.keyboard, this.bounds);
   }
}
