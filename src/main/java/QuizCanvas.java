/*
 * Renders a quiz question screen on a full-screen MIDP canvas: an optional header image, wrapped
 * header and body text, and a list of single-choice options drawn with radio images beside a
 * scrollbar. Each text or option setter wraps its text into cached line vectors and calls
 * updateLayout, which sums the total content height, records where each option ends and sizes the
 * scrollbar thumb. paint draws the same vertical sequence shifted by scrollOffset, while handleKey
 * moves the highlight and the scroll position or forwards commands to the Quiz listener. A
 * background thread repaints a countdown pie and calls a timeout listener after ten 1.2-second
 * ticks.
 */
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Scrollable question screen with a header, body text and selectable options
public final class QuizCanvas extends Canvas implements Runnable {
    // UI handling
    private static int ACTION_BACK = 1;
    /**
     * Command codes passed to listener.handleCommand; handleKey also passes raw key codes through
     * the same parameter for keys it does not handle itself.
     */
    private static int ACTION_SELECT = 2;
    public static int ACTION_SOFT_LEFT = 3;
    public static int ACTION_SOFT_RIGHT = 4;
    public static int ACTION_CLEAR = 5;
    private int lineSpacing = 2; // Line spacing (vertical)
    private int leftMargin = 5; // Left margin for text and options
    private int contentTop = 0;
    private int optionIndent = 18; // Horizontal indent for checkbox
    private int checkboxSize = 12; // Checkbox size
    private int scrollbarWidth = 5; // Width of scrollbar
    /**
     * Zero or negative: the content is drawn shifted up by its magnitude, and clampScroll keeps it
     * between -(contentHeight - viewportHeight) and 0.
     */
    private int scrollOffset = 0; // Scroll offset of the content
    private int scrollThumbHeight = 0; // Scrollbar thumb length
    private int contentHeight = 0; // Length of content
    private int screenWidth; // Screen width on initialization
    private int screenHeight; // Screen height on rendering
    /**
     * Height left for scrolling content: the full screen height, or that height minus one font
     * line and 6 pixels for the footer strip when any footer label is set.
     */
    private int viewportHeight;
    private int paintWidth; // Screen width on rendering
    private int pendingIndex = 0;
    /**
     * One Boolean per option, parallel to optionGroups and groupOffsets, marking the chosen
     * answer; setSelectedIndex and the FIRE key clear the old mark before setting a new one, so
     * they leave at most one true.
     */
    private Vector selectedFlags; // Selected flags for items
    /**
     * The highlighted option (the cursor), which is separate from the chosen option in
     * selectedFlags; updateLayout resets it to 0.
     */
    private int selectedIndex = 0; // Currently selected index
    private String headerText; // Text displayed above the body text
    private String bodyText; // Text displayed below the header
    private String footerLeft = null;
    private String footerRight = null;
    private String overlayTitle;
    private String overlayMessage;
    private boolean overlayVisible = false;
    private Vector headerLines; // Caches display calculation
    private Vector bodyLines; // Caches display calculation
    /**
     * Each element is a Vector holding the wrapped lines of one option.
     */
    private Vector optionGroups; // Caches display calculation
    /**
     * One Integer per option: the content y at the bottom of that option group, trailing margin
     * included, measured from the top of the content.
     */
    private Vector groupOffsets; // Caches display calculation
    /**
     * Four frames, each checkboxSize wide: 0 plain and unchosen, 1 plain and chosen, 2 highlighted
     * and unchosen, 3 highlighted and chosen, picked by the offsets used in paint.
     */
    private Image radioImage; // Radio button states, side by side
    private Image checkImage;
    private Image headerImage = null;
    private Image unusedImage = null;
    private Image loadingImage = null;
    private Quiz listener = null;
    /**
     * A strip of 32-pixel-wide frames; paint shows frame number timerTicks.
     */
    private Image countdownImage; // The pie to indicate time remaining
    private int timerTicks = 0; // For animating the timer: 0 means full, 9 means almost empty, 10 will signal time up
    private boolean timerEnabled = false; // If true, display the countdown pie
    /**
     * Start of the countdown in milliseconds; startTimer sets it and run derives timerTicks from
     * it.
     */
    private long lastTickTime = 0;
    /**
     * run loops only while this field still refers to its own thread, so setting it to null ends
     * the animation.
     */
    private Thread animationThread = null; // Animator for the timer
    private Quiz timeoutListener = null;
    private boolean dirtyFlag = false;

