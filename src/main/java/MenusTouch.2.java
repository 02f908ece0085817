import javax.microedition.lcdui.Graphics;

public class MenusTouch 
{
	static public int x;
	static public int y;
	static public int textId;
	static public String[] splitText;

	static public int[] scrollingData = ExponentialDecay.createData();
	static public final int LINES_AT_ONCE_SCROLL = Utils.getRescaledYi(5);

	static public final void postInit()
	{
		updateSoftKeys();
	}

	static public final int getMenuType()
	{
		return Application.get().menu_data[2];
	}

	static public final boolean isVoid()
	{
		return getActiveItemIndex() == 0;
	}

	static public final void goToMenu(int aMenu)
	{
		Application.get().menuLoad(aMenu,768,true);
		updateSoftKeys();
	}

	static public final void back()
	{
		Application.get().menuBack();
		updateSoftKeys();
	}

	/**
	 * menu_data[0] minus one, less one for each soft key present, since soft keys count as entries
	 * but are not listed items.
	 */
	static public final int getItemCount()
	{
		int count = Application.get().menu_data[0]-1;
		if (isSoftKeyBack()) count--;
		if (isSoftKeyForward()) count--;
		return count;
	}

	static public final int getActiveItemIndex()
	{
		return Application.get().menu_current_selected_item;
	}

	/**
	 * Index 0 is not a valid item, so values below 1 wrap to the last item and values past the
	 * count wrap to 1. The recursive call runs at most once more.
	 */
	static public final void setActiveItemIndex(int menu_current_selected_item)
	{
		Application.get().menu_current_selected_item = menu_current_selected_item;
		// wrap around at both ends of the list
		if (getActiveItemIndex() < 1) setActiveItemIndex(getItemCount());
		else if (getActiveItemIndex() > getItemCount()) setActiveItemIndex(1);
		updateSoftKeys();
	}

	/**
	 * Horizontal and vertical text scrolling restart for each newly selected item.
	 */
	static public final void prevItem()
	{
		horizontalScrollXOffset = 0;
		isGoingLeft = true;
		isScrollableLine = false;
		scrollableTextY = 0;
		setActiveItemIndex(getActiveItemIndex()-1);
	}

	static public final void nextItem()
	{
		horizontalScrollXOffset = 0;
		isGoingLeft = true;
		isScrollableLine = false;
		scrollableTextY = 0;
		setActiveItemIndex(getActiveItemIndex()+1);
	}

	/**
	 * The property is stored at the item's own offset in menu_data, and the action at three past
	 * it.
	 */
	static public final int getActiveItemProperty()
	{
		int menuItemIndex = Application.get().menuItemIndex(Application.get().menu_current_selected_item);
		return Application.get().menu_data[menuItemIndex];
	}

	static public final int getActiveItemAction()
	{
		int menuItemIndex = Application.get().menuItemIndex(Application.get().menu_current_selected_item);
		return Application.get().menu_data[menuItemIndex+3];
	}

	static public final boolean isSoftKeyBack()
	{
		return Application.get().menuGetSoftkeyIndex(false) != -1;
	}

	static public final boolean isSoftKeyForward()
	{
		return Application.get().menuGetSoftkeyIndex(true) != -1;
	}

	static public final int getSoftKeyBackAction()
	{
		int softkeyIndex = Application.get().menuGetSoftkeyIndex(false);
		return Application.get().menu_data[softkeyIndex+3];
	}

	static public final int getSoftKeyForwardAction()
	{
		int softkeyIndex = Application.get().menuGetSoftkeyIndex(true);
		return Application.get().menu_data[softkeyIndex+3];
	}

	static public final void updateSoftKeys()
	{
		updateSoftKey(false);
		updateSoftKey(true);
	}

	/**
	 * When the menu has a soft key in that direction, the canvas label is cleared.
	 */
	static public final void updateSoftKey(boolean aForward)
	{
		if (Application.get().menuGetSoftkeyIndex(aForward) != -1)
		{
			if (aForward) TCrisisCanvas.fwrd_softkey_string = "";
			else TCrisisCanvas.back_softkey_string = "";
		}
	}

