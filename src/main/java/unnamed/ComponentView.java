package unnamed;

/**
 * Marker for EqModelAccess types that declares no members of its own.
 */
public abstract interface ComponentView extends EqModelAccess
{
}
