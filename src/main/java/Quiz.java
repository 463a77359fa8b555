/*
 * Runs the quiz MIDlet, using the state field to choose what each background thread started on run
 * does: 0 loads images and the saved sound and difficulty settings and shows the splash, 1 builds
 * every menu and question canvas plus the QuestionBank, and 2 shows the closing logo. Menu choices
 * reach showScreen, where a round starts by creating a GroupShuffler. nextQuestion and checkAnswer
 * then step through ten questions, while handleCommand routes soft-key actions from each
 * QuizCanvas by comparing the source. Difficulty 0 shows an answer screen after each question and
 * may switch to two choices; other values go straight to the next question, and 2 adds a timer.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Main Midlet that manages the whole quiz
 */
public class Quiz extends MIDlet implements Runnable {
    public Display display;

    public SplashCanvas loadingScreen;
    private SplashCanvas splashScreen;
    private ScoreCanvas scoreScreen;
    private MessageCanvas textScreen;

    private Image scoreImage;
    private Image questionImage;
    private Image helpImage;
    private Image settingsImage;
    private Image menuImage;
    private Image aboutImage;

    private QuizCanvas questionScreen;
    private QuizCanvas answerScreen;
    private QuizCanvas soundMenu;
    private QuizCanvas difficultyMenu;
    private QuizCanvas resetMenu;
    private QuizCanvas aboutScreen;
    private MenuCanvas mainMenu;
    private LogoSplash logoScreen;
    private QuizCanvas instructionsScreen;

    public QuestionBank  questionBank;
    private ShuffledChoices currentQuestion;
    /**
     * Number of questions answered in the current round, from 0 to 10; score counts the correct
     * ones.
     */
    public int questionIndex;
    public int score;
    public GroupShuffler session;
    /**
     * Follows the order of the difficulty menu options: 0 novice, 1 expert, 2 time limit.
     */
    private int difficulty = 0;

    /**
     * Has to be set before each new Thread(this) is started, because run reads it to pick its
     * branch.
     */
    private int state = 0;
    private SoundManager soundPlayer;
    private boolean soundOn = false;
    private int unusedCounter = 0;
    /**
     * Indices into the parallel soundFiles and soundMimeTypes arrays, which must stay the same
     * length and order.
     */
    private int jeersIndex = 1;
    private int wrongIndex = 2;
    private int correctIndex = 3;
    private int whistleIndex = 4;
    private int applauseIndex = 0;

    private String[] soundFiles = {
        "/sound/applause.mp3", 
        "/sound/jeers.mp3",
        "/sound/wrong.mp3", 
        "/sound/correct.mp3",
        "/sound/whistle.mp3"};
    private String[] soundMimeTypes = {
        "audio/mpeg", 
	"audio/mpeg",
	"audio/mpeg",
	"audio/mpeg",
	"audio/mpeg"
    };

    /**
     * 3 means the normal three-choice mode, and showMessage sets it to 2 (two choices under
     * novice) or 1. showScreen sets it back to 3 at the start of each round.
     */
    int questionType = 3;

    /** Shows the loading screen and starts loading resources in the background */
    public Quiz() {
        this.display = Display.getDisplay(this);

        // show loading splash screen immediately
        this.loadingScreen = new SplashCanvas("/loading.png", 35, 7, 0xffffff, 1);
        loadingScreen.setFullScreenMode(true);
        loadingScreen.animationThread = new Thread(loadingScreen);
        loadingScreen.animationThread.start();
        this.display.setCurrent(loadingScreen);

        // now that loading screen is shown, load other resources in background
        state = 0;
        (new Thread(this)).start();
    }

