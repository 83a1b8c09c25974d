package unnamed;

/**
 * Pairs a label or path with a block and a size.
 */
public final class ListEntry {
	/** Label or path of this entry. */
	public String text = "";

	/** Block belonging to this entry. */
	public ListItem item = null;

	/** Width in pixels. */
	public int width;

	/** Height in pixels. */
	public int height;

	/** Selection flag; always starts as false. */
	public boolean selected = false;

	/** Focus flag; always starts as false. */
	public boolean focused = false;

	/**
	 * Creates an entry with a fixed width of 40; the width argument is not used.
	 *
	 * @param text   label text
	 * @param item   content block
	 * @param width  not used
	 * @param height height in pixels
	 */
	public ListEntry(String text, ListItem item, int width, int height) {
		// A caller that needs another width must assign the public width field after construction.
		this(text, item, 40, height, false, false);
	}

	/**
	 * Creates an entry; both flags start as false whatever is passed.
	 *
	 * @param text     label text
	 * @param item     content block
	 * @param width    width in pixels
	 * @param height   height in pixels
	 * @param selected not used
	 * @param focused  not used
	 */
	public ListEntry(String text, ListItem item, int width, int height, boolean selected, boolean focused) {
		this.text = text;
		this.item = item;
		this.width = width;
		this.height = height;
		// Callers that need either flag set must assign the public fields after construction.
		this.selected = false;
		this.focused = false;
	}
}
