public class MenusTouch
{
	public static int[] scrollingData = ExponentialDecay.createData();
	public static final int HEADER_X_OFFSET 				= Utils.getRescaledXi(4);
	public static boolean isScrollableLine = false;
	public static int scrollableTextY = 0;
	public static int menuState = 0;
	public static int pendingGameMode = 0;
	public static int actionCode = -1;
	/** Prevents action processing **/
	public static boolean locked = false;
	public static boolean highScoreListShowSurvival = false;

	public static boolean soundSet = false;

	public static boolean showPopupHardModeUnlocked = false;
	public static boolean showPopupHighScore 		= false;

	public static short mainMenuContainerGuifIndex;
	public static short languageSelectionMenuContainerGuifIndex;
	public static short optionsMenuContainerGuifIndex;
	public static short pauseMenuContainerGuifIndex;
	public static short playMenuContainerGuifIndex;
	public static short difficultyMenuContainerGuifIndex;
	public static short soundTextGuifIndex;
	public static short vibrationTextGuifIndex;
	public static short gridTextGuifIndex;

	public static boolean pendingForceRedraw = false;

	public static int	horizontalScrollXOffset = 0;
	public static int 	tableCenter;

	public static String[] questionTextSplit = null;
	public static String extraQuestionText = null;

	public static int headerId = -1;
	public static int headerX = 0;
	public static int headerSpan = 0;

	public static String[][] 	popupCachedTexts = new String[3][];

	public static int[] textIds = Application.get().getResourceIntArray(459);
	public static boolean isInHighscores_UGLY_HACK = false;
	public static boolean isGoingLeft = true; // Used by the text scroller

	public static int state = 0;

	public static final void evaluateDynamicVisibilityFlags()
	{
		// Always reset (make it easier to maintain)
		clearVisibilityFlag(131072);

		if (isSoftKeyForward() || isSoftKeyForwardSustained())
		{
			setVisibilityFlag(2);
		}
		else
		{
			clearVisibilityFlag(2);
		}

		if (isSoftKeyBack() || isSoftKeyBackSustained())
		{
			setVisibilityFlag(4);
		}
		else
		{
			clearVisibilityFlag(4);
		}

		// The text input is a special case.
		if (getMenuType() == 16384)
		{
			clearVisibilityFlag(4);
			if (!textCompositionIsTextAcceptable())
			{
				clearVisibilityFlag(2);
			}
			else
			{
				setVisibilityFlag(131072);
			}
		}

		// Scroll arrows show only while the decay scroller has not reached that limit.
		if (!ExponentialDecay.isUpLimit(scrollingData))
		{
			setVisibilityFlag(8);
		}
		else
		{
			clearVisibilityFlag(8);
		}

		if (!ExponentialDecay.isDownLimit(scrollingData))
		{
			setVisibilityFlag(16);
		}
		else
		{
			clearVisibilityFlag(16);
		}
	}

	// Up arrow when the top item is not the first, down arrow when more items follow
	public static final void evaluateStripMenuArrowsVisibility()
	{
		// Always clear visibility flags - easier to maintain.
		clearVisibilityFlag(12288);

		switch (getMenuType())
		{
			case 1:
				if (getTopItem(mainMenuContainerGuifIndex) != 1)
				{
					setVisibilityFlag(4096);
				}
				if (getTopItem(mainMenuContainerGuifIndex) <= getItemCount() - STRIP_MENUS_MAX_VISIBLE_ITEMS)
				{
					setVisibilityFlag(8192);
				}
				break;

			case 2:
				if (getTopItem(playMenuContainerGuifIndex) != 1)
				{
					setVisibilityFlag(4096);
				}
				if (getTopItem(playMenuContainerGuifIndex) <= getItemCount() - STRIP_MENUS_MAX_VISIBLE_ITEMS)
				{
					setVisibilityFlag(8192);
				}
				break;

			case 4:
				if (getTopItem(optionsMenuContainerGuifIndex) != 1)
				{
					setVisibilityFlag(4096);
				}
				if (getTopItem(optionsMenuContainerGuifIndex) <= getItemCount() - STRIP_MENUS_MAX_VISIBLE_ITEMS)
				{
					setVisibilityFlag(8192);
				}
				break;

			case 2048:
				if (getTopItem(pauseMenuContainerGuifIndex) != 1)
				{
					setVisibilityFlag(4096);
				}
				if (getTopItem(pauseMenuContainerGuifIndex) <= getItemCount() - STRIP_MENUS_MAX_VISIBLE_ITEMS)
				{
					setVisibilityFlag(8192);
				}
				break;
			case 256:
				if (getTopItem(difficultyMenuContainerGuifIndex) != 1)
				{
					setVisibilityFlag(4096);
				}
				if (getTopItem(difficultyMenuContainerGuifIndex) <= getItemCount() - STRIP_MENUS_MAX_VISIBLE_ITEMS)
				{
					// QVGA doesn't have to display the last 'locked' item
					if ((STRIP_MENUS_MAX_VISIBLE_ITEMS != 2)
						   || Game.isHardModeUnlocked())
					{
						setVisibilityFlag(8192);
					}
				}
				break;

			case 4194304:
				if (getTopItem(languageSelectionMenuContainerGuifIndex) != 1)
				{
					setVisibilityFlag(4096);
				}
				if (getTopItem(languageSelectionMenuContainerGuifIndex) <= getItemCount() - STRIP_MENUS_MAX_VISIBLE_ITEMS)
				{
					setVisibilityFlag(8192);
				}
				break;
		}
	}

