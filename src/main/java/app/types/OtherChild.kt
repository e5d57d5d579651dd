/*
 * Sibling of Child: another memberless interface directly extending Leaf.
 */
package app.types

interface OtherChild : Leaf
