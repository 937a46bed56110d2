package unnamed;

/** Base das fontes do jogo */
public abstract class FontBase {
}
