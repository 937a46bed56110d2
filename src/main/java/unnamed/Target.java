package unnamed;

/** Paraquedista lançado por um avião */
public final class Target {

	int x, y, width, height, halfHeight;
	int speed, vx, vy;

	/* estados: typeB fechado, typeC abrindo, typeA aberto */
	boolean typeA, typeB, typeC;
	boolean facingLeft, facingRight, touched, flipped;
	boolean landed, attached, blocked, sunk, splashed, gone, done;
	boolean eaten, gulped, hooked, carried;
	boolean bonusShown;
	int bonusOffsetY;

	/* plataforma sobre a qual o paraquedista está */
	int slotIndex;

	/* nave que o fisgou */
	Runner carrier;

	/* animações */
	Animation2 splashAnim, bobAnim, diveAnim, swimAnim, idleAnim, chompAnim, bounceAnim, landAnim, eatAnim, gulpAnim;

	final GameScene game;

	public Target(GameScene g, int x, int y) {
		game = g;
		this.x = x;
		this.y = y;

		// cai fechado
		typeB = true;
		width = 36;
		height = 39;
		halfHeight = height >> 1;
		speed = 4;

		splashAnim = new Animation2(g, g.splashFrames, 1, false);
		bobAnim = new Animation2(g, g.closedDiverFrames, 2, true);
		diveAnim = new Animation2(g, g.launchFrames, 2, false);
		swimAnim = new Animation2(g, g.suckFrames, 1, true);
		idleAnim = new Animation2(g, g.openWaterFrames, 2, true);
		chompAnim = new Animation2(g, g.openLandingFrames, 2, false);
		bounceAnim = new Animation2(g, g.shipFrames, 2, false);
		landAnim = new Animation2(g, g.splashFrames, 1, false);
		eatAnim = new Animation2(g, g.sharkFrames, 2, false);
		gulpAnim = new Animation2(g, g.shredFrames, 2, false);
	}

	/** Verifica se o ponto está dentro da caixa centrada no paraquedista */
	public final boolean contains(int px, int py) {
		return Geometry.containsPoint(px, py, x - (width >> 1), y - (height >> 1), width, height);
	}

	/** Verifica se o paraquedista está sobre uma plataforma do nível */
	public final boolean isSettled() {
		for (int i = 0; i < game.slotCounts[game.level - 1]; i++) {
			Slot slot = game.slots[i];
			if (slot != null && (MathUtil.abs(x - slot.posX) < slot.width / 2 || (slot.wrapping && MathUtil.abs(x - slot.wrapX) < slot.width / 2))) {
				slotIndex = i;
				return true;
			}
		}
		return false;
	}
}
