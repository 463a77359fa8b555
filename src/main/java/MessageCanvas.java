import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas that shows centred lines of text above a soft key bar.
 */
public final class MessageCanvas extends Canvas {
	Image background = null;
	private boolean backgroundDrawn = false;

	Vector lines;
	boolean smallFont = false;

	Quiz quiz = null;

	public String footerLeft = null;
	public String footerRight = null;

	int backgroundColor = 0xffffff;

	private int width;
	private int height;

	/**
	 * Constructor.
	 */
	public MessageCanvas() {
		super();
		setFullScreenMode(true);
		width = getWidth();
		height = getHeight();
		lines = new Vector(); // lines of text to show
	}


	/**
	 * Paint the message screen.
	 */
	public final void paint(Graphics g) {
		// Size is read again on each paint because full-screen mode can change the usable area.
		setFullScreenMode(true);
		width = getWidth();
		height = getHeight();

		// The background is filled only once until hideNotify() clears the flag, so the screen is
		// repainted in full after being hidden.
		if (!backgroundDrawn) {
			g.setColor(backgroundColor);
			g.fillRect(0, 0, width, height);
			backgroundDrawn = true;
		}

		if (background != null) g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);

		g.setColor(0xcc0000);

		Font newFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE); // LARGE Font
		if (smallFont) newFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM); // MEDIUM Font
		g.setFont(newFont);

		for (int n = 0; n < lines.size(); n++) {
			String s = (String)lines.elementAt(n);
			// Text is drawn with the bitmap redFont, not the font set on g. Lines start at y 54
			// and are lineHeight + 1 apart, e.g. 54, 65, 76 for a lineHeight of 10.
			UiHelper.redFont.drawString(g, s, (width - UiHelper.redFont.stringWidth(s)) / 2, 6 + 48 + (n * (UiHelper.redFont.lineHeight + 1)));
		}

		// Draw the soft key bar
		g.setClip(0, 0, width, height);
		// draw the filled area for the softkey bar
		g.setColor(0xd0d0d0);
		g.fillRect(0, height - UiHelper.font.lineHeight - 6, width, UiHelper.font.lineHeight + 6);

		UiHelper.drawSoftKeys(g, footerLeft, footerRight, width, height);
	}


	protected final void hideNotify() {
		backgroundDrawn = false;
	}


	public final void keyPressed(int keyCode) {
		// The left soft key acts only while a left label is shown.
		if (UiHelper.isLeftSoftKey(keyCode) && (footerLeft != null)) {
			quiz.nextQuestion();
		}
	}


}