	static public final void textRegionSetPosition(int x,int y)
	{
		MenusTouch.x=x;
		MenusTouch.y=y;
	}

	/**
	 * The scroll limit is the height of all lines minus the offset. Example: 10 lines at spacing
	 * 20 with offset 50 gives 150. One scroll step is the font height times LINES_AT_ONCE_SCROLL.
	 */
	static public final void textRegionSetText(int textId,int width,int height,int offset,int lineSpacing)
	{
		MenusTouch.textId=textId;
		splitText = Application.get().splitString(Application.get().getString(MenusTouch.textId),width,height);
		ExponentialDecay.setLimit(splitText.length*lineSpacing-offset,scrollingData);
		int scroll=1;
		scroll*=LINES_AT_ONCE_SCROLL;
		ExponentialDecay.setStep(Application.get().getFontHeight(width)*scroll,scrollingData);
	}
	
	static public final int textRegionGetX()
	{
		return x;
	}
	
	static public final int textRegionGetY()
	{
		return y;
	}
	
	static public final int textRegionGetTextId()
	{
		return textId;
	}
	static public final void textRegionResetTextId()
	{
		textId=0;
	}
	
	static public final String[] textRegionGetSplitText()
	{
		return splitText;
	}
	
	static public final int textRegionGetCurrentScrolling()
	{
		return ExponentialDecay.getCurrentValue(scrollingData);
	}

	static public boolean active = false;
	static public int charTime = 0;
	static public int blinkTime = 0;
	static public String text = "";
	static public String blinkChar = "_";
	static public String currentBlinkChar = MenusTouch.blinkChar;
	static public String charSet = null;
	static public int charIndex = -1; // -1 == timeout necesary

	/**
	 * Screen height left after subtracting the heights of images 443 and 421. It is computed once
	 * at class load, so Application must already report its final height by then.
	 */
	static public final int BACKGROUND_MIDDLE_HEIGHT = Application.getHeight()-MenusTouch.getHeight(443) - MenusTouch.getHeight(421);
	
	static public boolean isScrollableLine = false;
	static public int scrollableTextY =0;
	
	/**
	 * Multi-tap entry. The first press of a key selects its character set; each repeat removes the
	 * last character and inserts the next one in the set.
	 */
	static public final void textCompositionUpdate(int delta)
	{
		if (!active) return;

		charTime+=delta;
		// After a second without a press, the pending character is committed. The next press then
		// starts a new character, even on the same key.
		if (charTime>=1000) timeout();
		
		// arguments are TCrisisCanvas key bitmasks
		if (TCrisisCanvas.isKeyPressed(4096) || TCrisisCanvas.isKeyPressed(33554432))
		{
			trim();
		}
		else
		{
			if (TCrisisCanvas.isKeyPressed(2))
			{
				if (charSet!=".,?!'1-()@/:") setCharSet(".,?!'1-()@/:");
				else trim();
				insert();
			}
			else if (TCrisisCanvas.isKeyPressed(4))
			{
				if (charSet!="ABC2") setCharSet("ABC2");
				else trim();
				insert();
			}
			else if (TCrisisCanvas.isKeyPressed(8))
			{
				if (charSet!="DEF3") setCharSet("DEF3");
				else trim();
				insert();
			}
			else if (TCrisisCanvas.isKeyPressed(16))
			{
				if (charSet!="GHI4") setCharSet("GHI4");
				else trim();
				insert();
			}
			else if (TCrisisCanvas.isKeyPressed(32))
			{
				if (charSet!="JKL5") setCharSet("JKL5");
				else trim();
				insert();
			}
			else if (TCrisisCanvas.isKeyPressed(64))
			{
				if (charSet!="MNO6") setCharSet("MNO6");
				else trim();
				insert();
			}
			else if (TCrisisCanvas.isKeyPressed(128))
			{
				if (charSet!="PQRS7") setCharSet("PQRS7");
				else trim();
				insert();
			}
			else if (TCrisisCanvas.isKeyPressed(256))
			{
				if (charSet!="TUV8") setCharSet("TUV8");
				else trim();
				insert();
			}
			else if (TCrisisCanvas.isKeyPressed(512))
			{
				if (charSet!="WXYZ9") setCharSet("WXYZ9");
				else trim();
				insert();
			}
			else if (TCrisisCanvas.isKeyPressed(1))
			{
				if (charSet!=" 0") setCharSet(" 0");
				else trim();
				insert();
			}
		}

		updateBlinking(delta);
	}


