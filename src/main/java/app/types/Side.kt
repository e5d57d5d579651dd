/*
 * Memberless branch off Root, separate from Mid; SideChild extends it.
 */
package app.types

interface Side : Root
