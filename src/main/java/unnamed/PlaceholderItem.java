package unnamed;

/**
 * Adds nothing to Component; it only provides a distinct type.
 */
public final class PlaceholderItem extends Component {
}
