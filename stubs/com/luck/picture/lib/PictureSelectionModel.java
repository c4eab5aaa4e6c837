// Stand-in for PictureSelector 2.x (com.luck.picture.lib): PictureSelectionModel, the options and forResult.
package com.luck.picture.lib;

import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera returns the first file given to PictureSelector.setNextResult, copied into the output
 * camera path when one is set; the gallery returns up to maxSelectNum of them. The answer is posted
 * to the main looper, as a picker activity's result would come. Nothing is compressed.
 */
public class PictureSelectionModel {

    private final boolean camera;
    private String outputCameraPath;
    private int maxSelectNum = 9;

    PictureSelectionModel(boolean camera) {
        this.camera = camera;
    }

    public PictureSelectionModel setOutputCameraPath(String outputCameraPath) {
        this.outputCameraPath = outputCameraPath;
        return this;
    }

    public PictureSelectionModel imageEngine(ImageEngine engine) {
        return this;
    }

    public PictureSelectionModel isCompress(boolean compress) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public void forResult(final OnResultCallbackListener<LocalMedia> listener) {
        final List<String> paths = PictureSelector.nextResult;
        PictureSelector.nextResult = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paths == null || paths.isEmpty()) {
                    listener.onCancel();
                    return;
                }
                List<LocalMedia> media = new ArrayList<>();
                int n = camera ? 1 : Math.min(maxSelectNum, paths.size());
                for (String p : paths.subList(0, n)) {
                    media.add(new LocalMedia(camera && outputCameraPath != null ? copyInto(p, outputCameraPath) : p));
                }
                listener.onResult(media);
            }
        });
    }

    /** The camera's "photo": a copy of the given file in the output folder. */
    private static String copyInto(String path, String dir) {
        File out = new File(dir, "IMG_" + System.nanoTime() + ".jpg");
        try {
            Files.createDirectories(out.getParentFile().toPath());
            Files.copy(new File(path).toPath(), out.toPath());
            return out.getPath();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
