/*
 * Builds a picker dialog of smiley images and provides static helpers that draw and measure text
 * in which smiley codes appear as images. SMILEY_CODES holds one triple per smiley, and the image
 * named "smile_" plus the triple's first entry stands for both of its codes. loadSmileys must run
 * before a dialog is built, because the constructor lays out the shared static items it creates,
 * in rows above a single button. A click on a ListItem hands that item's url to the listener set
 * with setListener and closes the dialog. The draw and measure helpers split text the same way, so
 * measured widths match drawn ones.
 */
package unnamed;

import java.util.Vector;

public final class SmileyPickerDialog extends BaseCanvas implements ActionListener {
	/**
	 * While a new dialog is being built this still refers to the previous one, which is set as
	 * owner of each shared item; it is updated only at the end of the constructor.
	 */
	private static SmileyPickerDialog instance = null;
	private static boolean smileysLoaded = false;
	// triples of image suffix, primary code and alternative code ("" if none)
	public static final String[] SMILEY_CODES = {"01", ":)", ":-)", "02", ":D", ":-D", "03", ";)", ";-)", "04", ":(", ":-(",
			"05", ":P", ":-P", "06", ":((", ":-((", "07", ":*>", ":oops:", "08", ":x", ":-x", "09", ":O", ":-O", "10",
			":s", ":-s", "11", "|-)", "", "12", ":&", ":-&", "13", "x(", "x-(", "14", ":^(", ":h\u00e4:", "15", ":vz:",
			"", "16", "8-x", "", "17", ":hmm:", "", "18", ":kuss:", "", "19", ":achtung:", "", "20", ":was:", "", "21",
			":sonne:", "", "22", ":wolke:", "", "23", ":|", ":-|", "24", ":teufel:", "", "25", ":engel:", "", "26",
			":herz:", "", "27", ":herzlos:", "", "28", ":feurig:", "", "29", ":umarmung:", "", "30", ":geschenk:", "",
			"31", ":peace:", "", "32", ":berlin:", "", "33", ":torte:", "", "34", ":brille:", "", "35", ":tasse:", "",
			"36", ":party:", "", "37", ":weichnacht:", "", "38", ":idee:", "", "39", ":pst:", "", "40", ":hihi:", "",
			"41", ":yo:", "", "42", ":alien:", "", "43", ":emo:", "", "44", ":splash1:", "", "45", ":splash2:", "",
			"46", ":splash3:", "", "47", ":splash4:", ""};
	/**
	 * One shared item per triple, filled by loadSmileys; a slot stays null where the image could
	 * not be loaded.
	 */
	private static ListItem[] smileyImages = new ListItem[SMILEY_CODES.length / 3];
	private String lastText = "";
	private EditableTextElement listener = null;
	/**
	 * Length of the longest code, -1 until isSmileyAt first computes it.
	 */
	private static int maxSmileyLength = -1;

	public SmileyPickerDialog() {
		this(SMILEY_CODES);
	}
	
