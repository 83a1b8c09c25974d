/*
 * Full-screen on-screen keyboard that edits a copy of an EditableTextElement's or Item's text in
 * its own VkbTextInput and writes it back on OK. rebuildModes picks the layouts from the input
 * mode and row count. registerSpecialKeys builds templates for the "$Name$" keys, and layoutKeys
 * turns the current mode's layout into rows of Bounds sized to the display width. Pressed keys
 * reach onKeyAction by MenuItem id; mode and shift changes go through ScreenRefresher and
 * ShiftTask. The static methods at the end expose private state to package helpers that are handed
 * an instance.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class VirtualKeyboard extends BaseCanvas {

    /**
     * Standard ABC Layout
     */
    private static String[][] layoutAbc = {
            { "q", "w", "e", "r", "t", "z", "u", "i", "o", "p" },
            { "a", "s", "d", "f", "g", "h", "j", "k", "l", "@" },
            { "y", "x", "c", "v", "b", "n", "m", ".", "_" },
            { "$Shift$", "$Mode$", "$Delete$", "$OK$" },
            { "$Space$", "$Left$", "$Right$" }, };

    /**
     * Standard ABC Layout with cursor and enter keys
     */
    private static String[][] layoutAbcUp = {
            { "q", "w", "e", "r", "t", "z", "u", "i", "o", "p" },
            { "a", "s", "d", "f", "g", "h", "j", "k", "l", "@" },
            { "y", "x", "c", "v", "b", "n", "m", ".", "_" },
            { "$Shift$", "$Mode$", "$Up$", "$Delete$", "$OK$" },
            { "$Space$", "$Left$", "$Down$", "$Right$", "$Enter$" }, };

    /**
     * Standard ABC Layout + Smiles
     */
    private static String[][] layoutSmiles = {
            { "$Smiles$" },
            { "q", "w", "e", "r", "t", "z", "u", "i", "o", "p" },
            { "a", "s", "d", "f", "g", "h", "j", "k", "l", "@" },
            { "y", "x", "c", "v", "b", "n", "m", ".", "_" },
            { "$Shift$", "$Mode$", "$Up$", "$Delete$", "$OK$" },
            { "$Space$", "$Left$", "$Down$", "$Right$", "$Enter$" }, };

    /**
     * Numeric keypad
     */
    private static String[][] layoutT9 = { { "1", "2", "3" },
            { "4", "5", "6" }, { "7", "8", "9" }, { "*", "0", "#" },
            { "$Mode$", "$Delete$", "$OK$" },
            { "$Space$", "$Left$", "$Right$" }, };

    /**
     * Numeric/Interpunctuation keyboard
     */
    private static String[][] layoutNumeric = {
            { "1", "2", "3", "4", "5", "6", "7", "8", "9", "0" },
            { "ä", "ë", "ö", "ü", "ß", ",", ".", "?", "!", "$" },
            { ":", ";", "\"", "(", ")", "+", "-", "*", "/", "=" },
            { "$Shift$", "$Mode$", "$Delete$", "$OK$" },
            { "$Space$", "$Left$", "$Right$" }, };

    /**
     * Numeric/Interpunctuation keyboard with cursor and enter keys
     */
    private static String[][] layoutNumericUp = {
            { "1", "2", "3", "4", "5", "6", "7", "8", "9", "0" },
            { "ä", "ë", "ö", "ü", "ß", ",", ".", "?", "!", "$" },
            { ":", ";", "\"", "(", ")", "+", "-", "*", "/", "=" },
            { "$Shift$", "$Mode$", "$Up$", "$Delete$", "$OK$" },
            { "$Space$", "$Left$", "$Down$", "$Right$", "$Enter$" }, };

    /**
     * Numeric/Interpunctuation keyboard + Smiles
     */
    private static String[][] layoutNumericSmiles = {
            { "$Smiles$" },
            { "1", "2", "3", "4", "5", "6", "7", "8", "9", "0" },
            { "ä", "ë", "ö", "ü", "ß", ",", ".", "?", "!", "$" },
            { ":", ";", "\"", "(", ")", "+", "-", "*", "/", "=" },
            { "$Shift$", "$Mode$", "$Up$", "$Delete$", "$OK$" },
            { "$Space$", "$Left$", "$Down$", "$Right$", "$Enter$" }, };

    /**
     * Symbols Keyboard
     */
    private static String[][] layoutSymbols = {
            { "[", "]", "{", "}", "#", "%", "^", "&", "$", "'" },
            { "_", "\\", "|", "~", "<", ">", "£", "¥" },
            { ":-0", ";-)", ":-)", ":-(", ":P", ":D" },
            { "$Mode$", "$Delete$", "$OK$" },
            { "$Space$", "$Left$", "$Right$" }, };

    /**
     * Symbols Keyboard with cursor and enter keys
     */
    private static String[][] layoutSymbolsUp = {
            { "[", "]", "{", "}", "#", "%", "^", "&", "$", "'" },
            { "_", "\\", "|", "~", "<", ">", "£", "¥" },
            { ":-0", ";-)", ":-)", ":-(", ":P", ":D" },
            { "$Skip$", "$Mode$", "$Up$", "$Delete$", "$OK$" },
            { "$Space$", "$Left$", "$Down$", "$Right$", "$Enter$" }, };

    /**
     * Symbols Keyboard + Smiles
     */
    private static String[][] layoutSymbolsSmiles = {
            { "$Smiles$" },
            { "[", "]", "{", "}", "#", "%", "^", "&", "$", "'" },
            { "_", "\\", "|", "~", "<", ">", "£", "¥" },
            { ":-0", ";-)", ":-)", ":-(", ":P", ":D" },
            { "$Skip$", "$Mode$", "$Up$", "$Delete$", "$OK$" },
            { "$Space$", "$Left$", "$Down$", "$Right$", "$Enter$" }, };

    /**
     * Key into modeLayouts; rebuildModes resets it to "ABC" or "123", and the Mode key advances
     * it.
     */
    private String currentMode = "ABC";

    /**
     * Mode names in registration order; this order is the cycle that nextMode walks.
     */
    private Vector modes = new Vector();

    private Hashtable modeLayouts = new Hashtable();

    private EditableTextElement textField;

    /**
     * Holds one child row per layout row and is emptied and refilled by each layoutKeys call.
     */
    private Container keyContainer = new Container(new StackLayout(2));

    private TooltipOverlay glassPane = new TooltipOverlay(this);

    /**
     * Toggled by the Shift key (id 4); layoutKeys upper-cases normal keys when it is passed true.
     */
    private boolean shifted = false;

    /**
     * The key whose label the id-1 action inserts; set from outside through setFocusedKey and
     * carried over to the matching new Bounds on each relayout.
     */
    private Bounds focusedKey;

    /**
     * Maps a special key name without its dollar signs, e.g. "Shift", to a template Bounds whose
     * "space" property is its width share in percent.
     */
    private Hashtable specialKeys = new Hashtable();

    /**
     * The OK key writes back to targetForm if it is set, and only otherwise to targetItem.
     */
    private EditableTextElement targetForm;

    private Item targetItem;

    /**
     * Set when native text input is requested (id 7), so that the next pointer press clears it
     * instead of closing the keyboard.
     */
    private boolean suppressRepaint = false;

    public VirtualKeyboard() {
        super();
        setLayout(new BorderLayoutManager());
        getRootContainer().setStyleName("VKB");
        setTitleVisible(false);
        setFullScreen(true);
        applyTheme(Settings.getInstance());
        applyFonts(Settings.getInstance());
        addOverlay(glassPane);
    }

    /**
     * Copies the target's text, input mode and capitalization into a new VkbTextInput with the
     * caret at the end, and makes the target itself non-editable while the keyboard is open.
     */
    public final void editText(final EditableTextElement target) {
        targetForm = target;
        reset();
        // create
        target.setEditable(false);
        textField = new VkbTextInput(this);
        textField.setText(target.getText());
        textField.setInputMode(target.getInputMode());
        textField.setModes(new String[] { "ABC" });
        textField.setWrapping(true);
        textField.setCapitalized(target.isCapitalized());
        textField.setCaretPosition(target.getText().length());
        // configure
        rebuildModes();
        registerSpecialKeys();
        add((Object) "North", (Component) textField);
        keyContainer.getStyle().setInsets(0, 0, 0, 0);
        add((Object) "Center", (Component) keyContainer);
        // Needs both the layouts and the special-key templates registered above.
        layoutKeys(shifted);
        textField.setEditable(false);
        setRepaint(false);
        getContentPane().getStyle().setSideSpacing(0, 0);
    }

    /**
     * Same setup as editText for an Item, but the text field is created with 4 and 80 and the
     * target is not made non-editable; OK closes first and then commits the item.
     */
    public final void editItem(final Item target) {
        targetItem = target;
        reset();
        // create
        textField = new VkbTextInput(this, 4, 80);
        textField.setText(target.getText());
        textField.setInputMode(target.getInputMode());
        textField.setModes(new String[] { "ABC" });
        textField.setWrapping(true);
        textField.setCapitalized(target.isCapitalized());
        textField.setCaretPosition(target.getText().length());
        // configure
        rebuildModes();
        registerSpecialKeys();
        add((Object) "North", (Component) textField);
        keyContainer.getStyle().setInsets(0, 0, 0, 0);
        add((Object) "Center", (Component) keyContainer);
        layoutKeys(shifted);
        textField.setEditable(false);
        setRepaint(false);
        getContentPane().getStyle().setSideSpacing(0, 0);
    }


    public final void placeSouth() {
        super.placeAt("South", true);
    }

    /**
     * Any pointer press reapplies fonts and closes the keyboard, except the first press after a
     * native input request, which only clears the flag.
     */
    protected final void onPointerPressed(int px, int py) {
        // skip closing once after native text input was requested
        if (suppressRepaint == false) {
            applyFonts(Settings.getInstance());
            close();
        } else {
            suppressRepaint = false;
        }
        super.onPointerPressed(px, py);
    }

    /**
     * Input mode 2 registers only the "123" keypad, so the Mode key cycles back to "123".
     * Multi-row fields get the Smiles layouts when capitalized and the cursor/Enter layouts
     * otherwise; single-row fields get the plain ones. Each branch sets currentMode to its first
     * registered mode.
     */
    private void rebuildModes() {
        modes.removeAllElements();
        modeLayouts.clear();
        if (textField.getInputMode() == 2) {
            currentMode = "123";
            registerLayout("123", layoutT9);
            return;
        }
        if (textField.getRows() > 1) {
            if (textField.isCapitalized()) {
                currentMode = "ABC";
                registerLayout("ABC", layoutSmiles);
                registerLayout(",!1", layoutNumericSmiles);
                registerLayout(")<+", layoutSymbolsSmiles);
            } else {
                currentMode = "ABC";
                registerLayout("ABC", layoutAbcUp);
                registerLayout(",!1", layoutNumericUp);
                registerLayout(")<+", layoutSymbolsUp);
            }
        } else {
            currentMode = "ABC";
            registerLayout("ABC", layoutAbc);
            registerLayout(",!1", layoutNumeric);
            registerLayout(")<+", layoutSymbols);
        }
    }

    /**
     * The longest row fixes maxKeys, so normal keys share one width across rows. For each row,
     * freeWidth is the display width left after every key's static sections. For example,
     * fullWidth 240 with a normal static width of 4 and a 10-key row gives freeWidth 200 and
     * keyWidth 20. A shorter row keeps that 20, and its leftover width goes to unsized special
     * keys or is split into equal side padding and margin.
     */
    private void layoutKeys(boolean appercase) {
        keyContainer.removeAll();

        // find longest row
        int longestRow = 0;
        String[][] layout = ((String[][]) modeLayouts.get(currentMode));
        // The scan starts at 1 because longestRow already begins as row 0.
        for (int r = 1; r < layout.length; r++)
            if (layout[r].length > layout[longestRow].length)
                longestRow = r;
        final int maxKeys = layout[longestRow].length;

        // obtain key width static section from the template
        int normalKeyWidth = 0;
        int specialKeyWidth = 0;
        {
            final Bounds otemplate = createKey(new MenuItem("dummy"), 0);
            normalKeyWidth = otemplate.getPadding().measure(
                    otemplate.getFont(), 1)
                    + otemplate.getPadding().measure(otemplate.getFont(),
                    3);
        }
        {
            final Bounds otemplate = createButton(
                    new MenuItem("dummy"), 0, "VKBSpecialButton");
            specialKeyWidth = otemplate.getPadding().measure(
                    otemplate.getFont(), 1)
                    + otemplate.getPadding().measure(otemplate.getFont(),
                    3);
        }

        // create layout
        final int fullWidth = DisplayManager.getInstance().getWidth()
                - getRootContainer().getPadding().getEdge(false, 1)
                - getRootContainer().getPadding().getEdge(false, 3)
                - getRootContainer().getPadding().getEdgeSize(false, 1)
                - getRootContainer().getPadding().getEdgeSize(false, 3);
        for (int r = 0; r < layout.length; r++) {
            // width left for the key contents after the static sections
            int freeWidth = fullWidth;
            for (int c = 0; c < layout[r].length; c++) {
                final String value = layout[r][c];
                // Only values wrapped in '$' and longer than one character are special, so the
                // bare "$" in the numeric and symbol layouts is a normal key that types a dollar
                // sign.
                if (value.startsWith("$") && value.endsWith("$")
                        && value.length() > 1)
                    freeWidth -= specialKeyWidth;
                else
                    freeWidth -= normalKeyWidth;
            }
            final int keyWidth = freeWidth / maxKeys;
            int assignedWidth = fullWidth;

            final Container row = new Container(new StackLayout(1));
            row.getPadding().setAllEdges(0, 0, 0, 0);
            row.getMargin().setAllEdges(0, 0, 0, 0);
            final Vector specials = new Vector();

            for (int c = 0; c < layout[r].length; c++) {
                final String value = layout[r][c];
                final Bounds key;

                if (value.startsWith("$") && value.endsWith("$")
                        && value.length() > 1) {
                    // Strips the dollar signs for the lookup, e.g. "$Shift$" becomes "Shift".
                    final Bounds okey = (Bounds) specialKeys.get(value
                            .substring(1, value.length() - 1));

                    // adjust special key width, keys without a share get the rest later
                    final int space = ((Integer) okey
                            .getProperty("space")).intValue();
                    int width = 0;
                    // Space is a percentage of this row's freeWidth; for example, 24 with
                    // freeWidth 216 gives 51.
                    if (space != -1)
                        width = (freeWidth * space) / 100;
                    key = createButton(okey.getItem(),
                            width, "VKBSpecialButton");
                    final Font ofont = key.getStyle().getFont();
                    // The key height is 1.5 times the font size, e.g. 24 for size 16.
                    key.setHeight((ofont.getSize() * 15) / 10);
                    if (width != 0)
                        assignedWidth -= key.getWidth() + specialKeyWidth;
                    else
                        specials.addElement(key);
                }

                /*
                 * A normal touch keyboard key
                 */
                else {
                    // "ß" is left as it is because Java upper-cases it to the two-character "SS".
                    String keyValue = (appercase && !value
                            .equals("ß")) ? value.toUpperCase() : value;
                    // Every normal key carries id 1, so onKeyAction inserts the label of the
                    // focused key.
                    key = createKey(new MenuItem(keyValue, 1), keyWidth);
                    // Only normal keys carry this property, so only they show the drag and hold
                    // preview.
                    key.setProperty("glasspane", "true");
                    assignedWidth -= key.getWidth() + normalKeyWidth;
                }

                // Compared against each new key by item id and by label, so that focusedKey refers
                // to a Bounds in the rebuilt rows when one matches.
                if (focusedKey != null) {
                    if (focusedKey.getItem().getId() == key
                            .getItem().getId()) {
                        focusedKey = key;
                    }
                    if (focusedKey.getLabel().equals(key.getLabel())) {
                        focusedKey = key;
                    }
                }
                row.add(key);
            }

            /*
             * Unused width is distributed on the special keys without a
             * fixed width or, on rows without such keys, centered
             */
            assignedWidth = Math.max(assignedWidth, 0);
            if (specials.size() > 0) {
                // For example, 30 leftover over 2 unsized keys gives each a minimum of 15; the
                // remainder of the integer division is dropped.
                final int swidth = assignedWidth / specials.size();
                for (int c = 0; c < specials.size(); c++) {
                    final Bounds key = (Bounds) specials.elementAt(c);
                    key.setMinWidth(swidth);
                }
            } else {
                row.getPadding().setEdge(1, 0);
                row.getPadding().setEdge(3, 0);
                row.getPadding().setEdgeSize(1, assignedWidth / 2);
                row.getPadding().setEdgeSize(3, assignedWidth / 2);

                row.getMargin().setEdge(1, 0);
                row.getMargin().setEdge(3, 0);
                row.getMargin().setEdgeSize(1, assignedWidth / 2);
                row.getMargin().setEdgeSize(3, assignedWidth / 2);
            }

            keyContainer.add(row);
        }

        setRepaint(false);
    }

    private Bounds createKey(MenuItem item, int width) {
        return createButton(item, width, "VKBButton");
    }

    /**
     * The minimum width is the larger of the requested and preferred widths, so a width of 0 means
     * natural size. Only non-special styles have their padding, margin and border set to zero.
     */
    private Bounds createButton(MenuItem item, int width,
            String styleName) {
        // create button
        Bounds key = new Bounds(item);
        key.setStyleName(styleName);
        key.setFocusable(false);
        key.setAlign(4);
        key.setMinWidth(Math.max(width, key.getPreferredWidth()));
        key.setListener(new ActionForwarder(this, key));
        if (!styleName.equals("VKBSpecialButton")) {
            key.getPadding().setAllEdges(0, 0, 0, 0);
            key.getMargin().setAllEdges(0, 0, 0, 0);
            key.getBorder().setAllEdges(0, 0, 0, 0);
        }
        return key;
    }

    private void registerLayout(final String value,
            final String[][] layout) {
        modes.addElement(value);
        modeLayouts.put(value, layout);
    }

    /**
     * A later registration under the same name replaces the earlier template.
     */
    private void registerSpecialKey(final String skey, MenuItem okey,
            final int width) {
        final Bounds key = new Bounds(okey);
        key.setProperty("space", new Integer(width));
        specialKeys.put(skey, key);
    }

    /**
     * Wraps from the last mode to the first, e.g. "ABC" to ",!1" to ")<+" and back to "ABC". An
     * unregistered name gives index -1 and so returns the first mode when the list is not empty.
     */
    private String nextMode(final String key) {
        final int index = modes.indexOf(key);
        if (index == modes.size() - 1)
            return (String) modes.elementAt(0);
        else
            return (String) modes.elementAt(index + 1);
    }

    public final void onPointerDragged(final int px, final int py) {
        super.onPointerDragged(px, py);

        // preview the touched key
        final Component component = componentAt(px, py);
        // The overlay is placed only over keys marked with "glasspane", not over special keys or
        // other components.
        if (component != null && component instanceof Bounds
                && component.getProperty("glasspane") != null) {
            glassPane.positionNear((Bounds) component);
        }
    }

    public final void onPointerHeld(final int px, final int py) {
        super.onPointerHeld(px, py);

        // preview the touched key
        final Component touched = componentAt(px, py);
        if (touched != null && touched instanceof Bounds
                && touched.getProperty("glasspane") != null) {
            glassPane.positionNear((Bounds) touched);
        }
    }

    public final void onPointerReleased(int px, int py) {

        // The key preview is hidden before the default release handling runs.
        TooltipOverlay.hide(glassPane);
        super.onPointerReleased(px, py);
    }

    private void addSpecialKey(final String key, final String label,
            final int type) {
        final String prefix = "vkb_";
        // Each special key asks for 19% of its row's free width on multi-row fields and 24% on
        // single-row ones.
        final int space = (textField.getRows() > 1) ? 19 : 24;
        // Loads an image named "vkb_" plus the lowercased key name, e.g. "vkb_shift", and falls
        // back to the text label when none loads. The type becomes the MenuItem id that
        // onKeyAction dispatches on.
        final Bitmap image = AppHelper.loadImage(prefix
                + key.toLowerCase());
        if (image != null) {
            registerSpecialKey(key,
                    new MenuItem("", image, type), space);
        } else {
            registerSpecialKey(key, new MenuItem(label, type), space);
        }
    }

    private void registerSpecialKeys() {
        specialKeys.clear();
        addSpecialKey("Shift", "SH", 4);
        addSpecialKey("Delete", "Del", 2);
        addSpecialKey("T9", "T9", 7);
        // The label is the mode the key switches to, e.g. ",!1" while in "ABC", taken at
        // registration time.
        addSpecialKey("Mode", nextMode(currentMode), 3);
        addSpecialKey("Space", "Space", 6);
        addSpecialKey("OK", "Ok", 5);
        addSpecialKey("Enter", "Enter", 8);
        addSpecialKey("Left", "Left", 9);
        addSpecialKey("Right", "Right", 10);
        addSpecialKey("Up", "Up", 11);
        addSpecialKey("Down", "Down", 12);
        addSpecialKey("Skip", "", 14);
        addSpecialKey("Smiles", "", 15);
    }

    protected final void onKeyAction(final MenuItem oitem) {
        super.onKeyAction(oitem);

        /*
         * Insert whatever insert char
         */
        switch (oitem.getId()) {

            case 1:
                final Bounds key = focusedKey;
                final String value = key.getLabel();

                // touchscreen override
                if (textField.getText().length() == 0) {
                    textField.setText(value);
                    textField.setCaretPosition(value.length());
                    break;
                }
                textField.insert(value);
                break;

            /*
             * Delete last inserted char
             */
            case 2:
                textField.deleteChar();
                break;

            /*
             * Change keyboard mode
             */
            case 3:
                // Advances along the registered modes, then has ScreenRefresher rebuild the screen
                // through the display manager.
                currentMode = nextMode(currentMode);
                DisplayManager.getInstance().requestRefresh(
                        new ScreenRefresher(this));
                break;

            /*
             * Switch to or back from shift mode
             */
            case 4: {
                // toggle shift mode
                shifted = !shifted;

                // The relayout for the new shift state is scheduled as a ShiftTask rather than run
                // here.
                DisplayManager.getInstance().schedule(
                        new ShiftTask(this));
            }
                break;
            /*
             * Okay/ Enter
             */
            case 5:
                if (targetForm != null) {
                    targetForm.setText(textField.getText());
                    // The caret goes to the end of the written-back text before the keyboard
                    // closes.
                    targetForm.setCaretPosition(targetForm.getText()
                            .length());
                    close();
                    break;
                }
                if (targetItem != null) {
                    targetItem.setText(textField.getText());
                    // Closing comes before commit for items.
                    close();
                    targetItem.commit();
                    break;
                }
                break;
            /*
             * Insert space
             */
            case 6:
                if (textField.getText().length() == 0) {
                    textField.setText(" ");
                    textField.setCaretPosition(1);
                    break;
                }
                textField.insert(" ");
                break;
            /*
             * Switch T9
             */
            case 7:
                // Hands the caret, input mode and text to the display manager's native input. The
                // flag set next keeps the following pointer press from closing the keyboard.
                DisplayManager.getInstance().requestTextInput(
                        textField, textField.getCaretPosition(),
                        textField.getInputMode(),
                        textField.getText());
                suppressRepaint = true;
                break;

            /*
             * Enter key
             */
            case 8:
                // Enter exists only in the multi-row layouts, so a newline can only be typed into
                // multi-row fields.
                textField.insert("\n");
            break;

            case 9:
                textField.moveLeft();
                break;

            case 10:
                textField.moveRight();
                break;

            case 11:
                textField.moveUp();
                break;

            case 12:
                textField.moveDown();
                break;

            /*
             * Smiles dialog
             */
            case 15:
                final SmileyPickerDialog osmile = new SmileyPickerDialog();
                // The text field listens to the smiley picker.
                osmile.setListener(textField);
                break;
        }
    }

    /**
     * Static accessors take the keyboard explicitly, so package helpers can read and change its
     * private state; setFocusedKey returns the key it was given.
     */
    static Bounds setFocusedKey(VirtualKeyboard vkb, Bounds field) {
        vkb.focusedKey = field;
        return field;
    }

    static boolean isShifted(VirtualKeyboard vkb) {
        return vkb.shifted;
    }

    /**
     * Rebuilds the rows with the given upper-case flag, e.g. the current shift state.
     */
    static void relayoutKeys(VirtualKeyboard vkb, boolean b) {
        vkb.layoutKeys(b);
    }

    static String getCurrentMode(VirtualKeyboard vkb) {
        return vkb.currentMode;
    }

    static String getNextMode(VirtualKeyboard vkb, String s) {
        return vkb.nextMode(s);
    }

    static Bounds getFocusedKey(VirtualKeyboard vkb) {
        return vkb.focusedKey;
    }

}
