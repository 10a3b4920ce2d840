/*
 * Routes a dialog button click to one of two Controller handlers, picked by the mode fixed at
 * construction; the pressed button is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import app.ads.Controller;

public final class ClickDispatcher implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;

    public ClickDispatcher(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Mode 0 calls the primary handler, mode 1 the secondary; target must be a Controller or
        // the cast throws.
        switch (this.mode) {
            case 0:
                ((Controller)this.target).handlePrimaryClick();
                return;
            case 1:
                ((Controller)this.target).handleSecondaryClick();
                return;
            default:
                throw null;
        }
    }
}
