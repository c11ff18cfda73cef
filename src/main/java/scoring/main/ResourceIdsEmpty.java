/*
 * Empty final class with no members; it defines no resource values.
 */
package scoring.main;

public final class ResourceIdsEmpty {
}
