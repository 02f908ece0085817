/*
 * Base type for layers, each drawing itself onto a Graphics.
 */
import javax.microedition.lcdui.Graphics;

public abstract class Layer {
    public abstract void render(Graphics g);
}