	/**
	 * The cursor toggles every 500 ms between "_" and three spaces, and is hidden once the text is
	 * full.
	 */
	static public final void updateBlinking(int delta)
	{
		blinkChar="_";

		if (!isFull())
		{
			blinkTime+=delta;
			if (blinkTime>=500)
			{
				if (currentBlinkChar=="   ") currentBlinkChar=blinkChar;
				else currentBlinkChar="   ";

				blinkTime=0;
			}
		}
		else
		{
			blinkTime=0;
			currentBlinkChar="";
		}
	}

	static public final void setCharSet(String aCharSet)
	{
		charSet = aCharSet;
		charIndex = -1;
	}

	/**
	 * Entry is capped at 8 characters.
	 */
	static public final boolean isFull()
	{
		return (text.length()>=8);
	}
	
	/**
	 * charIndex starts at -1, so the first press inserts the first character. Example: with
	 * "ABC2", three presses leave 'C' and a fifth press wraps back to 'A'.
	 */
	static public final void insert()
	{
		charIndex++;

		// When the text is already full, a press only commits and adds nothing.
		if (isFull()) timeout();
		else
		{
			text+=charSet.charAt(charIndex%charSet.length());
			charTime=0;
		}
	}
	
	static public final void insert(char aCharToInsert)
	{
		if (!isFull())
		{
			text+=aCharToInsert;
		}
	}

	static public final void timeout()
	{
		if (charIndex!=-1) { charIndex = -1; charSet=null; }
		charTime = 0;
	}

	/**
	 * Empty text is returned unchanged. aBack removes the last character; otherwise the first one
	 * is removed.
	 */
	static public final String trim(String aText,boolean aBack)
	{
		if (aText.length()==0) return aText;

		if (aBack) return aText.substring(0,aText.length()-1);
		else return aText.substring(1,aText.length());
	}

	static public final void trim()
	{
		text = trim(text,true);
	}

	static public final void textCompositionStart()
	{
		reset();
		active=true;
	}

	static public final void textCompositionFinish()
	{
		active=false;
	}

	/**
	 * Also ends composition, so textCompositionStart must set active after calling this.
	 */
	static public final void reset()
	{
		textCompositionFinish();
		text="";
		blinkChar="_";
		currentBlinkChar=blinkChar;
		charTime=0;
		blinkTime=0;
	}

	static public final String textCompositionGetTextWithBlinkChar()
	{
		return text+currentBlinkChar;
	}

	static public final String textCompositionGetText()
	{
		return text;
	}

	/**
	 * Any non-empty text is accepted.
	 */
	static public final boolean textCompositionIsTextAcceptable()
	{
		return (textCompositionGetText().length()>0);
	}


	/**
	 * Sizes for negative ids are fixed constants; -60 uses the computed middle background height.
	 * Non-negative ids are measured from the cached image.
	 */
	static public final int getWidth(int aId)
	{
		// negative ids are built-in pieces with fixed sizes
		if (aId<0)
		{
			if (aId==-50) return  40;
			if (aId==-60) return BACKGROUND_MIDDLE_HEIGHT;
			if (aId==-80 || aId==-90 ) return 110; 
			if (aId==-100) return 196;
			if (aId==-110) return 196;
			else return 188;
		}
		else
		{
			return Application.getImageWidth(Application.getCachedImageId(aId));
		}
	}

