/*
 * Index-addressed list of items backed by a Vector, with a selected index and two listener groups.
 * The Vector passed to the constructor is kept as is. setSelectedIndex notifies only the observers
 * group.
 */
package unnamed;

import java.util.Vector;

public class ItemList {

	/**The stored items.*/
	private Vector items;

	public ItemList() {
		items = new Vector();
	}

	public ItemList(Vector items) {
		this.items = items;
	}

	/**
	 * Out-of-range indexes return null instead of throwing, so -1 or getSize() both yield null.
	 */
	public Object getItem(int index) {
		Object item = null;

		if (index >= getSize() || index < 0) {
			return null;
		}

		item = items.elementAt(index);

		return item;
	}

	public int getSize() {
		return this.items.size();
	}

	private Listeners listeners = new Listeners();

	private Listeners observers = new Listeners();

	private int selectedIndex = 0;

	public int getSelectedIndex() {
          return selectedIndex;
	}

	/**
	 * The index is stored without a range check. Observers then get the old and new values, even
	 * when they are the same.
	 */
	public void setSelectedIndex(int index) {
		int oldIndex = this.selectedIndex;
		this.selectedIndex = index;
		observers.fireIndexChanged(oldIndex, this.selectedIndex);
	}

	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	public void removeListener(Listener listener) {
		listeners.remove(listener);
	}

	public void addObserver(CoordinateListener listener) {
		observers.add(listener);
	}

	public void removeObserver(CoordinateListener listener) {
		observers.remove(listener);
	}
}
