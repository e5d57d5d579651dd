/*
 * Helpers that apply a builder lambda to a new header or one-line icon Epoxy model and add it to
 * the collector.
 */
package com.tellevo.file

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.addBuiltModel(modelInitializer: HeaderModelBuilder.() -> Unit) {
    add(HeaderBindingModel().apply(modelInitializer))
}

inline fun ModelCollector.addBuiltItem(modelInitializer: ItemModelBuilder.() -> Unit) {
    add(OnelineWithIconModel().apply(modelInitializer))
}
