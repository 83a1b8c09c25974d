/*
 * Paints a component background, either by forwarding to a Painter or from the host's Padding.
 * With a fallback set, paint only calls the delegate and draws nothing when there is none. Without
 * a fallback it reads image, mode, colour and alignment from the padding and fills the clip area.
 * With an image, the modes stretch it, tile it in both directions or in one, or place a single
 * copy by alignment. With no image, the modes pick a gradient or a flat alpha fill.
 */
package unnamed;

final class SpritePainter implements Callback {
	private Painter delegate;
	private Callback fallback;
	private final Component host;

	public SpritePainter(Component host) {
		this.host = host;
	}

	public SpritePainter(Component host, Painter painter, Callback fallback) {
		this.host = host;
		this.delegate = painter;
		this.fallback = fallback;
	}

	public final void setDelegate(Painter painter) {
		delegate = painter;
	}

	public final Painter getDelegate() {
		return delegate;
	}

	public final void paint(DrawingContext g, BoundsChecker clip) {
		if (fallback != null) {
			if (delegate != null) {
				delegate.paint(g);
				return;
			}
		} else {
			Padding background = host.getPadding();
			int x = clip.getX();
			int y = clip.getY();
			int width = clip.getBounds().getWidth();
			int height = clip.getBounds().getHeight();
			// A clip with no area draws nothing.
			if (width <= 0 || height <= 0) {
				return;
			}
			Bitmap image = background.getImage();
			if (image == null) {
				// Without an image, modes 6 and 7 differ only in the last flag passed to
				// drawGradient. Mode 8 passes rotation and scale. Every other mode fills the clip
				// with the colour and alpha.
				if (background.getMode() >= 6) {
					switch (background.getMode()) {
					case 6:
						g.drawGradient(background.getImageWidth(),
								background.getImageHeight(), x, y, width,
								height, false);
						return;
					case 7:
						g.drawGradient(background.getImageWidth(),
								background.getImageHeight(), x, y, width,
								height, true);
						return;
					case 8:
						g.drawGradientRoundRect(background.getImageWidth(),
								background.getImageHeight(), x, y, width,
								height, background.getRotation(),
								background.getScaleX(), background.getScaleY());
						return;
					}
					g.setColor(background.getColor());
					g.drawWithAlpha(x, y, width, height,
							background.getAlpha());
				} else {
					g.setColor(background.getColor());
					g.drawWithAlpha(x, y, width, height,
							background.getAlpha());
				}
				return;
			}
			int imageWidth = image.getWidth();
			int imageHeight = image.getHeight();
			switch (background.getMode()) {
			case 1:
				// The stretched copy is stored back in the padding, so later paints at the same
				// size skip rescaling.
				if (imageWidth != width || imageHeight != height) {
					Bitmap scaled = image.scaledCopy(width, height);
					background.setImage(scaled, true);
				}
				g.paintWith(background.getImage(), x, y);
				return;
			case 2:
				// Tiling starts at the clip origin and runs while the offset is at most the size,
				// so the last tile may overhang. For example, width 50 with 16-pixel tiles draws
				// at 0, 16, 32 and 48.
				int dx = 0;
				while (dx <= width) {
					int dy = 0;
					while (dy <= height) {
						g.paintWith(background.getImage(), x + dx, y
								+ dy);
						dy += imageHeight;
					}
					dx += imageWidth;
				}
				return;
			case 3:
				// Mode 3 repeats the image down the left edge only, and mode 4 repeats it along
				// the top only.
				int rowOffset = 0;
				while (rowOffset <= height) {
					g.paintWith(background.getImage(), x, y + rowOffset);
					rowOffset += imageHeight;
				}
				return;
			case 4:
				int columnOffset = 0;
				while (columnOffset <= width) {
					g.paintWith(background.getImage(), x + columnOffset, y);
					columnOffset += imageWidth;
				}
				return;
			case 5:
				// Codes -95 to -91 place the image right-top, right-bottom, left-middle,
				// right-middle and centred, and any other code draws nothing. For example, width
				// 100 with a 40-pixel image centres at x + 30.
				switch (background.getAlign()) {
				case -95:
					g.paintWith(background.getImage(), x
							+ (width - imageWidth), y);
					return;
				case -94:
					g.paintWith(background.getImage(), x
							+ (width - imageWidth), y
							+ (height - imageHeight));
					return;
				case -93:
					g.paintWith(background.getImage(), x, y
							+ (height / 2 - imageHeight / 2));
					return;
				case -92:
					g.paintWith(background.getImage(), x
							+ (width - imageWidth), y
							+ (height / 2 - imageHeight / 2));
					return;
				case -91:
					g.paintWith(background.getImage(), x
							+ (width / 2 - imageWidth / 2), y
							+ (height / 2 - imageHeight / 2));
					return;
				}
			}
		}
	}
}