    /**
     * Recomputes viewportHeight from screenHeight, which paint refreshes from getHeight and then
     * uses to derive the same value again; no repaint is requested here.
     */
    public final void setFooter(final String leftLabel, final String rightLabel) {
        footerLeft = leftLabel;
        footerRight = rightLabel;
        if (leftLabel == null && rightLabel == null)
            viewportHeight = screenHeight;
        else
            viewportHeight = screenHeight - UiHelper.font.lineHeight - 6;
    }

    /**
     * While overlayVisible is set, paint draws a dialog over the content and shows a single OK
     * label in place of the footer labels; handleKey does not check this flag.
     */
    public final void showOverlay(final String title, final String message) {
        overlayVisible = true;
        overlayTitle = title;
        overlayMessage = message;
        repaint();
    }

    public final boolean isOverlayVisible() {
        return overlayVisible;
    }

    public final void hideOverlay() {
        overlayVisible = false;
        repaint();
    }

    // --- Constructors
    public QuizCanvas() {
        initialize(null);
    }

    /**
     * The image becomes the header image at the top of the scrolling content and pushes all text
     * down by its height.
     */
    public QuizCanvas(final Image image) {
        initialize(image);
    }

    /**
     * If an image fails to load, the field stays null and the failure is printed. screenWidth is
     * captured only here and every wrapping width is based on it, so later width changes do not
     * rewrap text.
     */
    private void initialize(Image image) {
        setFullScreenMode(true);

        try {
            radioImage = Image.createImage("/ui_radio.png");
        } catch (final Exception e) {
            e.printStackTrace();
            System.out.println("Unable to load: /ui_radio.png");
        }
        try {
            checkImage = Image.createImage("/ui_check.png");
        } catch (final Exception e) {
            e.printStackTrace();
            System.out.println("Unable to load: /ui_check.png");
        }

        try {
            loadingImage = Image.createImage("/ui_loading.png");
        } catch (final Exception e) {
            e.printStackTrace();
            System.out.println("Unable to load: /ui_loading.png");
        }

        headerImage = image;
        screenWidth = getWidth();
        viewportHeight = getHeight();

        pendingIndex = 0;
        selectedIndex = 0;
        selectedFlags = new Vector();
        resetState();
    }

    public final void setListener(final Quiz listener) {
        this.listener = listener;
    }

    /**
     * Drops all text, options and cached line vectors but does not call updateLayout, so
     * contentHeight, scrollOffset and the thumb keep their old values until the next setter runs.
     */
    private void resetState() {
        headerText = null;
        headerLines = new Vector();
        bodyText = null;
        bodyLines = new Vector();
        selectedIndex = 0;
        optionGroups = new Vector();
        selectedFlags = new Vector();
        groupOffsets = new Vector();
    }

    public final void clear() {
        resetState();
    }