	private SmileyPickerDialog(String[] smileyCodes) {
		AppHelper.runGc();
		setLayout(new BorderLayoutManager());
		setFocusable(false);
		setShowBorder(true);
		setBackground(Settings.getDefaultStyle());
		setForeground(Settings.getDefaultStyle());
		getStyle().setMargins(8, 8, 8, 8);
		getStyle().setPadding(0, 0, 0, 0);
		getStyle().setBackgroundColor(0xffffff);
		// The stack holds one row container per line of smileys, then the button panel.
		Container mainContainer = new Container(new StackLayout(2));
		int curY = 0;
		Container smileyRow = new Container(new StackLayout(1));
		// Row limit of 90% of the screen width, rounded down to a multiple of 22 and capped at
		// 198; e.g. width 160 gives 144 / 22 * 22 = 132, width 240 gives 198.
		int maxY = Math.min(198, (AppHelper.screenWidth * 90 / 100) / 22 * 22);
		for (int i = 0; i < smileyCodes.length/3; i++) {
			ListItem smiley;
			// The images are shared static ListItems, so the dialog is empty unless loadSmileys
			// ran first; null slots are skipped but still count toward the last-row check.
			if((smiley = smileyImages[i]) != null) {
				if(instance != null) {
					try {
						smiley.setOwner(instance);
					} catch(Exception e){/*ignore*/}
				}
				smiley.setParent(this);
				// Taking the item out of any group it is in first lets the same shared item move
				// into this dialog's row.
				if(smiley.getGroup() != null) {
					smiley.getGroup().removeComponent(smiley);
				}
				smileyRow.addChild(smiley);
				// curY sums the widths in the current row; the row closes after the smiley that
				// reaches maxY, so it can run past it. With maxY 132 and 22-wide smileys, six fill
				// a row exactly.
				curY += smiley.getPreferredWidth();
			}
			// The last triple always closes the row, even one holding no loaded smileys.
			if(curY >= maxY || i == (smileyCodes.length/3) - 1) {
				smileyRow.getLayoutPadding().setInsets(0, 0, 0, 0);
				smileyRow.getLayoutPadding().setSpacing(1, 0);
				smileyRow.getMargin().setInsets(0, 0, 0, 0);
				smileyRow.getMargin().setSpacing(3, 0);
				mainContainer.addChild(smileyRow);
				smileyRow = new Container(new StackLayout(1));
				curY = 0;
			}
		}
		Container buttonsPanel = new Container(new BorderLayoutManager());
		buttonsPanel.getLayoutPadding().setInsets(0, 0, 0, 0);
		buttonsPanel.getLayoutPadding().setSpacing(1, 0);
		buttonsPanel.getMargin().setInsets(0, 0, 0, 0);
		buttonsPanel.getMargin().setSpacing(3, 0);
		
		// The button is as wide as the row limit and at least 30 high, taller if the bold small
		// font is.
		int buttonHeight = Math.max(AppHelper.boldSmallFont.getHeight(), 30);
		ListItem button = new ListItem(maxY, buttonHeight, "buttons/gray|4,10,4,4", "buttons/green|4,10,4,4", "", "", AppHelper.boldMediumFont, 0, "0,0," + maxY + "," + buttonHeight + ",center,center#" + "Abbrechen", 0, 0, "");
		button.setSelected(true);
		button.setParent(this);
		buttonsPanel.addComponent("Center", button);
		
		mainContainer.addChild(buttonsPanel);
		mainContainer.getLayoutPadding().setInsets(0, 0, 0, 0);
		mainContainer.getLayoutPadding().setSpacing(1, 0);
		mainContainer.getMargin().setInsets(0, 0, 0, 0);
		mainContainer.getMargin().setSpacing(3, 0);
		addComponent("Center", mainContainer);
		// Set last, so the next dialog built can still reach this one.
		instance = this;
	}
	