	public static final void execute(final int actionCode)
	{
		MenusTouch.actionCode = actionCode;

		// The code is stored before the lock check, so a later performMenuAction still sees the
		// last requested action even if it was rejected here.
		if (MenusTouch.locked)
		{
			return;
		}

		switch (Menu.extractAction(MenusTouch.actionCode))
		{
			// Run the action of the active item
			case 65536:
				// Recursive dispatch: the active item's own code is run through this same switch,
				// so it must not itself be 65536 or this never ends.
				execute(getActiveItemAction());
				break;

			// Confirming the high score name only proceeds when the composed text is acceptable;
			// otherwise nothing happens and the menu stays open. On success it raises the popup
			// flag and falls through to the shared closing animation.
			case 3145728:
				if (!textCompositionIsTextAcceptable())
				{
					break;
				}

				showPopupHighScore = true;

			// fall-through
			case 131072:
			case 196608:
				isInHighscores_UGLY_HACK = false;
			// fall-through
			case 262144:
			case 327680:
			case 393216:
			case 458752:
			case 5242880:
				// These actions do not act right away; the closing animation starts here, and
				// performMenuAction later runs the stored actionCode. That is why actionCode must
				// stay untouched until the animation ends.
				animationSetState(1, 0);
				pendingForceRedraw = true;
				break;

			case 524288:
				TCrisisCanvas.toggleSound();
				updateSoundText();
				Game.saveGlobalData();
				break;

			case 589824:
				TCrisisCanvas.toggleVibration();
				updateVibrationsText();
				Game.saveGlobalData();
				break;

			case 655360:
				Game.resetHighScores();
				// After clearing scores this reuses the back action, so the animation and redraw
				// follow the same path as a normal back.
				execute(196608);
				break;

			case 786432:
				// The environment intro is shut down before falling through to the shared
				// leave-game path, so the game does not resume into it.
				if (Cutscene.isEnvIntroActive)
				{
					Cutscene.deactivateEnvIntro();
				}

			// fall-through
			case 720896:
			case 2097152:
			case 4194304:
			case 14680064:
				// Same deferred path as above but with a different animation state, and the soft
				// keys are blanked so no input is offered while leaving.
				animationSetState(1, 2);
				pendingForceRedraw = true;
				TCrisisCanvas.getCanvas().setSoftkeys("", "");
				break;

			case 851968:
				goToMenuWithAnimation(14);
				break;

			case 917504:
				TCrisisCanvas.soundOn = true;
				updateSoundText();
				goToMenuWithAnimation(7);
				break;

			case 983040:
				TCrisisCanvas.setSoundOff();
				updateSoundText();
				goToMenuWithAnimation(7);
				break;

			case 1048576:
				showPopupHardModeUnlocked = false;
				goToMenuWithAnimation(21);
				textCompositionStart();
				break;

			case 10485760:
				shiftUp();
				break;

			case 11534336:
				shiftDown();
				break;

			case 12582912:
				highScoreListShowSurvival = false;
				prepareHighScoreList(true);
				break;

			case 13631488:
				highScoreListShowSurvival = true;
				prepareHighScoreList(true);
				break;

			case 15728640:
				// Set before opening the store so that leaving the canvas for the store module is
				// not handled as an interruption.
				TCrisisCanvas.ignoreInterrupt = true;
				animationSetState(1, 3);
				pendingForceRedraw = true;
				TCrisisCanvas.getCanvas().setSoftkeys("", "");
				break;

			case 16777216:
				horizontalScrollXOffset = 0;
				isGoingLeft = true;
				isScrollableLine = false;
				scrollableTextY = 0;
				highScoreListShowSurvival = !highScoreListShowSurvival;
				prepareHighScoreList(true);
				break;

			case 33554432:
				// Languages are packed into bits 8-11 of the action code and offset by 6, e.g.
				// 0x800 gives (8) - 6 = language 2. Changing the packing of language items means
				// changing this decode too.
				final int language = ((MenusTouch.actionCode & 0xf00) >> 8) - 6;

				TCrisisCanvas.instance.loadLanguage(language);
				TCrisisCanvas.applicationLanguage = language;

				Game.saveGlobalData();

				// Texts must be rebuilt after the new language loads, or composite labels and the
				// text region keep strings from the previous language.
				resetTextItems();

				createCompositeTexts(soundTextGuifIndex, vibrationTextGuifIndex, gridTextGuifIndex);
				textRegionResetTextId();

				// On first launch the sound question has not been asked yet, so a language pick
				// goes on to the main menu, whose entry shows the sound prompt. Later picks simply
				// go back.
				if (soundSet)
				{
					execute(196608);
				}
				else
				{
					goToMenuWithAnimation(1);
				}
				break;

			case 50331648:
				Game.toggleGrid();
				updateGridText();
				Game.saveGlobalData();
				break;
		}
	}

