/*
 * Lists the account's photo albums and opens one when it is selected. doLoad asks the
 * "/Photos/UserAlbums" API for up to 20 albums, reads the array at result|content and adds one
 * photo entry per album through SocialSections, marking the first and last entries. handleEvent
 * reacts to a ListItem whose URL starts with "fotos" by pushing a PhotoAlbumScreen for that album.
 */
package unnamed;

import com.vz.ApiClient;
import java.util.Vector;

public final class PhotoAlbumsScreen extends FormPanel {

   public PhotoAlbumsScreen() {
      super("0xE8E8E8", true, true, true, TopBar.createHeaderButton("Zurück"), (ListItem) null, true, "Fotoalben", "", false, (ListItem) null);
   }

   protected final boolean doLoad(LoadingScreen loadingScreen, Object argument, boolean reload) {
      String userId = SocialSections.accountIds;
      // request parameters as alternating key/value pairs
      Vector params;
      (params = new Vector()).addElement("userId");
      params.addElement(userId);
      params.addElement("limit");
      params.addElement("20");
      String response;
      JsonArray albums;
      // An empty response or a missing array adds nothing, yet doLoad still returns true.
      if(!(response = ApiClient.callMethod("/Photos/UserAlbums", params, false, reload)).equals("") && (albums = AppHelper.getJsonArrayFromString(response, "result|content")) != null) {
         boolean first = true;

         for(int i = 0; i < albums.size(); ++i) {
            // last comes from the index alone, so if the final album fails to parse, no added
            // entry is flagged last.
            boolean last = i == albums.size() - 1;

            try {
               JsonObject album;
               String albumId = AppHelper.getJsonString(album = albums.getObject(i), "albumId");
               String name = AppHelper.getJsonString(album, "name");
               String imageUrl;
               if((imageUrl = AppHelper.getJsonString(album, "imageSmall")) == null) {
                  imageUrl = "";
               }

               String photoCount = AppHelper.getJsonString(album, "photoCount");
               SocialSections.addPhotoEntry(this.editor, this, this.pendingTasks, albumId, name, imageUrl, photoCount, first, last);
               // first is cleared only after a successful add, so if album 0 throws, album 1
               // becomes the first entry.
               first = false;
            } catch (Exception e) {
               ;
            }
         }
      }

      return true;
   }

   public final boolean isBusy() {
      return false;
   }

   public final void handleEvent(Envelope envelope) {
      if(!AppHelper.isTouchActive()) {
         // The dragging flag stays set while the event is handled; the finally block clears it,
         // including on the early return.
         AppHelper.setDragging(true);

         try {
            ListItem textBlock;
            if(envelope.getValue() instanceof ListItem && (textBlock = (ListItem)envelope.getValue()).getUrl().toLowerCase().startsWith("fotos")) {
               String albumId = AppHelper.substringBeforeNth(textBlock.getUrl(), '|', 1);
               PhotoAlbumScreen albumScreen = new PhotoAlbumScreen(albumId);
               ((FormPanel)AppHelper.currentScreen()).showCompactView();
               AppHelper.pushScreen(albumScreen);
               return;
            }
         } finally {
            AppHelper.setDragging(false);
         }

      }
   }
}
