package com.cyvelia.appstoreinfo.listener;

/**
 * Row callbacks of the app and APK lists. The position indexes the adapter's current items.
 */
public interface ApkItemListener {
    /**
     * A row, its back-up or share button was tapped, or, in selection mode, a row was checked
     * (true) or unchecked (false).
     */
    void onCheckChanged(int position, boolean isChecked);

    /**
     * The install button of a row was tapped.
     */
    void onItemClick(int position);

    /**
     * A row was long-pressed, which starts selection mode.
     */
    void onItemLongClick(int position);
}
