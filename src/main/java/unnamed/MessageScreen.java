package unnamed;

import java.util.Vector;

/**
 * Builds a message box from TextLabels wrapped from the message, stacked in a container above an
 * OK ListItem. While the parts are added, contentHeight sums the text rows, the button and the
 * vertical insets so showCentered can centre the form. The screen registers itself as the button's
 * listener, so handleEvent dismisses the form when OK is pressed.
 */
public final class MessageScreen implements ActionListener
{
    private BaseCanvas form = null;
    private ListItem okButton = null;
    private int contentHeight = 0;

    public MessageScreen(String message)
    {
        Container container = new Container(new StackLayout(2));
        container.getInsets().setPadding(0, 0, 0, 0);
        container.getInsets().setMargin(0, 0, 0, 0);

        this.form = new BaseCanvas();
        // Text width is screenWidth less 40 and less the horizontal padding and margins (indices
        // 1 and 3) of the form and its content panel.
        int maxWidth = (AppHelper.screenWidth - 40) - (this.form.getInsets().getPaddingAt(1) + this.form.getInsets().getPaddingAt(3) +
                    this.form.getInsets().getMarginAt(1) + this.form.getInsets().getMarginAt(3) +
                    this.form.getContentPanel().getInsets().getPaddingAt(1) + this.form.getContentPanel().getInsets().getPaddingAt(3) +
                    this.form.getContentPanel().getInsets().getMarginAt(1) + this.form.getContentPanel().getInsets().getMarginAt(3));

        // Lines wrap at 90 percent of maxWidth, so a maxWidth of 200 gives 180 pixels of text.
        Vector vector = AppHelper.wrapWords(message, AppHelper.boldSmallFont, maxWidth * 90 / 100, 6, 0);

        for (int i = 0; i < vector.size(); i++)
        {
            TextLabel textlabel = new TextLabel((String)vector.elementAt(i));
            textlabel.getStyle().setFont(AppHelper.boldSmallFont);
            // Each line adds the font height plus its top and bottom padding, indices 0 and 2.
            this.contentHeight += AppHelper.boldSmallFont.getHeight() + textlabel.getStyle().getPaddingAt(0) + textlabel.getStyle().getPaddingAt(2);
            container.add(textlabel);
        }

        // The button is at least 30 pixels tall even with a smaller font.
        int buttonHeight = Math.max(AppHelper.boldMediumFont.getHeight(), 30);
        // The spec string spans the whole button from 0,0, so the OK label is centred over its
        // full width and height.
        this.okButton = new ListItem(maxWidth, buttonHeight, "buttons/gray|4,10,4,4", "buttons/green|4,10,4,4", "", "", AppHelper.boldMediumFont, 0, "0,0," + maxWidth + "," + buttonHeight + ",center,center#OK", 0, 0, "");
        this.okButton.setVisible(true);
        this.contentHeight += buttonHeight;

        AppHelper.addPanel(container, this.okButton, 1);

        this.okButton.setListener(this);

        // Vertical insets use indices 0 and 2, mirroring the horizontal ones used for maxWidth.
        this.contentHeight += this.form.getInsets().getMarginAt(0) + this.form.getInsets().getMarginAt(2) +
                this.form.getInsets().getPaddingAt(0) + this.form.getInsets().getPaddingAt(2) +
                this.form.getContentPanel().getInsets().getMarginAt(0) + this.form.getContentPanel().getInsets().getMarginAt(2) +
                this.form.getContentPanel().getInsets().getPaddingAt(0) + this.form.getContentPanel().getInsets().getPaddingAt(2);

        this.form.add(container);
    }

    public final void showCentered()
    {
        if (this.form != null)
        {
            // Both coordinates are (screenHeight - contentHeight) / 2, e.g. 320 and 120 give 100;
            // content taller than screenHeight gives a negative value.
            this.form.showAt((AppHelper.screenHeight - contentHeight) / 2, (AppHelper.screenHeight - contentHeight) / 2, 20, 20, false, true);
        }
    }

    public final void handleEvent(Envelope c)
    {
        // Events from any source other than the OK button leave the form open.
        if (c.getValue() == this.okButton)
        {
            this.form.dismiss();
        }
    }
}
