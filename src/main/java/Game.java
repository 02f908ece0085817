/*
 * Holds the whole game session as static state: the live run (level, scene, scores, ammo, lives,
 * credits), a saved copy for each of the arcade and survival modes, the two high-score tables, and
 * the in-level HUD, cover and input state. Progress moves between the live fields and the per-mode
 * copies through the prepare and transfer methods, and saveData and loadData turn those copies,
 * the high scores and the global settings into four record-store slots: 0 arcade, 1 survival, 2
 * high scores, 3 global. During play, update(frameTimeMs) dispatches on currentState, turns touch
 * regions and digit keys into shots, cover moves and weapon changes, and advances the timers,
 * while render draws the map, cover, overlays and HUD for the same state. A level is entered
 * through startLevel or launchLevel, which queue resource work with ResourceManager. Its result is
 * scored in onLevelEnd, graded by the get*Grade methods and ranked against the high-score tables
 * when the game ends.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Game {

    public static final int ZOOM_TIME = 3000;
    /**
     * Values named FP_ are the engine's fixed-point form made by TCrisisCanvas.iToF. FP_ZOMM_TIME
     * holds the same 3000 as ZOOM_TIME and FP_255 the full alpha value, so fixed-point arithmetic
     * can use them without converting at each use.
     */
    public static final int FP_255 = TCrisisCanvas.iToF(255);
    public static final int FP_ZOMM_TIME = TCrisisCanvas.iToF(3000);
    /**
     * Base screen height divided by base width, in fixed point, so a fixed-point width multiplied
     * by it gives the matching height for the base screen.
     */
    public static final int DIMENSION_FACTOR = TCrisisCanvas.Fdiv(TCrisisCanvas.iToF(TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT), TCrisisCanvas.iToF(TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH));
    /**
     * The base width minus half of it, with each side converted to fixed point separately. For a
     * width of 240 this is 120 in fixed point; for an odd width the shift rounds the half down, so
     * the result is the larger half.
     */
    public static final int ZOOM_MAX_FP = TCrisisCanvas.iToF(TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH) - TCrisisCanvas.iToF(TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH >> 1);
    /**
     * Weapon IDs index ammoLeft, ammoImages and weaponAvatar, and HUD_ANIM_AMMO_SHELL_PISTOL plus
     * the ID picks the shell animation, so the four IDs have to stay 0 to 3 in this order.
     */
    public static final int WEAPON_ID_PISTOL = 0;
    public static final int WEAPON_ID_MACHINEGUN = 1;
    public static final int WEAPON_ID_SHOTGUN = 2;
    public static final int WEAPON_ID_GRENADE_LAUNCHER = 3;
    public static final int LEVEL_COUNT = 12;

    public static final int MAX_LIVES = 3;
    public static int currentWeaponId = 0;

    public static final int COVER_TIME = 350;
    public static final int COVER_PX = 160;

    /**
     * The full cover shift of the viewport, 40/24 in fixed point, about 1.67. calculateCover
     * scales it by the elapsed share of COVER_TIME, so after 175 of 350 ms the shift is about
     * 0.83.
     */
    public static final int COVER_VEWPORY_FP = TCrisisCanvas.Fdiv(TCrisisCanvas.iToF(40), TCrisisCanvas.iToF(24));

    /**
     * SHOOT_DELAY is the minimum time in ms between two accepted inputs from the firing grid or
     * the HUD fields. RELOAD_DELAY replaces it once the last round of a weapon has been fired.
     */
    public static final int SHOOT_DELAY = 333;
    public static final int RELOAD_DELAY = 1000;

    public static final int DIFFICULTY_EASY = 0;
    public static final int DIFFICULTY_NORMAL = 1;
    public static final int DIFFICULTY_HARD = 2;
    /**
     * Damage passed to shootEveryoneAtField. The shotgun hits one field with 2; a grenade hits its
     * target field with 3 and each horizontal neighbour with 1.
     */
    public static final int WEAPON_DMG_SHOTGUN = 2;
    public static final int WEAPON_DMG_GRENADE_MIDDLE = 3;
    public static final int WEAPON_DMG_GRENADE_NEAR = 1;

    //Current game data
    public static byte[] weaponsParams = null;
    /**
     * Rounds left per weapon, indexed by weapon ID. Only indices 1 to 3 go into the save copies
     * and records. The pistol entry is refilled from weaponsParams by reload and
     * setDefaultWeaponsParams instead.
     */
    public static int[] ammoLeft = new int[ 4 ];

    /**
     * Live progress. currentLevelIndex is zero-based and getCurrentLevelNumber adds one to it. The
     * byte type limits each of these fields to -128..127.
     */
    public static byte currentScene = 1;
    public static byte currentLevelIndex = 0;
    public static byte currentStage = 0;

    /**
     * scoreKills is the kill score of the current level and is cleared by onLevelStart. scoreGame
     * adds up each finished level's total in onLevelEnd. scoreCombo collects points while the
     * multiplier is above 1 and is moved into scoreKills when the multiplier window runs out.
     */
    public static int scoreGame = 0;
    public static int scoreKills = 0;
    public static int scoreCombo = 0;
    public static int scoreLevelTotal = 0;

    public static final int MAX_CREDITS = 3;
    public static final int GRADE_NONE = 0;
    public static final int GRADE_F = 1;
    public static final int GRADE_D = 2;
    public static final int GRADE_C = 3;
    public static final int GRADE_B = 4;
    public static final int GRADE_A = 5;
    public static final int GRADE_A_PLUS = 6;

    /**
     * credits counts the continues left in arcade mode and is refilled to currentMaxCreditsCount
     * by resetCredits. That maximum grows by one after each game over, up to MAX_CREDITS_COUNT.
     * livesCount holds -1 until a new game or a loaded save sets it.
     */
    public static int credits = 0;
    public static boolean survival = false;
    public static int livesCount = -1;

    public static final byte MAX_CREDITS_COUNT = 9;
    public static byte currentMaxCreditsCount = 3;
    public static boolean gridEnabled = false;
    public static boolean hardModeUnlocked = false;

    //Arcade saved data
    public static byte currentSceneArcade = 1;
    public static byte currentLevelIndexArcade = 0;
    public static byte currentStageArcade = 0;

    public static int scoreKillsArcade = 0;
    public static int scoreGameArcade = 0;

    public static int[] ammoLeftArcade = new int[ 4 ];
    public static boolean savedGameExistArcade = false;
    public static int livesCountArcade = -1;

    public static int shotsFiredArcade = 0;
    public static int shotsHitArcade = 0;

    public static int levelTimeLimitArcade = 0;
    public static int levelTimePlayedArcade = 0;

    //Survival saved data
    public static byte currentSceneSurvival = 1;
    public static byte currentLevelIndexSurvival = 0;

    public static byte currentStageSurvival = 0;

    public static int scoreKillsSurvival = 0;
    public static int scoreGameSurvival = 0;

    public static int[] ammoLeftSurvival = new int[ 4 ];
    public static boolean savedGameExistSurvival = false;
    public static int livesCountSurvival = -1;

    public static int shotsFiredSurvival = 0;
    public static int shotsHitSurvival = 0;

    public static int levelTimeLimitSurvival = 0;
    public static int levelTimePlayedSurvival = 0;

    /**
     * Scratch bytes indexed 0 to GLOBAL_REGISTER_SIZE - 1 through loadRegister and storeRegister.
     * initVariables allocates a new zeroed array on every init and deinit drops it. Values
     * therefore do not survive a level reload or a return to the menu, and they are never saved.
     */
    public static byte[] globalRegisters;
    public static final int GLOBAL_REGISTER_SIZE = 20;

    public static final int MAX_HIGH_SCORES = 5;

    /**
     * Each table is kept sorted with the highest result at index 0 and the lowest at index 4,
     * names parallel to results. A null name is written to the record as an empty string and read
     * back as null. The index fields hold the slot of the latest inserted result, or -1 when the
     * last game did not qualify.
     */
    public static String[] highScoreNamesArcade = new String[ MAX_HIGH_SCORES ];
    public static int[] highScoreResultsArcade = new int[ MAX_HIGH_SCORES ];
    public static int highScoreIndexArcade = -1;

    public static String[] highScoreNamesSurvival = new String[ MAX_HIGH_SCORES ];
    public static int[] highScoreResultsSurvival = new int[ MAX_HIGH_SCORES ];
    public static int highScoreIndexSurvival = -1;

    /**
     * Summed in ms over every scene of the level by onSceneEnd. getTimeBonus pays for the unused
     * part, and the time grade reads the played part.
     */
    public static int levelTimeLimit = 0;
    public static int levelTimePlayed = 0;
    public static final int TIME_BONUS_PER_SECOND = 25;

    /**
     * Counted once per onShoot call, so a machine-gun burst counts up to three shots while a
     * shotgun blast or a grenade counts one.
     */
    public static int shotsFired = 0;
    public static int shotsHit = 0;

    // Triples of { accuracy from, accuracy to, bonus per accuracy point }
    public static final int[] accuracyBonusRanges = { 40,55,25, 55,70,50, 70,80,100, 80,95,250, 95,100,500 };

    public static final int STAGE_INTRO_NONE = 0;
    public static final int STAGE_INTRO_1 = 1;
    public static final int STAGE_INTRO_2 = 2;
    /**
     * While this is not STAGE_INTRO_NONE, update hands the frame to MenusTouch only, and render
     * draws the menus over the playing scene.
     */
    public static int stageIntro = STAGE_INTRO_NONE;

    public static boolean gameCompleted = false;

    /**
     * Fetched once, when the class is initialised. HUD drawing uses this field, while other
     * methods call TCrisisCanvas.getCanvas() or TCrisisCanvas.instance.
     */
    public static TCrisisCanvas canvas = TCrisisCanvas.getCanvas();
    public static final int FADE_HIT_TIME = 500;
    public static final int HIT_EFFECT_TIME = 400;
    public static final int FADE_FLASHBANG_TIME = 1500;

    public static boolean isSavedGameArcade()
    {
        return savedGameExistArcade;
    }

    public static boolean isSavedGameSurvival()
    {
        return savedGameExistSurvival;
    }

    /**
     * Clears only the flag of the current mode; the stored fields stay. The change reaches the
     * record at the next save of that mode.
     */
    public static void clearSavedGame()
    {
        if(isSurvival())
        {
            savedGameExistSurvival = false;
        }
        else
        {
            savedGameExistArcade = false;
        }
    }

    public static int getLivesCount()
    {
        return livesCount;
    }

    public static void setLivesCount( int livesCount )
    {
        Game.livesCount = livesCount;
    }

    public static boolean isSurvival()
    {
        return survival;
    }

    public static void setArcade()
    {
        Game.survival = false;
    }

    public static void setSurvival()
    {
        Game.survival = true;
    }

    /**
     * Throws if called before initVariables has allocated the array, after deinit has dropped it,
     * or with an ID outside 0 to 19.
     */
    public static byte loadRegister( int registerID )
    {
        return globalRegisters[ registerID ];
    }

    public static void storeRegister( int registerID, byte value )
    {
        globalRegisters[ registerID ] = value;
    }

    public static boolean isHardModeUnlocked()
    {
        return hardModeUnlocked;
    }

    /**
     * The popup is scheduled only on the first unlock, and later calls change nothing. The flag
     * reaches storage with the global record on the next saveGlobalData.
     */
    public static final void unlockHardMode()
    {
        if( !hardModeUnlocked )
        {
            MenusTouch.schedulePopupModeUnlocked();
            hardModeUnlocked = true;
        }
    }

    public static final void evaluateHighScore()
    {
        if( survival )
        {
            evaluateHighScoreSurvival();
        }
        else
        {
            evaluateHighScoreArcade();
        }
    }

    /**
     * The game result (kill score plus game score) has to beat the lowest entry strictly. It then
     * overwrites that entry and bubbles up, swapping with each entry above it that is smaller.
     * Example with results 50000, 40000, 30000, 20000, 10000 and a result of 35000: slot 4 becomes
     * 35000, it swaps past 20000 and 30000, stops under 40000, and highScoreIndexSurvival becomes
     * 2. The dropped entry's name travels up with it until saveHighScoreName replaces it.
     */
    public static final void evaluateHighScoreSurvival()
    {
        int gameResult = getScoreKills() + scoreGame;
        if( gameResult > highScoreResultsSurvival[ MAX_HIGH_SCORES - 1 ] )
        {
            int i = -1;
            highScoreResultsSurvival[ MAX_HIGH_SCORES - 1 ] = gameResult;

            for( i = MAX_HIGH_SCORES - 1; i > 0; i-- )
            {
                // A tie stops the climb, so a result equal to an existing one ranks below it.
                if( highScoreResultsSurvival[ i ] <= highScoreResultsSurvival[ i - 1 ] )
                {
                    highScoreIndexSurvival = i;
                    break;
                }
                int temp = highScoreResultsSurvival[ i - 1 ];
                highScoreResultsSurvival[ i - 1 ] = highScoreResultsSurvival[ i ];
                highScoreResultsSurvival[ i ] = temp;

                String name = highScoreNamesSurvival[ i - 1 ];
                highScoreNamesSurvival[ i - 1 ] = highScoreNamesSurvival[ i ];
                highScoreNamesSurvival[ i ] = name;
            }

            // The loop ends with i at 0 only when the result climbed past every entry without a
            // break, which makes it the new top score.
            if( i == 0 )
            {
                highScoreIndexSurvival = 0;
            }
            MenusTouch.schedulePopupHighScore();
        }
        else
        {
            highScoreIndexSurvival = -1;
        }
    }

    /**
     * Same insertion as the survival version, applied to the arcade tables and
     * highScoreIndexArcade; the two methods must change together to keep both tables ranked alike.
     */
    public static final void evaluateHighScoreArcade()
    {
        int gameResult = getScoreKills() + scoreGame;
        if( gameResult > highScoreResultsArcade[ MAX_HIGH_SCORES - 1 ] )
        {
            int i = -1;
            highScoreResultsArcade[ MAX_HIGH_SCORES - 1 ] = gameResult;

            for( i = MAX_HIGH_SCORES - 1; i > 0; i-- )
            {
                if( highScoreResultsArcade[ i ] <= highScoreResultsArcade[ i - 1 ] )
                {
                    highScoreIndexArcade = i;
                    break;
                }

                int temp = highScoreResultsArcade[ i - 1 ];
                highScoreResultsArcade[ i - 1 ] = highScoreResultsArcade[ i ];
                highScoreResultsArcade[ i ] = temp;

                String name = highScoreNamesArcade[ i - 1 ];
                highScoreNamesArcade[ i - 1 ] = highScoreNamesArcade[ i ];
                highScoreNamesArcade[ i ] = name;
            }

            if( i == 0 )
            {
                highScoreIndexArcade = 0;
            }
            MenusTouch.schedulePopupHighScore();
        }
        else
        {
            highScoreIndexArcade = -1;
        }
    }

    /**
     * Writes the entered name into the slot chosen by the last evaluation. When the survival
     * branch does not apply, the arcade index is tested, and an index of -1 leaves both tables
     * untouched. Nothing is written to storage here.
     */
    public static final void saveHighScoreName( String name )
    {
        if( survival && highScoreIndexSurvival != -1 )
        {
            highScoreNamesSurvival[ highScoreIndexSurvival ] = name;
        }
        else if( highScoreIndexArcade != -1 )
        {
            highScoreNamesArcade[ highScoreIndexArcade ] = name;
        }
    }

    /**
     * Clears both tables, refills them with the dummy entries and writes record slot 2, so the
     * stored tables are replaced at once.
     */
    public static final void resetHighScores()
    {
        for( int i = 0; i < MAX_HIGH_SCORES; i++ )
        {
            highScoreNamesArcade[ i ] = null;
            highScoreResultsArcade[ i ] = 0;

            highScoreNamesSurvival[ i ] = null;
            highScoreResultsSurvival[ i ] = 0;
        }

        highScoreIndexArcade = -1;
        highScoreIndexSurvival = -1;

        setDummyHighScores();
        saveHighscoreData();
    }

    /**
     * Called once per finished scene. Both sums keep growing until onLevelStart clears them.
     * Example: scenes with limits of 30000 and 40000 ms, played in 25000 and 33000 ms, leave a
     * limit of 70000 and a played time of 58000.
     */
    public static void onSceneEnd( int timeTaken, int timeLimit )
    {
        levelTimeLimit += timeLimit;
        levelTimePlayed += timeTaken;
    }

    /**
     * The level total is the time bonus plus the kill score plus the accuracy bonus, and it is
     * added to scoreGame. Example: 12000 ms unused gives 300, and with 20000 kill points and
     * accuracy 75 (bonus 1625) the total is 21925. Call it once per level, after the last
     * onSceneEnd; a second call adds the total again.
     */
    public static void onLevelEnd()
    {
        scoreLevelTotal = getTimeBonus() + getScoreKills() + getAccuracyBonus();
        scoreGame += scoreLevelTotal;
    }

    public static void onLevelStart()
    {
        levelTimeLimit = 0;
        levelTimePlayed = 0;
        scoreLevelTotal = 0;

        scoreKills = 0;

        shotsFired = 0;
        shotsHit = 0;

        currentWeaponId = WEAPON_ID_PISTOL;
    }

    /**
     * Unused time is cut to whole seconds before 25 points are paid for each. 14500 ms left gives
     * 14 × 25 = 350. If more time was played than allowed, the difference is negative and so is
     * the bonus, because Java division truncates toward zero: -1500 ms gives -25.
     */
    public static int getTimeBonus()
    {
        return( ( ( levelTimeLimit - levelTimePlayed ) / 1000 ) * TIME_BONUS_PER_SECOND );
    }

    public static int getLevelPlayTimeMs()
    {
        return levelTimePlayed;
    }

    public static int getScoreLevelTotal()
    {
        return scoreLevelTotal;
    }

    public static void onShoot( boolean shootResult )
    {
        shotsFired++;
        if( shootResult == true )
        {
            shotsHit++;
        }
    }

    /**
     * An integer percentage truncated toward zero, so 2 hits from 3 shots give 66. With no shots
     * the result is 0, which avoids a division by zero and earns no accuracy bonus.
     */
    public static int getAccuracy()
    {
        return shotsFired == 0 ? 0 : ( shotsHit * 100 ) / shotsFired;
    }

    public static void resetCredits()
    {
        credits = currentMaxCreditsCount;
    }

    public static void decreaseCredits()
    {
        if( credits > 0 )
        {
            credits--;
        }
    }

    /**
     * Called on game over. The new maximum takes effect at the next resetCredits, which runs when
     * a new arcade game starts.
     */
    public static void increaseMaxCreditsCount()
    {
        if( currentMaxCreditsCount < MAX_CREDITS_COUNT )
        {
            currentMaxCreditsCount++;
        }
    }

    /**
     * Walks the triples and, for each band whose lower bound is below the accuracy, pays for the
     * points inside the band, capped at its upper bound. At 75: (55-40)×25 = 375, (70-55)×50 = 750
     * and (75-70)×100 = 500, total 1625; the bands from 80 up add nothing. Accuracy 100 earns 375
     * + 750 + 1000 + 3750 + 2500 = 8375, and accuracy 40 or less earns 0.
     */
    public static int getAccuracyBonus()
    {
        int acc = getAccuracy();
        int bonus = 0;

        for( int i = 0; i < accuracyBonusRanges.length; i += 3 )
        {
            int accMin = accuracyBonusRanges[ i ];
            int accMax = accuracyBonusRanges[ i + 1 ];
            int bonusPerPoint = accuracyBonusRanges[ i + 2 ];

            if( acc > accMin )
            {
                bonus += ( Math.min( acc, accMax ) - accMin ) * bonusPerPoint;
            }
        }

        return bonus;
    }

    public static int getCurrentLevelIndex()
    {
        return currentLevelIndex;
    }

    public static int getCurrentLevelNumber()
    {
        return currentLevelIndex + 1;
    }

    public static int getCurrentScene()
    {
        return currentScene;
    }

    public static int getCurrentStage()
    {
        return currentStage;
    }

    public static int getScoreGame()
    {
        return scoreGame;
    }

    public static int getScoreKills()
    {
        return scoreKills;
    }

    public static int getScoreCombo()
    {
        return scoreCombo;
    }

    public static int getCredits()
    {
        return credits;
    }

    /**
     * Takes the one-based level number and stores the zero-based index, so passing 1 gives index
     * 0.
     */
    public static void setCurrentLevelNumber( byte newCurrentLevelIndex )
    {
        currentLevelIndex = (byte)( newCurrentLevelIndex - 1 );
    }

    public static void setCurrentStage( byte newCurrentStage )
    {
        currentStage = newCurrentStage;
    }

    public static void setCurrentScene( byte newCurrentScene )
    {
        currentScene = newCurrentScene;
    }

    public static void setScoreGame( int newScoreGame )
    {
        scoreGame = newScoreGame;
    }

    public static void setScoreKills( int newScoreKills )
    {
        scoreKills = newScoreKills;
    }

    public static void setScoreCombo( int newScoreCombo )
    {
        scoreCombo = newScoreCombo;
    }

    public static void increaseScoreKills( int value )
    {
        scoreKills += value;
    }

    public static void increaseScoreCombo( int value )
    {
        scoreCombo += value;
    }

    /**
     * Copies the arcade copy into the live fields when a saved game is resumed. Pistol ammo and
     * credits are not part of the copy: reload refills the pistol during init, and credits come
     * from the global record.
     */
    public static void transferArcadeSaveVariables()
    {
        currentScene = currentSceneArcade;
        currentLevelIndex = currentLevelIndexArcade;
        currentStage = currentStageArcade;

        scoreKills = scoreKillsArcade;
        scoreGame = scoreGameArcade;

        ammoLeft[ WEAPON_ID_MACHINEGUN ] = ammoLeftArcade[ WEAPON_ID_MACHINEGUN ];
        ammoLeft[ WEAPON_ID_SHOTGUN ] = ammoLeftArcade[ WEAPON_ID_SHOTGUN ];
        ammoLeft[ WEAPON_ID_GRENADE_LAUNCHER ] = ammoLeftArcade[ WEAPON_ID_GRENADE_LAUNCHER ];

        livesCount = livesCountArcade;

        shotsFired =  shotsFiredArcade;
        shotsHit = shotsHitArcade;

        levelTimeLimit = levelTimeLimitArcade;
        levelTimePlayed = levelTimePlayedArcade;
    }

    /**
     * The reverse of transferArcadeSaveVariables. saveArcadeData calls it first, so the record
     * always reflects the live state at the moment of saving. savedGameExistArcade is left as it
     * is.
     */
    public static void prepareArcadeSaveVariables()
    {
        currentSceneArcade = currentScene;
        currentLevelIndexArcade = currentLevelIndex;
        currentStageArcade = currentStage;

        scoreKillsArcade = scoreKills;
        scoreGameArcade = scoreGame;

        ammoLeftArcade[ WEAPON_ID_MACHINEGUN ] = ammoLeft[ WEAPON_ID_MACHINEGUN ];
        ammoLeftArcade[ WEAPON_ID_SHOTGUN ] = ammoLeft[ WEAPON_ID_SHOTGUN ];
        ammoLeftArcade[ WEAPON_ID_GRENADE_LAUNCHER ] = ammoLeft[ WEAPON_ID_GRENADE_LAUNCHER ];

        livesCountArcade = livesCount;

        shotsFiredArcade =  shotsFired;
        shotsHitArcade = shotsHit;

        levelTimeLimitArcade = levelTimeLimit;
        levelTimePlayedArcade = levelTimePlayed;
    }

    public static void transferSurvivalSaveVariables()
    {
        currentScene = currentSceneSurvival;
        currentLevelIndex = currentLevelIndexSurvival;
        currentStage = currentStageSurvival;

        scoreKills = scoreKillsSurvival;
        scoreGame = scoreGameSurvival;

        ammoLeft[ WEAPON_ID_MACHINEGUN ] = ammoLeftSurvival[ WEAPON_ID_MACHINEGUN ];
        ammoLeft[ WEAPON_ID_SHOTGUN ] = ammoLeftSurvival[ WEAPON_ID_SHOTGUN ];
        ammoLeft[ WEAPON_ID_GRENADE_LAUNCHER ] = ammoLeftSurvival[ WEAPON_ID_GRENADE_LAUNCHER ];

        livesCount = livesCountSurvival;

        shotsFired =  shotsFiredSurvival;
        shotsHit = shotsHitSurvival;

        levelTimeLimit = levelTimeLimitSurvival;
        levelTimePlayed = levelTimePlayedSurvival;
    }

    public static void prepareSurvivalSaveVariables()
    {
        currentSceneSurvival = currentScene;
        currentLevelIndexSurvival = currentLevelIndex;
        currentStageSurvival = currentStage;

        scoreKillsSurvival = scoreKills;
        scoreGameSurvival = scoreGame;

        ammoLeftSurvival[ WEAPON_ID_MACHINEGUN ] = ammoLeft[ WEAPON_ID_MACHINEGUN ];
        ammoLeftSurvival[ WEAPON_ID_SHOTGUN ] = ammoLeft[ WEAPON_ID_SHOTGUN ];
        ammoLeftSurvival[ WEAPON_ID_GRENADE_LAUNCHER ] = ammoLeft[ WEAPON_ID_GRENADE_LAUNCHER ];

        livesCountSurvival = livesCount;

        shotsFiredSurvival =  shotsFired;
        shotsHitSurvival = shotsHit;

        levelTimeLimitSurvival = levelTimeLimit;
        levelTimePlayedSurvival = levelTimePlayed;
    }

    public static boolean loadData()
    {
        // Global settings and high scores must both load. loadGlobalData runs first because it
        // restores the survival flag that picks which copy becomes the live game below; a missing
        // global record short-circuits and the high scores stay unread. The results of the two
        // mode loads are ignored, so a missing mode record just keeps its defaults.
        if( !loadGlobalData() || !loadHighscoreData() )
        {
            return false;
        }
        loadArcadeData();
        loadSurvivalData();
        // The live game starts as the saved game of the current mode, so that a save before any
        // game is played (Exit) writes that saved game back unchanged.
        if( isSurvival() )
        {
            transferSurvivalSaveVariables();
        }
        else
        {
            transferArcadeSaveVariables();
        }
        return true;
    }

    /**
     * Reads record slot 0 in the order saveArcadeData writes it: three progress bytes, the kill
     * and game score ints, three ammo bytes, the save flag, a lives byte, the shot counts, then
     * the two time ints. A change to the order in one method must be made in the other. Returns
     * false only when the record is missing. A short or broken record raises the assertion but
     * still returns true; fields read before the failure are updated and the rest keep their
     * values.
     */
    public static boolean loadArcadeData()
    {
        byte[] dataBytes;

        try{
            // A NullPointerException from the canvas lookup is handled the same way as a missing
            // record.
            dataBytes = TCrisisCanvas.getCanvas().getRecordStoreData( 0 );
        }catch ( NullPointerException ex )
        {
            dataBytes = null;
        }

        if( dataBytes == null )
        {
            return false;
        }

        ByteArrayInputStream byteInput = new ByteArrayInputStream( dataBytes );
        DataInputStream dataInput = new DataInputStream( byteInput );

        try{
            currentSceneArcade = dataInput.readByte();
            currentLevelIndexArcade = dataInput.readByte();
            currentStageArcade = dataInput.readByte();

            scoreKillsArcade = dataInput.readInt();
            scoreGameArcade = dataInput.readInt();

            // Ammo is stored as a signed byte, so only counts from -128 to 127 survive a save and
            // load; writeByte keeps just the low 8 bits of larger values.
            ammoLeftArcade[ WEAPON_ID_MACHINEGUN ] = dataInput.readByte();
            ammoLeftArcade[ WEAPON_ID_SHOTGUN ] = dataInput.readByte();
            ammoLeftArcade[ WEAPON_ID_GRENADE_LAUNCHER ] = dataInput.readByte();
            savedGameExistArcade = dataInput.readBoolean();
            livesCountArcade = dataInput.readByte();

            shotsFiredArcade = dataInput.readInt();
            shotsHitArcade = dataInput.readInt();

            levelTimeLimitArcade = dataInput.readInt();
            levelTimePlayedArcade = dataInput.readInt();
        }catch( Exception ex )
        {
            RFConsole.getInstance().assertion( false, "Remove RMS or uninstall and install application again." );
        }

        return true;
    }

    /**
     * Same layout and failure handling as loadArcadeData, read from record slot 1 into the
     * survival copy.
     */
    public static boolean loadSurvivalData()
    {
        byte[] dataBytes;

        try{
            dataBytes = TCrisisCanvas.getCanvas().getRecordStoreData( 1 );
        }catch ( NullPointerException ex )
        {
            dataBytes = null;
        }

        if( dataBytes == null )
        {
            return false;
        }

        ByteArrayInputStream byteInput = new ByteArrayInputStream( dataBytes );
        DataInputStream dataInput = new DataInputStream( byteInput );

        try{
            currentSceneSurvival = dataInput.readByte();
            currentLevelIndexSurvival = dataInput.readByte();
            currentStageSurvival = dataInput.readByte();

            scoreKillsSurvival = dataInput.readInt();
            scoreGameSurvival = dataInput.readInt();

            ammoLeftSurvival[ WEAPON_ID_MACHINEGUN ] = dataInput.readByte();
            ammoLeftSurvival[ WEAPON_ID_SHOTGUN ] = dataInput.readByte();
            ammoLeftSurvival[ WEAPON_ID_GRENADE_LAUNCHER ] = dataInput.readByte();
            savedGameExistSurvival = dataInput.readBoolean();
            livesCountSurvival = dataInput.readByte();

            shotsFiredSurvival = dataInput.readInt();
            shotsHitSurvival = dataInput.readInt();

            levelTimeLimitSurvival = dataInput.readInt();
            levelTimePlayedSurvival = dataInput.readInt();
        }catch( Exception ex )
        {
            RFConsole.getInstance().assertion( false, "Remove RMS or uninstall and install application again." );
        }

        return true;
    }

    /**
     * Reads record slot 2: five arcade name and result pairs, then five survival pairs. Each name
     * is a modified UTF-8 string as written by writeUTF, and each result is an int.
     */
    public static boolean loadHighscoreData()
    {
        byte[] dataBytes;

        try{
            dataBytes = TCrisisCanvas.getCanvas().getRecordStoreData( 2 );
        }catch ( NullPointerException ex )
        {
            dataBytes = null;
        }

        if( dataBytes == null )
        {
            return false;
        }

        ByteArrayInputStream byteInput = new ByteArrayInputStream( dataBytes );
        DataInputStream dataInput = new DataInputStream( byteInput );

        try{
            // The tables start from the dummy entries. If the read then fails partway, the dummy
            // values remain for the slots not yet read.
            setDummyHighScores();

            String str;
            for( int i = 0; i < MAX_HIGH_SCORES; i++ )
            {
                str = dataInput.readUTF();
                // An empty stored name means a slot without a name; it matches the empty string
                // saveHighscoreData writes for null.
                if( str.compareTo( "" ) == 0 )
                {
                    highScoreNamesArcade[ i ] = null;
                }
                else
                {
                    highScoreNamesArcade[ i ] = str;
                }
                highScoreResultsArcade[ i ] = dataInput.readInt();
            }

            for( int i = 0; i < MAX_HIGH_SCORES; i++ )
            {
                str = dataInput.readUTF();
                if( str.compareTo( "" ) == 0 )
                {
                    highScoreNamesSurvival[ i ] = null;
                }
                else
                {
                    highScoreNamesSurvival[ i ] = str;
                }
                highScoreResultsSurvival[ i ] = dataInput.readInt();
            }
        }catch( Exception ex )
        {
            RFConsole.getInstance().assertion( false, "Remove RMS or uninstall and install application again." );
        }

        return true;
    }

    /**
     * Record slot 3 holds, in order: max credits, credits, the hard-mode flag, the survival flag,
     * the vibration flag, the language byte and the grid flag. This is the only record that sets
     * survival, which loadData then uses to choose the live copy.
     */
    public static boolean loadGlobalData()
    {
        byte[] dataBytes;

        try{
            dataBytes = TCrisisCanvas.getCanvas().getRecordStoreData( 3 );
        }catch ( NullPointerException ex )
        {
            dataBytes = null;
        }

        if( dataBytes == null )
        {
            return false;
        }

        ByteArrayInputStream byteInput = new ByteArrayInputStream( dataBytes );
        DataInputStream dataInput = new DataInputStream( byteInput );

        try{
            currentMaxCreditsCount = dataInput.readByte();
            credits = dataInput.readByte();
            hardModeUnlocked = dataInput.readBoolean();
            survival = dataInput.readBoolean();
            // The language is kept in one byte (saveGlobalData casts it), so only values from -128
            // to 127 survive a save and load.
            TCrisisCanvas.isVibrationActive = dataInput.readBoolean();
            TCrisisCanvas.applicationLanguage = dataInput.readByte();
            gridEnabled = dataInput.readBoolean();
        }catch( Exception ex )
        {
            RFConsole.getInstance().assertion( false, "Remove RMS or uninstall and install application again." );
        }

        return true;
    }

    /**
     * Writes only the current mode's copy, then the high scores and the global settings; the other
     * mode's record keeps what was last written. Each save replaces its slot with a freshly built
     * byte array.
     */
    public static void saveData()
    {
        if( !isSurvival() )
        {
            saveArcadeData();
        }
        else
        {
            saveSurvivalData();
        }
        saveHighscoreData();
        saveGlobalData();
    }

    /**
     * Refreshes the arcade copy from the live fields, writes it in the order loadArcadeData reads,
     * and hands the bytes to record slot 0.
     */
    public static void saveArcadeData()
    {
        ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
        DataOutputStream dataOutput = new DataOutputStream( byteOutput );
        prepareArcadeSaveVariables();

        try{
            dataOutput.writeByte( currentSceneArcade );
            dataOutput.writeByte( currentLevelIndexArcade );
            dataOutput.writeByte( currentStageArcade );

            dataOutput.writeInt( scoreKillsArcade );
            dataOutput.writeInt( scoreGameArcade );

            dataOutput.writeByte( ammoLeftArcade[ WEAPON_ID_MACHINEGUN ] );
            dataOutput.writeByte( ammoLeftArcade[ WEAPON_ID_SHOTGUN ] );
            dataOutput.writeByte( ammoLeftArcade[ WEAPON_ID_GRENADE_LAUNCHER ] );
            dataOutput.writeBoolean( savedGameExistArcade );
            // Lives go out as one byte and loadArcadeData reads them back with readByte, so the -1
            // value of an unset count survives.
            dataOutput.writeByte( livesCountArcade );

            dataOutput.writeInt( shotsFiredArcade );
            dataOutput.writeInt( shotsHitArcade );

            dataOutput.writeInt( levelTimeLimitArcade );
            dataOutput.writeInt( levelTimePlayedArcade );
        }catch( Exception ex )
        {
        }

        TCrisisCanvas.getCanvas().setRecordStoreData( byteOutput.toByteArray(), 0 );
    }

    public static void saveSurvivalData()
    {
        ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
        DataOutputStream dataOutput = new DataOutputStream( byteOutput );
        prepareSurvivalSaveVariables();

        try{
            dataOutput.writeByte( currentSceneSurvival );
            dataOutput.writeByte( currentLevelIndexSurvival );
            dataOutput.writeByte( currentStageSurvival );

            dataOutput.writeInt( scoreKillsSurvival );
            dataOutput.writeInt( scoreGameSurvival );

            dataOutput.writeByte( ammoLeftSurvival[ WEAPON_ID_MACHINEGUN ] );
            dataOutput.writeByte( ammoLeftSurvival[ WEAPON_ID_SHOTGUN ] );
            dataOutput.writeByte( ammoLeftSurvival[ WEAPON_ID_GRENADE_LAUNCHER ] );
            dataOutput.writeBoolean( savedGameExistSurvival );
            dataOutput.writeByte( livesCountSurvival );

            dataOutput.writeInt( shotsFiredSurvival );
            dataOutput.writeInt( shotsHitSurvival );

            dataOutput.writeInt( levelTimeLimitSurvival );
            dataOutput.writeInt( levelTimePlayedSurvival );
        }catch( Exception ex )
        {
        }

        TCrisisCanvas.getCanvas().setRecordStoreData( byteOutput.toByteArray(), 1 );
    }

    /**
     * A null name becomes an empty string, because writeUTF needs a String; loadHighscoreData
     * turns it back into null. Slot 2 therefore always holds ten name and result pairs.
     */
    public static void saveHighscoreData()
    {
        ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
        DataOutputStream dataOutput = new DataOutputStream( byteOutput );

        try{
            for( int i = 0; i < MAX_HIGH_SCORES; i++ )
            {
                if( highScoreNamesArcade[ i ] == null )
                {
                    dataOutput.writeUTF( "" );
                }
                else
                {
                    dataOutput.writeUTF( highScoreNamesArcade[ i ] );
                }
                dataOutput.writeInt( highScoreResultsArcade[ i ] );
            }

            for( int i = 0; i < MAX_HIGH_SCORES; i++ )
            {
                if( highScoreNamesSurvival[ i ] == null )
                {
                    dataOutput.writeUTF( "" );
                }
                else
                {
                    dataOutput.writeUTF( highScoreNamesSurvival[ i ] );
                }
                dataOutput.writeInt( highScoreResultsSurvival[ i ] );
            }
        }catch( Exception ex )
        {
        }

        TCrisisCanvas.getCanvas().setRecordStoreData( byteOutput.toByteArray(), 2 );
    }

    public static void saveGlobalData()
    {
        ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
        DataOutputStream dataOutput = new DataOutputStream( byteOutput );

        try{
            dataOutput.writeByte( currentMaxCreditsCount );
            dataOutput.writeByte( credits );
            dataOutput.writeBoolean( hardModeUnlocked );
            dataOutput.writeBoolean( survival );
            dataOutput.writeBoolean( TCrisisCanvas.isVibrationActive );
            dataOutput.writeByte( (byte) TCrisisCanvas.applicationLanguage );
            dataOutput.writeBoolean( gridEnabled );
        }catch( Exception ex )
        {
        }

        TCrisisCanvas.getCanvas().setRecordStoreData( byteOutput.toByteArray(), 3 );
    }

    /**
     * Fills both tables with fixed names and results from 50000 down to 10000 in steps of 10000,
     * already sorted as the evaluation loops expect. On a fresh table a result has to beat 10000
     * to enter.
     */
    public static void setDummyHighScores()
    {
        highScoreNamesArcade[ 0 ] = "Gee Bee";
        highScoreNamesArcade[ 1 ] = "Galaxian";
        highScoreNamesArcade[ 2 ] = "Pac-Man";
        highScoreNamesArcade[ 3 ] = "Phozon";
        highScoreNamesArcade[ 4 ] = "Xevious";

        highScoreNamesSurvival[ 0 ] = "Rally-X";
        highScoreNamesSurvival[ 1 ] = "Mappy";
        highScoreNamesSurvival[ 2 ] = "Gaplus";
        highScoreNamesSurvival[ 3 ] = "Baraduke";
        highScoreNamesSurvival[ 4 ] = "Quester";

        highScoreResultsArcade[ 0 ] = 50000;
        highScoreResultsArcade[ 1 ] = 40000;
        highScoreResultsArcade[ 2 ] = 30000;
        highScoreResultsArcade[ 3 ] = 20000;
        highScoreResultsArcade[ 4 ] = 10000;

        highScoreResultsSurvival[ 0 ] = 50000;
        highScoreResultsSurvival[ 1 ] = 40000;
        highScoreResultsSurvival[ 2 ] = 30000;
        highScoreResultsSurvival[ 3 ] = 20000;
        highScoreResultsSurvival[ 4 ] = 10000;
    }

    /**
     * Resets progress, credits, lives, vibration and grid to their new-install values.
     * weaponsParams must already be loaded, because setDefaultWeaponsParams reads it.
     * resetHighScores also writes the dummy tables to record slot 2.
     */
    public static void setDefaultValues()
    {
        currentScene = 1;
        currentLevelIndex = 0;
        currentStage = 1;

        scoreGame = 0;
        scoreKills = 0;
        currentMaxCreditsCount = 3;
        credits = currentMaxCreditsCount;

        TCrisisCanvas.isVibrationActive = true;

        livesCount = 3;
        currentWeaponId = WEAPON_ID_PISTOL;

        gridEnabled = false;

        setDefaultWeaponsParams();
        resetHighScores();
        setDummyHighScores();
    }

    /**
     * Starting ammo comes from offsets 3, 4, 8 and 12 of weaponsParams. The array holds signed
     * bytes, so no starting count can exceed 127, and a null weaponsParams throws here.
     */
    public static void setDefaultWeaponsParams()
    {
        ammoLeft[ WEAPON_ID_PISTOL ] = weaponsParams[ 3 ];
        ammoLeft[ WEAPON_ID_MACHINEGUN ] = weaponsParams[ 4 ];
        ammoLeft[ WEAPON_ID_SHOTGUN ] = weaponsParams[ 8 ];
        ammoLeft[ WEAPON_ID_GRENADE_LAUNCHER ] = weaponsParams[ 12 ];
    }

    /*
     * The accuracy grading system for stages is as follows:
     * A+ | 95 - 100
     * A | 80 - 95
     * B | 70 - 80
     * C | 55 - 70
     * D | 40 - 55
     * F | 0 - 40
     */
    public static int getAreaAccuracyGrade()
    {
        // switch(0) always enters the shared case 0/1 block. A+ uses > while the other grades use
        // >=, so accuracy 95 gives A and 96 gives A+; 40 gives D and 39 gives F.
        int accuracy = getAccuracy();
        switch( 0 )
        {
            case 0:
            case 1:
            {
                if( accuracy > 95 )
                    return GRADE_A_PLUS;
                else if( accuracy >= 80 )
                    return GRADE_A;
                else if( accuracy >= 70 )
                    return GRADE_B;
                else if( accuracy >= 55 )
                    return GRADE_C;
                else if( accuracy >= 40 )
                    return GRADE_D;
                else
                    return GRADE_F;
            }
        }
        return GRADE_F;
    }

    // Kill score thresholds depend on the level
    public static int getAreaScoreGrade()
    {
        // Grades the kill score of the level just finished. Level 1 uses a band from 39000 to
        // 49000 and level 2 one from 21000 to 28000; levels 3 and 4 share one band and levels 5 to
        // 12 another. Example: 27000 kill points after level 2 are at least 26000 but not above
        // 28000, so the grade is A. Any other level number, including 0, gives F.
        int kills = getScoreKills();
        switch( 0 )
        {
            case 0:
            case 1:
            {
                // The level number has already moved on when grades are set, so minus one is the
                // number of the level just finished.
                switch( getCurrentLevelNumber() - 1 )
                {
                    case 1:
                    {
                        if( kills > 49000 )
                            return GRADE_A_PLUS;
                        else if( kills >= 46000 )
                            return GRADE_A;
                        else if( kills >= 44000 )
                            return GRADE_B;
                        else if( kills >= 42000 )
                            return GRADE_C;
                        else if( kills >= 39000 )
                            return GRADE_D;
                        else
                            return GRADE_F;
                    }
                    case 2:
                    {
                        if( kills > 28000 )
                            return GRADE_A_PLUS;
                        else if( kills >= 26000 )
                            return GRADE_A;
                        else if( kills >= 25000 )
                            return GRADE_B;
                        else if( kills >= 23000 )
                            return GRADE_C;
                        else if( kills >= 21000 )
                            return GRADE_D;
                        else
                            return GRADE_F;
                    }
                    case 3:
                    case 4:
                    {
                        if( kills > 46000 )
                            return GRADE_A_PLUS;
                        else if( kills >= 44000 )
                            return GRADE_A;
                        else if( kills >= 42000 )
                            return GRADE_B;
                        else if( kills >= 40000 )
                            return GRADE_C;
                        else if( kills >= 38000 )
                            return GRADE_D;
                        else
                            return GRADE_F;
                    }
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    {
                        if( kills > 70000 )
                            return GRADE_A_PLUS;
                        else if( kills >= 60000 )
                            return GRADE_A;
                        else if( kills >= 50000 )
                            return GRADE_B;
                        else if( kills >= 30000 )
                            return GRADE_C;
                        else if( kills >= 20000 )
                            return GRADE_D;
                        else
                            return GRADE_F;
                    }
                    default :
                        return GRADE_F;
                }
            }
        }
        return GRADE_F;
    }

    // Total level score grade, thresholds are in thousands of points
    public static int getTotalScoreGrade()
    {
        // The total is cut to whole thousands first, so 25999 counts as 25; after level 1 that is
        // above 24 but not above 26, giving A. Every test is strict, so the value must exceed a
        // threshold to reach that grade.
        int total = getScoreLevelTotal() / 1000;
        // switch(0) always takes case 0, whose inner switch returns for every level number. The
        // table under cases 1 and 2 would be used only if this selector were changed.
        switch( 0 )
        {
            case 0:
                switch( getCurrentLevelNumber() - 1 )
                {
                    case 1:
                        if( total > 26 )
                            return GRADE_A_PLUS;
                        else if( total > 24 )
                            return GRADE_A;
                        else if( total > 23 )
                            return GRADE_B;
                        else if( total > 22 )
                            return GRADE_C;
                        else if( total > 21 )
                            return GRADE_D;
                        else
                            return GRADE_F;

                    case 2:
                        if( total > 16 )
                            return GRADE_A_PLUS;
                        else if( total > 15 )
                            return GRADE_A;
                        else if( total > 14 )
                            return GRADE_B;
                        else if( total > 13 )
                            return GRADE_C;
                        else if( total > 12 )
                            return GRADE_D;
                        else
                            return GRADE_F;

                    case 3:
                        if( total > 26 )
                            return GRADE_A_PLUS;
                        else if( total > 24 )
                            return GRADE_A;
                        else if( total > 23 )
                            return GRADE_B;
                        else if( total > 22 )
                            return GRADE_C;
                        else if( total > 21 )
                            return GRADE_D;
                        else
                            return GRADE_F;

                    case 4:
                        if( total > 16 )
                            return GRADE_A_PLUS;
                        else if( total > 15 )
                            return GRADE_A;
                        else if( total > 14 )
                            return GRADE_B;
                        else if( total > 13 )
                            return GRADE_C;
                        else if( total > 12 )
                            return GRADE_D;
                        else
                            return GRADE_F;

                    case 5:
                        if( total > 27 )
                            return GRADE_A_PLUS;
                        else if( total > 25 )
                            return GRADE_A;
                        else if( total > 23 )
                            return GRADE_B;
                        else if( total > 22 )
                            return GRADE_C;
                        else if( total > 21 )
                            return GRADE_D;
                        else
                            return GRADE_F;

                    case 6:
                        if( total > 6 )
                            return GRADE_A_PLUS;
                        else if( total > 5 )
                            return GRADE_A;
                        else if( total > 4 )
                            return GRADE_B;
                        else if( total > 3 )
                            return GRADE_C;
                        else if( total > 2 )
                            return GRADE_D;
                        else
                            return GRADE_F;

                    case 7:
                        if( total > 16 )
                            return GRADE_A_PLUS;
                        else if( total > 15 )
                            return GRADE_A;
                        else if( total > 14 )
                            return GRADE_B;
                        else if( total > 13 )
                            return GRADE_C;
                        else if( total > 12 )
                            return GRADE_D;
                        else
                            return GRADE_F;

                    case 8:
                        if( total > 15 )
                            return GRADE_A_PLUS;
                        else if( total > 14 )
                            return GRADE_A;
                        else if( total > 13 )
                            return GRADE_B;
                        else if( total > 12 )
                            return GRADE_C;
                        else if( total > 11 )
                            return GRADE_D;
                        else
                            return GRADE_F;

                    case 9:
                        if( total > 23 )
                            return GRADE_A_PLUS;
                        else if( total > 22 )
                            return GRADE_A;
                        else if( total > 21 )
                            return GRADE_B;
                        else if( total > 20 )
                            return GRADE_C;
                        else if( total > 19 )
                            return GRADE_D;
                        else
                            return GRADE_F;

                    case 10:
                        if( total > 8 )
                            return GRADE_A_PLUS;
                        else if( total > 7 )
                            return GRADE_A;
                        else if( total > 6 )
                            return GRADE_B;
                        else if( total > 5 )
                            return GRADE_C;
                        else if( total > 4 )
                            return GRADE_D;
                        else
                            return GRADE_F;

                    case 11:
                        if( total > 17 )
                            return GRADE_A_PLUS;
                        else if( total > 16 )
                            return GRADE_A;
                        else if( total > 15 )
                            return GRADE_B;
                        else if( total > 14 )
                            return GRADE_C;
                        else if( total > 13 )
                            return GRADE_D;
                        else
                            return GRADE_F;

                    case 12:
                        if( total > 30 )
                            return GRADE_A_PLUS;
                        else if( total > 28 )
                            return GRADE_A;
                        else if( total > 26 )
                            return GRADE_B;
                        else if( total > 24 )
                            return GRADE_C;
                        else if( total > 23 )
                            return GRADE_D;
                        else
                            return GRADE_F;

                    default :
                        return GRADE_F;
                }
            case 1:
            case 2:
                switch( getCurrentLevelNumber() - 1 )
                {
                    case 1:
                        if( total > 20 )
                            return GRADE_A_PLUS;
                        else if( total > 18 )
                            return GRADE_A;
                        else if( total > 16 )
                            return GRADE_B;
                        else if( total > 14 )
                            return GRADE_C;
                        else if( total > 13 )
                            return GRADE_D;
                        else
                            return GRADE_F;

                    case 2:
                        if( total > 17 )
                            return GRADE_A_PLUS;
                        else if( total > 16 )
                            return GRADE_A;
                        else if( total > 14 )
                            return GRADE_B;
                        else if( total > 13 )
                            return GRADE_C;
                        else if( total > 12 )
                            return GRADE_D;
                        else
                            return GRADE_F;

                    case 3:
                        if( total > 17 )
                            return GRADE_A_PLUS;
                        else if( total > 16 )
                            return GRADE_A;
                        else if( total > 15 )
                            return GRADE_B;
                        else if( total > 14 )
                            return GRADE_C;
                        else if( total > 13 )
                            return GRADE_D;
                        else
                            return GRADE_F;

                    case 4:
                        if( total > 13 )
                            return GRADE_A_PLUS;
                        else if( total > 11 )
                            return GRADE_A;
                        else if( total > 10 )
                            return GRADE_B;
                        else if( total > 9 )
                            return GRADE_C;
                        else if( total > 8 )
                            return GRADE_D;
                        else
                            return GRADE_F;

                    case 5:
                        if( total > 17 )
                            return GRADE_A_PLUS;
                        else if( total > 16 )
                            return GRADE_A;
                        else if( total > 14 )
                            return GRADE_B;
                        else if( total > 12 )
                            return GRADE_C;
                        else if( total > 11 )
                            return GRADE_D;
                        else
                            return GRADE_F;

                    case 6:
                        if( total > 6 )
                            return GRADE_A_PLUS;
                        else if( total > 5 )
                            return GRADE_A;
                        else if( total > 4 )
                            return GRADE_B;
                        else if( total > 3 )
                            return GRADE_C;
                        else if( total > 2 )
                            return GRADE_D;
                        else
                            return GRADE_F;

                    case 7:
                        if( total > 13 )
                            return GRADE_A_PLUS;
                        else if( total > 12 )
                            return GRADE_A;
                        else if( total > 11 )
                            return GRADE_B;
                        else if( total > 10 )
                            return GRADE_C;
                        else if( total > 9 )
                            return GRADE_D;
                        else
                            return GRADE_F;

                    case 8:
                        if( total > 12 )
                            return GRADE_A_PLUS;
                        else if( total > 11 )
                            return GRADE_A;
                        else if( total > 10 )
                            return GRADE_B;
                        else if( total > 9 )
                            return GRADE_C;
                        else if( total > 8 )
                            return GRADE_D;
                        else
                            return GRADE_F;

                    case 9:
                        if( total > 18 )
                            return GRADE_A_PLUS;
                        else if( total > 17 )
                            return GRADE_A;
                        else if( total > 16 )
                            return GRADE_B;
                        else if( total > 14 )
                            return GRADE_C;
                        else if( total > 13 )
                            return GRADE_D;
                        else
                            return GRADE_F;

                    case 10:
                        if( total > 8 )
                            return GRADE_A_PLUS;
                        else if( total > 7 )
                            return GRADE_A;
                        else if( total > 6 )
                            return GRADE_B;
                        else if( total > 5 )
                            return GRADE_C;
                        else if( total > 4 )
                            return GRADE_D;
                        else
                            return GRADE_F;

                    case 11:
                        if( total > 17 )
                            return GRADE_A_PLUS;
                        else if( total > 15 )
                            return GRADE_A;
                        else if( total > 14 )
                            return GRADE_B;
                        else if( total > 13 )
                            return GRADE_C;
                        else if( total > 12 )
                            return GRADE_D;
                        else
                            return GRADE_F;

                    case 12:
                        if( total > 28 )
                            return GRADE_A_PLUS;
                        else if( total > 26 )
                            return GRADE_A;
                        else if( total > 24 )
                            return GRADE_B;
                        else if( total > 23 )
                            return GRADE_C;
                        else if( total > 22 )
                            return GRADE_D;
                        else
                            return GRADE_F;

                    default :
                        return GRADE_F;
                }
        }
        return GRADE_F;
    }

    // Level play time thresholds in milliseconds depend on the level
    public static int getAreaTimeGrade()
    {
        // Uses the summed play time of the level in ms; a lower time gives a better grade. After
        // level 2, 130000 ms is above 125000 but within 140000, so the grade is B. Levels 5 to 12
        // share one table, and any other number gives F.
        int time = getLevelPlayTimeMs();
        switch( 0 )
        {
            case 0:
            case 1:
            {
                switch( getCurrentLevelNumber() - 1 )
                {
                    case 1:
                        if( time < 170000 )
                            return GRADE_A_PLUS;
                        else if( time <= 180000 )
                            return GRADE_A;
                        else if( time <= 190000 )
                            return GRADE_B;
                        else if( time <= 210000 )
                            return GRADE_C;
                        else if( time <= 230000 )
                            return GRADE_D;
                        else
                            return GRADE_F;

                    case 2:
                        if( time < 110000 )
                            return GRADE_A_PLUS;
                        else if( time <= 125000 )
                            return GRADE_A;
                        else if( time <= 140000 )
                            return GRADE_B;
                        else if( time <= 170000 )
                            return GRADE_C;
                        else if( time <= 190000 )
                            return GRADE_D;
                        else
                            return GRADE_F;

                    case 3:
                    case 4:
                        if( time < 195000 )
                            return GRADE_A_PLUS;
                        else if( time <= 185000 )
                            return GRADE_A;
                        else if( time <= 215000 )
                            return GRADE_B;
                        else if( time <= 235000 )
                            return GRADE_C;
                        else if( time <= 255000 )
                            return GRADE_D;
                        else
                            return GRADE_F;

                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                        if( time < 150000 )
                            return GRADE_A_PLUS;
                        else if( time <= 170000 )
                            return GRADE_A;
                        else if( time <= 200000 )
                            return GRADE_B;
                        else if( time <= 250000 )
                            return GRADE_C;
                        else if( time <= 300000 )
                            return GRADE_D;
                        else
                            return GRADE_F;

                    default :
                        return GRADE_F;
                }
            }
        }
        return GRADE_F;
    }

    public static void onAreaClear()
    {
        MenusTouch.invokePopupAreaClear();
    }

    public static void onStageClear()
    {
    }

    /**
     * The flag makes the next startNextLevel show the game-clear screen instead of loading a
     * level, and that call clears the flag again.
     */
    public static void onGameClear()
    {
        MenusTouch.gameCompleted();
        gameCompleted = true;
    }

    public static void toggleGrid()
    {
        if( gridEnabled )
        {
            gridEnabled = false;
        }
        else
        {
            gridEnabled = true;
        }
    }

    public static boolean isGridEnabled()
    {
        return gridEnabled;
    }

    public static void setGridEnabled( boolean gridEnabled )
    {
        Game.gridEnabled = gridEnabled;
    }

    /**
     * While set, the cover field, the 0 key and the automatic uncover before a shot do not toggle
     * cover. continueOnCredit and activateCover call toggleCover directly and still do.
     */
    public static void blockCover()
    {
        blockCover = true;
    }

    public static void releaseCover()
    {
        blockCover = false;
    }

    /**
     * While blocked, updatePlayer ignores digit keys, touch fields and weapon keys, but it still
     * advances the cover object and any running cover transition.
     */
    public static void setInputBlocked( boolean isInputBlocked )
    {
        Game.isInputBlocked = isInputBlocked;
    }

    //Level game data
    public static Map gameMap;
    /**
     * init creates it when needed and keeps it across inits until deinit. Most play methods read
     * its current scene and fail while it is null.
     */
    public static SceneManager sceneManager;

    /**
     * Values of currentState. update and render each switch on it, and setGameState runs the
     * end-of-game, end-of-level and intro side effects before storing a new value.
     */
    public static final int STATE_PLAYING = 0;
    public static final int STATE_PAUSED = 1;
    public static final int STATE_END_GAME = 2;
    public static final int STATE_UNLOADING = 3;
    public static final int STATE_END_LEVEL = 4;
    public static final int STATE_INTRO = 5;
    public static final int STATE_CREDITS_POPUP = 6;
    public static final int STATE_UNLOAD = 6;
    public static final int STATE_GAME_CLEAR = 7;

    /**
     * An actor script with one of these two values makes isShootDeadly true on every difficulty;
     * other script values are compared with the difficulty.
     */
    public static final int DEADLY_SHOOT_ON_ALL_LEVELS = 8;
    public static final int DEADLY_SHOOT_ON_ALL_LEVELS2 = 12;

    /**
     * Both masks are 0, so isGameSubstate returns false for either of them.
     */
    public static final int GAME_FREEZING_SUBSTATES = 0;
    public static final int INPUT_BLOCKING_SUBSTATES = 0;

    public static int currentState;
    public static int currentSubstates;

    public static final int HINT_TIME = 5000 /*milliseconds*/ ;
    public static long hintTimerStart;

    /**
     * Both timers count down in ms. While one is above zero, drawPlaying lays the red hit overlay
     * or the white flashbang overlay over the scene, with alpha in proportion to the time left.
     */
    public static int hitEffectTimer = 0;
    public static int fadeFlashbangTimer = 0;

    public static boolean isPlayerInCover = false;
    public static boolean isPlayerInCoverTransition = false;
    public static int playerCoverDirection = 0;     // -1 - down, 0 - none, 1 - up
    /**
     * coverTimer runs from 0 to COVER_TIME during a transition, and viewportOffset is the
     * fixed-point shift that calculateCover derives from it.
     */
    public static int coverTimer = 0;
    public static int viewportOffset = 0;
    public static int shootFieldOnUncover = -1;    //The index of field that should be shot when coming out of cover (with last key pressed by player)
    public static GameObject hudPanelMultiplier = null;

    public static GameObject hudPanelScore = null;
    public static GameObject hudPanelAmmo = null;
    public static GameObject hudPanelTime = null;
    public static GameObject hudPanelLife = null;

    public static GameObject hudLife_1 = null;
    public static GameObject hudLife_2 = null;
    public static GameObject hudLife_3 = null;

    /**
     * Image handles from loadImageID. A value of 0 means not loaded: initializeHud relies on it to
     * load each image once, and deinitHud sets it back after unloading.
     */
    public static int hudReload = 0;
    /**
     * 24×24 ARGB tiles reused for the hit and flashbang overlays. changeAlphaLevel refills a tile
     * as its timer runs and drawFade stamps it across the screen. The flashbang buffer also
     * carries the black fade.
     */
    public static int[] takingDamageBA = null;
    public static int[] flashbangEffectBA = null;

    public static int hudWait = 0;
    public static int hudAction = 0;
    public static int hudDanger = 0;
    public static int hudPause = 0;
    public static int hudBar = 0;
    public static int hudOffsetY = 0;

    public static GameObject[] weaponAvatar = null;
    public static GameObject weaponAvatarBackground = null;

    public static int[] ammoImages = null;
    public static GameObject ammoShell = null;

    public static final int MULTIPLIER_TIME = 1500 /*milliseconds*/ ; //Count-down timer for one scoreMultiplier
    public static int multiplierTimer = 0;
    /**
     * scoreMultiplier rises by one on each increaseMultiplier call while multiplierTimer runs. Its
     * size picks the combo bonus tier in increaseKillScore and the bar colour in drawHud.
     */
    public static int scoreMultiplier = 1;
    public static int shootTimer = SHOOT_DELAY;

    /**
     * Twelve touch region IDs: 0 to 8 form a 3×3 firing grid over the current scene, 9 is the
     * pause area at the bottom right, 10 the strip along the top, and 11 the bottom strip to the
     * left of the pause area.
     */
    public static int[] touchFieldIds = new int[ 12 ];

    /**
     * Compared directly with actor script values in isShootDeadly, so the difficulty constants
     * double as script values.
     */
    public static int difficulty = DIFFICULTY_NORMAL;

    public static int hudBarHeight;
    public static int startingScene = 1;

    public static boolean forceRedraw = false;

    public static boolean isInputBlocked = false;
    public static boolean blockCover = false;
    public static boolean drawTimeLeft = true;

    /**
     * Fade length in ms. While updateBlackFadeout runs the timer, the flashbang buffer is refilled
     * in black, with alpha following the time left.
     */
    public static final int BLACK_FADEOUT = 1000;
    public static int blackFadeoutTimer = 0;
    public static boolean updateBlackFadeout = false;
    public static boolean drawBlackFadeoutIn = false;
    public static boolean drawBlackFadeoutOut = false;

    public static boolean hudInitialized = false;
    public static int dangerTimer = 0;
    public static Image ammoIcon = null;
    public static int blinkTimer = 0;

    public static final int PLAYER_COVER_DIR_DOWN = -1;
    public static final int PLAYER_COVER_DIR_UP = 1;
    public static boolean loadHudPending;

    public static final int HUD_ANIM_PANEL_SCORE = 0;
    public static final int HUD_ANIM_PANEL_LIFE = 1;
    public static final int HUD_ANIM_PANEL_AMMO = 2;
    public static final int HUD_ANIM_PANEL_TIME = 3;

    public static final int HUD_ANIM_PANEL_LIFE_LOSING_1 = 4;
    public static final int HUD_ANIM_PANEL_LIFE_LOSING_2 = 5;
    public static final int HUD_ANIM_PANEL_LIFE_LOSING_3 = 6;

    public static final int HUD_ANIM_PANEL_LIFE_IDLE_1 = 7;
    public static final int HUD_ANIM_PANEL_LIFE_IDLE_2 = 8;
    public static final int HUD_ANIM_PANEL_LIFE_IDLE_3 = 9;

    public static final int HUD_ANIM_WEAPON_BACKGROUND_FLASH = 10;
    public static final int HUD_ANIM_WEAPON_BACKGROUND_IDLE = 11;

    public static final int HUD_ANIM_WEAPON_PISTOL = 12;
    public static final int HUD_ANIM_WEAPON_RIFLE = 13;
    public static final int HUD_ANIM_WEAPON_SHOTGUN = 14;
    public static final int HUD_ANIM_WEAPON_GRENADE = 15;

    public static final int HUD_ANIM_AMMO_SHELL_PISTOL = 16;
    public static final int HUD_ANIM_AMMO_SHELL_RIFLE = 17;
    public static final int HUD_ANIM_AMMO_SHELL_SHOTGUN = 18;
    public static final int HUD_ANIM_AMMO_SHELL_GRENADE = 19;

    public static final int HUD_ANIM_PANEL_MULTIPLIER = 20;

    /**
     * Prepares a fade from transparent black: the overlay buffer becomes fully transparent black,
     * and the flags mark a fade-in for drawing.
     */
    public static void initBlackFadeoutIn()
    {
        updateBlackFadeout = true;
        blackFadeoutTimer = BLACK_FADEOUT;
        blackFadeoutTimer = 0;
        drawBlackFadeoutIn = true;
        drawBlackFadeoutOut = false;
        changeAlphaLevel( flashbangEffectBA, 0, 0 );
    }

    /**
     * Starts a fade from opaque black. The timer is full and the buffer fully opaque black, so
     * updateBlackFadeout with fadeIn false lowers alpha to 0 over BLACK_FADEOUT ms.
     */
    public static void initBlackFadeoutOut()
    {
        updateBlackFadeout = true;
        blackFadeoutTimer = BLACK_FADEOUT;
        drawBlackFadeoutIn = false;
        drawBlackFadeoutOut = true;
        changeAlphaLevel( flashbangEffectBA, 255, 0 );
    }

    /**
     * Builds the HUD sprites from sprite data 43 and loads the HUD images. Panels and life icons
     * are recreated on every call, while weapon avatars, the shell and the images are created only
     * when their field is null or 0, so a repeated call does not load them twice. hudBarHeight is
     * read before the panels because the ammo, time and weapon objects sit just above the bar.
     */
    public static void initializeHud()
    {
        MSpriteData data = ResourceManager.getSpriteData( 43 );

        if( hudBar == 0 )
            hudBar = TCrisisCanvas.getCanvas().loadImageID( 34, -1, -1, false );

        hudBarHeight = canvas.getImageDimension( hudBar, 0, 0, 1 );

        hudPanelAmmo = new GameObject( ( short )0, ( short )( TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT - hudBarHeight ), data );
        hudPanelAmmo.player.setAnimation( HUD_ANIM_PANEL_AMMO );
        int padding = 0;

        hudPanelLife = new GameObject( ( short )TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH, ( short )0, data );
        hudPanelLife.player.setAnimation( HUD_ANIM_PANEL_LIFE );

        padding = 0;
        hudLife_1 = new GameObject( ( short )TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH, ( short )0, data );
        hudLife_2 = new GameObject( ( short )TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH, ( short )0, data );
        hudLife_3 = new GameObject( ( short )TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH, ( short )0, data );

        hudLife_1.player.setAnimation( HUD_ANIM_PANEL_LIFE_IDLE_1 );
        hudLife_2.player.setAnimation( HUD_ANIM_PANEL_LIFE_IDLE_2 );
        hudLife_3.player.setAnimation( HUD_ANIM_PANEL_LIFE_IDLE_3 );

        //score
        hudPanelScore = new GameObject( ( short )0, ( short )0, data );
        hudPanelScore.player.setAnimation( HUD_ANIM_PANEL_SCORE );

        hudPanelMultiplier = new GameObject( ( short )Utils.getRescaledXi( 4 ), ( short )Utils.getRescaledYi( 30 ), data );
        hudPanelMultiplier.player.setAnimation( HUD_ANIM_PANEL_MULTIPLIER );

        hudPanelTime = new GameObject( ( short )TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH, ( short )( TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT - hudBarHeight ), data );
        hudPanelTime.player.setAnimation( HUD_ANIM_PANEL_TIME );

        padding = 0;
        short psx = ( short )padding;
        short psy = ( short )padding;
        psx = ( short )( TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH >> 1 );
        psy = ( short )( TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT - hudBarHeight );

        if( weaponAvatar == null )
        {
            weaponAvatar = new GameObject[ 4 ];
            weaponAvatar[ 0 ] = new GameObject( psx, psy, data );
            weaponAvatar[ 0 ].player.setAnimation( HUD_ANIM_WEAPON_PISTOL );

            weaponAvatar[ 1 ] = new GameObject( psx, psy, data );
            weaponAvatar[ 1 ].player.setAnimation( HUD_ANIM_WEAPON_RIFLE );

            weaponAvatar[ 2 ] = new GameObject( psx, psy, data );
            weaponAvatar[ 2 ].player.setAnimation( HUD_ANIM_WEAPON_SHOTGUN );

            weaponAvatar[ 3 ] = new GameObject( psx, psy, data );
            weaponAvatar[ 3 ].player.setAnimation( HUD_ANIM_WEAPON_GRENADE );
        }

        if( weaponAvatarBackground == null )
        {
            weaponAvatarBackground = new GameObject( psx, psy, data );
            weaponAvatarBackground.player.setAnimation( HUD_ANIM_WEAPON_BACKGROUND_IDLE );
        }

        if( ammoImages == null )
        {
            ammoImages = new int[ 4 ];
            ammoImages[ 0 ] = TCrisisCanvas.getCanvas().loadImageID( 30, -1, -1, false );
            ammoImages[ 1 ] = TCrisisCanvas.getCanvas().loadImageID( 31, -1, -1, false );
            ammoImages[ 2 ] = TCrisisCanvas.getCanvas().loadImageID( 32, -1, -1, false );
            ammoImages[ 3 ] = TCrisisCanvas.getCanvas().loadImageID( 33, -1, -1, false );
        }

        if( hudWait == 0 )
            hudWait = TCrisisCanvas.getCanvas().loadImageID( 36, -1, -1, false );

        if( hudAction == 0 )
            hudAction = TCrisisCanvas.getCanvas().loadImageID( 37, -1, -1, false );

        if( hudReload == 0 )
            hudReload = TCrisisCanvas.getCanvas().loadImageID( 38, -1, -1, false );

        if( hudDanger == 0 )
            hudDanger = TCrisisCanvas.getCanvas().loadImageID( 39, -1, -1, false );

        if( hudPause == 0 )
            hudPause = TCrisisCanvas.getCanvas().loadImageID( 35, -1, -1, false );

        if( ammoShell == null )
        {
            ammoShell = new GameObject( ( short )0, ( short )0, data );
            ammoShell.player.setAnimation( 0 );
        }

        // Existing buffers are reused and then refilled: red at full alpha for hits and white at
        // full alpha for the flashbang.
        takingDamageBA = takingDamageBA == null ? new int[ 24 * 24 ] : takingDamageBA;
        flashbangEffectBA = flashbangEffectBA == null ? new int[ 24 * 24 ] : flashbangEffectBA;

        changeAlphaLevel( takingDamageBA, 255, 0x00ff0000 );
        changeAlphaLevel( flashbangEffectBA, 255, 0x00ffffff );

        hudInitialized = true;
    }

    /**
     * Puts all three life icons back to their idle animations, for when lives are refilled to the
     * maximum.
     */
    public static void resetLifeHud()
    {
        hudLife_1.player.setAnimation( HUD_ANIM_PANEL_LIFE_IDLE_1 );
        hudLife_2.player.setAnimation( HUD_ANIM_PANEL_LIFE_IDLE_2 );
        hudLife_3.player.setAnimation( HUD_ANIM_PANEL_LIFE_IDLE_3 );
    }

    /**
     * Does nothing unless initializeHud has run. It unloads every HUD image, sets the handles back
     * to 0 and drops the sprite objects and overlay buffers, so the next initializeHud reloads all
     * of them. Panels and life icons are dropped by deinit instead.
     */
    public static void deinitHud()
    {
        if( !hudInitialized )
            return;

        TCrisisCanvas.getCanvas().unloadImageID( ammoImages[ 0 ] );
        TCrisisCanvas.getCanvas().unloadImageID( ammoImages[ 1 ] );
        TCrisisCanvas.getCanvas().unloadImageID( ammoImages[ 2 ] );
        TCrisisCanvas.getCanvas().unloadImageID( ammoImages[ 3 ] );
        ammoImages = null;

        TCrisisCanvas.getCanvas().unloadImageID( hudWait );
        TCrisisCanvas.getCanvas().unloadImageID( hudAction );
        TCrisisCanvas.getCanvas().unloadImageID( hudReload );
        TCrisisCanvas.getCanvas().unloadImageID( hudDanger );
        TCrisisCanvas.getCanvas().unloadImageID( hudPause );
        TCrisisCanvas.getCanvas().unloadImageID( hudBar );
        hudWait = 0;
        hudAction = 0;
        hudReload = 0;
        hudDanger = 0;
        hudPause = 0;
        hudBar = 0;

        ammoShell.player = null;
        ammoShell = null;

        weaponAvatar[ 0 ].player = null;
        weaponAvatar[ 0 ] = null;
        weaponAvatar[ 1 ].player = null;
        weaponAvatar[ 1 ] = null;
        weaponAvatar[ 2 ].player = null;
        weaponAvatar[ 2 ] = null;
        weaponAvatar[ 3 ].player = null;
        weaponAvatar[ 3 ] = null;
        weaponAvatar = null;

        weaponAvatarBackground.player = null;
        weaponAvatarBackground = null;

        takingDamageBA = null;
        flashbangEffectBA = null;

        hudInitialized = false;
    }

    /**
     * Frees the previous twelve regions before allocating new IDs, so a repeated init leaves no
     * stale regions registered. updateTouchFields sets the positions later.
     */
    public static void initTouchFields()
    {
        deInitTouchFields();
        touchFieldIds[ 0 ] = TCrisisCanvas.instance.alocateTouchscreenRegionId();
        touchFieldIds[ 1 ] = TCrisisCanvas.instance.alocateTouchscreenRegionId();
        touchFieldIds[ 2 ] = TCrisisCanvas.instance.alocateTouchscreenRegionId();
        touchFieldIds[ 3 ] = TCrisisCanvas.instance.alocateTouchscreenRegionId();
        touchFieldIds[ 4 ] = TCrisisCanvas.instance.alocateTouchscreenRegionId();
        touchFieldIds[ 5 ] = TCrisisCanvas.instance.alocateTouchscreenRegionId();
        touchFieldIds[ 6 ] = TCrisisCanvas.instance.alocateTouchscreenRegionId();
        touchFieldIds[ 7 ] = TCrisisCanvas.instance.alocateTouchscreenRegionId();
        touchFieldIds[ 8 ] = TCrisisCanvas.instance.alocateTouchscreenRegionId();
        touchFieldIds[ 9 ] = TCrisisCanvas.instance.alocateTouchscreenRegionId();
        touchFieldIds[ 10 ] = TCrisisCanvas.instance.alocateTouchscreenRegionId();
        touchFieldIds[ 11 ] = TCrisisCanvas.instance.alocateTouchscreenRegionId();
    }

    /**
     * Places the nine 72-pixel grid squares from the current scene's position plus its offset
     * minus the viewport, scaled by 24 and rounded out of fixed point. Example: with the anchor at
     * (30, 50), field 4 covers x 102..174 and y 122..194, and field 8 starts at (174, 194). The
     * HUD fields reach 40 pixels above the bar.
     */
    public static void updateTouchFields()
    {
        int w = 72;
        int h = w;

        int fx = TCrisisCanvas.FToiNearest( ( sceneManager.getCurrentScene().posXFP + sceneManager.getCurrentScene().offsetXFP - ViewPort.getViewX() ) * 24 );
        int fy = TCrisisCanvas.FToiNearest( ( sceneManager.getCurrentScene().posYFP + sceneManager.getCurrentScene().offsetYFP - ViewPort.getViewY() ) * 24 );

        TCrisisCanvas.instance.updateTouchscreenRegion( touchFieldIds[ 0 ], fx, fy, w, h );
        TCrisisCanvas.instance.updateTouchscreenRegion( touchFieldIds[ 1 ], fx + w, fy, w, h );
        TCrisisCanvas.instance.updateTouchscreenRegion( touchFieldIds[ 2 ], fx + 2 * w, fy, w, h );
        TCrisisCanvas.instance.updateTouchscreenRegion( touchFieldIds[ 3 ], fx, fy + h, w, h );
        TCrisisCanvas.instance.updateTouchscreenRegion( touchFieldIds[ 4 ], fx + w, fy + h, w, h );
        TCrisisCanvas.instance.updateTouchscreenRegion( touchFieldIds[ 5 ], fx + 2 * w, fy + h, w, h );
        TCrisisCanvas.instance.updateTouchscreenRegion( touchFieldIds[ 6 ], fx, fy + 2 * h, w, h );
        TCrisisCanvas.instance.updateTouchscreenRegion( touchFieldIds[ 7 ], fx + w, fy + 2 * h, w, h );
        TCrisisCanvas.instance.updateTouchscreenRegion( touchFieldIds[ 8 ], fx + 2 * w, fy + 2 * h, w, h );
        TCrisisCanvas.instance.updateTouchscreenRegion( touchFieldIds[ 9 ], TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH - w, TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT - hudBarHeight - 40, w, hudBarHeight + 40 );
        TCrisisCanvas.instance.updateTouchscreenRegion( touchFieldIds[ 10 ], 0, 0, TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH, 40 );
        TCrisisCanvas.instance.updateTouchscreenRegion( touchFieldIds[ 11 ], 0, TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT - hudBarHeight - 40, TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH - w, hudBarHeight + 40 );
    }

    /**
     * Releases every stored region ID. The array keeps the old IDs until initTouchFields
     * overwrites them.
     */
    public static void deInitTouchFields()
    {
        for( int i = 0; i < 12; ++i )
            TCrisisCanvas.instance.unRegisterTouchscreenRegion( touchFieldIds[ i ] );
    }

    /**
     * Resets cover state and the multiplier and replaces the register array, so script registers
     * start zeroed at every init.
     */
    public static void initVariables()
    {
        isPlayerInCover = false;
        isPlayerInCoverTransition = false;
        playerCoverDirection = 0;
        multiplierTimer = 0;
        scoreMultiplier = 1;

        globalRegisters = new byte[ GLOBAL_REGISTER_SIZE ];
    }

    /**
     * Sets up a level session. The map reference is cleared for the level loader to provide, the
     * HUD is built before updateLifesCountInHud needs its life icons, the touch regions are
     * registered again, and the pistol is refilled without sound.
     */
    public static void init()
    {
        gameMap = null;
        if( sceneManager == null )
        {
            sceneManager = new SceneManager();
        }

        TCrisisCanvas.getCanvas().setSoftkeys( "", "" );

        currentState = STATE_PLAYING;
        currentSubstates = 0;
        blockCover = false;
        initializeHud();

        initVariables();
        initTouchFields();

        reload( false );
        updateLifesCountInHud();
    }

    /**
     * Releases the scene manager, viewport, scripts and cutscene first, then drops the HUD
     * objects; deinitHud runs last and unloads the images.
     */
    public static void deinit()
    {
        if( sceneManager != null )
        {
            sceneManager.deinitialize();
        }

        ViewPort.deinit();
        Map.unloadScripts();
        Cutscene.deInit();
        gameMap = null;
        sceneManager = null;
        hudLife_1 = null;
        hudLife_2 = null;
        hudLife_3 = null;
        hudPanelAmmo = null;

        hudPanelLife = null;
        hudPanelScore = null;
        hudPanelMultiplier = null;
        hudPanelTime = null;
        globalRegisters = null;

        deinitHud();
    }

    public static void resume()
    {
        TCrisisCanvas.getCanvas().setSoftkeys( "", "" );
        setGameState( STATE_PLAYING );
    }

    public static SceneManager getSceneManager()
    {
        return sceneManager;
    }

    public static void setStartingScene( int startingScene )
    {
        Game.startingScene = startingScene;
    }

    public static int getStartingScene()
    {
        return startingScene;
    }

    /**
     * Plays the warning sound and starts the countdown. While it is positive, update lowers it
     * each frame and drawHud shows the danger image instead of the reload prompt.
     */
    public static void setDangerTimer( int time )
    {
        TCrisisCanvas.instance.playSound( 398, 5, 1 );
        dangerTimer = time;
    }

    /**
     * Draws according to currentState. Every path ends by drawing the soft keys, except the early
     * return during a playing environment intro.
     */
    public static void render( Graphics g )
    {
        switch( currentState )
        {
            // There is no break here: the credits popup draws the HUD and then continues through
            // the paused branch, which draws the scene or environment intro and the menus.
            case STATE_CREDITS_POPUP:
                drawHud( g );
            case STATE_PAUSED:
            case STATE_END_LEVEL:
            case STATE_END_GAME:
            {
                if( Cutscene.isEnvIntroActive() )
                {
                    g.setColor( 0 );
                    g.fillRect( 0, 0, TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH, TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT );

                    Cutscene.renderEnvIntro( g );
                }
                else
                {
                    drawPlaying( g );
                }

                forceRedraw = false;
                MenusTouch.render( g );
            }

            break;

            case STATE_INTRO:
            {
                g.setClip( 0, 0, TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH, TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT );
                g.setColor( 0 );
                g.fillRect( 0, 0, TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH, TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT );
                Cutscene.render( g );
            }
            break;

            case STATE_GAME_CLEAR:
            {
                g.fillRect( 0, 0, Application.getWidth(), Application.getHeight() );
                MenusTouch.render( g );
            }
            break;

            // During an environment intro the scene is drawn underneath only while a black
            // fade-out runs, and the method returns before the soft keys are drawn.
            case STATE_PLAYING:
            {
                if( Cutscene.isEnvIntroActive() )
                {
                    if( drawBlackFadeoutOut )
                    {
                        drawPlaying( g );
                    }
                    Cutscene.renderEnvIntro( g );
                    return;
                }

                drawPlaying( g );

                if( stageIntro != STAGE_INTRO_NONE )
                {
                    MenusTouch.render( g );
                }
            }
            break;

            default:
                break;
        }

        TCrisisCanvas.getCanvas().renderSoftkeys( g );
    }

    public static void renderSubstates( Graphics g )
    {

    }

    public static void forceRedraw()
    {
        forceRedraw = true;
    }

    /**
     * Layers are painted back to front: the map, field borders (scene state 3 with the grid option
     * on), the cover, the hit overlay then the flashbang overlay, the HUD, and last any cutscene,
     * so a cutscene covers the HUD.
     */
    public static void drawPlaying( Graphics g )
    {
        gameMap.render( g );
        renderSubstates( g );

        if( sceneManager.getCurrentScene().getState() == 3 && Game.isGridEnabled() )
        {
            sceneManager.getCurrentScene().drawFieldsBorders( g );
        }

        if( isPlayerInCoverTransition || isPlayerInCover )
        {
            drawCover( g );
        }

        if( hitEffectTimer > 0 )
        {
            drawFade( g, takingDamageBA );
        }

        if( fadeFlashbangTimer > 0 )
        {
            drawFade( g, flashbangEffectBA );
        }

        drawHud( g );

        if( Cutscene.isActive() )
        {
            Cutscene.render( g );
        }
    }

    public static void initFlashbang()
    {
        fadeFlashbangTimer = FADE_FLASHBANG_TIME;
    }

    /**
     * Paints red borders whose thickness is hitEffectTimer / 10 pixels, so 50 pixels at the start
     * of a 500 ms hit, thinning as the timer falls.
     */
    public static void drawHitEffect( Graphics g )
    {
        g.setColor( 0x00ff0000 );
        g.fillRect( 0, 0, TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH, ( hitEffectTimer / 10 ) );
        g.fillRect( 0, TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT - ( hitEffectTimer / 10 ), TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH, TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT );
        g.fillRect( 0, 0, ( hitEffectTimer / 10 ), TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT );
        g.fillRect( TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH - ( hitEffectTimer / 10 ), 0, TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH, TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT );
    }

    public static void drawFadeEffect( Graphics g )
    {
        g.setColor( 0x00ffffff );
        g.fillRect( 0, 0, TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH, TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT );
    }

    /**
     * With under 10 seconds left on the scene timer, the time display flips whenever blinkTimer
     * runs out, and it flips faster as time drops: every 100 ms from 8 s, every 50 ms from 5 s,
     * every 25 ms below that. Example: at 6000 ms left it flips every 50 ms. At 10 s or more it
     * stays visible.
     */
    public static void updateTimeBlinking( int frameTimeMs )
    {
        int sceneTimeMs = sceneManager.getCurrentSceneTimer();

        if( sceneTimeMs / 1000 < 10 )
        {
            blinkTimer -= frameTimeMs;
            if( blinkTimer <= 0 )
            {
                if( sceneTimeMs >= 8000 )
                {
                    blinkTimer = 100;
                }
                else if( sceneTimeMs >= 5000 )
                {
                    blinkTimer = 50;
                }
                else if( sceneTimeMs >= 0 )
                {
                    blinkTimer = 25;
                }

                drawTimeLeft = !drawTimeLeft;
            }
        }
        else
        {
            drawTimeLeft = true;
        }
    }

    /**
     * Advances one frame for the current state. In play the order is: stage intro menus, the back
     * key, cutscenes, the multiplier, danger and shot timers, player input, scenes, map, HUD,
     * blinking, overlays, then the lives check. The early exits for pause and cutscenes skip
     * everything after them.
     */
    public static void update( int frameTimeMs )
    {
        int frameTimeMsNoScale = frameTimeMs;

        switch( currentState )
        {
            case STATE_PLAYING:
            {
                if( stageIntro != STAGE_INTRO_NONE )
                {
                    MenusTouch.update( frameTimeMs );
                    break;
                }

                if( RFConsole.CHEAT_CONSOLE_ENABLED && TCrisisCanvas.cheat_unlimited_life )
                {
                    livesCount = 3;
                }

                if( TCrisisCanvas.isKeyPressed( TCrisisCanvas.KEYFLAG_SOFTKEYBACK ) )
                {
                    setGameState( STATE_PAUSED );
                    MenusTouch.invokePausedGameMenu();
                    break;
                }

                if( Cutscene.isActive() )
                {
                    Cutscene.update( frameTimeMs );
                    return;
                }

                if( Cutscene.isEnvIntroActive() )
                {
                    Cutscene.updateEnvIntro( frameTimeMs );
                    return;
                }

                if( multiplierTimer > 0 )
                {
                    multiplierTimer -= frameTimeMs;
                    // The multiplier drops to 1 before increaseKillScore runs, so the banked combo
                    // goes straight into scoreKills instead of back into scoreCombo. Example: a
                    // combo of 450 adds 450 to the kill score and the combo starts again at 0.
                    if( multiplierTimer <= 0 )
                    {
                        scoreMultiplier = 1;
                        increaseKillScore( getScoreCombo() );
                        setScoreCombo( 0 );
                    }
                }
                else
                {
                    scoreMultiplier = 1;
                }

                if( dangerTimer > 0 )
                {
                    dangerTimer -= frameTimeMs;
                }

                // The shot delay counts down until it goes below zero, by at most one frame's
                // time. Any value at or below 0 lets the next input through.
                if( shootTimer >= 0 )
                {
                    shootTimer -= frameTimeMs;
                }

                updatePlayer( frameTimeMs );
                sceneManager.update( frameTimeMs );
                gameMap.update( frameTimeMs );
                updateHud( frameTimeMs );
                updateTimeBlinking( frameTimeMsNoScale );

                if( !isGameSubstate( GAME_FREEZING_SUBSTATES ) )
                {
                }

                if( !isGameSubstate( GAME_FREEZING_SUBSTATES ) )
                {
                }

                updateHitFade( frameTimeMs );
                updateFlashFade( frameTimeMs );

                updateSubstates();

                if( !isGameSubstate( GAME_FREEZING_SUBSTATES ) && TCrisisCanvas.isKeyPressed( TCrisisCanvas.KEYFLAG_0 ) )
                {
                }

                if( TCrisisCanvas.isKeyPressed( TCrisisCanvas.KEYFLAG_SOFTKEYFWRD ) )
                {
                }

                // Lives at 0 or below end the run. In arcade mode with credits left, the continue
                // popup opens. Otherwise credits are emptied, the credit maximum grows, the
                // game-over popup opens, and STATE_END_GAME clears the saved flag and ranks the
                // score before saveData writes everything, so the stored game no longer counts as
                // resumable.
                if( livesCount <= 0 )
                {
                    hitEffectTimer = 0;
                    if( credits > 0 && !isSurvival() )
                    {
                        MenusTouch.invokePopupCredits();
                        setGameState( STATE_CREDITS_POPUP );
                        break;
                    }

                    credits = 0;
                    updateHud( frameTimeMs );
                    MenusTouch.update( frameTimeMs );
                    increaseMaxCreditsCount();
                    MenusTouch.invokePopupGameOverNormal();
                    setGameState( STATE_END_GAME );
                    saveData();
                }
            }
            break;

            case STATE_PAUSED:
            {
                MenusTouch.update( frameTimeMs );
            }
            break;

            case STATE_END_LEVEL:
            case STATE_END_GAME:
            case STATE_CREDITS_POPUP:
            case STATE_GAME_CLEAR:
            {
                updateHud( frameTimeMs );
                MenusTouch.update( frameTimeMs );
            }
            break;

            // Once the level intro cutscene has finished, the level loads with the HUD flag that
            // startLevel stored.
            case STATE_INTRO:
            {
                if( Cutscene.isActive() )
                {
                    Cutscene.update( frameTimeMs );
                    return;
                }
                launchLevel( getCurrentLevelIndex(), loadHudPending );
            }
            break;

            default:
                break;
        }
    }

    public static void updateFlashEffect( int frameTimeMs )
    {
        if( fadeFlashbangTimer > 0 )
        {
            fadeFlashbangTimer -= frameTimeMs;
        }
    }

    public static void updateHitEffect( int frameTimeMs )
    {
        if( hitEffectTimer > 0 )
        {
            hitEffectTimer -= frameTimeMs;
        }
    }

    /**
     * Spends one credit, refills lives and their icons, restarts the scene timer and returns to
     * play. toggleCover then flips the player's cover position as play resumes.
     */
    public final static void continueOnCredit()
    {
        decreaseCredits();
        livesCount = MAX_LIVES;
        resetLifeHud();
        Game.getSceneManager().resetTimer();
        TCrisisCanvas.getCanvas().setSoftkeys( "", "" );
        setGameState( STATE_PLAYING );
        toggleCover();
    }

    /**
     * Giving up empties the credits and ends the game through setGameState, which clears the saved
     * game and ranks the score. Unlike the game over in update, it does not call saveData.
     */
    public final static void dontContinueOnCredit()
    {
        credits = 0;
        setGameState( STATE_END_GAME );
    }

    /**
     * The level index has already moved on, so index minus one is the level just finished. It is
     * queued with first argument 2 and code 6, while startLevel loads the current level through
     * launchLevel.
     */
    public final static void startNextLevel()
    {
        if( !gameCompleted )
        {
            ResourceManager.scheduleAction( 2, 6, Game.getCurrentLevelIndex() - 1 );
            Game.startLevel( Game.getCurrentLevelIndex(), false );
        }
        else
        {
            setGameState( STATE_GAME_CLEAR );
            MenusTouch.invokePopupGameOverNormal();
            gameCompleted = false;
        }
    }

    /**
     * Animates only the life icons, the weapon background and the shell; panels and weapon avatars
     * are drawn without updating.
     */
    public static void updateHud( int frameTimeMs )
    {
        hudLife_1.update( frameTimeMs );
        hudLife_2.update( frameTimeMs );
        hudLife_3.update( frameTimeMs );

        weaponAvatarBackground.update( frameTimeMs );

        ammoShell.update( frameTimeMs );
    }

    public static void updateSubstates()
    {
    }

    /**
     * Resets the scene pointers to 1 for the next start, then lets MenusTouch compute the grades
     * from the level number and per-level counters still held at this point.
     */
    public static void onEndGameOrLevel()
    {
        setCurrentScene( (byte)1 );
        setStartingScene( 1 );

        MenusTouch.setGrades();
    }

    /**
     * Runs the side effects of the new state before storing it. Ending the game also clears the
     * saved game and ranks the score; ending a level only sets scenes and grades; entering the
     * intro starts the level's intro cutscene.
     */
    public static void setGameState( int newState )
    {
        switch( newState )
        {
            case STATE_END_GAME:
            {
                onEndGameOrLevel();
                clearSavedGame();
                evaluateHighScore();
            }
            break;
            case STATE_END_LEVEL:
            {
                onEndGameOrLevel();
            }
            break;

            case STATE_INTRO:
            {
                Cutscene.initLevelIntro( getCurrentLevelIndex() );
            }
            break;
        }

        Game.currentState = newState;
    }

    public static int getGameState()
    {
        return currentState;
    }

    /**
     * currentSubstates is a bit mask: set ORs bits in, unset clears them, and isGameSubstate is
     * true when any bit of the mask is set.
     */
    public static void setGameSubstate( int substateMask )
    {
        currentSubstates |= substateMask;
    }

    public static boolean isGameSubstate( int substateMask )
    {
        return ( substateMask & currentSubstates ) != 0;
    }

    public static void unsetGameSubstate( int substateMask )
    {
        currentSubstates &= ~substateMask;
    }

    public static Map getGameMap()
    {
        return gameMap;
    }

    public static void setGameMap( Map gameMap )
    {
        Game.gameMap = gameMap;
    }

    /**
     * Returns the lowest index of a clicked region, so where regions overlap the grid takes
     * precedence over the HUD strips; returns -1 when nothing was clicked.
     */
    public static int detectTouchRegion()
    {
        TCrisisCanvas canvas = TCrisisCanvas.instance;
        for( int i = 0; i < touchFieldIds.length; i++ )
        {
            if( canvas.isClicked( touchFieldIds[ i ] ) )
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * Picks one field: a touch first, replaced by digit keys 1 to 9 for grid fields 0 to 8 (the
     * first pressed key in that order wins), and replaced again by the stored uncover field when
     * shootCover is set. Every accepted field, not only a shot, needs shootTimer at or below 0 and
     * restarts it. With inputBlocked set, only field 9, the pause area, acts.
     */
    public static void updateFieldsKeys( int frameTimeMs, boolean shootCover, boolean inputBlocked )
    {
        int selectedTouchField = detectTouchRegion();
        if( TCrisisCanvas.isKeyPressed( TCrisisCanvas.KEYFLAG_1 ) )
        {
            selectedTouchField = 0;
        }
        else if( TCrisisCanvas.isKeyPressed( TCrisisCanvas.KEYFLAG_2 ) )
        {
            selectedTouchField = 1;
        }
        else if( TCrisisCanvas.isKeyPressed( TCrisisCanvas.KEYFLAG_3 ) )
        {
            selectedTouchField = 2;
        }
        else if( TCrisisCanvas.isKeyPressed( TCrisisCanvas.KEYFLAG_4 ) )
        {
            selectedTouchField = 3;
        }
        else if( TCrisisCanvas.isKeyPressed( TCrisisCanvas.KEYFLAG_5 ) )
        {
            selectedTouchField = 4;
        }
        else if( TCrisisCanvas.isKeyPressed( TCrisisCanvas.KEYFLAG_6 ) )
        {
            selectedTouchField = 5;
        }
        else if( TCrisisCanvas.isKeyPressed( TCrisisCanvas.KEYFLAG_7 ) )
        {
            selectedTouchField = 6;
        }
        else if( TCrisisCanvas.isKeyPressed( TCrisisCanvas.KEYFLAG_8 ) )
        {
            selectedTouchField = 7;
        }
        else if( TCrisisCanvas.isKeyPressed( TCrisisCanvas.KEYFLAG_9 ) )
        {
            selectedTouchField = 8;
        }

        if( shootCover )
        {
            selectedTouchField = shootFieldOnUncover;
            shootFieldOnUncover = -1;
        }

        if( selectedTouchField != -1 )
        {
            if( shootTimer > 0 )
            {
                return;
            }
            shootTimer = SHOOT_DELAY;
            if( selectedTouchField == 9 )
            {
                setGameState( Game.STATE_PAUSED );
                MenusTouch.invokePausedGameMenu();

                return;
            }
            else if( selectedTouchField == 10 )
            {
                if( !inputBlocked )
                {
                    if( !blockCover )
                    {
                        toggleCover();
                    }
                }
                return;
            }
            else if( selectedTouchField == 11 )
            {
                if( !inputBlocked )
                {
                    changeWeapon( 1 );
                }
                return;
            }
            else
            {
                if( !inputBlocked )
                {
                    // A shot from cover first starts the move out of it, unless cover is blocked,
                    // and the shot is still taken in the same call.
                    if( isPlayerInCover )
                    {
                        if( !blockCover )
                        {
                            toggleCover();
                        }
                    }

                    handleShooting( selectedTouchField );
                }
            }
        }
    }

    /**
     * An argument of 0 selects the standard SHOOT_DELAY; any other value is used as the delay in
     * ms.
     */
    public static void resetShootTimer( int d )
    {
        shootTimer = d == 0 ? SHOOT_DELAY : d;
    }

    /**
     * Fires the current weapon at a grid field; with no ammo nothing is fired. The pistol shoots
     * once, the machine gun up to three times while ammo lasts with each shot counted for
     * accuracy, and the shotgun hits everyone in the field. After any shot the shell animation
     * restarts beside the ammo panel.
     */
    public static void handleShooting( int selectedTouchField )
    {
        boolean shootResult;
        int ammoBefore = ammoLeft[ currentWeaponId ];

        int resultFlag = -1;
        if( ( ammoLeft[ currentWeaponId ] <= 0 ) )
        {
            resultFlag = 401;
        }
        else
        {
            if( ( currentWeaponId == WEAPON_ID_PISTOL ) )
            {
                resultFlag = -2;
                shootResult = sceneManager.shootAtField( selectedTouchField, false );
                onShoot( shootResult );
                ammoLeft[ currentWeaponId ]--;
            }
            else if( ( currentWeaponId == WEAPON_ID_MACHINEGUN ) )
            {
                resultFlag = -2;
                int t = 0;
                for( t = 0; t < 3; t++ )
                {
                    shootResult = sceneManager.shootAtField( selectedTouchField, false );
                    onShoot( shootResult );

                    ammoLeft[ currentWeaponId ]--;
                    if( ammoLeft[ currentWeaponId ] == 0 )
                    {
                        break;
                    }
                }
            }
            else if( ( currentWeaponId == WEAPON_ID_SHOTGUN ) )
            {
                resultFlag = -2;
                shootResult = sceneManager.shootEveryoneAtField( selectedTouchField, WEAPON_DMG_SHOTGUN, false, true );
                onShoot( shootResult );
                ammoLeft[ currentWeaponId ]--;
            }
            else if( ( currentWeaponId == WEAPON_ID_GRENADE_LAUNCHER ) )
            {
                resultFlag = -2;
                shootResult = false;

                // A grenade hits the chosen field hardest and its horizontal neighbours in the
                // same row of the 3×3 grid. The middle column (1, 4, 7) hits both sides, the left
                // column (0, 3, 6) only the right, and the right column (2, 5, 8) only the left,
                // so the blast never spills into another row.
                if( selectedTouchField == 1 || selectedTouchField == 4 || selectedTouchField == 7 )
                {
                    shootResult |= sceneManager.shootEveryoneAtField( selectedTouchField - 1, WEAPON_DMG_GRENADE_NEAR, false, true );
                    shootResult |= sceneManager.shootEveryoneAtField( selectedTouchField, WEAPON_DMG_GRENADE_MIDDLE, false, true );
                    shootResult |= sceneManager.shootEveryoneAtField( selectedTouchField + 1, WEAPON_DMG_GRENADE_NEAR, false, true );

                }
                else if( selectedTouchField == 0 || selectedTouchField == 3 || selectedTouchField == 6 )
                {
                    shootResult |= sceneManager.shootEveryoneAtField( selectedTouchField, WEAPON_DMG_GRENADE_MIDDLE, false, true );
                    shootResult |= sceneManager.shootEveryoneAtField( selectedTouchField + 1, WEAPON_DMG_GRENADE_NEAR, false, true );
                }
                else
                {
                    shootResult |= sceneManager.shootEveryoneAtField( selectedTouchField, WEAPON_DMG_GRENADE_MIDDLE, false, true );
                    shootResult |= sceneManager.shootEveryoneAtField( selectedTouchField - 1, WEAPON_DMG_GRENADE_NEAR, false, true );
                }

                ammoLeft[ currentWeaponId ]--;
                onShoot( shootResult );
            }

            if( RFConsole.CHEAT_CONSOLE_ENABLED && TCrisisCanvas.cheat_unlimited_ammo )
            {
                ammoLeft[ currentWeaponId ] = 4;
            }

            // Place the ejected shell animation next to the ammo panel
            int x = hudPanelAmmo.getBoundingBox()[ 2 ] - TCrisisCanvas.FToi( ( Utils.getRescaledX( 10 ) ) );
            int y = 0;
            int w = 0;

            y = TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT - canvas.getImageDimension( ammoImages[ currentWeaponId ], 0, 0, 1 );

            int spacing = 0;

            if( TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT == 416 )
            {
                int highResOffsetY = 90;
            }

            ammoShell.setX( x );
            ammoShell.setY( y );
            ammoShell.player.setAnimation( HUD_ANIM_AMMO_SHELL_PISTOL + currentWeaponId );
            ammoShell.player.setLoopOffset( -1 );
        }

        // Firing the last round plays the empty sound and lengthens the wait before the next input
        // to RELOAD_DELAY. Pressing with a weapon that was already empty does neither.
        if( ammoLeft[ currentWeaponId ] == 0 && ammoBefore > 0 )
        {
            TCrisisCanvas.instance.playSound( 399, 5, 1 );
            shootTimer = RELOAD_DELAY;
        }
    }

    /**
     * Handles player input and the cover move. The 0 key and the fields are read only in scene
     * state 3 and outside a cover transition, and the cover object is updated every frame whether
     * or not input is blocked.
     */
    public static void updatePlayer( int frameTimeMs )
    {
        if( !isInputBlocked )
        {
            if( sceneManager.getCurrentScene().getState() == 3 )
            {
                if( !isPlayerInCoverTransition )
                {
                    if( TCrisisCanvas.isKeyPressed( TCrisisCanvas.KEYFLAG_0 ) )
                    {
                        if( !blockCover )
                        {
                            toggleCover();
                        }
                    }

                    updateFieldsKeys( frameTimeMs, false, false );
                }
            }

            // This call passes inputBlocked true, so only the pause field acts in it. Outside
            // scene state 3, or during a cover transition, it is the only input call, which keeps
            // the pause area working; after a shot in the call above, the running shot delay makes
            // it return at once.
            updateFieldsKeys( frameTimeMs, false, true );
        }

        sceneManager.getCurrentScene().getCover().update( frameTimeMs );
        if( isPlayerInCoverTransition )
        {

            updateCover( frameTimeMs );
        }

        if( !isInputBlocked )
        {
            if( TCrisisCanvas.isKeyPressed( TCrisisCanvas.KEYFLAG_STAR ) )
            {
                changeWeapon( 1 );
            }
            else if( TCrisisCanvas.isKeyPressed( TCrisisCanvas.KEYFLAG_HASH ) )
            {
                changeWeapon( -1 );
            }
        }
    }

    /**
     * Scales the full cover shift by the elapsed share of COVER_TIME; moving up inverts it so the
     * shift shrinks back to 0. Example: at coverTimer 175 of 350 the shift is about 0.83 either
     * way; at 350 it is the full 1.67 going down and 0 going up.
     */
    public static void calculateCover()
    {
        viewportOffset = TCrisisCanvas.Fmul( TCrisisCanvas.Fdiv( TCrisisCanvas.iToF( coverTimer ), TCrisisCanvas.iToF( COVER_TIME ) ), COVER_VEWPORY_FP );

        if( playerCoverDirection == PLAYER_COVER_DIR_DOWN )
        {

        }
        else if( playerCoverDirection == PLAYER_COVER_DIR_UP )
        {
            viewportOffset = COVER_VEWPORY_FP - viewportOffset;
        }
    }

    public static void resetViewportOffsets()
    {
        ViewPort.setViewportOffsetY( 0 );
        ViewPort.setViewportOffsetX( 0 );
        viewportOffset = 0;
    }

    /**
     * Advances the cover transition and shifts the viewport: vertically when the cover object's
     * position is 0, to the left when it is 1. At COVER_TIME the timer is clamped so the final
     * offset is exact, and the move finishes. Going down leaves the player in cover and refills
     * the pistol with sound; going up leaves cover and drops any pending uncover shot.
     */
    public static void updateCover( int frameTimeMs )
    {
        coverTimer += frameTimeMs;
        int coverState = sceneManager.getCurrentScene().getCover().getPosition();
        if( coverTimer >= COVER_TIME )
        {
            coverTimer = COVER_TIME;
            calculateCover();

            switch( coverState )
            {
                case 0:
                {
                    ViewPort.setViewportOffsetY( viewportOffset );
                }
                break;

                case 1:
                {
                    ViewPort.setViewportOffsetX( -viewportOffset );
                }
                break;
            }

            sceneManager.lockViewportOnCurrentScene( true );
            if( playerCoverDirection == PLAYER_COVER_DIR_DOWN )
            {
                playerCoverDirection = 0;
                isPlayerInCover = true;
                isPlayerInCoverTransition = false;
                reload( true );
            }
            else if( playerCoverDirection == PLAYER_COVER_DIR_UP )
            {
                int posX = TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT;
                playerCoverDirection = 0;
                isPlayerInCover = false;
                isPlayerInCoverTransition = false;
                shootFieldOnUncover = -1;
            }
        }
        else
        {
            sceneManager.lockViewportOnCurrentScene( true );
            calculateCover();

            switch( coverState )
            {
                case 0:
                {
                    ViewPort.setViewportOffsetY( viewportOffset );
                }
                break;

                case 1:
                {
                    ViewPort.setViewportOffsetX( -viewportOffset );
                }
                break;
            }
        }
    }

    public static boolean isPlayerInCover()
    {
        return isPlayerInCover;
    }

    public static boolean isPlayerInCoverTransition()
    {
        return isPlayerInCoverTransition;
    }

    /**
     * Starts the move into cover. isPlayerInCover turns true at once, before the transition ends,
     * so shootPlayer already misses during the move down, and a toggleCover called now starts the
     * way back up with coverTimer reset to 0.
     */
    public static void riseCover()
    {
        if( !isPlayerInCover )
        {
            coverTimer = 0;
            playerCoverDirection = PLAYER_COVER_DIR_DOWN;
            isPlayerInCoverTransition = true;
            isPlayerInCover = true;

            sceneManager.getCurrentScene().getCover().changeState( (byte)43 );

        }
    }

    /**
     * Starts the move out of cover. The player counts as uncovered from this moment, so shots can
     * land during the move up.
     */
    public static void lowerCover()
    {
        if( isPlayerInCover )
        {
            coverTimer = 0;
            playerCoverDirection = PLAYER_COVER_DIR_UP;
            isPlayerInCoverTransition = true;
            isPlayerInCover = false;
            sceneManager.getCurrentScene().getCover().changeState( (byte)44 );
        }
    }

    /**
     * Leaves cover with no transition and resets only the vertical shift; the horizontal shift and
     * coverTimer keep their values.
     */
    public static void immidiateUncover()
    {
        playerCoverDirection = 0;
        isPlayerInCover = false;
        isPlayerInCoverTransition = false;
        sceneManager.getCurrentScene().getCover().changeState( (byte)43 );
        ViewPort.setViewportOffsetY( 0 );
    }

    public static void toggleCover()
    {
        if( isPlayerInCover )
        {
            lowerCover();
        }
        else
        {
            riseCover();
        }
    }

    /**
     * Refills the pistol to weaponsParams[2] only when it holds less; no other weapon is refilled
     * here. The sound plays only for the refill at the end of a move into cover.
     */
    public static void reload( boolean soundOn )
    {
        if( ( ammoLeft[ WEAPON_ID_PISTOL ] < weaponsParams[ 2 ] ) )
        {
            ammoLeft[ WEAPON_ID_PISTOL ] = weaponsParams[ 2 ];
            if( soundOn )
                TCrisisCanvas.instance.playSound( 402, 3, 1 );
        }
    }

    /**
     * Toggles only when the requested cover state differs from the current one, so repeated calls
     * with the same argument change nothing.
     */
    public static void activateCover( boolean activateCover )
    {
        if( ( activateCover && !isPlayerInCover() ) || ( !activateCover && isPlayerInCover() ) )
        {
            toggleCover();
        }
    }

    public static void drawCover( Graphics g )
    {
        g.setColor( 0 );
        sceneManager.getCurrentScene().getCover().render( g );
    }

    /**
     * Draws the HUD. The multiplier bar width is the fixed-point share of the window left times
     * the time panel's width, minus a rescaled margin: with 750 of 1500 ms left and a 200-pixel
     * panel, about 100 pixels before the margin.
     */
    public static void drawHud( Graphics g )
    {
        int width = hudPanelTime.getBoundingBox()[ 2 ];
        int ret = TCrisisCanvas.Fdiv( TCrisisCanvas.iToF( multiplierTimer ), TCrisisCanvas.iToF( MULTIPLIER_TIME ) ) * width;
        int color = 0x0019DE04;

        // The colour tiers (2 to 5, 6 to 10, 11 to 20, above 20) match the combo bonus tiers in
        // increaseKillScore.
        if( scoreMultiplier >= 2 && scoreMultiplier <= 5 )
        {
            color = 0x0000EFDB;
        }
        else if( scoreMultiplier > 5 && scoreMultiplier <= 10 )
        {
            color = 0x001247F8;
        }
        else if( scoreMultiplier > 10 && scoreMultiplier <= 20 )
        {
            color = 0x00B103C4;
        }
        else if( scoreMultiplier > 20 )
        {
            color = 0x00EF0307;
        }
        g.setColor( color );
        g.fillRect( 1, 1, TCrisisCanvas.FToiNearest( ret ) - TCrisisCanvas.FToiNearest( Utils.getRescaledX( 5 ) ), TCrisisCanvas.FToiNearest( Utils.getRescaledY( 8 ) ) );

        hudPanelAmmo.render( g );
        hudPanelLife.render( g );
        hudLife_1.render( g );
        hudLife_2.render( g );
        hudLife_3.render( g );

        hudPanelScore.render( g );
        hudPanelMultiplier.render( g );
        hudPanelTime.render( g );

        weaponAvatarBackground.render( g );
        weaponAvatar[ currentWeaponId ].render( g );
        ammoShell.render( g );

        TCrisisCanvas.instance.setFont( g, TCrisisCanvas.fontIdHudDigits );
        TCrisisCanvas.instance.drawString( g, "x" + scoreMultiplier, TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH >> 1, Utils.getRescaledYi( 8 ), 65, -1 );

        canvas.drawImageID( g, hudBar, 0, 0, 0, TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT, Graphics.BOTTOM | Graphics.LEFT );
        canvas.drawImageID( g, hudPause, 0, 0, TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH - Utils.getRescaledXi( 10 ), TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT, Graphics.BOTTOM | Graphics.RIGHT );

        g.setColor( 0xffffff );
        TCrisisCanvas.instance.setFont( g, TCrisisCanvas.fontIdHudDigits );

        // Shows whole seconds in the large font and hundredths in the small one, padded to two
        // digits: 12345 ms shows 12 and 34, and 12005 ms shows 12 and 00.
        if( drawTimeLeft )
        {
            int sceneTimeMs = sceneManager.getCurrentSceneTimer();
            int n = sceneTimeMs / 1000;
            int mS = sceneTimeMs - n * 1000;
            int mSs = mS / 10;
            TCrisisCanvas.instance.drawString( g, n + "", TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH - Utils.getRescaledXi( 50 ), TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT - Utils.getRescaledYi( 22 ) - hudBarHeight, 65, -1 );

            TCrisisCanvas.instance.setFont( g, TCrisisCanvas.fontIdHudDigitsSmall );
            TCrisisCanvas.instance.drawString( g, mSs < 10 ? ( "0" + mSs ) : mSs + "", TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH - Utils.getRescaledXi( 20 ), TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT - Utils.getRescaledYi( 19 ) - hudBarHeight, 65, -1 );
        }
        TCrisisCanvas.instance.setFont( g, TCrisisCanvas.fontIdHudLetters );

        TCrisisCanvas.instance.drawString( g, TCrisisCanvas.instance.getString( 56 ), TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH - Utils.getRescaledXi( 5 ), TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT - hudBarHeight - Utils.getRescaledYi( 25 ), Graphics.BOTTOM | Graphics.RIGHT, -1 );

        TCrisisCanvas.instance.drawString( g, TCrisisCanvas.instance.getString( 58 ), Utils.getRescaledXi( 5 ), TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT - hudBarHeight - Utils.getRescaledYi( 25 ), Graphics.BOTTOM | Graphics.LEFT, -1 );

        g.setColor( 0xffffff );
        TCrisisCanvas.instance.setFont( g, TCrisisCanvas.fontIdHudDigits );
        TCrisisCanvas.instance.drawString( g, ( getScoreKills() ) + "", Utils.getRescaledXi( 2 ), Utils.getRescaledYi( 8 ), 20, -1 );

        TCrisisCanvas.instance.setFont( g, TCrisisCanvas.fontIdHudLetters );
        TCrisisCanvas.instance.drawString( g, TCrisisCanvas.instance.getString( 57 ), Utils.getRescaledXi( 5 ), Utils.getRescaledYi( 25 ), 20, -1 );

        TCrisisCanvas.instance.drawString( g, TCrisisCanvas.instance.getString( 59 ), TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH - Utils.getRescaledXi( 5 ), Utils.getRescaledYi( 25 ), 24, -1 );

        g.setColor( 0xffffff );
        int w = canvas.getImageDimension( ammoImages[ currentWeaponId ], 0, 0, 0 );
        int h = canvas.getImageDimension( ammoImages[ currentWeaponId ], 0, 0, 1 );
        int x = hudPanelAmmo.getBoundingBox()[ 2 ] - TCrisisCanvas.FToiNearest( ( Utils.getRescaledX( 10 ) ) ) - w;
        int y = TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT - h - TCrisisCanvas.FToiNearest( ( Utils.getRescaledX( 16 ) ) );

        // Draws one icon per round, right to left from the ammo panel, capped by the value at
        // weaponsParams[id * 4 + 3]. Example: 9 rounds with a cap of 6 draw 6 icons.
        int ammoString = ammoLeft[ currentWeaponId ] < weaponsParams[ ( currentWeaponId * 4 ) + 3 ] ? ammoLeft[ currentWeaponId ] : weaponsParams[ ( currentWeaponId * 4 ) + 3 ];
        for( int i = 0; i < ammoString; ++i )
        {
            canvas.drawImageID( g, ammoImages[ currentWeaponId ], 0, 0, x - i * w, y, 0 );
        }

        // Only one centre message shows: wait before action, and action before the reload prompt.
        // The reload prompt needs an empty weapon and no active danger countdown, while the danger
        // image is drawn independently over any of them.
        if( sceneManager.getCurrentScene().isWaitMessage() )
        {
            canvas.drawImageID( g, hudWait, 0, 0, TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH >> 1, TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT >> 1, Graphics.HCENTER | Graphics.VCENTER );
        }
        else if( sceneManager.getCurrentScene().isActionMessage() )
        {
            canvas.drawImageID( g, hudAction, 0, 0, TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH >> 1, TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT >> 1, Graphics.HCENTER | Graphics.VCENTER );
        }
        else
        {
            if( ( ammoLeft[ currentWeaponId ] == 0 ) && ( dangerTimer <= 0 ) )
            {
                canvas.drawImageID( g, hudReload, 0, 0, TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH >> 1, TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT >> 1, Graphics.HCENTER | Graphics.VCENTER );
            }
        }

        if( dangerTimer > 0 )
        {
            canvas.drawImageID( g, hudDanger, 0, 0, TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH >> 1, TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT >> 1, Graphics.HCENTER | Graphics.VCENTER );
        }
    }

    /**
     * Moves by the given step and wraps at the avatar count of 4: from 3 a step of +1 gives 0, and
     * from 0 a step of -1 gives 3.
     */
    public static void changeWeapon( int weaponId )
    {
        currentWeaponId += weaponId;
        if( currentWeaponId < 0 )
        {
            currentWeaponId = weaponAvatar.length - 1;
        }
        else
        {
            if( currentWeaponId >= weaponAvatar.length )
            {
                currentWeaponId = 0;
            }
        }
    }

    public static void setDifficulty( int diff )
    {
        difficulty = diff;
    }

    public static int getDifficulty()
    {
        return difficulty;
    }

    /**
     * Brings the life icons in line with a count set without playerReceiveHit, such as a loaded
     * save. Below 3 lives the third icon plays its losing animation, below 2 the second; the first
     * icon is left alone here.
     */
    public static void updateLifesCountInHud()
    {
        if( livesCount < 3 )
        {
            hudLife_3.player.setAnimation( HUD_ANIM_PANEL_LIFE_LOSING_3 );
            hudLife_3.player.setLoopOffset( -1 );
        }

        if( livesCount < 2 )
        {
            hudLife_2.player.setAnimation( HUD_ANIM_PANEL_LIFE_LOSING_2 );
            hudLife_2.player.setLoopOffset( -1 );
        }
    }

    /**
     * Each hit costs one life, vibrates for 500 ms when vibration is on, plays the losing
     * animation of the icon for the life just lost (going from 3 to 2 uses the third icon, from 1
     * to 0 the first), and starts the 500 ms red overlay. The lives check in update reacts once
     * the count reaches 0.
     */
    public static void playerReceiveHit()
    {
        TCrisisCanvas.instance.playSound( 400, 3, 1 );
        livesCount--;
        if( TCrisisCanvas.isVibrationActive )
        {
            TCrisisCanvas.instance.vibrate( 500 );
        }

        if( livesCount == 2 )
        {
            hudLife_3.player.setAnimation( HUD_ANIM_PANEL_LIFE_LOSING_3 );
            hudLife_3.player.setLoopOffset( -1 );
        }
        else if( livesCount == 1 )
        {
            hudLife_2.player.setAnimation( HUD_ANIM_PANEL_LIFE_LOSING_2 );
            hudLife_2.player.setLoopOffset( -1 );
        }
        else if( livesCount == 0 )
        {
            hudLife_1.player.setAnimation( HUD_ANIM_PANEL_LIFE_LOSING_1 );
            hudLife_1.player.setLoopOffset( -1 );
        }

        hitEffectTimer = FADE_HIT_TIME;
    }

    /**
     * Script values 8 and 12 are deadly on every difficulty; any other value is deadly only when
     * it equals the difficulty. On DIFFICULTY_NORMAL (1), scripts 1, 8 and 12 are deadly and 0 and
     * 2 are not.
     */
    public static boolean isShootDeadly( int script )
    {
        if( script == DEADLY_SHOOT_ON_ALL_LEVELS || script == DEADLY_SHOOT_ON_ALL_LEVELS2 )
        {
            return true;
        }
        if( script == difficulty )
        {
            return true;
        }
        return false;
    }

    /**
     * Hits land only outside cover; riseCover and lowerCover switch isPlayerInCover at the start
     * of their moves.
     */
    public static void shootPlayer()
    {
        if( !isPlayerInCover )
        {
            playerReceiveHit();
        }
    }

    /**
     * Resets scenes, the timer, the viewport and the map layers to the starting scene. The
     * viewport is locked when the restart is not at scene 1, and the per-level counters are
     * cleared through onLevelStart.
     */
    public static void restartLevel()
    {
        sceneManager.resetScenes();
        sceneManager.setCurrentSceneById( startingScene );
        sceneManager.resetTimer();
        ViewPort.setViewX( 0 );
        ViewPort.setViewY( 0 );

        gameMap.setGameObjectsLayers( startingScene, 0 );
        gameMap.setObstaclesForRender( true );

        if( startingScene != 1 )
        {
            sceneManager.lockViewportOnCurrentScene( true );
        }
        onLevelStart();
    }

    /**
     * Tears down the current level's covers, scripts and cutscene and resets the viewport offsets,
     * then queues the resource work in order and puts the canvas into state 4, with 7 as the state
     * to enter after loading. Per-level counters are reset here too, so a level always starts
     * scoring from zero.
     */
    public static void launchLevel( int currentLevelIndex, boolean loadHudPending )
    {
        if( sceneManager != null )
        {
            sceneManager.removeCovers();
        }

        Map.unloadScripts();
        Cutscene.deInit();

        if( gameMap != null )
        {
            gameMap.coverObject = null;
        }
        resetViewportOffsets();

        ResourceManager.scheduleAction( 2, 3 );
        ResourceManager.clearSpriteData();
        ResourceManager.scheduleAction( 1, 4 );

        if( loadHudPending )
        {
            ResourceManager.scheduleAction( 1, 5 );
        }

        ResourceManager.scheduleAction( 1, 6, currentLevelIndex );
        TCrisisCanvas.getCanvas().setLoadingNextState( 7 );
        onLevelStart();

        TCrisisCanvas.getCanvas().setCurrentState( 4 );
        ResourceManager.printQueue();
        hitEffectTimer = 0;

        MenusTouch.scheduleReinit( true );
    }

    /**
     * Ends any running cutscene, then queues resource actions with first argument 2 for codes 6
     * (with the current level), 5 and 4, and one with first argument 1 for code 3: the reverse of
     * launchLevel's order. The canvas enters state 4 with 5 to follow.
     */
    public static void goBackToMainMenu( )
    {
        if( Cutscene.isActive() )
        {
            Cutscene.isActive = false;
            Cutscene.releaseIntro();
        }

        ResourceManager.scheduleAction( 2, 6, Game.getCurrentLevelIndex() );
        ResourceManager.scheduleAction( 2, 5 );
        ResourceManager.scheduleAction( 2, 4 );
        ResourceManager.scheduleAction( 1, 3 );

        TCrisisCanvas.getCanvas().setLoadingNextState( 5 );
        TCrisisCanvas.getCanvas().setCurrentState( 4 );
        ResourceManager.printQueue();

        MenusTouch.scheduleReinit( false );
    }

    /**
     * The intro cutscene plays only in arcade mode and only for levels that have one. In that case
     * the HUD flag is stored for update's STATE_INTRO branch, which calls launchLevel once the
     * cutscene ends; otherwise the level launches at once.
     */
    public static void startLevel( int currentLevelIndex, boolean loadHudPending )
    {
        Cutscene.init();
        Cutscene.setView( 0, 0, TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH, TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT );
        if( !isSurvival() && Cutscene.levelHasIntro( currentLevelIndex ) )
        {
            setGameState( STATE_INTRO );
            Game.loadHudPending = loadHudPending;
            TCrisisCanvas.getCanvas().setCurrentState( 7 );
        }
        else
        {
            launchLevel( currentLevelIndex, loadHudPending );
        }
    }

    /**
     * With no multiplier, points go straight to the kill score. Otherwise they go to the combo
     * with a bonus per kill that depends on the tier: 25 for 2 to 5, 50 for 6 to 10, 100 for 11 to
     * 20, 250 above. Example: a 100-point kill at multiplier 7 adds 150 to the combo.
     */
    public static void increaseKillScore( int scoreKills )
    {
        {
            if( scoreMultiplier == 1 )
            {
                Game.increaseScoreKills( scoreKills );
            }
            else if( scoreMultiplier >= 2 && scoreMultiplier <= 5 )
            {
                int bonus = 25;
                Game.increaseScoreCombo( scoreKills + bonus );
            }
            else if( scoreMultiplier > 5 && scoreMultiplier <= 10 )
            {
                int bonus = 50;
                Game.increaseScoreCombo( scoreKills + bonus );
            }
            else if( scoreMultiplier > 10 && scoreMultiplier <= 20 )
            {
                int bonus = 100;
                Game.increaseScoreCombo( scoreKills + bonus );
            }
            else if( scoreMultiplier > 20 )
            {
                int bonus = 250;
                Game.increaseScoreCombo( scoreKills + bonus );
            }
        }
    }

    /**
     * Each call restarts the 1500 ms window and raises the multiplier by one, so kills spaced less
     * than 1.5 s apart keep building it.
     */
    public static void increaseMultiplier()
    {
        multiplierTimer = MULTIPLIER_TIME;

        scoreMultiplier++;
    }

    /**
     * Covers the screen in 24×24 tiles of the given buffer; the outer loop runs over rows (height
     * / 24 + 1) and the inner loop over columns (width / 24 + 1). On a 240×320 screen that is 14
     * rows and 11 columns, the last row is 8 pixels tall, and the extra column has zero width.
     */
    public static void drawFade( Graphics g, int[] rgbData )
    {
        int widthOfFade = 24;
        int heightOfFade = 24;
        int xRange = TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT / heightOfFade + 1;
        int yRange = TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH / widthOfFade + 1;

        for( int i = 0 ; i < xRange ; i++ )
        {
            for( int j = 0 ; j < yRange ; j++ )
            {
                // MicroEmulator's drawRGB does not clip and throws past the screen's edge, so the
                // edge tiles are cut to the part that lies on the screen.
                g.drawRGB( rgbData, 0, 0, j * widthOfFade, i * heightOfFade, Math.min( widthOfFade, TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH - j * widthOfFade ), Math.min( heightOfFade, TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT - i * heightOfFade ), true );
            }
        }
    }

    /**
     * Alpha is the share of FADE_HIT_TIME left times 255, so 250 ms left gives about 127. The
     * timer is clamped at 0, so the last step writes a fully transparent overlay.
     */
    public static void updateHitFade( int frameTimeMs )
    {
        if( hitEffectTimer > 0 )
        {
            hitEffectTimer -= frameTimeMs;
            hitEffectTimer = hitEffectTimer < 0 ? 0 : hitEffectTimer;
            int ret = TCrisisCanvas.Fmul( TCrisisCanvas.Fdiv( TCrisisCanvas.iToF( hitEffectTimer ), TCrisisCanvas.iToF( FADE_HIT_TIME ) ), TCrisisCanvas.iToF( 255 ) );
            changeAlphaLevel( takingDamageBA, TCrisisCanvas.FToi( ret ), 0x00ff0000 );
        }
    }

    public static void updateFlashFade( int frameTimeMs )
    {
        if( fadeFlashbangTimer > 0 )
        {
            fadeFlashbangTimer -= frameTimeMs;
            fadeFlashbangTimer = fadeFlashbangTimer < 0 ? 0 : fadeFlashbangTimer;
            int ret = TCrisisCanvas.Fmul( TCrisisCanvas.Fdiv( TCrisisCanvas.iToF( fadeFlashbangTimer ), TCrisisCanvas.iToF( FADE_FLASHBANG_TIME ) ), TCrisisCanvas.iToF( 255 ) );
            changeAlphaLevel( flashbangEffectBA, TCrisisCanvas.FToi( ret ), 0x00ffffff );
        }
    }

    /**
     * Returns true while the fade runs and false once the timer is at 0. Fading in, alpha is 255
     * minus the time share, and fading out it is the share itself: at 750 of 1000 ms, about 64 for
     * a fade-in and 191 for a fade-out.
     */
    public static boolean updateBlackFadeout( int frameTimeMs, boolean fadeIn )
    {
        if( blackFadeoutTimer > 0 )
        {
            blackFadeoutTimer -= frameTimeMs;
            blackFadeoutTimer = blackFadeoutTimer < 0 ? 0 : blackFadeoutTimer;
            int ret = TCrisisCanvas.Fmul( TCrisisCanvas.Fdiv( TCrisisCanvas.iToF( blackFadeoutTimer ), TCrisisCanvas.iToF( BLACK_FADEOUT ) ), TCrisisCanvas.iToF( 255 ) );

            if( fadeIn )
            {
                changeAlphaLevel( flashbangEffectBA, 255 - TCrisisCanvas.FToi( ret ), 0 );
            }
            else
            {
                changeAlphaLevel( flashbangEffectBA, TCrisisCanvas.FToi( ret ), 0 );
            }

            return true;
        }

        return false;
    }

    /**
     * Writes the same ARGB value into every element. The colour has to carry no alpha bits of its
     * own, as the constants passed in this class do not, because it is ORed with the shifted
     * alpha.
     */
    public static void changeAlphaLevel( int[] array, int newAlphaLevel, int color )
    {
        final int colorAlph = newAlphaLevel << 24 | color;

        for( int i = 0 ; i < array.length ; i++ )
        {
            array[ i ] = colorAlph;
        }
    }

    /**
     * Changes only the alpha of pixels that are not fully transparent and keeps their colour. The
     * alpha never goes below 10, so a request of 5 writes 10.
     */
    public static void changeAlphaLevel( int[] array, int newAlphaLevel )
    {
        newAlphaLevel = newAlphaLevel < 10 ? 10 : newAlphaLevel;

        for( int i = 0 ; i < array.length ; i++ )
        {
            if( ( array[ i ] & 0xff000000 ) != 0 )
                array[ i ] = ( array[ i ] & 0x00ffffff ) | newAlphaLevel << 24;
        }
    }

    /**
     * The loop offset is set before the flash animation starts.
     */
    public static void notifyAmmoPickuped()
    {
        weaponAvatarBackground.player.setLoopOffset( -1 );
        weaponAvatarBackground.player.setAnimation( HUD_ANIM_WEAPON_BACKGROUND_FLASH );
    }

    /**
     * For a life count of 3 it reruns the third icon's losing animation, and for 2 the second
     * icon's, each with false as the extra argument; any other count leaves the icons alone.
     */
    public static void notifyHealthPickuped()
    {
        if( livesCount == 3 )
        {
            hudLife_3.player.setAnimation( HUD_ANIM_PANEL_LIFE_LOSING_3, false );
            hudLife_3.player.setLoopOffset( -1 );
        }
        else if( livesCount == 2 )
        {
            hudLife_2.player.setAnimation( HUD_ANIM_PANEL_LIFE_LOSING_2, false );
            hudLife_2.player.setLoopOffset( -1 );
        }
    }

    public static void revalidateAllFields( Actor actor )
    {
        sceneManager.revalidateAllFields( actor );
    }

    /**
     * Starts a fresh run at level 1, scene 1, with zero scores, default ammo and full lives. It
     * marks the current mode's saved game as present and, in arcade mode, refills credits. The
     * save is written before the level starts, and the HUD is loaded with it.
     */
    public static void startNewGame()
    {
        setGameState( Game.STATE_CREDITS_POPUP );
        setCurrentLevelNumber( (byte)1 );
        setCurrentScene( (byte)1 );
        setScoreGame( 0 );
        setScoreKills( 0 );
        setStartingScene( getCurrentScene() );

        setDefaultWeaponsParams();
        livesCount = Game.MAX_LIVES;

        if( isSurvival() )
        {
            savedGameExistSurvival = true;
        }
        else
        {
            savedGameExistArcade = true;
            resetCredits();
        }

        Game.saveData();
        Game.startLevel( Game.getCurrentLevelIndex(), true );
    }

    /**
     * Ends the script of every actor in the current scene and sets each to state 19, then allows
     * the scene to end.
     */
    public static void armagedon()
    {
        Actor[] mcc8ObjectArray = sceneManager.getCurrentScene().getGameObjects();
        for( int i = 0; i < mcc8ObjectArray.length; i++ )
        {
            if( mcc8ObjectArray[ i ] != null )
            {
                mcc8ObjectArray[ i ].finishScript();
                {
                    mcc8ObjectArray[ i ].changeState( (byte) 19 );
                }
            }

        }
        sceneManager.endIfAllowed = true;
    }

    /**
     * Only actors with the given uniqueId that are not already in state 19 have their script ended
     * and their state changed; several actors sharing the ID are all affected.
     */
    public static void kill( int uniqueId )
    {
        Actor[] mcc8ObjectArray = sceneManager.getCurrentScene().getGameObjects();
        for( int i = 0; i < mcc8ObjectArray.length; i++ )
        {
            if( mcc8ObjectArray[ i ] != null && mcc8ObjectArray[ i ].uniqueId == uniqueId )
            {
                if(mcc8ObjectArray[i].getState() != 19)
                {
                    mcc8ObjectArray[ i ].finishScript();
                    {
                        mcc8ObjectArray[ i ].changeState( (byte) 19 );
                    }
               }
            }

        }
        sceneManager.endIfAllowed = true;
    }

    /**
     * Ends the script of each matching actor not in state 19 and removes it from the scene's
     * array, leaving a null slot that the other loops here skip.
     */
    public static void erase( int uniqueId )
    {
        Actor[] mcc8ObjectArray = sceneManager.getCurrentScene().getGameObjects();
        for( int i = 0; i < mcc8ObjectArray.length; i++ )
        {
            if( mcc8ObjectArray[ i ] != null && mcc8ObjectArray[ i ].uniqueId == uniqueId )
            {
                if(mcc8ObjectArray[i].getState() != 19)
                {
                    mcc8ObjectArray[ i ].finishScript();
                    mcc8ObjectArray[ i ] = null;
                }
            }

        }
        sceneManager.endIfAllowed = true;
    }
}
