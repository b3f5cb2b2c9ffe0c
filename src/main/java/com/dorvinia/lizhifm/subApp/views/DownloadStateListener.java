/*
 * Refreshes the downloaded row's downloading icon on every download event (reset, progress, pause,
 * completion); all four callbacks do the same thing, passing the row's current selected state.
 */
package com.dorvinia.lizhifm.subApp.views;

/** Each change of the row's download shows or hides its downloading icon. */
final class DownloadStateListener implements SubDownloadBtn.DownloadViewRender {
    private final DownloadedListItem item;

    DownloadStateListener(DownloadedListItem item) {
        this.item = item;
    }

    @Override
    public void onReset() {
        item.updateDownloadIconVisibility(item.isSelected);
    }

    @Override
    public void onProgress() {
        item.updateDownloadIconVisibility(item.isSelected);
    }

    @Override
    public void onPaused() {
        item.updateDownloadIconVisibility(item.isSelected);
    }

    @Override
    public void onComplete() {
        item.updateDownloadIconVisibility(item.isSelected);
    }
}