	static public final int getHeight(int aId)
	{
		// negative ids are built-in pieces with fixed sizes
		if (aId<0)
		{
			if (aId==-50) return 40;
			if (aId==-60) return BACKGROUND_MIDDLE_HEIGHT;
			if (aId==-70) return 3;
			if (aId==-80 || aId==-90 ) return 40;
			if (aId==-100) return 44;
			if (aId==-110) return 72;
			else return 41;
		}
		else
		{
			return Application.getImageHeight(Application.getCachedImageId(aId));
		}
	}

	static public final short createContainer(int aX,int aY,int aAnchor,boolean aVisible,int aWidth,int aHeight,int aType,int aWhenMenu,int aWhenProperty,int aRenderCode,short[] aData)
	{
		return createContainer(aX,aY,aAnchor,aVisible,aWidth,aHeight,aType,aWhenMenu,aWhenProperty,aRenderCode,aData,-1);
	}
	
	static public final short createContainer(int aX,int aY,int aAnchor,boolean aVisible,int aWidth,int aHeight,int aType,int aWhenMenu,int aWhenProperty,int aRenderCode,short[] aData,int aFreePosInList)
	{
		return createItem(0,aX,aY,aAnchor,aVisible,-1,-1,aWidth,aHeight,-1,aType,aWhenMenu,aWhenProperty,aRenderCode,aData,aFreePosInList);
	}
	
	static public final short createContainer(int aX,int aY,int aAnchor,boolean aVisible,int aWidth,int aHeight,int aType,int aWhenMenu,int aWhenProperty,int aRenderCode,int aContainer,short[] aData)
	{
		return createItem(0,aX,aY,aAnchor,aVisible,aContainer,-1,aWidth,aHeight,-1,aType,aWhenMenu,aWhenProperty,aRenderCode,aData,-1);
	}
	
	static public final short createStripMenuContainer(int aX,int aY,int aAnchor,boolean aVisible,int aWidth,int aHeight,int aType,int aWhenMenu,int aWhenProperty,int aRenderCode,int aFonts,int aDistanceBetweenText,short[] aData)
	{
		return createItem(6,aX,aY,aAnchor,aVisible,aFonts,aDistanceBetweenText,aWidth,aHeight,1,aType,aWhenMenu,aWhenProperty,aRenderCode,aData,-1);
	}
	
	static public final short createTiledImage(int aX,int aY,int aAnchor,boolean aVisible,int aWidth,int aHeight,int aImageId,int aOptionalImageId,int aXOffset,int aType,int aWhenMenu,int aWhenProperty,int aRenderCode)
	{
		return createImage(2,aX,aY,aAnchor,aVisible,aWidth,aHeight,aImageId,aOptionalImageId,aXOffset,aType,aWhenMenu,aWhenProperty,aRenderCode);
	}
	
	static public final short createImage(int aX,int aY,int aAnchor,boolean aVisible,int aImageId,int aOptionalImageId,int aXOffset,int aType,int aWhenMenu,int aWhenProperty,int aRenderCode)
	{
		return createImage(1,aX,aY,aAnchor,aVisible,-1,-1,aImageId,aOptionalImageId,aXOffset,aType,aWhenMenu,aWhenProperty,aRenderCode);
	}
	
	/**
	 * For text regions the x offset slot carries the font height instead of an offset.
	 */
	static public final short createTextRegion(int aX,int aY,int anchor,boolean aVisible,int aWidth,int aHeight,int aTextId,int aFont,int aType,int aWhenMenu,int aWhenProperty)
	{
		return createItem(3,aX,aY,anchor,aVisible,aTextId,aFont,aWidth,aHeight,Application.get().getFontHeight(aFont),aType,aWhenMenu,aWhenProperty,0,null,-1);
	}
	
	static public final short createTextLine(int aX,int aY,int aAnchor,boolean aVisible,int aTextId,int aFont,int aWidth,int aType,int aWhenMenu,int aWhenProperty,int aRenderCode)
	{
		return createTextLine(aX,aY,aAnchor,aVisible,aTextId,aFont,aWidth,aType,aWhenMenu,aWhenProperty,aRenderCode,-1);
	}
	
