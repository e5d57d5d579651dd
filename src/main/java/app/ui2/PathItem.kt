/*
 * List item that carries a path, a name and a count, reports item type 3, and compares by value on
 * those three fields.
 */
package app.ui2

class PathItem : TextItem() {
    var path: String? = null
    var name: String? = null
    var count: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PathItem) return false

        if (name != other.name) return false
        if (count != other.count) return false
        if (path != other.path) return false

        return true
    }

    override fun getItemType(): Int {
        return 3
    }

    /**
     * Combines the same three fields as equals, so equal items get equal hashes.
     */
    override fun hashCode(): Int {
        var result1 = name?.hashCode() ?: 0
        result1 = 31 * result1 + count
        result1 = 31 * result1 + (path?.hashCode() ?: 0)
        return result1
    }
}
