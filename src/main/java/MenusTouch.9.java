import javax.microedition.lcdui.Graphics;

public class MenusTouch
{
	public static final int ITEM_PASSIVE_HEIGHT;
	public static final int ITEM_PASSIVE_WIDTH;
	public static final int MAIN_MENU_ICON_ANIMATION_MAX_SHIFT;
	public static final int POPUP_BOX_Y;
	public static final int TEXT_BOX_Y;
	public static final int[] ITEMS_STRIP_MAIN_ICONS_OFFSET;
	public static final int MAIN_LIGHT_TOP_HEIGHT;
	public static final int MAIN_MENU_ICON_PASSIVE;
	public static int MENU_ITEM_MAX_WIDTH;
	public static int CURRENT_MENU_ITEM_WIDTH;
	public static boolean locked;
	public static boolean inputLock;
	public static int[] lightsXOffsets;
	public static int lightEquilibrium;
	public static int[] flashXOffsets;
	public static int horizontalScrollXOffset;
	public static int lightTop;
	public static int lightBottom;
	public static int pausedGameHeaderBackgroundCachedId;
	public static int line;
	public static int headerSpan;
	public static int headerTransitionShift;
	public static String[][] popupCachedTexts;
	public static int transitionShift;
	public static int stageIntroText;
	public static int[] textIds;
	public static boolean isGoingLeft;
	public static int[] lightShifts;
	public static int currentLightAnimationTime;
	public static int LIGHT_TOP;
	public static int LIGHT_BOTTOM;
	public static int DOUBLE_FLASH;
	public static int SINGLE_FLASH;
	public static final int[] STAGE_DURATION;
	public static int set;
	public static int state;
	public static int animationStage;
	public static int targetStageTime;
	public static int stageTime;
	public static boolean backExisted;
	public static boolean forwardExisted;
	public static int animationTriggerKey;
	public static int backSoftKeyTransitionShift;
	public static int forwardSoftKeyTransitionShift;
	public static int bottomBarTransitionShift;
	public static int[] iconsShifts;
	public static int transition;
	public static int[] ids;
	public static int[] actions;
	public static int[] activeItem;
	public static int m_freeSlot;
	
	static
	{
		ITEM_PASSIVE_HEIGHT = Application.get().getImage(432).getHeight();
		ITEM_PASSIVE_WIDTH = Application.get().getImage(432).getWidth();
		
		MAIN_MENU_ICON_ANIMATION_MAX_SHIFT = Utils.getRescaledXi(5);
		
		POPUP_BOX_Y = Utils.getRescaledYi(30);
		TEXT_BOX_Y = getHeight(421) + POPUP_OFFSET_Y;
		ITEMS_STRIP_MAIN_ICONS_OFFSET = new int[] { 5, 5 };
		
		MAIN_LIGHT_TOP_HEIGHT = Application.get().getImage(452).getHeight();
		MAIN_MENU_ICON_PASSIVE = Application.get().getImage(442).getHeight();
		
		MENU_ITEM_MAX_WIDTH = 0;
		CURRENT_MENU_ITEM_WIDTH = 0;
		locked = false;
		inputLock = false;
		
		lightsXOffsets = new int[] { 0, 0 };
		flashXOffsets = new int[] { 0, 0 };
		horizontalScrollXOffset = 0;
		headerSpan = 0;
		headerTransitionShift = 0;
		popupCachedTexts = new String[3][];
		transitionShift = 0;
		textIds = Application.get().getResourceIntArray(459);
		isGoingLeft = true;
		
		currentLightAnimationTime = 0;
		
		LIGHT_TOP = 0;
		LIGHT_BOTTOM = 1;
		DOUBLE_FLASH = 0;
		SINGLE_FLASH = 1;
		
		STAGE_DURATION = new int[] { 150, 200, 200 };
		
		set = 0;
		state = 0;
		animationStage = 0;
		targetStageTime = 0;
		stageTime = 0;
		backExisted = false;
		forwardExisted = false;
		
		backSoftKeyTransitionShift = 0;
		forwardSoftKeyTransitionShift = 0;
		bottomBarTransitionShift = 0;
		iconsShifts = new int[] { 0, 0, 0, 0, 0, 0 };
		
		transition = 0;
		
		ids = new int[128];
		actions = new int[128];
		activeItem = new int[128];
		m_freeSlot = 0;
	}
	
