package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

/**
 * The root Surface on a MIDP GameCanvas (GameCanvasView): draws with MIDP Graphics, Image and
 * Font, flushes the painted area to the screen, hands the canvas' keys and pointer events to the
 * DisplayManager, and edits text in the phone's own TextBox.
 */
public class DefaultSurface extends Surface {
    static Display display;
    static final Command okCommand = new Command("OK", Command.OK, 1);
    private static final Command cancelCommand = new Command("Abbrechen", Command.CANCEL, 2);

    private GameCanvasView canvas;
    /** The phone's text box while a field is edited in it, else null. */
    TextBox form;
    /** The component that the text box edits. */
    Component recordName;
    private int alpha = 255;

    static Object monitor() {
        return Surface.getLock();
    }

    static Canvas getCanvas(DefaultSurface surface) {
        return surface.canvas;
    }

    static void onKeyPressed(DefaultSurface surface, int keyCode) {
        DisplayManager.getInstance().keyPressed(keyCode);
    }

    static void onKeyReleased(DefaultSurface surface, int keyCode) {
        DisplayManager.getInstance().keyReleased(keyCode);
    }

    static void onPointerPressed(DefaultSurface surface, int x, int y) {
        surface.moveTo(x, y);
    }

    static void onPointerDragged(DefaultSurface surface, int x, int y) {
        surface.setPosition(x, y);
    }

    static void onPointerReleased(DefaultSurface surface, int x, int y) {
        surface.onMove(x, y);
    }

    static void onSizeChanged(DefaultSurface surface, int width, int height) {
        DisplayManager.getInstance().sizeChanged(width, height);
    }

    static void onShowNotify(DefaultSurface surface) {
        DisplayManager.getInstance().refresh();
    }

    static void onHideNotify(DefaultSurface surface) {
    }

    /** Starts the surface for the MIDlet, or makes its canvas current again on a resume. */
    public void setSource(Object option) {
        display = Display.getDisplay((MIDlet) option);
        if (canvas == null) {
            canvas = new GameCanvasView(this);
            canvas.setFullScreenMode(true);
        }
        if (form == null) {
            display.setCurrent(canvas);
        }
    }

    public int getWidth() {
        return canvas.getWidth();
    }

    public int getHeight() {
        return canvas.getHeight();
    }

    /**
     * Edits the component's text in the phone's text box (at most maxSize characters, MIDP
     * constraints). Blocks until OK or another command ends the editing.
     */
    public void drawComponent(Component component, int maxSize, int constraints, String text) {
        form = new TextBox("", text, Math.max(maxSize, text.length()), constraints);
        form.addCommand(okCommand);
        form.addCommand(cancelCommand);
        form.setCommandListener(canvas);
        recordName = component;
        canvas.setRunning(false);
        display.setCurrent(form);
        canvas.run();
        DisplayManager.getInstance().refresh();
    }

    public void paintArea(int x, int y, int w, int h) {
        canvas.flushGraphics(x, y, w, h);
    }

    public void endFrame() {
        canvas.flushGraphics();
    }

    public boolean isSupported() {
        return true;
    }

    public int getAscent(Object font) {
        return ((javax.microedition.lcdui.Font) font).getBaselinePosition();
    }

    public int getDescent(Object font) {
        javax.microedition.lcdui.Font f = (javax.microedition.lcdui.Font) font;
        return f.getHeight() - f.getBaselinePosition();
    }

    public int getCharWidth(Object font) {
        return ((javax.microedition.lcdui.Font) font).charWidth('M');
    }

    public int getLeading(Object font) {
        return 0;
    }

    public int getFontSize(int size) {
        return javax.microedition.lcdui.Font.getFont(0, 0, size).getHeight();
    }

