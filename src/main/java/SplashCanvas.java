/*
 * Shows a full-screen splash: a background colour, an optional background image, and either a
 * centred static image or a centred frame cut from a single-row sprite sheet. run advances the
 * frame and repaints every frameDelay milliseconds, but only while animationThread refers to the
 * running thread, so whoever starts it must assign that field. Any key or pointer press asks the
 * listener to start loading the quiz.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Displays a centered image or an animated sprite sheet on a plain background.
public final class SplashCanvas extends Canvas implements Runnable {
    Image image = null; // PNG image
    Image backgroundImage = null;
    Quiz listener = null;
    // Timer stuff
    Thread animationThread;
    private int backgroundColor = 0xFFFFFF; // Whilst depicting the image
    private int frameDelay = 50; // 50 msec delay between frames
    private int currentFrame = 0; // Cycles to frameCount - 1
    private int frameWidth = 0; // Set during loading
    private int frameHeight = 0; // Figure out during loading
    private int framesPerRow = 0; // For calculating canvas position to show
    private int frameCount = 0; // Total number of frames

    public SplashCanvas() {
        setFullScreenMode(true);
    }

    // Initializes an animation from a sprite sheet
    public SplashCanvas(final String spritePath, final int frameWidth, final int frameCount,
                        final int background, final int transparet) {
        setFullScreenMode(true);
        // Both constructors load the sheet as one row, so the frameCount frames sit side by side,
        // each frameWidth pixels wide.
        loadSprite(spritePath, frameWidth, frameCount, 1);
        backgroundColor = background;
    }

    // Initializes a static image
    public SplashCanvas(final String spritePath) {
        setFullScreenMode(true);
        // Zero frames sends paint down the static branch, which also avoids the modulo by
        // framesPerRow, here 0.
        loadSprite(spritePath, 0, 0, 1);
    }

    private void loadSprite(final String spritePath, final int width, final int frameCount, final int rowCount) {
        frameWidth = width;
        this.frameCount = frameCount;
        // frameHeight is the image height divided among rowCount rows, and framesPerRow spreads
        // frameCount over them.
        framesPerRow = frameCount / rowCount;
        try {
            image = Image.createImage(spritePath);
        } catch (final IOException e) {
            System.out.println("Cannot load PNG: " + spritePath);
        }
        // If loading fails, image stays null and paint draws only the background.
        if (image != null) {
            frameHeight = image.getHeight() / rowCount;
        }
    }

    public final void run() {
        Thread thisThread = Thread.currentThread();
        while (thisThread == animationThread) {
            try {
                // Cycles from 0 to frameCount - 1; with a frameCount of 0 or 1 the frame stays at
                // 0.
                if (currentFrame >= frameCount - 1) {
                    currentFrame = 0; // Wraparound
                } else {
                    currentFrame++;
                }
                repaint();
                serviceRepaints();
                // Interrupts are ignored, so only changing animationThread ends the loop.
                Thread.sleep(frameDelay);
            } catch (final InterruptedException ignored) {
            }
        }
    }

    public final void paint(final Graphics g) {
        g.setColor(backgroundColor);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (backgroundImage != null) {
            g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        if (image != null) {
            if (frameCount > 1) {
                // Animation
                int x;
                int y;
                int desiredX;
                int desiredY;
                // For a 240-pixel width, frameWidth 40 and frame 3: x = 120 - 20 = 100 and
                // desiredX = 100 - 3*40 = -20, so the 40-pixel clip at x shows frame 3.
                x = (getWidth() >> 1) - (frameWidth >> 1);
                y = (getHeight() >> 1) - (frameHeight >> 1);
                // Calculate where amongst the animation is
                // Get to the proper row and column
                desiredX = x - currentFrame % framesPerRow * frameWidth;
                desiredY = y - currentFrame / framesPerRow * frameHeight;
                g.setClip(x, y, frameWidth, frameHeight);
                g.drawImage(image, desiredX, desiredY, Graphics.TOP | Graphics.LEFT);
            } else {
                // Static image
                int x;
                int y;
                x = (getWidth() >> 1) - (image.getWidth() >> 1); // Centralize
                y = (getHeight() >> 1) - (image.getHeight() >> 1);
                g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
            }

        }
    }

    protected final void keyPressed(final int keyCode) {
        // Any key code starts the load.
        if (listener != null) {
            listener.startQuizLoad(this);
        }
    }

    /**
     * A tap acts the same as a key press.
     */
    protected final void pointerPressed(final int x, final int y) {
        if (listener != null) {
            listener.startQuizLoad(this);
        }
    }

    protected final void hideNotify() {
    }
}
