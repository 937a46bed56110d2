/*
 * Holds one slot of a GameScene; the constructor places it 240 pixels right of its home x at y 280
 * and reads its kind and speed from the owner's per-level tables, indexed from level 1.
 */
package unnamed;

public final class Slot {

	int posX;
	int posY;
	int width;
	int kind;
	int dx;
	int homeX;
	int wrapX;
	int side;
	boolean placed;
	boolean wrapping;
	int stopX;
	boolean gone;
	final GameScene owner;

	public Slot( GameScene owner, int x, int y ) {
		this.owner = owner;
		
		this.posX = x + 240;
		this.posY = 280;
		this.kind = owner.slotKinds[owner.level - 1];
		// Kinds 2 and 4 get the negated level speed as dx; other kinds start with dx 0.
		if ( kind == 2 || kind == 4 ) {
			dx = -owner.slotSpeeds[owner.level - 1];
		} else {
			dx = 0;
		}
		this.placed = false;
		// Kind 2 or lower is 125 wide, 3 or 4 is 84, and any higher kind keeps width 0.
		if ( kind <= 2 ) {
			this.width = 125;
		} else if ( kind <= 4 ) {
			this.width = 84;
		}
		this.homeX = x;
	}
}
