package unnamed;

/**
 * A list: its items come from an ItemList and each is drawn by the component the factory makes
 * for it.
 */
public class ItemRow extends Component {
    private final ItemList items;
    private final ComponentFactory factory;

    public ItemRow(ItemList items, ComponentFactory factory) {
        this.items = items;
        this.factory = factory;
    }

    public final ItemList getItems() {
        return items;
    }

    public final ComponentFactory getFactory() {
        return factory;
    }

    /** The gap between two items. */
    public final int getSpacing() {
        return 0;
    }
}
