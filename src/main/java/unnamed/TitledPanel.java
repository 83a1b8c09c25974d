package unnamed;

/**
 * A container with a background: "0xRRGGBB" is a colour, "name|l,t,r,b" a 9-slice image, any
 * other name an image.
 */
public class TitledPanel extends Container {
    private int rowHeight;

    public TitledPanel(String background, Layout layout) {
        super(layout);
        if (background.startsWith("0x")) {
            getNormalStyle().setBackgroundColor(Integer.parseInt(background.substring(2), 16));
            return;
        }
        String name = AppHelper.substringBeforeNth(background, '|', 0);
        Bitmap image = AppHelper.loadImage(name);
        if (image != null) {
            rowHeight = image.getHeight();
        }
        String insets = AppHelper.substringBeforeNth(background, '|', 1);
        if (!insets.equals("")) {
            getNormalStyle().setClippedImage(new ClippedPicture(this, name,
                    Integer.parseInt(AppHelper.substringBeforeNth(insets, ',', 0)),
                    Integer.parseInt(AppHelper.substringBeforeNth(insets, ',', 1)),
                    Integer.parseInt(AppHelper.substringBeforeNth(insets, ',', 2)),
                    Integer.parseInt(AppHelper.substringBeforeNth(insets, ',', 3))));
        } else {
            getNormalStyle().setImage(image);
        }
    }

    /** The height of a row in the panel: the height of its background image. */
    public final int getRowHeight() {
        return rowHeight;
    }

    /** A background image is stretched over the panel, else drawn centred. */
    public final void setStretched(boolean stretched) {
        getNormalStyle().setBitmapMode(stretched ? (byte) 1 : (byte) 5);
        getNormalStyle().setAlignment((byte) -91);
    }
}
