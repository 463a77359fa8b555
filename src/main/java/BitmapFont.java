import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Fixed-width font drawn from an image: the printable ASCII glyphs (32 to 126)
 * side by side in cells of equal width, the line height being the image's height.
 */
public final class BitmapFont {

	public int lineHeight;
	private Image glyphs;
	private int charWidth;


	/**
	 * Loads the font image path + ".png".
	 */
	public BitmapFont(String path) {
		try {
			glyphs = Image.createImage(path + ".png");
			// The image holds the 95 glyphs from 32 to 126 in one row, so a 570 pixel wide image
			// gives cells 6 pixels wide.
			charWidth = glyphs.getWidth() / 95;
			lineHeight = glyphs.getHeight();
		} catch (Exception e) {
			// On failure glyphs stays null and charWidth 0, so stringWidth then returns 0 for any
			// string.
			System.out.println("Unable to load: " + path);
		}
	}


	public int stringWidth(String s) {
		return s.length() * charWidth;
	}


	/**
	 * Draws the string with its top left corner at x, y, clipping each glyph from the font image
	 * within the caller's clip.
	 */
	public void drawString(Graphics g, String s, int x, int y) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		for (int i = 0; i < s.length(); i++) {
			// The glyph index is the character's offset from space; a space (0) and any character
			// outside 32 to 126 draw nothing but still advance x.
			int glyph = s.charAt(i) - 32;
			if (glyph > 0 && glyph < 95) {
				// clipRect only narrows the current clip, so the caller's clip is put back before
				// each glyph is cut out of it.
				g.setClip(clipX, clipY, clipWidth, clipHeight);
				g.clipRect(x, y, charWidth, lineHeight);
				// The whole strip is drawn shifted left by the glyph's cell, so only that cell
				// falls inside the clip at x.
				g.drawImage(glyphs, x - glyph * charWidth, y, Graphics.TOP | Graphics.LEFT);
			}
			x += charWidth;
		}
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}


	/**
	 * Returns the text with "\n" where a line would pass the width, keeping the text's own line breaks.
	 */
	public String wrapText(String text, int width) {
		StringBuffer wrapped = new StringBuffer();
		Vector paragraphs = splitLines("\n", text);
		for (int p = 0; p < paragraphs.size(); p++) {
			if (p > 0) {
				wrapped.append('\n');
			}
			Vector words = splitLines(" ", (String)paragraphs.elementAt(p));
			String line = "";
			for (int w = 0; w < words.size(); w++) {
				String word = (String)words.elementAt(w);
				// The first word of a line is always placed, even one wider than the width, so
				// wrapping always moves on.
				if (line.length() == 0) {
					line = word;
				} else if (stringWidth(line + " " + word) <= width) {
					line = line + " " + word;
				} else {
					wrapped.append(line).append('\n');
					line = word;
				}
			}
			// An empty paragraph still appends an empty line, so blank lines in the text are kept.
			wrapped.append(line);
		}
		return wrapped.toString();
	}


	/**
	 * Splits the text at each delimiter.
	 */
	public static Vector splitLines(String delimiter, String text) {
		Vector pieces = new Vector();
		int start = 0;
		int end;
		// Adjacent and trailing delimiters give empty pieces: "a  b " split at " " is "a", "",
		// "b", "".
		while ((end = text.indexOf(delimiter, start)) >= 0) {
			pieces.addElement(text.substring(start, end));
			start = end + delimiter.length();
		}
		pieces.addElement(text.substring(start));
		return pieces;
	}


}
