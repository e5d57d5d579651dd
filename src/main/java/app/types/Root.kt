/*
 * Empty base interface that every other type here extends.
 */
package app.types

interface Root
