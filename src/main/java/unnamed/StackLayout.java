/*
 * Lays out a container's children in one line, top to bottom when layoutMode is 2 and left to
 * right otherwise, and reports the matching preferred size. Each child keeps its preferred length
 * along the line and is stretched across it. A child is cut short where it would pass the
 * available space, or set to zero if it starts beyond it. When the container reports isHorizontal,
 * left-to-right positions are reflected within the available width.
 */
package unnamed;

public final class StackLayout extends Layout
{
  /**
   * 2 stacks children vertically; any other value places them side by side.
   */
  private int layoutMode;

  public StackLayout(int layoutMode)
  {
    this.layoutMode = layoutMode;
  }

  public final void layoutContainer(Container container)
  {
    // Computes the space inside the insets and padding.
    int width = container.getOuterWidth() - 
      container.getPaddingLeft() - 
      container.getBounds().getInset(false, 3) - 
      container.getBounds().getInset(false, 1);
    int height = container.getOuterHeight() - 
      container.getPaddingTop() - 
      container.getBounds().getInset(false, 2) - 
      container.getBounds().getInset(false, 0);
    // Bounds indices 0 and 2 are the top and bottom sides, and 1 and 3 the left and right,
    // matching how the width and height sums above use them.
    int x = container.getBounds().getInset(
      container.isHorizontal(), 1);
    int y = 0 + container.getBounds().getInset(false, 0);
    int count = container.getChildCount();
    boolean mirrored;
    // In the reflected case the left padding is added to the start offset, and startX keeps that
    // value as the origin for reflection.
    if (mirrored = container.isHorizontal())
      x += container.getPaddingLeft();
    int startX = x;
    for (int index = 0; index < count; index++)
    {
      Component child = container.getChild(index);
      if (this.layoutMode == 2)
      {
        int childHeight = child.getPrefHeight();
        int childY;
        // A child starting at or beyond the available height gets zero height, and one that
        // overruns is cut to fit: with height 100, childY 80, preferred 40 and top inset 0, 80 +
        // 40 > 100, so it gets 100 - 80 minus its bottom margin.
        if ((childY = y + 
          child.getBounds().getMargin(false, 0)) >= height)
        {
          childHeight = 0;
        }
        else if (childY + childHeight - container.getBounds()
          .getInset(false, 0) > height)
        {
          childHeight = height - childY - 
            child.getBounds().getMargin(false, 2);
        }
        child.setWidth(width - 
          child.getBounds().getMargin(
          container.isHorizontal(), 1) - 
          child.getBounds()
          .getMargin(container.isHorizontal(), 3));
        child.setHeight(childHeight);
        child.setX(x + 
          child.getBounds().getMargin(
          container.isHorizontal(), 1));
        child.setY(childY);
        // The next child starts below this one's height and bottom margin.
        y = childY + (child.getHeight() + 
          child.getBounds().getMargin(false, 2));
      }
      else
      {
        int childWidth = child.getPrefWidth();
        int childX;
        if ((childX = x + 
          child.getBounds().getMargin(false, 1)) >= width)
        {
          childWidth = 0;
        }
        else if (childX + childWidth - container.getBounds()
          .getInset(false, 1) > width)
        {
          childWidth = width - childX - 
            child.getBounds().getMargin(false, 3);
        }
        child.setWidth(childWidth);
        child.setHeight(height - 
          child.getBounds().getMargin(false, 0) - 
          child.getBounds().getMargin(false, 2));
        // For startX 0, width 100, childX 10 and childWidth 30 the offset is 10, and the child
        // lands at 100 - 10 - 30 = 60, so earlier children end up further right.
        if (mirrored)
        {
          // mirrored position, measured from the start offset
          int offset = childX - startX;
          child.setX(startX + width - offset - childWidth);
        }
        else
        {
          child.setX(childX);
        }
        child.setY(y + 
          child.getBounds().getMargin(false, 0));
        x = childX + (child.getWidth() + 
          child.getBounds().getMargin(false, 3));
      }
    }
  }

  /**
   * Sums preferred sizes plus margins along the stacking direction and takes the largest across
   * it, then adds the container's insets on both sides.
   */
  public final IntSize preferredLayoutSize(Container container)
  {
    int i = 0;
    int j = 0;
    int k = container.getChildCount();
    for (int l = 0; l < k; l++)
    {
      Component child = container.getChild(l);
      if (this.layoutMode == 2)
      {
        j += child.getPrefHeight() + 
          child.getBounds().getMargin(false, 0) + 
          child.getBounds().getMargin(false, 2);
        i = Math.max(
          i, 
          child.getPrefWidth() + 
          child.getBounds()
          .getMargin(false, 1) + 
          child.getBounds()
          .getMargin(false, 3));
      }
      else
      {
        i += child.getPrefWidth() + 
          child.getBounds().getMargin(false, 1) + 
          child.getBounds().getMargin(false, 3);
        j = Math.max(
          j, 
          child.getPrefHeight() + 
          child.getBounds().getMargin(false, 0) + 
          child.getBounds()
          .getMargin(false, 2));
      }
    }
    IntSize size;
    return size = new IntSize(i + 
      container.getBounds().getInset(false, 1) + 
      container.getBounds().getInset(false, 3), 
      j + 
      container.getBounds().getInset(false, 0) + 
      container.getBounds().getInset(false, 2));
  }
}
