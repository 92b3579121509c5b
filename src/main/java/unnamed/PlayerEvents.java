package unnamed;

/**
 * The player callbacks PlayerScreenController names: ListenerHub's.
 */
public interface PlayerEvents extends ListenerHub {
}