	public static final void renderPopupStageIntro(Graphics g)
	{
		int x = Utils.getRescaledYi(70);
		int y = Utils.getRescaledYi(80);
		int w = Utils.getRescaledXi(180);
		int dy = Utils.getRescaledYi(15);
		int decHeight = Utils.getRescaledYi(20);
		int fontId = TCrisisCanvas.fontIdMenuSecondary;
		
		renderTextBoxTable(g, x, y - decHeight);
		
		int centerX = Application.getHorizontalCenter() + transitionShift;
		Application.drawImage(g, line, centerX, x + dy, 17);
		Application.drawImage(g, line, centerX, x + y - dy, 33);
		
		String[] texts = Application.get().splitString(Application.get().getString(stageIntroText), fontId, w);
		Application.get().setFont(g, fontId);
		Application.get().drawSplitString(g, texts, centerX, x + y/2, 3, Application.get().getFontHeight(fontId));
	}
	
	public static final void renderInGameBox(Graphics g, int x, int y, int headerIndex)
	{
		renderTextBoxTable(g, x, y);
		int dy = Utils.getRescaledYi(10);
		int magicShiftY = Utils.getRescaledYi(2);
		int centerX = Application.getHorizontalCenter() + transitionShift;
		int headerY = x + dy;
		Application.drawImage(g, pausedGameHeaderBackgroundCachedId, centerX, headerY, 17);
		renderHeader(g, headerY + magicShiftY, headerIndex);
	}
	
	public static final void renderHeader(Graphics g, int y, int headerIndex)
	{
		int centerX = Application.getHorizontalCenter() + transitionShift;
		int headerShiftY = 0;
		Application.get().setFont(g, TCrisisCanvas.fontIdMenuSecondary);
		Application.drawText(g, textIds[headerIndex], centerX, y + headerShiftY, 17);
		Application.get().setFont(g, TCrisisCanvas.fontIdMenu);
	}
	
	public static final void popupRenderTexts(Graphics g, int offsetY)
	{
		int dy = Utils.getRescaledYi(42);
		int lineHeight = Utils.getRescaledYi(19);
		int magicShiftY = Utils.getRescaledYi(2);
		int underlineAdditionalOffsetY = Utils.getRescaledYi(6);
		int centerX = Application.getHorizontalCenter() + transitionShift;
		int startY = POPUP_BOX_Y + dy + offsetY;
		
		Application.get().setFont(g, TCrisisCanvas.fontIdMenuSecondary);
		for (int i = 0; i < 3; i++)
		{
			Application.get().drawSplitString(g, popupCachedTexts[i], centerX, startY, 17, lineHeight);
			
			// Text blocks are drawn until the next cached block is null or all 3 are done. A
			// separator line goes only between blocks, never after the last one.
			if (i != 3 - 1)
			{
				if (popupCachedTexts[i + 1] == null)
				{
					break;
				}
			}
			else
			{
				break;
			}
			startY += lineHeight * popupCachedTexts[i].length + magicShiftY;
			Application.drawImage(g, line, centerX, startY, 17);
			startY += underlineAdditionalOffsetY;
		}
		Application.get().setFont(g, TCrisisCanvas.fontIdMenu);
	}
	
	public static final void renderLights(Graphics g)
	{
		int itemsSpace = Utils.getRescaledYi(7);
		int iconOffsetY = (getActiveItemIndex() - 1) * (ITEM_PASSIVE_HEIGHT + itemsSpace);
		int lightX = ((TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH - ITEM_PASSIVE_WIDTH - MAIN_MENU_ICON_PASSIVE - ITEMS_STRIP_MAIN_ICONS_OFFSET[0]) >> 1) + lightEquilibrium + transitionShift;
		int lightTopY = TEXT_BOX_Y + MAIN_LIGHT_TOP_HEIGHT + iconOffsetY - 4;
		Application.drawImage(g, lightTop, lightX + lightsXOffsets[0], lightTopY, 17);
		// The bottom light sits four top-light heights above the item's bottom edge.
		int lightBottomY = lightTopY + ITEM_PASSIVE_HEIGHT - (MAIN_LIGHT_TOP_HEIGHT << 2);
		Application.drawImage(g, lightBottom, lightX + lightsXOffsets[1], lightBottomY, 17);
	}
	
