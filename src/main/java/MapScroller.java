/**
 * Tracks a looping horizontal scroll through static state. setup stores the total distance and
 * duration and refills the remaining distance; each update asks Utils.getPanningSpeed for this
 * frame's step, takes it from the remaining distance and adds it to the scrolled distance. When
 * the remaining distance reaches zero it is refilled, the time is reset, and reachedEnd is true
 * for that frame only.
 */
public class MapScroller {
   public static int scrolledDistance;
   public static int remainingScrollDist = 0;
   public static int scrollTime;
   public static int lastScrollStep;
   public static int totalScrollDuration;
   public static int totalScrollDistance;
   public static int totalScrollDistanceInTiles;
   public static boolean reachedEnd = false;
   public static final int SCROLL_DURATION_PER_TILE = 200;

   public static void setup(int totalScrollDistance, int totalScrollDuration) {
      MapScroller.totalScrollDistance = totalScrollDistance;
      MapScroller.totalScrollDuration = totalScrollDuration;
      remainingScrollDist = MapScroller.totalScrollDistance;
      totalScrollDistanceInTiles = MapScroller.totalScrollDistance / 24;
   }

   public static int getScrolledDistance() {
      return scrolledDistance;
   }

   public static int getTotalScrollDistanceInTiles() {
      return totalScrollDistanceInTiles;
   }

   public static int getLastScrollStep() {
      return lastScrollStep;
   }

   public static boolean reachedEnd() {
      return reachedEnd;
   }

   public static void update(int time) {
      lastScrollStep = Utils.getPanningSpeed(time, totalScrollDuration, scrollTime, remainingScrollDist);
      scrollTime += time;
      remainingScrollDist -= lastScrollStep;
      if (remainingScrollDist <= 0) {
         remainingScrollDist = totalScrollDistance;
         scrollTime = 0;
         reachedEnd = true;
      } else {
         reachedEnd = false;
      }

      scrolledDistance += lastScrollStep;
      // The scrolled distance wraps by modulo, so a total of 696 reached as 700 becomes 4.
      if (scrolledDistance > totalScrollDistance) {
         scrolledDistance %= totalScrollDistance;
      }

   }
}
