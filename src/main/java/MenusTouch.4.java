public class MenusTouch
{
	/**
	 * These sizes are computed once, when the class loads, from the screen size at that time. A
	 * later change in screen size is not reflected.
	 */
	public static final int TEXT_BOX_TOP_Y = Application.getHeight() * 240 / 1000;
	public static final int TEXT_BOX_TOTAL_HEIGHT = Application.getHeight() * 570 / 1000;
	public static final int TEXT_BOX_BORDER_ARROW_GAP = Utils.getRescaledYi( 4 );
	public static final int TEXT_BOX_BORDER_LINE_GAP = ARROW_UP_HEIGHT + 1 + TEXT_BOX_BORDER_ARROW_GAP;
	public static final int TEXT_BOX_LINE_TEXT_GAP = Utils.getRescaledYi( 2 );
	
	public static final int POPUP_TOP_Y = Application.getHeight() * 96 / 1000;
	public static final int POPUP_BORDER_HEADER_GAP = Application.getHeight() * 31 / 1000;
	public static final int POPUP_HEADER_ITEM_GAP = POPUP_BORDER_HEADER_GAP - POPUP_TOP_BORDER_LINE_WIDTH;
	public static final int POPUP_AREA_CLEAR_INTER_ITEM_GAP = Application.getHeight() * 19 / 1000;
	public static final int POPUP_AREA_CLEAR_ITEM_BOTTOM_BORDER_GAP = POPUP_BORDER_HEADER_GAP;
	
	public static final int STRIP_MENUS_TOP_Y = getHeight( 421 ) + ARROW_UP_HEIGHT + 1;
	public static final int STRIP_MENUS_ITEM_LINE_GAP = Utils.getRescaledYi( 1 );
	public static final int STRIP_MENUS_LINE_ITEM_GAP = Utils.getRescaledYi( 3 );
	
	public static final int KEYBOARD_BOTTOM_Y = Application.getHeight() - BACKGROUND_BOTTOM_HEIGHT;
	public static final int KEYBOARD_WIDTH = Application.getWidth();
	public static final int KEYBOARD_HEIGHT = Application.getHeight() / 5;
	
	public static final int MAIN_MENU_ICON_ANIMATION_MAX_SHIFT = Utils.getRescaledXi( 5 );
	public static final int MAIN_MENU_ICON_FOREGROUND_OFFSET_X = Utils.getRescaledXi( 5 );
	public static final int MAIN_MENU_ICON_FOREGROUND_OFFSET_Y = Utils.getRescaledYi( 5 );
	
	public static final int STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT = Utils.getRescaledYi( 2 ); 
	
	public static int temp = 0;
	/**
	 * These helpers share the one static temp, so layout offsets depend on call order. Java
	 * evaluates array initializer elements and arguments left to right, so reordering children in
	 * a short[] literal changes their positions.
	 */
	public static final int setValue( int value ){ temp = value; return temp; }
	public static final int accumValue( int value ){ temp += value; return temp; }
	/**
	 * This returns the value from before the addition. For example, with temp at 0 and a step of
	 * 50, successive calls return 0, 50 and 100.
	 */
	public static final int postAccumValue( int value ){ temp += value; return ( temp - value ); }
	public static final int getValue(){ return temp; }
	
	//index of the guif of the time grade image inside the area clear popup window
	public static short gradeTimeGuifIndex;
	//index of the guif of the area grade image inside the area clear popup window
	public static short gradeAreaGuifIndex;
	//index of the guif of the accuracy grade image inside the area clear popup window
	public static short gradeAccuracyGuifIndex;
	//index of the guif of the total grade image inside the area clear popup window
	public static short gradeTotalGuifIndex;
	
	public static short mainMenuContainerGuifIndex;
	public static short playMenuContainerGuifIndex;
	
	/**
	 * The text id table is loaded when the class is initialized. Menus index into it directly, so
	 * the resource must hold at least 50 entries for textIds[ 49 ].
	 */
	public static int[] textIds = Application.get().getResourceIntArray( 459 );
	
	public static final short createTCTextBox( int flags, int userData, int textId )
	{
		// Children are positioned relative to this container. A y given as a negative value with
		// the bottom anchor, as for the bottom line and arrow, counts up from the bottom edge.
		return createContainer( ( Application.getWidth() / 2 ), TEXT_BOX_TOP_Y, 17, false, getWidth( 446 ), TEXT_BOX_TOTAL_HEIGHT, flags, userData, 0, 0,
			new short[]{
				createImage( 0, 0, 0, true, 445, -1, 0, -1, -1, 8, 0 ),
				createTiledImage( 0, getHeight( 445 ), 0, true, getWidth( 446 ), TEXT_BOX_TOTAL_HEIGHT - getHeight( 445 ) - getHeight( 448 ), 446, -1, 0, -1, -1, 8, 0 ),
				createImage( 0, 0, 32, true, 448, -1, 0, -1, -1, 8, 0 ),
				//top horizontal border line
				createImage( 0, TEXT_BOX_BORDER_LINE_GAP, 0, true, 449, -1, 0, -1, -1, 16, 0 ),
				//bottom horizontal border line
				createImage( 0, -TEXT_BOX_BORDER_LINE_GAP, 32, true, 449, -1, 0, -1, -1, 16, 0 ),
				//top arrow
				createImage( 0, TEXT_BOX_BORDER_ARROW_GAP, 1, true, 427, -1, 0, -1, 8, 16, 8388608 ),
				//bottom arrow
				createImage( 0, -TEXT_BOX_BORDER_ARROW_GAP, 33, true, 428, -1, 0, -1, 16, 16, 9437184 ),
				//text goes within top and bottom lines of the text box
				createTextRegion( 0, TEXT_BOX_BORDER_LINE_GAP + getHeight( 449 ) + TEXT_BOX_LINE_TEXT_GAP, 17, true, 
					//the width corresponds to 90% of the middle image
					( getWidth( 446 ) * 90 / 100 ),
					//the text area has a height that is the text box height minus the heights of the borders (top and bottom lines).
					//it is then adjusted so that its height is a multiple of the font's height (for exact use of the text area)
					TEXT_BOX_TOTAL_HEIGHT - 2 * ( TEXT_BOX_BORDER_LINE_GAP + getHeight( 449 ) + TEXT_BOX_LINE_TEXT_GAP ) - 
							( TEXT_BOX_TOTAL_HEIGHT - 2 * ( TEXT_BOX_BORDER_LINE_GAP + getHeight( 449 ) + TEXT_BOX_LINE_TEXT_GAP ) ) % Application.get().getFontHeight( TCrisisCanvas.fontIdMenuSecondary )
					, textId, TCrisisCanvas.fontIdMenuSecondary, -1, -1, 8 
				),
			}
		);
	}
	
	public static short createKeyboard()
	{	
		String[] lettersArray = {
			"A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R",
			"S", "T", "U", "V", "W", "X", "Y", "Z",
			"0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
		};
		
		int numCharacters = lettersArray.length;
		
		int numColumns = 9;
		// With 36 characters and 9 columns this gives exactly 4 full lines. A count that is not a
		// multiple of 9 adds one shorter line below.
		int numLines = numCharacters / numColumns;
		// Integer division can leave spare pixels. For example, a width of 240 gives an item width
		// of 26, a total of 234, and a startX of 3.
		int itemWidth = KEYBOARD_WIDTH / numColumns;
		
		int itemsTotalWidth = numColumns * itemWidth;
		//full lines are centered horizontally
		int startX = ( KEYBOARD_WIDTH - itemsTotalWidth ) / 2;
		int lastLineStartX;
		if( numCharacters == ( numLines * numColumns ) )
		{
			lastLineStartX = startX;
		}
		else
		{
			//remaining characters in the last line of the keyboard
			int numRemainingChars = numCharacters - ( numLines * numColumns );
			int remainingCharsTotalWidth = numRemainingChars * itemWidth;
			//the shorter last line is centered on its own
			lastLineStartX = ( KEYBOARD_WIDTH - remainingCharsTotalWidth ) / 2;
			// The partial line counts as a line, so item heights are divided over it too.
			numLines++;
		}
		
		// The key height is rounded down, and any leftover pixels are split above and below the
		// grid.
		int itemHeight = KEYBOARD_HEIGHT / numLines;
		
		int itemsTotalHeight = numLines * itemHeight;
		
		//the key grid is centered vertically
		int startY = ( KEYBOARD_HEIGHT - itemsTotalHeight ) / 2;
		
		
		int currentKeyId = 1;
		int currentStartY = startY;
		int currentX = startX;
		
		// Slots 0 and 1 hold the separator line and the background. Key i goes into slot 2 + i, so
		// the array must have room for every character plus two.
		short[] keysGuifIndices = new short[ 2 + numCharacters ];
		
		// A one-pixel line drawn just above the keyboard area, at y of -1.
		keysGuifIndices[ 0 ] = createFilledRectangle( 0, -1, 20, true, KEYBOARD_WIDTH, 1, 0x061c29, -1, -1,
		0, 0 );
		
		keysGuifIndices[ 1 ] = createFilledRectangle( 0, 0, 20, true, KEYBOARD_WIDTH, KEYBOARD_HEIGHT, 0x415969, -1, -1,
		0, 0 );
		
		// i advances inside the inner loop, so the outer loop only advances line by line.
		for( int i  = 0, currentLine = 0; i < numCharacters; )
		{
			//the last line starts at its own horizontal position
			if( currentLine == numLines - 1 )
			{
				// currentX equals startX at the start of each line, so adding the difference moves
				// it to lastLineStartX. When the counts divide evenly, the difference is 0.
				currentX += lastLineStartX - startX;
			}
			
			//adds all the itens of the current line
			for( int j = 0; j < numColumns; j++, currentKeyId++, i++ )
			{
				//stops when all the characters have been added
				if( i == numCharacters )
				{
					break;
				}
				
				// Key ids start at 1 and follow character order, so the id minus 1 indexes
				// lettersArray.
				keysGuifIndices[ 2 + i ] = createContainer( currentX, currentStartY, 20, true, itemWidth, itemHeight, -1, -1, 0, currentKeyId,
					new short[]{	
						createFilledRectangle( 1, 1, 20, true, itemWidth - 2, itemHeight - 2, 0x061c29, -1, -1,
						0, 0 ),
						createDynamicTextLine( 0, -1, 3, true,
						lettersArray[ i ], TCrisisCanvas.fontIdMenuSecondary, itemWidth, -1, -1, 0
						)
					} );
				
				currentX += itemWidth;
			}
			
			//sets the current vertical position
			currentStartY += itemHeight;
			
			//reset the current horizontal position to the start of a full line
			currentX = startX;
			
			currentLine++;
		}
		
		return createContainer( ( Application.getWidth() / 2 ), KEYBOARD_BOTTOM_Y, 33, false, KEYBOARD_WIDTH, KEYBOARD_HEIGHT, 
			16384, 
			65536, 
			8, 0, keysGuifIndices );
	}
	
	public static final short createAreaClear()
	{
		//create the grade images before adding them to the container
		gradeTimeGuifIndex = createImage( 0, 0, 
				20, true, 463, -1, 0, -1, 0, 0, 0 );
		// setValue starts the running offset for the grade images. Each later grade sits one
		// 458-image height plus the inter-item gap lower than the one before.
		gradeAreaGuifIndex = createImage( 0, setValue( getHeight( 458 ) + POPUP_AREA_CLEAR_INTER_ITEM_GAP ), 
				20, true, 463, -1, 0, -1, 0, 0, 0 );
		gradeAccuracyGuifIndex = createImage( 0, accumValue( getHeight( 458 ) + POPUP_AREA_CLEAR_INTER_ITEM_GAP ), 
				20, true, 463, -1, 0, -1, 0, 0, 0 );
		gradeTotalGuifIndex = createImage( 0, accumValue( getHeight( 458 ) + POPUP_AREA_CLEAR_INTER_ITEM_GAP ), 
				20, true, 463, -1, 0, -1, -1, 0, 0 );
		
		// The grade images are created first because their indices are stored in static fields and
		// passed into the nested container below. That container's children are evaluated after
		// the setValue calls here, and setValue resets temp again for the popup body.
		return createContainer( Application.getWidth() / 2, POPUP_TOP_Y, 17, false, getWidth( 446 ), 0, 262144, -1, 40, 0, 
			new short[]{
				createImage( 0, 0, 0, true, 445, -1, 0, -1, -1, 0, 0 ),
				createTiledImage( 0, getHeight( 445 ), 0, true, getWidth( 446 ), POPUP_BORDER_HEADER_GAP + getHeight( 451 ) + POPUP_HEADER_ITEM_GAP - 
					getHeight( 445 ), 446, -1, 0, -1, -1, 0, 0 ),
				createImage( 0, setValue( POPUP_BORDER_HEADER_GAP ), 1, true, 451, -1, 0, -1, -1, 0, 0 ),
				
				createImage( 0, accumValue( getHeight( 451 ) + POPUP_HEADER_ITEM_GAP ), 
					1, true, 458, -1, 0, -1, -1, 0, 0 ),
				//static circle background for each grade item
				createImage( 0, accumValue( getHeight( 458 ) ), 
					1, true, 446, -1, 0, -1, -1, 0, 0 ),
				
				createImage( 0, accumValue( POPUP_AREA_CLEAR_INTER_ITEM_GAP ), 
					1, true, 458, -1, 0, -1, -1, 0, 0 ),
				createImage( 0, accumValue( getHeight( 458 ) ), 
					1, true, 446, -1, 0, -1, -1, 0, 0 ),
					
				createImage( 0, accumValue( POPUP_AREA_CLEAR_INTER_ITEM_GAP ), 
					1, true, 458, -1, 0, -1, -1, 0, 0 ),
				createImage( 0, accumValue( getHeight( 458 ) ), 
					1, true, 446, -1, 0, -1, -1, 0, 0 ),
				
				createImage( 0, 
					//combines the previous intermediate values (setValue and accumValue) with the positioning of the bottom border
					getValue() + POPUP_AREA_CLEAR_INTER_ITEM_GAP + getHeight( 458 ) - getHeight( 448 ) + POPUP_AREA_CLEAR_ITEM_BOTTOM_BORDER_GAP, 
					1, true, 448, -1, 0, -1, -1, 0, 0 ),
				createImage( 0, accumValue( POPUP_AREA_CLEAR_INTER_ITEM_GAP ), 
					1, true, 458, -1, 0, -1, -1, 0, 0 ),
				
				//container holding the grade images
				createContainer( 0, POPUP_BORDER_HEADER_GAP + getHeight( 451 ) + POPUP_HEADER_ITEM_GAP + Application.get().getFontHeight( TCrisisCanvas.fontIdMenu ), 24, true, getWidth( 463 ) * 80 / 100, 0, -1, -1, 0, 0,
					new short[] {
						gradeTimeGuifIndex, gradeAreaGuifIndex, gradeAccuracyGuifIndex, gradeTotalGuifIndex
					}
				)
			}
		);
	}
	
	public static final short createEmpty()
	{
		// An empty strip container, with no items and a height of 0.
		return createContainer( Application.getWidth() / 2, STRIP_MENUS_TOP_Y, 17, false, getWidth( 434 ), 0, 8388608, -1, 8, 0,
			new short[] {}
		);
	}
	
	public static final short createMain()
	{	
	// constants to calculate the main menu
		final int STRIP_MENUS_MAIN_COLUMN_X = getWidth( 432 ) + getWidth( 442 ) - MAIN_MENU_ICON_ANIMATION_MAX_SHIFT;
		final int STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT = getHeight( 432 ) + STRIP_MENUS_ITEM_LINE_GAP;
		// The full item pitch is the item image, the gap to the separator line, the line itself,
		// and the gap to the next item. The same pitch sizes the visible window,
		// STRIP_MENUS_MAX_VISIBLE_ITEMS * pitch, and the scrolling step.
		final int STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT_COMPLETE = STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT + getHeight( 449 ) + STRIP_MENUS_LINE_ITEM_GAP;
		
		mainMenuContainerGuifIndex = createStripMenuContainer( ( Application.getWidth() / 2 ), STRIP_MENUS_TOP_Y, 17, false, STRIP_MENUS_MAIN_COLUMN_X, STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT_COMPLETE * STRIP_MENUS_MAX_VISIBLE_ITEMS, 
			1, 
			-1, 
			8, 0, STRIP_MENUS_MAX_VISIBLE_ITEMS, STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT_COMPLETE,
			new short[]{
				createContainer( 0, 0, 0, true, STRIP_MENUS_MAIN_COLUMN_X, getHeight( 432 ), 
					-1, -1, 0, 131074,
					new short[] {
						createContainer( 0, 0, 0, true, getWidth( 432 ), getHeight( 432 ) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT, 
							-1, -1, 0, 0, 							
							new short[] {
								createImage( 0, 0, 0, true, 432, 431, 4, -1, -1, 0, 0 ),
								createTextLine( 0, 0, 3, true, textIds[ 22 ], TCrisisCanvas.fontIdMenu, getWidth( 432 ) * 90 / 100, -1, -1, 
									0, 4 ),
							}
						),
						createContainer( 0, 0, 8, true, getWidth( 442 ), getHeight( 442 ), 
							-1, -1, 64, 0, 
							new short[] {
								createImage( 0, 0, 8, true, 442, 441, 4, -1, -1, 0, 0 ),
								createImage( MAIN_MENU_ICON_FOREGROUND_OFFSET_X, MAIN_MENU_ICON_FOREGROUND_OFFSET_Y, 0, true, 435, -1, 0, -1, -1, 0, 0 )
							}
						),
						createImage( 0, STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT, 1, true, 449, -1, 0, -1, -1, 0, 0 )
					}
				),
				
				createContainer( 0, setValue( STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT_COMPLETE ), 0, true, STRIP_MENUS_MAIN_COLUMN_X, getHeight( 432 ), 
					-1, -1, 0, 131075,
					new short[] {
						createContainer( 0, 0, 0, true, getWidth( 432 ), getHeight( 432 ) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT, 
							-1, -1, 0, 0,
							new short[] {
								createImage( 0, 0, 0, true, 432, 431, 8, -1, -1, 0, 0 ),
								createTextLine( 0, 0, 3, true, textIds[ 21 ], TCrisisCanvas.fontIdMenu, getWidth( 432 ) * 90 / 100, -1, -1, 
									0, 8 ),
							}
						),
						createContainer( 0, 0, 8, true, getWidth( 442 ), getHeight( 442 ), 
							-1, -1, 128, 0,
							new short[] {
								createImage( 0, 0, 8, true, 442, 441, 8, -1, -1, 0, 0 ),
								createImage( MAIN_MENU_ICON_FOREGROUND_OFFSET_X, MAIN_MENU_ICON_FOREGROUND_OFFSET_Y, 0, true, 436, -1, 0, -1, -1, 0, 0 )
							}
						),
						createImage( 0, STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT, 1, true, 449, -1, 0, -1, -1, 0, 0 )
					}
				),
				
				createContainer( 0, accumValue( STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT_COMPLETE ), 0, true, STRIP_MENUS_MAIN_COLUMN_X, getHeight( 432 ), 
					-1, -1, 0, 131076,
					new short[] {
						createContainer( 0, 0, 0, true, getWidth( 432 ), getHeight( 432 ) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT, 
							-1, -1, 0, 0,
							new short[] {
								createImage( 0, 0, 0, true, 432, 431, 16, -1, -1, 0, 0 ),
								createTextLine( 0, 0, 3, true, textIds[ 19 ], TCrisisCanvas.fontIdMenu, getWidth( 432 ) * 90 / 100, -1, -1, 
									0, 16 ),
							}
						),
						createContainer( 0, 0, 8, true, getWidth( 442 ), getHeight( 442 ), 
							-1, -1, 256, 0,
							new short[] {
								createImage( 0, 0, 8, true, 442, 441, 16, -1, -1, 0, 0 ),
								createImage( MAIN_MENU_ICON_FOREGROUND_OFFSET_X, MAIN_MENU_ICON_FOREGROUND_OFFSET_Y, 0, true, 438, -1, 0, -1, -1, 0, 0 )
							}
						),
						createImage( 0, STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT, 1, true, 449, -1, 0, -1, -1, 0, 0 )
					}
				),
				
				createContainer( 0, accumValue( STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT_COMPLETE ), 0, true, STRIP_MENUS_MAIN_COLUMN_X, getHeight( 432 ), 
					-1, -1, 0, 15728640,
					new short[] {
						createContainer( 0, 0, 0, true, getWidth( 432 ), getHeight( 432 ) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT, 
							-1, -1, 0, 0,
							new short[] {
								createImage( 0, 0, 0, true, 432, 431, 32, -1, -1, 0, 0 ),
								createTextLine( 0, 0, 3, true, textIds[ 49 ], TCrisisCanvas.fontIdMenu, getWidth( 432 ) * 90 / 100, -1, -1, 
									0, 32 ),
							}
						),
						createContainer( 0, 0, 8, true, getWidth( 442 ), getHeight( 442 ), 
							-1, -1, 512, 0,
							new short[] {
								createImage( 0, 0, 8, true, 442, 441, 32, -1, -1, 0, 0 ),
								createImage( MAIN_MENU_ICON_FOREGROUND_OFFSET_X, MAIN_MENU_ICON_FOREGROUND_OFFSET_Y, 0, true, 437, -1, 0, -1, -1, 0, 0 )
							}
						),
						createImage( 0, STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT, 1, true, 449, -1, 0, -1, -1, 0, 0 )
					}
				),
				
				createContainer( 0, accumValue( STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT_COMPLETE ), 0, true, STRIP_MENUS_MAIN_COLUMN_X, getHeight( 432 ), 
					-1, -1, 0, 131077,
					new short[] {
						createContainer( 0, 0, 0, true, getWidth( 432 ), getHeight( 432 ) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT, 
							-1, -1, 0, 0,
							new short[] {
								createImage( 0, 0, 0, true, 432, 431, 64, -1, -1, 0, 0 ),
								createTextLine( 0, 0, 3, true, textIds[ 15 ], TCrisisCanvas.fontIdMenu, getWidth( 432 ) * 90 / 100, -1, -1, 
									0, 64 ),
							}
						),
						createContainer( 0, 0, 8, true, getWidth( 442 ), getHeight( 442 ), 
							-1, -1, 1024, 0, 
							new short[] {
								createImage( 0, 0, 8, true, 442, 441, 64, -1, -1, 0, 0 ),
								createImage( MAIN_MENU_ICON_FOREGROUND_OFFSET_X, MAIN_MENU_ICON_FOREGROUND_OFFSET_Y, 0, true, 439, -1, 0, -1, -1, 0, 0 )
							}
						),
						createImage( 0, STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT, 1, true, 449, -1, 0, -1, -1, 0, 0 )
					}
				),
				
				createContainer( 0, accumValue( STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT_COMPLETE ), 0, true, STRIP_MENUS_MAIN_COLUMN_X, getHeight( 432 ), 
					-1, -1, 0, 131078,
					new short[] {
						createContainer( 0, 0, 0, true, getWidth( 432 ), getHeight( 432 ) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT, 
							-1, -1, 0, 0,
							new short[] {
								createImage( 0, 0, 0, true, 432, 431, 128, -1, -1, 0, 0 ),
								createTextLine( 0, 0, 3, true, textIds[ 18 ], TCrisisCanvas.fontIdMenu, getWidth( 432 ) * 90 / 100, -1, -1, 
									0, 128 ),
							}
						),
						createContainer( 0, 0, 8, true, getWidth( 442 ), getHeight( 442 ), 
							-1, -1, 2048, 0,
							new short[] {
								createImage( 0, 0, 8, true, 442, 441, 128, -1, -1, 0, 0 ),
								createImage( MAIN_MENU_ICON_FOREGROUND_OFFSET_X, MAIN_MENU_ICON_FOREGROUND_OFFSET_Y, 0, true, 440, -1, 0, -1, -1, 0, 0 )
							}
						),
						createImage( 0, STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT, 1, true, 449, -1, 0, -1, -1, 0, 0 )
					}
				)
			}
		);
		
		
		// The index is also kept in a static field for access elsewhere.
		return mainMenuContainerGuifIndex;
	}
	
	public static final short createPlay()
	{
	// constants to calculate the play menu
		final int STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT = getHeight( 432 ) + STRIP_MENUS_ITEM_LINE_GAP;
		final int STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT_COMPLETE = STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT + getHeight( 449 ) + STRIP_MENUS_LINE_ITEM_GAP;
		
		// This resets the shared accumulator so the first postAccumValue returns 0. Without it,
		// the first item would start wherever an earlier menu left temp.
		setValue( 0 );
		
		playMenuContainerGuifIndex = createStripMenuContainer( ( Application.getWidth() / 2 ), STRIP_MENUS_TOP_Y, 17, false, getWidth( 434 ), 
			STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT_COMPLETE * STRIP_MENUS_MAX_VISIBLE_ITEMS, 2, -1, 
			8, 0, STRIP_MENUS_MAX_VISIBLE_ITEMS, STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT_COMPLETE, 
			new short[]{
				createContainer( 0, postAccumValue( STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT_COMPLETE ), 0, true, getWidth( 434 ), getHeight( 434 ), 
					-1, -1, 0, 131080, 
					new short[] {
						createContainer( 0, 0, 0, true, getWidth( 434 ), getHeight( 434 ) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT, 
							-1, -1, 0, 0,
							new short[] {
								createImage( 0, 0, 0, true, 434, 433, 4, -1, -1, 0, 0 ),
								createTextLine( 0, 0, 3, true, textIds[ 16 ], TCrisisCanvas.fontIdMenu, getWidth( 434 ) * 90 / 100, -1, -1, 
									0, 4 ),
							}
						),					
						createImage( 0, STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT, 1, true, 449, -1, 0, -1, -1, 0, 0 ),
					}
				),
				createContainer( 0, postAccumValue( STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT_COMPLETE ), 0, true, getWidth( 434 ), getHeight( 434 ), 
					-1, -1, 0, 131081, 
					new short[] {
						createContainer( 0, 0, 0, true, getWidth( 434 ), getHeight( 434 ) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT, 
							-1, -1, 0, 0,
							new short[] {
								createImage( 0, 0, 0, true, 434, 433, 8, -1, -1, 0, 0 ),
								createTextLine( 0, 0, 3, true, textIds[ 25 ], TCrisisCanvas.fontIdMenu, getWidth( 434 ) * 90 / 100, -1, -1, 
									0, 8 ),
							}
						),					
						createImage( 0, STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT, 1, true, 449, -1, 0, -1, -1, 0, 0 ),
					}
				),
				createContainer( 0, postAccumValue( STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT_COMPLETE ), 0, true, getWidth( 434 ), getHeight( 434 ), 
					-1, -1, 0, 131082, 
					new short[] {
						createContainer( 0, 0, 0, true, getWidth( 434 ), getHeight( 434 ) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT, 
							-1, -1, 0, 0,
							new short[] {
								createImage( 0, 0, 0, true, 434, 433, 16, -1, -1, 0, 0 ),
								createTextLine( 0, 0, 3, true, textIds[ 24 ], TCrisisCanvas.fontIdMenu, getWidth( 434 ) * 90 / 100, -1, -1, 
									0, 16 ),
							}
						),					
						createImage( 0, STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT, 1, true, 449, -1, 0, -1, -1, 0, 0 ),
					}
				),
			}
		);
		
		return playMenuContainerGuifIndex;
	}

}
