import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The main menu.
 *
 */
public final class MenuCanvas extends Canvas {

	private int itemSpacing = 6;
	private Image headerImage = null;
	private Image[] icons = new Image[8];
	private Quiz quiz;
	private int selectedIndex = 0;
	private int width;
	private int height;

	/**
	 * Constructor.
	 */
	public MenuCanvas(Image headerImage, Quiz quiz) {
		super();
		setFullScreenMode(true);
		this.width = getWidth();
		this.height = getHeight();
		this.headerImage = headerImage;
		this.quiz = quiz;

		try { // icons shown next to menu titles on main menu
			icons[0] = Image.createImage("/icons/start.png");
			icons[1] = Image.createImage("/icons/score.png");
			icons[2] = Image.createImage("/icons/help.png");
			icons[3] = Image.createImage("/icons/sound.png");
			icons[4] = Image.createImage("/icons/diff.png");
			icons[5] = Image.createImage("/icons/info.png");
			icons[6] = Image.createImage("/icons/reset.png");
			icons[7] = Image.createImage("/icons/exit.png");
		} catch (Exception e) { }
	}


	/**
	 * Paint the menu screen.
	 */
	public final void paint(Graphics g) {
		setFullScreenMode(true);
		width = getWidth();
		height = getHeight();
		g.setColor(0xffffff);
		g.fillRect(0, 0, width, height);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
		g.setColor(0x000000);

		int x = 0;
		int y = 0;

		g.drawImage(headerImage, 0, 0, Graphics.TOP | Graphics.LEFT); // draw header image
		y += headerImage.getHeight() + itemSpacing;

		for (int n = 0; n < Strings.menuItems.length; n++) {
			if (n == selectedIndex) {
				// draw selection colour
				g.setColor(0x333333); // selection box background
				g.fillRect(x, y - (itemSpacing >> 1), width, UiHelper.font.lineHeight + itemSpacing);
				UiHelper.invertedFont.drawString(g, Strings.menuItems[n], x + 10, y); // inverted font for the selected item
				g.setColor(0xffffff); // text colour
			} else {
				UiHelper.font.drawString(g, Strings.menuItems[n], x + 10, y); // actual menu
				g.setColor(0x000000); // menu font colour
			}

			g.drawImage(icons[n], width - 25, y - 2, Graphics.TOP | Graphics.LEFT); // draw graphics next to menus

			y += UiHelper.font.lineHeight + itemSpacing;
		}
		// Draw the soft key bar
		g.setClip(0, 0, width, height);
		// draw the filled area for the softkey bar
		g.setColor(0xd0d0d0);
		g.fillRect(0, height - UiHelper.font.lineHeight - 6, width, UiHelper.font.lineHeight + 6);

		UiHelper.drawSoftKeys(g, Strings.selectLabel, Strings.exitLabel, width, height);

	}


	/**
	 * Handles key events.
	 */
	public final void keyPressed(int keyCode) {
		if (UiHelper.isLeftSoftKey(keyCode)) {
			quiz.showScreen(selectedIndex);
			return;
		} else if (UiHelper.isRightSoftKey(keyCode)) {
			quiz.exitQuiz();
			return;
		}
		int gameAction = getGameAction(keyCode);
		
		// up
		if (gameAction == UP || keyCode == KEY_NUM2) {
			selectedIndex--;
			if (selectedIndex < 0) {
				selectedIndex = Strings.menuItems.length -1;
			}
		} // down
		else if (gameAction == DOWN || keyCode == KEY_NUM8) {
			selectedIndex++;
			if (selectedIndex >= Strings.menuItems.length) {
				selectedIndex = 0;
			}
		} 
		// select
		else if (gameAction == FIRE || keyCode == KEY_NUM5) {
			quiz.showScreen(selectedIndex);
		}
		repaint();
	}
}
