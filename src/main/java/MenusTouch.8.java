import javax.microedition.lcdui.Graphics;

/**
 * Menu that works in touch environment.
 */
public class MenusTouch {

	public static final int BACKGROUND_UPPER_HEIGHT = getHeight(421);

	public static final int POPUP_BOX_Y = Utils.getRescaledYi(30);
	public static final int POPUP_BOX_TEXT_FIELD_WIDTH = Utils.getRescaledXi(166);

	public static final int QUESTION_BOX_Y = BACKGROUND_UPPER_HEIGHT + ITEM_PASSIVE_HEIGHT / 8;
	public static final int AREA_CLEAR_BACKGROUND_Y_OFFSET = Utils.getRescaledYi(40);
	public static final int AREA_CLEAR_BACKGROUND_GAP = Utils.getRescaledYi(6);

	public static final int TEXT_BOX_Y = BACKGROUND_UPPER_HEIGHT + POPUP_OFFSET_Y;

	public static int menuState = 0;

	public static int splashTime = 3000;
	public static int splashTc;

	public static String highScoreValue;

	public static boolean highScoreListShowSurvival = false;

	public static boolean showPopupHardModeUnlocked = false;
	public static boolean showPopupHighScore = false;

	/** GUI item indices for grades */
	public static short gradeTimeGuifIndex;
	public static short gradeAreaGuifIndex;
	public static short gradeAccuracyGuifIndex;
	public static short gradeTotalGuifIndex;

	public static short[] highScoreNamesGuifIndeces;

	static {
		highScoreNamesGuifIndeces = new short[5];
	}

	public static short[] highScoreResultsGuifIndeces;

	static {
		highScoreResultsGuifIndeces = new short[5];
	}

	public static boolean pendingForceRedraw = false;

	public static int[] flashXOffsets;

	static {
		flashXOffsets = new int[]{0, 0};
	}

	public static int flashSingle;
	public static int flashDouble;
	public static int tableTop;
	public static int tableCenter;
	public static int tableGrid;
	public static int tableBottom;

	public static String[] questionTextSplit = null;
	public static String extraQuestionText = null;

	public static int arrowLeft;
	public static int arrowRight;

	public static int popupGrid;

	public static int pausedGameHeaderBackgroundCachedId;

	public static int headerId = -1; // no header

	public static int questionBoxHeight = Utils.getRescaledYi(100);

	public static String[][] popupCachedTexts;

	static {
		popupCachedTexts = new String[3][];
	}

	public static int transitionShift = 0;

	public static int stageIntroText;

	public static boolean reinit = false;

	public static int[] textIds = Application.get().getResourceIntArray(459);

	public static boolean isInHighscores_UGLY_HACK = false;

	public static int bottomBarTransitionShift = 0;

	/**
	 * Flags 256 and 512 are kept mutually exclusive to match the vibration setting.
	 */
	public static void updateVibrationsText() {
		if (TCrisisCanvas.isVibrationActive) {
			setVisibilityFlag(256);
			clearVisibilityFlag(512);
		} else {
			clearVisibilityFlag(256);
			setVisibilityFlag(512);
		}
	}

	/**
	 * Order matters: the menu is switched first, then the animation state is set, and the header
	 * is updated for the new menu.
	 */
	public static final void popup(int menuType) {
		goToMenuWithAnimation(menuType);
		animationSetState(1, 1);

		pendingForceRedraw = true;

		updateHeader();
	}

	/**
	 * Sounds and music are stopped before the pause popup opens; -1 selects no music.
	 */
	public static final void invokePausedGameMenu() {
		TCrisisCanvas.instance.stopAllSounds();
		TCrisisCanvas.instance.setCurrentMusic(-1);
		popup(16);
	}

	public static final void invokePopupAreaClear() {
		popup(17);
	}

	/**
	 * Stage values other than 1 and 2 leave stageIntroText at its previous value.
	 */
	public static final void invokePopupStageIntro(int stageIntro) {
		popup(23);
		Game.stageIntro = stageIntro;

		switch (stageIntro) {
			case 1:
				stageIntroText = textIds[47];
				break;
			case 2:
				stageIntroText = textIds[48];
				break;
		}
	}

