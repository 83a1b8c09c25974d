/*
 * A full-screen camera viewfinder kept as one shared instance. startCapture creates a capture
 * player once and sizes a 4:3 or 3:4 video area centred on the canvas. It then shows the canvas in
 * place of the current screen and starts the player. paint fills black and draws a button image
 * below the video. Any key or pointer event takes one JPEG snapshot, stops the player, restores
 * the previous screen and pushes a PhotoScreen with the results.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

public final class PhotoCaptureCanvas
	extends GameCanvas {
	private static PhotoCaptureCanvas instance = null;
	private Display display = null;
	private Displayable previousDisplayable = null;
	private Player player = null;
	private VideoControl videoControl = null;
	private int videoX = 0;
	private int videoY = 0;
	private int videoWidth = 0;
	private int videoHeight = 0;
	private Image buttonImage = null;
	/**
	 * Set by keyPressed and cleared only by a successful startCapture. Events are ignored until
	 * capture is started again.
	 */
	private boolean busy = false;
	private boolean nullImageLogged = true;
	private boolean sizeLogged = true;

	private PhotoCaptureCanvas(boolean isGame) {
		// Passing false keeps key events delivered to keyPressed.
		super(false);

		try {
			buttonImage = Image.createImage("/skins/" + AppHelper.skinName +
				"/buttons/foto_machen2.png");
		}
		catch (Exception ex1) {
			// If loading fails, the exception text is shown and buttonImage stays null, so paint
			// draws only the black background.
			MessageScreen messageScreen = new MessageScreen(ex1.getMessage());
			messageScreen.showCentered();
		}

		display = Display.getDisplay(AppHelper.getMidlet());
		setFullScreenMode(true);
	}

	/**
	 * Created lazily on first call. Later calls return the same canvas, so the player and video
	 * size persist between captures.
	 */
	public static PhotoCaptureCanvas getInstance() {
		if (instance == null) {
			instance = new PhotoCaptureCanvas(false);
		}

		return instance;
	}

	/**
	 *
	 * @return boolean
	 */
	public final boolean startCapture() {
		boolean returnValue = false;

		try {
			// The player and video control are created and sized only on the first successful
			// call. Later calls reuse them.
			if (player == null && videoControl == null) {
				// Create an instance of the player
				player = Manager.createPlayer("capture://video");
				player.realize();

				videoControl = (VideoControl) player.getControl("VideoControl");

				videoWidth = 160;
				videoHeight = 120;
				videoWidth = getWidth();
				videoHeight = getHeight();
				AppHelper.
					log(-1,
							"GameCanvas width = " + videoWidth);
				AppHelper.
					log(-1,
							"GameCanvas height = " + videoHeight);
				boolean forceHeightToWidth = false;
				boolean defaultAction = true;

				// A canvas taller than wide counts as portrait.
				if (videoHeight > videoWidth) {
					forceHeightToWidth = true;
				}

				// Rotated mode is tried only for portrait and when the platform property neither
				// starts with "j2me" nor contains "lg". If it throws, defaultAction stays true and
				// the default mode below is used.
				if (forceHeightToWidth &&
						!System.getProperty("microedition.platform").
						toLowerCase().startsWith("j2me") &&
						System.getProperty("microedition.platform").
						toLowerCase().indexOf("lg") < 0
				) {
					try {
						// direct video mode with rotation flag
						videoControl.initDisplayMode(81,
							this);
						defaultAction = false;
						videoWidth = getWidth();
						// For a 240x320 canvas, 240 / 3 * 4 = 320 fits, so the video fills the
						// whole canvas. Taller results are fitted to the height instead.
						videoHeight = videoWidth / 3 * 4;

						if (videoHeight > getHeight()) {
							videoHeight = getHeight();
							videoWidth = videoHeight / 4 * 3;
						}
					}
					catch (Exception ex2) {
						AppHelper.
							log(-1,
									"VideoControl rotating was unsuccesfull.");
						AppHelper.logException(ex2);
					}
				}

				if (defaultAction) {
					videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO,
						this);

					// Portrait in default mode uses a 4:3 area across the width. For 240x320 that
					// gives 240 / 4 * 3 = 180, placed at y 70.
					if (forceHeightToWidth) {
						videoWidth = getWidth();
						videoHeight = videoWidth / 4 * 3;

						if (videoHeight > getHeight()) {
							videoHeight = getHeight();
							videoWidth = videoHeight / 3 * 4;
						}
					}
					else {
						// Landscape fits the height first. For 320x240, 240 / 3 * 4 = 320 fits.
						// Division runs before multiplication, so 250 gives 83 * 4 = 332.
						videoHeight = getHeight();
						videoWidth = videoHeight / 3 * 4;

						if (videoWidth > getWidth()) {
							videoWidth = getWidth();
							videoHeight = videoWidth / 4 * 3;
						}
					}
				}

				try {
					AppHelper.
						log(-1,
								"Calculated video area is " + videoWidth +
								"x" + videoHeight);
					// Centres the area, for example (320 - 180) / 2 = 70.
					videoX = (getWidth() - videoWidth) / 2;
					videoY = (getHeight() - videoHeight) / 2;
					AppHelper.
						log(-1,
								"Calculated video position is " + videoX +
								"," + videoY);
					videoControl.setDisplayLocation(videoX, videoY);
					videoControl.setDisplaySize(videoWidth, videoHeight);
				}
				catch (MediaException ex) {
					AppHelper.logException(ex);
				}
			}

			// Runs on every call, including reuse of an existing player.
			videoControl.setVisible(true);
			// The screen shown before is remembered so keyPressed can restore it.
			previousDisplayable = display.getCurrent();
			display.setCurrent(this);

			player.start();
			// Returns true only after the player starts. Any exception is logged, false is
			// returned and busy keeps its value.
			returnValue = true;
			busy = false;
		}
		catch (Exception ex1) {
			AppHelper.logException(ex1);

		}

		return returnValue;
	}

	public final void paint(Graphics gr) {
		gr.setColor(0x00);
		gr.fillRect(0, 0, getWidth(), getHeight());

		if (buttonImage != null) {
			// The button is centred over the video width and vertically in the strip below the
			// video. With the video ending at 250 on a 320 canvas and a 40 px image, yp is 250 +
			// 15 = 265.
			int xp = videoX + (videoWidth - buttonImage.getWidth()) / 2;
			int yp = videoY + videoHeight +
					 (getHeight() - (videoY + videoHeight) -
					  buttonImage.getHeight()) / 2;
			gr.drawImage(buttonImage, xp, yp, Graphics.LEFT | Graphics.TOP);

			if (sizeLogged == false) {
				MessageScreen msg = new MessageScreen("xp=" + xp + " yp=" + yp +
					" x=" + videoX + " y=" + videoY +
					" w=" + videoWidth + " h=" + videoHeight);
				msg.showCentered();
				sizeLogged = true;
			}
		}
		else {
			if (nullImageLogged == false) {
				MessageScreen msg = new MessageScreen("A k\u00e9p null.");
				msg.showCentered();
				nullImageLogged = true;
			}
		}
	}

	protected final void keyPressed(int keyCode) {
		if (busy == false) {
			busy = true;
			AppHelper.
				log(0,
						"PhotoCaptureCanvas keyPressed " + keyCode);
			AppHelper.
				log(0, "Supported encodings: " +
					System.getProperty("video.snapshot.encodings"));

			String errorMsg = "";
			Bitmap img = null;
			AppHelper.runGc();
			byte[] raw = null;

			// If the player is not started, raw and img stay null and errorMsg stays empty, yet a
			// PhotoScreen is still pushed.
			if (player.getState() == Player.STARTED) {
				try {
					try {

						try {
							// First asks for a 640x480 JPEG. On failure it falls back to the
							// default JPEG size, and success there clears errorMsg.
							raw = videoControl.getSnapshot(
								"encoding=jpeg&width=640&height=480");
						}
						catch (Exception ex2) {
							errorMsg = ex2.getMessage() + " " + ex2.toString();
							AppHelper.logException(ex2);

							try {
								raw = videoControl.getSnapshot("encoding=jpeg");
								errorMsg = "";
							}
							catch (Exception ex3) {
								errorMsg = ex3.getMessage() + " " + ex3.toString();
								AppHelper.logException(ex3);
							}
						}

						if (raw != null) {
							img = Bitmap.fromBytes(raw, 0, raw.length);
						}
					}
					finally {
						// Hides the video and stops the player whatever the snapshot outcome. A
						// failure here overwrites errorMsg.
						try {
							videoControl.setVisible(false);
							player.stop();
						}
						catch (Exception ex4) {
							errorMsg = ex4.getMessage() + " " + ex4.toString();
							AppHelper.logException(ex4);
						}

					}
				}
				catch (Exception ex1) {
					errorMsg = ex1.getMessage() + " " + ex1.toString();
					AppHelper.logException(ex1);
				}
			}

			// The previous screen is restored before the error check, so it is restored even when
			// no PhotoScreen follows.
			display.setCurrent(previousDisplayable);

			// A message mentioning security or permission in any case returns without a
			// PhotoScreen, and busy stays true.
			if (errorMsg.toLowerCase().indexOf("security") != -1 ||
				errorMsg.toLowerCase().indexOf("permission") != -1) {
				return;
			}

			// PhotoScreen receives the image, the raw bytes and the error text in that order. Any
			// of these may be null or empty.
			Vector results = new Vector();
			results.addElement(img);
			results.addElement(raw);
			results.addElement(errorMsg);
			PhotoScreen photoScreen = new PhotoScreen(results);
			AppHelper.pushScreen(photoScreen);

		}
	}

	/**
	 * Every pointer press, release or drag acts as key code 0. busy stops a second snapshot.
	 */
	public final void pointerPressed(int x, int y) {
		int i = 0;
		keyPressed(i);
	}

	public final void pointerReleased(int x, int y) {
		int i = 0;
		keyPressed(i);
	}

	public final void pointerDragged(int x, int y) {
		int i = 0;
		keyPressed(i);
	}

	protected final void hideNotify() {
		System.out.println("PhotoCaptureCanvas hideNotify");
	}

	protected final void showNotify() {
		System.out.println("PhotoCaptureCanvas showNotify");

		// Repaints directly through getGraphics only when the platform property contains "nokia".
		if (System.getProperty("microedition.platform").
			toLowerCase().indexOf("nokia") >= 0) {
			paint(this.getGraphics());
		}
	}
}
