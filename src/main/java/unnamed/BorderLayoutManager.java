/*
 * Positions up to five child components of a container in north, south, east, west and center
 * regions. addLayoutComponent fills a region by its string constraint and takes any component it
 * displaces out of the container; removeLayoutComponent and getConstraints find slots by identity.
 * layoutContainer first gives north and south full-width strips, then east and west the band left
 * between them, then the center whatever remains, with each step shrinking shared top, bottom,
 * left and right bounds. preferredLayoutSize adds up the same regions in the matching way.
 */
package unnamed;

public final class BorderLayoutManager extends Layout {
	/**
	 * Each region holds at most one component and is null while empty; these five fields are the
	 * only state the methods share.
	 */
	private Component north;
	private Component south;
	private Component center;
	private Component west;
	private Component east;

	/**
	 * Constraints are matched case-sensitively against the five region names, so "center" is
	 * rejected as unknown.
	 */
	public final void addLayoutComponent(Object constraint, Component component, Container container) {
		if (constraint == null) throw new IllegalArgumentException("Cannot add component to BorderLayout Container without constraint parameter");
		Component oldComp;
		if ("Center".equals(constraint)) {
			oldComp = this.center;
			this.center = component;
		}
        else if ("North".equals(constraint)) {
           	oldComp = this.north;
           	this.north = component;
		}
        else if ("South".equals(constraint)) {
			oldComp = this.south;
			this.south = component;
		}
        else if ("East".equals(constraint)) {
			oldComp = this.east;
			this.east = component;
    	}
        else if ("West".equals(constraint)) {
			oldComp = this.west;
			this.west = component;
        }
        else {
			throw new IllegalArgumentException("cannot add to layout: unknown constraint: " + constraint);
        }
		// The displaced component leaves the container, so two children never claim one region;
		// re-adding the same component to its own slot removes nothing.
		if (oldComp != null && oldComp != component) {
			container.removeComponent(oldComp);
		}
	}

	/**
	 * Clears only the first slot, checked in the order center, north, south, east, west, that
	 * holds c by identity; a component in no slot leaves the layout unchanged.
	 */
	public final void removeLayoutComponent(Component c) {
		if (c == this.center) {
			this.center = null;
		}
		else if (c == this.north) {
			this.north = null;
		}
		else if (c == this.south) {
			this.south = null;
		}
		else if (c == this.east) {
			this.east = null;
		}
		else if (c == this.west) {
			this.west = null;
		}
	}
    