	/**
	 * Slot 2 is cleared so a text left from an earlier popup is not drawn. The shown score is game
	 * score plus kills.
	 */
	public static final void preparePopupGameOverNormal() {
		popupCachedTexts[0] = popupSplitText(29);
		popupCachedTexts[1] = popupSplitText(30);
		popupCachedTexts[2] = null;

		highScoreValue = "" + (Game.getScoreGame() + Game.getScoreKills());
	}

	public static final void invokePopupGameOverNormal() {
		preparePopupGameOverNormal();

		popup(20);
	}

	public static final void invokePopupCredits() {
		popup(18);
	}

	public static final void schedulePopupModeUnlocked() {
		showPopupHardModeUnlocked = true;
		setVisibilityFlag(32);
	}

	public static final void schedulePopupHighScore() {
		showPopupHighScore = true;
		highScoreListShowSurvival = Game.isSurvival();
	}

	public static final void gameCompleted() {
		Game.unlockHardMode();
		setVisibilityFlag(2048);
	}

	/**
	 * Wraps the string into lines that fit the popup text field width in the secondary menu font.
	 */
	public static final String[] popupSplitText(int textIndex) {
		String str = Application.get().getString(textIds[textIndex]);
		String[] split = Application.get().splitString(str, TCrisisCanvas.fontIdMenuSecondary, POPUP_BOX_TEXT_FIELD_WIDTH);

		return split;
	}

	public static final void setGrades() {
		setGrade(gradeTimeGuifIndex, Game.getAreaTimeGrade());
		setGrade(gradeAreaGuifIndex, Game.getAreaScoreGrade());
		setGrade(gradeAccuracyGuifIndex, Game.getAreaAccuracyGrade());
		setGrade(gradeTotalGuifIndex, Game.getTotalScoreGrade());
	}

	/**
	 * Grades outside 1 to 6 leave the item's representation unchanged.
	 */
	public static final void setGrade(short guifIndex, int grade) {
		switch (grade) {
			case 1:
				setRepresentation1(guifIndex, 468);
				break;

			case 2:
				setRepresentation1(guifIndex, 467);
				break;

			case 3:
				setRepresentation1(guifIndex, 466);
				break;

			case 4:
				setRepresentation1(guifIndex, 465);
				break;

			case 5:
				setRepresentation1(guifIndex, 463);
				break;

			case 6:
				setRepresentation1(guifIndex, 464);
				break;

		}
	}

	public static void resetSplashTime() {
		splashTime = 3000;
	}

	/**
	 * Fills five rows from the survival or arcade table; i runs 1 to 5 so the row number prints
	 * from 1 while arrays are read from 0. An empty slot (null name) blanks both name and result
	 * instead of showing "null".
	 */
	public static void prepareHighScoreList(boolean isInHighscores) {
		isInHighscores_UGLY_HACK = isInHighscores;

		for (int i = 1; i < 6; i++) {
			String name;
			String result;

			if (highScoreListShowSurvival) {
				name = Game.highScoreNamesSurvival[i - 1];
				result = "" + Game.highScoreResultsSurvival[i - 1];

				// Flags 256 and 512 are switched as a pair, only one set at a time, so exactly one
				// list marker stays on.
				clearRepresentation2Flag(256);
				setRepresentation2Flag(512);

			} else {
				name = Game.highScoreNamesArcade[i - 1];
				result = "" + Game.highScoreResultsArcade[i - 1];

				clearRepresentation2Flag(512);
				setRepresentation2Flag(256);
			}

			if (name == null) {
				name = "";
				result = "";
			} else {
				name = "" + i + ". " + name;
			}

			setDynamicText(highScoreNamesGuifIndeces[i - 1], name);
			setDynamicText(highScoreResultsGuifIndeces[i - 1], result);
		}
	}

	/**
	 * States 0 and 2 to 4 draw the menu; state 1 draws only the splash image. Other states draw
	 * nothing.
	 */
	public static final void render(Graphics g) {
		switch (menuState) {
			case 0:
			case 2:
			case 3:
			case 4:
				renderRegular(g);
				break;
			case 1:
				Application.drawImage(g, splashTc, 0, 0);
				break;
		}
	}

