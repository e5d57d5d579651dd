package mapmodel

/** A tile of a tree map as the click listeners receive it (a MapItem, with its size and bounds). */
interface MapNode