    // Updates scroll characteristics. MUST be called once at least, and after any of the above settings are made.
    private void updateLayout() {
        int height = 0;
        // Every relayout returns to the top with the first option highlighted.
        scrollOffset = 0;
        selectedIndex = 0;

        // Prepare header and body
        int y = 0;
        // This sum must follow paint's drawing order step by step; otherwise the scroll limits and
        // the groupOffsets used to move the highlight would not match what is drawn.
        if (headerImage != null) {
            y += headerImage.getHeight();
        }
        y += 3; // Margin

        height = y;
        height += headerLines.size() * (UiHelper.redFont.lineHeight + lineSpacing);
        // Gap between header and body, matching the extra red-font line that paint skips.
        height += UiHelper.redFont.lineHeight;
        height += bodyLines.size() * (UiHelper.font.lineHeight + lineSpacing);

        // Calculate content height
        if (optionGroups.size() > 0) {
            // Gap before the options, matching the one in paint.
            height += UiHelper.font.lineHeight; // Space for options
            int index = 0; // Index for group offset calculation

            for (Enumeration groups = optionGroups.elements(); groups.hasMoreElements(); ) {
                Vector group = (Vector) groups.nextElement();
                height += group.size() * (UiHelper.font.lineHeight + lineSpacing) + lineSpacing * 2; // Group
                // Stores the running total, so each offset is the bottom of its group. For
                // example, with line height 10 and spacing 2, a two-line group adds 2*12 + 4 = 28.
                // The slot must already exist, which addOption ensures.
                groupOffsets.setElementAt(new Integer(height), index++);
            }

        }
        height += UiHelper.font.lineHeight >> 2; // Bottom margin

        // Calculate scrollbar length (relative to viewport size)
        contentHeight = height;
        try {
            // The thumb is the track length scaled by track/content through integer percentages:
            // for viewportHeight 200 and contentHeight 400, 198*100 / (40000/198 = 202) = 98
            // pixels.
            scrollThumbHeight = (viewportHeight - 2) * 100 / (contentHeight * 100 / (viewportHeight - 2));
            if (scrollThumbHeight > viewportHeight - 2) {
                scrollThumbHeight = screenHeight - 2;
            }
        } catch (final Exception e) {
            // Division by zero for short content or a tiny viewport
            scrollThumbHeight = viewportHeight >> 1;
        }

        // Repaint only when the canvas is shown, since setters can run before it is displayed.
        if (isShown()) {
            repaint();
        }
    }

    // Adds an option to this list
    public final void addOption(String option) {
        // Separate on spaces and wrap page
        option = UiHelper.font.wrapText(option, screenWidth - leftMargin - optionIndent - scrollbarWidth);
        // The width leaves room for the margin, the checkbox indent and the scrollbar; the wrapped
        // lines become one option group.
        optionGroups.addElement(BitmapFont.splitLines("\n", option));
        // A placeholder offset and an unchosen flag keep the three parallel vectors the same
        // length; updateLayout then overwrites the offset with setElementAt, which needs the slot
        // to exist.
        groupOffsets.addElement(new Integer(0));
        selectedFlags.addElement(new Boolean(false));
        // Every added option triggers a full relayout, which resets the scroll position and the
        // highlight.
        updateLayout();
    }

    // Sets the body text of this UI
    public final void setBodyText(final String text) {
        // A null text clears only the wrapped lines. Body text is wrapped with both margins and
        // the scrollbar taken off.
        if (text == null) {
            bodyLines = new Vector();
        } else {
            bodyText = text.trim();
            bodyLines = BitmapFont.splitLines(
                    "\n",
                    UiHelper.font.wrapText(bodyText,
                            screenWidth - leftMargin * 2 - scrollbarWidth));
        }
        updateLayout();
    }

    public final void setHeaderText(final String text) {
        if (text == null) {
            headerLines = new Vector();
        } else {
            headerText = text.trim();
            // Header text uses the red font and subtracts only the left margin, so it can run
            // closer to the scrollbar than the body text.
            headerLines = BitmapFont.splitLines("\n", UiHelper.redFont.wrapText(headerText,
                    screenWidth - leftMargin - scrollbarWidth));
        }
        updateLayout();
    }

    /**
     * Scans selectedFlags and returns the first chosen index, or -1 when nothing is chosen or
     * there are no options.
     */
    public final int findSelectedIndex() {
        int idx = 0;
        // Look for the first selected
        for (Enumeration entries = selectedFlags.elements(); entries.hasMoreElements(); ) {
            final Boolean selected = (Boolean) entries.nextElement();
            if (selected.booleanValue()) {
                return idx;
            }
            idx++;
        }
        return -1;
    }

    public final int getSelectedIndex() {
        return findSelectedIndex();
    }

