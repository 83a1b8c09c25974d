/*
 * A menu entry with text, an optional image, a numeric id and an enabled flag. equals treats two
 * entries as equal when their class matches, their text is equal by value (both null also counts),
 * their image is the same object and their ids match. hashCode uses only the class and id, so
 * equal entries always hash alike.
 */
package unnamed;

public class MenuItem implements ActionListener {
	private boolean enabled = true;
	private Bitmap image;
	private String text;
	private int id;

	public MenuItem(String text) {
		this.text = text;
	}

	public MenuItem(String text, Bitmap image) {
		this.text = text;
		this.image = image;
	}

	public MenuItem(String text, int id) {
		this.text = text;
		this.id = id;
	}

	public MenuItem(String text, Bitmap image, int id) {
		this.text = text;
		this.id = id;
		this.image = image;
	}

	public final int getId() {
		return id;
	}

	public final String getText() {
		return text;
	}

	final void setText(String value) {
          text = value;
	}

	public final Bitmap getImage() {
		return image;
	}

	public String toString() {
		return text;
	}

	public boolean equals(Object o) {
		if (!(o instanceof MenuItem)) {
			return false;
		}
		// Handles a null text on the other entry, where calling equals on its text would throw.
		if (((MenuItem)o).text == null) {
			return o != null && o.getClass() == this.getClass() && this.text ==
				null && ((MenuItem)o).image == this.image && ((MenuItem)o).getId() ==
				this.getId();
		}
		return o != null && o.getClass() == this.getClass() &&
			((MenuItem)o).text.equals(this.text) && ((MenuItem)o).image == this.image &&
			((MenuItem)o).getId() == this.getId();
	}

	public int hashCode() {
		// Class hash plus id. Entries that differ only in text or image share a hash.
		return super.getClass().hashCode() + id;
	}

	public void handleEvent(Envelope event) {
	}

	/**
	 * Only clears the flag. Nothing in this class sets it back to true.
	 */
	final void disable(boolean reselection) {
        enabled = false;
	}

	final boolean isEnabled() {
	  return enabled;
	}
}
