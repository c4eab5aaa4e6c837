package com.elmetix.wlb_man.util;

import com.luck.picture.lib.engine.ImageEngine;

/** The image loader that PictureSelector shows its pictures with. */
public class GlideEngine implements ImageEngine {

    public static GlideEngine createGlideEngine() {
        return new GlideEngine();
    }
}