    /**
     * Moves the chosen mark to index and clears any earlier one; index must be within the option
     * count or Vector throws. The highlight does not move and no repaint is requested.
     */
    public final void setSelectedIndex(final int index) {
        // First check if there are any selected
        final int selectedIndex = findSelectedIndex();
        if (selectedIndex >= 0) {
            // Deselect
            selectedFlags.setElementAt(new Boolean(false), selectedIndex);
        }
        selectedFlags.setElementAt(new Boolean(true), index);
    }

    // Draws the page
    public final void paint(final Graphics g) {
        // The screen size is read again on every paint, and viewportHeight is recomputed by the
        // same rule as in setFooter.
        setFullScreenMode(true);
        paintWidth = this.getWidth();
        screenHeight = this.getHeight();
        if (footerLeft == null && footerRight == null)
            viewportHeight = screenHeight;
        else
            viewportHeight = screenHeight - UiHelper.font.lineHeight - 6;
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, paintWidth, screenHeight);

        // Scrollbar position
        int percent = 0;
        int top = 0;
        // A negative scrollOffset means the view has scrolled, so the thumb position comes from
        // its magnitude as a percentage of the scrollable range. For contentHeight 400,
        // viewportHeight 200, thumb 98 and offset -100: 100000/200 = 500, percent = 100*500/1000 =
        // 50, top = (102*10000/100*50)/10000 = 51.
        if (scrollOffset < 0) {
            // Moved some way down
            try {
                // 0 to 100%, percent maximally down
                percent = Math.abs(scrollOffset) * (100000 / (contentHeight - viewportHeight)) / 1000;
                // New Y Position (viewport height - thumb height)*percent (100,10000) /100
                top = (((viewportHeight - scrollThumbHeight) * 10000) / 100 * percent) / 10000;
            } catch (final Exception e) {
                // Reached when contentHeight equals viewportHeight and the division is by zero.
                top = percent = 0;
            }

            // Near the end, the rounded percentage can leave a gap, so the thumb is pinned to the
            // bottom of the track.
            if (percent > 98) {
                top = viewportHeight - scrollThumbHeight - 2;
            }

            // Moved to the end
            if (top + scrollThumbHeight >= viewportHeight - 3) {
                // Also moves the content to its last scroll position so that the thumb and the
                // content agree.
                scrollOffset = -(contentHeight - viewportHeight);
                top = viewportHeight - scrollThumbHeight - 2;
            }
        } else {
            // At the top, a thumb longer than the track is shortened to fit.
            if (scrollThumbHeight > viewportHeight - 2) {
                scrollThumbHeight = viewportHeight - 2;
            }
        }

        // y starts at scrollOffset and advances by the same steps updateLayout summed; lines
        // outside the viewport are not drawn but still advance y.
        int y = scrollOffset;
        if (headerImage != null) {
            // A header image
            if (y + headerImage.getHeight() > 0) {
                g.drawImage(headerImage, 0, y, Graphics.TOP | Graphics.LEFT);
            }
            y += headerImage.getHeight();
        }

        y += 3; // Margin

        // Draw countdown timer
        if (timerEnabled) {
            int desiredX, actualX;
            // Set desired horizontal and clip parameters
            desiredX = screenWidth - leftMargin - 32 - 10;
            g.setClip(desiredX, y - 7, 32, 45);
            actualX = desiredX - (timerTicks << 5);
            g.drawImage(countdownImage, actualX, y - 7, Graphics.TOP | Graphics.LEFT);
            // Restores the content clip so later drawing stays inside the viewport.
            g.setClip(0, 0, screenWidth, viewportHeight); // Reset drawing area
        }

        // Header
        if (headerLines.size() > 0) {
            for (Enumeration entries = headerLines.elements(); entries.hasMoreElements(); ) {
                final String line = (String) entries.nextElement();
                if (y + UiHelper.redFont.lineHeight > 0 && y < viewportHeight) {
                    UiHelper.redFont.drawString(g, line, leftMargin, y);
                }
                y += UiHelper.redFont.lineHeight + lineSpacing;
            }
        }

