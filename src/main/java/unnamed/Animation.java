/*
 * Sprite animation that draws the current frame and advances one frame every speed calls to draw,
 * either wrapping to the first frame or holding on the last.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class Animation {
    
    private int speed;
    
    private Playfield owner;
    
    private Image[] frames;
    
    private int frameIndex;
    
    private int ticks;
    
    private boolean looping;
    
    public Animation(Playfield owner, Image[] img, int speedArg, boolean looped) {
        this.owner = owner;
        this.speed = speedArg;
        this.frames = img;
        this.looping = looped;
        this.frameIndex = 0;
    }
    
    public final void draw(Graphics g, int x, int y, int depth) {
        g.drawImage(this.frames[this.frameIndex], x, y, Graphics.TOP | Graphics.LEFT);
        // The tick is counted after the check value is taken, so the first call advances at once.
        // With speed 3 the first frame is drawn once and each later frame three times. A speed of
        // zero makes the modulo throw ArithmeticException.
        int i = this.ticks++;
        if (i % this.speed != 0 || this.frameIndex >= this.frames.length) {
            return;
        }
        if (this.looping) {
            this.frameIndex = this.frameIndex < this.frames.length - 1 ? this.frameIndex + 1 : 0;
            return;
        }
        this.frameIndex = this.frameIndex < this.frames.length - 1 ? this.frameIndex + 1 : this.frames.length - 1;
    }

}
