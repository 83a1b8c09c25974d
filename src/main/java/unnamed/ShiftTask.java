package unnamed;

/**
 * Lays the keyboard's keys out again after shift was toggled.
 */
final class ShiftTask implements Runnable {
    private final VirtualKeyboard keyboard;

    ShiftTask(VirtualKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    public final void run() {
        VirtualKeyboard.relayoutKeys(keyboard, VirtualKeyboard.isShifted(keyboard));
        keyboard.updateLayout();
    }
}