	public static final void shiftUp()
	{
		switch (getMenuType())
		{
			case 1:
				shiftUp(mainMenuContainerGuifIndex);
				setTouchRegions();
				break;

			case 2:
				shiftUp(playMenuContainerGuifIndex);
				setTouchRegions();
				break;

			case 4:
				shiftUp(optionsMenuContainerGuifIndex);
				setTouchRegions();
				break;

			case 2048:
				shiftUp(pauseMenuContainerGuifIndex);
				setTouchRegions();
				break;

			case 256:
				shiftUp(difficultyMenuContainerGuifIndex);
				setTouchRegions();
				break;

			case 4194304:
				shiftUp(languageSelectionMenuContainerGuifIndex);
				setTouchRegions();
				break;
		}

		evaluateStripMenuArrowsVisibility();
		onKeyUpPressed();
	}

	public static final void shiftDown()
	{
		switch (getMenuType())
		{
			case 1:
				shiftDown(mainMenuContainerGuifIndex);
				setTouchRegions();
				break;

			case 2:
				shiftDown(playMenuContainerGuifIndex);
				setTouchRegions();
				break;

			case 4:
				shiftDown(optionsMenuContainerGuifIndex);
				setTouchRegions();
				break;

			case 2048:
				shiftDown(pauseMenuContainerGuifIndex);
				setTouchRegions();
				break;

			case 256:
				shiftDown(difficultyMenuContainerGuifIndex);
				setTouchRegions();
				break;

			case 4194304:
				shiftDown(languageSelectionMenuContainerGuifIndex);
				setTouchRegions();
				break;
		}

		evaluateStripMenuArrowsVisibility();
		onKeyDownPressed();
	}

	public static final void goToMenuWithAnimation(final int menu)
	{
		// 0x20000 is 131072, the go-to-menu action; the low bits carry the target menu.
		execute(0x20000 | menu);
	}

	public static final void goToMenuInstantly(final int menu)
	{
		// Fake action code (force going to menu)
		actionCode = 0x20000 | menu;

		performMenuAction();
	}

