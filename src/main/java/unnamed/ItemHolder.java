/*
 * Holds one Node reference in a field that package code reads and writes.
 */
package unnamed;

final class ItemHolder {
   Node item;
}