	/**
	 * Sets the element that receives the code of a clicked smiley.
	 * With a null listener the selected code is only kept in lastText.
	 */
	public final void setListener(EditableTextElement field) {
		listener = field;
		showPanel("Center", false);
	}
	/**
	 * Values that are not ListItems are ignored and the dialog stays open.
	 */
	public final void handleEvent(Envelope e) {
		if(e.getValue() instanceof ListItem) {
			lastText = ((ListItem)e.getValue()).getUrl();
			if(listener != null) {
				listener.setValue(lastText);
			}
			// Closing happens whether or not a listener is set.
			close();
		}
	}
	/**
	 * Draws text starting at x, y, replacing each code with its image and advancing x by each
	 * piece's width.
	 */
	public static void drawSmileyText(DrawingContext c, String text, int x, int y) {
		int smileyIndex;
		if((smileyIndex = findSmileyIndex(text)) == -1) {
			c.drawString(text, x, y); // no smiley found
		}
		else {
			// smiley found, so output text in chunks
			String searchText = text.toLowerCase();
			Vector elements = new Vector();
			int index = 0;
			String nonSmileyText = "";
			while (index < text.length()) {
				int start = SMILEY_CODES.length-3;
				// Scans the triples from last to first for one whose nonempty primary or alternate
				// code starts at index, ignoring case. Later triples win, so at ":((" triple 06 is
				// found before triple 04's ":(" and the longer code is taken.
				while(start >= 0
						&& !(searchText.substring(index).startsWith(SMILEY_CODES[start+1].toLowerCase())
								&& !SMILEY_CODES[start+1].equals(""))
								&& !(searchText.substring(index).startsWith(SMILEY_CODES[start+2].toLowerCase())
										&& !SMILEY_CODES[start+2].equals(""))) {
					start-=3;
				}
				if(start >= 0) {
					if(!nonSmileyText.equals(""))
						elements.addElement(nonSmileyText);
					// The primary code is preferred when it starts here; the chunk stored is the
					// table's spelling, not the text's.
					if(searchText.substring(index).startsWith(SMILEY_CODES[start+1].toLowerCase())) {
						elements.addElement(SMILEY_CODES[start+1]);
						index += SMILEY_CODES[start+1].length();
					}
					else {
						elements.addElement(SMILEY_CODES[start+2]);
						index += SMILEY_CODES[start+2].length();
					}
					nonSmileyText = "";
				}
				else {
					// Characters where no code starts collect into one plain chunk, keeping their
					// original case.
					nonSmileyText = nonSmileyText + text.substring(index, index + 1);
					index += 1;
				}
			}
			if(!nonSmileyText.equals(""))
				elements.addElement(nonSmileyText);
			
			// Text and images are centered in a shared line height, and the smiley offset assumes
			// 22-high images. Example: font height 14 and a 22-high image give totalHeight 22,
			// text moved down 4, smileys by 0.
			int totalHeight =  Math.max(c.getStyle().getHeight(),
										measureTextHeight(c.getStyle(), text));
			int textYrel = (totalHeight - c.getStyle().getHeight()) / 2;
			int smileyYrel = (totalHeight - 22) / 2;
			for (int i = 0; i < elements.size(); i++) {
				String element;
				int elemIndex;
				// Each chunk is classified again: a plain chunk holds no code, since none started
				// at any of its positions, while a code chunk maps back to a triple whose first
				// entry names the image.
				if((elemIndex = findSmileyIndex(element = (String)elements.elementAt(i))) == -1) {
					c.drawString(element, x, y + textYrel);
					x += c.getStyle().stringWidth(element);
				}
				else {
					Bitmap smile;
					// A code whose image fails to load draws nothing and x does not advance;
					// measureText skips it the same way.
					if((smile = AppHelper.loadImage("smile_" + SMILEY_CODES[elemIndex*3])) != null) {
						c.paintWith(smile, x, y + smileyYrel);
						x += smile.getWidth();
					}
				}
			}	
		}
	}
	/**
	 * Returns the highest triple index whose nonempty primary or alternate code occurs anywhere in
	 * s, ignoring case, or -1.
	 */
	private static int findSmileyIndex(String s) {
		String lowerText = s.toLowerCase();
		int found = -1;
		for(int i = (SMILEY_CODES.length / 3) - 1; i >= 0 && found == -1; i--) {
			if ((lowerText.indexOf(SMILEY_CODES[i*3+1].toLowerCase()) >= 0 && !SMILEY_CODES[i*3+1].equals(""))
					|| (!SMILEY_CODES[i*3+2].equals("") && lowerText.indexOf(SMILEY_CODES[i*3+2].toLowerCase()) >= 0))
				found = i;
		}
		return found;
	}
	/**
	 * Like findSmileyIndex, but only codes ending s count; "hi :((" gives triple 06, not 04.
	 */
	public static int findSmileyAtEnd(String s) {
		String lowerText = s.toLowerCase();
		int found = -1;
		for(int i = (SMILEY_CODES.length / 3) - 1; i >= 0 && found == -1; i--) {
			if ((lowerText.endsWith(SMILEY_CODES[i*3+1].toLowerCase()) && !SMILEY_CODES[i*3+1].equals(""))
					|| (!SMILEY_CODES[i*3+2].equals("") && lowerText.endsWith(SMILEY_CODES[i*3+2].toLowerCase())))
				found = i;
		}
		return found;
	}
	/**
	 * Tells whether index lies inside a code that began before it; index 0 and indexes at or past
	 * the end give false. Only start positions from index minus the longest code length plus one
	 * up to index minus one are tried, so a code's first character gives false: in "a:-)b", index
	 * 3 is covered by ":-)" starting at 1 since 1 + 3 > 3, while index 1 is not.
	 */
	public static boolean isSmileyAt(String s, int index) {
		boolean retVal = false;
		if (index > 0 && index < s.length()) {
			if (maxSmileyLength == -1) {
				for (int i = 0; i < SMILEY_CODES.length / 3; i++) {
					maxSmileyLength = Math.max(maxSmileyLength, SMILEY_CODES[i * 3 + 1].length());
					maxSmileyLength = Math.max(maxSmileyLength, SMILEY_CODES[i * 3 + 2].length());
				}
			}

			int begin = index - maxSmileyLength + 1;
			for (int i = 0; i < maxSmileyLength - 1 && !retVal; i++) {
				if (begin + i >= 0 && begin + i < s.length()) {
					String lowerText = s.substring(begin + i).toLowerCase();
					// look for a smiley starting at this position
					int found = -1;
					for (int j = (SMILEY_CODES.length / 3) - 1; j >= 0 && found == -1; j--) {
						if ((lowerText.startsWith(SMILEY_CODES[j*3+1].toLowerCase()) && !SMILEY_CODES[j*3+1].equals(""))
								|| (!SMILEY_CODES[j*3+2].equals("") && lowerText.startsWith(SMILEY_CODES[j*3+2].toLowerCase())))
							found = j;
					}
					// The length of whichever code of the found triple matched, primary first,
					// decides whether it reaches past index.
					if (found >= 0) {
						if (lowerText.startsWith(SMILEY_CODES[found * 3 + 1].toLowerCase())) {
							retVal = begin + i + SMILEY_CODES[found * 3 + 1].length() > index;
						}
						else {
							retVal = begin + i + SMILEY_CODES[found * 3 + 2].length() >index;
						}
					}
				}
			}
		}
		return retVal;
	}
	/**
	 * Measures the width of text with smileys.
	 * @param f the font used for the plain text
	 * @param s the string
	 * @return total width
	 */
	public static int measureText(Font f, String s) {
		int totalWidth = 0;
		int smileyIndex;
		if((smileyIndex = findSmileyIndex(s)) == -1) {
			totalWidth = f.stringWidth(s); // no smiley found
		}
		else {
			// text contains smileys --> measure in chunks
			String searchText = s.toLowerCase();
			Vector elements = new Vector();
			int index = 0;
			String nonSmileyText = "";
			// Splits s into plain and code chunks exactly as drawSmileyText does, so widths match
			// what it draws.
			while (index < s.length()) {
				int start = SMILEY_CODES.length-3;
				while(start >= 0
						&& !(searchText.substring(index).startsWith(SMILEY_CODES[start+1].toLowerCase())
								&& !SMILEY_CODES[start+1].equals(""))
								&& !(searchText.substring(index).startsWith(SMILEY_CODES[start+2].toLowerCase())
										&& !SMILEY_CODES[start+2].equals(""))) {
					start-=3;
				}
				if(start >= 0) {
					if(!nonSmileyText.equals(""))
						elements.addElement(nonSmileyText);
					if(searchText.substring(index).startsWith(SMILEY_CODES[start+1].toLowerCase())) {
						elements.addElement(SMILEY_CODES[start+1]);
						index += SMILEY_CODES[start+1].length();
					}
					else {
						elements.addElement(SMILEY_CODES[start+2]);
						index += SMILEY_CODES[start+2].length();
					}
					nonSmileyText = "";
				}
				else {
					nonSmileyText = nonSmileyText + s.substring(index, index + 1);
					index += 1;
				}
			}
			if(!nonSmileyText.equals(""))
				elements.addElement(nonSmileyText);
			
			for (int i = 0; i < elements.size(); i++) {
				String element;
				int elemIndex;
				if((elemIndex = findSmileyIndex(element = (String)elements.elementAt(i))) == -1) {
					totalWidth += f.stringWidth(element);
				}
				else {
					Bitmap smile;
					if((smile = AppHelper.loadImage("smile_" + SMILEY_CODES[elemIndex*3])) != null) {
						// Missing images add no width, matching drawSmileyText, which draws
						// nothing for them.
						totalWidth += smile.getWidth();
					}
				}
			}	
		}
		return totalWidth;
	}

