/*
 * Creates the CDN host scene on a background thread, stores it on the checker, then sends it
 * through the app's scene queue.
 */
package com.dorvinia.lizhifm.network.checker;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.network.scene.CdnHostScene;

/** Asks the server for the CDN hosts to test; the checker hears the answer as op 16's end. */
final class NetIpFetcher extends Thread {
    private final CdnChecker checker;

    NetIpFetcher(CdnChecker checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        checker.request = new CdnHostScene();
        AppComponents.getNetSceneQueue().send(checker.request);
    }
}
