package unnamed;

/**
 * This is the base class for layout managers to inherit from.
 */
public abstract class Layout
{
    /**
     * Lays out the children of the Container
     *
     * @param parent the parent to layout
     */
    public abstract void layoutContainer(Container parent);

    /**
     * Determines the preferred size for the layout based on the parent container,
     * this determines the size of the container best suited for this layout
     *
     * @param parent the parent container
     *
     * @return The preferred size of the parent container
     */
    public abstract IntSize preferredLayoutSize(Container parent);

    /**
     * A hint to specify a component position within the layout.
     *
     * @param hint      an arbitrary hint value
     * @param component a component to be added to the layout
     * @param source    the layout's container
     *
     * @throws IllegalStateException this exception is thrown by default (overriding can disable this exception)
     *                               to signal a degenerate hint
     */
    public void addLayoutComponent(Object hint, Component component, Container source)
    {
        // By default a layout accepts only a null hint. Layouts that use constraints must override
        // this method.
        if (hint != null)
        {
            throw new IllegalStateException("Layout doesn't support adding with arguments: " + 
                                            getClass().getName());
        }
    }

    /**
     * Notifies this layout that a component was removed from its container, this is used
     * to remove all the data related to a component being removed.
     *
     * @param component the component being removed
     */
    public void removeLayoutComponent(Component component)
    {
    }

    /**
     * Notifies this layout that its container's children changed size, so data kept from the last
     * layout pass is stale; the layouts here keep none between passes.
     */
    public void invalidate()
    {
    }

    /**
     * Returns the layout constraints associated with the instance. Return null if layout
     * doesn't use constraints.
     *
     * @param component component for which constraints should be returned
     *
     * @return the constraints for the component
     */
    public Object getLayoutConstraints(Component component)
    {
        // null means this layout keeps no per-component constraints.
        return null;
    }
}
