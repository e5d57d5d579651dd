/*
 * Memberless step between Root and Leaf in the interface chain.
 */
package app.types

interface Mid : Root
