/*
 * Builds a three-column grid of thumbnails for one album and opens a photo screen for the chosen
 * one. doLoad requests up to 30 photos for the album id passed in prev. It adds a ListItem per
 * photo to the rows and queues that photo's medium-image download in pendingTasks. The items are
 * also kept in photos, which onLoaded uses after loading to link each item to its vertical
 * neighbours.
 */
package unnamed;

import com.vz.ApiClient;
import java.util.Vector;

public final class PhotoAlbumScreen extends FormPanel {
	private Vector photos = new Vector();

	public PhotoAlbumScreen(Object albumId) {
		super("0xE8E8E8", true, true, true, TopBar.createHeaderButton("Zurück"),
				null, true, "Fotos", "", true, albumId);
	}

	/**
	 * Progress goes to 10, then to 30 once a response arrives, then toward 100 as each photo is
	 * added. An empty response or a missing result|content leaves the grid empty, and true is
	 * returned either way.
	 */
	protected final boolean doLoad(LoadingScreen loading, Object prev,
			boolean fromCache) {
		AppHelper
				.log(-1,
						"*************************************** PHOTO ALBUM **********************************************");
		if (loading != null) {
			loading.setProgress(10);
		}
		if (prev != null) {
			String jsonString;
			JsonArray contentNode;
			Vector jsonParams;
			(jsonParams = new Vector()).addElement("albumId");
			jsonParams.addElement((String) prev);
			jsonParams.addElement("limit");
			jsonParams.addElement("30");
			if (!(jsonString = ApiClient.callMethod("/Photos/AlbumPhotos",
					jsonParams, false, fromCache)).equals("")) {
				if (loading != null) {
					loading.setProgress(30);
				}
				if ((contentNode = AppHelper.getJsonArrayFromString(
						jsonString, "result|content")) != null) {
					// For example, a screenWidth of 240 gives 80 - 1 = 79-pixel cells.
					int third = AppHelper.screenWidth / 3;
					int size = third - 1;
					Container row = null;
					for (int index = 0; index < contentNode.size(); index++) {
						// three thumbnails per row
						if (index % 3 == 0) {
							row = new Container(new StackLayout(
									1));
							editor.addItem(row);
						}

						// An exception while building one thumbnail skips only that photo, so its
						// row holds fewer items.
						try {
							JsonObject photo;
							String small = AppHelper.getJsonString(
									photo = contentNode.getObject(index),
									"imageMedium");
							String huge = AppHelper.getJsonString(
									photo, "imageBig");
							ListItem thumbnail;
							// The big-image URL is stored on the item and read back in
							// handleEvent. The queued entry loads the medium image two pixels
							// smaller than the cell, so a 79-pixel cell gets 77.
							thumbnail = new ListItem(size, size, "empty",
									"empty", "imageborder|FF0000", "empty",
									"picture_downloading", "", null, 0, null,
									0, "0,0," + size + ","
											+ size + ",center,center#img:"
											+ 0, 0, 0, (byte) 0, huge);
							pendingTasks.addElement(new ListEntry(small, thumbnail,
									size - 2, size - 2, false, false));
							thumbnail.setSelectable(true);
							thumbnail.setListener(this);
							row.addItem(thumbnail);
							photos.addElement(thumbnail);
						} catch (Exception e) {
						}

						if (loading != null) {
							// For example, index 5 of 10 photos gives 30 + 350 / 10 = 65.
							loading.setProgress(30 + index * 70 / contentNode.size());
						}
					}
				}
			}
		}

		return true;
	}

	public final void handleEvent(Envelope event) {
		if (AppHelper.isTouchActive())
			return;
		
		AppHelper.setDragging(true);
		try {
			if (event.getValue() instanceof ListItem) {
				ListItem source;
				source = (ListItem) event.getValue();
				PhotoScreen photoScreen = new PhotoScreen(source.getUrl());
				((FormPanel) AppHelper.currentScreen()).showCompactView();
				AppHelper.pushScreen(photoScreen);
			}
		} finally {
			AppHelper.setDragging(false);
		}
	}

	public final boolean isBusy() {
		return false;
	}

	public final boolean isLoading() {
		return false;
	}

	public final void onLoaded() {
		// link each thumbnail to the ones above and below in the 3-column grid
		for (int i = 0; i < photos.size(); i++) {
			if (i >= 3) {
				((ListItem) photos.elementAt(i))
						.setUpNeighbor((ListItem) photos
								.elementAt(i - 3));
			}

			// For example, with 7 photos, index 3 links down to 6, while indexes 4 to 6 get no
			// down neighbour.
			if (i < photos.size() - 3) {
				((ListItem) photos.elementAt(i))
						.setDownNeighbor((ListItem) photos
								.elementAt(i + 3));
			}
		}

	}
}
