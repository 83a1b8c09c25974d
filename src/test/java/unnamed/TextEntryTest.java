package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class TextEntryTest {

    @BeforeClass
    public static void startDevice() throws Exception {
        HostMidlet.start();
        HostMidlet.onDisplay(() -> AppHelper.init(HostMidlet.instance, "", "", "", ""));
    }

    private static void tap(Component c) throws Exception {
        int[] x = {c.getAbsoluteX() + c.getWidth() / 2};
        int[] y = {c.getAbsoluteY() + c.getHeight() / 2};
        DisplayManager.getInstance().pointerPressed(x, y);
        DisplayManager.getInstance().pointerReleased(x, y);
        Thread.sleep(300);
        HostMidlet.onDisplay(() -> { });
    }

    private static void key(String label) throws Exception {
        tap(AppHarness.find(DisplayManager.getInstance().getCurrent(), label));
    }

    @Test
    public void onScreenKeyboardTypesShiftsDeletesAndWritesBackOnOk() throws Exception {
        final Painter form = new Painter();
        final EditableTextElement field = new EditableTextElement();
        form.add(field);
        HostMidlet.onDisplay(() -> DisplayManager.getInstance().show(form, true));

        tap(field);
        assertTrue("a tap opens the keyboard",
                DisplayManager.getInstance().getCurrent() instanceof VirtualKeyboard);
        key("a");
        key("b");
        key("SH");
        key("C");
        key("Del");
        key("SH");
        key("d");
        assertEquals("the field keeps its text while the keyboard is open", "", field.getText());
        key("Ok");
        assertEquals("abd", field.getText());
        assertTrue(DisplayManager.getInstance().getCurrent() == form);
    }

    /** A screen with the search filter above a list of rows, as the friends list has. */
    static final class Filtered extends FormPanel {
        SearchFilter search;

        Filtered() {
            super("0xE8E8E8", true, true, false, null, null, false, "", "", false, null);
        }

        protected boolean doLoad(LoadingScreen loader, Object data, boolean refresh) {
            search = new SearchFilter(this, 1);
            search.setHint("Suche");
            editor.getContainer().insert(0, search);
            for (String name : new String[] {"Ben Schulz", "Clara Wolf", "David Klein"}) {
                ListItem row = new ListItem(200, 30, "empty", "", "", AppHelper.smallFont, 0,
                        "0,0,200,30,left,top#" + name, 0, 0);
                AppHelper.addPanel(editor, row, 1);
            }
            return true;
        }

        public boolean isBusy() {
            return false;
        }
    }

    @Test
    public void searchFilterHidesRowsThatDoNotMatchAndShowsAllOnEmptyText() throws Exception {
        final Filtered screen = new Filtered();
        HostMidlet.onDisplay(() -> AppHelper.pushScreen(screen));

        HostMidlet.onDisplay(() -> screen.search.setText("klein"));
        assertFalse(AppHarness.find(screen.editor, "Ben Schulz") != null);
        assertTrue(AppHarness.find(screen.editor, "David Klein") != null);

        HostMidlet.onDisplay(() -> screen.search.setText(""));
        assertTrue(AppHarness.find(screen.editor, "Ben Schulz") != null);
        assertTrue(AppHarness.find(screen.editor, "Clara Wolf") != null);
    }
}
