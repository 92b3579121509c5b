/*
 * Abstract base that adds no members of its own to ResourceLoader.
 */
package unnamed;

public abstract class AbstractResourceLoader extends ResourceLoader {}