	public static final void renderRegular(Graphics g) {
		int popupOffsetY = -Utils.getRescaledYi(20);

		Application.get().setFont(g, TCrisisCanvas.fontIdMenu);

		renderCommon(g);

		switch (getMenuType()) {
			case 16:
			case 512:
			case 1024:
			case 131072:
				renderQuestionMenu(g, 0, 0, 0);
				break;
			case 4096:
			case 524288:
				renderPopupCommon(g);
				renderQuestionMenu(g, popupOffsetY, 0, 0);
				break;
			case 8192:
				renderPopupGameOverNormal(g);
				break;
			case 262144:
				renderPopupAreaClear(g);
				break;
			case 16384:
				renderPopupHighScore(g);
				break;
			case 65536:
				renderPopupModeUnlocked(g);
				break;
			case 1048576:
				renderPopupStageIntro(g);
				break;
		}
	}

	/**
	 * While reinit is set nothing at all is drawn, including the flash and button overlay.
	 */
	public static final void renderCommon(Graphics g) {
		if (reinit) {
			return;
		}

		renderAll(g);

		if (headerId != -1) {
			int lb = BACKGROUND_UPPER_HEIGHT - Application.getTextHeight(TCrisisCanvas.fontIdMenuSecondary) - 1;
			int la = Application.getWidth() - Application.getTextWidth(headerId, TCrisisCanvas.fontIdMenuSecondary) - 3;

			Application.get().setFont(g, TCrisisCanvas.fontIdMenuSecondary);
			Application.drawText(g, headerId, la, lb, 0);
			Application.get().setFont(g, TCrisisCanvas.fontIdMenu);
		}

		// flash
		int l1 = Utils.getRescaledXi(106);
		// Places the flash at 100/169 of the upper background height; l3 is the rest of that
		// height less one, e.g. a height of 338 gives l2 = 200 and l3 = 137.
		int l2 = getHeight(421) * 100 / 169;
		int l3 = (getHeight(421) - l2) - 1;

		// button overlay
		int l4 = Application.getWidth();
		int l5 = Application.getHeight() - getHeight(443) - 1;

		// flash
		if (isVisibilityFlagSet(1)) {
			Application.drawImage(g, flashDouble, l1 + flashXOffsets[0], l2);
			Application.drawImage(g, flashSingle, l1 + flashXOffsets[0], l2 + l3);
		}

		// button overlay
		Application.drawImage(g, flashSingle, l4 + flashXOffsets[1], l5 + bottomBarTransitionShift, 24);
	}

	public static final void renderQuestionMenu(Graphics g, int yOffsetExtra, int yOffset2, int yOffset3) {
		// This translate is undone at the end of the method; the translate for height 480 in state
		// 4 is not undone here, so the caller's Graphics origin stays shifted by 100 after the
		// call.
		if (TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT == 416) {
			g.translate(0, 40);
		}

		if (TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT == 480 && menuState == 4) {
			g.translate(0, 100);
		}

		renderQuestionTable(g, yOffsetExtra, yOffset2);

		int tmpHeight = 4 * Application.get().getFontHeight(TCrisisCanvas.fontIdMenuSecondary);

		// When the box is shorter than four lines of secondary text, the text starts only 3px
		// below the top instead of a rescaled 15.
		int yTextOffset = (questionBoxHeight < tmpHeight) ? 3 : Utils.getRescaledYi(15);

		int l1 = questionBoxHeight + Application.getImageHeight(tableGrid) / 4; // y offset to get to the row below text
		int l2 = Application.get().getFontHeight(TCrisisCanvas.fontIdMenuSecondary) + Utils.getRescaledYi(10); // space top-down between menu items
		int l3 = Utils.getRescaledYi(3); // offset between "YES" and arrows
		int la = Utils.getRescaledXi(5); // offset in x between arrows and "YES"

		int popupCenter = Application.getHorizontalCenter() + transitionShift;

		Application.get().setFont(g, TCrisisCanvas.fontIdMenuSecondary);

		// question text
		int ld = TEXT_BOX_Y + yTextOffset + yOffsetExtra + yOffset3;

		if (questionTextSplit != null) {
			Application.get().drawSplitString(g, questionTextSplit, popupCenter, ld, Graphics.TOP | Graphics.HCENTER, 22);
		}

		if (extraQuestionText != null) {
			// Measures from questionTextSplit, so a non-null extraQuestionText with a null
			// questionTextSplit throws; the 22 matches the line step passed to drawSplitString
			// above, and the two must change together.
			ld += 22 * questionTextSplit.length;
			Application.get().drawString(g, extraQuestionText, popupCenter, ld, Graphics.TOP | Graphics.HCENTER, -1);
		}

		Application.get().setFont(g, TCrisisCanvas.fontIdMenu);

		// yes/no
		ld = TEXT_BOX_Y + l1 + yOffsetExtra + yOffset2;
		Application.drawText(g, textIds[5], popupCenter, ld, Graphics.TOP | Graphics.HCENTER);
		ld += l2;
		Application.drawText(g, textIds[6], popupCenter, ld, Graphics.TOP | Graphics.HCENTER);

		// arrows
		ld = TEXT_BOX_Y + l1 + l3 + yOffsetExtra + yOffset2;

		int lb;
		// Index 2 is treated as the NO item; any other active index puts the arrows around YES.
		if (getActiveItemIndex() == 2) {
			ld += l2; // move to the "NO"

			lb = Application.getTextWidth(textIds[6], TCrisisCanvas.fontIdMenu);
		} else {
			lb = Application.getTextWidth(textIds[5], TCrisisCanvas.fontIdMenu);
		}

		// Arrows sit la pixels outside each side of the selected label, centered on popupCenter;
		// the left gap uses the arrowLeft width for both images.
		Application.drawImage(g, arrowRight, popupCenter - (lb / 2) - Application.getImageWidth(arrowLeft) - la, ld, 0);
		Application.drawImage(g, arrowLeft, popupCenter + (lb / 2) + la, ld, 0);

		// Must mirror the earlier translate of 40 exactly, or every later draw in the frame is
		// shifted.
		if (TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT == 416) {
			g.translate(0, -40);
		}
	}

