/*
 * Extends Root and nests Inner, which also extends Root directly.
 */
package app.types

interface Parent : Root {
    interface Inner: Root
}
