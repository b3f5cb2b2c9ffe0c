/*
 * Runs one keyword search for a PlatSearch through the app's network scene queue and gives the
 * radios it finds the search's platform id. request builds the scene, registers a new requester
 * for the scene's op, and only then sends the scene. onSceneEnd ignores every scene but its own,
 * unregisters, updates the stored radios and reports one PromoResponse to the listener. The
 * requester's only state is its scene, search and listener, which are fixed when it is built.
 */
package com.dorvinia.lizhifm.subApp.promo;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.info.ModelProtos;
import com.dorvinia.lizhifm.info.ServiceProtos;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.response.SearchRadioResponse;
import com.dorvinia.lizhifm.network.scene.SearchRadioScene;
import com.dorvinia.lizhifm.subApp.search.PlatSearch;

/**
 * A platform search (a plat_search row): the radios the server finds for its keyword (the radio
 * search, op 36, which saves them) join the sub app's radios under the search's platform id.
 */
public final class PromoRequester implements SceneEndListener {
    private final SearchRadioScene scene;
    private final PlatSearch search;
    private final PromoListener listener;

    private PromoRequester(SearchRadioScene scene, PlatSearch search, PromoListener listener) {
        this.scene = scene;
        this.search = search;
        this.listener = listener;
    }

    public static void request(PlatSearch search, PromoListener listener) {
        SearchRadioScene scene = new SearchRadioScene(search.keyword, "", 1, 0, false);
        AppComponents.getNetSceneQueue().addSceneEndListener(SearchRadioScene.OP, new PromoRequester(scene, search, listener));
        AppComponents.getNetSceneQueue().send(scene);
    }

    @Override
    public void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene ended) {
        // Every listener for this op hears every radio search, so scenes sent by other requesters
        // or screens are ignored here.
        if (ended != scene) {
            return;
        }
        // Removed before any other work, so this requester handles at most one scene end.
        AppComponents.getNetSceneQueue().removeSceneEndListener(SearchRadioScene.OP, this);
        ServiceProtos.ResponseSearchRadio response = ((SearchRadioResponse) scene.reqResp.getResponse()).pbResp;
        // Success needs no transport error and a response with an rcode of 0; a response without
        // an rcode counts as a failure.
        boolean answered = errType == 0 && response != null && response.hasRcode() && response.rcode == 0;
        if (answered) {
            for (ModelProtos.RadioPbMessage found : response.getRadios()) {
                // Only radios already in storage get the platform id; a found id that storage does
                // not know is skipped.
                Radio radio = AppComponents.getStorage().radioStorage.getRadio(found.id);
                if (radio != null) {
                    radio.platId = search.platId;
                    AppComponents.getStorage().radioStorage.saveRadio(radio);
                }
            }
        }
        // On failure the listener gets errCode exactly as the scene gave it, so callers should
        // test for 200 rather than for a nonzero code.
        listener.onPromoResponse(new PromoResponse(answered ? 200 : errCode));
    }
}
