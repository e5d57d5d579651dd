package model

/** A peer's hotspot found through its Bluetooth name and a matching Wi-Fi scan result. */
class HotspotItem : BaseItem() {
    var password: String? = null

    override fun getItemType(): Int {
        return 1
    }
}