    /**
     * Matches by identity; any c that is not the center, north, south or east component falls
     * through to "West", including a component the layout does not hold.
     */
    public final Object getConstraints(Component c) {
    	if(c == this.center) {
    		return "Center";
    	}
    	else if(c == this.north) {
    		return "North";
    	}
    	else if(c == this.south) {
    		return "South";
    	}
    	else if(c == this.east) {
    		return "East";
    	}
    	else {
    		return "West";
    	}
    }	
	/**
	 * Side indexes 0, 1, 2 and 3 are used here for top, left, bottom and right, and the four
	 * locals are the edges of the free area that each placed region shrinks. Example with no
	 * insets or margins, layout height 100, north preferred height 20 and south 10: north gets y 0
	 * and top becomes 20, south gets y 90 and bottom becomes 90, so east, west and center are 70
	 * high.
	 */
	public final void layoutContainer(Container container) {
		Padding padding = container.getPadding();
		int top = padding.getInset(false, 0);
		int bottom = container.getLayoutHeight() - container.getBottomMargin() - padding.getInset(false, 2);
		int left=padding.getInset(container.isRightToLeft(), 1);
		int right=container.getLayoutWidth()-container.getLeftMargin()-padding.getInset(container.isRightToLeft(), 3);
		// The container's own width and height cap the preferred height of the north and south
		// strips and the preferred width of the east and west columns.
		int innerX=container.getWidth();
		int innerY=container.getHeight();
		boolean isRightToLeft=container.isRightToLeft();
		// In right-to-left mode the left edge is also moved in by the container's left margin.
		if (isRightToLeft)
		{
			left+=container.getLeftMargin();
		}
        Component current;
        if (this.north != null)
		{
			current = this.north;
			placeHorizontally(container, current, right, left, innerY);
			current.setY(top + current.getPadding().getMargin(false, 0));
			// Adding the strip's height and both vertical margins moves top below the strip, so
			// every later region starts under it.
			top += current.getHeight()
				+ current.getPadding().getMargin(false, 0)
				+ current.getPadding().getMargin(false, 2);
		}
		if (this.south != null)
		{
			current = this.south;
			placeHorizontally(container, current, right, left, innerY);
			// South is anchored to the current bottom edge, and bottom then moves up past it.
			current.setY( bottom - current.getHeight() - current.getPadding().getMargin(false, 2));
			bottom -= current.getHeight()
				+ current.getPadding().getMargin(false, 0)
				+ current.getPadding().getMargin(false, 2);
		}
		Component eastComponent=this.east;
		Component westComponent=this.west;
		// Under right-to-left the component added as "West" goes on the right side and the one
		// added as "East" on the left.
		if (isRightToLeft)
		{
			eastComponent=this.west;
			westComponent=this.east;
		}
		if (eastComponent != null)
		{
			current = eastComponent;
			placeVertically(current, innerX, bottom, top);
			// The column sits against the right edge, and right then moves left by its width plus
			// horizontal margins, so the west column and center end before it.
			current.setX(right - current.getWidth() - current.getPadding().getMargin(container.isRightToLeft(), 3));
			right -= current.getWidth()
				+ current.getPadding().getMargin(false, 1)
				+ current.getPadding().getMargin(false, 3);
		}
		if (westComponent != null)
		{
			current = westComponent;
			placeVertically(current, innerX, bottom, top);
			current.setX(left + current.getPadding().getMargin(container.isRightToLeft(), 1));
			left += current.getWidth()
				+ current.getPadding().getMargin(false, 1)
				+ current.getPadding().getMargin(false, 3);
		}
		if (this.center != null)
		{
			current = this.center;
			// Center takes exactly the area left between the four shrunk edges, less its own
			// margins; its preferred size is not consulted.
			int layoutW = right - left - current.getPadding().getMargin(false, 1) - current.getPadding().getMargin(false, 3);
			current.setWidth(layoutW);
			int layoutH = bottom - top - current.getPadding().getMargin(false, 0)-current.getPadding().getMargin(false, 2);
			current.setHeight(layoutH);
			current.setX(left+current.getPadding().getMargin(container.isRightToLeft(), 1));
			current.setY(top + current.getPadding().getMargin(false, 0));
		}
	}
    /**
     * Sizes a side column: width is the preferred width capped at innerX, height fills top to
     * bottom less vertical margins, and y is set; the caller sets x.
     */
    private static void placeVertically(Component current, int innerX, int bottom, int top) {
		current.setWidth(Math.min(innerX, current.getPreferredWidth()));
        current.setHeight(bottom - top - current.getPadding().getMargin(false, 0) - current.getPadding().getMargin(false, 2));
		current.setY(top + current.getPadding().getMargin(false, 0));
	}
	/**
	 * Sizes a top or bottom strip: width fills left to right less horizontal margins, height is
	 * the preferred height capped at innerY, and x is set; the caller sets y.
	 */
	private static void placeHorizontally(Container container, Component current, int right, int left, int innerY) {
		current.setWidth(right - left - current.getPadding().getMargin(false, 1) - current.getPadding().getMargin(false, 3));
        current.setHeight(Math.min(innerY, current.getPreferredHeight()));
		current.setX(left + current.getPadding().getMargin(container.isRightToLeft(), 1));
	}
	/**
	 * East, west and center sit side by side, so their widths add and their heights take the
	 * maximum; north and south stack on top, so their heights add and the width becomes the larger
	 * of theirs and the middle row. Example with zero margins: east 10 by 30 and center 50 by 40
	 * give 60 by 40, then a north of 80 by 5 makes 80 by 45, before insets.
	 */
	public final IntSize preferredLayoutSize(Container container) {
		IntSize retVal = new IntSize(0,0);
		Component current;
		if(this.east != null) {
			current = this.east;
			retVal.setWidth(current.getPreferredWidth() + current.getPadding().getMargin(false, 1) + current.getPadding().getMargin(false, 3));
			retVal.setHeight(Math.max(current.getPreferredHeight() + current.getPadding().getMargin(false, 0) + current.getPadding().getMargin(false, 2), retVal.getHeight()));
		}
		if(this.west != null) {
			current = this.west;
			retVal.setWidth(retVal.getWidth() + current.getPreferredWidth() + current.getPadding().getMargin(false, 1) + current.getPadding().getMargin(false, 3));
			retVal.setHeight(Math.max(current.getPreferredHeight() + current.getPadding().getMargin(false, 0) + current.getPadding().getMargin(false, 2), retVal.getHeight()));
		}
		if(this.center != null) {
			current = this.center;
			retVal.setWidth(retVal.getWidth() + current.getPreferredWidth() + current.getPadding().getMargin(false, 1) + current.getPadding().getMargin(false, 3));
			retVal.setHeight(Math.max(current.getPreferredHeight() + current.getPadding().getMargin(false, 0) + current.getPadding().getMargin(false, 2), retVal.getHeight()));
		}
		if(this.north != null) {
			current = this.north;
			retVal.setWidth(Math.max(current.getPreferredWidth() + current.getPadding().getMargin(false, 1) + current.getPadding().getMargin(false, 3), retVal.getWidth()));
			retVal.setHeight(retVal.getHeight() + current.getPreferredHeight() + current.getPadding().getMargin(false, 0) + current.getPadding().getMargin(false, 2));
		}
		if(this.south != null) {
			current = this.south;
			retVal.setWidth(Math.max(current.getPreferredWidth() + current.getPadding().getMargin(false, 1) + current.getPadding().getMargin(false, 3), retVal.getWidth()));
			retVal.setHeight(retVal.getHeight() + current.getPreferredHeight() + current.getPadding().getMargin(false, 0) + current.getPadding().getMargin(false, 2));
		}
		// Container insets are added once per axis, outside all regions.
		retVal.setWidth(retVal.getWidth() + container.getPadding().getInset(false, 1) + container.getPadding().getInset(false, 3));
		retVal.setHeight(retVal.getHeight() + container.getPadding().getInset(false, 0) + container.getPadding().getInset(false, 2));
		return retVal;
	}
}
