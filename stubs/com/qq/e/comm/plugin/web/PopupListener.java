// Stand-in for GDT's popup listener (the owner of a popup that can be asked to close it); not the
// vendor's code.
package com.qq.e.comm.plugin.web;

public interface PopupListener {

    void closePopupWindow();
}