	public static final void performMenuAction()
	{
		switch (Menu.extractAction(actionCode))
		{
			case 131072:
				goToMenu(Menu.extractMenu(actionCode));
				onGoToMenu();
				break;

			case 196608:
				back();
				onBack();
				break;

			case 262144:
				Application.get().setCurrentState(8);
				break;

			case 327680:
				unregisterAllRegions();
				setDifficulty(Menu.extractArgument(actionCode));

				// The game mode was taken from the action argument when the difficulty menu (1024)
				// opened, so that menu must be visited before starting.
				if (pendingGameMode == 256)
				{
					Game.setArcade();
					Game.startNewGame();
				}
				else
				{
					Game.setSurvival();
					Game.startNewGame();
				}
				break;

			case 393216:
				unregisterAllRegions();

				Game.loadArcadeData();
				Game.transferArcadeSaveVariables();
				// The starting scene is set from the saved data before launch. The save variables
				// are transferred again after launch, as launching may reset them.
				Game.setStartingScene(Game.getCurrentScene());
				Game.launchLevel(Game.getCurrentLevelIndex(), true);
				Game.setArcade();

				// Scene 1 is assumed to need the level-start hook, which is not run by a resume
				// into a later scene.
				if (Game.getCurrentScene() == 1)
				{
					Game.onLevelStart();
				}

				Game.transferArcadeSaveVariables();
				break;

			case 458752:
				unregisterAllRegions();

				Game.loadSurvivalData();
				Game.transferSurvivalSaveVariables();
				Game.setStartingScene(Game.getCurrentScene());
				Game.launchLevel(Game.getCurrentLevelIndex(), true);
				Game.setSurvival();

				if (Game.getCurrentScene() == 1)
				{
					Game.onLevelStart();
				}

				Game.transferSurvivalSaveVariables();
				break;

			case 720896:
				TCrisisCanvas.instance.setCurrentMusic(TCrisisCanvas.currentGameMusic);
				TCrisisCanvas.instance.playCurrentMusic();

				final int gameState = Game.getSceneManager().getCurrentScene().getState();
				// Only played for game states 5 or 7 and when no cutscene is running.
				if (((gameState == 5) || (gameState == 7)) && !Cutscene.isActive)
				{
					TCrisisCanvas.instance.playSound(403, 5, 0);
				}

				Game.resume();
				break;

			case 786432:
				leaveGame();
				break;

			case 2097152:
				Game.startNextLevel();
				break;

			case 3145728:
				textCompositionFinish();

				Game.saveHighScoreName(textCompositionGetText());
				Game.saveData();

				// The game is left first and then the menu is entered, so the high score list (22)
				// shows the saved name. The popup flag is cleared last.
				leaveGame();

				goToMenu(22);
				onGoToMenu();
				showPopupHighScore = false;
				break;

			case 4194304:
				Game.continueOnCredit();
				break;

			case 5242880:
				Game.dontContinueOnCredit();
				Game.saveData();
				preparePopupGameOverNormal();
				goToMenu(20);
				onGoToMenu();
				break;

			case 14680064:
				Game.stageIntro = 0;
				break;

			case 15728640:
				GameStore.instance.setParent(TCrisisCanvas.instance);
				GameStore.instance.startModule(0, null);
				break;
		}
	}

	public static void onGoToMenu()
	{
		// Commons
		onMenuChangeCommon();

		// Specifics
		int questionId = -1; // Which question to display

		switch (getMenuType())
		{
			// The first entry to the main menu marks sound as set and switches to state 1. This
			// runs only once per session.
			case 1:
				if (!soundSet)
				{
					soundSet = true;
					menuState = 1;
				}
				break;

			case 2:
				resetTopItem(playMenuContainerGuifIndex);
				evaluateStripMenuArrowsVisibility();
				break;

			case 4:
				resetTopItem(optionsMenuContainerGuifIndex);
				evaluateStripMenuArrowsVisibility();
				break;

			case 8:
			case 128:
				ExponentialDecay.reset(scrollingData);
				break;

			case 16:
				questionId = 7;
				setActiveItemIndex(2);
				break;

			case 256:
				resetTopItem(difficultyMenuContainerGuifIndex);
				evaluateStripMenuArrowsVisibility();
				break;

			case 512:
				questionId = 9;
				setActiveItemIndex(2);
				break;

			case 1024:
				questionId = 8;
				setActiveItemIndex(2);
				// The argument of the action that opened this menu holds the game mode used later
				// when starting a game.
				pendingGameMode = Menu.extractArgument(actionCode);
				break;

			case 2048:
				resetTopItem(pauseMenuContainerGuifIndex);
				evaluateStripMenuArrowsVisibility();
				break;

			case 4096:
				questionId = 36;
				setActiveItemIndex(2);
				break;

			case 16384:
				popupCachedTexts[0] = popupSplitText(31);
				popupCachedTexts[1] = popupSplitText(32);
				popupCachedTexts[2] = popupSplitText(33);
				break;

			case 32768:
			case 2097152:
				prepareHighScoreList(true);
				break;

			case 65536:
				popupCachedTexts[0] = popupSplitText(31);
				popupCachedTexts[1] = popupSplitText(34);
				popupCachedTexts[2] = null;
				break;

			case 131072:
				questionId = 35;
				setActiveItemIndex(1);
				break;

			case 524288:
				questionId = 42;
				setActiveItemIndex(1);
				break;

			case 4194304:
				resetTopItem(languageSelectionMenuContainerGuifIndex);
				evaluateStripMenuArrowsVisibility();
				break;
		}

		setQuestionText(questionId);

		// The credits prompt appends the current credit count to its question text; every other
		// menu clears this extra line.
		if (getMenuType() == 524288)
		{
			extraQuestionText = Application.get().getString(textIds[43]) + " " + Game.credits;
		}
		else
		{
			extraQuestionText = null;
		}
	}

