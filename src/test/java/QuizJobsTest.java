/*
 * Drives the running Quiz MIDlet the way a user would, through the QuizHost helpers. Each test
 * first takes the MIDlet to its main menu, or starts or restarts it, and stores that instance in
 * quiz. It then presses keys through each screen's own handler, waits for the screen it expects
 * and asserts on private fields read by reflection and on the record store. The host and its
 * in-memory record store last for the whole run, so each test that depends on results sets them
 * first with QuizHost.setResults. A restart creates a new Quiz, so quiz must be reassigned
 * afterwards.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * One test a job of shared/JOBS.md, through the real MIDlet as the host starts it.
 */
public class QuizJobsTest {

    /**
     * The MIDlet under test, taken from QuizHost at the start of each test and again after every
     * restart, because a restart makes a new instance.
     */
    private Quiz quiz;

    /**
     * Two reflective reads: first the screen object held in the Quiz field, then that screen's
     * headerText.
     */
    private String header(String screenField) throws Exception {
        return (String) QuizHost.field(QuizHost.field(quiz, screenField), "headerText");
    }

    /**
     * Returns element index of the screen's private lines Vector, so assertions compare it with
     * equals against the expected text.
     */
    private static Object line(Canvas screen, int index) throws Exception {
        return ((Vector) QuizHost.field(screen, "lines")).elementAt(index);
    }

    /** Saves the difficulty (Novice 0, Expert 1, Time Limit 2) and starts a round from the menu. */
    private void startRound(int difficulty) throws Exception {
        // Menu item 4 stores the difficulty and returns to the menu, so the round that item 0 then
        // starts already uses the new setting.
        QuizHost.save(4, difficulty);
        quiz.showScreen(0);
    }

