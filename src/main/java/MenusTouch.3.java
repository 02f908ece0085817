import javax.microedition.lcdui.Graphics;

public class MenusTouch
{
	public static final int ITEM_PASSIVE_HEIGHT = Application.get().getImage(432).getHeight();
	public static final int ITEM_PASSIVE_WIDTH = Application.get().getImage(432).getWidth();
	
	//height of the background bottom image
	public static final int BACKGROUND_BOTTOM_HEIGHT = getHeight(443);
	public static final int BACKGROUND_MIDDLE_HEIGHT = Application.getHeight() - getHeight(443) - getHeight(421);
	//gap between the soft key icons and the screen edges
	public static final int SOFT_KEY_ICON_EDGE_GAP = Utils.getRescaledXi(2);
    public static int MENU_ITEM_MAX_WIDTH = 0;
    public static int CURRENT_MENU_ITEM_WIDTH = 0;
    public static boolean isScrollableLine = false;
    public static int scrollableTextY = 0;
    
	public static final int[][] GF_ITEMS = new int[512][];
	
	public static short freeSlot = 1;//0 is reserved for null object
	public static final String[] GF_STRINGS = new String[128];
	public static int stringFreeSlot = 0;
	
	public static int visibilityFlags = 0;

	public static int representation2Flags = 0;
	
	public static int splashTc;
	
	public static boolean highScoreListShowSurvival = false;
			
    public static int horizontalScrollXOffset = 0;
    
    public static boolean reinit = false;
    public static boolean inGame = false;
    
