package unnamed;

/**
 * Marks the constructors of a drawer's handler and toggler as made by the drawer itself.
 */
public final class SlidingDrawerAccess {
}
