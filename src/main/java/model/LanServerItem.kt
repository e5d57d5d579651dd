package model

/** A transfer server found on the local network through NSD: path is the host, count the port. */
class LanServerItem : BaseItem() {
    override fun getItemType(): Int {
        return 2
    }

    override fun equals(other: Any?): Boolean {
        return other is LanServerItem && other.path == path && other.count == count
    }

    override fun hashCode(): Int {
        return (path?.hashCode() ?: 0) * 31 + count
    }
}