	/**
	 * The item width is the measured text width. The rest of aWidth goes into the x offset slot so
	 * resetTextItems can recompute it.
	 */
	static public final short createTextLine(int aX,int aY,int aAnchor,boolean aVisible,int aTextId,int aFont,int aWidth,int aType,int aWhenMenu,int aWhenProperty,int aRenderCode,int aFreePosInList)
	{
		int textWidth = Application.getTextWidth(aTextId,aFont);
		return createItem(4,aX,aY,aAnchor,aVisible,aTextId,aFont,textWidth,Application.get().getFontHeight(aFont),aWidth-textWidth,aType,aWhenMenu,aWhenProperty,aRenderCode,null,aFreePosInList);
	}
	
	/**
	 * The string is kept in GF_STRINGS, and its index is stored where other items keep a text id.
	 * The assertion fires once 128 strings have been stored.
	 */
	static public final short createDynamicTextLine(int aX,int aY,int aAnchor,boolean aVisible,String aText,int aFont,int aWidth,int aType,int aWhenMenu,int aWhenProperty)
	{
		int textWidth = Application.get().getStringWidth(aFont,aText);
		
		RFConsole.getInstance().assertion(stringFreeSlot < GF_STRINGS.length, "Guif: Increase MAX_STRINGS");
		GF_STRINGS[stringFreeSlot] = aText;
		stringFreeSlot++;
		
		return createItem(5,aX,aY,aAnchor,aVisible,stringFreeSlot - 1,aFont,textWidth,Application.get().getFontHeight(aFont),aWidth-textWidth,aType,aWhenMenu,aWhenProperty,0,null,-1);
	}
	
	static public final short createFilledRectangle(int aX,int aY,int aAnchor,boolean aVisible,int aWidth,int aHeight,int aColorIndex,int aType,int aWhenMenu,int aWhenProperty,int aRenderCode)
	{
		return createItem(7,aX,aY,aAnchor,aVisible,aColorIndex,-1,aWidth,aHeight,-1,aType,aWhenMenu,aWhenProperty,aRenderCode,null,-1);
	}

	static public final int[][] GF_ITEMS = new int[512][];
	static public short freeSlot = 1;
	static public final String[] GF_STRINGS = new String[128];
	static public int stringFreeSlot = 0;

	static public int visibilityFlags = 0;
	static public int horizontalScrollXOffset = 0;

	static public final int ANIMATION_RIGHT_EDGE_TRANSITION_FLAG = 16;
	static public final int ANIMATION_REFRESH_BACKGROUND_FLAG = 32;
	static public final int ANIMATION_ICON_1_FLAG = 64;
	static public final int ANIMATION_ICON_2_FLAG = 128;
	static public final int ANIMATION_ICON_3_FLAG = 256;
	static public final int ANIMATION_ICON_4_FLAG = 512;
	static public final int ANIMATION_ICON_5_FLAG = 1024;
	static public final int ANIMATION_ICON_6_FLAG = 2048;

	static public final int REPRESENTATION_2_SOFT_KEY_FORWARD_FLAG = 1;
	static public final int REPRESENTATION_2_SOFT_KEY_BACK_FLAG = 2;
	static public final int REPRESENTATION_2_ITEM_1_ACTIVE_FLAG = 4;
	static public final int REPRESENTATION_2_ITEM_2_ACTIVE_FLAG = 8;
	static public final int REPRESENTATION_2_ITEM_3_ACTIVE_FLAG = 16;
	static public final int REPRESENTATION_2_ITEM_4_ACTIVE_FLAG = 32;
	static public final int REPRESENTATION_2_ITEM_5_ACTIVE_FLAG = 64;
	static public final int REPRESENTATION_2_ITEM_6_ACTIVE_FLAG = 128;
	static public final int REPRESENTATION_2_HIGH_SCORES_ARCADE = 256;
	static public final int REPRESENTATION_2_HIGH_SCORES_SURVIVAL = 512;

