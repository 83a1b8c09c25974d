/*
 * Lays out children in a grid of equal cells that fills the container's inner area, row by row,
 * and computes a preferred size from the largest child. The column count is fixed, and rows grow
 * past the configured count when there are more children than cells.
 */
package unnamed;

public final class GridLayout extends Layout {
	private int rows, columns;
	
	public GridLayout(int rowCount, int columnCount) {
        rows = rowCount;
        columns = columnCount;

        // A count of zero or less throws IllegalArgumentException; the fields have already been
        // set by then.
        if (rowCount <= 0 || columnCount <= 0) {
            throw new IllegalArgumentException("rows and columns must be greater then zero");
        }
    }
	
	public void layoutContainer(Container container) {
		// The inner size subtracts both the container insets and the padding insets on both sides;
		// padding indexes 1 and 3 are horizontal, and 0 and 2 are vertical.
		int columnWidth = container.getWidth() - container.getHorizontalInset() - container.getPadding().getInset(false, 3) - container.getPadding().getInset(false, 1);
		int rowHeight = container.getHeight() - container.getVerticalInset() - container.getPadding().getInset(false, 2) - container.getPadding().getInset(false, 0);
		int x = container.getPadding().getInset(container.isRightToLeft(), 1);
		int y = container.getPadding().getInset(false, 0);
		int row = 0;
		int childCount = container.size();
		boolean rightToLeft = container.isRightToLeft();
		
		if (rightToLeft) {
			x += container.getHorizontalInset();
		}

		columnWidth /= columns;

		// Extra children add rows: 7 children in a 2×3 grid give 7/3+1 = 3 rows, so each row gets
		// a third of the height.
		if (childCount > rows * columns) {
			rowHeight /= (childCount / columns + (childCount % columns == 0 ? 0 : 1));
		} else {
			rowHeight /= rows;
		}

		for (int i = 0; i < childCount; i++) {
			Component child = container.getChild(i);
			Padding margins = child.getPadding();
			int leftMargin = margins.getMargin(container.isRightToLeft(), 1);
			int topMargin = margins.getMargin(false, 0);
			
			child.setWidth(columnWidth - leftMargin - margins.getMargin(container.isRightToLeft(), 3));
			child.setHeight(rowHeight - topMargin - margins.getMargin(false, 2));
			
			if (rightToLeft) {
				// Right-to-left mirrors the column order, so child 0 lands in the last column.
				child.setX(x + (columns - 1 - i % columns) * columnWidth + leftMargin);
			} else {
				child.setX(x + (i % columns) * columnWidth + leftMargin);
			}
			
			child.setY(y + row * rowHeight + topMargin);
			// The row advances after each full set of columns.
			if ((i + 1) % columns == 0) {
				row++;
			}
		}		
	}

	public IntSize preferredLayoutSize(Container container) {
		int width = 0;
		int height = 0;
		int size = container.size();

		for (int i = 0; i < size; i++) {
			Component child = container.getChild(i);
			width = Math.max(width, child.getWidth() + child.getPadding().getMargin(false, 1) + child.getPadding().getMargin(false, 3));
			height = Math.max(height, child.getHeight() + child.getPadding().getMargin(false, 0) + child.getPadding().getMargin(false, 2));
		}

		if (columns > 1) {
			width *= columns;
		}
		
		// Height is multiplied by the row count, or by the rounded-up quotient of size and columns
		// when the children overflow the grid; for example, 5 children with 1 row and 2 columns
		// give 3 rows.
		if (rows > 1 || size > columns) {
			if (size > rows * columns) {
				height *= (size / columns + (size % columns == 0 ? 0 : 1));
			} else {
				height *= rows;
			}
		}
		
		return new IntSize(width + container.getPadding().getInset(false, 1) + container.getPadding().getInset(false, 3), height + container.getPadding().getInset(false, 0) + container.getPadding().getInset(false, 2));
    }
}
