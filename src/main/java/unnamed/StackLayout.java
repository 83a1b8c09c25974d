package unnamed;

/**
 * Stacks children vertically when layoutMode is 2, otherwise side by side. Inset and margin
 * indices are 0 top, 1 left, 2 bottom, 3 right.
 */
public final class StackLayout extends Layout
{
  private int layoutMode;

  public StackLayout(int layoutMode)
  {
    this.layoutMode = layoutMode;
  }

  public final void layoutContainer(Container container)
  {
    // Computes the space inside the insets and padding: i is the width and j the height.
    int i = container.getOuterWidth() - 
      container.getPaddingLeft() - 
      container.getBounds().getInset(false, 3) - 
      container.getBounds().getInset(false, 1);
    int j = container.getOuterHeight() - 
      container.getPaddingTop() - 
      container.getBounds().getInset(false, 2) - 
      container.getBounds().getInset(false, 0);
    int k = container.getBounds().getInset(
      container.isHorizontal(), 1);
    int m = 0 + container.getBounds().getInset(false, 0);
    int n = container.getChildCount();
    boolean bool;
    if (bool = container.isHorizontal())
      k += container.getPaddingLeft();
    int i1 = k;
    for (int i2 = 0; i2 < n; i2++)
    {
      Component child = container.getChild(i2);
      if (this.layoutMode == 2)
      {
        int i3 = child.getPrefHeight();
        int i4;
        // A child starting past the available height gets height 0. One reaching past it is shrunk
        // to end at its bottom margin.
        if ((i4 = m + 
          child.getBounds().getMargin(false, 0)) >= j)
        {
          i3 = 0;
        }
        else if (i4 + i3 - container.getBounds()
          .getInset(false, 0) > j)
        {
          i3 = j - i4 - 
            child.getBounds().getMargin(false, 2);
        }
        // Each vertical child spans the full width minus its side margins.
        child.setWidth(i - 
          child.getBounds().getMargin(
          container.isHorizontal(), 1) - 
          child.getBounds()
          .getMargin(container.isHorizontal(), 3));
        child.setHeight(i3);
        child.setX(k + 
          child.getBounds().getMargin(
          container.isHorizontal(), 1));
        child.setY(i4);
        m = i4 + (child.getHeight() + 
          child.getBounds().getMargin(false, 2));
      }
      else
      {
        int i5 = child.getPrefWidth();
        int i6;
        if ((i6 = k + 
          child.getBounds().getMargin(false, 1)) >= i)
        {
          i5 = 0;
        }
        else if (i6 + i5 - container.getBounds()
          .getInset(false, 1) > i)
        {
          i5 = i - i6 - 
            child.getBounds().getMargin(false, 3);
        }
        child.setWidth(i5);
        child.setHeight(j - 
          child.getBounds().getMargin(false, 0) - 
          child.getBounds().getMargin(false, 2));
        // When the container is horizontal, positions are mirrored inside the width. For example,
        // start 0, width 100, offset 10 and child width 30 give x = 60.
        if (bool)
        {
          // mirrored position, measured from the start offset
          int i7 = i6 - i1;
          child.setX(i1 + i - i7 - i5);
        }
        else
        {
          child.setX(i6);
        }
        child.setY(m + 
          child.getBounds().getMargin(false, 0));
        k = i6 + (child.getWidth() + 
          child.getBounds().getMargin(false, 3));
      }
    }
  }

  /**
   * Preferred size sums the children and their margins along the stacking axis and takes the
   * largest child across it, then adds the container insets.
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
