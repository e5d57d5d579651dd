package treemap.view;

import android.graphics.RectF;

import treemap.MapItem;

/**
 * Tree-map node with a label and bounds
 */
public interface TreeMapNode extends MapItem {

	/**
	 * Label text for this node, kept alongside its bounds.
	 */
	String getLabel();

	// returns bounds
	RectF getBounds();
	
}
