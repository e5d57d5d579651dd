// Replaces XPopup's PopupPosition (com.lxj.xpopup, only on JitPack): where an attached popup opens.
package popupenum;

public enum PopupPosition {
    Left, Right, Top, Bottom
}
