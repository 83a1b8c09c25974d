package unnamed;

/**
 * A text area: the text the user edits, told to its change listeners when it changes.
 */
public class Item extends Component {
    private String text = "";
    final Listeners changeListeners = new Listeners();

    public Item() {
        setFocusable(true);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        setDirty(true);
        changeListeners.fireChanged(1, -1);
        requestRepaint();
    }

    public final void addListener(Listener listener) {
        changeListeners.add(listener);
    }
}
