/*
 * Progress callback for an IconDownloadTask. Only at progress exactly 1.0 does it post
 * IconLoadedUpdater to the task's view, so the update runs on that view's UI thread; failures and
 * partial progress do nothing.
 */
package com.dorvinia.lizhifm.views;

import com.dorvinia.lizhifm.util.FileUtils;

//图标下载进度更新器
final class IconDownloadProgressListener implements FileUtils.DownloadCallback {
	
    final IconDownloadTask task;
    
    IconDownloadProgressListener(IconDownloadTask icondownloadtask)
    {
        task = icondownloadtask;
    }
    
    @Override
    public void onDownloadFailed()
    {
    }
    
    @Override
    public void onProgressChanged(float f)
    {
        if(f == 1.0F)
        {
        	task.view.post(new IconLoadedUpdater(this));
        }
    }
}