	/**
	 * Repeats the arithmetic of renderQuestionMenu for the YES row so callers can locate it
	 * without drawing; the offset and spacing here must stay in step with the values passed and
	 * used there.
	 */
	public static final int getQuestionBoxYesTextPosition() {
		int yOffset2 = 0;
		if (getMenuType() == 4096 || getMenuType() == 524288) {
			yOffset2 = -Utils.getRescaledYi(20);
		}

		int l1 = questionBoxHeight + Application.getImageHeight(tableGrid) / 4; // y offset to get to the row below text
		return TEXT_BOX_Y + l1 + yOffset2;
	}

	/**
	 * The NO row sits one item step of secondary font height plus rescaled 10 below YES, the same
	 * l2 used while drawing.
	 */
	public static final int getQuestionBoxNoTextPosition() {
		int l2 = Application.get().getFontHeight(TCrisisCanvas.fontIdMenuSecondary) + Utils.getRescaledYi(10); // space top-down between menu items

		return (getQuestionBoxYesTextPosition() + l2);
	}

	public static final void renderQuestionTable(Graphics g, int yOffsetExtra, int yOffset2) {
		int popupCenter = Application.getHorizontalCenter() + transitionShift;

		int l1 = renderTableTopAndCenter(g, QUESTION_BOX_Y + yOffsetExtra, questionBoxHeight + yOffset2);

		// the table grid
		Application.drawImage(g, tableGrid, popupCenter, l1, Graphics.TOP | Graphics.HCENTER);
		l1 += Application.getImageHeight(tableGrid);

		// bottom
		Application.drawImage(g, tableBottom, popupCenter, l1, Graphics.TOP | Graphics.HCENTER);
	}

	public static int renderTableTopAndCenter(Graphics g, int ly, int yOffset2) {
		int popupCenter = Application.getHorizontalCenter() + transitionShift;

		int l1 = ly;

		// top
		Application.drawImage(g, tableTop, popupCenter, l1, Graphics.TOP | Graphics.HCENTER);
		l1 += Application.getImageHeight(tableTop);

		int l2 = l1 + yOffset2;

		// center
		while ((l1 + Application.getImageHeight(tableCenter)) <= l2) {
			Application.drawImage(g, tableCenter, popupCenter, l1, Graphics.TOP | Graphics.HCENTER);
			l1 += Application.getImageHeight(tableCenter);
		}

		// rest lies between 0 and one tile height, e.g. a 50px span with 16px tiles draws three
		// tiles (48px) and leaves rest = 2.
		int rest = l2 - l1;

		// draw partial center if needed
		if (rest != 0) {
			// Steps back so the last tile ends exactly at l2, overlapping the previous tile
			// instead of running past the box; with rest = 2 and 16px tiles l1 moves back 14px.
			// The returned value then always equals the starting y plus the top height plus
			// yOffset2.
			l1 -= Application.getImageHeight(tableCenter) - rest;

			Application.drawImage(g, tableCenter, popupCenter, l1, Graphics.TOP | Graphics.HCENTER);
			l1 += Application.getImageHeight(tableCenter);
		}
		return l1;
	}

