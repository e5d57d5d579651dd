/*
 * Drops null volumes, gives the rest to the fragment's card adapter and redraws it.
 */
package app.ui2

import app.copy.VolumeInfo

fun updateStorageAdapter(
    fragment: MoreFragment,
    info: MutableList<VolumeInfo?>
) {
    fragment.cardAdapter.volumes = info.filterNotNull()
    fragment.cardAdapter.notifyDataSetChanged()
}
