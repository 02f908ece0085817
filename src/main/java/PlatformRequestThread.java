/*
 * Runs a single URL request off the calling thread: run hands targetURL to
 * GameStore.instance.parent.connectBuyURI. Any Throwable is recorded in thrownDuringConnect rather
 * than allowed to escape. Of the static flags, run reads only dontRepaintDuringHttp, which makes
 * it leave full-screen mode before the call and return to it afterward.
 */
import javax.microedition.lcdui.Canvas;

public class PlatformRequestThread implements Runnable
{
public static boolean dontUseSkip = false;
public static boolean dontRepaintDuringHttp = false;
public static boolean midp1 = false;
public static boolean debug = false;
public static boolean touchScreen = true;
public static boolean gmgLocalVersion = false;
public static boolean swapSoftkeys = false;
public static boolean disableTellAFriend = true;
public static boolean systemFont = false;
public static boolean absKeyCodes = false;
public static boolean blinkingDisplay = false;
public static boolean backBuffer = false;
public static boolean connectByUrlInSeparateThread = false;
public static boolean launchBrowserFromApp = false;
public static boolean textMode = false;
public static boolean readUsingReadUTF = true;
public static boolean canvasSwithesIssue = false;
public static boolean browserNotWork = false;
	///////
	//
	//  Members
	//
	///
public boolean thrownDuringConnect = false;
		
	///////
	//
	//  Members
	//
	///
	public String targetURL;

	///////
	//
	//  Constructor
	//
	///
	public PlatformRequestThread(String _platformRequestURL)
	{
		targetURL = _platformRequestURL;
	}
	
	///////
	//
	//  Implements Runnable
	//
	///
	public void run()
	{
		if (dontRepaintDuringHttp == true)
			((Canvas) GameStore.instance).setFullScreenMode(false);
			// Catching Throwable keeps any error from escaping run. Once set, the flag is never
			// cleared here.
			try{
				{
					GameStore.instance.parent.connectBuyURI(targetURL);
		        }
			}
			catch(Throwable t)
			{
				thrownDuringConnect = true;
			}
		
		// This step runs whether or not the connect call threw, because the catch above swallows
		// every failure.
		if (dontRepaintDuringHttp == true)
			((Canvas) GameStore.instance).setFullScreenMode(true);
	}
}
