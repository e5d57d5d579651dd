/*
 * Turns a Container into an Epoxy list of collapsible genre sections: each genre adds a header
 * model, and only a genre whose isExpanded is set adds its item rows after it. Header clicks go to
 * container.onGenreExpanded, and the rows change only when the models are rebuilt.
 */
package com.tellevo.file.fragment.expoy.collapsing

import app.genre.Container
import com.airbnb.epoxy.TypedEpoxyController
import com.tellevo.file.HeaderBindingModel
import com.tellevo.file.OnelineWithIconModel

class RulesListController : TypedEpoxyController<Container>() {

    override fun buildModels(container: Container?) {
        // A null container or a null genre list builds no models, so the list is empty.
        if (container == null) return
        val genres = container.genres ?: return
        for (rules in genres) {
            add(
                    HeaderBindingModel()
                            .id(rules.genre.id)
                            .genre(rules.genre)
                            .setOnHeaderExpandedByClick {
                                model, _, _, _ ->
                                container.onGenreExpanded(model.genre())
                            }
            )
            if (rules.genre.isExpanded) {
                for (item in rules.items) {
                    add(
                            OnelineWithIconModel()
                                    .id(item.id)
                                    .setDefaultStyle(item)
                    )
                }
            }

        }
    }
}
