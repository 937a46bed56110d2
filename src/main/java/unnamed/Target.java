package unnamed;

/** Paraquedista lançado por um avião */
public final class Target {

	int x, y, width, height, halfHeight;
	/**
	 * A closed diver falls at speed 4. In the tests, a diver that starts opening drops to 2.
	 */
	int speed, vx, vy;

	/* estados: fechado, abrindo, aberto */
	boolean open, closed, opening;
	boolean facingLeft, facingRight, pushedLeft, pushedRight;
	boolean landed, attached, blocked, sunk, splashed, gone, done;
	boolean eaten, shredded, hooked, carried;
	boolean bonusShown;
	int bonusOffsetY;

	/* plataforma sobre a qual o paraquedista está */
	int slotIndex;

	/* nave que o fisgou */
	Runner carrier;

	/* animações */
	Animation2 splashAnim, franticAnim, launchAnim, suckAnim, openWaterAnim, openLandingAnim, crashAnim, crashSplashAnim, sharkAnim, shredAnim;

	final GameScene game;

	public Target(GameScene g, int x, int y) {
		game = g;
		this.x = x;
		this.y = y;

		// cai fechado
		closed = true;
		width = 36;
		height = 39;
		// 39 >> 1 gives 19.
		halfHeight = height >> 1;
		speed = 4;

		// splashFrames feeds two separate instances, so the splash and the crash splash each keep
		// their own frame position.
		splashAnim = new Animation2(g, g.splashFrames, 1, false);
		franticAnim = new Animation2(g, g.closedDiverFrames, 2, true);
		launchAnim = new Animation2(g, g.launchFrames, 2, false);
		suckAnim = new Animation2(g, g.suckFrames, 1, true);
		openWaterAnim = new Animation2(g, g.openWaterFrames, 2, true);
		openLandingAnim = new Animation2(g, g.openLandingFrames, 2, false);
		crashAnim = new Animation2(g, g.shipFrames, 2, false);
		crashSplashAnim = new Animation2(g, g.splashFrames, 1, false);
		sharkAnim = new Animation2(g, g.sharkFrames, 2, false);
		shredAnim = new Animation2(g, g.shredFrames, 2, false);
	}

	/** Verifica se o ponto está dentro da caixa centrada no paraquedista */
	public final boolean contains(int px, int py) {
		// For a box 36 by 39, x spans x-18..x+18 and y spans y-19..y+20.
		return Geometry.containsPoint(px, py, x - (width >> 1), y - (height >> 1), width, height);
	}

	/** Verifica se o paraquedista está sobre uma plataforma do nível */
	public final boolean isSettled() {
		// level is 1-based, so only the current level's first slotCounts[level - 1] slots are
		// checked.
		for (int i = 0; i < game.slotCounts[game.level - 1]; i++) {
			Slot slot = game.slots[i];
			// A wrapping slot also matches at wrapX. The test is strict, so a diver exactly half a
			// width away does not count.
			if (slot != null && (MathUtil.abs(x - slot.posX) < slot.width / 2 || (slot.wrapping && MathUtil.abs(x - slot.wrapX) < slot.width / 2))) {
				// Records the first matching slot as a side effect.
				slotIndex = i;
				return true;
			}
		}
		return false;
	}
}