    public static int[] textIds = Application.get().getResourceIntArray(459);
    
    
	public static final void renderItem(Graphics g, short index, int[] parent)
	{
		int[] item = GF_ITEMS[index];
		
		if (!isVisible(item)) return;
		
		int xBackup = item[1];
		int yBackup = item[2];
		
		//calculate absolute position and update item's position
		setAbsoluteAnchorPosition(item, parent);
		
		//apply animation if any
		int[] animatedPosition = applyAnimation(item[1], item[2], item[12]);
		item[1] = animatedPosition[0];
		item[2] = animatedPosition[1];
		
		switch(item[0])
		{
		case 1://image or drawn button
			// Items whose flag bits in item[11] overlap representation2Flags draw their second
			// representation (slot 10); all others draw the first (slot 9).
			int entryIndex = (item[11] & representation2Flags) != 0 ? 10 : 9;
			
			// A non-negative entry is an image id. Negative entries select the procedurally drawn
			// styles below.
			if (item[entryIndex] >= 0)
			{
				Application.drawImage(g, item[entryIndex], item[1], item[2], item[6]);
			}
			else
			{
				if (item[entryIndex] == -20 || item[entryIndex] == -40)
				{
					g.setColor(0x000000);
					// Passive buttons are always centred horizontally on the screen. item[1] is
					// ignored and only the y position is used.
					g.fillRect((Application.getWidth() - ITEM_PASSIVE_WIDTH >> 1) + 1, item[2] + 1, ITEM_PASSIVE_WIDTH - 1, ITEM_PASSIVE_HEIGHT - 1);
					
					g.setColor(0x70D4D8);
					
					g.drawRect(Application.getWidth() - ITEM_PASSIVE_WIDTH >> 1, item[2], ITEM_PASSIVE_WIDTH, ITEM_PASSIVE_HEIGHT);
					g.drawRect(Application.getWidth() - ITEM_PASSIVE_WIDTH >> 1, item[2] + 6 - 1, ITEM_PASSIVE_WIDTH, ITEM_PASSIVE_HEIGHT - 12 + 2);
					//border END.
					
					//fill
					g.setColor(0x296768);
					g.fillRect((Application.getWidth() - ITEM_PASSIVE_WIDTH >> 1) + 1, item[2] + 6, ITEM_PASSIVE_WIDTH - 1, ITEM_PASSIVE_HEIGHT - 12 + 1);
					//fill END.
					
				}
				else if (item[entryIndex] == -10 || item[entryIndex] == -30)
				{
					
					g.setColor(0x000000);
					g.fillRect((Application.getWidth() - ITEM_PASSIVE_WIDTH >> 1) + 1, item[2] + 1, ITEM_PASSIVE_WIDTH - 1, ITEM_PASSIVE_HEIGHT - 1);
					
					//inner border
					g.setColor(0xFFD7D3);
					g.drawRect(Application.getWidth() - ITEM_PASSIVE_WIDTH >> 1, item[2] + 6 - 1, ITEM_PASSIVE_WIDTH, ITEM_PASSIVE_HEIGHT - 12 + 2);
					//inner border END.
					
					//fill
					g.setColor(0x296768);
					g.fillRect((Application.getWidth() - ITEM_PASSIVE_WIDTH >> 1) + 1, item[2] + 6, ITEM_PASSIVE_WIDTH - 1, ITEM_PASSIVE_HEIGHT - 12 + 1);
					//fill END.
					
					//border
					g.setColor(0xFF8675);
					g.drawRect(Application.getWidth() - ITEM_PASSIVE_WIDTH >> 1, item[2], ITEM_PASSIVE_WIDTH, ITEM_PASSIVE_HEIGHT);
					//border END.
					
				}
				else if (item[entryIndex] == -50)//strip below the middle background area
				{
					g.setColor(0xA8D2EB);
					g.drawLine(0, getHeight(421) + BACKGROUND_MIDDLE_HEIGHT, Application.getWidth(), getHeight(421) + BACKGROUND_MIDDLE_HEIGHT);
					g.setColor(0x416176);
					g.fillRect(0, getHeight(421) + BACKGROUND_MIDDLE_HEIGHT + 1, Application.getWidth(), 39);
				}
				else if (item[entryIndex] == -60)//middle background area with horizontal lines
				{
					g.setColor(0x233343);
					g.fillRect(0, getHeight(421), Application.getWidth(), BACKGROUND_MIDDLE_HEIGHT);
					
					g.setColor(0x324454);
					
					int cellHeight = 9;
					
					int l = Application.getHeight() / cellHeight;
					
					for (int i = 0; i < l; ++i)
					{
						g.drawLine(0, getHeight(421) + i * cellHeight, Application.getWidth(), getHeight(421) + i * cellHeight);
					}
				}
				else if (item[entryIndex] == -80)
				{
					
				}
				else if (item[entryIndex] == -90)
				{
					
				}
				else if (item[entryIndex] == -100)
				{
					
				}
			}
			
			break;
			
		case 2://tiled image
			entryIndex = (item[11] & representation2Flags) != 0 ? 10 : 9;
			
			if (item[entryIndex] > 0)
			{
				int w = Application.getImageWidth(item[entryIndex]);
				int h = Application.getImageHeight(item[entryIndex]);
				
				for (int y = 0; y < item[5]; y += h)
				{
					// The last row is pulled back so it ends exactly at item[5] instead of
					// spilling past it. With h = 16 and item[5] = 40, rows are drawn at 0, 16 and
					// 24.
					if (y + h > item[5]) y = item[5] - h;
					for (int x = 0; x < item[4]; x += w)
					{
						// Likewise, the last column is pulled back to end at item[4]. This needs
						// the tile to be no wider than the area; otherwise x goes negative and the
						// loop never exits.
						if (x + w  > item[4]) x = item[4] - w;
						Application.drawImage(g, item[entryIndex], item[1] + x, item[2] + y, item[6]);
					}
				}
			}
			
			break;
			
		case 3://text box
			// The text region is re-laid out only when a different text id is shown. This keeps
			// its scroll position across frames.
			if (textRegionGetTextId() != item[9])
			{
				int xTmp = item[1];
				int yTmp = item[2];
				
				// setTopLeftPosition moves item[1]/item[2], so they are saved above and restored
				// afterwards. The drawing below still uses the anchored position.
				setTopLeftPosition(item);
				
				textRegionSetPosition(item[1], item[2]);
				textRegionSetText(item[9], item[10], item[4], item[5], item[11]);
				
				item[1] = xTmp;
				item[2] = yTmp;
			}
			
			Application.get().setFont(g, item[10]);
			
			// Clip to the text box height so scrolled lines outside the box are hidden. The clip
			// is reset to the full screen afterwards.
			g.setClip(0, textRegionGetY(), Application.getWidth(), item[5]);
			Application.get().drawSplitString
			(
				g, 
				textRegionGetSplitText(),
				item[1], 
				item[2] - textRegionGetCurrentScrolling(),
				item[6],
				item[11]);
			g.setClip(0, 0, Application.getWidth(), Application.getHeight());
			break;
			
		case 4:
			if (item[11] > 0)
			{
			}
			
			Application.get().setFont(g, item[10]);
			int highScoreListFlag = 4;
			// The active menu entry (1..6) maps to one bit (4..128) that is matched against
			// item[13] to pick which high score line scrolls.
			switch (getActiveItemIndex()) {
            case 1:
                highScoreListFlag = 4;
                break;
			case 2:
                highScoreListFlag = 8;
                break;
			case 3:
                highScoreListFlag = 16;
                break;
			case 4:
                highScoreListFlag = 32;
                break;
			case 5:
                highScoreListFlag = 64;
                break;
			case 6:
                highScoreListFlag = 128;
                break;
            default:
                break;
		    } 
			
			final int item4 = item[4];
			// A negative item[11] marks a line that is wider than its slot. item4ScrolledRight is
			// then narrower than item[4].
			int item4ScrolledRight = item4 + item[11];
			int clipX = g.getClipX();
			int clipW = g.getClipWidth();
			int setClipW = 0;
			int textOffsetX = 0;
			if (item[11] < 0)
			{
				isScrollableLine = true;
				int percent = 90;
				if (parent[6] == 8)
				{
					g.setClip(parent[4] + TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH/2 - parent[4] + (parent[4]-parent[4]*percent/100), g.getClipY(), item4ScrolledRight, g.getClipHeight());
					setClipW = item4ScrolledRight;
				}
				if (parent[6] == 0)
				{
					g.setClip(parent[1] + (parent[4]-parent[4]*percent/100)/2, g.getClipY(), parent[4]*percent/100, g.getClipHeight());
					setClipW = parent[4]*percent/100;
				}
				
				if (parent[6] == 1)
				{
					g.setClip(parent[1] - item4ScrolledRight/2, g.getClipY(), item4ScrolledRight, g.getClipHeight());
					setClipW = item4ScrolledRight;
				}
				// With item[4] = 200 and item[11] = -40, the visible width is 160, and the text is
				// shifted right by 20.
				textOffsetX = (item4-item4ScrolledRight)/2;
				item[1]+=textOffsetX;
			}
			boolean isNMERequestedHighScore = (item[13] == 512 && highScoreListShowSurvival || item[13] == 256 && !highScoreListShowSurvival);
			if (item[11] < 0 && isNMERequestedHighScore || (isScrollableLine && item[13] == highScoreListFlag && item[2] == scrollableTextY ||  item[11] < 0) && item[13] == highScoreListFlag)
			{
				// These statics record the scrolling line's widths and y position so that
				// horizontalScrollXOffset can be advanced elsewhere.
				CURRENT_MENU_ITEM_WIDTH = item[4];
				MENU_ITEM_MAX_WIDTH = setClipW;
				scrollableTextY = item[2];
				//setClipW is the max width allowed, text total draw width is the current width.
				Application.drawText(g, item[9], item[1] + horizontalScrollXOffset, item[2], item[6]);
			}
			else 
			{
				Application.drawText(g, item[9], item[1], item[2], item[6]);
			}
			// Only the horizontal clip is restored. The vertical clip was never changed.
			g.setClip(clipX, g.getClipY(), clipW, g.getClipHeight());
			break;
			
		case 5://dynamic text
			if (item[11] > 0)
			{
			}
			
			Application.get().setFont(g, item[10]);
			
			Application.get().drawString(g, GF_STRINGS[item[9]], item[1], item[2], item[6], -1); 
			break;
			
		case 6://item strip
			int xmb = item[1];
			int ymb = item[2];
			
			// Scrolls the strip so that its top item (item[11], counted from 1) appears at the
			// strip's origin. item[10] is the row height.
			item[2] += (item[11] - 1) * item[10];
			
			setTopLeftPosition(item);
			
			item[1] = xmb;
			item[2] = ymb;
			break;
		case 7://filled rectangle
			// item[9] holds an ARGB colour packed into an int.
			g.setColor((int)(item[9] & 0xFFFFFFFFl));
			g.fillRect(item[1], item[2], item[4], item[5]);
			break;
		default:
			break;
		}
		
		//render children
		for (int i = 0; i < item[14]; i++)
		{
			short indexL;
			{
				// Each child slot packs two item indices: the left child in the low 16 bits and an
				// optional right child in the high 16 bits, where 0 means no right child.
				indexL = (short)(item[15 + i] & 0xFFFF);
			}
			renderItem(g, indexL, item);
			
			// A zero high half means no right child, so index 0 is never rendered as a child.
			if (item[15 + i] >> 16 != 0)
			{
				short indexR = (short)(item[15 + i] >> 16);
				renderItem(g, indexR, item);
			}
		}
		
		//restore previous position for parent, render procedure should not alter the item's position
		item[1] = xBackup;
		item[2] = yBackup;
	}
	
