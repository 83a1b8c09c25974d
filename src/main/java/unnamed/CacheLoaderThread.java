/*
 * Background thread that loads the next batch of pinboard entries into a PinboardScreen's editor
 * while a loading screen is shown. It takes the "more" button and the trailing elements out, asks
 * SocialSections to add entries, moves the screen's scroll offset forward, and starts a
 * ReloadThread for any tasks that were queued. It then puts the button back if items remain,
 * appends a spacer, relinks the focus chain and selects the element after the old last entry. The
 * screen passed as owner is the one handed to SocialSections and ReloadThread.
 */
package unnamed;

import java.util.Vector;

final class CacheLoaderThread extends Thread {
   private final PinboardScreen owner;
   private final PinboardScreen screen;

   CacheLoaderThread(PinboardScreen screen, PinboardScreen owner) {
      this.screen = screen;
      this.owner = owner;
   }

   public final void run() {
      LoadingScreen loading;
      (loading = new LoadingScreen()).show();

      try {
         // drop the "more" entry and the element that follows it
         int moreIndex = this.screen.editor.indexOf(this.screen.moreButton);
         this.screen.editor.remove(this.screen.moreButton);
         this.screen.editor.remove(this.screen.editor.getComponent(moreIndex));
         // After the two removals, the anchor is read from the container two places before the
         // end, and only then is the last component removed, so the indices still refer to the old
         // layout.
         int lastIndex = this.screen.editor.getComponentCount() - 1;
         Component anchor = ((Container)this.screen.editor.getComponent(lastIndex - 2)).getComponent(0);
         this.screen.editor.remove(this.screen.editor.getComponent(lastIndex));
         Vector pending = new Vector();
         PinboardScreen.setItemCount(this.screen, SocialSections.addPinboardEntries(this.owner, this.screen.editor, pending, PinboardScreen.getScrollOffset(this.screen) - 1, 16, false, null, false));
         PinboardScreen.setScrollOffset(this.screen, PinboardScreen.getScrollOffset(this.screen) + 15);
         // Only a non-empty task list starts a ReloadThread, at priority 5.
         if(!pending.isEmpty()) {
            ReloadThread reloader;
            (reloader = new ReloadThread(this.owner, pending, true)).setPriority(5);
            reloader.start();
         }

         // The "more" button comes back only while the advanced offset is still below the item
         // count.
         if(PinboardScreen.getScrollOffset(this.screen) < PinboardScreen.getItemCount(this.screen)) {
            this.screen.editor.add(this.screen.moreButton);
         }

         int spacerHeight = 8;
         // The spacer grows from 8 to 30 pixels when the microedition.platform property starts
         // with "j2me" or contains "lg".
         if(System.getProperty("microedition.platform").toLowerCase().startsWith("j2me") || System.getProperty("microedition.platform").toLowerCase().indexOf("lg") >= 0) {
            spacerHeight = 30;
         }

         ListItem spacer = new ListItem(150, spacerHeight, "empty");
         this.screen.editor.add(spacer);
         this.screen.linkFocusChain(this.screen.mainPanel, true);
         Component next;
         (next = anchor.getNext()).setSelected(true);
         this.screen.rootPane.requestFocus(next);
      } finally {
         loading.close();
         AppHelper.setDragging(false);
      }

   }
}
