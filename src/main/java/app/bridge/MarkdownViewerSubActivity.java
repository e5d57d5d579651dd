/*
 * Subclass of MarkdownViewerActivity that adds nothing and inherits all its behavior.
 */
package app.bridge;

import com.tellevo.file.activity.MarkdownViewerActivity;

public class MarkdownViewerSubActivity extends MarkdownViewerActivity {
}