	public static final void renderTextBoxTable(Graphics g, int ly, int yOffset2) {
		int l1 = renderTableTopAndCenter(g, ly, yOffset2);
		int popupCenter = Application.getHorizontalCenter() + transitionShift;

		Application.drawImage(g, tableBottom, popupCenter, l1, Graphics.TOP | Graphics.HCENTER);
	}

	public static final void renderPopupCommon(Graphics g) {
		// Keeps forcing full game redraws on every frame while the popup animation is active, and
		// clears the request only once it has stopped.
		if (pendingForceRedraw) {
			Game.forceRedraw();

			if (!isActive()) {
				pendingForceRedraw = false;
			}
		}
	}

	public static final void renderPopupGameOverNormal(Graphics g) {

		renderPopupCommon(g);

		int yOffset2 = 0;

		int ebb;
		if (TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT == 416) {
			ebb = Application.get().getFontHeight(TCrisisCanvas.fontIdMenuSecondary) * 7 + getHeight(451) + getHeight(458);
		} else if (TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT == 480) {
			ebb = Application.get().getFontHeight(TCrisisCanvas.fontIdMenuSecondary) * 8 + getHeight(451) + getHeight(458);
		} else {
			ebb = (Application.get().getFontHeight(TCrisisCanvas.fontIdMenuSecondary) * 5) + getHeight(451) + getHeight(458);
		}
		// The grid goes 12 rescaled pixels above the box bottom minus half its own height, and the
		// score text a rescaled 9 below the grid top.
		int ed9 = ebb - Utils.getRescaledYi(12) - getHeight(458) / 2;
		int edb = Utils.getRescaledYi(9);

		int yOffset3 = POPUP_BOX_Y;
		{
			renderInGameBox(g, yOffset3, ebb, 27);
		}


		int popupCenter = Application.getHorizontalCenter() + transitionShift;

		yOffset3 += ed9;
		Application.drawImage(g, popupGrid, popupCenter, yOffset3, Graphics.TOP | Graphics.HCENTER);

		popupRenderTexts(g, 0);

		yOffset3 += edb;

		if (TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT == 416) {
			yOffset3 -= 3; // move it up 3px
		}

		if (TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT == 480) {
			yOffset3 -= 3; // move it up 3px
		}

		Application.get().drawString(g, highScoreValue, popupCenter, yOffset3, Graphics.TOP | Graphics.HCENTER, -1);
	}

	public static final void renderPopupHighScore(Graphics g) {

		renderPopupCommon(g);

		int yOffset2 = 0;

		int ebb = (Application.get().getFontHeight(TCrisisCanvas.fontIdMenuSecondary) * 7) + Application.getImageHeight(pausedGameHeaderBackgroundCachedId) + Application.getImageHeight(popupGrid);
		int ed9 = ebb - Utils.getRescaledYi(12) - Application.getImageHeight(popupGrid) / 2;
		int edb = Utils.getRescaledYi(9);

		// Moves the high score box 21 unscaled pixels above the common popup top.
		int yOffset3 = POPUP_BOX_Y - 6;
		yOffset3 -= 15;

		renderInGameBox(g, yOffset3, ebb, 27);

		int popupCenter = Application.getHorizontalCenter() + transitionShift;

		if (TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT == 416) {
			yOffset3 += 4;
		}

		yOffset3 += ed9;
		Application.drawImage(g, popupGrid, popupCenter, yOffset3, Graphics.TOP | Graphics.HCENTER);

		popupRenderTexts(g, -6);

		yOffset3 += edb;

		if (TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT == 416) {
			yOffset3 -= 3; // move it up 3px
		}

		Application.get().drawString(g, textCompositionGetTextWithBlinkChar(), popupCenter, yOffset3, Graphics.TOP | Graphics.HCENTER, -1);
	}

