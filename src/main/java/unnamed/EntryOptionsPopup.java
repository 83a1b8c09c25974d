/*
 * Builds a popup of stacked full-width buttons (view profile, an optional delete, and cancel) on a
 * BaseCanvas and records which one the user pressed. The constructor adds the buttons in order,
 * registers this object as their listener and sums their heights into totalHeight. handleEvent
 * dismisses the menu, then sets cancelled and selectedAction from the pressed button. The delete
 * button also asks for confirmation and starts an EntryDeleteThread that is handed this popup.
 */
package unnamed;

//#if (MIDP2)
public final class EntryOptionsPopup implements ActionListener {
	
	/**
	 * Stays true until handleEvent receives an event from any button other than cancel.
	 */
	public boolean cancelled = true;
	public String selectedAction = "";
	BaseCanvas menu = null;
	private Container container = null;

	private ListItem cancelButton = null; 
	private ListItem deleteButton = null;
	
	/**
	 * Sum of the button heights: with 30 px buttons it is 90 with the delete button and 60 without
	 * it.
	 */
	int totalHeight = 0;
	
	String entryId = ""; 
	FormPanel owner = null;
	
	public EntryOptionsPopup(String id, boolean allowDeletion)  {
		entryId = id;
		container = new Container(new StackLayout(2));
		container.getPaddingInfo().setMargin(0, 0, 0, 0);
		container.getPaddingInfo().setPadding(0, 0, 0, 0);

		// Buttons are 70 px narrower than the screen, e.g. 170 px on a 240 px screen.
		int width = AppHelper.screenWidth-70;
		// At least 30 px high, so a 14 px font still gives 30 px buttons.
		int height = Math.max(AppHelper.boldSmallFont.getHeight(), 30);
		
		ListItem profileButton = new ListItem(width, height, "buttons/gray|4,10,4,4", "buttons/green|4,10,4,4", "", "",
				AppHelper.boldMediumFont, 0, ("0,0," + width + "," + height + ",center,center#Profil ansehen"), 0, 0,  "profil");
		
		profileButton.setEnabled(true);
		AppHelper.addPanel(container, profileButton, 1);
		profileButton.setListener(this);
		
		totalHeight += height;
		
		// Without deletion, deleteButton stays null, so the delete comparison in handleEvent never
		// matches a non-null event value.
		if(allowDeletion) {
			deleteButton = new ListItem(width, height, "buttons/gray|4,10,4,4", "buttons/green|4,10,4,4", "", "",
					AppHelper.boldMediumFont, 0, ("0,0," + width + "," + height + ",center,center#Eintrag löschen"), 0, 0,  "delete");
			deleteButton.setEnabled(true);
			AppHelper.addPanel(container, deleteButton, 1);
			deleteButton.setListener(this);
			totalHeight += height;
		}
		
		cancelButton = new ListItem(width, height, "buttons/gray|4,10,4,4", "buttons/green|4,10,4,4", "", "",
				AppHelper.boldMediumFont, 0, ("0,0," + width + "," + height + ",center,center#Abbrechen"), 0, 0,  "abbrechen");
		cancelButton.setEnabled(true);
		AppHelper.addPanel(container, cancelButton, 1);
		cancelButton.setListener(this);
		totalHeight += height;
		
		menu = new BaseCanvas();
		menu.setContent(container);
		

	}
	
	public final void handleEvent(Envelope e) {
		// After the delete branch, control continues below, so cancelled becomes false and
		// selectedAction becomes "delete". The delete thread starts only when the confirm answer
		// is false ("Ja"); a "Nein" clears the dragging flag that the pinboard set.
		if(e.getValue() == deleteButton) {
			menu.dismiss();
			ConfirmDialog cd = new ConfirmDialog("Eintrag löschen?");
			cd.layout();
			if(!cd.declined) {
				AppHelper.setDragging(true);
				EntryDeleteThread deleteThread = new EntryDeleteThread(this);
				deleteThread.start();
			}
			else AppHelper.setDragging(false);
		}
		// The cancel path returns early and leaves selectedAction as it was.
		if(e.getValue() == cancelButton) {
			menu.dismiss();
			cancelled = true;
			return;
		}
		else {
			menu.dismiss();
			cancelled = false;
		}
		// This branch also covers the delete button, whose branch above does not return.
		if(e.getValue() instanceof ListItem) {
			ListItem button = (ListItem) e.getValue();
			selectedAction = button.getUrl();
		}
	}
}
//#endif
