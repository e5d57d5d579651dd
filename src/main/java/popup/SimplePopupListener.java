package popup;

import popupcore.PopupWindowView;

/**
 * Empty adapter for PopupListener: subclass it and override only the callbacks you need, leaving
 * the rest as no-ops.
 */
public class SimplePopupListener implements PopupListener {
    /**
     * 创建后调用
     *
     * @param popupView
     */
    @Override
    public void onCreate(PopupWindowView popupView) {

    }

    /**
     * 滚动调用
     *
     * @param popupView
     * @param value
     * @param percent   偏移百分比
     * @param upOrLeft  是否向上或向左
     */
    @Override
    public void onScroll(PopupWindowView popupView, int value, float percent, boolean upOrLeft) {

    }

    /**
     * 展示的时候调用
     *
     * @param popupView
     */
    @Override
    public void onShow(PopupWindowView popupView) {

    }

    /**
     * 关闭的时候调用
     *
     * @param popupView
     */
    @Override
    public void onDismiss(PopupWindowView popupView) {

    }

    /**
     * 弹窗创建成功调用
     *
     * @param popupView
     */
    @Override
    public void onCreated(PopupWindowView popupView) {

    }

    /**
     * 返回键
     *
     * @param popupView
     * @return
     */
    @Override
    public boolean onBackPressed(PopupWindowView popupView) {
        // The default answer is false; override this to return true when the back press is handled
        // here.
        return false;
    }

    /**
     * 高度变化
     *
     * @param popupView
     * @param height
     */
    @Override
    public void onHeightChange(PopupWindowView popupView, int height) {

    }


    /**
     * 关闭键盘
     *
     * @param popupView
     */
    @Override
    public void onKeyboardClose(PopupWindowView popupView) {

    }

    /**
     * 当键盘打开的时候调用
     *
     * @param popupView
     */
    @Override
    public void onKeyboardOpen(PopupWindowView popupView) {

    }
}
