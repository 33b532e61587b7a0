package big.game.group;

/**
 * Held by GameController; nothing in the lobby client reads it yet.
 */
public class GameBoard {
}