	public static final void setAbsoluteAnchorPosition(int[] item, int[] parent)
	{
		// A zero in item[3] means the position is used as is, without any parent offset.
		if (item[3] == 0) return;//relative
		
		item[1] += parent[1];
		item[2] += parent[2];
		
		// First move the origin from the parent's anchor point to the parent's top-left corner.
		// Then the child's own anchor flags attach it to the matching edge or centre of the
		// parent.
		if ((parent[6] & Graphics.RIGHT) != 0)
		{
			item[1] -= parent[4];
		}
		else if ((parent[6] & Graphics.HCENTER) != 0)
		{
			item[1] -= parent[4] / 2;
		}
		
		if ((parent[6] & Graphics.BOTTOM) != 0)
		{
			item[2] -= parent[5];
		}
		else if ((parent[6] & Graphics.VCENTER) != 0)
		{
			item[2] -= parent[5] / 2;
		}
		
		if ((item[6] & Graphics.RIGHT) != 0)
		{
			item[1] += parent[4];
		}
		else if ((item[6] & Graphics.HCENTER) != 0)
		{
			item[1] += parent[4] / 2;
		}
		
		if ((item[6] & Graphics.BOTTOM) != 0)
		{
			item[2] += parent[5];
		}
		else if ((item[6] & Graphics.VCENTER) != 0)
		{
			item[2] += parent[5] / 2;
		}
	}
	
