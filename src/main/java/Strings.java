/**
 * String constants.
 *
 */
public final class Strings {

	/**
	 * Read only while the class initialises, to build instructionsText and aboutTitle; those
	 * values are fixed then, so changing gameTitle later would not change them.
	 */
	private static String gameTitle = "Football Quiz";

	// Menu
	public static String menuLabel = "Menu";
	public static String backLabel = "Back";
	public static String continueLabel = "Continue";

	public static String cancelLabel = "Cancel";
	public static String okLabel = "OK";
	public static String selectLabel = "Select";
	public static String yesLabel = "Yes";
	public static String noLabel = "No";
	public static String exitLabel = "Exit";
	public static String saveLabel = "Save";
	public static String nextQuestionLabel = "Next Question";
	public static String nextRoundLabel = "Next Round";

	/**
	 * Each item's index is its position in this array; e.g. "Start Quiz" is 0 and "Exit" is 7.
	 */
	public static String[] menuItems = {
		"Start Quiz",
		"Score",
		"Instructions",
		"Sound",
		"Difficulty",
		"About",
		"Reset",
		"Exit"
	};

	public final static String instructionsText =
		"The " + gameTitle + " contains 1,000 questions " +
		"which appear in groups of 10 which are randomly generated.\n\n" +
		"Once a group of ten has been answered correctly the " +
		"questions are cleared from the database and you then move on to " +
		"the next 10.\n\n" +
		"If you get a question wrong you have to start another group of 10 " +
		"randomly chosen questions. The aim is to answer all the questions correctly.\n\n" +
		"There are 3 difficulty settings that can be set through the " +
		"'Difficulty' option on the main menu. " +
		"The difficulty settings are:\n\n" +
		"Novice - You will be given the correct answer after each question.\n\n" +
		"Expert - The answers to each question are not given, " +
		"even if you get one wrong.\n\n" +
		"Time Limit - You have 10 seconds to answer each question " +
		"before the game moves onto the next one.\n\n" +
		"You can check your current score in the 'Score' section, " +
		"and you can reset the game using the 'Reset' option " +
		"(beware this sets your score back to 0).\n\n" +
		"The sound can be turned on or off by selecting the 'Sound' " +
		"option on the main menu.\n\n" +
		"If you exit the game your current score will be saved until you come back.\n\n";

	public final static String aboutTitle = "About " + gameTitle;

	public static String difficultyLabel = "Difficulty";
	public static String difficultyTitle = "Game Difficulty";
	public static String noviceLabel = "Novice";
	public static String expertLabel = "Expert";
	public static String timeLimitLabel = "Time Limit";

	public static String completedMessage = "\nCongratulations\n\nYou have Completed\n the game!!";
	/**
	 * Filled with formatTwo; e.g. formatTwo(scoredMessage, "7", "10") gives a last line of " 7 out
	 * of 10".
	 */
	public static String scoredMessage = "\nYou Have Scored\n\n $0 out of $1";
	/**
	 * Only $0 is a placeholder, filled with formatOne; the 10 is fixed in the text.
	 */
	public static String scoredOutOf10Message = "You Have Scored $0 out of 10\n";
	public static String wellDoneMessage = "\nWell Done!\n\nContinue to the next\n10 questions";
	public static String scoreLabel = "Score";
	/**
	 * Filled with formatOne; e.g. "3" gives "Question 3 of 10" followed by a newline.
	 */
	public static String questionNumberFormat = "Question $0 of 10\n";

	public static String wrongLabel = "Wrong!";
	public static String correctLabel = "Correct!";

	public static String selectAnswerTitle = "Select An Answer";
	public static String selectAnswerMessage = "Please select an answer.";

	public static String needHandTitle = "Need a hand?";
	public static String easierMessage = "\n\nAs you're not doing so well\nI'll make it a bit easier for you.";

	public static String ohDearTitle = "Oh Dear";
	public static String notGoingWellMessage = "\n\nIt's not going very well is it, \nthis'll make it easier.";


	/**
	 * Replace "$0" in the pattern with the specified value.
	 * @param pattern the pattern
	 * @param s String to replace $0 with
	 */
	public static String formatOne(String pattern, String s) {
		// Only the first $0 is replaced; a pattern without one comes back unchanged.
		return replacePlaceholder(pattern, "$0", s);
	}


	/**
	 * Replace "$0" and "$1" in the pattern with the specified values.
	 * @param pattern the pattern
	 * @param s0 String with which to replace $0
	 * @param s1 String with which to replace $1
	 */
	public static String formatTwo(String pattern, String s0, String s1) {
		// $0 is replaced before $1, so if s0 itself contains "$1" that occurrence is the one the
		// second step replaces, not the pattern's own $1.
		pattern = replacePlaceholder(pattern, "$0", s0);
		pattern = replacePlaceholder(pattern, "$1", s1);
		return pattern;
	}


	/**
	 * Replaces a substring in a string.
	 * @param pattern the string
	 * @param placeholder the substring to replace
	 * @param s the string with which to replace placeholder
	 */
	private static String replacePlaceholder(String pattern, String placeholder, String s) {
		// Only the first match is used; e.g. pattern "a$0b$0" with s "X" gives "aXb$0".
		int i = pattern.indexOf(placeholder);
		if (i >= 0) {
			StringBuffer sb = new StringBuffer(pattern.substring(0, i));

			// A null s removes the placeholder without inserting anything, so "$0 out of 10"
			// becomes " out of 10".
			if (s != null)
				sb.append(s);

			sb.append(pattern.substring(i + placeholder.length()));
			return sb.toString();
		}
		// No placeholder found: the original pattern is returned as is.
		return pattern;
	}


}