        // The question
        y += UiHelper.redFont.lineHeight;
        if (bodyLines.size() > 0) {
            for (Enumeration entries = bodyLines.elements(); entries.hasMoreElements(); ) {
                final String line = (String) entries.nextElement();
                // Body lines are drawn only when their bottom is above viewportHeight, so a line
                // cut off by the footer is not shown.
                if (y + UiHelper.font.lineHeight > 0 && y + UiHelper.font.lineHeight < viewportHeight) {
                    UiHelper.font.drawString(g, line, leftMargin, y);
                }
                y += UiHelper.font.lineHeight + lineSpacing;
            }
        }

        if (optionGroups.size() > 0) {
            int vOffset = 0; // Offset for checkboxes
            // Centres the checkbox vertically when a row is taller than it; a 14-pixel row and a
            // 12-pixel checkbox give vOffset 1.
            if (UiHelper.font.lineHeight + lineSpacing > checkboxSize) {
                vOffset = (UiHelper.font.lineHeight + lineSpacing - checkboxSize) / 2;
            }
            // The answer
            y += UiHelper.font.lineHeight;
            int index = 0;
            for (Enumeration groups = optionGroups.elements(); groups.hasMoreElements(); ) {
                final Vector group = (Vector) groups.nextElement();

                // Mark selected
                if (selectedIndex == index) {
                    g.setColor(0x333333);
                    g.fillRect(1, y - 3, screenWidth - 2, group.size() * (UiHelper.font.lineHeight + lineSpacing) + 6);
                    // Clips to one checkbox cell and shifts the radio strip so the wanted frame
                    // lands inside it: frames 2 and 3 for the highlighted row, 0 and 1 otherwise,
                    // using the higher frame of each pair when the option is chosen.
                    g.setClip(leftMargin, y + vOffset, checkboxSize, checkboxSize);
                    if (((Boolean) selectedFlags.elementAt(index)).booleanValue()) {
                        g.drawImage(radioImage, leftMargin - (checkboxSize * 3), y + vOffset, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(radioImage, leftMargin - (checkboxSize * 2), y + vOffset, Graphics.TOP | Graphics.LEFT);
                    }
                } else {
                    g.setClip(leftMargin, y + vOffset, checkboxSize, checkboxSize);
                    if (((Boolean) selectedFlags.elementAt(index)).booleanValue()) {
                        g.drawImage(radioImage, leftMargin - checkboxSize, y + vOffset, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(radioImage, leftMargin, y + vOffset, Graphics.TOP | Graphics.LEFT);
                    }
                }
                // The clip is reset before the option text is drawn.
                g.setClip(0, 0, screenWidth, viewportHeight); // Reset drawing area

                for (Enumeration entries = group.elements(); entries.hasMoreElements(); ) {
                    final String optionLine = (String) entries.nextElement();
                    // Actual option content
                    if (y + UiHelper.font.lineHeight > 0 && y < viewportHeight) {
                        if (selectedIndex == index) {
                            // The inverted font keeps the text readable on the dark band.
                            UiHelper.invertedFont.drawString(g, optionLine, leftMargin + optionIndent, y + 2);
                        } else {
                            UiHelper.font.drawString(g, optionLine, leftMargin + optionIndent, y + 2);
                        }
                    }
                    y += UiHelper.font.lineHeight + lineSpacing;
                }
                // Place some margin after a group
                y += lineSpacing * 2;
                index++;
            }
        }

        // Scrollbar
        g.setClip(0, 0, screenWidth, viewportHeight);
        g.setColor(0xCC0000);
        // The scrollbar track spans the viewport at the right edge; the thumb is inset by one
        // pixel and placed at top.
        g.fillRect(screenWidth - scrollbarWidth, 0, scrollbarWidth, viewportHeight);
        g.setColor(0xFFFFFF);
        g.fillRect(screenWidth - scrollbarWidth + 1, top + 1, scrollbarWidth - 2, scrollThumbHeight);

        // Bottom "softkey" area
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0xD0D0D0);
        // Footer strip below the viewport; it has zero height when no labels are set, because
        // viewportHeight then equals screenHeight.
        g.fillRect(0, viewportHeight, screenWidth, screenHeight - viewportHeight);

        // The overlay is drawn last and returns early, so the OK label replaces the footer labels.
        if (overlayVisible) {
            UiHelper.drawDialog(g, overlayTitle, overlayMessage, paintWidth, viewportHeight);
            UiHelper.drawSoftKeys(g, null, Strings.okLabel, paintWidth, screenHeight);
            return;
        }

        UiHelper.drawSoftKeys(g, footerLeft, footerRight, getWidth(), screenHeight);
    }

