// Replacement for the MDToast library, which no reachable registry serves: its makeText and
// LENGTH_ constants are Android's own Toast's, so a message shows as a plain toast.
package com.valdesekamdem.library.mdtoast;

import android.content.Context;
import android.widget.Toast;

/**
 * No TYPE_ constants or typed makeText here, unlike MDToast.
 */
public class MDToast extends Toast {
    public MDToast(Context context) {
        super(context);
    }
}
