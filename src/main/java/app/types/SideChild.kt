/*
 * Declares no members; reaches Root only through Side.
 */
package app.types

interface SideChild : Side
