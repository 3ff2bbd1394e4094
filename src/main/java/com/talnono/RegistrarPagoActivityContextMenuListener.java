/*
 * Context-menu listener built with a RegistrarPagoActivity; each time a context menu is created,
 * it removes every item already in that menu.
 */
package com.talnono;

import android.view.ContextMenu;
import android.view.View;

class RegistrarPagoActivityContextMenuListener implements View.OnCreateContextMenuListener {

    final RegistrarPagoActivity activity;

    RegistrarPagoActivityContextMenuListener(RegistrarPagoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        menu.clear();
    }
}
