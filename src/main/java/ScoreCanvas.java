/*
 * Shows a full-screen score screen: text lines centred over a background colour and optional
 * image, with a grey soft-key bar along the bottom. setLines splits the text into the lines that
 * paint draws, and setFooter sets the soft-key labels. keyPressed leaves to the quiz menu, or
 * restarts the quiz when a right label is set. The quiz field must be assigned before any key
 * press arrives, since every key branch dereferences it.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScoreCanvas extends Canvas {

    Image backgroundImage = null;

    private Vector lines;

    boolean useSmallFont = false;

    Quiz quiz = null;

    private String footerLeft = null;

    private String footerRight = null;

    int backgroundColor = 0xffffff;

    private int width;

    private int height;

    public ScoreCanvas() {
        setFullScreenMode(true);
        width = getWidth();
        height = getHeight();
        lines = new Vector();
    }

    public final void setFooter(String leftLabel, String rightLabel) {
        footerLeft = leftLabel;
        footerRight = rightLabel;
    }

    public final void paint(Graphics g) {
        // Width and height are read again on each paint, so the layout follows the size the
        // full-screen canvas reports now.
        setFullScreenMode(true);
        width = getWidth();
        height = getHeight();
        g.setColor(backgroundColor);
        g.fillRect(0, 0, width, height);
        if (backgroundImage != null) {
            g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        g.setColor(0xcc0000);
        Font textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        if (useSmallFont) {
            textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        }
        g.setFont(textFont);
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            // Each line is centred horizontally; with lineHeight 12 the third line (i = 2) lands
            // at y = 54 + 24 + 1 = 79.
            UiHelper.redFont.drawString(g, line, (width - UiHelper.redFont.stringWidth(line)) / 2, 54 + (i * UiHelper.redFont.lineHeight + 1));
        }
        // Resets the clip to the whole canvas so the footer bar is not cut off by any clip left
        // from drawing the text.
        g.setClip(0, 0, width, height);
        g.setColor(0xd0d0d0);
        // The bar is one line of UiHelper.font plus 6 pixels tall, flush with the bottom edge.
        g.fillRect(0, height - UiHelper.font.lineHeight - 6, width, UiHelper.font.lineHeight + 6);
        UiHelper.drawSoftKeys(g, footerLeft, footerRight, width, height);
    }

    protected final void hideNotify() {
    }

    public final void setLines(String text) {
        String line = text;
        Vector v = new Vector();
        int strLen = line.trim().length();
        // Each pass takes the text up to the next newline; "a\nb" gives "a" and "b", while empty
        // or blank text gives no lines.
        for (int i = 0; i < strLen; i++) {
            int index = line.indexOf("\n");
            if (index < 0) {
                v.addElement(line);
                break;
            }
            v.addElement(line.substring(0, index));
            line = line.substring(index + 1, line.length());
        }
        lines = v;
    }

    public final void keyPressed(int keyCode) {
        if (UiHelper.isLeftSoftKey(keyCode)) {
            quiz.returnToMenu();
            return;
        }
        if (UiHelper.isRightSoftKey(keyCode)) {
            // Restart is offered only when a right label was set.
            if (footerRight != null) {
                // reset the quiz state; load the questions in the background if they are not ready yet
                quiz.score = 0;
                quiz.questionIndex = 0;
                quiz.questionType = 3;
                if (!quiz.questionBank.hasFullResults()) {
                    quiz.display.setCurrent(quiz.loadingScreen);
                    // The old session is cleared before System.gc so its memory can be reclaimed
                    // before a new shuffler is built.
                    quiz.session = null;
                    System.gc();
                    quiz.session = new GroupShuffler(quiz, quiz.questionBank);
                    quiz.session.start();
                    return;
                }
                quiz.returnToMenu();
            }
        } else if (UiHelper.isBackKey(keyCode)) {
            quiz.returnToMenu();
        }
    }
}
