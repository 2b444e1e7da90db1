/*
 * Doubly linked list node carrying one LineBuffer value.
 */
package unnamed;

final class Node {
    LineBuffer value;
    Node prev;
    Node next;

    Node(ItemHolder holder, LineBuffer value) {
        this.value = value;
    }
}
