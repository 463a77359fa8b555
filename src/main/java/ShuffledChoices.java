import java.util.Random;

/**
 * Holds three answer choices where choices[0] is the correct one. order maps each displayed
 * position to an original choice index.
 */
public final class ShuffledChoices {
    // Discrete values storing answer choices
    String questionText; // Always shown if non-empty
    String[] choices = new String[3];
    // Indicates the order of the items as they are originally presented into the shuffler
    int[] order = new int[3];
    // Random number generator
    private Random random = new Random();

    public ShuffledChoices() {
        // Set all to zero values
        questionText = "";
        choices[0] = choices[1] = choices[2] = "";
        // The order values
        order[0] = 0;
        order[1] = 1;
        order[2] = 2;
    }

    // Returns the value of choice "n" (0, 1, or 2)
    public final String getChoice(final int index) {
        return choices[order[index]];
    }

    // Returns the shuffled position of the correct (first) choice
    public final int getCorrectIndex() {
        // With order {2, 0, 1}, the correct choice is shown at position 1.
        for (int i = 0; i < choices.length; i++) {
            if (order[i] == 0) {
                return i;
            }
        }
        return 0;
    }

    public final void resetOrder() {
        order[0] = 0;
        order[1] = 1;
        order[2] = 2;
    }

    // For debugging purposes
    public final String toString() {
        return questionText
                + "\nOriginal"
                + " (0:" + choices[0] + " 1:" + choices[1] + " 2:" + choices[2] + ")"
                + "\nShuffled"
                + " (0:" + choices[order[0]] + " 1:" + choices[order[1]] + " 2:" + choices[order[2]]
                + "\nCorrect Index:" + getCorrectIndex();
    }

    public final void shuffle() {
        // Have every element of "order" point out a choice index in ths array. Simply distribute it randomly.
        // First one is appointed randomly
        int idx0 = 0;
        int idx1;
        int idx2;

        // Obtain seed from clock
        random = new Random(System.currentTimeMillis());
        // The rejection picks below always produce a permutation of 0, 1 and 2, so each choice
        // appears exactly once.
        idx0 = nextRandomIndex(3);
        // Second one chosen randomly
        idx1 = nextRandomIndex(3);
        while (idx1 == idx0) {
            // Collision
            idx1 = nextRandomIndex(3);
        }
        // Third one, again chosen randomly
        idx2 = nextRandomIndex(3);
        while (idx2 == idx0 || idx2 == idx1) {
            // Collision
            idx2 = nextRandomIndex(3);
        }
        order[0] = idx0;
        order[1] = idx1;
        order[2] = idx2;
    }

    // Called from shuffle
    private int nextRandomIndex(final int max) {
        // The remainder of a negative int is negative, so abs maps it into 0 to max - 1.
        return Math.abs(random.nextInt() % max);
    }
}
