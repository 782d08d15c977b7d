/*
 * Gets the system ClipboardManager from the given context at construction and keeps it in a field
 * alongside that context.
 */
package clipboard;

import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardHolder {
    private ClipboardManager clipboardManager;
    private Context context;
    public ClipboardHolder(Context context)
    {
        this.context=context;

        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }


}
