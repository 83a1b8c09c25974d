package unnamed;

/**
 * Focus listener: told when a component gains (activate) or loses (deactivate) the focus.
 */
public interface ComponentVisitor {
    public void activate(Component component);

    public void deactivate(Component component);
}
