package unnamed;

/**
 * Combines model access with a period from PeriodProvider, and adds no members.
 */
public abstract interface EqModelAccessB extends EqModelAccess, PeriodProvider {
}