	public static final void setTopLeftPosition(int[] item)
	{
		if ((item[6] & Graphics.RIGHT) != 0)
		{
			item[1] -= item[4];
		}
		else if ((item[6] & Graphics.HCENTER) != 0)
		{
			item[1] -= item[4] / 2;
		}
		
		if ((item[6] & Graphics.BOTTOM) != 0)
		{
			item[2] -= item[5];
		}
		else if ((item[6] & Graphics.VCENTER) != 0)
		{
			item[2] -= item[5] / 2;
		}
	}
	
	public static final void setTouchRegions(short index, int[] parent, int itemsStripIndex)
	{
		final int[] item = GF_ITEMS[index];
		
		if (!isVisible(item)) return;
		
		int xBackup = item[1];
		int yBackup = item[2];
		
		//calculate absolute position and update item's position
		setAbsoluteAnchorPosition(item, parent);
		
		//set touch regions
		if (item[13] > 0)
		{
			setTopLeftPosition(item);
			registerRegion(item[1], item[2], item[4], item[5], item[13], itemsStripIndex);
		}
		else
		{
			int j = 0;
			for (int i = 0; i < item[14]; i++)
			{
				// Children of a strip (type 6) are numbered 1, 2, ... in left, right order. Other
				// children get -1.
				if (item[0] == 6 || (item[0] == 0 && item[9] == 1) )
				{
					j++;
					itemsStripIndex = j;
				}
				else
				{
					itemsStripIndex = -1;
				}
				
				short indexL;
				{
					indexL = (short)(item[15 + i] & 0xFFFF);
				}
				setTouchRegions(indexL, item, itemsStripIndex);
				
				if (item[15 + i] >> 16 != 0)
				{
					int itemsStripIndexR ;
					if (item[0] == 6)
					{
						j++;
						itemsStripIndexR = j;
					}
					else
					{
						itemsStripIndexR = -1;
					}
					short indexR = (short)(item[15 + i] >> 16);
					setTouchRegions(indexR, item, itemsStripIndexR);
				}
			}
		}

		//restore previous position for parent, registering regions should not alter the item's position
		item[1] = xBackup;
		item[2] = yBackup;
	}
	
