package com.tellevo.file

import com.airbnb.epoxy.u866_2

/**
 * Applies the initializer to a new HeaderBindingModel, then adds it to the receiver.
 */
inline fun u866_2.addBuiltModel(modelInitializer: HeaderModelBuilder.() -> Unit) {
    add(HeaderBindingModel().apply(modelInitializer))
}

/**
 * Same pattern, building an OnelineWithIconModel.
 */
inline fun u866_2.addBuiltItem(modelInitializer: ItemModelBuilder.() -> Unit) {
    add(OnelineWithIconModel().apply(modelInitializer))
}
