/*
 * An on-screen debug console kept as a lazily created singleton. Each out overload checks the
 * message level against the debugLevel bit mask, and a message that passes is stored in
 * consoleRecords as a text and color pair. Storing it also updates the scroll position and the
 * scroll bar. update trims old records when autoClean is on, then polls keys that show or hide the
 * console, scroll it and pan it sideways in fixed point. paintConsole draws the visible window of
 * records and the scroll bar, and errorOut and assertion log the message and then throw
 * RuntimeException.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class RFConsole
{
  /* Controlls total ability to debug out */public static final boolean OUT_SYSTEM = false;
  public static final boolean OUT_CONSOLE = true;


  /* Switch on this if you want the game to debug anything. */
  public static final boolean DEBUG_MODE_ENABLED = false;

  /* Switch on this to let user access cheat console */
  public static boolean CHEAT_CONSOLE_ENABLED = true;

  /* Defines if the console should use cached image preview or runtime image preview */
  public static final boolean CONSOLE_USE_CACHED_IMG_PREVIEW = false;

  /* Index of console parameters */
  public static final int CONSOLE_PARAM_TEXT		= 0;
  /**
   * Each record in consoleRecords is an Object[] of this length, holding the String at index 0 and
   * an Integer color at index 1, as out and append build it.
   */
  public static final int CONSOLE_PARAM_COLOR	    = 1;
  public static final int CONSOLE_PARAM_COUNT	= 2;

  /* Debug level flags. */

  /* General debug level flag; setDebugLevel always adds it to the given flags. */
  public static final int DEBUG_DEFAULT = 1 << 0;

  /**
   * Each flag is one bit, so flags combine with | and out keeps a message when its level shares
   * any bit with debugLevel.
   */
  public static final int DEBUG_IGOR = 1 << 2;
  public static final int DEBUG_PIOTR = 1 << 3;

  public static final int DEBUG_COMMON  = 1 << 4;
  public static final int DEBUG_SCENE = 1 << 5;
  public static final int DEBUG_GAME_OBJECT = 1 << 6;
  public static final int DEBUG_STACK = 1 << 7;
  public static final int DEBUG_LOADING = 1 << 8;
  public static final int DEBUG_VIEWPORT = 1 << 9;
  public static final int DEBUG_SCENE_MANAGER = 1 << 10;
  public static final int DEBUG_LAYER = 1 << 11;
  public static final int DEBUG_SCRIPTING = 1 << 12;
  public static final int DEBUG_BULLETS = 1 << 13;
  public static final int DEBUG_SPRITE = 1 << 14;
  public static final int DEBUG_SPRITE_TEST = 1 << 15;
  public static final int DEBUG_OBSTACLE = 1 << 16;
  public static final int DEBUG_GAME = 1 << 17;

  public static final int DEBUG_CORE = 1 << 18;
  public static final int DEBUG_MENU_SYSTEM = 1 << 19;
  public static final int DEBUG_RESOURCES = 1 << 20;
  public static final int DEBUG_UTILS = 1 << 21;
  public static final int DEBUG_COMPONENT = 1 << 22;
  public static final int DEBUG_MOTIONWELDER = 1 << 23;
  public static final int DEBUG_CHEATS = 1 << 24;

  public static final int DEBUG_FATAL_ERROR = 1 << 25;

  /**
   * All bits are set, so ANDing with it gives a nonzero result for any nonzero debugLevel, and
   * setDebugLevel never leaves debugLevel at zero.
   */
  public static final int DEBUG_UNCONDITIONAL = -1;


  /**
   * With only DEBUG_DEFAULT set, messages logged at DEBUG_COMPONENT, which is the level of
   * out(String), are dropped.
   */
  public int debugLevel = DEBUG_DEFAULT;  //! setting this to -1 will print every debug message

  /* Method variables */
  public static final short MSG_ERROR = 1;
  public static final short MSG_WARNING = 2;
  public static final short MSG_SUCCESS = 3;
  public static final short MSG_NORMAL = 4;

  public static final int  BAR_WIDTH = 10;
  /**
   * Not final, because every constructor call overwrites it with the base screen height minus one.
   */
  public static int  BAR_HEIGHT = 100;

  /**
   * Panning speed in the canvas fixed-point format, multiplied by the UI tick delta in moveLeft
   * and moveRight.
   */
  public static final int FP_PANNING_SPEED = TCrisisCanvas.iToF(180);


  /* screen parameters */
  public int fontHeight = 0;
  public int anchX = 1;                // text drawing with 1 px left margin
  public int anchY = 1;                // text drawing with 1 px up margin
  public int przerwa = 4;                // gap between lines in px
  public int anchor = Graphics.TOP | Graphics.LEFT;
  public int maxLinesOnScreen;
  public int screenWidth;
  public int screenHeight;
  public int backgroundColor = 0;
  public boolean isConsoleLocked = true;
  public int startIndex = 0;
  public Vector consoleRecords;

  public static RFConsole Instance;

  public int scroolGadgetY = 0;
  public int scroolGadgetHeight = 0;
  /**
   * Fixed-point pan of all lines. moveLeft caps it at 0, and toggleConsoleLock resets it to 0 when
   * locking.
   */
  public int fp_horizontalOffset = 0;

  public RFConsole()
  {

    fontHeight = Font.getDefaultFont().getHeight();
    screenWidth = TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH;
    screenHeight = TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT;
	BAR_HEIGHT = TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT - 1;

    // For example, a 320 px screen with a 16 px font gives 320/(16+4) = 16 rows, minus one row of
    // margin, so 15 lines.
    maxLinesOnScreen= screenHeight/(fontHeight+przerwa) - /*margin*/1;
    consoleRecords = new Vector();

    // This logs at DEBUG_COMPONENT, so with the initial debugLevel of DEBUG_DEFAULT the record is
    // not stored.
    out("Log: just created console!");
  }

  public static RFConsole getInstance()
  {
    // The first call builds the console. Later calls return the same object.
    if(Instance == null)
    {
      Instance = new RFConsole();
    }
    return Instance; 
  }

  public static void createConsole()
  {
    getInstance();
  }

  public void clearConsole()
  {
    startIndex = 0;
    consoleRecords = new Vector();
	// With no records, the gadget gets the full bar height and so draws an empty thumb.
	calculateScroolGadget();
  }

  public void calculateStartingIndex()
  {
    /* calculating the right starting index when console is locked */
    if(isConsoleLocked)
    {
     // For example, 20 records and 15 lines give 5, so the last 15 records are shown. When
     // unlocked, startIndex is left alone and the user's scroll position holds.
     startIndex = consoleRecords.size() - maxLinesOnScreen;
     if(startIndex < 0)
      startIndex = 0;
    }
  }

  public void setDebugLevel(int debugLevel)
  {
    // The OR keeps the DEBUG_DEFAULT bit, so passing 0 still yields 1.
    this.debugLevel = debugLevel | RFConsole.DEBUG_DEFAULT;
  }

  /**
   * When enabled, update drops the oldest records until at most autoCleanMaxValue remain.
   */
  public boolean autoClean = false;
  public int autoCleanMaxValue = 8;

  public void setAutoClean(boolean set)
  {
    autoClean = set;
  }

  public void setAutocleanValue(int v)
  {
    autoCleanMaxValue = v;
  }

  public void errorOut(String txt) // always out
  {
    // This is cleared before throwing, so code that checks isExternalInputAllowed stops taking
    // input after a fatal error.
    isExternalInputAllowed = false; //! always disable external input

    out("Error: " + txt, MSG_ERROR, -1); //! always whatever

    // The error record stays in the console before the exception unwinds the caller.
    throw new RuntimeException("Fatal error! Execution interrupted.");
  }

  public void errorOut(String txt, int level) // ignore
  {
    // The level is ignored, and the error is always logged at level -1.
    errorOut(txt);
  }

  public void warningOut(String txt) // always out
  {
    // This reaches out(String, short), which uses DEBUG_COMPONENT as the level.
    out("Warning: " + txt, MSG_WARNING);
  }

  public void warningOut(String txt, int level)
  {
    out("Warning: " + txt, MSG_WARNING, level);
  }

  public void out(String text) // normal out
  {
    out(text, 0xFFFFFF/*white*/, RFConsole.DEBUG_COMPONENT);
  }

  public void out(String text, int level) // normal out
  {
    // A short argument such as MSG_ERROR selects out(String, short) instead, so an int passed here
    // is always a level, not a message type.
    out(text, 0xFFFFFF/*white*/, level);
  }

  public void out(String text, short type, int level) // type of message out
  {
    // A type outside the four constants leaves the color at 0, which is black.
    int color = 0;
    switch(type)
    {
      case MSG_ERROR: color = 0xFF0000; break;
      case MSG_WARNING: color = 0xFFFF00; break;
      case MSG_SUCCESS: color = 0x00FF00; break;
      case MSG_NORMAL: color = 0xFFFFFF; break;
    }
    out(text, color, level);
  }

  public void out(String text, short type) // type of message out
  {
	out(text,type,RFConsole.DEBUG_COMPONENT);
  }

  /**
   * Appends text to the last console record.
   */
  public void append(String text)
  {
	  // An empty console gets a blank white record first, so the text always has a record to join.
	  // This path skips the level check and the scroll updates.
	  if(consoleRecords.size()==0) {
			consoleRecords.addElement(new Object[]{new String(""), new Integer(0xFFFFFF)/*white color*/});
	  }
      Object[] lastRecord = (Object[])(consoleRecords.lastElement());
      StringBuffer strBuff = new StringBuffer((String)lastRecord[0]);
      strBuff.append(text);
      lastRecord[0] = strBuff.toString();
      consoleRecords.setElementAt(lastRecord, consoleRecords.size()-1);
  }

  public void out(String text, int color, int level)
  {
    // The message is kept only if its level shares a bit with debugLevel.
    if((debugLevel & level) != 0)
    {
    Object[] newRecord = {text, new Integer(color)};
    consoleRecords.addElement(newRecord);
    // The start index is recalculated first because calculateScroolGadget reads it.
    calculateStartingIndex();
	calculateScroolGadget();
    }
  }

  public void systemOut(int index)
  { /*
     * Prints a record on the system output.
     */

    Object[] record = (Object[])(consoleRecords.elementAt(index));
    // index must be within 0..size-1, or elementAt throws ArrayIndexOutOfBoundsException.
    System.out.println((String)record[0]);
  }
  public String profiledTxt = null;
