/*
 * Tests whether the item at a given position is selected.
 */
package app.listeners;

public interface IndexPredicate {
    boolean isSelected(int position);
}
