/*
 * Paints and measures text-based components: labels with an optional icon, read-only text items,
 * and editable text with a caret and an input hint. Most painting entry points first call
 * paintComponent. They then work out a text origin from the component's position, insets and
 * alignment and draw through the DrawingContext. Label painting runs through paintLabelWithIcon,
 * which places icon and text and passes each text run to paintLabelLine for clipping,
 * scroll-offset wrapping and ellipsis shortening. Measuring methods add text, icon, gap and inset
 * sizes into an IntSize. Editable-text painting reads and rewrites the item's scroll position, so
 * each paint depends on the previous one.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public final class TextRenderer
		extends BaseRenderer implements ComponentVisitor {
	/**
	 * Read only by accept; while it is true, TextLabel components get this renderer as a visitor.
	 */
	private boolean enabled = true;

	/**
	 * Only TextLabel components are registered, and only while enabled; any other component is
	 * ignored.
	 */
	public final void accept(Component component) {
		if (enabled && (component instanceof TextLabel)) {
			component.addVisitor(this);
		}
	}

	/**
	 * The icon comes from getIcon, with no second icon and zero flags; all placement happens in
	 * paintLabelWithIcon.
	 */
	public final void paintCell(DrawingContext ctx, Bounds item) {
		paintLabelWithIcon(ctx, item, item.getIcon(), null, 0);
	}

	/**
	 * The icon passed on is whatever getLayout returns; a null result paints the text alone.
	 */
	public final void paintLabel(DrawingContext ctx, TextLabel label) {
		Bitmap icon = label.getLayout();
		paintLabelWithIcon(ctx, label, icon, null, 0);
	}

	/**
	 * Single-line items draw at most one line: the whole text, with newlines, carriage returns and
	 * tabs turned into spaces, centred vertically. Multi-line items draw each of getLineCount
	 * lines, stacked by spacing plus line height. Lines outside the clip are skipped.
	 */
	public final void paintText(DrawingContext ctx, Item item) {
		paintComponent(ctx, item);
		int remaining;
		String line2Full = "";
		if (item.isSingleLine()) {
			// A line count of 0 draws nothing, even in single-line mode; any other count gives
			// exactly one pass.
			remaining = Math.min(1, item.getLineCount());
			line2Full = item.getText();
			line2Full = line2Full.replace('\n', ' ').replace('\r', ' ');
			line2Full = line2Full.replace('\t', ' ');

		} else {
			remaining = item.getLineCount();
			if (remaining > 0) {
				line2Full = item.getLine(0);
			}
		}
		int clipX = ctx.getClipX();
		int clipY = ctx.getClipY();
		int clipW = ctx.getClipWidth();
		int clipH = ctx.getClipHeight();
		Font font = item.getInsets().getFont();
		int fontHeight = font.getLineHeight();
		int align = item.getAlignment();
			// Sides 1 and 3 are the horizontal insets and take the mirrored flag; sides 0 and 2
			// are vertical and are always read unmirrored. This holds across the class.
			int leftInset = item.getInsets().getInset(item.isMirrored(), 1);
			int rightInset = item.getInsets().getInset(item.isMirrored(), 3);
			int topInset = item.getInsets().getInset(false, 0);
			int bottomInset = item.getInsets().getInset(false, 2);
			// textY is the offset of the next line below the top inset. drawnAny records whether
			// some line has been drawn yet.
			int textY = 0;
			int drawnAny = 0;
			for (int i = 0; i < remaining; i++) {
				int x = item.getX() + leftInset;
				int y;
				if (item.isSingleLine()) {
					// Centres one line inside the insets. Example: y 10, height 40, insets 4 and
					// 4, font 12 gives 10 + 4 + (40 - 8 - 12) / 2 = 24.
					y = item.getY() + topInset +
							(item.getHeight() - topInset - bottomInset - fontHeight) / 2;
				} else {
					y = item.getY() + topInset + textY;
				}
				// The offset advances before the visibility test, so skipped lines still take
				// their space. With smileys, each line's height comes from measureTextHeight of
				// that line.
				if (!item.usesSmileys()) {
					textY += item.getSpacing() + fontHeight;
				} else {
					textY += item.getSpacing() +
							SmileyPickerDialog.measureTextHeight(font,
							item.getLine(i));
				}
				// Visibility is tested with the item width and a single font height, not the
				// smiley-measured height.
				if (BoundsChecker.contains(x, y, item.getWidth(), fontHeight, clipX,
										clipY, clipW, clipH)) {
					String line=i==0? line2Full:  item.getLine(i);
					String drawString = "";
					// password fields are drawn as asterisks
					if ((item.getFlags() & TextField.PASSWORD) != 0) {
						for (int lineLen = 0; lineLen < line.length(); lineLen++) {
							drawString += "*";
						}
					} else {
						drawString = line;
					}
					int totalWidth = item.getWidth();
					// Alignment 3 ends the text at the right inset, and 4 centres it in the width
					// between insets; any other value keeps the left inset. Example: width 100,
					// insets 5 and 5, text 30 wide: centring adds (100 - 10 - 30) / 2 = 30.
					switch (align) {
					case 3:
						x = item.getX() + totalWidth - rightInset - font.getStringWidth(drawString);
						break;
					case 4:
						x += (totalWidth - leftInset - rightInset -
								font.getStringWidth(drawString)) / 2;
						break;
					default:
						break;
					}
					if (!item.usesSmileys()) {
						ctx.drawString(drawString, x, y);
					} else {
						SmileyPickerDialog.drawSmileyText(ctx, drawString, x, y);
					}
					drawnAny = 1;
				} else if (drawnAny != 0) {
					return;
				}
			}

	}
	
	/**
	 * The icon box is the largest of the three bitmaps, but the gap is counted only when the first
	 * one, from getLayout, is present.
	 */
	public final IntSize measureCell(Bounds component) {
		return measureLabelWithIcons(component, new Bitmap[]{
				component.getLayout(), component.translate(), component.getBadge()}, null);

	}
	
	public final IntSize measureLabel(TextLabel component) {
		return measureLabelWithIcons(component, new Bitmap[]{component.getLayout()}, null);
	}
	/**
	 * Non-null images give an icon box of their largest width and largest height. Text is then
	 * stacked with it (positions 0 and 2: max width, summed height) or set beside it (1 and 3:
	 * summed width, max height). Example: icon 16x16, text 40 wide, line height 12, position 1,
	 * gap 2, insets 2 on each side: width 16 + 40 + 2 + 4 = 62, height max(16, 12) + 4 = 20.
	 */
	private static IntSize measureLabelWithIcons(TextLabel label, Bitmap[] images, Bitmap background) {
		int width = 0;
		int height = 0;
		Padding insets = label.getInsets();
		int gap = label.getGap();
		for (int i = 0; i < images.length; i++) {
			Bitmap image=images[i];
			if (image != null) {
				width = Math.max(width, image.getWidth());
				height = Math.max(height, image.getHeight());
			}
		}
		String text = label.getText();
		Font currentFont = insets.getFont();
		// A missing font is logged to standard output and replaced by the default font, so
		// measuring still returns a size.
		if (currentFont == null) {
			System.out.println("Missing font for "+label);
			currentFont = Font.getDefault();
		}
		if (text != null) {
			if (text.length() > 0) {
				switch (label.getIconPosition()) {
				case 0:
				case 2:
					width = Math.max(width, currentFont.getStringWidth(text));
					height += currentFont.getLineHeight();
					break;
				case 1:
				case 3:
					width += currentFont.getStringWidth(text);
					height = Math.max(height, currentFont.getLineHeight());
					break;
				default:
					break;
				}
			}
		}
		// The gap is added once, only when the first image exists and the text is non-empty; other
		// images never add a gap.
		if (images[0] != null && text != null) {
			if (text.length() > 0) {
				switch (label.getIconPosition()) {
				case 0:
				case 2:
					height += gap;
					break;
				case 1:
				case 3:
					width += gap;
					break;
				default:
					break;
				}
			}
		}
		// Insets are added only to a non-zero dimension, so a label with no text and no images
		// measures 0x0.
		if (height != 0) {
			height += insets.getInset(false, 0) + insets.getInset(false, 2);
		}
		if (width != 0) {
			width += insets.getInset(label.isMirrored(), 3) + insets.getInset(label.isMirrored(), 1);
		}
		return new IntSize(width, height);
	}
	
	/**
	 * Measures a row of items by creating up to five unfocused sample components through the
	 * factory, taking their largest preferred width and height and the insets of the last sample.
	 * Item 0 is also created focused, and its size and margins set the focused row. Height is the
	 * focused row plus count - 1 unfocused rows, each with spacing added.
	 */
	public final IntSize measureRow(ItemRow item) {
		int width = 0;
		int height = 0;
		ItemList itemList = item.getItems();
		int itemCount = itemList.getSize();
		int defaultColumns = Math.max(itemCount, 0);
		Object hint = null;
		Padding startPadding = null;
		Padding endPadding;
		int maxHeight;
		int maxWidth;
		if (hint != null) {
			ComponentFactory factory = item.getFactory();
			Component sample = factory.create(hint, 0, false);
			height = sample.getPreferredHeight();
			width = sample.getPreferredWidth();
			startPadding = sample.getInsets();
			Component focused = factory.create(hint, 0, true);
			endPadding = focused.getInsets();
			maxHeight = Math.max(height, focused.getPreferredHeight());
			maxWidth = Math.max(width, focused.getPreferredWidth());
		} else {
			// At most five samples are built, so later, larger items do not change the measured
			// size.
			int last = Math.min(5, defaultColumns);
			Object firstItem = null;
			if (itemList.getSize() > 0 && firstItem == null) {
				firstItem = itemList.getItem(0);
			}
			ComponentFactory factory = item.getFactory();
			for (int i = 0; i < last; i++) {
				Object entry;
				if (i < itemList.getSize()) {
					entry = itemList.getItem(i);
				} else {
					entry = firstItem;
				}
				Component sample = factory.create(entry, i, false);
				startPadding = sample.getInsets();
				height = Math.max(height, sample.getPreferredHeight());
				width = Math.max(width, sample.getPreferredWidth());
			}
			// Without items, no sample is made, startPadding stays null and the margin step below
			// is skipped.
			endPadding = startPadding;
			maxHeight = height;
			maxWidth = width;
			if (itemList.getSize() > 0) {
				// The focused form of item 0 can be larger than any unfocused sample; its insets
				// become the margins used for the focused row.
				Component sample = factory.create(itemList.getItem(0), 0, true);
				maxHeight = Math.max(height, sample.getPreferredHeight());
				maxWidth = Math.max(width, sample.getPreferredWidth());
				endPadding = sample.getInsets();
			}
		}
		if (startPadding != null) {
			maxWidth += endPadding.getMargin(false, 1) + endPadding.getMargin(false, 3);
			maxHeight += endPadding.getMargin(false, 0) +
					endPadding.getMargin(false, 2);
			int paddedWidth = width + (startPadding.getMargin(false, 1) + startPadding.getMargin(false, 3));
			// Unfocused rows get their own vertical margins, so each repeated row is sampled
			// height plus margins.
			height += startPadding.getMargin(false, 0) +
					startPadding.getMargin(false, 2);
		}
		Padding insets = item.getInsets();
		// w sums the vertical insets (0 and 2) and h the horizontal ones (3 and 1); the returns
		// put h in the width slot.
		int w = insets.getInset(false, 0) +
				insets.getInset(false, 2);
		int h = insets.getInset(false, 3) +
				insets.getInset(false, 1);
		// An empty list measures as the row's insets alone.
		if (defaultColumns == 0) {
			return new IntSize(h, w);
		}
		if (0 > 1) {
			int lineheight = item.getInsets().getFont().getLineHeight();
			int smWH = lineheight + 2;
			return new IntSize(smWH + maxWidth + h, maxHeight + w);
		}
		// Example: 3 items, unfocused height 20 with margins 2 and 2, focused height 26 with
		// margins 2 and 2, spacing 1, zero insets: 30 + (24 + 1) * 2 = 80.
		return new IntSize(maxWidth + h,
				 maxHeight + (height + item.getSpacing()) * (defaultColumns - 1) +
				w);
	}
	/**
	 * Width is the text width for kind 1, or otherwise the mask character's width times the
	 * character count. It is then raised to the width of a string of getCharCount mask characters.
	 * Height uses the visible row count when z is true, otherwise the line count, with each row
	 * taking line height + 2. Example: line height 10 and 3 rows give 36 before insets.
	 */
	public final IntSize measureText(Item item, boolean z) {
		int specifiedWidth = 0;
		Font currentFont = item.getInsets().getFont();
		if (item.getKind() == 1) {
			specifiedWidth = currentFont.getStringWidth(item.getText());
		} else {
			specifiedWidth = currentFont.getCharWidth(Item.getMaskChar()) *
					item.getCharCount();
		}
		int rowCount;
		if (z) {
			rowCount = item.getVisibleRows();
		} else {
			rowCount = item.getLineCount();
		}
		int productRows = (currentFont.getLineHeight() + 2) * rowCount;
		String passwordLetter = "";
		int len = item.getCharCount();
		for (int i = 0; i < len; i++) {
			passwordLetter += Item.getMaskChar();
		}
		if (len > 0) {
			specifiedWidth = Math.max(specifiedWidth, currentFont.getStringWidth(passwordLetter));
		}
		int productHeight = Math.max(productRows, rowCount * currentFont.getLineHeight());
		return new IntSize(specifiedWidth + item.getInsets().getInset(false, 3) +
						item.getInsets().getInset(false, 1),
						productHeight + item.getInsets().getInset(false, 0) +
						item.getInsets().getInset(false, 2));
	}
	// swaps left and right for mirrored components
	private static int mapAlignment(Component c, int a) {
		// Only codes 1 and 3 change; centring (4) and any other value pass through. It is applied
		// to icon position as well as alignment, so mirroring also moves the icon to the other
		// side of the text.
		if (c.isMirrored()) {
			switch (a) {
				case 1:
					return 3;
				case 3:
					return 1;
				default:
					break;
			}
		}
		return a;
	}

	/**
	 * Finds the top-left corner (blockX, blockY) of the icon-and-text block from the alignment,
	 * then draws both. 4 centres, 3 right-aligns, 1 centres only vertically. blockX is never left
	 * of the left inset. Icon positions: 0 text above icon, 2 icon above text, 1 text then icon,
	 * 3 icon then text.
	 */
	private void paintLabelWithIcon(DrawingContext ctx, TextLabel label, Bitmap image,
				Bitmap secondIcon, int flags) {
		paintComponent(ctx, label);
		int curTextHeight;
		int gap = label.getGap();
		String text = label.getText();
		Padding padding;
		int leftInset = (padding = label.getInsets()).getInset(label.isMirrored(), 1);
		int rightInset = padding.getInset(label.isMirrored(), 3);
		Font currentFont = padding.getFont();
		// Null text is treated as empty, so it adds neither width nor height to the block.
		if (text == null) {
			text = "";
		}
		curTextHeight = 0;
		// Text height counts only for non-empty text, so a lone icon is centred by its own height.
		if (text.length() > 0) {
			curTextHeight = currentFont.getLineHeight();
		}
		int x = label.getX() + label.getInsets().getInset(label.isMirrored(), 1);
		int y = label.getY() + label.getInsets().getInset(false, 0);
		int alignment = mapAlignment(label, label.getAlignment());
		int blockX = x;
		int blockY = y;
		int iconPosition = mapAlignment(label, label.getIconPosition());
		// Alignments other than 1, 3 and 4 leave the block at the top-left inner corner.
		switch (alignment) {
		case 1:
			switch (iconPosition) {
			case 0:
			case 2:
				// Vertical centring of a stacked block. Example: height 50, insets 5 and 5, icon
				// 20, gap 4, text 12 gives blockY = y + (50 - (10 + 20 + 4 + 12)) / 2 = y + 2.
				blockY = y + (label.getHeight() -
						(label.getInsets().getInset(false, 0) +
						 label.getInsets().getInset(false, 2) +
						 ((image != null ? (image.getHeight() + gap) : 0) + curTextHeight))) / 2;
				break;
			case 1:
			case 3:
				blockY = y + (label.getHeight() -
						(label.getInsets().getInset(false, 0) +
						 label.getInsets().getInset(false, 2) +
						 Math.max(image != null ? image.getHeight() : 0,
								  curTextHeight))) / 2;
				break;
			default:
				break;
			}
			break;
		case 4:
			switch (iconPosition) {
			case 0:
			case 2:
				// Horizontal centring of the wider of icon and text. Example: width 100, insets 5
				// and 5, widest part 40 gives blockX = x + (100 - 50) / 2 = x + 25, where x
				// already includes the left inset.
				blockX = x + (label.getWidth() -
						(leftInset + 0 + rightInset +
						 Math.max(image != null ? image.getWidth() : 0,
								  currentFont.getStringWidth(text)))) / 2;
				// Content wider than the label starts at the left inset instead of running past
				// the left edge.
				blockX = Math.max(blockX, label.getX() + leftInset);
				blockY = y + (label.getHeight() -
						(padding.getInset(false, 0) + padding.getInset(false, 2) +
						 ((image != null ? (image.getHeight() + gap) : 0) + curTextHeight))) / 2;
				break;
			case 1:
			case 3:
				blockX = x + (label.getWidth() -
						(leftInset + 0 + rightInset +
						 ((image != null ? image.getWidth() : 0) +
						  currentFont.getStringWidth(text)))) / 2;
				blockX = Math.max(blockX, label.getX() + leftInset);
				blockY = y + (label.getHeight() -
						(padding.getInset(false, 0) + padding.getInset(false, 2) +
						 Math.max(image != null ? image.getHeight() : 0,
								  curTextHeight))) / 2;
				break;
			default:
				break;
			}
			break;
		case 3:
			switch (iconPosition) {
			case 0:
			case 2:
				// The wider of icon and text ends at the right inset.
				blockX = label.getX() + label.getWidth() - rightInset -
						Math.max(image != null ? image.getWidth() : 0,
								 currentFont.getStringWidth(text));
				blockX = Math.max(blockX, label.getX() + leftInset);
				blockY = y + (label.getHeight() -
						(padding.getInset(false, 0) + padding.getInset(false, 2) +
						 ((image != null ? (image.getHeight() + gap) : 0) + curTextHeight))) / 2;
				break;
			case 1:
			case 3:
				// Icon, gap and text together end at the right inset.
				blockX = label.getX() + label.getWidth() - rightInset -
						((image != null ? (image.getWidth() + gap) : 0) +
						 currentFont.getStringWidth(text));
				if (label.isMirrored()) {
					blockX = Math.max(blockX, label.getX() + leftInset);
				} else {
					blockX = Math.max(blockX, label.getX() + leftInset);
				}
				blockY = y + (label.getHeight() -
						(padding.getInset(false, 0) + padding.getInset(false, 2) +
						 Math.max(image != null ? image.getHeight() : 0,
								  curTextHeight))) / 2;
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		// Text column width: label width minus the horizontal insets, and minus the icon width
		// when icon and text are side by side; the gap is not subtracted.
		int txtitemax = label.getWidth() - padding.getInset(false, 3) -
				padding.getInset(false, 1);
		if (image != null) {
			if (iconPosition == 3 || iconPosition == 1) {
				txtitemax -= image.getWidth();
			}
		}
		// Without an icon, the text is drawn at the block origin and nothing else is placed.
		if (image == null) {
			paintLabelLine(ctx, label, text, blockX, blockY, txtitemax);
			return;
		}
		int labelWidth = label.getInsets().getFont().getStringWidth(text);
		int width1 = image.getWidth();
		int height = image.getHeight();
		switch (iconPosition) {
			case 0:
				// The narrower of text and icon is centred on the wider. E.g. icon 30, text 20:
				// text starts at blockX + 5.
				if (width1 > labelWidth) {
					paintLabelLine(ctx, label, text,
							blockX + (width1 - labelWidth) / 2, blockY, txtitemax);
					ctx.paintWith(image, blockX, blockY + curTextHeight + gap);
					return;
				} else {
					// Text is at least as wide as the icon. The icon is centred over the text
					// width capped at the column, so a shortened text still has the icon over its
					// visible part. Example: text 200, column 80, icon 20 gives an offset of 30.
					int leftOffset = (Math.min(labelWidth, txtitemax) - width1) / 2;
					paintLabelLine(ctx, label, text, blockX, blockY, txtitemax);
					ctx.paintWith(image, blockX + leftOffset, blockY + curTextHeight + gap);
				}
				break;
			case 1:
				// Text comes first, and the icon sits after the drawn text width plus the gap. The
				// drawn width is capped at the column. A taller icon lets paintAlignedLabel shift
				// the text down; otherwise the icon is moved down to centre on the text.
				if (height > curTextHeight) {
					ctx.paintWith(image, blockX + paintAlignedLabel(
							ctx,
							label,
							text, blockX, blockY, (height - curTextHeight) / 2, height,
							txtitemax, curTextHeight, 0) + gap, blockY);
					return;
				} else {
					int topOffset = (curTextHeight - height) / 2;
					ctx.paintWith(image,
							blockX + paintLabelLine(ctx, label, text, blockX, blockY,
					 txtitemax) + gap, blockY + topOffset);
					return;
				}
			case 2:
				// Icon above text, centred the same way as position 0, with the text starting
				// below the icon height plus the gap.
				if (width1 > labelWidth) {
					int leftOffset = (width1 - labelWidth) / 2;
					ctx.paintWith(image, blockX, blockY);
					paintLabelLine(ctx, label, text, blockX + leftOffset, blockY + height + gap, txtitemax);
					return;
				} else {
					ctx.paintWith(image, blockX + (Math.min(labelWidth, txtitemax) - width1) / 2, blockY);
					paintLabelLine(ctx, label, text, blockX, blockY + height + gap, txtitemax);
					return;
				}
			case 3:
				// Icon first, text after the icon width plus the gap. Whichever is shorter is
				// moved down to line up with the taller one.
				if (height > curTextHeight) {
					int topOffset = (height - curTextHeight) / 2;
					ctx.paintWith(image, blockX, blockY);
					paintAlignedLabel(ctx, label, text, blockX + width1 + gap, blockY, topOffset, height,
							txtitemax, curTextHeight, 0);
					return;
				} else {
					ctx.paintWith(image, blockX, blockY + (curTextHeight - height) / 2);
					paintLabelLine(ctx, label, text, blockX + width1 + gap, blockY, txtitemax);
					return;
				}
			// With an icon and any other position code, neither icon nor text is drawn.
			default:
				break;
		}
	}


	/**
	 * Places text beside a taller icon according to getLayout2: 0 at the top, 4 at height / 2 - ch
	 * / 2, any other value down by mg. Rounding makes 4 and the default differ. Example: icon 24,
	 * text 13 gives 12 - 6 = 6 against mg (24 - 13) / 2 = 5. Returns the drawn width.
	 */
	private int paintAlignedLabel(DrawingContext ctx, TextLabel label, String text,
			int x, int y, int mg, int height, int dw, int ch, int labelAlignment) {
		switch (label.getLayout2()) {
		case 0:
			return paintLabelLine(ctx, label, text, x, y, dw);
		case 4:
			return paintLabelLine(
					ctx, label, text, x, y + height / 2 - ch / 2, dw);
		default:
			return paintLabelLine(ctx, label, text, x, y + mg, dw);
		}
	}
	/**
	 * Clips to the text column, wraps the scroll offset, shortens text that does not fit, draws it,
	 * and returns the drawn width capped at txtitemax.
	 */
	private int paintLabelLine(DrawingContext ctx, TextLabel label, String text,
			int x, int y, int txtitemax) {
		int xc;
		int yc;
		int wc;
		int hc;
		Padding padding = label.getInsets();
		// The current clip is saved here and put back before returning, so narrowing it for the
		// column does not affect later drawing.
		xc = ctx.getClipX();
		yc = ctx.getClipY();
		wc = ctx.getClipWidth();
		hc = ctx.getClipHeight();
		// Drawing is limited to a column txtitemax wide starting at x, keeping the full clip
		// height.
		ctx.clipRect(x, yc, txtitemax, hc);
		// Wraps a scrolling label. A positive offset past the column resets so the text ends at
		// the left of x; a negative offset that has carried the whole text off the left (offset +
		// width < 0) restarts at txtitemax, so the text comes in from the right. Example: width
		// 120 and offset -121 gives -1 < 0, so it restarts.
		if (label.isScrolling()) {
			if (label.getScrollOffset() > 0) {
				if (label.getScrollOffset() > txtitemax) {
					label.setScrollOffset(x - label.getX() - padding.getFont().getStringWidth(text));
				}
			} else if (
						label.getScrollOffset() +
						padding.getFont().getStringWidth(text)
					< 0) {
				label.setScrollOffset(txtitemax);
			}
		}
		int textLen= padding.getFont().getStringWidth(text);
		// Shortening applies only to labels that are not scrolling, or are mirrored, and whose
		// text is wider than a positive column.
		if (
				(!label.isScrolling() || label.isMirrored())
				&&
				textLen > txtitemax && txtitemax > 0
		) {
			String dots="...";
			// Mirrored labels draw the ellipsis at the left and fill the rest of the column in the
			// current colour, then shift x by txtitemax - textLen so the text's right end meets
			// the column's right edge. Example: text 150, column 100 shifts x by -50.
			if (label.isMirrored()) {
				if (!label.isScrolling() && label.isShortenable()) {
					int dots_width = padding.getFont().getStringWidth(dots);
					ctx.drawString(dots,
							label.getScrollOffset() + x, y);
					ctx.fillRect(dots_width + label.getScrollOffset() + x, y,
							txtitemax - dots_width, padding.getFont().
							getLineHeight());
				}
				x += -textLen + txtitemax;
			} else {
				// Scrolling or non-shortenable text stays whole; the column clip cuts it off.
				if (label.isScrolling() || !label.isShortenable()) {
				} else {
					// shorten the text until it fits together with the ellipsis
					String prefix = "";
					// Grows the prefix while prefix plus ellipsis is narrower than the column,
					// then keeps len - 1 characters. Example: characters 10 wide, ellipsis 15,
					// column 60: the loop stops at len 5 (65 is not < 60) and draws four
					// characters plus the ellipsis, 55 wide.
					int len = 1;
					prefix += text.substring(0, len);
					int dots_width = padding.getFont().getStringWidth(dots);
					while ( padding.getFont().getStringWidth(
							prefix) + dots_width < txtitemax) {
						len++;
						if (len >= text.length()) {
							break;
						}
						prefix = text.substring(0, len);
					}
					String s=dots;
					String newText = text.substring(0, len - 1) + s;
					text = newText;
				}
			}
		}
		// The scroll offset is applied only here, at draw time, so a non-scrolling label is
		// expected to keep it at 0.
		ctx.drawString(text,
				label.getScrollOffset() + x, y);
		// Callers place a following icon at this width, so capping it keeps the icon inside the
		// column.
		int n = Math.min(padding.getFont().getStringWidth(text), txtitemax);
		ctx.setClip(xc, yc, wc, hc);
		return n;
	}

	/**
	 * With the password flag, each character becomes an asterisk; with reveal-last, the final
	 * character stays visible, so "abc" gives "**c". Empty password text gives "". Without the
	 * flag the text is returned unchanged.
	 */
	private static String maskedText(Item item) {
		String text = item.getText();
		String showText = "";
		if ((item.getFlags() & TextField.PASSWORD) != 0) {
			if (item.isRevealLast()) {
				if (text.length() > 0) {
					for (int i = 0; i < text.length() - 1; i++) {
						showText += "*";
					}
					showText += text.charAt(text.length() - 1);
				}
			} else {
				for (int i = 0; i < text.length(); i++) {
					showText += "*";
				}
			}
		} else {
			showText = text;
		}
		return showText;
	}

	/**
	 * The item must be an EditableTextElement, or the cast throws. The masked text is split at
	 * line breaks. Horizontal scroll keeps the caret inside the width left after insets and hint.
	 * Vertical scroll keeps the caret's line inside the height left after margins and one line. An
	 * optional hint is drawn over the field.
	 */
	public final void paintTextLines(DrawingContext ctx, Item item) {
		EditableTextElement itemEdit
				= (EditableTextElement)item;
		paintComponent(ctx,itemEdit);
		String showText = maskedText(itemEdit);
		Padding padding = itemEdit.getInsets();
		int caretOffset = itemEdit.getCaretPosition();
		Font currentFont = itemEdit.getInsets().getFont();
		int alignment = itemEdit.getAlignment();
		String hint = itemEdit.getHint();
		int wHint = currentFont.getStringWidth(hint);
		// The hint is dropped when the item is read-only, a physical keyboard is present, or
		// options are null or have at most one entry. Its width then becomes 0, so scrolling uses
		// the full width.
		if (itemEdit.isReadOnly() || DisplayManager.getInstance().hasPhysicalKeyboard() || (itemEdit.getOptions() != null && itemEdit.getOptions().length <= 1) || itemEdit.getOptions() ==
				null) {
			hint = "";
			wHint = 0;
		}
		int width = measureLastLine(itemEdit);
		// Example: width 100, insets 5 and 5, no hint, caret 120 in, scrollX 0: 120 > 90, so
		// scrollX becomes -30. A caret left of the visible start (width + scrollX < 0) gives
		// scrollX = -width.
		if (itemEdit.isAutoScroll()) {
			if (width + itemEdit.getScrollX() > itemEdit.getWidth() -
					padding.getInset(itemEdit.isMirrored(), 1) - wHint
					-
					padding.getInset(itemEdit.isMirrored(), 3)) {
				itemEdit.setScrollX(-(width - (itemEdit.
						getWidth() - padding.getInset(itemEdit.isMirrored(), 1) - wHint
						-
						padding.getInset(itemEdit.isMirrored(), 3))));
			} else if (width + itemEdit.getScrollX() < 0) {
				itemEdit.setScrollX(-width);
			}
		}
		// Alignment 1 anchors at the left inset; any other value ends the caret's line at the
		// right inset. Both add scrollX.
		int xpos = alignment == 1 ?
						itemEdit.getX() + padding.getInset(itemEdit.isMirrored(), 1)
						+ itemEdit.getScrollX() :
				itemEdit.getX() + itemEdit.getWidth() - padding.getInset(false, 3) -
				width + itemEdit.getScrollX();
		int forPaintheight = measureLineOffset(itemEdit, false);
		if (itemEdit.isAutoScroll()) {
			if (
					(forPaintheight + itemEdit.getScrollY() >
					itemEdit.getHeight() -
					padding.getMarginAt(0) -
					padding.getMarginAt(2) -
					currentFont.getLineHeight())
				) {
				itemEdit.setScrollY(
						-(
							forPaintheight -
							(itemEdit.getHeight() -
							padding.getMarginAt(0) -
							padding.getMarginAt(2) -
							currentFont.getLineHeight())
						));
			} else if (
					forPaintheight + itemEdit.getScrollY() < 0
					) {
				itemEdit.setScrollY( -forPaintheight);
			}
		}
		// Kinds above 1 start at the top inset; other kinds centre one line vertically. Both add
		// scrollY.
		int ypos =
				(item.getKind() > 1) ?
						itemEdit.getY() + padding.getInset(false, 0)
						+ itemEdit.getScrollY() :
												   itemEdit.getY() + padding.getInset(false, 0) +
						(item.getHeight() - padding.getInset(false, 0) - padding.getInset(false, 2) -
						 currentFont.getLineHeight()) / 2 + itemEdit.getScrollY();
		String newText = "";
		// Each \n or \r ends a segment and moves down a line, even after an empty segment, so
		// "\r\n" moves down twice. With smileys, the step is the height of the segment just ended.
		if (showText.indexOf("\n") >= 0) {
			for (int i = 0; i < showText.length(); i++) {
				if (
					showText.charAt(i) == '\n' || showText.charAt(i) == '\r') {
					if (!newText.equals("")) {
						if (!item.usesSmileys())
							ctx.drawString(newText, xpos, ypos);
						else {
							SmileyPickerDialog.drawSmileyText(ctx, newText, xpos, ypos);
						}
					}
					if (!item.usesSmileys()) {
						ypos += currentFont.getLineHeight();
					}
					else
						ypos += SmileyPickerDialog.measureTextHeight(currentFont, newText);
					newText = "";
				} else {
					newText += showText.charAt(i);
				}
			}
			if (!newText.equals("")) {
				if (!item.usesSmileys())
					ctx.drawString(newText, xpos, ypos);
				else {
					SmileyPickerDialog.drawSmileyText(ctx, newText, xpos, ypos);
				}
			}
		} else {
			if (!item.usesSmileys())
				ctx.drawString(showText, xpos, ypos);
			else
				SmileyPickerDialog.drawSmileyText(ctx, showText, xpos, ypos);
		}
		// The hint is drawn only if the item shows hints and the hint is narrower than half the
		// field.
		if (wHint > 0 && itemEdit.showsHint()  && itemEdit.getWidth() / 2 > wHint) {
			int newX = itemEdit.getX() +
					(padding.getInset(itemEdit.isMirrored(), 1));

			// The hint sits at the left inset unless the position is 1 on an unmirrored field or 3
			// on a mirrored one; then it moves to the right edge.
			if (!itemEdit.isMirrored() && itemEdit.getHintPosition() ==
					1 || itemEdit.isMirrored() && itemEdit.getHintPosition() ==
					3) {
				newX += itemEdit.getWidth() - wHint -
						padding.getInset(false, 3) - padding.getInset(false, 1);
			}
			// A translucent band in the background colour is painted under the hint, then the hint
			// is drawn centred vertically in the foreground colour.
			ctx.setColor(padding.getBackgroundColor());
			ctx.drawWithAlpha(newX, itemEdit.getY()
					  + padding.getInset(false, 0)
					  , wHint, itemEdit.getHeight(), (byte)0x8C);
			ctx.setColor(padding.getForegroundColor());
			ctx.drawString(hint, newX, itemEdit.getY()
						   + padding.getInset(false, 0) + ((itemEdit.getHeight() -
					padding.getInset(false, 0) - padding.getInset(false, 2) -
					currentFont.getLineHeight()) / 2));

		}
	}

	// width of the text between the last line break and the caret
	private int measureLastLine(Item itemEdit) {
		// Walks back from the caret, clamped at 0, until a line break or the text start, building
		// the text between them. Example: "ab\ncd" with the caret at 5 gives "cd". Smiley text is
		// measured by the smiley routine.
		int width;
		Padding padding;
		Font currentFont = (padding = itemEdit.getInsets()).getFont();
		String showText = maskedText(itemEdit);
		int caretOffset = Math.max(0, itemEdit.getCaretPosition());
		width = 0;
		String line = "";
		boolean done = false;
		while (caretOffset > 0 && !done) {
			caretOffset--;
			if (done = showText.charAt(caretOffset) == '\r' ||
					showText.charAt(caretOffset) == '\n') {
				break;
			}
			line = showText.charAt(caretOffset) + line;
		}
		if (!itemEdit.usesSmileys())
			width = currentFont.getStringWidth(line);
		else
			width = SmileyPickerDialog.measureText(currentFont, line);
		return width;
	}
	// height of the lines before the line holding the caret
	private int measureLineOffset(Item itemEdit, boolean newLB) {
		// Walks forward, adding one line height (with smileys, that line's measured height) for
		// each break before the caret. It stops at the first break at or after the caret. Example:
		// "a\nb\nc" with the caret at 3 stops at index 3 after one line. With newLB, it also adds
		// half the extra height a smiley line has over the font height.
		int forPaintheight = 0;
		Padding padding;
		Font currentFont = (padding = itemEdit.getInsets()).getFont();
		String line = "";
		String showText = maskedText(itemEdit);
		int offset = 0;
		int caretOffset = Math.max(0, itemEdit.getCaretPosition());
		int endOffset = showText.length() - 1;
		boolean done = false;
		while (!done) {
			if (offset <= endOffset) {
				char c = showText.charAt(offset);
				if (c != '\r' && c != '\n') {
					line += c;
				} else if (offset < caretOffset) {
					if (!itemEdit.usesSmileys())
						forPaintheight += currentFont.getLineHeight();
					else
						forPaintheight += SmileyPickerDialog.measureTextHeight(currentFont, line);
					line = "";
				} else {
					done = true;
				}
				offset++;
				continue;
			}
			done = true;
		}
		if (newLB) {
			int lineHeight = Math.max(currentFont.getLineHeight(),
					SmileyPickerDialog.measureTextHeight(currentFont, line));
			forPaintheight += (lineHeight - currentFont.getLineHeight()) / 2;
		}
		return forPaintheight;
	}


	/**
	 * Measures with the visible row count instead of the line count.
	 */
	public final IntSize measurePreferred(Item item) {
		return measureText(item, true);
	}

	/**
	 * Draws a caret line one font height tall at the caret position, in the background colour, and
	 * restores the previous colour. It does not call paintComponent. The y position uses the
	 * smiley-adjusted line offset and margin 0 for kinds above 1.
	 */
	public final void paintCentered(DrawingContext ctx, Item item) {
		EditableTextElement itemEdit
				= (EditableTextElement)item;
		String showText = maskedText(itemEdit);
		Padding padding = itemEdit.getInsets();
		int caretOffset = itemEdit.getCaretPosition();
		Font currentFont = itemEdit.getInsets().getFont();
		int alignment = itemEdit.getAlignment();
		String hint = itemEdit.getHint();
		int wHint = currentFont.getStringWidth(hint);
		itemEdit.isReadOnly();

		int width = measureLastLine(itemEdit);
		int newSize= width;

		int xpos = alignment == 1 ?
				itemEdit.getX() + padding.getInset(itemEdit.isMirrored(), 1) + newSize
						+ itemEdit.getScrollX() :
						itemEdit.getX() + itemEdit.getWidth() - padding.getInset(false, 3) -
						newSize - itemEdit.getScrollX();
		int forPaintheight = measureLineOffset(itemEdit, true);
		int ypos = (item.getKind() > 1) ?
						itemEdit.getY() + padding.getMarginAt(0) + forPaintheight +
						itemEdit.getScrollY() :
						itemEdit.getY() + padding.getInset(false, 0) +
						(item.getHeight() - padding.getInset(false, 0) -
						 padding.getInset(false,
										  2) - currentFont.getLineHeight()) / 2 + itemEdit.getScrollY();
		int oldColor = 0;
		oldColor = ctx.getColor();

		ctx.setColor(padding.getBackgroundColor());
		ctx.drawLine(xpos, ypos, xpos, ypos + currentFont.getLineHeight());
		ctx.setColor(oldColor);
	}

	/**
	 * Labels whose text needs scrolling start scrolling from the current time; other components
	 * are ignored.
	 */
	public final void activate(Component component) {
		TextLabel l;
		if (component instanceof TextLabel) {
			if ((l = (TextLabel)component).needsScrolling()) {
				((TextLabel)component).startScroll(
					currentTime(),
					true
				);
			}
		}
	}

	/**
	 * Stops a scrolling TextLabel; components that are not labels, and labels that are not
	 * scrolling, are left alone.
	 */
	public final void deactivate(Component component) {
		TextLabel l;
		if (component instanceof TextLabel) {
			if ((l = ((TextLabel)component)).isScrolling()) {
				l.stopScroll();
			}
		}
	}


}