	static public boolean isInHighscores_UGLY_HACK = false;
	static public int blockInputTimer = 0;
	static public int BLOCK_INPUT_TIME = 700;
	static public boolean isGoingLeft = true;

	static public int[] lightShifts;
	static public int currentLightAnimationTime = 0;
	static public int LIGHT_TOP = 0;
	static public int LIGHT_BOTTOM = 1;
	static public int DOUBLE_FLASH = 0;
	static public int SINGLE_FLASH = 1;

	static public final int ANIMATION_STATE_IDLE = 0;
	static public final int ANIMATION_STATE_MENU_SWITCH = 1;
	static public final int ANIMATION_STAGE_1 = 0;
	static public final int ANIMATION_STAGE_2 = 1;
	static public final int ANIMATION_STAGE_3 = 2;
	static public final int ANIMATION_TRANSITION_NONE = 0;
	static public final int ANIMATION_TRANSITION_1 = 1;
	static public final int ANIMATION_TRANSITION_2 = 2;
	static public final int[] STAGE_DURATION = {150, 200, 200};
	static public final int ANIMATION_SET_FULL = 0;
	static public final int ANIMATION_SET_IN = 1;
	static public final int ANIMATION_SET_OUT = 2;
	static public final int ANIMATION_SET_OUT_WITH_STATIC_BOTTOM = 3;

	static public int set = 0;
	static public int state = 0;
	static public int animationStage = 0;
	static public int targetStageTime = 0;
	static public int stageTime = 0;
	static public boolean backExisted = false;
	static public boolean forwardExisted = false;

	static public final int TRIGGER_KEY_NONE = 0;
	static public final int TRIGGER_KEY_SELECT = 1;
	static public final int TRIGGER_KEY_SOFT_FORWARD = 2;
	static public final int TRIGGER_KEY_SOFT_BACK = 3;
	static public int animationTriggerKey;

	static public int backSoftKeyTransitionShift = 0;
	static public int forwardSoftKeyTransitionShift = 0;
	static public int bottomBarTransitionShift = 0;
	static public int[] iconsShifts = {0, 0, 0, 0, 0, 0};
	static public int transition = 0;

	static public final int MAX_SIMULTANEOUS_REGIONS = 128;
	static public int[] ids = new int[128];
	static public int[] actions = new int[128];
	static public int[] activeItem = new int[128];
	static public int m_freeSlot = 0;
	
	static public final void renderAll(Graphics aG)
	{
		// The most recently created item is treated as the root. Containers must be created after
		// their children so the whole tree is reached from it.
		if (freeSlot > 1)
			renderItem(aG,(short)(freeSlot - 1),null);
	}
	
	static public final void setTouchRegions()
	{
		unregisterAllRegions();
		// Regions are cleared before they are rebuilt from the root, so regions from the previous
		// layout do not linger.
		setTouchRegions((short)(freeSlot - 1),null,-1);
		setQuestionTouchRegions();
	}
	
	/**
	 * For text lines, width plus x offset stays constant while the width follows the current text.
	 * Example: a 100 wide line with 60 of text has offset 40; if the text measures 70, width
	 * becomes 70 and offset 30.
	 */
	public static final void resetTextItems()
	{
		for (int i = 1; i < freeSlot; i++) {
			int[] item = GF_ITEMS[i];
			
			if (item[0] == 4) {
				int textWidth = Application.getTextWidth(item[9],item[10]);
				item[11] += item[4]-textWidth;
				item[4] = textWidth;
			}
			else if (item[0] == 5)
			{
				String text = GF_STRINGS[item[9]];
				int textWidth = Application.get().getStringWidth(item[10],text);
				item[11] += item[4]-textWidth;
				item[4] = textWidth;
			}
			
		}
	}
	
