/*
 * Declares no members; extends Leaf, so it is also a Mid and Root.
 */
package app.types

interface Child : Leaf
