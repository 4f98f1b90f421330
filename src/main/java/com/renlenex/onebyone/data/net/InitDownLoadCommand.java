/*
 * After the POST finishes, takes the offline itinerary packages from the reply and passes them to
 * the database. It then queues the package whose id matches the request's tag, unless the database
 * already lists that package as finished. errorMsg is reused as the user-facing outcome text even
 * when the call succeeded.
 */
package com.renlenex.onebyone.data.net;

import android.text.TextUtils;

import com.renlenex.onebyone.log.AppLog;
import com.renlenex.onebyone.data.db.ItineraryZipDatabase;
import com.renlenex.onebyone.data.exception.OpenDatabaseException;
import com.renlenex.onebyone.data.model.ItineraryZip;
import com.renlenex.onebyone.download.DownloadManager;

import java.util.ArrayList;
import java.util.List;

public class InitDownLoadCommand extends HttpPostCommand {

	private String TAG = this.getClass().getSimpleName();
	
	@Override
	public void AfterExecute() {
		super.AfterExecute();
		if (getResponse() == null ) {
			return;
		}
		if (!getResponse().isError) {
			List<ItineraryZip> zips = parseResponseData(getResponse());
			if (zips == null || zips.isEmpty()) {
				getResponse().errorMsg = "无可用离线包数据可下载！";
				return;
			}
			
			// The request tag's toString() is the itinerary id; a null tag gives "", which skips
			// the match loop below.
			String itineraryId = "";
			if(getRequest().tag==null){
				itineraryId = "";
			} else {
				itineraryId = getRequest().tag.toString();
			}

			ItineraryZip itineraryZip = null;
			if (!TextUtils.isEmpty(itineraryId)) {
				// Only the first package with this id is marked with status 1 and remembered for
				// queuing.
				for (ItineraryZip curItineraryZip : zips) {
					if (curItineraryZip.getItineraryId().equals(itineraryId)) {
						curItineraryZip.status = 1;
						itineraryZip = curItineraryZip;
						break;
					}
				}
			}
			try {
				ItineraryZipDatabase db = new ItineraryZipDatabase();
				// update receives the whole list, including the status change above, before
				// getDownFinish is read back.
				new ItineraryZipDatabase().update(zips);
				List<ItineraryZip> itineraryZips = db.getDownFinish();
				if (itineraryZips != null && !itineraryZips.isEmpty()) {
					for (ItineraryZip finished : itineraryZips) {
						// A match among finished packages returns before the enqueue step, so a
						// finished package is not queued again.
						if (finished.getItineraryId().equals(itineraryId)) {
							getResponse().errorMsg = "已下载成功！";
							return ;
						}
					}
				}

				if (itineraryZip!=null){
					DownloadManager.getInstance().enqueue(itineraryZip);
					getResponse().errorMsg = "已加入下载！";
				}
			} catch (OpenDatabaseException e) {
				e.printStackTrace();
			}
			if(TextUtils.isEmpty(getResponse().errorMsg)){
				getResponse().errorMsg = "无可用离线包数据可下载！";
			}
		}
	}
	
	private List<ItineraryZip> parseResponseData(ResponseData responseData){
		List<ItineraryZip> list = null;
		if (responseData!=null&&responseData.result!=null) {
			Object obj = responseData.result.get("itineraryZips");
			// The "itineraryZips" entry may be a single package, wrapped into a one-item list, or
			// a list cast without checking its element types; anything else yields null.
			if (obj instanceof ItineraryZip) {
				list = new ArrayList<ItineraryZip>();
				list.add((ItineraryZip) obj) ;
			} else if (obj instanceof List<?> ) {
				list = (List<ItineraryZip>)obj;
			} else {
				AppLog.warn(TAG, "parseResponseData()---> obj not instanceof ItineraryZip or List<ItineraryZip>....");
			}
		} else {
			AppLog.warn(TAG, "parseResponseData()---> ResponseData="+responseData);
		}
		return list;
	}
	
}