    protected final void keyPressed(final int keyCode) {
        handleKey(keyCode);
    }

    /**
     * Repeats are handled like presses, so holding a direction key keeps scrolling.
     */
    protected final void keyRepeated(final int keyCode) {
        handleKey(keyCode);
    }

    /**
     * Soft keys and the back key are checked before game actions. Without a listener, the left
     * soft key falls through to game-action handling and the back key does too, but the right soft
     * key is consumed either way.
     */
    private void handleKey(final int keyCode) {
        // Soft keys only consume the key when a listener is present
        if (UiHelper.isLeftSoftKey(keyCode)) {
            if (listener != null) {
                listener.handleCommand(this, ACTION_SOFT_LEFT);
                return;
            }
        } else {
            if (UiHelper.isRightSoftKey(keyCode)) {
                if (listener != null) {
                    listener.handleCommand(this, ACTION_SOFT_RIGHT);
                }
                return;
            }
            if (UiHelper.isBackKey(keyCode) && listener != null) {
                listener.handleCommand(this, ACTION_CLEAR);
                return;
            }
        }

        // DOWN scrolls 30 pixels, moves the highlight to the next option, or does both.
        if (getGameAction(keyCode) == Canvas.DOWN) {
            if (selectedIndex < optionGroups.size() - 1) {
                // Option rollover
                // Still possibly scrolling further?
                if ((contentHeight > viewportHeight) && (Math.abs(scrollOffset) != Math.abs(contentHeight - viewportHeight))) {
                    // Scrolling possible, move it up
                    scrollOffset -= 30;
                    // After scrolling, the highlight advances once the next option's bottom lies
                    // in the upper half of the viewport or the current option's bottom has
                    // scrolled above the top. For example, with viewportHeight 200, offset -60 and
                    // a next offset of 150: 150 - 60 = 90 < 100, so it advances.
                    clampScroll();
                    // Progress on next answer when the halfway point has been reached
                    if (((Integer) groupOffsets.elementAt(selectedIndex + 1)).intValue() - Math.abs(scrollOffset) < (viewportHeight >> 1)
                            // Or the end
                            || ((Integer) groupOffsets.elementAt(selectedIndex)).intValue() - Math.abs(scrollOffset) < 0) {
                        // Go to next
                        selectedIndex++;

                    }
                } else {
                    // When the content fits or is already at its bottom, only the highlight moves.
                    selectedIndex++;
                }

            } else {
                // Scroll
                scrollOffset -= 30; // Scroll down
                // On the last option DOWN only scrolls, and clampScroll stops it at the bottom.
                clampScroll();
            }
            repaint();
            return;
        }
        if (getGameAction(keyCode) == Canvas.UP) {
            if (selectedIndex > 0) {
                // Still possibly scrolling further?
                if ((contentHeight > viewportHeight) && (Math.abs(scrollOffset) != Math.abs(contentHeight - viewportHeight))) {
                    // Scrolling possible, move it down
                    scrollOffset += 30;
                    // While scrolling up, the previous option is highlighted once its bottom is at
                    // least 10 pixels below the top of the viewport.
                    clampScroll();
                    // Move to the previous answer while it is still in view
                    if (((Integer) groupOffsets.elementAt(selectedIndex - 1)).intValue() - Math.abs(scrollOffset) >= 10) {
                        // Go to previous
                        selectedIndex--;

                    }
                } else {
                    selectedIndex--;
                    // At the scroll bottom, or when the content fits, the highlight moves first,
                    // and the view scrolls back 30 pixels only if the new option's bottom is less
                    // than 10 pixels into view.
                    if (((Integer) groupOffsets.elementAt(selectedIndex)).intValue() - Math.abs(scrollOffset) < 10) {
                        scrollOffset += 30;
                        clampScroll();
                    }
                }
            } else {
                // Scroll
                scrollOffset += 30; // Scroll up
                clampScroll();
            }
            repaint();
            return;
        }

        // FIRE marks the highlighted option as the chosen answer, clears any earlier mark, then
        // sends ACTION_SELECT; with no options it does nothing.
        if (getGameAction(keyCode) == Canvas.FIRE) {
            if (optionGroups.size() > 0) {
                // This local shadows the field; this.selectedIndex below is the highlight.
                final int selectedIndex = findSelectedIndex();
                if (selectedIndex >= 0) {
                    // Unselect selected first if present
                    selectedFlags.setElementAt(new Boolean(false), findSelectedIndex());
                }
                // Select the selected one
                selectedFlags.setElementAt(new Boolean(true), this.selectedIndex);
                repaint();
                if (listener != null) {
                    listener.handleCommand(this, ACTION_SELECT);
                }
            }
        } else if (getGameAction(keyCode) == Canvas.LEFT) {
            if (listener != null) {
                listener.handleCommand(this, ACTION_BACK);
            }
        } else if (listener != null) {
            // Keys not handled above reach the listener as raw key codes.
            listener.handleCommand(this, keyCode);
        }
    }

