/*
 * Asks the server to delete one picture, sending galleryId fixed at 0 with the pictureId from the
 * constructor. On errType 0 and rcode 0, the reply handler deletes rows from the local
 * photo_group_list table whose list_id equals that pictureId, then logs the result. Other codes do
 * nothing. The caller's callback is told the scene ended on every path.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.info.UserProtos;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.DeleteGalleryImageReqResp;
import com.dorvinia.lizhifm.network.request.DeleteGalleryImageRequestPacket;
import com.dorvinia.lizhifm.network.response.DeleteGalleryImageResponsePacket;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.storage.PhotoGroupListStorage;

/**
 * 删除图集上的一张图片
 */
public final class RequestDeleteGalleryImageScene extends NetworkScene implements ResponseHandler {

    public DeleteGalleryImageReqResp request;

    /**
     * Always 0 from the constructor; being public, a caller could set it before doScene copies it
     * into the packet.
     */
    public int galleryId;
    public long pictureId;

    public RequestDeleteGalleryImageScene(long pictureId) {
        request = new DeleteGalleryImageReqResp();

	galleryId = 0;
        this.pictureId = pictureId;
        Logger.error("ITRequestDeleteGalleryImageScene galleryId=%s,pictureId=%s",galleryId,pictureId);
    }

    @Override
    public int doScene() {
        DeleteGalleryImageRequestPacket request = (DeleteGalleryImageRequestPacket) this.request.getRequest();
        request.galleryId = galleryId;
        request.pictureId = pictureId;
        return dispatch(this.request, this);
    }

    @Override
    public int getOp() {
        return 96;
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg,
                           ReqResp response) {
        Logger.error("ITRequestDeleteGalleryImageScene onResponse errType=%s,errCode=%s,errMsg=%s", errType,errCode,errMsg);
	if (errType == 0 && response != null) {
      		DeleteGalleryImageResponsePacket packet = (DeleteGalleryImageResponsePacket) response.getResponse();
      		UserProtos.ResponseDeleteGalleryImage i = packet.response;
      		if (i != null) {
			switch(i.rcode) {
        			case 0:
				     	PhotoGroupListStorage photoGroupListStorage = AppComponents.getStorage().photoGroupListStorage;
					long listId = this.pictureId;
	      	    	     	Logger.error("PhotoGroupListStorage deleteByListId listId=%s",listId);
        		      	// A pictureId of 0 or below skips the local delete; e.g. pictureId 0
        		      	// leaves the table untouched, while 57 deletes rows with list_id = 57.
        		      	if(listId > 0) {
          			 	// The selection is built by concatenating a long, so it can only contain
          			 	// digits and a minus sign.
          			 	String selection = "list_id = " + listId;
            		 	    	// The delete is an argument to Logger.error, and Java evaluates
            		 	    	// arguments before the call, so the rows are deleted even if the
            		 	    	// log line is filtered; its return value is what gets logged.
            		 	    	Logger.error("PhotoGroupListStorage deleteByListId result=%s",photoGroupListStorage.db.delete("photo_group_list",selection));
      		      	}
					break;
				default:break;
			}
	    	}
        }
       this.callback.onSceneEnd(errType, errCode, errMsg, this);
    }
}
