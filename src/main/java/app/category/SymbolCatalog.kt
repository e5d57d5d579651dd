/*
 * Builds one emoji category listing math, arrow and punctuation symbols in that order, with
 * English and German names.
 */
package app.category

import com.vanniktech.emoji.Emoji
import com.vanniktech.emoji.EmojiCategory

/**
 * Symbol-Katalog (Mathe, Pfeile, Punktuation).
 *
 * Merged: mathSymbols + arrowSymbols + punctuationSymbols.
 */

class SymbolCatalog : EmojiCategory {
    /**
     * Every instance points to the same list built once in the companion, with duplicates kept.
     */
    override val symbols: List<Emoji> = allSymbols

    override fun getLocalizedNames(): Map<String, String> {
        return mapOf(
            "en" to "Symbols",
            "de" to "Symbole"
        )
    }

    companion object {
        // Vereinigte Liste
        val allSymbols: List<Emoji> =
            MathSymbols.symbols + ArrowSymbols.symbols + PunctuationSymbols.symbols
    }
}
