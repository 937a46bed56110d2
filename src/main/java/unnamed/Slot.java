package unnamed;

public final class Slot {

	int posX;
	int posY;
	int height;
	int kind;
	int offsetY;
	int index;
	int timer;
	int delay;
	boolean hidden;
	boolean active;
	int count;
	boolean selected;
	final GameScene owner;

	public Slot( GameScene owner, int index, int extra ) {
		this.owner = owner;
		
		this.posX = index + 240;
		this.posY = 280;
		this.kind = owner.typeCodes[owner.level - 1];
		if ( kind == 2 || kind == 4 ) {
			offsetY = -owner.lanes[owner.level - 1];
		} else {
			offsetY = 0;
		}
		this.hidden = false;
		if ( kind <= 2 ) {
			this.height = 125;
		} else if ( kind <= 4 ) {
			this.height = 84;
		}
		this.index = index;
	}
}
