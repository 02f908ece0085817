/*
 * Runs requests for the more-games module on a background thread. Callers queue a request type and
 * parameter through addNewTask. run waits on lock, takes the head of the queue and tells the
 * module the task started. It then either loads the module's resources or POSTs to serverLink and
 * decodes the typed binary reply with readObjectFromServer. Results go into the module's data or
 * the requested game array, and the outcome into lastHelperOperation and lastHelperResult.
 * abortAllTasks drops the queue, which ends run.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public class HelperThread extends Thread {

    /**
     * Monitor for tasksQueue: addNewTask and abortAllTasks notify on it and run waits on it.
     */
    public final Object lock = new Object();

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

    /**
     * Request codes; the first three are sent as the first byte of the POST body, while
     * INIT_MODULE only triggers a local resource load.
     */
    public static final byte REQUEST_ALL_DATA = 0;
    public static final byte REQUEST_GAME_DATA = 1;
    public static final byte REQUEST_SCREENSHOT = 2;
    public static final byte INIT_MODULE = 4;

    public static final byte RESULT_OK = 0;
    public static final byte RESULT_INCORRECT_SETTINGS = 1;
    public static final byte RESULT_LOW_MEMORY = 2;

    /**
     * Static, so shared by all instances; it is -1 when idle and is reset in run's finally block.
     */
    public static byte currentOperation = -1;
    /**
     * Checked between reads of a catalogue or game reply; when true, run stops with an aborted
     * outcome that records nothing, and the flag is reset to false after each task.
     */
    public boolean currentOperationAborted = false;

    public String serverLink;
    public String catalogueVersion;
    public String contentSize;

    public MoreGamesModule gsModuleMoreGames;

    public Vector tasksQueue = new Vector();

    public static final int HTTP_TIMEOUT = 40000;
    public static final int SMS_SENDING_TIMEOUT = 10000;
    public int timer;
    /**
     * Counts bytes read by readObjectFromServer, tag and length bytes included; zeroed on each
     * loop pass.
     */
    public int bytesLoaded;
    /**
     * Total size announced by the reply's first four bytes, and also the upper bound for every
     * length readLength accepts.
     */
    public int bytesNeedToDownload;
    public boolean isRunning = true;

    /**
     * Parameter of the current game or screenshot task; slot 0 is sent as the game id and slot 5
     * receives the screenshot.
     */
    public Object[] gameDownloading = null;

    public String link = null;

    /**
     * Appends a trailing '/' when missing; an empty serverLink makes charAt throw
     * StringIndexOutOfBoundsException.
     */
    public HelperThread(MoreGamesModule gsModuleMoreGames, String serverLink, String catalogueVersion, String contentSize) {
        this.gsModuleMoreGames = gsModuleMoreGames;
        this.serverLink = serverLink;
        if (this.serverLink.charAt(this.serverLink.length() - 1) != '/') {
            this.serverLink += '/';
        }
        this.catalogueVersion = catalogueVersion;
        this.contentSize = contentSize;
    }

    public HelperThread(MoreGamesModule gsModuleMoreGames) {
        this.gsModuleMoreGames = gsModuleMoreGames;
    }

    public void setServerLink(String serverLink) {
        this.serverLink = serverLink;
        if (this.serverLink != null) {
            if (this.serverLink.indexOf("http://") == -1) {
                this.serverLink = "http://" + this.serverLink;
            }
            String s = this.serverLink.substring(7, this.serverLink.length());
            if (s.indexOf("/") == -1) {
                this.serverLink = this.serverLink + "/";
            } else if (s.indexOf("/") != (s.length() - 1) && s.charAt(s.length() - 1) == '/') {
                this.serverLink = this.serverLink.substring(0, this.serverLink.length() - 1);
            }
        }
    }

    public void setCatalogueVersion(String catalogueVersion) {
        this.catalogueVersion = catalogueVersion;
    }

    public void setContentSize(String contentSize) {
        this.contentSize = contentSize;
    }

    /**
     * REQUEST_ALL_DATA jumps to the front of the queue while every other type goes to the back;
     * notify wakes run if it is waiting.
     */
    public void addNewTask(byte requestType, Object param) {
        synchronized (lock) {
            Object[] helperCommandAndParam = new Object[2];
            helperCommandAndParam[0] = new Byte(requestType);
            helperCommandAndParam[1] = param;
            if (requestType == REQUEST_ALL_DATA) {
                tasksQueue.insertElementAt(helperCommandAndParam, 0);
            } else {
                tasksQueue.addElement(helperCommandAndParam);
            }
            lock.notify();
        }
    }

    /**
     * Nulls the queue instead of emptying it: run's wait loop then ends and the following null
     * check returns, so the thread finishes after any task in progress.
     */
    public void abortAllTasks() {
        synchronized (lock) {
            tasksQueue = null;
            lock.notify();
        }
    }

    public void run() {
        // With midp1 set, run returns at once and queued tasks are never served.
        if (!midp1) {
            while (isRunning) {
                bytesLoaded = 0;
                HttpConnection httpConnection = null;
                DataInputStream inputStream = null;
                DataOutputStream outputStream = null;

                try {
                    synchronized (lock) {
                        while (tasksQueue != null && tasksQueue.size() == 0) {
                            lock.wait();
                        }
                    }

                    synchronized (lock) {
                        if (tasksQueue == null) {
                            return;
                        }
                        Object[] helperCommandAndParam = ((Object[]) tasksQueue.elementAt(0));
                        tasksQueue.removeElementAt(0);

                        byte requestType = ((Byte) helperCommandAndParam[0]).byteValue();
                        // Game and screenshot tasks need a non-null Object[] parameter; a null one
                        // is thrown and reported as RESULT_INCORRECT_SETTINGS.
                        if (requestType == REQUEST_GAME_DATA || requestType == REQUEST_SCREENSHOT) {
                            gameDownloading = ((Object[]) helperCommandAndParam[1]);
                            if (gameDownloading == null) {
                                throw new Exception();
                            }
                        }

                        gsModuleMoreGames.helperTaskStarted(requestType, gameDownloading);
                        timer = HTTP_TIMEOUT;
                        currentOperation = requestType;
                    }

                    // INIT_MODULE only loads resources; continue still runs the finally block,
                    // resetting currentOperation, but sets no lastHelperResult.
                    if (currentOperation == INIT_MODULE) {
                        gsModuleMoreGames.loadResources();
                        continue;
                    }

                    // With gmgLocalVersion no request is made and no result is recorded.
                    if (!gmgLocalVersion) {
                        // While Connector.open runs, the canvas leaves full-screen mode and
                        // repainting is suppressed; the finally block restores both again in case
                        // open throws.
                        if (dontRepaintDuringHttp) {
                            GameStore.instance.dontRepaint = true;
                            ((Canvas) GameStore.instance).setFullScreenMode(false);
                        }
                        httpConnection = (HttpConnection) Connector.open(serverLink, Connector.READ_WRITE);

                        if (dontRepaintDuringHttp) {
                            ((Canvas) GameStore.instance).setFullScreenMode(true);
                            GameStore.instance.dontRepaint = false;
                        }
                        // timer is set to HTTP_TIMEOUT when the task starts; a negative value once
                        // open returns counts as a failure.
                        if (timer < 0) {
                            throw new Exception();
                        }

                        httpConnection.setRequestMethod(HttpConnection.POST);
                        httpConnection.setRequestProperty("Content-Type", "application/octet-stream");

                        // Body layout: operation byte and catalogue version, then the game id for
                        // game and screenshot requests, the language for catalogue and game
                        // requests, and the content size for all three, each via writeUTF.
                        outputStream = httpConnection.openDataOutputStream();
                        outputStream.writeByte(currentOperation);
                        outputStream.writeUTF(catalogueVersion);
                        if (currentOperation == REQUEST_ALL_DATA) {
                            outputStream.writeUTF(GameStore.lang);
                            outputStream.writeUTF(contentSize);
                        } else if (currentOperation == REQUEST_GAME_DATA) {
                            outputStream.writeUTF((String) gameDownloading[0]);
                            outputStream.writeUTF(GameStore.lang);
                            outputStream.writeUTF(contentSize);
                        } else if (currentOperation == REQUEST_SCREENSHOT) {
                            outputStream.writeUTF((String) gameDownloading[0]);
                            outputStream.writeUTF(contentSize);
                        }

                        if (httpConnection.getResponseCode() != HttpConnection.HTTP_OK) {
                            throw new Exception();
                        }
                        inputStream = httpConnection.openDataInputStream();
                        // The reply starts with a four-byte size; if free heap does not exceed it,
                        // old images are freed and the check is repeated once.
                        bytesNeedToDownload = readInt(inputStream);
                        long freeMemory = Runtime.getRuntime().freeMemory();
                        if (freeMemory <= bytesNeedToDownload) {
                            gsModuleMoreGames.freeOldImages();
                            freeMemory = Runtime.getRuntime().freeMemory();
                        }
                        // If memory is still short, a screenshot request gets the module's broken
                        // image. RESULT_LOW_MEMORY is recorded only when the module is in the
                        // state paired with the operation (7, 8 or 3). The aborted message keeps
                        // the catch block from overwriting that result.
                        if (freeMemory <= bytesNeedToDownload) {
                            if (currentOperation == REQUEST_SCREENSHOT) {
                                gameDownloading[5] = gsModuleMoreGames.imgBroken;
                            }
                            if ((currentOperation == REQUEST_ALL_DATA && gsModuleMoreGames.state == 7)
                                    || (currentOperation == REQUEST_GAME_DATA && gsModuleMoreGames.state == 8)
                                    || (currentOperation == REQUEST_SCREENSHOT && gsModuleMoreGames.state == 3)) {
                                gsModuleMoreGames.lastHelperOperation = currentOperation;
                                gsModuleMoreGames.lastHelperResult = RESULT_LOW_MEMORY;
                            }
                            throw new Exception("aborted");
                        }
                        // The catalogue reply holds four objects in fixed order: countries,
                        // catalogue, version string, then texts and params. mergeData receives
                        // them in a different order, and an abort flag seen after any read stops
                        // before merging.
                        if (currentOperation == REQUEST_ALL_DATA) {
                            Object[] countriesArr = (Object[]) readObjectFromServer(inputStream);
                            if (currentOperationAborted) {
                                throw new Exception("aborted");
                            }
                            Object[] catalogueArr = (Object[]) readObjectFromServer(inputStream);
                            if (currentOperationAborted) {
                                throw new Exception("aborted");
                            }
                            String currentCatalogueVersion = (String) readObjectFromServer(inputStream);
                            if (currentOperationAborted) {
                                throw new Exception("aborted");
                            }
                            Object[] newTextsAndParams = (Object[]) readObjectFromServer(inputStream);
                            if (currentOperationAborted) {
                                throw new Exception("aborted");
                            }
                            gsModuleMoreGames.mergeData(catalogueArr, countriesArr, currentCatalogueVersion, newTextsAndParams);
                        } else if (currentOperation == REQUEST_GAME_DATA) {
                            Object gameTmp = readObjectFromServer(inputStream);
                            if (currentOperationAborted) {
                                throw new Exception("aborted");
                            }
                            // An empty-string reply means no details, so slots 2 and 5 of the
                            // requested game are cleared. Otherwise the reply replaces the games
                            // entry keyed by its slot 0. When an entry already exists, empty slots
                            // 3 and 4 inherit the old values, and empty or "not" markers in slots
                            // 2 and 5 become null.
                            if ("".equals(gameTmp)) {
                                gameDownloading[2] = null;
                                gameDownloading[5] = null;
                            } else {
                                Object[] game = (Object[]) gameTmp;
                                if (gsModuleMoreGames.games.containsKey(game[0])) {
                                    Object[] tmpGame = (Object[]) gsModuleMoreGames.games.get(game[0]);
                                    if (game[3] == null || game[3].equals("")) {
                                        game[3] = tmpGame[3];
                                    }
                                    if (game[4] == null || game[4].equals("")) {
                                        game[4] = tmpGame[4];
                                    }
                                    if ("".equals(game[2])) {
                                        game[2] = null;
                                    }
                                    if ("".equals(game[5]) || "not".equals(game[5])) {
                                        game[5] = null;
                                    }
                                }
                                gsModuleMoreGames.games.put(game[0], game);
                            }
                        } else {
                            Object screenshotTmp = readObjectFromServer(inputStream);

                            // "not" means no screenshot; anything else, including a null from a
                            // failed decode, is stored in slot 5.
                            if ("not".equals(screenshotTmp)) {
                                gameDownloading[5] = null;
                            } else {
                                gameDownloading[5] = screenshotTmp;
                            }
                        }
                        gsModuleMoreGames.lastHelperOperation = currentOperation;
                        gsModuleMoreGames.lastHelperResult = RESULT_OK;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    //e.getMessage() can be null
                    if (!"aborted".equals(e.getMessage())) {
                        // Failures other than aborted ones become RESULT_INCORRECT_SETTINGS,
                        // including ClassCastException from an unexpected reply shape and an
                        // invalid length.
                        gsModuleMoreGames.lastHelperOperation = currentOperation;
                        gsModuleMoreGames.lastHelperResult = RESULT_INCORRECT_SETTINGS;
                    }
                } finally {
                    if (dontRepaintDuringHttp) {
                        ((Canvas) GameStore.instance).setFullScreenMode(true);
                        GameStore.instance.dontRepaint = false;
                    }
                    // Both resets happen after every task, INIT_MODULE and failures included;
                    // errors while closing are ignored.
                    currentOperation = -1;
                    currentOperationAborted = false;
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (httpConnection != null) {
                            httpConnection.close();
                        }
                    } catch (IOException ioe) {
                    }
                }
            }
        }
    }

    /**
     * Reads one tagged value. Tags 0 to 2 are followed by a four-byte length and that many bytes,
     * decoded as a UTF-8 string, an image or a raw byte array. Tag 3 reads a second length as an
     * element count and recurses once per element. Unknown tags yield null after their length is
     * read.
     */
    public Object readObjectFromServer(DataInputStream inputStream) throws IOException {
        if (midp1 || gmgLocalVersion) {
            return null;
        }
        byte[] buf = new byte[1];
        try {
            inputStream.read(buf, 0, 1);
            byte type = buf[0];
            // With readUsingReadUTF, a string tag is followed by an unsigned short that is
            // skipped, then readUTF, which reads its own two-byte length.
            if (readUsingReadUTF && type == 0) {
                inputStream.readUnsignedShort();
                return inputStream.readUTF();
            }
            int l = readLength(inputStream);
            bytesLoaded += 5;
            if (type == 0 || type == 1 || type == 2) {
                byte[] array = new byte[l];
                for (int i = 0; i < array.length; i++) {
                    array[i] = inputStream.readByte();
                    bytesLoaded++;
                }
                if (type == 0) {
                    return new String(array, 0, l, "UTF-8");
                } else if (type == 1) {
                    Image imgTmp = null;
                    // Payloads of two bytes or fewer give a null image without decoding, as does
                    // any decode failure.
                    if (array.length > 2) {
                        try {
                            imgTmp = Image.createImage(array, 0, l);
                        } catch (Throwable ex) {
                            if (debug && array.length > 2) {
                                ex.printStackTrace();
                            }
                        }
                    }
                    return imgTmp;
                } else if (type == 2) {
                    return array;
                }
            } else if (type == 3) {
                // Example: tag 3, length 0 and count 2, followed by two tagged values, returns an
                // Object[2]; the count also has to pass readLength.
                int ll = readLength(inputStream);
                bytesLoaded += 4;
                Object[] array = new Object[ll];
                for (int i = 0; i < array.length; i++) {
                    array[i] = readObjectFromServer(inputStream);
                }
                return array;
            }
        } catch (Error e) {
            if (debug) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reads a four-byte length and rejects negatives or values above bytesNeedToDownload with
     * IOException.
     */
    private int readLength(DataInputStream inputStream) throws IOException {
        int length = readInt(inputStream);
        if (length < 0 || length > bytesNeedToDownload) {
            throw new IOException("invalid length");
        }
        return length;
    }

    /**
     * Big-endian: bytes 00 00 01 2C give 300. Masking with 0xFF stops negative bytes from
     * sign-extending, and a short stream throws EOFException from readByte.
     */
    public int readInt(DataInputStream inputStream) throws IOException {
        byte[] intBuf = new byte[4];
        for (int i = 0; i < intBuf.length; i++) {
            intBuf[i] = inputStream.readByte();
        }
        return ((intBuf[0] & 0xFF) << 24)
                + ((intBuf[1] & 0xFF) << 16)
                + ((intBuf[2] & 0xFF) << 8)
                + (intBuf[3] & 0xFF);
    }
}
