package unnamed;

import java.util.Vector;

/**
 * A dialog (also called Alert): a form shown over the current one, its box placed by the insets it
 * is shown with, or packed at an edge. A modal show blocks the caller until the dialog is
 * dismissed, while the display keeps dispatching events; every closing name ends in dismiss().
 */
public class BaseCanvas extends Painter {
    private final Container box = new Container(new BorderLayoutManager());
    private Container contentPane = new Container(new StackLayout(2));
    private Container commands;
    private final Vector overlays = new Vector();
    private Painter previous;
    private boolean showing;
    private boolean modal = true;
    private boolean autoDispose = true;
    private boolean fullScreen;
    private String packed;
    private int top;
    private int bottom;
    private int left;
    private int right;

    public BaseCanvas() {
        this("");
    }

    public BaseCanvas(String title) {
        getNormalStyle().setAlpha((byte) 0);
        box.getNormalStyle().setBackgroundColor(0xFFFFFF);
        box.getNormalStyle().setPadding(4, 4, 4, 4);
        box.setDrawBorder(true);
        super.add(box);
        if (title.length() > 0) {
            TextLabel label = new TextLabel(title);
            label.getStyle().setFont(Font.getFont(0, 1, 0));
            box.addAt("North", label);
        }
        box.addAt("Center", contentPane);
    }

    /** Shows the box inside the insets; modal blocks until dismissed. */
    public void show(int top, int bottom, int left, int right, boolean includeTitle,
                     boolean modal) {
        this.top = Math.max(0, top);
        this.bottom = Math.max(0, bottom);
        this.left = Math.max(0, left);
        this.right = Math.max(0, right);
        this.packed = null;
        this.modal = modal;
        appear();
    }

    public final void show(int top, int bottom, int left, int right, boolean includeTitle) {
        show(top, bottom, left, right, includeTitle, modal);
    }

    public final void setBounds(int top, int bottom, int left, int right, boolean includeTitle,
                                boolean modal) {
        show(top, bottom, left, right, includeTitle, modal);
    }

    public final void showAt(int top, int bottom, int left, int right, boolean includeTitle,
                             boolean modal) {
        show(top, bottom, left, right, includeTitle, modal);
    }

    public final void showRect(int top, int bottom, int left, int right, boolean includeTitle,
                               boolean modal) {
        show(top, bottom, left, right, includeTitle, modal);
    }

    /** Shows the box packed at an edge ("South", "North") or centred. */
    public final void placeAt(String position, boolean modal) {
        this.packed = position;
        this.modal = modal;
        appear();
    }

    public final void showPanel(String position, boolean modal) {
        placeAt(position, modal);
    }

    /** Shows over the whole screen without blocking. */
    public final void show() {
        top = bottom = left = right = 0;
        packed = null;
        modal = false;
        appear();
    }

    /** Shows over the whole screen without blocking. */
    public final void open() {
        show();
    }

    private void appear() {
        DisplayManager display = DisplayManager.getInstance();
        if (!showing) {
            Painter current = display.getCurrent();
            previous = current == this ? previous : current;
            showing = true;
        }
        display.show(this, true);
        if (modal) {
            display.waitWhile(this);
        }
    }

    public final void prepare() {
        show();
    }

    public final void beginWork() {
        show();
    }

