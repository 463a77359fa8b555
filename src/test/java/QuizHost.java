import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Runs the real Quiz MIDlet in MicroEmulator's headless host: one host for the whole run, its
 * record store kept in memory, so that a restarted MIDlet reads what the last one saved.
 */
final class QuizHost {
    static final int LEFT_SOFT = -21;
    static final int RIGHT_SOFT = -22;
    static final int BACK = -11;
    static final int UP = -1;
    static final int DOWN = -2;
    static final int FIRE = -5;

    static Quiz quiz;
    private static boolean hostStarted = false;

    /** The running MIDlet on its main menu; the host starts it on first use. */
    static Quiz menu() throws Exception {
        // A Quiz other than the current MIDlet, or none, means the last one ended, so a new one is
        // started.
        if (quiz == null || MIDletBridge.getCurrentMIDlet() != quiz) {
            return restart();
        }
        quiz.returnToMenu();
        waitFor(MenuCanvas.class);
        return quiz;
    }

    /** Starts a new MIDlet and takes it past the splash screen to the main menu. */
    static Quiz restart() throws Exception {
        start();
        key(waitForSplash(), FIRE);
        waitFor(MenuCanvas.class);
        return quiz;
    }

    /** Starts the MIDlet as the host does, the first time or again after the last one ended. */
    static void start() throws Exception {
        // A running Quiz is ended first so that the next one starts fresh and reads the saved
        // record store.
        if (MIDletBridge.getCurrentMIDlet() instanceof Quiz) {
            ((Quiz) MIDletBridge.getCurrentMIDlet()).exitQuiz();
        }
        if (!hostStarted) {
            hostStarted = true;
            // Threads that the MIDlet starts take its context (and so find its resources), as they do
            // when the host loads the suite from its jar and turns each Thread into a MIDletThread.
            Field contexts = MIDletBridge.class.getDeclaredField("threadMIDletContexts");
            contexts.setAccessible(true);
            contexts.set(null, new InheritableThreadLocal());
            // The record store is kept in memory for the whole run, and the MIDlet class comes
            // from the test class path.
            Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "Quiz"});
        } else {
            ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        }
        // Waits up to 10 seconds (200 times 50 ms) for a Quiz that is not the previous one, so the
        // ended instance is never returned.
        for (int i = 0; i < 200 && (!(MIDletBridge.getCurrentMIDlet() instanceof Quiz) || MIDletBridge.getCurrentMIDlet() == quiz); i++) {
            Thread.sleep(50);
        }
        quiz = (Quiz) MIDletBridge.getCurrentMIDlet();
    }

    /** Waits for the splash screen that takes the key. */
    static SplashCanvas waitForSplash() throws Exception {
        for (int i = 0; i < 200; i++) {
            Displayable d = quiz.display.getCurrent();
            // The splash takes a key only once its listener is set; pressing before that would be
            // lost.
            if (d instanceof SplashCanvas && ((SplashCanvas) d).listener != null) {
                return (SplashCanvas) d;
            }
            Thread.sleep(50);
        }
        fail("no splash screen");
        return null;
    }

    /** Waits until a screen of this type is shown, and paints it as the device would. */
    static Canvas waitFor(Class type) throws Exception {
        for (int i = 0; i < 200; i++) {
            Displayable d = quiz.display.getCurrent();
            if (type.isInstance(d)) {
                // Painting runs the screen's paint code, so state set while painting is ready for
                // the test.
                return paint((Canvas) d);
            }
            Thread.sleep(50);
        }
        fail("expected " + type.getName() + " but showing " + quiz.display.getCurrent());
        return null;
    }

    /** Waits until the Quiz screen held in this field is shown, and paints it. */
    static Canvas waitFor(String screenField) throws Exception {
        // Several screens share one class, so the wait compares the screen held in the field, not
        // its type.
        Canvas screen = (Canvas) field(quiz, screenField);
        for (int i = 0; i < 200 && quiz.display.getCurrent() != screen; i++) {
            Thread.sleep(50);
        }
        if (quiz.display.getCurrent() != screen) {
            fail("expected " + screenField + " but showing " + quiz.display.getCurrent());
        }
        return paint(screen);
    }

    static Canvas paint(Canvas screen) {
        Image buffer = Image.createImage(screen.getWidth(), screen.getHeight());
        if (screen instanceof QuizCanvas) ((QuizCanvas) screen).paint(buffer.getGraphics());
        else if (screen instanceof MenuCanvas) ((MenuCanvas) screen).paint(buffer.getGraphics());
        else if (screen instanceof ScoreCanvas) ((ScoreCanvas) screen).paint(buffer.getGraphics());
        else if (screen instanceof MessageCanvas) ((MessageCanvas) screen).paint(buffer.getGraphics());
        else if (screen instanceof LogoSplash) ((LogoSplash) screen).paint(buffer.getGraphics());
        return screen;
    }

    /** Presses a key on the screen through its own handler. */
    static void key(Canvas screen, int keyCode) {
        if (screen instanceof QuizCanvas) ((QuizCanvas) screen).keyPressed(keyCode);
        else if (screen instanceof MenuCanvas) ((MenuCanvas) screen).keyPressed(keyCode);
        else if (screen instanceof ScoreCanvas) ((ScoreCanvas) screen).keyPressed(keyCode);
        else if (screen instanceof MessageCanvas) ((MessageCanvas) screen).keyPressed(keyCode);
        else if (screen instanceof SplashCanvas) ((SplashCanvas) screen).keyPressed(keyCode);
        else if (screen instanceof LogoSplash) ((LogoSplash) screen).keyPressed(keyCode);
    }

    /** Moves to the option at index from the top and checks it. */
    static void check(Canvas screen, int index) {
        // Three UP presses are taken to reach the first option before counting down to index.
        for (int i = 0; i < 3; i++) key(screen, UP);
        for (int i = 0; i < index; i++) key(screen, DOWN);
        key(screen, FIRE);
    }

    /** Opens a main menu item as the menu does, then saves the option at index with "Save". */
    static void save(int menuItem, int index) throws Exception {
        quiz.showScreen(menuItem);
        Canvas settings = waitFor(QuizCanvas.class);
        check(settings, index);
        key(settings, RIGHT_SOFT);
        waitFor(MenuCanvas.class);
    }

    /** Checks the option at index on the question screen and presses "Next Question". */
    static void answer(int index) throws Exception {
        Canvas screen = waitFor("questionScreen");
        check(screen, index);
        key(screen, RIGHT_SOFT);
    }

    static ShuffledChoices currentQuestion() throws Exception {
        return (ShuffledChoices) field(quiz, "currentQuestion");
    }

    /** The text of each option that the screen shows. */
    static Vector options(QuizCanvas screen) throws Exception {
        Vector texts = new Vector();
        Vector groups = (Vector) field(screen, "optionGroups");
        for (int i = 0; i < groups.size(); i++) {
            texts.addElement(((Vector) groups.elementAt(i)).elementAt(0));
        }
        return texts;
    }

    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Results that the MIDlet and the record store both hold. */
    static void setResults(byte value) {
        // Marks all 1000 results and saves them, so a restarted MIDlet reads the same.
        for (int i = 0; i < 1000; i++) quiz.questionBank.results[i] = value;
        RecordStoreUtil.saveBytes(quiz.questionBank.results, "quiz_results");
    }
}
