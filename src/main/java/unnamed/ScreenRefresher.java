/*
 * Rebuilds the virtual keyboard. It lays the keys out again for the current shift state and gives
 * the focused key the next mode. It then applies the current Settings for bounds and size, clears
 * the content offset, closes the keyboard and places it at the south edge. Finally it applies the
 * bounds once more after placing it.
 */
package unnamed;

final class ScreenRefresher implements Runnable {
   private final VirtualKeyboard keyboard;

   ScreenRefresher(VirtualKeyboard keyboard) {
      this.keyboard = keyboard;
   }

   public final void run() {
      VirtualKeyboard.relayoutKeys(this.keyboard, VirtualKeyboard.isShifted(this.keyboard));
      VirtualKeyboard.getFocusedKey(this.keyboard).setMode(VirtualKeyboard.getNextMode(this.keyboard, VirtualKeyboard.getCurrentMode(this.keyboard)));
      this.keyboard.applyBounds(Settings.current());
      this.keyboard.resize(Settings.current());
      this.keyboard.getContent().getStyle().setOffset(0, 0);
      this.keyboard.close();
      this.keyboard.placeSouth();
      this.keyboard.applyBounds(Settings.current());
   }
}