    /** Closes the dialog; the form beneath it is shown again and a modal show returns. */
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        final Painter beneath = previous;
        previous = null;
        DisplayManager.getInstance().showInstead(this, beneath);
    }

    public final void refresh() {
        dismiss();
    }

    public final void close() {
        dismiss();
    }

    public final void hide() {
        dismiss();
    }

    public final void finish() {
        dismiss();
    }

    public final void endWork() {
        dismiss();
    }

    public final boolean isShowing() {
        return showing;
    }

    public final void setModal(boolean modal) {
        this.modal = modal;
    }

    /** Whether a chosen command closes the dialog. */
    public final void setRepaint(boolean autoDispose) {
        this.autoDispose = autoDispose;
    }

    /** Takes the box's style from the style sheet again. */
    public final void applyTheme(Settings settings) {
        if (box.getStyleName() != null) {
            box.setStyleName(box.getStyleName());
        }
    }

    /** The box's text in the default font. */
    public final void applyFonts(Settings settings) {
        box.getNormalStyle().setFont(Settings.getDefaultFont());
    }

    /** A closed dialog is not put on screen again by a relayout. */
    void relayout() {
        if (showing) {
            super.relayout();
        }
    }

    /** Empties the content pane. */
    public final void reset() {
        contentPane.removeAll();
    }

    /** Places the box again, as its content asks. */
    public final void applyBounds(Settings settings) {
        updateLayout();
    }

    public final void resize(Settings settings) {
        updateLayout();
    }

    /** A packed box spans the whole width. */
    public final void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public final void setShowBorder(boolean show) {
        box.setDrawBorder(show);
    }

    public final void setTitleVisible(boolean visible) {
        for (int i = 0; i < box.getComponentCount(); i++) {
            if (box.getComponent(i) != contentPane && box.getComponent(i) != commands) {
                box.getComponent(i).setVisible(visible);
            }
        }
    }

    /** The style of the dialog's box. */
    public final Padding getRoot() {
        return box.getNormalStyle();
    }

    public final Container getRootContainer() {
        return box;
    }

    public final Container getContentPanel() {
        return contentPane;
    }

    public final Container getContentPane() {
        return contentPane;
    }

    public final Container getContent() {
        return contentPane;
    }

    /** The container shown in the box instead of the content pane. */
    public final void setContent(Container content) {
        box.removeComponent(contentPane);
        contentPane = content;
        box.addAt("Center", content);
    }

    public void add(Component c) {
        contentPane.add(c);
    }

    public final void add(Object constraint, Component c) {
        contentPane.addAt(constraint, c);
    }

    public final void addComponent(String constraint, Component c) {
        add(constraint, c);
    }

    public final void setLayout(Layout layout) {
        contentPane.setLayout(layout);
    }

    /** A button at the foot of the box; choosing it calls onKeyAction. */
    public final void addCommand(final MenuItem item) {
        if (commands == null) {
            commands = new Container(new FlowLayout(4));
            box.addAt("South", commands);
        }
        Bounds button = new Bounds(item);
        // the flow layout of the foot sizes its buttons by their set size
        button.setMinWidth(button.getPreferredWidth());
        button.setMinHeight(button.getPreferredHeight());
        commands.add(button);
    }

    /** A command (or a key with a MenuItem) was chosen: the dialog closes unless told not to. */
    protected void onKeyAction(MenuItem item) {
        if (autoDispose) {
            dismiss();
        }
    }

    public final void addOverlay(Callback overlay) {
        overlays.addElement(overlay);
    }

    public final void invalidateRect(int x, int y, int width, int height) {
        requestRepaint();
    }

    public final Component componentAt(int x, int y) {
        return getComponentAt(x, y);
    }

    public final int getOriginX() {
        return 0;
    }

    public final int getOriginY() {
        return 0;
    }

    public void layoutContainer() {
        int w = getWidth();
        int h = getHeight();
        if (packed != null) {
            int bw = fullScreen ? w : Math.min(w, box.getPrefWidth());
            int bh = Math.min(h, box.getPrefHeight());
            int by = "South".equals(packed) ? h - bh : "North".equals(packed) ? 0 : (h - bh) / 2;
            box.setBounds((w - bw) / 2, by, bw, bh);
        } else {
            box.setBounds(left, top, Math.max(0, w - left - right),
                    Math.max(0, h - top - bottom));
        }
        box.layoutContainer();
    }

    /** The form beneath, then the box, then the overlays. */
    public void paint(DrawingContext g) {
        if (previous != null) {
            previous.paintInternal(g);
        }
        super.paint(g);
        BoundsChecker area = new BoundsChecker(0, 0, getWidth(), getHeight());
        for (int i = 0; i < overlays.size(); i++) {
            ((Callback) overlays.elementAt(i)).paint(g, area);
        }
    }

    public final void pointerPressed(int x, int y) {
        if (!box.containsPoint(x, y)) {
            onPointerPressed(x, y);
            return;
        }
        super.pointerPressed(x, y);
        onPointerHeld(x, y);
    }

    public final void pointerDragged(int x, int y) {
        onPointerDragged(x, y);
    }

    public final void pointerReleased(int x, int y) {
        onPointerReleased(x, y);
    }

    /** A press outside the box. */
    protected void onPointerPressed(int x, int y) {
    }

    /** A press inside the box, held from now on. */
    public void onPointerHeld(int x, int y) {
    }

    public void onPointerDragged(int x, int y) {
        super.pointerDragged(x, y);
    }

    public void onPointerReleased(int x, int y) {
        super.pointerReleased(x, y);
    }
}
