package app.category

import app.model.Flag
import app.provider.FlagProvider

/**
 * Symbol-Katalog (Mathe, Pfeile, Punktuation).
 *
 * Merged: mathSymbols + arrowSymbols + punctuationSymbols.
 */

class SymbolCatalog : FlagProvider {
    /**
     * Every instance returns this same list, built once in the companion.
     */
    override val symbols: List<Flag> = allSymbols

    override fun getLocalizedNames(): Map<String, String> {
        return mapOf(
            "en" to "Symbols",
            "de" to "Symbole"
        )
    }

    /**
     * Order is math, then arrows, then punctuation; `+` keeps duplicates found across the sources.
     */
    companion object {
        // Vereinigte Liste
        val allSymbols: List<Flag> =
            MathSymbols.symbols + ArrowSymbols.symbols + PunctuationSymbols.symbols
    }
}