	public static void animationSetState(int newState, int newSet)
	{
		// Both locks are raised before the state switch. locked drops when transition 2 runs the
		// menu action, and inputLock stays up until stage 2 finishes.
		locked = true;
		inputLock = true;
		state = newState;
		switch (state)
		{
			case 1:
				animationMenuSwitchInit();
				break;
		}
		
		set = newSet;
		switch (set)
		{
			case 0:
			case 2:
			case 3:
				animationStage = 0;
				targetStageTime = STAGE_DURATION[0];
				stageTime = 0;
				break;
			case 1:
				animationStage = 1;
				targetStageTime = STAGE_DURATION[1];
				// Set 1 starts with stage 1 already at its end, so the slide-out is shown fully
				// done. The update with delta 0 applies that pose without advancing time or the
				// scroll.
				stageTime = targetStageTime;
				dimSoftKeys();
				updateAnimation(0);
				break;
		}
	}
	
	public static void updateAnimation(int deltaTime)
	{
		stageTime += deltaTime;
		currentLightAnimationTime += deltaTime;
		animateLights();
		animateFlashes();
		
		// The scroll moves one pixel per call whatever the delta, so a zero-delta refresh from
		// animationSetState must not move it.
		if (deltaTime > 0)
		{
			animateHorizontalItemScroll();
		}
		
		if (state == 0)
		{
			return;
		}
		
		evaluateTransition(deltaTime);
		if (transition != 0)
		{
			performTransition();
		}
		switch (state)
		{
			case 1:
				animationMenuSwitchUpdate();
				break;
		}
	}
	
	public static void evaluateTransition(int deltaTime)
	{
		if (stageTime >= targetStageTime)
		{
			// When this step is the one that crossed the stage end, the overshoot is taken back
			// from both clocks and the stage change waits for the next update. Without this, a
			// late frame would skip the final frame of the stage. With target 150, stageTime 170
			// and delta 30, both clocks lose 20 and stageTime lands exactly on 150.
			if (stageTime - deltaTime < targetStageTime)
			{
				int tmpDelta = stageTime - targetStageTime;
				stageTime -= tmpDelta;
				currentLightAnimationTime -= tmpDelta;
				return;
			}
			if (animationStage == 0)
			{
				animationStage = 1;
				transition = 1;
			}
			else if (animationStage == 1)
			{
				animationStage = 2;
				transition = 2;
			}
			else if (animationStage == 2)
			{
				// Stage 2 ending is the only place where input is unlocked again.
				resetAnimation();
				inputLock = false;
				return;
			}
			// stageTime restarts at zero for every stage, so the per-stage formulas in
			// animationMenuSwitchUpdate always run from 0 to their STAGE_DURATION entry.
			stageTime = 0;
			targetStageTime = STAGE_DURATION[animationStage];
		}
	}
	
	public static void performTransition()
	{
		switch (state)
		{
			case 1:
				animationMenuSwitchTransition(transition);
				break;
		}
		transition = 0;
	}
	
	public static void resetAnimation()
	{
		set = 0;
		state = 0;
		stageTime = 0;
		targetStageTime = 0;
		animationTriggerKey = 0;
		setTransitionShift(0, 0, 0, 0, 0);
		backExisted = false;
		forwardExisted = false;
	}
	
	public static void onMenuAction()
	{
		currentLightAnimationTime = 0;
		for (int i = 0; i < iconsShifts.length; i++)
		{
			iconsShifts[i] = 0;
		}
		
		for (int i = 0; i < flashXOffsets.length; i++)
		{
			flashXOffsets[i] = 0;
		}
	}
	
	public static void initShiftTable(int maxShift)
	{
		// The table holds a rising quarter sine in 0..21 and its mirror in 22..41, so one pass
		// through it swings out to maxShift and back to zero; animateLights adds the negative
		// half. With maxShift 5, index 21 gives 5, index 22 repeats index 20 and index 41 repeats
		// index 1.
		lightShifts = new int[42];
		lightShifts[0] = 0;
		for (int i = 1; i <= 21; i++)
		{
			lightShifts[i] = (int)(maxShift * Math.sin((Math.PI / 2 * i) / (float)21) + 0.5);
		}
		for (int i = 0; i < 20; i++)
		{
			lightShifts[22 + i] = lightShifts[20 - i];
		}
	}
	