	public static final void clear()
	{
		for (int i = 0; i < GF_ITEMS.length; ++i)
		{
			GF_ITEMS[i] = null;
		}
		freeSlot = 1;//0 is reserved for null object
		
		for (int i = 0; i < GF_STRINGS.length; ++i)
		{
			GF_STRINGS[i] = null;
		}
		stringFreeSlot = 0;
	}
	
	public static final void setRepresentation1(short itemIndex, int imgName)
	{
		GF_ITEMS[itemIndex][9] = Application.getCachedImageId(imgName);
	}
	
	public static final void setRepresentation2(short itemIndex, int imgName)
	{
		GF_ITEMS[itemIndex][10] = Application.getCachedImageId(imgName);
	}
	
	public static final void setDynamicText(short index, String text)
	{
		int[] item = GF_ITEMS[index];
		int stringIndex = item[9];
		GF_STRINGS[stringIndex] = text;
		item[4] = Application.get().getStringWidth(item[10], text);
	}

	public static final void updateStripMenuContainer(short index, int scrollDirection)
	{
		int activeItemIndex = getActiveItemIndex();
		
		//keep the active item inside the visible part of the strip menu
		int[] item = GF_ITEMS[index];
		int childrenCount = getChildrenCount(index);
		
		//return if there is no enough items
		if (childrenCount <= item[9]) return;
		
		//scrolling up, jump to the top
		if (scrollDirection > 0)
		{
			if (activeItemIndex == 1)
			{
				// Wrapping back to the first item moves the strip back by (top - 1) rows. With top
				// = 4 and row height 20, y increases by 60.
				item[2] += (item[11] - 1) * item[10];
				
				item[11] = 1;
			}
			else if (activeItemIndex > item[11] + item[9] - 1)
			{
				//shift up
				item[2] -= item[10];
				item[11]++;
			}
			
			updateStripMenuContainerFieldVisibility(index);
		}
		//scrolling down, jump to the bottom
		else if (scrollDirection < 0)
		{
			if (activeItemIndex == childrenCount)
			{
				// Wrapping to the last item shows the final item[9] items. The new top is count -
				// visible + 1.
				item[2] -= (childrenCount - item[9]) * item[10];
				
				item[11] = childrenCount - item[9] + 1;
			}
			else if (activeItemIndex < item[11])
			{
				//shift down
				item[2] += item[10];
				item[11]--;
			}	
			updateStripMenuContainerFieldVisibility(index);
		}
	}
	
