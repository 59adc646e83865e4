// Stand-in for dmax's SpotsDialog (a library that no registry here serves): an AlertDialog that says it is loading.
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class SpotsDialog extends AlertDialog {
    public SpotsDialog(Context context, int theme) {
        super(context, theme);
        // A fixed text, not the library's animated spots.
        setMessage("Loading...");
    }
}