	/**
	 * Measures the height of text with smileys.
	 * @param f the font used for the plain text
	 * @param s the string
	 * @return max height
	 */
	public static int measureTextHeight(Font f, String s) {
		// Starts at the font height, so the result is never below it, and rises to the tallest
		// loaded image of a code present in s.
		int totalHeight = f.getHeight();
		int smileyIndex;
		if((smileyIndex = findSmileyIndex(s)) != -1) {
			// text contains smileys --> measure in chunks
			String searchText = s.toLowerCase();
			Vector elements = new Vector();
			int index = 0;
			String nonSmileyText = "";
			while (index < s.length()) {
				int start = SMILEY_CODES.length-3;
				while(start >= 0
						&& !(searchText.substring(index).startsWith(SMILEY_CODES[start+1].toLowerCase())
								&& !SMILEY_CODES[start+1].equals(""))
								&& !(searchText.substring(index).startsWith(SMILEY_CODES[start+2].toLowerCase())
										&& !SMILEY_CODES[start+2].equals(""))) {
					start-=3;
				}
				if(start >= 0) {
					if(!nonSmileyText.equals(""))
						elements.addElement(nonSmileyText);
					if(searchText.substring(index).startsWith(SMILEY_CODES[start+1].toLowerCase())) {
						elements.addElement(SMILEY_CODES[start+1]);
						index += SMILEY_CODES[start+1].length();
					}
					else {
						elements.addElement(SMILEY_CODES[start+2]);
						index += SMILEY_CODES[start+2].length();
					}
					nonSmileyText = "";
				}
				else {
					nonSmileyText = nonSmileyText + s.substring(index, index + 1);
					index += 1;
				}
			}
			if(!nonSmileyText.equals(""))
				elements.addElement(nonSmileyText);
			
			for (int i = 0; i < elements.size(); i++) {
				String element;
				int elemIndex;
				if((elemIndex = findSmileyIndex(element = (String)elements.elementAt(i))) != -1) {
					Bitmap smile;
					if((smile = AppHelper.loadImage("smile_" + SMILEY_CODES[elemIndex*3])) != null) {
						totalHeight = Math.max(totalHeight, smile.getHeight());
					}
				}
			}	
		}
		return totalHeight;
	}
	/**
	 * Runs once: smileysLoaded stays true after the first call, so images that failed to load are
	 * not retried.
	 */
	public static void loadSmileys() {
		if(!smileysLoaded) {
			for (int i = 0; i < SMILEY_CODES.length / 3; i++) {
				String imgName = "smile_" + SMILEY_CODES[i*3];
				Bitmap smileImg = AppHelper.loadImage(imgName);
				ListItem smiley = null;
				if(smileImg != null) {
					// Each item is sized to its image and gets the triple's primary code as its
					// last argument.
					smiley = new ListItem(smileImg.getWidth(), smileImg.getHeight(), imgName + "|0,0,0,0", imgName + "|0,0,0,0", "border|ff0000", "", AppHelper.smallFont, 0xffffff, "0,0,0,0,center,center# ", 0, 0, (byte) 0, SMILEY_CODES[i*3 + 1]);
				}
				// A missing image leaves null here, and the constructor skips such slots.
				smileyImages[i] = smiley;
			}
			smileysLoaded = true;
		}
	}
}
