package pages;

import androidx.fragment.app.Fragment;

/**
 * Whale's tools page (pager position 5). The pager shows four pages, so it is never created; the
 * tools themselves open from the home page's tiles.
 */
public class ToolsFragment extends Fragment {
}
