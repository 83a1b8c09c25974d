package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class ComponentsTest {

    @BeforeClass
    public static void startDevice() throws Exception {
        HostMidlet.start();
        HostMidlet.onDisplay(() -> AppHelper.init(HostMidlet.instance, "", "", "", ""));
    }

    private static void show(final Painter form) throws Exception {
        HostMidlet.onDisplay(() -> DisplayManager.getInstance().show(form, true));
    }

    private static void tap(Component c) throws Exception {
        int[] x = {c.getAbsoluteX() + c.getWidth() / 2};
        int[] y = {c.getAbsoluteY() + c.getHeight() / 2};
        DisplayManager.getInstance().pointerPressed(x, y);
        DisplayManager.getInstance().pointerReleased(x, y);
        HostMidlet.onDisplay(() -> { });
    }

    private static void key(int gameAction) throws Exception {
        int code = ((Canvas) DefaultSurface.getCanvas(
                (DefaultSurface) DisplayManager.getInstance().createSurface()))
                .getKeyCode(gameAction);
        DisplayManager.getInstance().keyPressed(code);
        DisplayManager.getInstance().keyReleased(code);
        HostMidlet.onDisplay(() -> { });
    }

    @Test
    public void rowsLayOutScrollWithTheFocusAndReachTheirListener() throws Exception {
        Painter form = new Painter();
        ScrollingContainer list = new ScrollingContainer(new StackLayout(2), true);
        list.setScrollEnabled(true);
        form.add(list);
        final ListItem[] rows = new ListItem[20];
        final Object[] pressed = new Object[1];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new ListItem(200, 40, "empty", "", "", AppHelper.smallFont, 0,
                    "0,0,200,40,left,top#Zeile " + i, 0, 0);
            rows[i].setFocusable(true);
            rows[i].setListener(e -> pressed[0] = e.getValue());
            list.add(rows[i]);
        }
        show(form);
        assertEquals(40, rows[3].getY() - rows[2].getY());
        assertEquals(DisplayManager.getInstance().getHeight(), list.getHeight());
        assertTrue(rows[0].hasFocus());

        for (int i = 0; i < 12; i++) {
            key(Canvas.DOWN);
        }
        assertTrue(rows[12].hasFocus());
        assertTrue("the focused row was scrolled into view", list.getScrollOffset() > 0);
        assertTrue(rows[12].getAbsoluteY() + rows[12].getHeight() <= list.getHeight());

        key(Canvas.UP);
        assertTrue(rows[11].hasFocus());

        tap(rows[11]);
        assertSame(rows[11], pressed[0]);
    }

    @Test
    public void modalConfirmDialogAnswersWithTheButtonPressed() throws Exception {
        final Painter form = new Painter();
        show(form);
        final ConfirmDialog[] dialog = new ConfirmDialog[1];
        Thread asking = new Thread(() -> {
            dialog[0] = new ConfirmDialog("Wirklich?");
            dialog[0].layout();
        });
        asking.start();
        HostMidlet.onDisplay(() -> { });
        Thread.sleep(500);
        assertTrue("the dialog blocks its caller", asking.isAlive());
        assertTrue(DisplayManager.getInstance().getCurrent() instanceof BaseCanvas);

        tap(AppHarness.find(DisplayManager.getInstance().getCurrent(), "Ja"));
        asking.join(5000);
        assertFalse(asking.isAlive());
        assertFalse("Ja answers false", dialog[0].answer);
        HostMidlet.onDisplay(() -> { });
        assertSame("the form beneath shows again", form, DisplayManager.getInstance().getCurrent());
    }
}
