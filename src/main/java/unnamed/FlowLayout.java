/*
 * Places a container's children in rows, left to right or mirrored for right-to-left containers,
 * starting a new row when the next child would reach the usable width. Each child is first clipped
 * to the available width and height. A row's components are only shifted by the alignment and
 * centred vertically, by alignComponents, once the next row starts or the loop ends.
 * preferredLayoutSize measures all children as one row, using the sizes they currently hold, so
 * its result depends on any earlier layout pass.
 */
package unnamed;

/**
 * This layout arranges the components horizontally, when they pass the width of the parent
 * they are arranged vertically.
 */
public final class FlowLayout
    extends Layout
{
    /** The alignment of the components in the flow. */
    private int alignment = 1;

    /**
     * Default constructor.
     */
    public FlowLayout()
    {
        alignment = 1;
    }

    /**
     * Constructor.
     *
     * @param align the alignment value
     */
    public FlowLayout(int align)
    {
        // Any value is accepted; alignComponents only shifts rows for 3 and 4, so every other
        // value leaves rows at their start.
        alignment = align;
    }

    /* (non-Javadoc)
     * @see unnamed.Layout#layoutContainer(unnamed.Container)
     */
    public final void layoutContainer(Container parent)
    {
        // insets is the parent's leading inset; boundsWidth is what remains after the spacing and
        // both insets.
        int insets = parent.getPadding().getInset(parent.isRightToLeft(), 1);
        int boundsWidth =
            (parent.getWidth() - parent.getSpacing() - parent.getPadding().getInset(parent.isRightToLeft(),
                                                                                     3)) - insets;

        if (parent.isRightToLeft())
        {
            // In right-to-left mode the spacing is kept on the leading side, so positions start
            // that much further in.
            insets += parent.getSpacing();
        }

        int currentPos = insets;
        int line = parent.getPadding().getInset(false, 0);
        int largestHeight = 0;
        int largestLinePos = 0;
        // row caps each child's width, minus the child's own side padding, so no single child is
        // laid out wider than the row.
        int row = boundsWidth - parent.getPadding().getInset(parent.isRightToLeft(), 1);
        // h is the height inside the top and bottom insets, capped at the parent's maximum height.
        int h = parent.getHeight() - line - parent.getPadding().getInset(false, 2);

        if (h > parent.getMaxHeight())
        {
            h = parent.getMaxHeight();
        }

        int size = parent.getComponentCount();
        Component current;
        Padding p;
        int verticalGap;

        for (int i = 0; i < size; i++)
        {
            current = parent.getComponent(i);
            p = current.getPadding();
            verticalGap = p.getOuter(false, 0) + p.getOuter(false, 2);
            // width <= available width - availableWidth includes left+right padding
            current.setWidth(Math.min(row - (p.getOuter(false, 1) + p.getOuter(false, 3)),
                                      current.getPreferredWidth()));
            current.setHeight(Math.min(current.getPreferredHeight(), h - verticalGap));

            // The first child on a row never wraps, even if it is too wide, so a row always holds
            // at least one child and the loop cannot stall.
            if ((currentPos != parent.getPadding().getInset(parent.isRightToLeft(), 1)) &&
                    ((currentPos + current.getWidth()) >= boundsWidth))
            {
                // The finished row runs from largestLinePos up to but not including i, and its
                // free space is boundsWidth minus the current position.
                alignComponents(parent, parent.getPadding().getInset(parent.isRightToLeft(), 1), line,
                                boundsWidth - currentPos, largestHeight, largestLinePos, i);
                // verticalGap is reused here as the new row's starting x: the inset plus the
                // child's left padding.
                verticalGap = insets + current.getPadding().getOuter(false, 1);
                line += largestHeight;

                if (parent.isRightToLeft())
                {
                    // Mirrors the position from the right edge; with boundsWidth 200, insets 10,
                    // start 15 and width 50 this gives 200 + 10 - 5 - 50 = 155, never less than
                    // the left padding.
                    current.setX(Math.max(((boundsWidth + insets) - (verticalGap - insets)) - current.getWidth(),
                                          p.getOuter(false, 1)));
                }
                else
                {
                    current.setX(verticalGap);
                }

                current.setY(line + current.getPadding().getOuter(false, 0));
                // A new row starts its height from this child alone, padding included.
                largestHeight = current.getHeight() + current.getPadding().getOuter(false, 0) + 
                                current.getPadding().getOuter(false, 2);
                currentPos = verticalGap + (current.getWidth() + current.getPadding().getOuter(false, 3));
                largestLinePos = i;
            }
            else
            {
                verticalGap = currentPos + current.getPadding().getOuter(false, 1);

                if (parent.isRightToLeft())
                {
                    current.setX(Math.max(((boundsWidth + insets) - (verticalGap - insets)) - current.getWidth(),
                                          p.getOuter(false, 1)));
                }
                else
                {
                    current.setX(verticalGap);
                }

                current.setY(line + current.getPadding().getOuter(current.isRightToLeft(), 0));
                currentPos = verticalGap + (current.getWidth() + current.getPadding().getOuter(false, 3));
                // The row height is the tallest child plus its vertical padding, which
                // alignComponents centres against.
                largestHeight = Math.max(largestHeight,
                                         current.getHeight() + current.getPadding().getOuter(false, 0) + 
                                         current.getPadding().getOuter(false, 2));
            }
        }

        // align the components of the last line
        alignComponents(parent, parent.getPadding().getInset(parent.isRightToLeft(), 1), line,
                        boundsWidth - currentPos, largestHeight, largestLinePos, size);
    }

    /**
     * Adjust all the alignment of components on a line to account for a differences in height.
     */
    private void alignComponents(Container parent, int x, int y, int emptySpace, int largestHeight,
                                 int start, int end)
    {
        switch (alignment)
        {
        case 3: // Right
            // Right alignment moves the whole row by all of its free space.
            x += emptySpace;

            break;

        case 4: // center
            if (parent.isRightToLeft())
            {
                // Centring moves by half the free space; with 30 pixels free the row shifts 15,
                // leftward in right-to-left mode.
                x -= (emptySpace / 2);
            }
            else
            {
                x += (emptySpace / 2);
            }

            break;

        default:
            break;
        }

        Component current;
        for (int i = start; i < end; i++)
        {
            current = parent.getComponent(i);
            current.setX(current.getX() + x);
            // Vertically centres each child in the row; a child of height 20 in a 40 pixel row
            // sits 10 pixels below the row's top plus its top padding.
            current.setY(y + current.getPadding().getOuter(false, 0) + ((largestHeight - current.getHeight()) / 2));
        }
    }

    /* (non-Javadoc)
     * @see unnamed.Layout#preferredLayoutSize(unnamed.Container)
     */
    public final IntSize preferredLayoutSize(Container parent)
    {
        int h = 0;
        int w = 0;

        int size = parent.getComponentCount();
        Component current;

        for (int i = 0; i < size; i++)
        {
            current = parent.getComponent(i);
            h = Math.max(h,
                         current.getHeight() + current.getPadding().getOuter(false, 0) + 
                         current.getPadding().getOuter(false, 2));
            // Widths add up because the result assumes every child fits on one row.
            w += current.getWidth() + current.getPadding().getOuter(false, 3) + 
                 current.getPadding().getOuter(false, 1);
        }

        return new IntSize(w + parent.getPadding().getInset(false, 1) + 
                           parent.getPadding().getInset(false, 3),
                           h + parent.getPadding().getInset(false, 0) + 
                           parent.getPadding().getInset(false, 2));
    }
}
