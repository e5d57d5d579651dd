/*
 * Holds one header as a mutable nullable name and raw byte value.
 */
package app.norvavan

class HeaderEntry(var name: String?, var value: ByteArray?)
