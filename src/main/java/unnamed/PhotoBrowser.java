package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * Panel that displays the photos found in the device file system.
 * Scans the photo directories, builds thumbnail blocks, and starts a
 * {@link PhotoUploadThread} for a tapped thumbnail.
 */
public final class PhotoBrowser extends FormPanel {
	/** Thumbnail blocks rendered in the browser. */
	private Vector photoItems = new Vector();

	/** Row container currently receiving thumbnails. */
	private Container currentRow;

	/** Number of thumbnails attached so far. */
	private int photoCount;

	/**
	 * Creates a photo browser whose toolbar exposes a simple back action.
	 */
	public PhotoBrowser() {		super("0xE8E8E8", true, true, true, TopBar.createHeaderButton("Zurück"), null, true, "Fotos", "", true, null);
	}

	/**
	 * Recursively scans the supplied directory for JPEG files and appends them
	 * to the browser, up to 100 thumbnails in total.
	 *
	 * @param dir absolute directory path to inspect
	 */
	private void scanDirectory(String dir) {		if (!dir.equals("")) {
			// Any failure in this directory ends the scan of that directory. Thumbnails added
			// before the failure stay in place.
			try {
				FileConnection fc = (FileConnection) Connector.open(dir, Connector.READ);
				try {
				if (fc.isDirectory()) {
					// photoCount is shared across recursive calls, so once it reaches 100, all
					// remaining entries and subdirectories are skipped.
					Enumeration entries = fc.list();while (entries.hasMoreElements() && photoCount < 100) {
					String entry = (String) entries.nextElement();AppHelper.log(-1, entry);
					FileConnection entryConnection;
					// FileConnection.list marks directories with a trailing "/". This is why dir
					// must end with "/" for dir + entry to form a valid child path.
					boolean isDir;
					entryConnection = (FileConnection) Connector.open(dir + entry, Connector.READ);
					try { isDir = entryConnection.isDirectory(); } finally { entryConnection.close(); }
					if (isDir) {
						scanDirectory(dir + entry);continue;
					}
	
					// The extension test is case-insensitive, so ".JPG" and ".Jpeg" match as well.
					if (entry.toLowerCase().endsWith(".jpg") || entry.toLowerCase().endsWith(".jpeg")) {
						String filePath = dir + entry;
						// Three thumbnails fit across; for example, a screenWidth of 320 gives
						// 320 / 3 - 1 = 105 pixels.
						int thumbSize = AppHelper.screenWidth / 3 - 1;
						// Three thumbnails per row
						if (this.photoCount % 3 == 0) {
							// A new row starts at counts 0, 3, 6 and so on, so each row holds
							// three thumbnails.
							this.currentRow = new Container(new StackLayout(1));this.editor.add(this.currentRow);
						}
						ListItem block = new ListItem(thumbSize, thumbSize, "empty", "empty", "imageborder|FF0000", "empty", "picture_downloading", "", null, 0, null, 0, "0,0," + thumbSize + "," + thumbSize + ",center,center#img:0", 0, 0, (byte) 0, filePath);
						// The queued entry is 2 pixels smaller than the block, to leave room
						// inside its border.
						this.pendingTasks.addElement(new ListEntry(filePath, block, thumbSize - 2, thumbSize - 2, false, false));
						block.setEnabled(true);block.setListener(this);this.currentRow.add(block);
						this.photoItems.addElement(block);this.photoCount++;
					}
				}
				}
				} finally { fc.close(); }
			} catch (Exception e) {
		}
		}	}

	/**
	 * Probes the standard photo directories exposed by the handset file system
	 * API, and guessed photo directories on the memory card.
	 */
	protected final boolean doLoad(LoadingScreen loadingScreen, Object args, boolean refresh) {
		if (loadingScreen != null) {
			loadingScreen.setProgress(10);
		}

		// Reset before scanning so the first thumbnail of this load opens a new row and the
		// neighbours link only this load's thumbnails. A device without a photo dir scans none.
		this.currentRow = null;
		this.photoCount = 0;this.photoItems.removeAllElements();String mainDir = System.getProperty("fileconn.dir.photos");AppHelper.log(-1, "Main photo dir: " + mainDir);
		if (mainDir == null) mainDir = "";
		this.scanDirectory(mainDir);
		// The memory card is probed only when the main photo dir does not already name "memory" or
		// "card".
		if (mainDir.indexOf("memory") == -1 && mainDir.indexOf("card") == -1) {
			String dir = System.getProperty("fileconn.dir.memorycard");
			if (dir != null) {
				if (!dir.endsWith("/")) {
					dir = dir + "/";
				}

				String guessDir = "";
				try {
					// Last path segment of the main photo dir below the card root
					String subDir = mainDir;
					if (mainDir.endsWith("/")) {
						subDir = subDir.substring(0, subDir.length() - 1);
					}

					int pos = subDir.lastIndexOf('/');
					if (pos >= 0 && pos < subDir.length() - 1) {
						subDir = subDir.substring(pos + 1);
					}

					String candidate = dir + subDir + "/";AppHelper.log(-1, "First possible photo dir on memory card: " + candidate);
					guessDir = candidate;
					if (!candidate.equalsIgnoreCase(mainDir)) {
						this.scanDirectory(candidate);
					}
				} catch (Exception e) {
				}

				try {
					// Main photo dir without its root part below the card root
					String subDir = mainDir;
					int pos;
					if ((pos = mainDir.indexOf("///")) >= 0) {
						subDir = subDir.substring(pos + 3);
					} else if ((pos = subDir.indexOf("/")) >= 0) {
						subDir = subDir.substring(pos + 1);
					}

					String candidate = dir + subDir;
					if (!candidate.endsWith("/")) {
						candidate = candidate + "/";
					}

					AppHelper.log(-1, "Second possible photo dir on memory card: " + candidate);
					// Skips a directory that has already been scanned as the main dir or the first
					// guess. The comparison ignores case.
					if (!candidate.equalsIgnoreCase(mainDir) && !candidate.equalsIgnoreCase(guessDir)) {
						this.scanDirectory(candidate);
					}
				} catch (Exception e) {
				}
			}
		}
		return true;
	}

	/**
	 * Handles taps on thumbnails and starts an upload thread for the tapped image.
	 */
	public final void handleEvent(Envelope event) {		if (!AppHelper.isTouchActive()) {
			// Dragging stays set while the tap is handled; the finally block always clears it.
			AppHelper.setDragging(true);
	
			try {
			if (event.getValue() instanceof ListItem) {				
					// Every tap on a thumbnail starts a new upload thread.
					PhotoUploadThread uploadPhoto = new PhotoUploadThread(this, (ListItem) event.getValue());uploadPhoto.start();
				}
			} finally {
			AppHelper.setDragging(false);}
				}
	}

	/**
	 * Always returns false.
	 */
	public final boolean isBusy() {		return false;
	}

	/**
	 * Always returns true.
	 */
	public final boolean isLoading() {		return true;
	}

	/**
	 * Links thumbnails so that keyboard navigation can jump between rows.
	 */
	public final void onLoaded() {		for (int i = 0; i < this.photoItems.size(); ++i) {
			// Neighbours sit 3 apart to match three thumbnails per row. The first row has no up
			// link, and the last three items have no down link.
			if (i >= 3) {
				((ListItem) this.photoItems.elementAt(i)).setUpNeighbor((ListItem) this.photoItems.elementAt(i - 3));
			}

			if (i < this.photoItems.size() - 3) {
				((ListItem) this.photoItems.elementAt(i)).setDownNeighbor((ListItem) this.photoItems.elementAt(i + 3));
			}
		}
	}
}
