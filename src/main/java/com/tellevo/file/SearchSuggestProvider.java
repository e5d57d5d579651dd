/*
 * Recent-search suggestions provider that adds nothing to the inherited
 * SearchRecentSuggestionsProvider behaviour.
 */
package com.tellevo.file;

import android.content.SearchRecentSuggestionsProvider;

public class SearchSuggestProvider extends SearchRecentSuggestionsProvider {}
