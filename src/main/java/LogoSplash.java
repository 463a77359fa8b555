/*
 * Shows a black full-screen page with the logo image centred above the message image, and calls
 * quiz.exitQuiz on any key press or once the timeout has run out after the canvas is shown.
 * showNotify starts a thread on run, which repaints about every 100 ms and checks the timeout, and
 * hideNotify ends that loop.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Custom Canvas that draws the publisher logo, and exits the quiz after a timeout or on a key press
 */
public final class LogoSplash extends Canvas implements Runnable {
    Image logo;
    Image message;
    private Quiz quiz = null;
    /**
     * A value of zero or less turns the timeout check in run off.
     */
    private long timeoutMillis = -1;
    private long lastActivity = 0;
    private Thread thread = null;
    private int screenWidth;
    private int screenHeight;

    public LogoSplash(Quiz quiz, int timeoutMillis, int width, int height) {
        this.setFullScreenMode(true);
        this.quiz = quiz;
        this.timeoutMillis = timeoutMillis;
        this.screenWidth = width;
        this.screenHeight = height;
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        // Centres the two images plus their 20-pixel gap as one block; for example, height 320
        // with a 100-high logo and a 40-high message gives y = 80, and the message is drawn at
        // 200.
        int y = (screenHeight - (logo.getHeight() + message.getHeight() + 20)) / 2;
        g.drawImage(logo, (screenWidth - logo.getWidth()) / 2, y, Graphics.TOP | Graphics.LEFT);
        g.drawImage(message, (screenWidth - message.getWidth()) / 2, y + logo.getHeight() + 20, Graphics.TOP | Graphics.LEFT);
    }

    public final void run() {
        try {
            Thread currentThread = Thread.currentThread();
            // The loop runs only while this thread is the one stored in the field, so hideNotify
            // or the timeout setting it to null stops it.
            while (this.thread == currentThread) {
                this.repaint();
                // lastActivity is set only in showNotify, so the timeout counts from when the
                // canvas appeared.
                if (this.timeoutMillis > 0 && System.currentTimeMillis() - this.lastActivity > this.timeoutMillis) {
                    if (this.quiz != null) {
                        this.quiz.exitQuiz();
                    }
                    this.thread = null;
                    return;
                }
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }
    }

    public final void showNotify() {
        // Guards against a second polling thread when showNotify repeats.
        if (this.thread == null) {
            this.lastActivity = System.currentTimeMillis();
            this.thread = new Thread(this);
            this.thread.start();
        }

    }

    public final void hideNotify() {
        this.thread = null;
    }

    public final void keyPressed(int key) {
        if (this.quiz != null) {
            this.quiz.exitQuiz();
        }
    }
}
