/*
 * Game object with two behaviours chosen by type: type 0 rises quickly to a random height, flashes
 * for 20 frames, then falls with growing speed until it reaches the bottom, while type 1 flies
 * horizontally across the screen. update moves the object each frame, and draw both renders it and
 * advances draw-driven counters, so both must run every frame for the sequences to progress. Once
 * other code sets caught (type 0) or dropping (type 1), draw plays a short rising reward image,
 * adds lives or score to the GameScene, and then sets done.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Enemy {
    
    /**
     * Centre point for most drawing (VCENTER|HCENTER anchors); reward images are anchored by their
     * bottom centre at y plus yOffset.
     */
    int x;
    
    int y;
    
    /**
     * Size depends on type: 28x14 for type 0 and 52x34 for type 1.
     */
    int width;
    
    int height;
    
    /**
     * Horizontal step per update for type 1, set to 3.
     */
    private int speed;
    
    /**
     * Set when the object's sequence has ended; nothing in this class clears it.
     */
    boolean done;
    
    /**
     * Type 0 only: pixels per update, 15 at the start of the rise, 0 while flashing, then growing
     * during the fall.
     */
    private int verticalSpeed;
    
    int type;
    
    private GameScene game;
    
    private Animation2 splashAnim;
    
    /**
     * Selects the reward: 0 adds one life, 1 adds two lives, and 2 adds one score point, with a
     * bonus life when the score reaches 50, 150, 300 or 1000.
     */
    private int kind;
    
    /**
     * Offset of the reward image from y, stepping from 0 down to -10 by one pixel per draw.
     */
    private int yOffset;
    
    /**
     * Type 1 only: direction chosen from the start x; a start between 0 and 240 keeps the default
     * false and flies left.
     */
    private boolean movingRight;
    
    /**
     * Type 1: when set, update stops moving the object and draw shows its reward instead.
     */
    boolean dropping;
    
    /**
     * Counts draws after a type 0 object is caught; the reward is applied only when it equals 1,
     * so it is given once.
     */
    private int frameCount;
    
    /**
     * Draws spent flashing; update ends the flash once this reaches 20.
     */
    private int flashCount;
    
    boolean rising;
    
    private boolean flashing;
    
    /**
     * Height where type 0 stops rising; also the reference point for its speed changes in both
     * directions.
     */
    private int targetY;
    
    /**
     * Set once a falling object passes y 290, which turns on the splash animation.
     */
    private boolean showSplash;
    
    boolean caught;
    
    boolean escaped;
    
    public Enemy(GameScene game, int x, int y, int type) {
        this.game = game;
        this.x = x;
        this.y = y;
        this.type = type;
        if (type == 0) {
            // For example, a random int of 73 gives 150 - 73 % 50 = 127.
            this.targetY = 150 - Math.abs(game.random.nextInt()) % 50;
            this.rising = true;
            this.verticalSpeed = 15;
            this.width = 28;
            this.height = 14;
            this.kind = 2;
        } else {
            if (x > 240) {
                this.movingRight = false;
            } else if (x < 0) {
                this.movingRight = true;
            }
            this.width = 52;
            this.height = 34;
            this.kind = 0;
            this.speed = 3;
        }
        // The splash is created for both types, but only falling type 0 objects draw it.
        this.splashAnim = new Animation2(game, game.splashFrames, 1, true);
        this.splashAnim.frameIndex = 0;
    }
    
    public final void draw(Graphics g) {
        if (this.type == 0) {
            if (!this.caught) {
                if (this.flashing) {
                    // The flash alternates between two images over 20 draws; flashCount advances
                    // here, not in update.
                    if (this.flashCount < 20) {
                        if (this.flashCount % 2 == 0) {
                            g.drawImage(GameData.flashImage1, this.x, this.y, Graphics.VCENTER | Graphics.HCENTER);
                        } else {
                            g.drawImage(GameData.flashImage2, this.x, this.y, Graphics.VCENTER | Graphics.HCENTER);
                        }
                        this.flashCount++;
                        return;
                    }
                } else if (this.rising) {
                    // Rise and fall images cycle on the scene's frame counter, so all such objects
                    // animate in step.
                    if (this.game.frameCount % 4 == 0) {
                        g.drawImage(GameData.riseImage0, this.x, this.y, Graphics.VCENTER | Graphics.HCENTER);
                    } else if (this.game.frameCount % 4 == 1) {
                        g.drawImage(GameData.riseImage1, this.x, this.y, Graphics.VCENTER | Graphics.HCENTER);
                    } else if (this.game.frameCount % 4 == 2) {
                        g.drawImage(GameData.riseImage2, this.x, this.y, Graphics.VCENTER | Graphics.HCENTER);
                    } else if (this.game.frameCount % 4 == 3) {
                        g.drawImage(GameData.riseImage3, this.x, this.y, Graphics.VCENTER | Graphics.HCENTER);
                    }
                } else {
                    if (this.game.frameCount % 4 == 0) {
                        g.drawImage(GameData.fallImage0, this.x, this.y, Graphics.VCENTER | Graphics.HCENTER);
                    } else if (this.game.frameCount % 4 == 1) {
                        g.drawImage(GameData.fallImage1, this.x, this.y, Graphics.VCENTER | Graphics.HCENTER);
                    } else if (this.game.frameCount % 4 == 2) {
                        g.drawImage(GameData.fallImage2, this.x, this.y, Graphics.VCENTER | Graphics.HCENTER);
                    } else if (this.game.frameCount % 4 == 3) {
                        g.drawImage(GameData.fallImage3, this.x, this.y, Graphics.VCENTER | Graphics.HCENTER);
                    }
                    // The splash is drawn at a fixed y, 10 pixels right of the object, and stops
                    // once its last frame is reached.
                    if (this.showSplash && !this.splashAnim.isLastFrame()) {
                        this.splashAnim.draw(g, this.x + 10, 282, Graphics.VCENTER | Graphics.HCENTER);
                    }
                }
                return;
            }
            // Caught sequence: the first draw (count 0) only moves the image up, and the second
            // applies the reward.
            if (this.frameCount < 10) {
                if (this.frameCount == 1) {
                    switch (this.kind) {
                        case 0:
                            this.game.lives++;
                            break;
                        case 1:
                            this.game.lives += 2;
                            break;
                        case 2:
                            this.game.score++;
                            if (this.game.score == 50 || this.game.score == 150 || this.game.score == 300 || this.game.score == 1000) {
                                this.game.lives++;
                            }
                    }
                }
                // yOffset reaches -10 on the tenth draw, and that same draw sets done.
                this.yOffset = this.yOffset > -10 ? this.yOffset - 1 : -10;
                switch (this.kind) {
                    case 0:
                        g.drawImage(GameData.rewardImage0, this.x, this.y + this.yOffset, Graphics.BOTTOM | Graphics.HCENTER);
                        break;
                    case 1:
                        g.drawImage(GameData.rewardImage1, this.x, this.y + this.yOffset, Graphics.BOTTOM | Graphics.HCENTER);
                        break;
                    case 2:
                        g.drawImage(GameData.rewardImage2, this.x, this.y + this.yOffset, Graphics.BOTTOM | Graphics.HCENTER);
                        break;
                }
            }
            if (this.yOffset == -10) {
                this.done = true;
            }
            this.frameCount++;
        } else {
            if (this.dropping) {
                this.yOffset = this.yOffset > -10 ? this.yOffset - 1 : -10;
                switch (this.kind) {
                    case 0:
                        g.drawImage(GameData.rewardImage0, this.x, this.y + this.yOffset, Graphics.BOTTOM | Graphics.HCENTER);
                        break;
                    case 1:
                        g.drawImage(GameData.rewardImage1, this.x, this.y + this.yOffset, Graphics.BOTTOM | Graphics.HCENTER);
                        break;
                    case 2:
                        g.drawImage(GameData.rewardImage2, this.x, this.y + this.yOffset, Graphics.BOTTOM | Graphics.HCENTER);
                        break;
                }
                // yOffset equals -1 only on the first draw after dropping is set, because it then
                // keeps falling to -10 and stays there, so the reward is given once.
                if (this.yOffset == -1) {
                    switch (this.kind) {
                        case 0:
                            this.game.lives++;
                            break;
                        case 1:
                            this.game.lives += 2;
                            break;
                        case 2:
                            this.game.score++;
                            if (this.game.score == 50 || this.game.score == 150 || this.game.score == 300 || this.game.score == 1000) {
                                this.game.lives++;
                            }
                    }
                }
                if (this.yOffset == -10) {
                    this.done = true;
                }
            } else {
                // Odd frames draw one pixel to the right, which gives a one-pixel shake.
                if (this.game.frameCount % 2 == 0) {
                    g.drawImage(GameData.birdImage, this.x, this.y, Graphics.VCENTER | Graphics.HCENTER);
                }
                if (this.game.frameCount % 2 == 1) {
                    g.drawImage(GameData.birdImage, this.x + 1, this.y, Graphics.VCENTER | Graphics.HCENTER);
                }
            }
        }
    }
    
    public final void update() {
        // When the wave quota is used up and the scene reports allDone, every object drops its own
        // motion and moves by menuVelX until x is -100 or less, then is marked escaped.
        if (this.game.waveQuota <= 0 && this.game.allDone) {
            if (this.x <= -100) {
                this.escaped = true;
            } else {
                this.x += this.game.menuVelX;
            }
        } else if (this.type == 0) {
            if (!this.caught) {
                // draw counts the flash; once it has counted 20 frames, the fall starts here.
                if (this.flashing && this.flashCount >= 20) {
                    this.rising = false;
                    this.flashing = false;
                }
                if (!this.rising) {
                    // y can pass 320 in one step; the next update clamps it to 320 and sets done.
                    if (this.y < 320) {
                        this.y += this.verticalSpeed;
                    } else {
                        this.y = 320;
                        this.done = true;
                    }
                    // Right after the flash, y equals targetY and the speed is 0, so the speed
                    // becomes 1 and the object creeps down until it is about 15 pixels below
                    // targetY; after that the speed grows by 1 every second frame.
                    if (this.y + this.verticalSpeed > this.targetY + 15) {
                        if (this.game.frameCount % 2 == 0) {
                            this.verticalSpeed++;
                        }
                    } else {
                        this.verticalSpeed = 1;
                    }
                    if (this.y > 290) {
                        this.showSplash = true;
                    }
                } else {
                    // While the object is more than one step plus 10 pixels below targetY, the
                    // speed stays at 15. Closer in it drops to 1, so the object eases into place.
                    if (this.y - this.verticalSpeed > this.targetY + 10) {
                        if (this.verticalSpeed < 0) {
                            if (this.game.frameCount % 2 == 0) {
                                this.verticalSpeed--;
                            }
                        }
                    } else {
                        this.verticalSpeed = 1;
                    }
                    if (this.y > this.targetY) {
                        this.y -= this.verticalSpeed;
                    } else {
                        // The object snaps to targetY and starts flashing; this branch repeats
                        // each update and holds it in place until the flash ends.
                        this.y = this.targetY;
                        this.flashing = true;
                        this.verticalSpeed = 0;
                    }
                }
            }
        } else if (this.type == 1 && !this.dropping) {
            // The object moves 3 pixels per update until x reaches 270 going right or -30 going
            // left, then is done.
            if (this.movingRight) {
                if (this.x < 270) {
                    this.x += this.speed;
                } else {
                    this.done = true;
                    return;
                }
            } else {
                if (this.x > -30) {
                    this.x -= this.speed;
                } else {
                    this.done = true;
                    return;
                }
            }
        }
    }
}