	/** Specific cases (back when arcade and credits, or back when survival) **/
	public static void onBack()
	{
		onMenuChangeCommon();

		// Specifics
		switch (getMenuType())
		{
			case 32:
				if (!Game.isSavedGameArcade() || Game.isSurvival() || (Game.credits == 0))
				{
					performMenuAction(); // get back normally
				}
				break;

			case 64:
				if (!Game.isSavedGameSurvival() || !Game.isSurvival() || (Game.credits == 0))
				{
					performMenuAction();
				}
				break;

			case 1024:
				performMenuAction();
				break;
		}
	}

	public static void onMenuChangeCommon()
	{
		evaluateDynamicRepresentation2Flags();
		evaluateStripMenuArrowsVisibility();

		// The light offsets are reset differently only for the main menu.
		resetLightOffsets(getMenuType() == 1);

		updateHeader();

		switch (getMenuType())
		{
			case 32768:
				setVisibilityFlag(1);
				clearVisibilityFlag(1024);
				horizontalScrollXOffset = 0;
				isGoingLeft = true;
				isScrollableLine = false;
				scrollableTextY = 0;
				break;

			// Modal dialogs
			case 2048:
			case 4096:
			case 8192:
			case 16384:
			case 65536:
			case 262144:
			case 524288:
			case 1048576:
				clearVisibilityFlag(1);
				setVisibilityFlag(1024);
				break;

			case 4194304:
			case 1:
			case 4:
				setVisibilityFlag(1);
				clearVisibilityFlag(1024);
				break;

			default:
				setVisibilityFlag(1);
				clearVisibilityFlag(1024);
				break;
		}

		switch (getMenuType())
		{
			case 4194304:

				updateStripMenuContainerFieldVisibility(languageSelectionMenuContainerGuifIndex);

				break;

			case 1:

				updateStripMenuContainerFieldVisibility(mainMenuContainerGuifIndex);

				break;

			case 2048:

				updateStripMenuContainerFieldVisibility(pauseMenuContainerGuifIndex);

				break;

			case 2:

				updateStripMenuContainerFieldVisibility(playMenuContainerGuifIndex);

				break;

			case 4:

				updateStripMenuContainerFieldVisibility(optionsMenuContainerGuifIndex);

				break;

			case 256:

				updateStripMenuContainerFieldVisibility(difficultyMenuContainerGuifIndex);

				break;

			default:

				// The rest of the menus
				setTouchRegions();

				break;
		}
	}