	public static void animateLights()
	{
		// The cycle covers the table twice, once positive and once negated. With 42 entries,
		// offsetIndex1 is 84, so 1500 ms of the 3000 ms cycle maps to index 42, where the negated
		// half starts at lightShifts[0].
		int offsetIndex1 = 2 * lightShifts.length;
		int offsetIndex = currentLightAnimationTime % 3000 * offsetIndex1 / 3000;
		if (offsetIndex >= offsetIndex1)
		{
			offsetIndex -= offsetIndex1;
		}
		int offset;
		if (offsetIndex * 2 >= offsetIndex1)
		{
			offset = -lightShifts[offsetIndex - offsetIndex1 / 2];
		}
		else
		{
			offset = lightShifts[offsetIndex];
		}
		lightsXOffsets[LIGHT_TOP] = offset;
		// The bottom light swings against the top one with 1.42 times its amplitude; an offset of
		// 5 gives -7.
		lightsXOffsets[LIGHT_BOTTOM] = -offset * 1420 / 1000;
	}
	
	public static void animateHorizontalItemScroll()
	{
		if (isGoingLeft)
		{
			// The scroll bounces between 0 and this left limit. The comparison is exact equality
			// and the offset moves one pixel at a time, so if the widths change while the offset
			// is already beyond the limit, the offset keeps decreasing past it.
			if (horizontalScrollXOffset == -CURRENT_MENU_ITEM_WIDTH + MENU_ITEM_MAX_WIDTH - (CURRENT_MENU_ITEM_WIDTH * 10/100))
			{
				isGoingLeft = false;
			}
			else
			{
				horizontalScrollXOffset--;
			}
		}
		else
		{
			if (horizontalScrollXOffset == 0)
			{
				isGoingLeft = true;
			}
			else
			{
				horizontalScrollXOffset++;
			}
		}
	}
	
	public static void animateFlashes()
	{
		int flashAnimationTime = 3200;
		int time = (Application.getWidth() / 2);
		int width = Application.getWidth();
		int factor = currentLightAnimationTime % flashAnimationTime;
		// factor runs 0..3199 over a 3200 ms cycle. On a 240 px wide screen the double flash
		// reaches 3199*120/200 = 1919 px and the single flash reaches -3838 px.
		flashXOffsets[DOUBLE_FLASH] = factor * time / 200;
		flashXOffsets[SINGLE_FLASH] = -factor * width / 200;
	}
	
	public static void animationMenuSwitchInit()
	{
		switch (animationTriggerKey)
		{
			case 1:
			case 2:
				setRepresentation2Flag(1);
				break;
			case 3:
				setRepresentation2Flag(2);
				break;
		}
	}
	
	public static void animationMenuSwitchTransition(int transition2)
	{
		switch (transition2)
		{
			case 1:
				dimSoftKeys();
				break;
			case 2:
				// The soft key presence is recorded before performMenuAction changes the menu, so
				// stage 2 can compare old and new keys and slide only the ones that appeared or
				// vanished.
				backExisted = isSoftKeyBack();
				forwardExisted = isSoftKeyForward();
				performMenuAction();
				onMenuAction();
				locked = false;
				break;
		}
	}
	
	public static void dimSoftKeys()
	{
		clearRepresentation2Flag(1);
		clearRepresentation2Flag(2);
	}
	
	public static void animationMenuSwitchUpdate()
	{
		int softKeyShiftY;
		switch (animationStage)
		{
			case 0:
				if (getMenuType() == 1)
				{
					// The active item index is 1-based, which is why 1 is subtracted to get the
					// iconsShifts slot.
					iconsShifts[getActiveItemIndex() - 1] = -MenusTouch.stageTime * MAIN_MENU_ICON_ANIMATION_MAX_SHIFT / STAGE_DURATION[0];
				}
				break;
			case 1:
				softKeyShiftY = 0;
				
				if (set == 2)
				{
					// The stage 1 update divides by STAGE_DURATION[2] here, while its other shifts
					// use STAGE_DURATION[1]; both are 200 now.
					softKeyShiftY = MenusTouch.stageTime * 42 / STAGE_DURATION[2];
				}
				
				setTransitionShift(-MenusTouch.stageTime * Application.getWidth() / STAGE_DURATION[1],
						MenusTouch.stageTime * headerSpan / STAGE_DURATION[1],
						0, 0, softKeyShiftY);
				break;
			case 2:
				int backSoftKeyShiftY = 0;
				int forwardSoftKeyShiftY = 0;
				
				softKeyShiftY = 0;
				
				// A key that existed before slides down by up to 28 over the stage, and a key that
				// is new slides from 28 back up to 0.
				if (forwardExisted != isSoftKeyForward())
				{
					int time;
					if (forwardExisted)
					{
						time = stageTime;
					}
					else
					{
						time = STAGE_DURATION[2] - stageTime;
					}
					forwardSoftKeyShiftY = time * 28 / STAGE_DURATION[2];
				}
				if (backExisted != isSoftKeyBack())
				{
					int time;
					if (backExisted)
					{
						time = stageTime;
					}
					else
					{
						time = STAGE_DURATION[2] - stageTime;
					}
					backSoftKeyShiftY = time * 28 / STAGE_DURATION[2];
				}
				
				int i = STAGE_DURATION[2];
				
				if (set == 1)
				{
					softKeyShiftY = (i - MenusTouch.stageTime) * 42 / STAGE_DURATION[2];
				}
				
				// Stage 2 plays the stage 1 slide in reverse, starting at a full screen width away
				// and ending at zero shift.
				setTransitionShift(-(i - MenusTouch.stageTime) * Application.getWidth() / STAGE_DURATION[2],
						(i - MenusTouch.stageTime) * headerSpan / STAGE_DURATION[2],
				backSoftKeyShiftY, forwardSoftKeyShiftY, softKeyShiftY);
				break;
		}
	}
	
