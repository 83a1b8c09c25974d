/*
 * Shows the visitors of the user's page as a FormPanel with a back button. doLoad has
 * SocialSections add visitor entries to the editor with a count argument of 30, queueing tasks in
 * pendingTasks, and always reports success. handleEvent opens a ProfileMenuScreen for a selected
 * profile entry.
 */
package unnamed;

public final class VisitorListScreen extends FormPanel {
   public VisitorListScreen() {
      super("0xE8E8E8", true, true, true, TopBar.createHeaderButton("Zurück"), null, true, "Letzte Besucher Deiner Seite", "", false, null);
   }

   protected final boolean doLoad(LoadingScreen loading, Object data, boolean refresh) {
      SocialSections.addVisitorEntries(this, this.editor, this.pendingTasks, 30, true, refresh);
      return true;
   }

   public final void handleEvent(Envelope event) {
      // Events are ignored entirely while touch is active.
      if(!AppHelper.isTouchActive()) {
         AppHelper.setDragging(true);

         try {
            ListItem block;
            // Only a ListItem whose URL starts with "profile" opens a profile. The current screen
            // switches to compact view before the profile screen is pushed.
            if(event.getSource() instanceof ListItem && (block = (ListItem)event.getSource()).getUrl().startsWith("profile")) {
               // The profile id is taken from the entry's URL with substringBeforeNth, using '|'
               // and a count of 1.
               String profileId = AppHelper.substringBeforeNth(block.getUrl(), '|', 1);
               ProfileMenuScreen profileScreen = new ProfileMenuScreen(profileId);
               ((FormPanel)AppHelper.currentScreen()).showCompactView();
               AppHelper.pushScreen(profileScreen);
            }
         } finally {
            // Dragging is cleared even if building or pushing the profile screen throws.
            AppHelper.setDragging(false);
         }

      }
   }

   /**
    * Always false.
    */
   public final boolean isBusy() {
      return false;
   }
}
