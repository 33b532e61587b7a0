package big.game.group;

/**
 * A room carried as a room button's user data; GroupRoomLayer.onClickRoomButton hands it to
 * gotoRoom.
 */
public class RoomInfo {
}
