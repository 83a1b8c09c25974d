/*
 * Screen titled "Allgemeines" whose load step fills the editor with profile details from
 * SocialSections; it ignores all events and never reports busy.
 */
package unnamed;

public final class GeneralScreen extends FormPanel {
	public GeneralScreen() {
		super("0xE8E8E8", true, true, true, TopBar.createHeaderButton("Zur\u00fcck"), null, true, "Allgemeines", "", false, null);
	}
	
	protected boolean doLoad(LoadingScreen loadingScreen, Object parameter, boolean refresh) {
		SocialSections.addProfileDetails(editor);
		return true;
	}

	public void handleEvent(Envelope event) {
	}

	public boolean isBusy() {
		return false;
	}
}
