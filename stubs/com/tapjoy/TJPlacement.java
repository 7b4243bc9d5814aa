// Stand-in for the Tapjoy SDK's placement (no ad network here): a request is answered on a worker
// thread, as the SDK answers, with no content available.
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;

    public TJPlacement(Context context, String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void requestContent() {
        Log.i(Tapjoy.TAG, "requestContent " + name);
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onRequestSuccess(TJPlacement.this);
            }
        }, "TJPlacement").start();
    }

    public boolean isContentAvailable() {
        return false;
    }

    public boolean isContentReady() {
        return false;
    }

    /**
     * Shows nothing, unlike the Tapjoy SDK, which displays content.
     */
    public void showContent() {
    }
}
