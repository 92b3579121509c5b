/*
 * An abstract subclass of ResourceLoader that declares nothing of its own.
 */
package unnamed;

public abstract class LegacyBase extends ResourceLoader {
}
