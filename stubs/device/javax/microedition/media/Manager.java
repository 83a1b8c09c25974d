/*
 * Stand-in for the phone's camera, which MicroEmulator lacks: this Manager comes ahead of
 * MicroEmulator's on the class path, and its "capture://video" player takes snapshots that it
 * draws itself (a JPEG with the time of the shot). Only the members the app calls.
 */
package javax.microedition.media;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.microedition.media.control.VideoControl;

public final class Manager {
    private Manager() {
    }

    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (!"capture://video".equals(locator)) {
            throw new MediaException("no player for " + locator);
        }
        return new CapturePlayer();
    }

    /** The camera: a player whose only control is its VideoControl. */
    private static final class CapturePlayer implements Player, VideoControl {
        private int state = UNREALIZED;
        /** The camera's picture size; the viewfinder's size does not change it. */
        private final int width = 320;
        private final int height = 240;

        public void realize() {
            state = REALIZED;
        }

        public void prefetch() {
            state = PREFETCHED;
        }

        public void start() {
            state = STARTED;
        }

        public void stop() {
            state = PREFETCHED;
        }

        public void deallocate() {
            state = REALIZED;
        }

        public void close() {
            state = CLOSED;
        }

        public long setMediaTime(long now) {
            return 0;
        }

        public long getMediaTime() {
            return TIME_UNKNOWN;
        }

        public int getState() {
            return state;
        }

        public long getDuration() {
            return TIME_UNKNOWN;
        }

        public String getContentType() {
            return "video/raw";
        }

        public void setLoopCount(int count) {
        }

        public void addPlayerListener(PlayerListener listener) {
        }

        public void removePlayerListener(PlayerListener listener) {
        }

        public Control[] getControls() {
            return new Control[] {this};
        }

        public Control getControl(String type) {
            return type.endsWith("VideoControl") ? this : null;
        }

        public Object initDisplayMode(int mode, Object arg) {
            return null;
        }

        public void setDisplayLocation(int x, int y) {
        }

        /** The stand-in draws no viewfinder. */
        public void setDisplaySize(int width, int height) {
        }

        public void setVisible(boolean visible) {
        }

        /** A JPEG of the scene in front of the camera: a sky, a sun and the time of the shot. */
        public byte[] getSnapshot(String imageType) throws MediaException {
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0x87CEEB));
            g.fillRect(0, 0, width, height);
            g.setColor(new Color(0x3C8D2F));
            g.fillRect(0, height * 2 / 3, width, height / 3);
            g.setColor(Color.YELLOW);
            g.fillOval(width / 8, height / 8, height / 4, height / 4);
            g.setColor(Color.BLACK);
            g.drawString(new Date().toString(), 4, height - 6);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "jpg", out);
            } catch (IOException e) {
                throw new MediaException(e.getMessage());
            }
            return out.toByteArray();
        }
    }
}
