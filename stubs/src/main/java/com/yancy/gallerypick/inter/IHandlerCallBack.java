// Stand-in for the GalleryPick library's IHandlerCallBack: the outcome of one pick, on the main thread.
package com.yancy.gallerypick.inter;

import java.util.List;

public interface IHandlerCallBack {

    void onStart();

    /** Absolute paths of the picked images, copied into local files. */
    void onSuccess(List<String> photoList);

    void onCancel();

    void onFinish();

    void onError();
}
