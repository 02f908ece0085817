public class MenusTouch {

	// SHARED CONSTANTS
	public static final int ARROW_UP_HEIGHT = getHeight(427);
	public static final int STRIP_MENUS_ITEM_LINE_GAP = Utils.getRescaledYi(1);
	public static final int IN_GAME_MENU_BORDER_HEADER_OFFSET = Utils.getRescaledYi(12);
	public static final int STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT = Utils.getRescaledYi(2);

	// ********************* STRIP MENUS *********************
	public static final int STRIP_MENUS_LINE_ITEM_GAP = Utils.getRescaledYi(3); // Gap between item lines and items
	/**
	 * Static fields initialise in textual order, so ARROW_UP_HEIGHT must stay declared above this
	 * line. Otherwise it would still read 0 here.
	 */
	public static final int STRIP_MENUS_TOP_Y = getHeight(421) + ARROW_UP_HEIGHT + 1;

	// ********************* PAUSE MENU *********************
	public static final int PAUSE_MENU_HEIGHT = IN_GAME_MENU_TOTAL_HEIGHT;

	// SHARED MEMBERS
	public static short languageSelectionMenuContainerGuifIndex;
	public static short pauseMenuContainerGuifIndex;
	public static short difficultyMenuContainerGuifIndex;
	public static short soundTextGuifIndex;
	public static short vibrationTextGuifIndex;
	public static short gridTextGuifIndex;

	public static int[] textIds;

	// STATIC CONSTRUCTOR
	static {
		// This block runs after the constants above and before any create method can run. Every
		// text id used in this class is an index into this array.
		textIds = Application.get().getResourceIntArray(459);
	}

	// ////////////// MENUS

	public static final short createArcade() {
		// The x is half the screen width, so the strip is placed on the horizontal centre. Java
		// evaluates the children array left to right, so the setValue and accumValue calls below
		// run in the order written. Reordering the items changes which y each one receives.
		return createContainer(Application.getWidth() / 2, STRIP_MENUS_TOP_Y, 17, false,
				getWidth(434), 0, 32, -1, 8, 0,
				1, new short[] {
						createContainer(0, 0, 0, true, getWidth(434),
								getHeight(434) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
								-1, -1, 0, 393216, new short[] {
										createImage(0, 0, 0, true, 434, 433, 4, -1, -1, 0, 0),
										createTextLine(0, 0, 3, true, textIds[10], TCrisisCanvas.fontIdMenu, getWidth(434) * 90 / 100, -1, -1, 0, 4) }),
						createImage(0, setValue(getHeight(434) + STRIP_MENUS_ITEM_LINE_GAP),
								1, true, 449, -1, 0, -1, -1, 0, 0),
						createContainer(0, accumValue(getHeight(449) + STRIP_MENUS_LINE_ITEM_GAP), 0, true, getWidth(434),
								getHeight(434) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
								-1, -1, 0, 131341, new short[] {
										createImage(0, 0, 0, true, 434, 433, 8, -1, -1, 0, 0),
										createTextLine(0, 0, 3, true, textIds[20], TCrisisCanvas.fontIdMenu, getWidth(434) * 90 / 100, -1, -1, 0, 8) }),
						createImage(0, accumValue(getHeight(434) + STRIP_MENUS_ITEM_LINE_GAP), 1,
								true, 449, -1, 0, -1, -1, 0, 0) });
	}

	/**
	 * This has the same layout as createArcade. Only the container flag and the per-item values
	 * differ, so a layout change usually has to be made in both.
	 */
	public static final short createSurvival() {
		return createContainer(Application.getWidth() / 2, STRIP_MENUS_TOP_Y, 17, false,
				getWidth(434), 0, 64, -1, 8, 0,
				1, new short[] {
						createContainer(0, 0, 0, true, getWidth(434),
								getHeight(434) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
								-1, -1, 0, 458752, new short[] {
										createImage(0, 0, 0, true, 434, 433, 4, -1, -1, 0, 0),
										createTextLine(0, 0, 3, true, textIds[10], TCrisisCanvas.fontIdMenu, getWidth(434) * 90 / 100, -1, -1, 0, 4) }),
						createImage(0, setValue(getHeight(434) + STRIP_MENUS_ITEM_LINE_GAP),
								1, true, 449, -1, 0, -1, -1, 0, 0),
						createContainer(0, accumValue(getHeight(449) + STRIP_MENUS_LINE_ITEM_GAP), 0, true, getWidth(434),
								getHeight(434) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
								-1, -1, 0, 131597, new short[] {
										createImage(0, 0, 0, true, 434, 433, 8, -1, -1, 0, 0),
										createTextLine(0, 0, 3, true, textIds[20], TCrisisCanvas.fontIdMenu, getWidth(434) * 90 / 100, -1, -1, 0, 8) }),
						createImage(0, accumValue(getHeight(434) + STRIP_MENUS_ITEM_LINE_GAP), 1,
								true, 449, -1, 0, -1, -1, 0, 0) });
	}

	public static final short createDifficulty() {
		// Worked example: if getHeight(432) is 40 and the line gap is 1, descY is 41.
		int descY = getHeight(432) + STRIP_MENUS_ITEM_LINE_GAP;
		// Continuing the example, a 4 px line image and a gap of 3 give itemHeight = 41 + 4 + 3 =
		// 48. The strip height below is itemHeight times STRIP_MENUS_MAX_VISIBLE_ITEMS, for
		// example 48 * 3 = 144.
		int itemHeight = descY + getHeight(449) + STRIP_MENUS_LINE_ITEM_GAP;
		// This must run before the postAccumValue calls in the children below. Without it they
		// would start from whatever value an earlier builder left behind.
		setValue(0);
		// The index is also stored in a static field so other code can reach this container after
		// it is built.
		difficultyMenuContainerGuifIndex = createStripMenuContainer(Application.getWidth() / 2, STRIP_MENUS_TOP_Y, 17, false,
				getWidth(434),
				itemHeight * STRIP_MENUS_MAX_VISIBLE_ITEMS,
				256, -1, 8, 0, STRIP_MENUS_MAX_VISIBLE_ITEMS,
				itemHeight, new short[] {
				createContainer(0, postAccumValue(itemHeight),
						0, true,
						getWidth(434),
						getHeight(434),
						-1, -1, 0, 328448,
						new short[] {
						createContainer(0, 0, 0, true,
								getWidth(434),
								getHeight(434) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
								-1, -1, 0, 0,
								new short[] {
								createImage(0, 0, 0, true, 434, 433, 4, -1, -1, 0, 0),
								createTextLine(0, 0, 3, true, textIds[44], TCrisisCanvas.fontIdMenu, getWidth(434) * 90 / 100, -1, -1, 0, 4)
						}),
						createImage(0, descY, 1, true, 449, -1, 0, -1, -1, 0, 0)
					}),
					createContainer(0, postAccumValue(itemHeight),
						0, true,
						getWidth(434),
						getHeight(434),
						-1, -1, 0, 328704, new short[] {
						createContainer(0, 0, 0, true,
								getWidth(434),
								getHeight(434) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
								-1, -1, 0, 0,
								new short[] {
								createImage(0, 0, 0, true, 434, 433, 8, -1, -1, 0, 0),
								createTextLine(0, 0, 3, true, textIds[45], TCrisisCanvas.fontIdMenu, getWidth(434) * 90 / 100, -1, -1, 0, 8)
						}),
						createImage(0, descY, 1, true, 449, -1, 0, -1, -1, 0, 0)
					}),
					createContainer(0, postAccumValue(itemHeight),
						0, true,
						getWidth(434),
						getHeight(434),
						-1, -1, 0, 328960, new short[] {
						createContainer(0, 0, 0, true,
								getWidth(434),
								getHeight(434) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
								-1, 32,
								0, 0, new short[] {
								createImage(0, 0, 0, true, 434, 433, 16, -1, -1, 0, 0),
                                createTextLine(0, 0, 3, true, textIds[46], TCrisisCanvas.fontIdMenu, getWidth(434) * 90 / 100, -1, -1, 0, 16)
						}),
						createImage(0, descY, 1, true, 449, -1, 0, -1, 32, 0, 0)
					})
				});
		// The value returned is the same one just stored in difficultyMenuContainerGuifIndex.
		return difficultyMenuContainerGuifIndex;
	}

	// ////////////// PAUSE

	public static final short createPauseBackground() {
		// The top sits half an arrow height down, and the height adds two arrow heights to
		// PAUSE_MENU_HEIGHT. This leaves room for arrows above and below the items.
		return createContainer(Application.getWidth() / 2, (ARROW_UP_HEIGHT >> 1),
				17, false, getWidth(446), PAUSE_MENU_HEIGHT
						+ (ARROW_UP_HEIGHT * 2), 2048, -1, 40, 0, new short[] {
						createImage(0, 0, 0, true, 445, -1, 0, -1, -1, 0, 0),
						createTiledImage(0, getHeight(445), 0,
								true, getWidth(446), PAUSE_MENU_HEIGHT + (ARROW_UP_HEIGHT * 2)
										- getHeight(445)
										- getHeight(448), 446, -1, 0, -1, -1, 0, 0),
						createImage(0, 0, 32, true, 448, -1,
								0, -1, -1, 0, 0),
						createContainer(0, setValue(IN_GAME_MENU_BORDER_HEADER_OFFSET),
								17, true, getWidth(451), getHeight(451)
										- STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT, -1, -1, 0, 0, new short[] {
										createImage(0, 0, 0, true, 451, -1, 0, -1, -1, 0, 0),
										createTextLine(0, 0, 3, true, textIds[26],
												TCrisisCanvas.fontIdMenuSecondary, getWidth(451) * 90 / 100, -1, -1, 0, 0) })

				});
	}

	/**
	 * The same flag is passed to both the item image and its text, so they switch together. Keep
	 * these two getters and the values used in createPause consistent.
	 */
	public static final int getPauseItem3Representation2Flag() {
		return 16;
	}

	/**
	 * This value is shared by the fourth pause item's image and its text line.
	 */
	public static final int getPauseItem4Representation2Flag() {
		return 32;
	}

	/**
	 * soundTextGuifIndex and vibrationTextGuifIndex are placed as children here, so
	 * createCompositeTexts must run first. Before that call they hold the default 0.
	 */
	public static final short createPause() {
		// This uses getHeight(434), while the difficulty and language menus use getHeight(432).
		// Changing either asset height changes only the menus that read it.
		int descY = getHeight(434) + STRIP_MENUS_ITEM_LINE_GAP;
		int itemHeight = descY + getHeight(449) + STRIP_MENUS_LINE_ITEM_GAP;
		// The top is STRIP_MENUS_TOP_Y minus one arrow height, which equals getHeight(421) + 1.
		// This lifts the pause strip relative to the other strip menus.
		pauseMenuContainerGuifIndex = createStripMenuContainer(Application.getWidth() / 2, STRIP_MENUS_TOP_Y - ARROW_UP_HEIGHT,
				17, false, getWidth(446), itemHeight
						* STRIP_MENUS_MAX_VISIBLE_ITEMS, 2048, -1, 8, 0,
				STRIP_MENUS_MAX_VISIBLE_ITEMS, itemHeight, new short[] {
						createContainer(0, 0, 1, true, getWidth(434), getHeight(434) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
								-1, -1, 0, 720896, new short[] {
										createImage(0, 0, 0, true, 434, 433, 4, -1, -1, 0, 0),
										createTextLine(0, 0, 3, true, textIds[10], TCrisisCanvas.fontIdMenu, getWidth(434) * 90 / 100, -1, -1, 0, 4),
										createImage(0, descY, 1, true, 449, -1, 0, -1, -1, 0, 0)
										}),
						createContainer(0, setValue(itemHeight),
								1, true, getWidth(434), getHeight(434) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
								-1, -1, 0, 524288, new short[] {
										createImage(0, 0, 0, true, 434, 433, 8, -1, -1, 0, 0),
										soundTextGuifIndex,
										createImage(0, descY, 1, true, 449, -1, 0, -1, -1, 0, 0)
										}),
						createContainer(0, accumValue(itemHeight),
								1, true, getWidth(434), getHeight(434) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
								-1, -1, 0, 589824, new short[] {
										createImage(0, 0, 0, true, 434, 433, getPauseItem3Representation2Flag(), -1, -1, 0, 0),
										vibrationTextGuifIndex,
										createImage(0, descY, 1, true, 449, -1, 0, -1, -1, 0, 0)
										}),
                        createContainer(0, accumValue(itemHeight),
                                1, true, getWidth(434), getHeight(434) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
                                -1, -1, 0, 131087, new short[] {
                                        createImage(0, 0, 0, true, 434, 433, getPauseItem4Representation2Flag(), -1, -1, 0, 0),
                                        createTextLine(0, 0, 3, true, textIds[12], TCrisisCanvas.fontIdMenu, getWidth(434) * 90 / 100, -1, -1, 0, getPauseItem4Representation2Flag()),
                                        createImage(0, descY, 1, true, 449, -1, 0, -1, -1, 0, 0)
									})
		});
		// The value returned is the same one just stored in pauseMenuContainerGuifIndex.
		return pauseMenuContainerGuifIndex;
	}

	/*
	 * * LANGUAGE SELECTION
	 */
	public static final short createLanguageSelection() {
		// Worked example: with getHeight(432) = 40 and a line gap of 1, descY = 41 for every
		// language item.
		int descY = getHeight(432) + STRIP_MENUS_ITEM_LINE_GAP;
		// itemHeight is the vertical step between items. The first item is at y 0, the second at
		// setValue(itemHeight), and later items come from the accumValue calls in list order.
		int itemHeight = descY + getHeight(449) + STRIP_MENUS_LINE_ITEM_GAP;
		// Five language items are built, but only STRIP_MENUS_MAX_VISIBLE_ITEMS rows of height are
		// reserved. The strip container is given both numbers.
		languageSelectionMenuContainerGuifIndex = createStripMenuContainer(Application.getWidth() / 2, STRIP_MENUS_TOP_Y, 17, false,
				getWidth(434),
				itemHeight * STRIP_MENUS_MAX_VISIBLE_ITEMS,
				4194304, -1, 8, 0, STRIP_MENUS_MAX_VISIBLE_ITEMS,
				itemHeight, new short[] {
						createContainer(0, 0,
									0, true,
									getWidth(434),
									getHeight(434),
									-1, -1, 0, 33555968, new short[] {
										createContainer(0, 0,
											0, true,
											getWidth(434),
											getHeight(434) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
											-1, -1, 0, 0, new short[] {
												createImage(0, 0, 0, true, 434, 433, 4, -1, -1, 0, 0),
												createTextLine(0, 0, 3, true, textIds[51], TCrisisCanvas.fontIdMenu, getWidth(434) * 90 / 100, -1, -1, 0, 4),
												createImage(0, descY, 1, true, 449, -1, 0, -1, -1, 0, 0)
											})
									}),
								createContainer(0, setValue(itemHeight),
									0, true,
									getWidth(434),
									getHeight(434),
									-1, -1, 0, 33556224, new short[] {
										createContainer(0, 0,
											0, true,
											getWidth(434),
											getHeight(434) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
											-1, -1, 0, 0, new short[] {
												createImage(0, 0, 0, true, 434, 433, 8, -1, -1, 0, 0),
												createTextLine(0, 0, 3, true, textIds[52], TCrisisCanvas.fontIdMenu, getWidth(434) * 90 / 100, -1, -1, 0, 8),
												createImage(0, descY, 1, true, 449, -1, 0, -1, -1, 0, 0)
											})
									}),
								createContainer(0, accumValue(itemHeight),
									0, true,
									getWidth(434),
									getHeight(434),
									-1, -1, 0, 33556480, new short[] {
										createContainer(0, 0,
											0, true,
											getWidth(434),
											getHeight(434) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
											-1, -1, 0, 0, new short[] {
												createImage(0, 0, 0, true, 434, 433, 16, -1, -1, 0, 0),
												createTextLine(0, 0, 3, true, textIds[53], TCrisisCanvas.fontIdMenu, getWidth(434) * 90 / 100, -1, -1, 0, 16),
												createImage(0, descY, 1, true, 449, -1, 0, -1, -1, 0, 0)
											})
									}),
								createContainer(0, accumValue(itemHeight),
									0, true,
									getWidth(434),
									getHeight(434),
									-1, -1, 0, 33556736, new short[] {
										createContainer(0, 0,
											0, true,
											getWidth(434),
											getHeight(434) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
											-1, -1, 0, 0, new short[] {
												createImage(0, 0, 0, true, 434, 433, 32, -1, -1, 0, 0),
												createTextLine(0, 0, 3, true, textIds[54], TCrisisCanvas.fontIdMenu, getWidth(434) * 90 / 100, -1, -1, 0, 32),
												createImage(0, descY, 1, true, 449, -1, 0, -1, -1, 0, 0)
											})
									}),
								createContainer(0, accumValue(itemHeight),
									0, true,
									getWidth(434),
									getHeight(434),
									-1, -1, 0, 33556992, new short[] {
										createContainer(0, 0,
											0, true,
											getWidth(434),
											getHeight(434) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
											-1, -1, 0, 0, new short[] {
												createImage(0, 0, 0, true, 434, 433, 64, -1, -1, 0, 0),
												createTextLine(0, 0, 3, true, textIds[55], TCrisisCanvas.fontIdMenu, getWidth(434) * 90 / 100, -1, -1, 0, 64),
												createImage(0, descY, 1, true, 449, -1, 0, -1, -1, 0, 0)
											})
									})
							});
		// The value returned is the same one just stored in
		// languageSelectionMenuContainerGuifIndex.
		return languageSelectionMenuContainerGuifIndex;
	}

    // Indices are only recomputed for a given group when its argument is not -1; otherwise the previous values are kept
    public static final void createCompositeTexts(int splashOffTextGuifIndex, int splashOnTextGuifIndex, int gridOnTextGuif) {

        // The index -1 is what the text lines receive when no group argument has supplied an index
        // yet.
        int idSplashText = -1;
        int idEnd = -1;
        int idBegin = -1;

        if (splashOffTextGuifIndex != -1) {
            // The three child indices sit just below the container index. For example, 20 gives 17
            // for the label, 18 for the first alternative and 19 for the second.
            idSplashText = splashOffTextGuifIndex - 3;
            idBegin = splashOffTextGuifIndex - 2;
            idEnd = splashOffTextGuifIndex - 1;
        }

        // The width is the label width plus the width of textIds[4]. The textIds[4] and textIds[3]
        // lines start at the same x, right after the label. The last argument reuses
        // splashOffTextGuifIndex, or -1 if none is given.
        soundTextGuifIndex = createContainer(0, 0,
                3, true,
                Application.getTextWidth(textIds[0], TCrisisCanvas.fontIdMenu) + Application.getTextWidth(textIds[4], TCrisisCanvas.fontIdMenu),
                getHeight(434) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
                -1, -1, 0, 0, new short[] {
                createTextLine(0, 0, 2, true,
                textIds[0],
                TCrisisCanvas.fontIdMenu,
                (getWidth(434) * 90 / 100),
                -1, -1, 0, 4,
                idSplashText),
                createTextLine(Application.getTextWidth(textIds[0], TCrisisCanvas.fontIdMenu), 0,
                2, true,
                textIds[4],
                TCrisisCanvas.fontIdMenu,
                (getWidth(434) * 90 / 100),
                -1, 128, 0, 4,
                idBegin),
                createTextLine(Application.getTextWidth(textIds[0], TCrisisCanvas.fontIdMenu), 0,
                2, true,
                textIds[3],
                TCrisisCanvas.fontIdMenu,
                (getWidth(434) * 90 / 100),
                -1, 64, 0, 4,
                idEnd)
                }, splashOffTextGuifIndex);

        // If this argument is -1, the ids keep whatever the sound group set, or -1 if it also got
        // -1.
        if (splashOnTextGuifIndex != -1) {
            idSplashText = splashOnTextGuifIndex - 3;
            idBegin = splashOnTextGuifIndex - 2;
            idEnd = splashOnTextGuifIndex - 1;
        }

        // This group follows the sound layout, with label textIds[1] and its own flag pair 512/256
        // on the alternative lines.
        vibrationTextGuifIndex = createContainer(0, 0,
                3, true,
                Application.getTextWidth(textIds[1], TCrisisCanvas.fontIdMenu) + Application.getTextWidth(textIds[4], TCrisisCanvas.fontIdMenu),
                getHeight(434) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
                -1, -1, 0, 0, new short[] {
                createTextLine(0, 0, 2, true,
                textIds[1],
                TCrisisCanvas.fontIdMenu,
                (getWidth(434) * 90 / 100),
                -1, -1,
                0, getOptionsItem2Representation2Flag(),
                idSplashText),
                createTextLine(Application.getTextWidth(textIds[1], TCrisisCanvas.fontIdMenu), 0,
                2, true,
                textIds[4],
                TCrisisCanvas.fontIdMenu,
                (getWidth(434) * 90 / 100),
                -1, 512,
                0, getOptionsItem2Representation2Flag(),
                idBegin),
                createTextLine(Application.getTextWidth(textIds[1], TCrisisCanvas.fontIdMenu), 0,
                2, true,
                textIds[3],
                TCrisisCanvas.fontIdMenu,
                (getWidth(434) * 90 / 100),
                -1, 256,
                0, getOptionsItem2Representation2Flag(),
                idEnd)
                }, splashOnTextGuifIndex);

        // The same carry-over applies here: with -1, the ids from the vibration group, or earlier,
        // stay in effect.
        if (gridOnTextGuif != -1) {
            idSplashText = gridOnTextGuif - 3;
            idBegin = gridOnTextGuif - 2;
            idEnd = gridOnTextGuif - 1;
        }

        // The grid group uses label textIds[56] and the flag pair 32768/16384. The result is
        // stored in gridTextGuifIndex, not placed in a menu in this class.
        gridTextGuifIndex = createContainer(0, 0,
                3, true,
                Application.getTextWidth(textIds[56], TCrisisCanvas.fontIdMenu) + Application.getTextWidth(textIds[4], TCrisisCanvas.fontIdMenu),
                getHeight(434) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
                -1, -1, 0, 0, new short[] {
                createTextLine(0, 0, 2, true,
                textIds[56],
                TCrisisCanvas.fontIdMenu,
                (getWidth(434) * 90 / 100),
                -1, -1,
                0, getOptionsItem4Representation2Flag(),
                idSplashText),
                createTextLine(Application.getTextWidth(textIds[56], TCrisisCanvas.fontIdMenu), 0,
                2, true,
                textIds[4],
                TCrisisCanvas.fontIdMenu,
                (getWidth(434) * 90 / 100),
                -1, 32768,
                0, getOptionsItem4Representation2Flag(),
                idBegin),
                createTextLine(Application.getTextWidth(textIds[56], TCrisisCanvas.fontIdMenu), 0,
                2, true,
                textIds[3],
                TCrisisCanvas.fontIdMenu,
                (getWidth(434) * 90 / 100),
                -1, 16384,
                0, getOptionsItem4Representation2Flag(),
                idEnd)
                }, gridOnTextGuif);
    }

}
