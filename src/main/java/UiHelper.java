import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class UiHelper {

	public static BitmapFont font;
	public static BitmapFont invertedFont;
	public static BitmapFont redFont;
	private static Image mesh;


	/**
	 * Soft keys match either sign of the key code.
	 */
	private static int[] leftSoftKeys = { -21, 21 };
	private static int[] rightSoftKeys = { -22, 22 };
	private static int backKeyCode = -11;


	/**
	 * Must run before any drawing here. If mesh.png fails to load, mesh stays null, and
	 * drawDialog() needs it.
	 */
	public static void loadFonts() {
		font = new BitmapFont("/fonts/mrpixel");
		redFont = new BitmapFont("/fonts/mrpixel_red");
		invertedFont = new BitmapFont("/fonts/mrpixel_inv");

		try { mesh = Image.createImage("/mesh.png"); } catch (Exception e) { }
	}


	/**
	 * Draws left and right soft key labels.
	 */
	public static void drawSoftKeys(Graphics g, String left, String right, int width, int height) {
		if (left != null) {
			// Labels sit 3 px above the bottom edge, inside the bar MessageCanvas fills. The right
			// label is right-aligned 3 px from the edge.
			font.drawString(g, left, 3, height - font.lineHeight - 3);
		}
		if (right != null) {
			font.drawString(g, right, width - font.stringWidth(right) - 3, height - font.lineHeight - 3);
		}
	}


	/**
	 * Returns true if pressed key matches left soft key.
	 */
	public static boolean isLeftSoftKey(int keyCode) {
		for (int i = 0; i < leftSoftKeys.length; i++) {
			if (keyCode == leftSoftKeys[i]) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Returns true if pressed key matches right soft key.
	 */
	public static boolean isRightSoftKey(int keyCode) {
		for (int i = 0; i < rightSoftKeys.length; i++) {
			if (keyCode == rightSoftKeys[i]) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Returns true if pressed key matches back key.
	 */
	public static boolean isBackKey(int keyCode) {
		if (keyCode == backKeyCode) {
			return true;
		}
		return false;
	}


	/**
	 * Draws a modal dialog.
	 */
	public static void drawDialog(Graphics g, String title, String text, int width, int height) {
		// draw meshed background
		g.setClip(0, 0, width, height);
		for (int y = 0; y < height; y += mesh.getHeight()) {
			for (int x = 0; x < width; x += mesh.getWidth()) {
				g.drawImage(mesh, x, y, Graphics.TOP | Graphics.LEFT);
			}
		}
		// draw white dialog area
		g.setColor(0xffffff);
		// Leaves a 15 px margin at the sides and 35 px at the top and bottom, e.g. a 240x320
		// screen gives a 210x250 box at (15, 35).
		g.fillRect(15, 35, width - 30, height - 70);
		g.setColor(0x000000);
		g.drawRect(15, 35, width - 30, height - 70);
		// draw title
		redFont.drawString(g, title, (width - redFont.stringWidth(title)) / 2, 45);
		// wrap text to fit dialog
		int textY = 65;
		// Wrapping to width - 50 leaves 10 px padding inside the box on each side. Lines are not
		// clipped to the box height.
		Vector lines = BitmapFont.splitLines("\n", font.wrapText(text, width - 50));
		for (int x = 0; x < lines.size(); x++) {
			String s = (String)lines.elementAt(x);
			font.drawString(g, s, (width - font.stringWidth(s)) / 2, textY);
			textY += font.lineHeight;
		}
	}


}
