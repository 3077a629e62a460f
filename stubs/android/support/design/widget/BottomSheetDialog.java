// Stand-in for the design library's BottomSheetDialog, which no registry here serves: a framework Dialog shown at the bottom of the screen.
package android.support.design.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

public class BottomSheetDialog extends Dialog {
    public BottomSheetDialog(Context context) {
        super(context);
        // There is no drag to dismiss, unlike the design library's sheet.
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
