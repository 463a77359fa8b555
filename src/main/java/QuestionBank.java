/*
 * Keeps a 1000-byte progress array, stored under "quiz_results", in which a slot is set to 1 once
 * its question was part of a perfect round. It also holds the 100 questions of the quiz file
 * loaded last. loadQuestions fills the questions vector and quizNumber, and questionOrder maps the
 * ten round positions to question indices. getQuestion and saveResults both read that mapping, so
 * the questions must be loaded first.
 */
import java.io.InputStream;
import java.util.Vector;

/**
 * Class collection for all the questions
 */
public final class QuestionBank {
    private Vector questions;
    int[] questionOrder;
    byte[] results;
    int quizNumber;
    private int totalCorrect = 0;
    private boolean resultsSaved = false;

    /** Loads in results */
    public QuestionBank(Quiz q) {
        this.quizNumber = -1;
        // Starts from a 1000-byte array that is replaced by the stored one when the record exists.
        this.results = new byte[1000];
        this.questionOrder = new int[10];
        if (RecordStoreUtil.hasRecord("quiz_results")) {
            this.results = RecordStoreUtil.loadBytes("quiz_results");
            computeTotal();
        } else {
            // Writes zeros and saves them, so that on the next launch the record exists and the
            // load branch is taken.
            for (int i = 0; i < 1000; ++i) {
                this.results[i] = 0;
            }
            RecordStoreUtil.saveBytes(this.results, "quiz_results");
        }
    }

    /** Gets the question at the given position of the current round */
    public final ShuffledChoices getQuestion(int currentQuestionCount) {
        // A round position from 0 to 9 is mapped through questionOrder to an index into the loaded
        // questions.
        return (ShuffledChoices) this.questions.elementAt(this.questionOrder[currentQuestionCount]);
    }

    /** Loads Questions from the selected quiz file */
    public final void loadQuestions(int quiz) {
        char[] buffer = new char[1024];
        Vector lines = new Vector();
        int pos = 0;

        try {
            // For example, quiz 3 reads the resource "/QA3.txt"; when it is missing, no lines are
            // collected.
            InputStream in = getClass().getResourceAsStream(new StringBuffer().append("/QA").append(quiz).append(".txt").toString());

            if (in != null) {
                int ch;
                int last = -1;
                while ((ch = in.read()) != -1) {
                    // Each CR or LF ends a line, but an LF that comes right after a CR is skipped,
                    // so "a\r\nb" gives "a" and "b", while "a\n\nb" gives "a", "", "b".
                    if (ch != '\r' && ch != '\n') {
                        buffer[pos++] = (char) ch;
                    } else if (ch != '\n' || last != '\r') {
                        lines.addElement(new String(buffer, 0, pos));
                        pos = 0;
                    }
                    last = ch;
                }
                // Keeps a last line that has no line ending.
                if (pos > 0) {
                    lines.addElement(new String(buffer, 0, pos));
                }

                in.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        this.quizNumber = quiz;
        this.questions = new Vector();
        int lineNumber = 0;

        // each question is a line of text followed by three answer lines
        for (int i = 0; i < 100; ++i) {
            ShuffledChoices question = new ShuffledChoices();
            question.questionText = (String) lines.elementAt(lineNumber++);
            for (int j = 0; j < 3; ++j) {
                question.choices[j] = (String) lines.elementAt(lineNumber);
                lineNumber++;
            }
            this.questions.addElement(question);
        }

        System.gc();
    }

    /** Saves results to record store */
    public final void saveResults() {
        for (int i = 0; i < 10; ++i) {
            // For example, quizNumber 2 with questionOrder[i] = 37 sets slot 237; a slot that is
            // already set stays 1.
            int index = quizNumber * 100 + this.questionOrder[i];
            this.results[index] = 1;
        }
        RecordStoreUtil.saveBytes(this.results, "quiz_results");
    }

    public final int getTotalCorrect() {
        computeTotal();
        return totalCorrect;
    }

    /** Counts number of correctly answered questions */
    private void computeTotal() {
        this.totalCorrect = 0;
        for (int i = 0; i < 1000; ++i) {
            // The slots written here are only 0 or 1, so the sum counts the marked questions.
            this.totalCorrect += this.results[i];
        }
    }

    /** Indicates whether or not the user has completed all questions */
    public final boolean hasFullResults() {
        // Only true when every one of the 1000 slots is set.
        if (getTotalCorrect() < 1000) {
            return false;
        } else {
            return true;
        }
    }
}