    /**
     * Keeps scrollOffset within [-(contentHeight - viewportHeight), 0] and pins content shorter
     * than the viewport at 0. For content 400 and viewport 200, an offset of -230 becomes -200.
     */
    private void clampScroll() {
        if (contentHeight <= viewportHeight) {
            scrollOffset = 0;
            return;
        }
        // Topmost
        if (scrollOffset > 0) scrollOffset = 0;
        // Bottommost
        if (Math.abs(scrollOffset) > Math.abs(contentHeight - viewportHeight)) {
            scrollOffset = -(contentHeight - viewportHeight);
        }
    }

    /**
     * Returns to the top and the first option without recomputing the layout.
     */
    public final void resetScroll() {
        scrollOffset = 0;
        selectedIndex = 0;
        repaint();
    }

    /**
     * Loads the countdown strip once, on the first call; the timer must be enabled before
     * startTimer or no animation thread is started.
     */
    public final void setTimerEnabled(final boolean enabled) {
        timerEnabled = enabled;
        try {
            if (countdownImage == null)
                countdownImage = Image.createImage("/countdown.png");
        } catch (Exception e) {
            System.out.println("Unable to load timer image");
        }
    }

    /**
     * Only clears the displayed tick; run recomputes it from lastTickTime, so startTimer is what
     * restarts the count.
     */
    public final void resetTimer() {
        timerTicks = 0;
    }

    /**
     * Starts at most one animator thread while animationThread is set, but resets lastTickTime on
     * every call, which restarts the countdown even if the thread is already running.
     */
    public final void startTimer() {
        if (animationThread == null) {
            if (timerEnabled) {
                // Start animator
                animationThread = new Thread(this);
                animationThread.start();
            }
        }
        lastTickTime = System.currentTimeMillis();
    }

    /**
     * Clearing the reference makes run exit after its current iteration; the sleep is not
     * interrupted.
     */
    public final void stopTimer() {
        animationThread = null;
    }

    /**
     * Repaints about every 60 ms plus drawing time, refreshing the whole screen and not only the
     * pie while the timer runs.
     */
    public final void run() {
        Thread thisThread = Thread.currentThread();
        while (animationThread == thisThread) {
            try {
                repaint();
                serviceRepaints();
                Thread.sleep(60); // Small delay
                if (timerTicks < 10) {
                    // One tick every 1.2 seconds
                    timerTicks = (int) ((System.currentTimeMillis() - lastTickTime) / 1200L);
                    if (timerTicks >= 10) {
                        // Time is up
                        timeoutListener.checkAnswer();
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Receives checkAnswer when the countdown runs out; this is separate from the listener that
     * handles keys.
     */
    public final void setTimeoutListener(final Quiz listener) {
        timeoutListener = listener;
    }
}
