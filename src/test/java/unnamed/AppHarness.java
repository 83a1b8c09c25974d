package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.microemu.app.Headless;

import com.vz.ApiClient;

/**
 * Test helper: the app (com.vz.Midlet) in MicroEmulator's headless device, against the API
 * replacement of stubs/api, and the taps and keys a user gives it.
 */
final class AppHarness {
    private static Process api;

    private AppHarness() {
    }

    /** Starts the API replacement and the app, once per test JVM. */
    static synchronized void start() throws Exception {
        if (api != null) {
            return;
        }
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        api = new ProcessBuilder("java", "stubs/api/ApiServer.java", String.valueOf(port),
                "stubs/api/data.txt").redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(api::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(api.getInputStream()));
        for (String line; (line = out.readLine()) != null && !line.contains("listening"); ) {
            System.out.println(line);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("java.awt.headless", "true");
        java.io.File photos = new java.io.File(System.getProperty("user.home"),
                ".microemulator/filesystem/c/photos");
        photos.mkdirs();
        for (java.io.File jpg : new java.io.File("stubs/device/photos").listFiles()) {
            java.nio.file.Files.copy(jpg.toPath(), new java.io.File(photos, jpg.getName()).toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        System.setProperty("fileconn.dir.photos", "file:///c/photos/");
        Headless.main(new String[] {"--rms", "memory", "--impl", "org.microemu.cldc.file.FileSystem",
            "--appclassloader", "system",
            "--propertiesjad", System.getProperty("vz.jad", "src/main/jad/VZ.jad"),
            "--resizableDevice", "240", "320",
            "com.vz.Midlet"});
        waitFor(() -> DisplayManager.getInstance() != null && AppHelper.currentScreen() != null);
        idle();
    }

    /** Waits up to 20 s for the condition. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(100);
        }
    }

    /** Lets the display dispatch what is waiting, and the app's threads answer. */
    static void idle() throws Exception {
        Thread.sleep(150);
        final boolean[] done = new boolean[1];
        DisplayManager.getInstance().schedule(() -> done[0] = true);
        waitFor(() -> done[0]);
        Thread.sleep(100);
    }

    static Object screen() {
        return AppHelper.currentScreen();
    }

    static Painter form() {
        return DisplayManager.getInstance().getCurrent();
    }

    /** The visible button or row showing the label (a line of its text), or with that url. */
    static Component find(String label) {
        return find(form(), label);
    }

    static Component find(Component c, String label) {
        if (!c.isVisible()) {
            return null;
        }
        if (c instanceof ListItem) {
            ListItem row = (ListItem) c;
            String details = "\n" + row.getDetails();
            if (details.contains("#" + label + "\n") || details.contains("\n" + label + "\n")
                    || row.getUrl().equals(label)) {
                return c;
            }
        } else if (c instanceof TextLabel && label.equals(((TextLabel) c).getText())
                || c instanceof Item && label.equals(((Item) c).getText().trim())) {
            return c;
        }
        if (c instanceof Container) {
            for (int i = 0; i < ((Container) c).getComponentCount(); i++) {
                Component found = find(((Container) c).getComponent(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The component tree, for failure messages. */
    static String describe(Component c, String indent) {
        StringBuilder b = new StringBuilder(indent + c.getClass().getSimpleName() + " "
                + c.getAbsoluteX() + "," + c.getAbsoluteY() + " " + c.getWidth() + "x"
                + c.getHeight() + (c instanceof ListItem ? " " + ((ListItem) c).getUrl() : "")
                + (c instanceof TextLabel && !(c instanceof ListItem) ? " " + ((TextLabel) c).getText()
                : "") + "\n");
        if (c instanceof Container) {
            for (int i = 0; i < ((Container) c).getComponentCount(); i++) {
                b.append(describe(((Container) c).getComponent(i), indent + "  "));
            }
        }
        return b.toString();
    }

    /**
     * Taps the component, scrolled into view first. Outside the on-screen keyboard it waits as a
     * user does: the screens ignore taps while the last one is handled and 700 ms after.
     */
    static void tap(final Component c) throws Exception {
        if (!(form() instanceof VirtualKeyboard)) {
            Thread.sleep(800);
            waitFor(() -> !AppHelper.isTouchActive());
        }
        touch(c);
    }

    /** Taps the component at once, without waiting until the screens take events again. */
    static void touch(final Component c) throws Exception {
        DisplayManager.getInstance().schedule(() -> c.getPainter().setActiveComponent(c));
        idle();
        int[] x = {c.getAbsoluteX() + c.getWidth() / 2};
        int[] y = {c.getAbsoluteY() + c.getHeight() / 2};
        DisplayManager.getInstance().pointerPressed(x, y);
        DisplayManager.getInstance().pointerReleased(x, y);
        idle();
    }

    /**
     * Moves the focus to the component with the keys and presses FIRE, as without touch; like a
     * tap it waits until the screens take events again.
     */
    static void fire(Component c) throws Exception {
        waitFor(() -> !AppHelper.isTouchActive());
        DisplayManager.getInstance().schedule(() -> c.getPainter().setActiveComponent(c));
        idle();
        int fire = DefaultSurface.getCanvas((DefaultSurface) DisplayManager.getInstance()
                .createSurface()).getKeyCode(javax.microedition.lcdui.Canvas.FIRE);
        DisplayManager.getInstance().keyPressed(fire);
        DisplayManager.getInstance().keyReleased(fire);
    }

    static void press(String label) throws Exception {
        Component c = find(label);
        if (c == null) {
            throw new AssertionError("no " + label + " on " + screen() + "\n" + describe(form(), ""));
        }
        tap(c);
    }

    /** Types on the on-screen keyboard, then its OK key. */
    static void type(String text) throws Exception {
        type(0, text);
    }

    /** Deletes characters on the on-screen keyboard, types, then its OK key. */
    static void type(int deletes, String text) throws Exception {
        for (int i = 0; i < deletes; i++) {
            press("Del");
        }
        for (char ch : text.toCharArray()) {
            press(String.valueOf(ch));
        }
        press("Ok");
    }

    /**
     * Calls the API replacement as another user with the parameters (name, value, ...), then
     * restores the logged-in user.
     */
    static String callAs(String email, String path, String... params) {
        String user = ApiClient.loginEmail;
        String password = ApiClient.loginPassword;
        ApiClient.loginEmail = email;
        java.util.Vector<String> vector = new java.util.Vector<>(java.util.Arrays.asList(params));
        try {
            return ApiClient.callMethod(path, params.length == 0 ? null : vector, false, true);
        } finally {
            ApiClient.loginEmail = user;
            ApiClient.loginPassword = password;
        }
    }

    /**
     * "Raus hier" on the Mehr tab, then the choice; should the app end, the emulator leaves the
     * test's JVM running.
     */
    static void rausHier(String choice) throws Exception {
        press("tab|4");
        waitFor(() -> screen() instanceof MainMenuScreen && find("raus hier") != null);
        java.lang.reflect.Field exit = org.microemu.app.Common.class
                .getDeclaredField("exitOnMIDletDestroy");
        exit.setAccessible(true);
        exit.setBoolean(org.microemu.MIDletBridge.getMicroEmulator(), false);
        press("raus hier");
        waitFor(() -> find(choice) != null);
        press(choice);
    }

    /** Fills the login form and logs in. */
    static void login(String email, String password) throws Exception {
        Container form = (Container) form().getComponent(0);
        EditableTextElement field = field(form, 0);
        tap(field);
        type(field.getText().length(), email);
        field = field(form, 1);
        tap(field);
        type(field.getText().length(), password);
        press("login");
        Thread.sleep(2000);
        idle();
    }

    /** Chooses the first platform, logs in as anna and declines the update offer. */
    static void loginAsAnna() throws Exception {
        ScrollingContainer editor = ((PlatformSelectScreen) screen()).editor;
        tap(((Container) editor.getComponent(2)).getComponent(0));
        login("anna@example.org", "geheim");
        waitFor(() -> find("Nein") != null || screen() instanceof MainMenu && find("gerade") != null);
        if (find("Nein") != null) {
            press("Nein");
        }
        waitFor(() -> screen() instanceof MainMenu && find("gerade") != null);
    }

    /**
     * The number of dark pixels the display shows in the top 30 rows of the component (its first
     * line of text).
     */
    static int darkPixels(Component c) throws Exception {
        java.lang.reflect.Field buffer = javax.microedition.lcdui.game.GameCanvas.class
                .getDeclaredField("offscreenBuffer");
        buffer.setAccessible(true);
        javax.microedition.lcdui.Image screen = (javax.microedition.lcdui.Image) buffer.get(
                DefaultSurface.getCanvas((DefaultSurface) DisplayManager.getInstance().createSurface()));
        int y = Math.max(0, c.getAbsoluteY());
        int h = Math.min(screen.getHeight(), c.getAbsoluteY() + Math.min(30, c.getHeight())) - y;
        int[] rgb = new int[c.getWidth() * Math.max(0, h)];
        screen.getRGB(rgb, 0, c.getWidth(), c.getAbsoluteX(), y, c.getWidth(), Math.max(0, h));
        int dark = 0;
        for (int p : rgb) {
            if (((p >> 16 & 0xFF) + (p >> 8 & 0xFF) + (p & 0xFF)) / 3 < 96) {
                dark++;
            }
        }
        return dark;
    }

    /** The visible row whose text has the word. */
    static ListItem rowWith(String word) {
        return rowWith(form(), word);
    }

    private static ListItem rowWith(Component c, String word) {
        if (!c.isVisible()) {
            return null;
        }
        if (c instanceof ListItem && ((ListItem) c).getDetails().contains(word)) {
            return (ListItem) c;
        }
        if (c instanceof Container) {
            for (int i = 0; i < ((Container) c).getComponentCount(); i++) {
                ListItem found = rowWith(((Container) c).getComponent(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The n-th text area (not a field) of the container. */
    static Item item(Container c, int n) {
        return (Item) nth(c, x -> x instanceof Item && !(x instanceof EditableTextElement),
                new int[] {n});
    }

    /** The n-th text field of the container. */
    static EditableTextElement field(Container c, int n) {
        return (EditableTextElement) nth(c, x -> x instanceof EditableTextElement, new int[] {n});
    }

    /** The n-th component of the tree, depth first, that matches. */
    private static Component nth(Component c, Predicate<Component> match, int[] n) {
        if (match.test(c) && n[0]-- == 0) {
            return c;
        }
        if (c instanceof Container) {
            for (int i = 0; i < ((Container) c).getComponentCount(); i++) {
                Component found = nth(((Container) c).getComponent(i), match, n);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