	public static void setTransitionShift(int horizontalShift, int shift, int backSoftKeyShiftY, int forwardSoftKeyShiftY, int bottomBarShiftY)
	{
		transitionShift = horizontalShift;
		headerTransitionShift = shift;
		backSoftKeyTransitionShift = backSoftKeyShiftY;
		forwardSoftKeyTransitionShift = forwardSoftKeyShiftY;
		
		bottomBarTransitionShift = bottomBarShiftY;
	}
	
	public static final int[] applyAnimation(int x, int y, int type)
	{
		if ((type & 1) != 0)
		{
			y += bottomBarTransitionShift;
		}
		if ((type & 2) != 0)
		{
			// Forward and back soft key shifts exclude each other, as do the two horizontal
			// directions and the icon slots; only the first set bit of each group counts.
			y += forwardSoftKeyTransitionShift;
		}
		else if ((type & 4) != 0)
		{
			y += backSoftKeyTransitionShift;
		}
		if ((type & 8) != 0)
		{
			x += transitionShift;
		}
		else if ((type & 16) != 0)
		{
			x -= transitionShift;
		}
		if ((type & 32) != 0)
		{
			Game.forceRedraw();
		}
		
		if ((type & 64) != 0)
		{
			x += iconsShifts[0];
		}
		else if ((type & 128) != 0)
		{
			x += iconsShifts[1];
		}
		else if ((type & 256) != 0)
		{
			x += iconsShifts[2];
		}
		else if ((type & 512) != 0)
		{
			x += iconsShifts[3];
		}
		else if ((type & 1024) != 0)
		{
			x += iconsShifts[4];
		}
		else if ((type & 2048) != 0)
		{
			x += iconsShifts[5];
		}
		return new int[] { x, y };
	}
	
	public static final boolean isSoftKeyBackSustained()
	{
		return backExisted;
	}
	
	public static final boolean isSoftKeyForwardSustained()
	{
		return forwardExisted;
	}
	
	public static final void setAnimationTriggerKey(int value)
	{
		animationTriggerKey = value;
	}
	
	public static final boolean isActive()
	{
		return state != 0;
	}
	
	public static void initTouch()
	{
		for (int i = 0; i < ids.length; i++)
		{
			ids[i] = -1;
		}
	}
	
