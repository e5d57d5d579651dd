package treemap.view;

import android.graphics.RectF;

import mapmodel.MapNode;

/**
 * Tree-map node with a label and bounds
 */
public interface TreeMapNode extends MapNode {

	/**
	 * Label text for this node, kept alongside its bounds.
	 */
	String getLabel();

	// returns bounds
	RectF getBounds();
	
}
