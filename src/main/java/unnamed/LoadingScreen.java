package unnamed;

/**
 * A canvas that shows a centred white rounded box with a caption and a 20-segment progress bar.
 * setProgress stores a value that paint maps to filled segments, repainting only while the screen
 * is showing. The constructor loads the four bar bitmaps into static fields, so every new instance
 * reloads the images that all instances draw. dismiss also releases the busy state of an owning
 * FormPanel set through setOwner.
 */
public final class LoadingScreen extends BaseCanvas
{
    /**
     * getInstance returns this shared instance; callers that construct their own LoadingScreen get
     * a separate one.
     */
    private static final LoadingScreen instance = new LoadingScreen();

    private FormPanel owner = null;
    private int progress = 0;
    private boolean active = false;
    private static Bitmap barStart, barMid, barFill, barEnd;

    public LoadingScreen()
    {
        this.getRoot().setLayoutMode((byte)2);
        this.getRoot().setImage(AppHelper.loadImage("empty"));
        this.getRoot().setFont(AppHelper.boldMediumFont);

        // Screens wider than 300 load the pb- set, matching scale 2 in paint; others load pb_.
        if (AppHelper.screenWidth > 300)
        {
            barStart = AppHelper.loadImage("pb-1");
            barMid = AppHelper.loadImage("pb-2");
            barFill = AppHelper.loadImage("pb-3");
            barEnd = AppHelper.loadImage("pb-4");
        }
        else
        {
            barStart = AppHelper.loadImage("pb_1");
            barMid = AppHelper.loadImage("pb_2");
            barFill = AppHelper.loadImage("pb_3");
            barEnd = AppHelper.loadImage("pb_4");
        }
    }

    public final boolean setProgress(int i)
    {
        progress = i;
        if (isShowing())
        {
            repaint();
        }
        // Always returns false whatever the progress value.
        return false;
    }

    public final void onStep(int i)
    {
    }

    public final void setOwner(FormPanel formpanel)
    {
        owner = formpanel;
    }

    public static LoadingScreen getInstance()
    {
        return instance;
    }

    public final void paint(DrawingContext graphics)
    {
        super.paint(graphics);
        // larger screens draw the box and bar at double size
        int scale = 1;
        if (AppHelper.screenWidth > 300)
        {
            scale = 2;
        }
        int width = scale * 150;
        // The box is 150 pixels wide per scale step and as tall as the bold font plus 35 per step,
        // e.g. 300 wide at scale 2.
        int height = AppHelper.boldMediumFont.getHeight() + scale * 35;
        int originX = getWidth() / 2;
        int originY = getHeight() / 2;
        int x1 = originX - width / 2;
        int y1 = originY - height / 2;

        graphics.setColor(0xFFFFFF);
        graphics.fillRoundRect(x1, y1, width, height);
        graphics.setStyle(AppHelper.boldMediumFont);
        String s = AppHelper.truncateWithDots("Lade Daten...", AppHelper.boldMediumFont, width);
        int textX = (getWidth() - AppHelper.boldMediumFont.stringWidth(s)) / 2;
        int textY = y1 + 6;
        graphics.setColor(0x000000);
        graphics.drawString(s, getOriginX() + textX, getOriginY() + textY);

        // progress bar of 20 segments, each 6 pixels wide per scale step
        int filled = progress / 5;
        int remaining = 20 - filled;
        int barX = (getWidth() - scale * 22 * 6) / 2;
        int barY = y1 + 6 + AppHelper.boldMediumFont.getHeight() + scale * 15 - 7;
        graphics.paintWith(barStart, barX, barY);
        barX += scale * 6;
        for (int i = 0; i < filled; i++)
        {
            graphics.paintWith(barMid, barX, barY);
            barX += scale * 6;
        }

        for (int i = 0; i < remaining; i++)
        {
            graphics.paintWith(barFill, barX, barY);
            barX += scale * 6;
        }

        graphics.paintWith(barEnd, barX, barY);
    }

    public final void dismiss()
    {
        super.dismiss();
        if (owner != null)
        {
            // Clearing owner makes a second dismiss leave the panel's busy flag alone.
            owner.setBusy(false);
            owner = null;
        }

        try
        {
            // Yielding and sleeping 50 ms lets other threads run before the caller continues; an
            // interrupt is ignored.
            Thread.yield();
            Thread.sleep(50L);
            return;
        }
        catch (Exception exception)
        {
            return;
        }
    }
}