	public static void setQuestionTouchRegions()
	{
		// These are fixed pixel sizes, not rescaled; the regions are centred horizontally. Yes
		// sends the menu's action and no usually sends back.
		final int regionSizeW = 40;
		final int regionSizeH = 23;
		final int regionBaseX = ((Application.getWidth() - regionSizeW) / 2);
		// YES
		final int regionBaseY = getQuestionBoxYesTextPosition();
		// NO
		final int regionBaseY2 = getQuestionBoxNoTextPosition();

		switch (getMenuType())
		{
			case 16:
				registerRegion(regionBaseX, regionBaseY, regionSizeW, regionSizeH, 262144, 1);
				registerRegion(regionBaseX, regionBaseY2, regionSizeW, regionSizeH, 196608, 2);
				break;

			case 512:
				registerRegion(regionBaseX, regionBaseY, regionSizeW, regionSizeH, 655360, 1);
				registerRegion(regionBaseX, regionBaseY2, regionSizeW, regionSizeH, 196608, 2);
				break;

			case 1024:
				registerRegion(regionBaseX, regionBaseY, regionSizeW, regionSizeH, 851968, 1);
				registerRegion(regionBaseX, regionBaseY2, regionSizeW, regionSizeH, 196608, 2);
				break;

			case 4096:
				registerRegion(regionBaseX, regionBaseY, regionSizeW, regionSizeH, 786432, 1);
				registerRegion(regionBaseX, regionBaseY2, regionSizeW, regionSizeH, 196608, 2);
				break;

			case 131072:
				registerRegion(regionBaseX, regionBaseY, regionSizeW, regionSizeH, 917504, 1);
				registerRegion(regionBaseX, regionBaseY2, regionSizeW, regionSizeH, 983040, 2);
				break;

			case 524288:
				registerRegion(regionBaseX, regionBaseY, regionSizeW, regionSizeH, 4194304, 1);
				registerRegion(regionBaseX, regionBaseY2, regionSizeW, regionSizeH, 5242880, 2);
				break;
		}
	}

	public static void setQuestionText(final int messageId)
	{
		final int BACKGROUND_MARGIN = -666;
		// The question wraps to the table image width minus 4, leaving 2 pixels on each side.
		int questionWidth = Application.getImageWidth(tableCenter);
		questionWidth -= 4;

		if (messageId != -1)
		{
			String questionString = Application.get().getString(textIds[messageId]);
			questionTextSplit = Application.get().splitString(questionString, TCrisisCanvas.fontIdMenuSecondary, questionWidth);
		}
		else
		{
			questionTextSplit = null; // No question
		}
	}

	public static void setDifficulty(final int actionArgument)
	{
		switch (actionArgument)
		{
			// The argument carries the difficulty in bits 8 and up: 768, 1024 and 1280 are 3, 4
			// and 5 << 8, mapping to difficulties 1-3. Other values leave the difficulty
			// unchanged.
			case 768:
				Game.setDifficulty(1);
				break;

			case 1024:
				Game.setDifficulty(2);
				break;

			case 1280:
				Game.setDifficulty(3);
				break;
		}
	}

	public static void updateHeader()
	{
		// HEADER
		switch (getMenuType())
		{
			case 1:
				headerId = textIds[11];
				break;

			case 2:
				headerId = textIds[22];
				break;

			case 4:
				headerId = textIds[21];
				break;

			case 8:
				headerId = textIds[15];
				break;

			case 16:
				headerId = textIds[18];
				break;

			case 32:
				headerId = textIds[16];
				break;

			case 64:
				headerId = textIds[25];
				break;

			case 128:
				headerId = textIds[24];
				break;

			case 256:
				headerId = textIds[17];
				break;

			case 512:
				headerId = textIds[2];
				break;

			case 1024:
				headerId = textIds[20];
				break;

			case 32768:
			case 2097152:
				headerId = textIds[19];
				break;

			case 4194304:
				headerId = textIds[50];
				break;

			default:
				headerId = -1;
				break;
		}

		if (headerId != -1)
		{
			// The header is right-aligned: its span is the text width plus the rescaled offset,
			// and x is the screen width minus that span.
			headerSpan = Application.getTextWidth(headerId, TCrisisCanvas.fontIdMenuSecondary) + HEADER_X_OFFSET;
			headerX = Application.getWidth() - headerSpan;
		}
		else
		{
			headerSpan = 0;
			headerX = 0;
		}
	}

	public static void updateGridText()
	{
		// The two flags select which grid label shows; exactly one is always set.
		if (Game.isGridEnabled())
		{
			setVisibilityFlag(16384);
			clearVisibilityFlag(32768);
		}
		else
		{
			clearVisibilityFlag(16384);
			setVisibilityFlag(32768);
		}
	}

	public static void updateSoundText()
	{
		// The two flags select which sound label shows; exactly one is always set.
		if (TCrisisCanvas.isSoundOn())
		{
			setVisibilityFlag(64);
			clearVisibilityFlag(128);
		}
		else
		{
			clearVisibilityFlag(64);
			setVisibilityFlag(128);
		}
	}
}
