/*
 * Adds nothing to Mid; Child and OtherChild both extend it.
 */
package app.types

interface Leaf : Mid
