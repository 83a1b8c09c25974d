package unnamed;

/**
 * Adds nothing to BaseItem; it only provides a distinct type.
 */
public final class PlaceholderItem extends BaseItem {
}
