package com.elmetix.wlb_man.util

import android.app.Activity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener

/** Picking photos from the gallery (PictureSelector). */
object PictureSelectUtil {

    /**
     * Opens the gallery for up to maxSelectNum images and hands the picked ones to onResult
     * (nothing when the user cancels). isCamera, isCrop and selected are options of the full picker
     * (a camera cell, cropping, a preselection) that the gallery here does not offer.
     */
    fun selectPicture(
        activity: Activity, maxSelectNum: Int, isCompress: Boolean, isCamera: Boolean, isCrop: Boolean,
        selected: List<LocalMedia>?, onResult: (MutableList<LocalMedia>) -> Unit
    ) {
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .maxSelectNum(maxSelectNum)
            .isCompress(isCompress)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>) {
                    onResult(result)
                }

                override fun onCancel() {
                }
            })
    }
}
