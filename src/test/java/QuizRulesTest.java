/*
 * Checks, directly on the MIDlet's own classes, the rules that the job tests depend on: drawing a
 * group of ten unanswered questions, loading question files with either line ending, saving a
 * round's results, shuffling choices, wrapping and clipping text in the bitmap font, storing
 * records and filling message placeholders. Most tests call QuizHost.menu only to have a running
 * MIDlet, so that its record store, resources and font are available.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * The rules that the jobs rest on, in the MIDlet's own classes.
 */
public class QuizRulesTest {

    /**
     * A timeout guards the shuffler's search, which could otherwise run without end.
     */
    @Test(timeout = 10000)
    public void shufflerDrawsTenUnansweredQuestionsOnceFromAGroupWithTenLeft() throws Exception {
        Quiz quiz = QuizHost.menu();
        QuestionBank bank = quiz.questionBank;
        QuizHost.setResults((byte) 1);
        for (int i = 0; i < 9; i++) {
            bank.results[200 + i * 11] = 0; // nine left: too few for a round
        }
        for (int i = 0; i < 10; i++) {
            // Group 7 keeps ten unanswered questions, at 700, 703, up to 727.
            bank.results[700 + i * 3] = 0;
        }
        new GroupShuffler(quiz, bank).run();
        quiz.returnToMenu();
        // The shuffler passes over the group with nine left and picks group 7, the one with ten.
        assertEquals(7, bank.quizNumber);
        boolean[] drawn = new boolean[100];
        for (int i = 0; i < 10; i++) {
            // questionOrder holds offsets 0 to 99 within the group; each must be unanswered and
            // appear only once.
            int question = bank.questionOrder[i];
            assertEquals(0, bank.results[700 + question]);
            assertFalse(drawn[question]);
            drawn[question] = true;
        }
    }

    @Test
    public void questionBankReadsItsFileAndSavesExactlyTheRoundsTen() throws Exception {
        QuestionBank bank = QuizHost.menu().questionBank;
        QuizHost.setResults((byte) 0);
        // the same questions with two-character line endings and no break after the last line
        String text = new String(Files.readAllBytes(Paths.get("src/main/resources/QA4.txt")), "ISO-8859-1");
        // QA10.txt goes into the test classes directory, which loadQuestions(10) reads; its
        // questions are the same as QA4's.
        Files.write(Paths.get("target/test-classes/QA10.txt"), text.trim().replace("\n", "\r\n").getBytes("ISO-8859-1"));
        bank.loadQuestions(10);
        bank.questionOrder[0] = 99;
        assertEquals("Question 4-99?", bank.getQuestion(0).questionText);
        assertEquals("C", bank.getQuestion(0).choices[2]);

        bank.loadQuestions(4);
        bank.questionOrder[0] = 37;
        ShuffledChoices question = bank.getQuestion(0);
        assertEquals("Question 4-37?", question.questionText);
        // Choices are stored in file order, so choices[0] is the first one, "A".
        assertEquals("A", question.choices[0]);
        assertEquals("C", question.choices[2]);

        int[] round = {37, 0, 99, 5, 50, 51, 12, 60, 88, 3};
        System.arraycopy(round, 0, bank.questionOrder, 0, 10);
        // Saving marks 400 + offset for each of the ten, the base coming from the last file
        // loaded, number 4.
        bank.saveResults();
        assertEquals(10, bank.getTotalCorrect());
        byte[] saved = RecordStoreUtil.loadBytes("quiz_results");
        int marked = 0;
        for (int i = 0; i < 10; i++) {
            assertEquals(1, saved[400 + round[i]]);
        }
        for (int i = 0; i < 1000; i++) {
            marked += saved[i];
        }
        // The sum of all saved bytes is 10, so nothing outside the round was marked.
        assertEquals(10, marked);
    }

    @Test
    public void shuffleMakesAPermutationThatTheCorrectIndexFollows() throws Exception {
        ShuffledChoices question = new ShuffledChoices();
        question.choices = new String[] {"right", "wrong", "other"};
        for (int n = 0; n < 20; n++) {
            question.shuffle();
            boolean[] seen = new boolean[3];
            for (int i = 0; i < 3; i++) {
                // Each shuffle must give a permutation of 0, 1 and 2 that getCorrectIndex follows
                // back to choices[0].
                seen[question.order[i]] = true;
            }
            assertTrue(seen[0] && seen[1] && seen[2]);
            assertEquals("right", question.getChoice(question.getCorrectIndex()));
            Thread.sleep(1);
        }
    }

    @Test
    public void fontWrapsWithinTheWidthAndDrawsWithinTheCallersClip() throws Exception {
        QuizHost.menu();
        BitmapFont font = UiHelper.font;
        String text = "The quiz contains 1,000 questions\n\nFor more";
        // Line width is length times charWidth, so a line fits only with ten or fewer characters.
        // "The quiz contains" has 17 and breaks after "The quiz". The empty paragraph stays an
        // empty line.
        String wrapped = font.wrapText(text, 10 * font.stringWidth("x"));
        assertEquals("The quiz\ncontains\n1,000\nquestions\n\nFor more", wrapped);

        // Runs of delimiters keep their empty pieces: "a  b " gives "a", "", "b" and "".
        Vector pieces = BitmapFont.splitLines(" ", "a  b ");
        assertEquals(4, pieces.size());
        assertEquals("", pieces.elementAt(1));
        assertEquals("b", pieces.elementAt(2));
        assertEquals("", pieces.elementAt(3));

        Image image = Image.createImage(20, 20);
        Graphics g = image.getGraphics();
        // Only rows 0 to 3 are drawable, so any non-white pixel must lie in the first 4 × 20 = 80
        // entries.
        g.setClip(0, 0, 20, 4);
        font.drawString(g, "HHH", 0, 0);
        int[] pixels = new int[400];
        image.getRGB(pixels, 0, 20, 0, 0, 20, 20);
        int inside = 0;
        for (int i = 0; i < 400; i++) {
            if ((pixels[i] & 0xFFFFFF) != 0xFFFFFF) {
                assertTrue(i < 80);
                inside++;
            }
        }
        assertTrue(inside > 0);
    }

    @Test
    public void recordStoreKeepsTheLastSaveAndDecodesOnlyFourBytes() throws Exception {
        QuizHost.menu();
        // "quiztest" must not exist yet in the store that the whole run shares.
        assertFalse(RecordStoreUtil.hasRecord("quiztest"));
        RecordStoreUtil.saveInt(-5, "quiztest");
        // The second save replaces the first, so 258 is read back.
        RecordStoreUtil.saveInt(258, "quiztest");
        assertTrue(RecordStoreUtil.hasRecord("quiztest"));
        assertEquals(258, RecordStoreUtil.decodeInt(RecordStoreUtil.loadBytes("quiztest")));
        // A null record, or one shorter than four bytes, decodes to 0.
        assertEquals(0, RecordStoreUtil.decodeInt(null));
        assertEquals(0, RecordStoreUtil.decodeInt(new byte[] {0, 0, 1}));
    }

    @Test
    public void formatTwoFillsEachPlaceholderOnceAndLeavesNullOut() {
        // The first "$1" is replaced by nothing for the null, and "$0" by "9". The second "$1" is
        // left as it is, giving " of 9 and $1".
        assertEquals(" of 9 and $1", Strings.formatTwo("$1 of $0 and $1", "9", null));
    }
}