	static public final short createImage(int aType,int aX,int aY,int aAnchor,boolean aVisible,int aWidth,int aHeight,int aImageId,int aOptionalImageId,int aXOffset,int aMenuType,int aWhenMenu,int aWhenProperty,int aRenderCode)
	{
		int imageId;
		int optionalId = -1;
		
		// Negative ids are built-in pieces. They are stored as given, are not looked up in the
		// image cache, and keep the width and height that were passed in.
		if (aImageId < 0)
		{
			imageId = aImageId;
			optionalId = aOptionalImageId;
		}
		else
		{
			imageId = Application.getCachedImageId(aImageId);
			
			if (aOptionalImageId != -1)
			{
				optionalId = Application.getCachedImageId(aOptionalImageId);
			}
			
			// -1 means take the size from the cached image.
			if (aWidth == -1)
			{
				aWidth = Application.getImageWidth(imageId);
			}
			
			if (aHeight == -1)
			{
				aHeight = Application.getImageHeight(imageId);
			}
		}
		
		return createItem(aType,aX,aY,aAnchor,aVisible,imageId,optionalId,aWidth,aHeight,aXOffset,aMenuType,aWhenMenu,aWhenProperty,aRenderCode,null,-1);
	}
	
	/**
	 * Builds one GF_ITEMS record. Slots: 0 type, 1-2 position, 3 visible as 0 or 1, 4-5 size, 6
	 * anchor, 7 menu-type mask, 8 when-menu mask, 9-10 image, text or font ids, 11 x offset, 12
	 * when-property, 13 render code, 14 packed data length, 15 and up packed data.
	 */
	static public final short createItem(int aType,int aX,int aY,int aAnchor,boolean aVisible,int aImageId,int aOptionalImageId,int aWidth,int aHeight,int aXOffset,int aMenuType,int aWhenMenu,int aWhenProperty,int aRenderCode,short[] aData,int aFreePosInList)
	{
		int size;
		int length;
		int mustMergeLast;
		if (aData != null)
		{
			length = aData.length;
			size = (length + 1) / 2;
			mustMergeLast = length % 2;
		}
		else
		{
			length = 0;
			size = 0;
			mustMergeLast = 0;
		}

		int[] item = new int[15 + size];

		item[0] = aType;
		item[1] = aX;
		item[2] = aY;
		item[6] = aAnchor;
		item[3] = aVisible ? 1 : 0;
		item[4] = aWidth;
		item[5] = aHeight;
		item[9] = aImageId;
		item[10] = aOptionalImageId;
		item[11] = aXOffset;
		item[7] = aMenuType;
		// The top bit marks the record as live. isVisible rejects any record without it, whatever
		// the other bits say.
		item[8] = aWhenMenu | 0x80000000;
		item[12] = aWhenProperty;
		item[13] = aRenderCode;
		item[14] = size;
		// pack two shorts per int, the last one alone when the count is odd
		for (int i = 0; i < size; i++)
		{
			item[15+i] = aData[2*i];
			if(mustMergeLast==1 && i==size-1)
				continue;
			
			item[15+i] |= aData[2*i+1]<<16;
		} 

		// -1 appends a new record. Any other value overwrites that slot in place and leaves
		// freeSlot unchanged.
		if (aFreePosInList == -1)
		{
			return addItem(item);
		}
		else
		{
			GF_ITEMS[aFreePosInList] = item;
			return (short)aFreePosInList;
		}
	}
	
	/**
	 * Slot 0 is never filled because freeSlot starts at 1. The assertion fires when all 512 slots
	 * are used.
	 */
	static public final short addItem(int[] aItem)
	{
		RFConsole.getInstance().assertion(freeSlot < GF_ITEMS.length, "Guif: Increase MAX_ITEMS");
		GF_ITEMS[freeSlot] = aItem;
		freeSlot++;
		return (short)(freeSlot - 1);
	}

	/**
	 * Visible only when the item's menu-type mask overlaps the current menu type, its when-menu
	 * mask overlaps visibilityFlags, and the live bit is set.
	 */
	static public final boolean isVisible(int[] aItem)
	{
		if (aItem == null) return false;
		return (aItem[7] & getMenuType()) != 0 && (aItem[8] & visibilityFlags) != 0 && (aItem[8] & 0x80000000) != 0;
	}
}