    /**
     * Any exception in a branch ends that branch silently, and the screen it was about to show is
     * not set.
     */
    public void run() {
        try {
            if (state == 0) {
                // read in settings from record store

                this.soundPlayer = new SoundManager();
                UiHelper.loadFonts();

                try {
                    this.scoreImage = Image.createImage("/score.png");
                    this.questionImage = Image.createImage("/question.png");
                    this.helpImage = Image.createImage("/help.png");
                    this.settingsImage = Image.createImage("/settings.png");
                    this.menuImage = Image.createImage("/menu.png");
                    this.aboutImage = Image.createImage("/about.png");
                } catch (Exception e) {
                }

                // read in sound and difficulty setting
                int soundSetting = 1;
                int difficultySetting = 0;
                try {
                    if (RecordStoreUtil.hasRecord("quizsound")) {
                        soundSetting = RecordStoreUtil.decodeInt(RecordStoreUtil.loadBytes("quizsound"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (RecordStoreUtil.hasRecord("quizdiff")) {
                        difficultySetting = RecordStoreUtil.decodeInt(RecordStoreUtil.loadBytes("quizdiff"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                this.soundOn = (soundSetting == 1);
                this.difficulty = difficultySetting;

                // show the splash screen
                this.splashScreen = new SplashCanvas("/splash.png");
                splashScreen.setFullScreenMode(true);
                // startQuizLoad accepts only this splash canvas as the source that moves loading
                // on to state 1.
                splashScreen.listener = this;
                if (soundOn) {
                    soundPlayer.play(soundFiles[applauseIndex], soundMimeTypes[applauseIndex]);
                }
                this.display.setCurrent(splashScreen);
            } else if (state == 2) {
                // load and show logo splash screen
                logoScreen = new LogoSplash(this, 5000, loadingScreen.getWidth(), loadingScreen.getHeight());

                try {
                    logoScreen.logo = Image.createImage("/handyx.png");
                    logoScreen.message = Image.createImage("/handyx_msg.png");
                } catch (Exception e) {
                }
                this.display.setCurrent(logoScreen);
            } else if (state == 1) {
                // release splash screen
                if (splashScreen != null) {
                    if (splashScreen.image != null) {
                        splashScreen.image = null;
                        System.gc();
                    }
                    this.splashScreen = null;
                    System.gc();
                }

                // create reset menu
                this.resetMenu = new QuizCanvas(this.settingsImage);
                this.resetMenu.setHeaderText("Reset Quiz");
                this.resetMenu.setBodyText("This will clear your current progress, are you sure you want to reset the quiz?");
                // Option 0 is "no" and option 1 is "yes"; handleCommand resets progress only for
                // index 1.
                this.resetMenu.addOption(Strings.noLabel);
                this.resetMenu.addOption(Strings.yesLabel);
                this.resetMenu.setFooter(Strings.cancelLabel, Strings.continueLabel);
                this.resetMenu.setTimeoutListener(this);
                this.resetMenu.setListener(this);

                // create sound menu
                this.soundMenu = new QuizCanvas(this.settingsImage);
                this.soundMenu.setHeaderText("Sound");
                this.soundMenu.setBodyText("Enable sound?");
                // Index 0 means sound on, matching both the selection below and the save in
                // handleCommand.
                this.soundMenu.addOption(Strings.yesLabel);
                this.soundMenu.addOption(Strings.noLabel);
                if (this.soundOn) {
                    this.soundMenu.setSelectedIndex(0);
                } else {
                    this.soundMenu.setSelectedIndex(1);
                }
                this.soundMenu.setFooter(Strings.backLabel, Strings.saveLabel);
                this.soundMenu.setTimeoutListener(this);
                this.soundMenu.setListener(this);

                // create difficulty menu
                this.difficultyMenu = new QuizCanvas(this.settingsImage);
                this.difficultyMenu.setHeaderText(Strings.difficultyLabel);
                this.difficultyMenu.setBodyText(Strings.difficultyTitle);
                // Added in difficulty-value order, so setSelectedIndex(difficulty) highlights the
                // saved setting.
                this.difficultyMenu.addOption(Strings.noviceLabel);
                this.difficultyMenu.addOption(Strings.expertLabel);
                this.difficultyMenu.addOption(Strings.timeLimitLabel);
                this.difficultyMenu.setSelectedIndex(this.difficulty);
                this.difficultyMenu.setFooter(Strings.backLabel, Strings.saveLabel);
                this.difficultyMenu.setTimeoutListener(this);
                this.difficultyMenu.setListener(this);

                // create score screen
                this.scoreScreen = new ScoreCanvas();
                this.scoreScreen.backgroundImage = this.scoreImage;
                this.scoreScreen.backgroundColor = 0xffffff;
                this.scoreScreen.quiz = this;

                // create message text screen
                this.textScreen = new MessageCanvas();
                this.textScreen.background = this.questionImage;
                this.textScreen.backgroundColor = 0xffffff;
                this.textScreen.quiz = this;

                // create instructions screen
                this.instructionsScreen = new QuizCanvas(this.helpImage);
                this.instructionsScreen.setHeaderText("Instructions");
                this.instructionsScreen.setBodyText(Strings.instructionsText);
                this.instructionsScreen.setFooter(Strings.backLabel, null);
                this.instructionsScreen.setListener(this);

                // create about screen
                this.aboutScreen = new QuizCanvas(this.aboutImage);
                this.aboutScreen.setHeaderText(Strings.aboutTitle);
                this.aboutScreen.setBodyText("This quiz is brought to you by Example Games Ltd.\n\nFor more information visit www.example-games.example or contact us on mobile@example-games.example");
                this.aboutScreen.setFooter(Strings.backLabel, null);
                this.aboutScreen.setListener(this);

                // create question screen
                this.questionScreen = new QuizCanvas(this.questionImage);
                this.questionScreen.setFooter(Strings.menuLabel, Strings.nextQuestionLabel);
                this.questionScreen.setTimeoutListener(this);
                this.questionScreen.setListener(this);

                // create answer screen
                this.answerScreen = new QuizCanvas(this.questionImage);
                this.answerScreen.setFooter(Strings.menuLabel, Strings.nextQuestionLabel);
                this.answerScreen.setTimeoutListener(this);
                this.answerScreen.setListener(this);

                // create main menu and question bank
                this.mainMenu = new MenuCanvas(this.menuImage, this);
                // Loads the stored progress, or creates it, before the menu appears.
                this.questionBank = new QuestionBank(this);
                this.display.setCurrent(mainMenu);
                // Later uses of the loading screen, such as between rounds, draw the question
                // background.
                loadingScreen.backgroundImage = questionImage;
            }
        } catch (Exception e) {
        }
    }

    public void startApp() {
    }

    public void destroyApp(boolean unconditional) {
        questionScreen.stopTimer();
    }

    public void pauseApp() {
    }

    public final void returnToMenu() {
        // Stops a running question timer, so a timed question does not keep counting behind the
        // menu.
        questionScreen.stopTimer();
        display.setCurrent(mainMenu);
    }

    /**
     * Indices 0 to 7 match the cases below; any other value does nothing.
     */
    public final void showScreen(int screenIndex) {
        switch (screenIndex) {
            case 0: // questions
                this.score = 0;
                this.questionIndex = 0;
                this.questionType = 3;
                if (soundOn) {
                    soundPlayer.play(soundFiles[whistleIndex], soundMimeTypes[whistleIndex]);
                }

                // Once all 1000 questions are marked, no new round starts and only the completed
                // message is shown.
                if (questionBank.hasFullResults()) {
                    scoreScreen.setLines(Strings.completedMessage);
                    scoreScreen.useSmallFont = false;
                    scoreScreen.setFooter(Strings.menuLabel, null);
                    display.setCurrent(scoreScreen);
                } else {
                    display.setCurrent(loadingScreen);
                    // The old session is released before a new GroupShuffler is built, and the
                    // loading screen stays up while it starts.
                    this.session = null;
                    System.gc();
                    this.session = new GroupShuffler(this, this.questionBank);
                    this.session.start();
                }

                break;
            case 1: // score
                // For example, 237 marked questions fill scoredMessage with "237" and "1000".
                scoreScreen.setLines(Strings.formatTwo(Strings.scoredMessage, Integer.toString(questionBank.getTotalCorrect()), Integer.toString(1000)));
                scoreScreen.useSmallFont = false;
                scoreScreen.setFooter(Strings.backLabel, null);
                display.setCurrent(scoreScreen);
                break;
            case 2: // help
                instructionsScreen.resetScroll();
                display.setCurrent(instructionsScreen);
                break;
            case 3: // sound
                soundMenu.setSelectedIndex(soundOn ? 0 : 1);
                display.setCurrent(soundMenu);
                break;
            case 4: // difficulty
                difficultyMenu.setSelectedIndex(difficulty);
                display.setCurrent(difficultyMenu);
                break;
            case 5: // about
                aboutScreen.resetScroll();
                display.setCurrent(aboutScreen);
                break;
            case 6: // reset
                this.resetMenu.setSelectedIndex(0);
                display.setCurrent(this.resetMenu);
                break;
            case 7: // exit
                this.showLogoSplash();
                break;
        }
    }

    public final void showLogoSplash() {
        // The loading screen covers the gap while the state 2 thread loads the logo images.
        display.setCurrent(loadingScreen);
        state = 2;
        (new Thread(this)).start();
    }

    public final void exitQuiz() {
        // Stops the question timer through destroyApp, then tells the platform the MIDlet has
        // ended.
        destroyApp(false);
        System.gc();
        notifyDestroyed();
    }

    private void showResults() {
        scoreScreen.useSmallFont = false;
        // A perfect round plays applause and offers a next round unless all questions are now
        // complete. Otherwise a score of 6 to 9 plays applause and 0 to 5 plays jeers.
        if (score == 10) {
            if (soundOn) {
                soundPlayer.play(soundFiles[applauseIndex], soundMimeTypes[applauseIndex]);
            }

            if (questionBank.hasFullResults()) {
                scoreScreen.setLines(Strings.completedMessage);
                scoreScreen.setFooter(Strings.menuLabel, null);
            } else {
                scoreScreen.setLines(Strings.wellDoneMessage);
                scoreScreen.setFooter(Strings.menuLabel, Strings.nextRoundLabel);
            }


        } else {
            if (score <= 5) {
                if (soundOn) {
                    soundPlayer.play(soundFiles[jeersIndex], soundMimeTypes[jeersIndex]);
                }
            } else {
                if (soundOn) {
                    soundPlayer.play(soundFiles[applauseIndex], soundMimeTypes[applauseIndex]);
                }
            }

            String msg = Strings.formatOne(Strings.scoredOutOf10Message, Integer.toString(score));
            scoreScreen.setLines(msg);
            
            scoreScreen.setFooter(Strings.menuLabel, Strings.nextRoundLabel);

        }
        display.setCurrent(scoreScreen);
    }

    public final void nextQuestion() {
        // questionIndex is zero-based, so the header shows index + 1, for example "question 1" for
        // index 0.
        int index = questionIndex;
        currentQuestion = questionBank.getQuestion(index);
        // Clears any order left over from an earlier showing before the choices are arranged
        // again.
        currentQuestion.resetOrder();
        String status = new StringBuffer().append(Strings.scoreLabel).append(": ").append(score).toString();
        questionScreen.clear();
        // The timer is switched on only for difficulty 2 and reset before the options are added;
        // it starts just before the screen is shown.
        questionScreen.setTimerEnabled(difficulty == 2);
        questionScreen.resetTimer();
        questionScreen.setHeaderText((new StringBuffer()).append(Strings.formatOne(Strings.questionNumberFormat, Integer.toString(index + 1))).append(status).toString());
        questionScreen.setBodyText(currentQuestion.questionText);

        if (this.difficulty == 0) {
            if (this.questionType == 2) {
                
                // Seeded with the current time; each Math.abs(nextInt() % 100) < 50 test gives a
                // value from 0 to 99, so it works as a coin flip.
                Random rand = new Random(System.currentTimeMillis());
                
                // offer only two of the three choices
                int rightChoice = 1;
                if (Math.abs(rand.nextInt() % 100) < 50) {
                    rightChoice = 2;
                }

                // The second flip picks which of the two is listed first.
                if (Math.abs(rand.nextInt() % 100) < 50) {
                    System.out.println(currentQuestion.toString());
                    
                    questionScreen.addOption(currentQuestion.getChoice(0));        
                    questionScreen.addOption(currentQuestion.getChoice(rightChoice));
                } else {
                    
                    questionScreen.addOption(currentQuestion.getChoice(rightChoice));
                    questionScreen.addOption(currentQuestion.getChoice(0));
                    
                    // When the order is swapped, the order array is rewritten to [1, 0, 2] to
                    // match the options listed on screen.
                    currentQuestion.order[0] = 1;
                    currentQuestion.order[2] = 2;
                    
                    currentQuestion.order[1] = 0;
                    System.out.println(currentQuestion.toString());
                }

            } else {
                // In the normal mode all three choices are shuffled and listed in shuffled order.
                currentQuestion.shuffle();
                questionScreen.addOption(currentQuestion.getChoice(0));
                questionScreen.addOption(currentQuestion.getChoice(1));
                questionScreen.addOption(currentQuestion.getChoice(2));
            }
        } else {
            currentQuestion.shuffle();
            questionScreen.addOption(currentQuestion.getChoice(0));
            questionScreen.addOption(currentQuestion.getChoice(1));
            questionScreen.addOption(currentQuestion.getChoice(2));
        }
        questionScreen.startTimer();
        display.setCurrent(questionScreen);
    }

    /**
     * Stores nextAction in questionType, so the mode it chose applies to the following questions,
     * then splits title plus message at each "\n" into the lines of the text screen.
     */
    private void showMessage(String title, String msg, int nextAction) {
        if (soundOn) {
            soundPlayer.play(soundFiles[whistleIndex], soundMimeTypes[whistleIndex]);
        }

        textScreen.smallFont = false;
        questionType = nextAction;

        String text = new StringBuffer().append(title).append(msg).toString();

        Vector lines = new Vector();
        // The loop runs at most as many times as the trimmed text has characters, so a trailing
        // newline adds no empty line: "A\n" gives only "A".
        for (int i = 0, n = text.trim().length(); i < n; ++i) {
            int pos = text.indexOf("\n");
            if (pos < 0) {
                lines.addElement(text);
                break;
            }

            lines.addElement(text.substring(0, pos));
            text = text.substring(pos + 1, text.length());
        }
        textScreen.lines = lines;
        textScreen.footerLeft = Strings.okLabel;
        textScreen.footerRight = null;
        display.setCurrent(textScreen);
    }

    public final void checkAnswer() {
        questionScreen.stopTimer();

        // After ten answers, further calls do nothing.
        if (questionIndex >= 10) {
            return;
        }
        boolean correct = false;
        // The choice the player selected on screen is compared with the current question's correct
        // index.
        if (currentQuestion.getCorrectIndex() == questionScreen.getSelectedIndex()) {
            // correct answer
            score++;
            if (soundOn) {
                soundPlayer.play(soundFiles[correctIndex], soundMimeTypes[correctIndex]);
            }
            correct = true;
        } else {
            // wrong answer
            if (soundOn) {
                soundPlayer.play(soundFiles[wrongIndex], soundMimeTypes[wrongIndex]);
            }
        }

        // Incremented before the branches, so questionIndex - 1 below is the question just
        // answered.
        questionIndex++;

        if (difficulty == 0) {
            int index = questionIndex - 1;
            String correctStr;

            if (correct) {
                correctStr = Strings.correctLabel;
            } else {
                correctStr = Strings.wrongLabel;
            }
            
            // Fetches the same question again with its order reset, so the answer screen lists
            // only the correct choice, as option 0.
            currentQuestion = questionBank.getQuestion(index);
            currentQuestion.resetOrder();
            String status = new StringBuffer().append(Strings.scoreLabel).append(": ").append(score).toString();
            answerScreen.clear();
            answerScreen.setHeaderText(new StringBuffer().append(correctStr).append("\n").append(status).toString());
            answerScreen.setBodyText(currentQuestion.questionText);
            answerScreen.addOption(currentQuestion.getChoice(currentQuestion.getCorrectIndex()));
            answerScreen.setSelectedIndex(0);
            display.setCurrent(answerScreen);
        } else {
            // Outside novice, results follow the tenth answer directly, and progress is saved only
            // for a perfect round.
            if (questionIndex >= 10) {
                if (score == 10) {
                    questionBank.saveResults();
                }
                showResults();
            } else {
                nextQuestion();
            }
        }
    }

    public final void startQuizLoad(Canvas source) {
        // Calls from any canvas other than the splash are ignored.
        if (source == splashScreen) {
            state = 1;
            display.setCurrent(loadingScreen);
            (new Thread(this)).start();
        }
    }

    public final void handleCommand(QuizCanvas source, int command) {
        if (source == questionScreen) {
            if (command == QuizCanvas.ACTION_SOFT_LEFT) {
                returnToMenu();
            } else if (command == QuizCanvas.ACTION_SOFT_RIGHT) {
                // The right key first closes an open overlay. With no answer selected
                // (findSelectedIndex below 0) it shows a prompt instead of checking.
                if (questionScreen.isOverlayVisible()) {
                    questionScreen.hideOverlay();
                } else {
                    if (questionScreen.findSelectedIndex() < 0) {
                        if (soundOn) {
                            soundPlayer.play(soundFiles[whistleIndex], soundMimeTypes[whistleIndex]);
                        }
                        questionScreen.showOverlay(Strings.selectAnswerTitle, Strings.selectAnswerMessage);
                    } else {
                        checkAnswer();
                    }
                }
            }
        } else if (source == instructionsScreen || source == aboutScreen) {
            if (command == QuizCanvas.ACTION_SOFT_LEFT || command == QuizCanvas.ACTION_CLEAR) {
                returnToMenu();
            }
        } else if (source == soundMenu) {
            if (command == QuizCanvas.ACTION_SOFT_LEFT || command == QuizCanvas.ACTION_CLEAR) {
                returnToMenu();
            } else if (command == QuizCanvas.ACTION_SOFT_RIGHT) {
                int index = soundMenu.getSelectedIndex();
                int value;
                // Option 0 ("yes") is saved as 1, which run reads back as sound on.
                if (index == 0) {
                    value = 1;
                    soundOn = true;
                } else {
                    value = 0;
                    soundOn = false;
                }
                try {
                    RecordStoreUtil.saveInt(value, "quizsound");
                } catch (Exception e) {
                    System.out.println("sound saving exception");
                }
                returnToMenu();
            }
        } else if (source == answerScreen) {
            if (command == QuizCanvas.ACTION_SOFT_LEFT || command == QuizCanvas.ACTION_CLEAR) {
                returnToMenu();
            } else if (command == QuizCanvas.ACTION_SOFT_RIGHT) {
                // After ten answers it shows results and saves them only for a perfect round.
                if (questionIndex >= 10) {
                    if (score == 10) {
                        questionBank.saveResults();
                    }
                    showResults();
                } else {
                    // questionIndex - score is the number of wrong answers, so the first time it
                    // reaches 4 in three-choice mode (for example 6 answered, 2 right), the easier
                    // mode is offered. questionType then becomes 2, so this message does not
                    // repeat in the same round.
                    if ( this.questionType == 3 && (( questionIndex - score) == 4) ) {
                        showMessage(Strings.needHandTitle, Strings.easierMessage, 2);
                    } else {
                        // With no correct answers after nine questions, a different message is
                        // shown and questionType becomes 1.
                        if ( score == 0 && questionIndex == 9) {
                            showMessage(Strings.ohDearTitle, Strings.notGoingWellMessage, 1);
                        } else {
                            nextQuestion();
                        }
                    }
                }
            }
        } else if (source == resetMenu) {
            if (command == QuizCanvas.ACTION_SOFT_LEFT || command == QuizCanvas.ACTION_CLEAR) {
                returnToMenu();
            } else if (command == QuizCanvas.ACTION_SOFT_RIGHT) {
                // The overlay is only up after a reset was confirmed, so the right key then just
                // goes back to the menu.
                if (resetMenu.isOverlayVisible()) {
                    returnToMenu();
                    resetMenu.hideOverlay();
                } else {

                    // Reset the quiz if they want
                    int index = resetMenu.getSelectedIndex();
                    if (index == 1) {
                        // clear every single question record

                        for(int i=0; i < 1000; i++) {
                            this.questionBank.results[i] = 0;
                        }
                        RecordStoreUtil.saveBytes(questionBank.results, "quiz_results");

                        resetMenu.showOverlay("Reset Quiz", "Your quiz progress has been reset.");

                    } else {
                        // Don't Reset!
                        returnToMenu();
                    }
                }
            }
        } else if (source == difficultyMenu) {
            if (command == QuizCanvas.ACTION_SOFT_LEFT || command == QuizCanvas.ACTION_CLEAR) {
                returnToMenu();
            } else if (command == QuizCanvas.ACTION_SOFT_RIGHT) {
                int index = difficultyMenu.getSelectedIndex();
                try {
                    // The new difficulty is kept in memory even if saving it throws.
                    difficulty = index;
                    RecordStoreUtil.saveInt(index, "quizdiff");
                } catch (Exception e) {
                    System.out.println("difficulty saving exception");
                }
                returnToMenu();
            }
        }
    }
}
