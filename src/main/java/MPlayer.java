/*
 * MPlayer keeps a playback position (animation, frame, and time into that frame) over sprite data,
 * and it reports changes back to its GameObject. setAnimation resets that position to the first or
 * last frame and notifies frameChanged. update spends the elapsed ms frame by frame. It calls
 * frameChanged whenever the frame actually changes, and it calls endOfAnimation once when a
 * non-looping animation runs out. drawFrame and the rectangle getters read the same position, and
 * they flip rectangles with the owner's orientation at the moment of the call.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Plays the animations of an MSpriteData for one GameObject: advances frames by elapsed ms,
 * forward or in reverse, loops from the loop offset or stops on the last frame (-1), and draws
 * the current frame at the owner's position and orientation.
 */
public class MPlayer
{
    /** Canvas transform per GameObject orientation: none, flip H, flip V, both. */
    public static final int[] ORIENTATION_TRANSFORMS = { TCrisisCanvas.DRAWIMAGETRANSFORM_NONE,
        TCrisisCanvas.DRAWIMAGETRANSFORM_HMIRROR, TCrisisCanvas.DRAWIMAGETRANSFORM_VFLIP,
        TCrisisCanvas.DRAWIMAGETRANSFORM_ROTCW180 };

    public MSpriteData spriteData;
    public GameObject owner;
    public int animation;
    public int frame;
    public int frameTime;
    public boolean forward = true;
    /** -1 plays the animation once; otherwise the frame it loops back to. */
    public int loopOffset;
    public boolean ended;
    public int[] frameRect = new int[4];

    public MPlayer(MSpriteData spriteData, GameObject owner)
    {
        this.spriteData = spriteData;
        this.owner = owner;
    }

    public MSpriteData getSpriteData()
    {
        return spriteData;
    }

    public void setSpriteData(MSpriteData spriteData)
    {
        this.spriteData = spriteData;
    }

    public void setAnimation(int animation)
    {
        setAnimation(animation, true);
    }

    public void setAnimation(int animation, boolean forward)
    {
        this.animation = animation;
        this.forward = forward;
        frame = forward ? 0 : getFrameCount() - 1;
        frameTime = 0;
        ended = false;
        owner.frameChanged();
    }

    public void setLoopOffset(int loopOffset)
    {
        this.loopOffset = loopOffset;
    }

    public int getCurrentFrame()
    {
        return frame;
    }

    public int getFrameCount()
    {
        return spriteData.frameImages[animation].length;
    }

    public void update(int ms)
    {
        int count = getFrameCount();
        frameTime += ms;
        // Durations below 1 ms count as 1, so the loop always consumes time. One call can step
        // several frames: with 100 ms frames, frameTime 0 and ms 250, it steps twice and leaves
        // frameTime at 50.
        while (!ended && frameTime >= Math.max(1, spriteData.frameDurations[animation][frame]))
        {
            frameTime -= Math.max(1, spriteData.frameDurations[animation][frame]);
            int next = forward ? frame + 1 : frame - 1;
            if (next < 0 || next >= count)
            {
                // Once ended is set, later updates do nothing until setAnimation clears it.
                if (loopOffset == -1)
                {
                    ended = true;
                    owner.endOfAnimation();
                    return;
                }
                // Reverse playback mirrors the loop offset: with 5 frames and loopOffset 1,
                // backward play wraps to frame 3.
                next = forward ? loopOffset : count - 1 - loopOffset;
            }
            // A one-frame looping animation wraps onto itself, so it raises no frameChanged.
            if (next != frame)
            {
                frame = next;
                owner.frameChanged();
            }
        }
    }

    public void drawFrame(Graphics g)
    {
        int image = spriteData.frameImages[animation][frame];
        if (image < 0)
        {
            return;
        }
        // This returns the shared frameRect array, which the next getFrameRect call overwrites.
        int[] r = getFrameRect();
        // Masking with 3 keeps the index within the four-entry transform table.
        TCrisisCanvas.getCanvas().drawImageID(g, spriteData.cachedImgIds[image], 0,
            ORIENTATION_TRANSFORMS[owner.getSpriteOrientation() & 3],
            owner.getSpriteDrawX() + r[0], owner.getSpriteDrawY() + r[1], Graphics.TOP | Graphics.LEFT);
    }

    /** The current frame's rectangle relative to the owner, mirrored with its orientation. */
    public int[] getFrameRect()
    {
        return mirror(spriteData.frameRects[animation], frame * 4, frameRect);
    }

    public int getNumberOfCollisionRect()
    {
        return spriteData.collisionRects[animation][frame].length / 4;
    }

    public int[] getCollisionRect(int index)
    {
        // Each collision rectangle gets a fresh array, so callers can hold several at once.
        return mirror(spriteData.collisionRects[animation][frame], index * 4, new int[4]);
    }

    public int[] mirror(short[] rects, int offset, int[] out)
    {
        int orientation = owner.getSpriteOrientation();
        out[2] = rects[offset + 2];
        out[3] = rects[offset + 3];
        // A horizontal flip maps the span x..x+w to -x-w..-x. For example, x 4 and w 10 becomes x
        // -14.
        out[0] = (orientation & GameObject.ORIENTATION_FLIP_H) != 0 ? -rects[offset] - out[2] : rects[offset];
        out[1] = (orientation & GameObject.ORIENTATION_FLIP_V) != 0 ? -rects[offset + 1] - out[3] : rects[offset + 1];
        return out;
    }
}