    public void setAlphaValue(int alpha) {
        this.alpha = alpha;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setColor(Object g, int c) {
        ((Graphics) g).setColor(c);
    }

    public int getColor(Object g) {
        return ((Graphics) g).getColor();
    }

    public void setFont(Object g, Object font) {
        ((Graphics) g).setFont((javax.microedition.lcdui.Font) font);
    }

    public void drawImage(Object g, Object image) {
        blit(g, image, 0, 0);
    }

    public void blit(Object g, Object image, int x, int y) {
        drawImage(g, image, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public void drawImage(Object g, Object image, int x, int y, int anchor) {
        ((Graphics) g).drawImage((Image) image, x, y, anchor);
    }

    public Object getBuffer() {
        return canvas.getGraphics();
    }

    public Object getGraphics(Object image) {
        return ((Image) image).getGraphics();
    }

    public void drawRgbMasked(Object g, int[] data, int offset, int x, int y, int width,
                              int height, boolean processAlpha) {
        ((Graphics) g).drawRGB(data, offset, width, x, y, width, height, processAlpha);
    }

    /** The screen's pixels in ARGB, for a screen capture. */
    public int[] getRgb(int image) {
        Image screen = Image.createImage(getWidth(), getHeight());
        canvas.paint(screen.getGraphics());
        int[] data = new int[getWidth() * getHeight()];
        screen.getRGB(data, 0, getWidth(), 0, 0, getWidth(), getHeight());
        return data;
    }

    public Object createImage(String path) {
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            return null;
        }
    }

    public Object createImage(InputStream stream) {
        try {
            return Image.createImage(stream);
        } catch (IOException e) {
            return null;
        }
    }

    public int imageWidth(Object image) {
        return ((Image) image).getWidth();
    }

    public int imageHeight(Object image) {
        return ((Image) image).getHeight();
    }

    /** The image scaled to width x height, nearest neighbour. */
    public Object createImage(Object image, int width, int height) {
        Image src = (Image) image;
        int srcW = src.getWidth();
        int srcH = src.getHeight();
        int[] in = new int[srcW * srcH];
        src.getRGB(in, 0, srcW, 0, 0, srcW, srcH);
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            int row = (y * srcH / height) * srcW;
            for (int x = 0; x < width; x++) {
                out[y * width + x] = in[row + x * srcW / width];
            }
        }
        return Image.createRGBImage(out, width, height, true);
    }

    public Object createImage(int width, int height, int color) {
        Image image = Image.createImage(width, height);
        Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        return image;
    }

    public Object createImage(byte[] bytes, int offset, int length) {
        return Image.createImage(bytes, offset, length);
    }

    public Object createImage(int[] data, int width, int height) {
        return Image.createRGBImage(data, width, height, true);
    }

    public int getLineWidth() {
        return 1;
    }

    public void drawRect(Object g, int x, int y, int w, int h) {
        ((Graphics) g).drawRect(x, y, w, h);
    }

    public void drawLine(Object g, int x1, int y1, int x2, int y2) {
        ((Graphics) g).drawLine(x1, y1, x2, y2);
    }

    public void drawString(Object g, String text, int x, int y) {
        ((Graphics) g).drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /** Reads the pixels of an image: (image, rgb, offset, x, y, width, height). */
    public void drawPixels(Object image, int[] data, int offset, int x, int y, int width,
                           int height) {
        ((Image) image).getRGB(data, offset, width, x, y, width, height);
    }

    /** The width of the characters in the font. */
    public int drawChars(Object font, char[] input, int off, int cnt) {
        return ((javax.microedition.lcdui.Font) font).charsWidth(input, off, cnt);
    }

    /** Fills with the current colour, blended by the alpha value when it is below 255. */
    public void fillRect(Object g, int x, int y, int w, int h) {
        Graphics graphics = (Graphics) g;
        if (alpha >= 255) {
            graphics.fillRect(x, y, w, h);
            return;
        }
        if (alpha <= 0 || w <= 0 || h <= 0) {
            return;
        }
        int[] row = new int[w];
        int argb = (alpha << 24) | (graphics.getColor() & 0xFFFFFF);
        for (int i = 0; i < w; i++) {
            row[i] = argb;
        }
        for (int j = 0; j < h; j++) {
            graphics.drawRGB(row, 0, w, x, y + j, w, 1, true);
        }
    }

    public int stringWidth(Object font, String str) {
        return ((javax.microedition.lcdui.Font) font).stringWidth(str);
    }

    public int charWidth(Object font, char ch) {
        return ((javax.microedition.lcdui.Font) font).charWidth(ch);
    }

    /** A mutable image of the given colour, 1 pixel high, as wide as x, for a region fill. */
    public Object createRegion(int color, int x, int y) {
        return createImage(Math.max(1, x), Math.max(1, y), color);
    }

    public int getBaseline(Object font) {
        return ((javax.microedition.lcdui.Font) font).getBaselinePosition();
    }

    /** Outlines a rounded rectangle (g, x, y, w, h, arc width, arc height). */
    public void drawRoundRect(Object g, int x, int y, int w, int h, int arcW, int arcH) {
        ((Graphics) g).drawRoundRect(x, y, w, h, arcW, arcH);
    }

    public void drawArc(Object g, int x, int y, int w, int h, int from, int to) {
        ((Graphics) g).drawArc(x, y, w, h, from, to);
    }

    /** Fills a rounded rectangle (g, x, y, w, h, arc width, arc height). */
    public void fillRoundRect(Object g, int x, int y, int w, int h, int arcW, int arcH) {
        ((Graphics) g).fillRoundRect(x, y, w, h, arcW, arcH);
    }

    public void fillArc(Object g, int x, int y, int arcW, int arcH) {
        ((Graphics) g).fillArc(x, y, arcW, arcH, 0, 360);
    }

    /** Fills a rounded rectangle; below full alpha it is blended as fillRect blends. */
    public void fillRoundRect(Object g, int x, int y, int w, int h) {
        if (alpha < 255) {
            fillRect(g, x, y, w, h);
            return;
        }
        ((Graphics) g).fillRoundRect(x, y, w, h, 8, 8);
    }

    public int getClipX(Object g) {
        return ((Graphics) g).getClipX();
    }

    public int getClipY(Object g) {
        return ((Graphics) g).getClipY();
    }

    public int getClipWidth(Object g) {
        return ((Graphics) g).getClipWidth();
    }

    public int getClipHeight(Object g) {
        return ((Graphics) g).getClipHeight();
    }

    public void setClip(Object g, int x, int y, int w, int h) {
        ((Graphics) g).setClip(x, y, w, h);
    }
}