	public static void updateTouch()
	{
		// The ids array is filled from the front with no gaps, so the first -1 ends the list.
		// initTouch must run before this, because a freshly created int array holds zeros rather
		// than -1.
		for (int i = 0; i < ids.length && ids[i] != -1; i++)
		{
			if (TCrisisCanvas.isClicked(ids[i]))
			{
				if (actions[i] == 6291456)
				{
					execute(getSoftKeyForwardAction());
				}
				else if (actions[i] == 7340032)
				{
					execute(getSoftKeyBackAction());
				}
				else if (actions[i] == 8388608)
				{
					scrollUp();
				}
				else if (actions[i] == 9437184)
				{
					scrollDown();
				}
				else if (actions[i] > 65535)
				{
					boolean hardModeUnlocked = true;
					// This one action works only when hard mode is unlocked; all other actions
					// above 65535 pass through.
					if (actions[i] == 328960)
					{
						hardModeUnlocked = Game.isHardModeUnlocked();
					}
					
					if (hardModeUnlocked)
					{
						// Tapping an item that is not selected only moves the selection to it, one
						// key step at a time. Tapping the selected item runs its action. Regions
						// registered without an item index, which are stored as -1, skip both.
						if (activeItem[i] != -1)
						{
							int diff = activeItem[i] - getActiveItemIndex();
							if (diff != 0)
							{
								while (getActiveItemIndex() != activeItem[i])
								{
									if (diff > 0)
									{
										onKeyDownPressed();
									}
									else
									{
										onKeyUpPressed();
									}
								}
							}
							else
							{
								execute(actions[i]);
							}
						}
					}

					// These four actions are executed directly, whether or not hard mode is
					// unlocked and whatever item is selected.
					if (actions[i] == 10485760 || actions[i] == 11534336
							|| actions[i] == 12582912
							|| actions[i] == 13631488)
					{
						execute(actions[i]);
					}
				}
				else
				{
					// character input from the on-screen keyboard
					switch (actions[i])
					{
					case 1:
						insert('A');
						break;
					case 2:
						insert('B');
						break;
					case 3:
						insert('C');
						break;
					case 4:
						insert('D');
						break;
					case 5:
						insert('E');
						break;
					case 6:
						insert('F');
						break;
					case 7:
						insert('G');
						break;
					case 8:
						insert('H');
						break;
					case 9:
						insert('I');
						break;
					case 10:
						insert('J');
						break;
					case 11:
						insert('K');
						break;
					case 12:
						insert('L');
						break;
					case 13:
						insert('M');
						break;
					case 14:
						insert('N');
						break;
					case 15:
						insert('O');
						break;
					case 16:
						insert('P');
						break;
					case 17:
						insert('Q');
						break;
					case 18:
						insert('R');
						break;
					case 19:
						insert('S');
						break;
					case 20:
						insert('T');
						break;
					case 21:
						insert('U');
						break;
					case 22:
						insert('V');
						break;
					case 23:
						insert('W');
						break;
					case 24:
						insert('X');
						break;
					case 25:
						insert('Y');
						break;
					case 26:
						insert('Z');
						break;
					case 27:
						insert('0');
						break;
					case 28:
						insert('1');
						break;
					case 29:
						insert('2');
						break;
					case 30:
						insert('3');
						break;
					case 31:
						insert('4');
						break;
					case 32:
						insert('5');
						break;
					case 33:
						insert('6');
						break;
					case 34:
						insert('7');
						break;
					case 35:
						insert('8');
						break;
					case 36:
						insert('9');
						break;
					case 37:
						insert('.');
						break;
					case 38:
						insert(',');
						break;
					case 39:
						insert('?');
						break;
					case 40:
						insert('!');
						break;
					case 41:
						insert('\'');
						break;
					case 42:
						insert('\\');
						break;
					case 43:
						insert('"');
						break;
					case 44:
						insert('-');
						break;
					case 45:
						insert('(');
						break;
					case 46:
						insert(')');
						break;
					case 47:
						insert('@');
						break;
					case 48:
						insert('/');
						break;
					case 49:
						insert(':');
						break;
					case 50:
						insert('_');
						break;
					case 51:
						trim();
						break;
					}
				}
			}
		}
	}
	
	public static void unregisterAllRegions()
	{
		for (int i = 0; i < ids.length && ids[i] != -1; i++)
		{
			TCrisisCanvas.unRegisterTouchscreenRegion(ids[i]);
			ids[i] = -1;
		}
		// Every slot up to the first -1 has been cleared, so registration can start again at slot
		// 0.
		m_freeSlot = 0;
	}
	
	public static void registerRegion(int x, int y, int width, int height, int action)
	{
		registerRegion(x, y, width, height, action, -1);
	}
	
	public static void registerRegion(int x, int y, int width, int height, int action, int activeItemIndex)
	{
		// enlarge the touch area of arrow-like controls
		if (action == 10485760 || action == 8388608)
		{
			// Both kinds of control have their area doubled and centred horizontally. This kind is
			// moved up by a full height, the other kind by only a quarter height.
			y -= height;
			x -= width / 2;
			width *= 2;
			height *= 2;
		}
		else if (action == 11534336 || action == 9437184)
		{
			y -= height / 4;
			x -= width / 2;
			width *= 2;
			height *= 2;
		}
		int regionId = TCrisisCanvas.registerTouchscreenRegion(x, y, width, height);
		// There is no bounds check, so more than 128 registrations without unregisterAllRegions
		// overflow the arrays.
		ids[m_freeSlot] = regionId;
		actions[m_freeSlot] = action;
		activeItem[m_freeSlot] = activeItemIndex;
		m_freeSlot++;
	}
}