    /**
     * Polls up to 200 times at 50 ms, about ten seconds, for the host to move off this MIDlet,
     * then fails if it is still current.
     */
    private void waitForEnd() throws Exception {
        for (int i = 0; i < 200 && MIDletBridge.getCurrentMIDlet() == quiz; i++) {
            Thread.sleep(50);
        }
        assertNotSame(quiz, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void startShowsLoadingThenSplashThenMenu() throws Exception {
        // Uses start rather than menu so that the test can see the splash screen before it is
        // dismissed.
        QuizHost.start();
        quiz = QuizHost.quiz;
        SplashCanvas splash = QuizHost.waitForSplash();
        // The splash screen that takes the key is a separate object from the loading screen, and
        // the loading animation is still running when it appears.
        assertNotSame(quiz.loadingScreen, splash);
        assertTrue(quiz.loadingScreen.animationThread.isAlive());
        QuizHost.key(splash, QuizHost.FIRE);
        QuizHost.waitFor(MenuCanvas.class);
    }

    @Test
    public void menuWrapsAndOpensItems() throws Exception {
        quiz = QuizHost.menu();
        Canvas menu = QuizHost.waitFor(MenuCanvas.class);
        // Steps down until index 0, wherever the last test left the menu, so the wrap checks start
        // from a known place.
        while (((Integer) QuizHost.field(menu, "selectedIndex")).intValue() != 0) {
            QuizHost.key(menu, QuizHost.DOWN);
        }
        // From index 0, UP wraps to the last index, 7. KEY_NUM8 then moves down and wraps 7 back
        // to 0.
        QuizHost.key(menu, QuizHost.UP);
        assertEquals(7, QuizHost.field(menu, "selectedIndex"));
        QuizHost.key(menu, Canvas.KEY_NUM8);
        assertEquals(0, QuizHost.field(menu, "selectedIndex"));
        QuizHost.key(menu, QuizHost.DOWN);
        // DOWN selects index 1, and KEY_NUM5 opens it as FIRE would, showing the score screen.
        QuizHost.key(menu, Canvas.KEY_NUM5);
        QuizHost.waitFor("scoreScreen");
        quiz.returnToMenu();
        // The same menu object is keyed after returnToMenu and still holds index 1. DOWN gives 2,
        // and the left soft key opens the instructions. Later KEY_NUM2 moves back up to 1, which
        // FIRE opens.
        QuizHost.key(menu, QuizHost.DOWN);
        QuizHost.key(menu, QuizHost.LEFT_SOFT);
        QuizHost.waitFor("instructionsScreen");
        quiz.returnToMenu();
        QuizHost.key(menu, Canvas.KEY_NUM2);
        QuizHost.key(menu, QuizHost.FIRE);
        QuizHost.waitFor("scoreScreen");
    }

    @Test
    public void noviceRoundShowsAnswersHelpsAndScores() throws Exception {
        quiz = QuizHost.menu();
        // With no question marked answered, the round can draw from the whole bank.
        QuizHost.setResults((byte) 0);
        startRound(0);
        QuizCanvas question = (QuizCanvas) QuizHost.waitFor("questionScreen");
        assertEquals("Question 1 of 10\nScore: 0", header("questionScreen"));
        // With no option checked, the first right soft press shows an overlay and the second hides
        // it.
        QuizHost.key(question, QuizHost.RIGHT_SOFT);
        assertTrue(question.isOverlayVisible());
        QuizHost.key(question, QuizHost.RIGHT_SOFT);
        assertFalse(question.isOverlayVisible());

        // nine wrong answers: a hand after the fourth, two options from then on, "Oh Dear" after the ninth
        for (int i = 0; i < 9; i++) {
            QuizHost.waitFor("questionScreen");
            ShuffledChoices current = QuizHost.currentQuestion();
            Vector options = QuizHost.options(question);
            // The first four questions show three options; after the help screen at the fourth
            // wrong answer, only two are shown.
            assertEquals(i < 4 ? 3 : 2, options.size());
            // choices[0] holds the correct text, and getCorrectIndex gives its position among the
            // shown options.
            assertEquals(current.choices[0], options.elementAt(current.getCorrectIndex()));
            // (correct + 1) % size always picks a wrong option. For example, correct 2 of 3 gives
            // 0, and correct 1 of 2 gives 0.
            QuizHost.answer((current.getCorrectIndex() + 1) % options.size());
            QuizCanvas answer = (QuizCanvas) QuizHost.waitFor("answerScreen");
            assertEquals("Wrong!\nScore: 0", header("answerScreen"));
            assertEquals(current.choices[0], QuizHost.options(answer).elementAt(0));
            QuizHost.key(answer, QuizHost.RIGHT_SOFT);
            // i == 3 is the fourth wrong answer and i == 8 is the ninth, each followed by a help
            // screen that the left soft key closes.
            if (i == 3 || i == 8) {
                Canvas help = QuizHost.waitFor("textScreen");
                assertEquals(i == 3 ? Strings.needHandTitle : Strings.ohDearTitle, line(help, 0));
                QuizHost.key(help, QuizHost.LEFT_SOFT);
            }
        }
        QuizHost.waitFor("questionScreen");
        // After the ninth wrong answer the tenth question is back to three options.
        assertEquals(3, QuizHost.options(question).size());
        QuizHost.answer(QuizHost.currentQuestion().getCorrectIndex());
        assertEquals("Correct!\nScore: 1", header("answerScreen"));
        QuizHost.key(QuizHost.waitFor("answerScreen"), QuizHost.RIGHT_SOFT);
        Canvas results = QuizHost.waitFor("scoreScreen");
        assertEquals("You Have Scored 1 out of 10", line(results, 0));
        assertEquals(Strings.nextRoundLabel, QuizHost.field(results, "footerRight"));
        // The bank's total stays 0, so this novice round's one correct answer is not counted
        // there.
        assertEquals(0, quiz.questionBank.getTotalCorrect());
    }

    @Test
    public void expertRoundOfTenIsSavedAndNextRoundStarts() throws Exception {
        quiz = QuizHost.menu();
        QuizHost.setResults((byte) 0);
        startRound(1);
        // Unlike the novice round, no answer screen is dismissed between questions, and
        // questionIndex advances by one per answer.
        for (int i = 0; i < 10; i++) {
            QuizHost.waitFor("questionScreen");
            assertEquals(i, quiz.questionIndex);
            QuizHost.answer(QuizHost.currentQuestion().getCorrectIndex());
        }
        Canvas results = QuizHost.waitFor("scoreScreen");
        assertEquals("Well Done!", line(results, 1));
        assertEquals(10, quiz.questionBank.getTotalCorrect());
        // All 1000 saved bytes must match the in-memory results, not only the ten of this round.
        byte[] saved = RecordStoreUtil.loadBytes("quiz_results");
        for (int i = 0; i < 1000; i++) {
            assertEquals(quiz.questionBank.results[i], saved[i]);
        }
        // Next Round starts a fresh round, with the header back to question 1 and score 0.
        QuizHost.key(results, QuizHost.RIGHT_SOFT);
        QuizHost.waitFor("questionScreen");
        assertEquals("Question 1 of 10\nScore: 0", header("questionScreen"));
    }

    @Test
    public void timeLimitScoresTheAnswerWhenTheCountdownEnds() throws Exception {
        quiz = QuizHost.menu();
        QuizHost.setResults((byte) 0);
        startRound(2);
        QuizHost.waitFor("questionScreen");
        // Times from when the question is painted, then polls up to 300 times at 50 ms, about
        // fifteen seconds, for questionIndex to leave 0 without any key pressed.
        long shown = System.currentTimeMillis();
        for (int i = 0; i < 300 && quiz.questionIndex == 0; i++) {
            Thread.sleep(50);
        }
        // The countdown must run more than eleven seconds; the unanswered question adds nothing to
        // the score.
        assertTrue(System.currentTimeMillis() - shown > 11000);
        assertEquals(1, quiz.questionIndex);
        assertEquals(0, quiz.score);
        assertEquals("Question 2 of 10\nScore: 0", header("questionScreen"));
        quiz.returnToMenu();
    }

    @Test
    public void lastTenAnsweredCompleteTheGame() throws Exception {
        quiz = QuizHost.menu();
        // Every question counts as answered except ten at 300 + i * 9, that is 300, 309, up to
        // 381, so one more round of ten completes the game.
        QuizHost.setResults((byte) 1);
        for (int i = 0; i < 10; i++) {
            quiz.questionBank.results[300 + i * 9] = 0;
        }
        startRound(1);
        for (int i = 0; i < 10; i++) {
            QuizHost.waitFor("questionScreen");
            QuizHost.answer(QuizHost.currentQuestion().getCorrectIndex());
        }
        Canvas results = QuizHost.waitFor("scoreScreen");
        assertEquals("Congratulations", line(results, 1));
        // Once all are answered the results screen has no right footer, and the bank reports full
        // results.
        assertNull(QuizHost.field(results, "footerRight"));
        assertTrue(quiz.questionBank.hasFullResults());

        // Next Round on a results screen once all is answered returns to the menu
        ((ScoreCanvas) results).setFooter(Strings.menuLabel, Strings.nextRoundLabel);
        QuizHost.key(results, QuizHost.RIGHT_SOFT);
        QuizHost.waitFor(MenuCanvas.class);
        // Starting a round after completion shows the score screen again instead of a question.
        quiz.showScreen(0);
        assertEquals("Congratulations", line(QuizHost.waitFor("scoreScreen"), 1));
    }

    @Test
    public void scoreShowsTheSavedProgressAfterARestart() throws Exception {
        quiz = QuizHost.menu();
        QuizHost.setResults((byte) 0);
        // These twenty marks come after setResults has saved, so they are saved explicitly before
        // the restart reads them back.
        for (int i = 0; i < 20; i++) {
            quiz.questionBank.results[500 + i] = 1;
        }
        RecordStoreUtil.saveBytes(quiz.questionBank.results, "quiz_results");
        quiz = QuizHost.restart();
        quiz.showScreen(1);
        assertEquals(" 20 out of 1000", line(QuizHost.waitFor("scoreScreen"), 3));
    }

    @Test
    public void instructionsAndAboutScrollAndGoBack() throws Exception {
        quiz = QuizHost.menu();
        quiz.showScreen(2);
        Canvas instructions = QuizHost.waitFor("instructionsScreen");
        QuizHost.key(instructions, QuizHost.DOWN);
        // One DOWN press scrolls the text, which makes scrollOffset negative.
        assertTrue(((Integer) QuizHost.field(instructions, "scrollOffset")).intValue() < 0);
        QuizHost.key(instructions, QuizHost.LEFT_SOFT);
        QuizHost.waitFor(MenuCanvas.class);
        quiz.showScreen(5);
        QuizHost.key(QuizHost.waitFor("aboutScreen"), QuizHost.BACK);
        QuizHost.waitFor(MenuCanvas.class);
    }

    @Test
    public void soundAndDifficultyHoldAfterARestart() throws Exception {
        quiz = QuizHost.menu();
        QuizHost.save(3, 1);
        QuizHost.save(4, 2);
        // Sound option 1 is stored as 0 under "quizsound", and difficulty option 2 as 2 under
        // "quizdiff".
        assertEquals(0, RecordStoreUtil.decodeInt(RecordStoreUtil.loadBytes("quizsound")));
        assertEquals(2, RecordStoreUtil.decodeInt(RecordStoreUtil.loadBytes("quizdiff")));
        quiz = QuizHost.restart();
        quiz.showScreen(3);
        // After the restart each menu preselects the saved option.
        assertEquals(1, ((QuizCanvas) QuizHost.waitFor("soundMenu")).getSelectedIndex());
        quiz.showScreen(4);
        assertEquals(2, ((QuizCanvas) QuizHost.waitFor("difficultyMenu")).getSelectedIndex());
    }

    @Test
    public void resetClearsEveryResultOnlyOnYes() throws Exception {
        quiz = QuizHost.menu();
        QuizHost.setResults((byte) 1);
        quiz.showScreen(6);
        // Saving without checking an option leaves all 1000 results in place.
        QuizHost.key(QuizHost.waitFor("resetMenu"), QuizHost.RIGHT_SOFT);
        QuizHost.waitFor(MenuCanvas.class);
        assertEquals(1000, quiz.questionBank.getTotalCorrect());

        quiz.showScreen(6);
        QuizCanvas reset = (QuizCanvas) QuizHost.waitFor("resetMenu");
        // Checking option 1 and saving clears every result in memory and in the store at once,
        // showing an overlay that a second right soft press closes.
        QuizHost.check(reset, 1);
        QuizHost.key(reset, QuizHost.RIGHT_SOFT);
        assertTrue(reset.isOverlayVisible());
        assertEquals(0, quiz.questionBank.getTotalCorrect());
        byte[] saved = RecordStoreUtil.loadBytes("quiz_results");
        for (int i = 0; i < 1000; i++) {
            assertEquals(0, saved[i]);
        }
        QuizHost.key(reset, QuizHost.RIGHT_SOFT);
        QuizHost.waitFor(MenuCanvas.class);
    }

    @Test
    public void exitEndsTheMidletFromTheMenuAndTheLogoScreen() throws Exception {
        quiz = QuizHost.menu();
        // The right soft key on the menu ends the MIDlet, so the next part must restart it.
        QuizHost.key(QuizHost.waitFor(MenuCanvas.class), QuizHost.RIGHT_SOFT);
        waitForEnd();

        quiz = QuizHost.restart();
        quiz.showScreen(7);
        // Menu item 7 shows the logo screen, which FIRE also ends.
        QuizHost.key(QuizHost.waitFor(LogoSplash.class), QuizHost.FIRE);
        waitForEnd();

        quiz = QuizHost.restart();
        quiz.showScreen(7);
        // Without a key the logo screen ends the MIDlet on its own, after more than 4.5 seconds.
        QuizHost.waitFor(LogoSplash.class);
        long shown = System.currentTimeMillis();
        waitForEnd();
        assertTrue(System.currentTimeMillis() - shown > 4500);
    }
}
