// Stand-in for appcompat-v7's AlertDialog, which no registry here serves: its Builder builds and shows a framework alert dialog.
package android.support.v7.app;

import android.content.Context;

public class AlertDialog {

    /**
     * create() gives a framework dialog here, not the appcompat AlertDialog.
     */
    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
