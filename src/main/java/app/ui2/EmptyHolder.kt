/*
 * Declares a stateless singleton with no members.
 */
package app.ui2

object EmptyHolder