	public static final void renderPopupModeUnlocked(Graphics g) {

		renderPopupCommon(g);

		int ebb2 = Application.get().getFontHeight(TCrisisCanvas.fontIdMenuSecondary) * 7;
		int ebb = ebb2 + Application.getImageHeight(pausedGameHeaderBackgroundCachedId);

		renderInGameBox(g, POPUP_BOX_Y, ebb, 28);

		popupRenderTexts(g, 0);
	}

	public static final void renderPopupAreaClear(Graphics g) {
		int xc; // x of the labels
		// The label x is rescaled together with transitionShift, while the value x adds
		// transitionShift unscaled, so labels and values slide by different amounts unless the
		// scale is 1.
		if (TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT == 416) {
			xc = Utils.getRescaledXi(40 + transitionShift);
		} else {
			xc = Utils.getRescaledXi(32 + transitionShift);
		}

		int ly = Utils.getRescaledYi(7); // spacing

		int lx = ((Application.getWidth() - getWidth(458)) / 2) + getWidth(458); // x of the values, right-aligned
		lx -= 5;
		lx += transitionShift;

		int ly2 = Utils.getRescaledYi(23); // y offset of the bonus values

		int h7 = getHeight(458);

		renderHeader(g, Utils.getRescaledYi(41), 37);
		Application.get().setFont(g, TCrisisCanvas.fontIdMenuSecondary);

		// The first label is nudged down 2px at base height 416 and restored at once, so the later
		// labels keep the common spacing.
		int ly1 = POPUP_BOX_Y + AREA_CLEAR_BACKGROUND_Y_OFFSET + ly;
		if (TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT == 416) {
			ly1 += 2;
		}
		Application.drawText(g, textIds[38], xc, ly1, Graphics.TOP | Graphics.LEFT);
		if (TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT == 416) {
			ly1 -= 2;
		}

		int lyLabel = ly1 + (h7 + AREA_CLEAR_BACKGROUND_GAP);
		Application.drawText(g, textIds[39], xc, lyLabel, Graphics.TOP | Graphics.LEFT);

		lyLabel += (h7 + AREA_CLEAR_BACKGROUND_GAP);
		Application.drawText(g, textIds[40], xc, lyLabel, Graphics.TOP | Graphics.LEFT);

		lyLabel += (h7 + AREA_CLEAR_BACKGROUND_GAP);
		Application.drawText(g, textIds[41], xc, lyLabel, Graphics.TOP | Graphics.LEFT);

		Application.get().setFont(g, TCrisisCanvas.fontIdMenu);

		ly1 = POPUP_BOX_Y + AREA_CLEAR_BACKGROUND_Y_OFFSET + 1;
		String timeText = Utils.timeToString(Game.getLevelPlayTimeMs(), true, true, true, true);
		Application.get().drawString(g, timeText, lx, ly1, g.RIGHT | g.TOP, -1);

		ly1 += (h7 + AREA_CLEAR_BACKGROUND_GAP);
		String killsText = "" + Game.getScoreKills();
		Application.get().drawString(g, killsText, lx, ly1, g.RIGHT | g.TOP, -1);

		ly1 += (h7 + AREA_CLEAR_BACKGROUND_GAP);
		String accuracyText = "" + Game.getAccuracy() + "%";
		Application.get().drawString(g, accuracyText, lx, ly1, g.RIGHT | g.TOP, -1);

		ly1 += (h7 + AREA_CLEAR_BACKGROUND_GAP);
		String scoreText = "" + Game.getScoreGame();
		Application.get().drawString(g, scoreText, lx, ly1, g.RIGHT | g.TOP, -1);

		Application.get().setFont(g, TCrisisCanvas.fontIdMenuSecondary);

		ly1 = POPUP_BOX_Y + AREA_CLEAR_BACKGROUND_Y_OFFSET + ly2;
		String timeBonusText = "" + Game.getTimeBonus();
		Application.get().drawString(g, timeBonusText, lx, ly1 + 1, g.RIGHT | g.TOP, -1);

		// The accuracy bonus skips one row, leaving the row beside kills without a bonus value.
		ly1 += 2 * (h7 + AREA_CLEAR_BACKGROUND_GAP);
		String accuracyBonusText = "" + Game.getAccuracyBonus();
		Application.get().drawString(g, accuracyBonusText, lx, ly1, g.RIGHT | g.TOP, -1);

		Application.get().setFont(g, TCrisisCanvas.fontIdMenu);
	}
}
