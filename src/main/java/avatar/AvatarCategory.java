package avatar;

/**
 * A category of the avatar shop.
 */
public class AvatarCategory {
}