	public static final void updateStripMenuContainerFieldVisibility(short index)
	{
		int[] item = GF_ITEMS[index];
		
		int c = 0;
		
		int j = 0;
		
		// Children are walked in left, right order. Position i + 1 is the 1-based index that is
		// compared with the visible window [top, top + visible - 1].
		for (int i = 0; i < item[14] * 2; i++, c = (c == 0 ? 1 : 0))
		{
			int[] itemR = null;
			if (c == 0)
			{
				int indexL = item[15 + j] & 0xFFFF;
				itemR = GF_ITEMS[indexL];
			}
			else
			{
				int indexR = (int)(item[15 + j] >> 16);
				// A missing right child can only be in the last slot, so the walk stops there.
				if (indexR == 0) break;
				itemR = GF_ITEMS[indexR];
				j++;
			}
			
			if (i + 1 >= item[11] && i + 1 <= item[11] + item[9] - 1)
			{
				// The top bit of item[8] marks the child as inside the visible window.
				itemR[8] |= 0x80000000;
			}
			else
			{
				itemR[8] &= 0x7FFFFFFF;
			} 
		}
		
		// Visibility changed, so touch regions must be rebuilt to match what is shown.
		setTouchRegions();
	}
	
	public static final int getChildrenCount(short index)
	{
		int[] item = GF_ITEMS[index];
		
		int l = item[14] * 2;
		
		// The count is two per slot, minus one when the last slot has no right child. The item
		// must have at least one slot.
		if (item[15 + (item[14] - 1)] >> 16 == 0) l--;
		
		return l;
	}
	
	public static final int getTopItem(short index)
	{
		int[] item = GF_ITEMS[index];
		
		return item[11];
	}
	
	public static final void shiftUp(short index)
	{
		int[] item = GF_ITEMS[index];
		
		//shift up
		item[2] += item[10];
		item[11]--;
		
		updateStripMenuContainerFieldVisibility(index);
	}

	public static final void shiftDown(short index)
	{
		int[] item = GF_ITEMS[index];
		
		//shift down
		item[2] -= item[10];
		item[11]++;
		
		updateStripMenuContainerFieldVisibility(index);
	}
	
	public static final void resetTopItem(short index)
	{
		int[] item = GF_ITEMS[index];
		
		item[2] += (item[11] - 1) * item[10];
		
		item[11] = 1;
		
		updateStripMenuContainerFieldVisibility(index);
	}
	
	public static final void setVisibilityFlag(int f)
	{
		// Touch regions are rebuilt only when a flag actually changes, which avoids needless
		// rebuilds.
		if (!isVisibilityFlagSet(f))
		{
			visibilityFlags |= f;
			
			//update touch regions
			setTouchRegions();
		}
	}
	
	public static final void clearVisibilityFlag(int f)
	{
		if (isVisibilityFlagSet(f))
		{
			visibilityFlags &= ~f;
			
			//update touch regions
			setTouchRegions();
		}
	}
	
	public static final boolean isVisibilityFlagSet(int f)
	{
		return (visibilityFlags & f) != 0;
	}
	
	public static final void setRepresentation2Flag(int f)
	{
		representation2Flags |= f;
	}
	
	public static final void clearRepresentation2Flag(int f)
	{
		representation2Flags &= ~f;
	}
	
	public static final boolean isRepresentation2FlagSet(int f)
	{
		return (representation2Flags & f) != 0;
	}
	
	public static final void init()
	{
		splashTc = Application.getCachedImageId(469);
		
		initEnableSoundMenu();

		initMainMenu();
		
		initQuestionMenu();
				
		initPopups();
				
		// The steps run in this order because the text updates below need the item tree that
		// initGuif builds.
		postInit();
		
		initTouch();
		
		initGuif();
		
		updateGridText();

		updateSoundText();
		
		updateVibrationsText();
		
		// The visibility flags are set last, and each one rebuilds the touch regions from the
		// finished tree.
		setVisibilityFlag(1);
		setRepresentation2Flag(4);
		setRepresentation2Flag(256);

        if (Game.isHardModeUnlocked())
        {
        	MenusTouch.setVisibilityFlag(32);
        }
		setVisibilityFlag(65536);
	}
	
