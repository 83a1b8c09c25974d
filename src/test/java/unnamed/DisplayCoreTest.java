package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class DisplayCoreTest {

    @BeforeClass
    public static void startDevice() throws InterruptedException {
        HostMidlet.start();
    }

    private static GameCanvasView canvas() {
        Surface surface = DisplayManager.getInstance().createSurface();
        return (GameCanvasView) DefaultSurface.getCanvas((DefaultSurface) surface);
    }

    @Test
    public void stringAndImageDrawnThroughDrawingContextLandOnTheCanvas() throws Exception {
        final Surface surface = DisplayManager.getInstance().createSurface();
        final int w = surface.getWidth();
        final int[][] pixels = new int[1][];
        HostMidlet.onDisplay(new Runnable() {
            public void run() {
                DrawingContext g = new DrawingContext(surface.getBuffer());
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, w, surface.getHeight());
                g.translate(10, 10);
                g.setColor(0x000000);
                g.drawString("WWW", 0, 0);
                g.paintWith(Image2.createIndexedImage(4, 4, new int[] {0xFF0000}, new byte[16]),
                        40, 40);
                surface.endFrame();
                pixels[0] = surface.getRgb(0);
            }
        });
        assertEquals(0xFF0000, pixels[0][52 * w + 52] & 0xFFFFFF);
        assertEquals(0xFFFFFF, pixels[0][45 * w + 45] & 0xFFFFFF);
        boolean ink = false;
        for (int y = 10; y < 30; y++) {
            for (int x = 10; x < 40; x++) {
                ink |= (pixels[0][y * w + x] & 0xFFFFFF) == 0;
            }
        }
        assertTrue("no text drawn", ink);
    }

    /** A focusable component that records the input it receives. */
    static final class Recorder extends Component {
        int key;
        int tapX = -1;

        Recorder() {
            setFocusable(true);
        }

        protected IntSize createRenderer() {
            return new IntSize(50, 40);
        }

        public void keyPressed(int keyCode) {
            key = keyCode;
        }

        public void pointerReleased(int x, int y) {
            tapX = x;
        }
    }

    @Test
    public void keyPressAndTapReachTheFocusedComponent() throws Exception {
        final Painter form = new Painter();
        final Recorder first = new Recorder();
        final Recorder second = new Recorder();
        form.add(first);
        form.add(second);
        HostMidlet.onDisplay(new Runnable() {
            public void run() {
                DisplayManager.getInstance().show(form, true);
            }
        });
        assertTrue(first.hasFocus());

        canvas().keyPressed(canvas().getKeyCode(Canvas.DOWN));
        canvas().keyPressed(Canvas.KEY_NUM5);
        HostMidlet.onDisplay(new Runnable() {
            public void run() {
            }
        });
        assertTrue(second.hasFocus());
        assertEquals(Canvas.KEY_NUM5, second.key);
        assertEquals(0, first.key);

        canvas().pointerPressed(7, 45);
        canvas().pointerReleased(7, 45);
        HostMidlet.onDisplay(new Runnable() {
            public void run() {
            }
        });
        assertEquals(7, second.tapX);
        assertEquals(-1, first.tapX);
    }
}
