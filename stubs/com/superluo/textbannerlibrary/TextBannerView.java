// Stand-in for TextBannerView (com.superluo.textbannerlibrary): a banner that shows one child at a time.
package com.superluo.textbannerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/** The code only finds it in a layout; it is a ViewFlipper. */
public class TextBannerView extends ViewFlipper {

    public TextBannerView(Context context) {
        super(context);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