	public static final void scheduleReinit(boolean inGame)
	{
		reinit = true;
		MenusTouch.inGame = inGame;
	}
	
	
	
	
	public static final void initGuif()
	{
		// Composite texts are created before any container that displays them.
		createCompositeTexts(-1, -1, -1);
		
		//create guif
		createContainer
		(
			0, 
			0, 
			0, 
			false, 
			Application.getWidth(),
			Application.getHeight(),
			-1, 
			-1, 
			0, 
			0, 
			new short[] 
			{
					createBackground(),
					
					createSoftKeys(),
					
					createAboutTextBox(),
					
					createHelpTextBox(),
					
					createAreaClear(),
					
					createEmpty(),
					
					createMain(),
					
					createPlay(),
					
					createArcade(),
					
					createSurvival(),
					
					createDifficulty(),
					
					createLanguageSelection(),
					
					createOptions(),
					
					createHighScoreList(),
					
					createStripMenuArrows(),
					
					createPauseBackground(),
					
					createPause(),
					
					createStripPauseMenuArrows(),
					
					createKeyboard()
					
				
			}
		);
	}
	
	//NOTE: containers, images with index 0 are reserved for null object check
	public static final short createBackground()
	{
		// Children are drawn in array order, so later entries in the array are painted on top of
		// earlier ones.
		return createContainer
		(
			0, 
			0,
			0,
			false,
			Application.getWidth(),
			Application.getHeight(),
			-1, 
			-1, 
			0, 
			0, 
			new short[]
			{
					createTiledImage
					(
						0, 
						0, 
						0, 
						false, 
						Application.getWidth(), 
						Application.getHeight(), 
						450, 
						-1, 
						0, 
						-1, 
						1024,
						0,
						0
					),
					
					createImage
					(
						0,
						0,
						0, 
						false, 
						421, 
						-1, 
						0, 
						-1, 
						1, 
						0, 
						0
					),
					
					createImage
					(
						0,
						getHeight(421), 
						0, 
						false, 
						444, 
						-1, 
						0, 
						-1, 
						1, 
						0, 
						0
					),
					
					createImage
					(
						0,
						Application.getHeight() - BACKGROUND_BOTTOM_HEIGHT, 
						0, 
						false, 
						443, 
						-1, 
						0, 
						-1, -1, 
						1, 
						0
					),
			}
		);
	}
	
	public static final short createSoftKeys()
	{
		return createContainer
		(
			0, 
			Application.getHeight(), 
			Graphics.BOTTOM, 
			false, 
			Application.getWidth(), 
			-1, 
			-1, 
			-1, 
			0, 
			0, 
			new short[]
			{
					createImage
					(
							SOFT_KEY_ICON_EDGE_GAP,
							-SOFT_KEY_ICON_EDGE_GAP,
							Graphics.BOTTOM | Graphics.LEFT,
							true,
							422,
							423,
							1,
							-1,
							2,
							3,
							6291456
					),
					
					createImage
					(
							-SOFT_KEY_ICON_EDGE_GAP,
							-SOFT_KEY_ICON_EDGE_GAP,
							Graphics.BOTTOM | Graphics.RIGHT,
							true,
							424,
							425,
							2,
							-1,
							4,
							5,
							7340032
					),
					
					createImage
					(
							-SOFT_KEY_ICON_EDGE_GAP,
							-SOFT_KEY_ICON_EDGE_GAP,
							Graphics.BOTTOM | Graphics.RIGHT,
							true,
							426,
							-1,
							0,
							-1,
							131072,
							0, 
							51
					),					
			}
		);
	}
	
	public static final short createAboutTextBox()
	{
		return createTCTextBox(8, -1, textIds[37 - 24]);
	}
	
	public static final short createHelpTextBox()
	{
		return createTCTextBox(128, -1, textIds[38 - 24]);
	}
}