//PROFILER
  public long profilerTimer = 0;
  /**
   * Only one measurement runs at a time, and a second start overwrites the label and the start
   * time.
   */
  public void startProfiler(String txt)
  {
    profiledTxt = txt;
    profilerTimer = System.currentTimeMillis();
  }
  public void stopProfiler()
  {
    // profilerTimer is reused to hold elapsed milliseconds. Without a prior start it still holds
    // 0, so the result is the raw current time.
    profilerTimer = System.currentTimeMillis() - profilerTimer;
	  out("Profiler: " + profiledTxt + ": " + profilerTimer);

  }

  public void setParametersAccordingToCanvas()
  {
  }

  /**
   * Locking resets the pan but not startIndex. The view snaps to the newest lines on the next
   * stored message.
   */
  public void toggleConsoleLock() { isConsoleLocked = !isConsoleLocked; if(isConsoleLocked) { fp_horizontalOffset = 0; } }

  public boolean isActive = false;
  public void toggleIsActive() { isActive = !isActive; }
  public boolean isActive() { return isActive; }
  public boolean isLocked() { return isConsoleLocked; }

  /**
   * Should be used to check external input devices operatability (such as keyboard)
   */
  public boolean isExternalInputAllowed = true;
  public boolean isExternalInputAllowed() { return isExternalInputAllowed; }

  public int step = 4;
  public void moveUp()
  {
    // For example, with startIndex 2 and step 4, the result is -2, which is clamped to 0.
    startIndex -= step;
    if(startIndex < 0)
    {
      startIndex = 0;
    }

	calculateScroolGadget();
  }

  public void moveDown()
  {
    startIndex += step;
    // This is clamped so the last record can still be the top line. With no records, the value is
    // -1 and the next check lifts it to 0.
    if(startIndex > consoleRecords.size()-1)
    {
      startIndex = consoleRecords.size()-1;
    }
    if(startIndex < 0)
    {
      startIndex = 0;
    }

	calculateScroolGadget();
  }

  public void moveRight(int deltatick)
  {
    // Panning right moves the text left with no lower bound, while moveLeft stops at 0 so lines
    // never start right of anchX.
    fp_horizontalOffset -= TCrisisCanvas.Fmul(FP_PANNING_SPEED,deltatick);
  }

  public void moveLeft(int deltatick)
  {
    fp_horizontalOffset += TCrisisCanvas.Fmul(FP_PANNING_SPEED,deltatick);
    if(fp_horizontalOffset > 0)
      fp_horizontalOffset = 0;
  }

  public void calculateScroolGadget()
  {
	  if(consoleRecords.size()==0) { scroolGadgetY = 0; scroolGadgetHeight = RFConsole.BAR_HEIGHT; return; } else {
		int a = startIndex;
		// b counts the records below the visible window, floored at 0.
		int b = consoleRecords.size() - (startIndex+maxLinesOnScreen) < 0 ?  0 : consoleRecords.size() - (startIndex+maxLinesOnScreen);
	    // For example, with 40 records, startIndex 10 and BAR_HEIGHT 99: 100*10/40 = 25, then
	    // 25*99/100 = 24. All of this is integer division.
	    scroolGadgetY = (100*(a)/(consoleRecords.size()))*RFConsole.BAR_HEIGHT/100;
	    // Continuing the example with 15 lines: b = 40-25 = 15, 1500/40 = 37 and 37*99/100 = 36.
	    // This is the bar space below the thumb.
	    scroolGadgetHeight = (100*(b)/(consoleRecords.size()))*RFConsole.BAR_HEIGHT/100;
	  }
  }

  public void paintScroolGadget(Graphics g)
  {
	int x = screenWidth-BAR_WIDTH;
	int y = 0;
	g.setColor(0xFFFFFF);
	g.drawRect(x-1,y,BAR_WIDTH,BAR_HEIGHT);
	g.setColor(0x000000);
	g.fillRect(x,y+1,BAR_WIDTH-1,BAR_HEIGHT-2);
	g.setColor(0xFFFFFF);
	// Thumb height is BAR_HEIGHT minus the space above and below it. For the example that is
	// 99-36-24 = 39 px.
	g.fillRect(x,y+scroolGadgetY+1,BAR_WIDTH,BAR_HEIGHT-scroolGadgetHeight-scroolGadgetY);
  }

  public void paintConsole(Graphics g)
  {
    // When inactive, nothing is drawn, not even the background.
    if(false == isActive) return;

    g.setColor(backgroundColor);
    g.fillRect(0,0, screenWidth,screenHeight);

    // This stops after maxLinesOnScreen lines or at the last record. Row i sits at
    // i*(fontHeight+przerwa)+anchY, and lines are drawn in white whatever color their record
    // holds.
    for(int i = 0;i < maxLinesOnScreen && i+startIndex != consoleRecords.size(); i++)
    {
      Object[] record = (Object[])(consoleRecords.elementAt(i+startIndex));
      if(record == null)
        break;

      /* draw text */
      {
        g.setColor(0xFFFFFF);
        g.drawString((String)record[0],TCrisisCanvas.FToi(fp_horizontalOffset)+anchX, fontHeight*i+przerwa*i + anchY, anchor);
      }

    }

	// When the canvas consoleState equals 6, paintImageCache is drawn over the lines and before
	// the scroll bar.
	if(TCrisisCanvas.getCanvas().consoleState == 6)
		paintImageCache(g);

	paintScroolGadget(g);

  }

  public void update(int deltatick/*world*/, int deltatickmm/*UI*/)
  {
    // For example, with a maximum of 8 and 11 records, the three oldest are removed.
    if(autoClean && consoleRecords.size() > autoCleanMaxValue) {
      while(consoleRecords.size() > (autoCleanMaxValue)) consoleRecords.removeElement(consoleRecords.firstElement());
    }
	
	processKeys(deltatickmm);
  }

  public void processKeys(int deltatickmm)
  {

    // The star key toggles visibility before the state and active checks, so it works at all
    // times.
    if(TCrisisCanvas.isKeyPressed(TCrisisCanvas.KEYFLAG_STAR))
      toggleIsActive(); // we do it even if canvas is not locked

    // While consoleState equals 6, the scroll and pan keys are skipped.
    if(TCrisisCanvas.getCanvas().consoleState == 6)
    {
      return;    
    }

    // keys only work while the console is active
    if(!isActive){
      return;
    }

    // Up and down react once per press, while left and right use key repeat and scale by the UI
    // tick, so holding them keeps panning.
    if(TCrisisCanvas.isKeyPressed(TCrisisCanvas.KEYFLAG_UP))
        moveUp();

    if(TCrisisCanvas.isKeyPressed(TCrisisCanvas.KEYFLAG_DOWN))
        moveDown();

		if(TCrisisCanvas.isKeyRepeated(TCrisisCanvas.KEYFLAG_RIGHT))
			moveRight(deltatickmm);
		
		if(TCrisisCanvas.isKeyRepeated(TCrisisCanvas.KEYFLAG_LEFT))
			moveLeft(deltatickmm);

    if(TCrisisCanvas.isKeyPressed(TCrisisCanvas.KEYFLAG_HASH))
        ;
    if(TCrisisCanvas.isKeyPressed(TCrisisCanvas.KEYFLAG_0))
        ;
        
  }
  
  public void assertion(boolean condition, String errorText) // always out
  {
    if(false == condition)
    {
      // Level -1 logs the failed assertion whatever flags are set, and the throw stops the caller.
      out("Assert failed: " + errorText, MSG_ERROR, -1);
      throw new RuntimeException("Assertion failed: " + errorText);
    }
  }


  public boolean isDebugLevel(int debugLevelConst)
  {
    // True when the given flags share any bit with debugLevel, using the same test out applies.
    if((debugLevelConst & debugLevel) != 0) return true;
    return false;
  }

	public void setNextPreviewImage(int tcanvasConstant)
	{
	}

	public int m_imgCachePreviewImage;

	public void paintImageCache(Graphics g)
	{
	}

}
