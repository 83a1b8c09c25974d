/*
 * Draws a tooltip label over a virtual keyboard key. positionNear invalidates the old box area,
 * fills the label from the anchor, re-centres it and invalidates the new area. hide clears the
 * flag and repaints the host.
 */
package unnamed;

final class TooltipOverlay implements Callback {
	private TextLabel box;
	private boolean visible;
	private final VirtualKeyboard host;

	public TooltipOverlay(VirtualKeyboard host) {
		box = new TextLabel();
		visible = false;
		this.host = host;
		box = new TextLabel();
		box.setName("VKBtooltip");
	}

	public final void positionNear(Bounds anchor) {
		visible = true;
		host
				.invalidateRect(box.getX() - 2, box.getY() - 2,
						box.getWidth() + 4, box.getHeight() + 4);
		box.setText(anchor.getLabel());
		box.setLayout(box.getIcon());
		// centre horizontally over the anchor and lift it above the anchor's top edge
		box.setX(anchor.getX() + (anchor.getWidth() - box.getWidth()) / 2);
		// The box top sits four thirds of its preferred height above the anchor's top, so a height
		// of 15 places it 60 / 3 = 20 pixels above.
		box.setY(anchor.getY() - (box.getPrefHeight() << 2) / 3);
		host.invalidateRect(box.getX() - 2, box.getY() - 2,
				box.getPrefWidth() + 4, box.getPrefHeight() + 4);
	}

	public final void paint(DrawingContext g, BoundsChecker clip) {
		if (visible) {
			box.paint(g);
		}
	}

	static void hide(TooltipOverlay overlay) {
		overlay.visible = false;
		overlay.host.requestRepaint();
	}
}
