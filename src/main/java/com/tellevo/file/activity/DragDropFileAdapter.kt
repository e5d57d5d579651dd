/*
 * Shows saved file entries in a list whose rows can be reordered by dragging. Each row gets a
 * title, a path line and an optional app icon. Taps on a row or its drag icon go to the companion
 * helpers, which pass the item to onItemActionListener. The icon appears only when the entry's
 * path parses to a content URI that has, or can be given, persisted permission and whose document
 * id maps to an installed package. A bound row never reuses a previous item's icon, because the
 * icon is hidden at the start of every bind.
 */
package com.tellevo.file.activity

import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.glide.fetch.TypedRequestManager
import app.garvarex.AppModel
import app.garvarex.DocumentViewModel
import cn.talbetor.common.HtmlTextFormatter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeAdapter
import com.tellevo.file.R
import filedb.LeftMenuFile

class DragDropFileAdapter(
    dataSet: List<LeftMenuFile> = emptyList()) :
    DragDropSwipeAdapter<LeftMenuFile, DragDropFileAdapter.ItemViewHolder>(dataSet) {
    companion object{
       /**
        * Forwards a row tap to the listener; if no listener is set, the tap does nothing.
        */
       fun handleNoteClick( adapter: DragDropFileAdapter, item: LeftMenuFile, view: View){
            adapter.onItemActionListener?.onNoteClick(item)
        }
        /**
         * Forwards a drag-icon tap to the listener. Dragging itself starts from the side line, not
         * from this icon.
         */
        fun handleDragIconClick( adapter: DragDropFileAdapter, item: LeftMenuFile, view: View){
            adapter.onItemActionListener?.onDragIconClick(item)
        }
    }
    /**
     * While this is null, every row and drag-icon tap is ignored.
     */
    var onItemActionListener: OnItemActionListener? = null

    interface OnItemActionListener {
        fun onNoteClick(item: LeftMenuFile)
        fun onDragIconClick(item: LeftMenuFile)
    }

    /**
     * Each view lookup uses !!, so the row layout must contain all six ids or construction throws
     * a NullPointerException.
     */
    class ItemViewHolder(itemView: View) : DragDropSwipeAdapter.ViewHolder(itemView) {
        /**UI for the item of the list.
         */
        val noteItemView: View
        val iconImage: ImageView
        val sideLeftLineView: View
        val titleText: TextView
        val contentText: TextView
        val dragIcon: ImageView
        init {
            noteItemView = itemView.findViewById<View>(R.id.noteItem)!!
            iconImage = itemView.findViewById<ImageView>(R.id.ivIcon)!!
            sideLeftLineView = itemView.findViewById<View>(R.id.sideLeftLine)!!
            titleText = itemView.findViewById<TextView>(R.id.tvTitle)!!
            contentText = itemView.findViewById<TextView>(R.id.tvContent)!!
            dragIcon = itemView.findViewById<ImageView>(R.id.drag_icon)!!
        }
    }

    public override fun getViewHolder(itemView: View): ItemViewHolder {
        return ItemViewHolder(itemView)
    }

    /**Returns the view that will be used as the drag handle for dragging the item.
     *
     * @param item       Item where the drag handle will be attached.
     * @param viewHolder ViewHolder used to render the item.
     * @return View used as the drag handle.
     */
    override fun getViewToTouchToStartDraggingItem(
        item: LeftMenuFile,
        viewHolder: ItemViewHolder,
        position: Int,
    ): View {
        // The side line, not dragIcon, is the touch area that starts a drag, so dragIcon stays
        // free for taps.
        return viewHolder.sideLeftLineView
    }

    /**
     * Runs again for each recycled row, so every visual state and listener is reset here for the
     * current item.
     */
    override fun onBindViewHolder(item: LeftMenuFile, viewHolder: ItemViewHolder, position: Int) {
        val titleView = viewHolder.titleText
        val contentView = viewHolder.contentText
        val noteItemView = viewHolder.noteItemView


        titleView.text = item.title.toString()
        var contentText = item.path.toString()
       // When path2 is non-empty, the content line becomes the result of HtmlTextFormatter.format
       // over path2, a spaced opening bracket, the path and a closing bracket; otherwise it is the
       // bare path.
       if(!TextUtils.isEmpty(item.path2)){
           contentText= HtmlTextFormatter.format(item.path2,"    (",contentText,")")
       }
        contentView.text = contentText



        // Listeners are reattached on every bind so that the lambdas capture this row's current
        // item and not a recycled one.
        viewHolder.dragIcon.setOnClickListener{view ->handleDragIconClick(this@DragDropFileAdapter,item,view)}
        noteItemView.setOnClickListener{view ->handleNoteClick(this@DragDropFileAdapter,item,view)}
        val iconImage = viewHolder.iconImage
        // Hidden first, so a row whose lookup fails at any later step shows no stale icon.
        iconImage.visibility = View.GONE
        val context = contentView.context
        // A parse failure is only logged; the null uri then makes the check below end the bind.
        val uri = try {
            Uri.parse(item.path)
        }catch (e: Exception){
            e.printStackTrace()
            null
        }
        try {
            // Binding stops, with the icon hidden, when the uri is null, or is not accessible and
            // permission could not be persisted. Exceptions from this check are only logged.
            if(uri == null || (!DocumentViewModel.hasPersistedPermission(context,uri)
                    && !DocumentViewModel.persistUriPermission(context,uri))){

                return
            }
        }catch (e: Exception){
            e.printStackTrace()
        }


        // The document id is looked up in AppModel.findPackageName; when no package matches, the
        // bind ends with the icon still hidden.
        val docId = DocumentViewModel.getDocumentId(context,uri!!,null)
        val packageName = AppModel.findPackageName(docId)
        if(packageName != null){

            try {
                // getPackageInfo throws when the package is not installed. The catch below logs
                // this, and since VISIBLE is set only after a successful lookup, the icon stays
                // hidden.
                val packageInfo = context.packageManager.getPackageInfo(packageName, 0)
                if(packageInfo != null){
                    // The package info is passed to Glide as the load model, with a transparent
                    // placeholder and error image. Memory and disk caching are turned off, so the
                    // icon is fetched again on each bind.
                    iconImage.visibility = View.VISIBLE
                    (Glide.with(iconImage) as TypedRequestManager).load(packageInfo).placeholder(R.drawable.transparent).error(R.drawable.transparent)
                            .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iconImage)
                }
            }catch (e: Exception){
                e.printStackTrace()
            }


        }

    }


}
