package app.routing

/**
 * Looks up the entry for [target] in this palette.
 */
fun Palette.resolve(target: Route): Palette.ByteScanner? = this.lookup(target)
