package com.renlenex.onebyone.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.renlenex.onebyone.data.annotations.SqliteDataBaseTableName;
import com.renlenex.onebyone.data.annotations.SqliteDatabaseSerializedName;
import com.renlenex.onebyone.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 行程专线包
 */
@SqliteDataBaseTableName("hk_itinerary_zip")
public class ItineraryZip implements Comparable<ItineraryZip> {
	@SerializedName("itineraryStartDate")
	public String itineraryStartDate;//行程开始日期
	@SqliteDatabaseSerializedName("itinerary_id")
	private String itineraryId;
	@SqliteDatabaseSerializedName("itinerary_name")
	private String itineraryName;
	@SqliteDatabaseSerializedName("original_size")
	private long originalSize;
	@SqliteDatabaseSerializedName("compress_size")
	private long compressSize;
	/**
	 * The column is spelled scenic_Num with a capital N and must match the table as written. The
	 * JSON key is scenicNums.
	 */
	@SqliteDatabaseSerializedName("scenic_Num")
	@SerializedName("scenicNums")
	private int scenicRegionNum;//景区包个数
	private long modified;
	@SqliteDatabaseSerializedName("downloadUrl")
	private String downloadUrl;
	/**
	 * The column and the JSON key are both md5, while the field is named md5Value.
	 */
	@SqliteDatabaseSerializedName("md5")
	@SerializedName("md5")
	private String md5Value;
	
	// 标识当前专线包的下载状态
	public int status;
	
	/**
	 * @return the itineraryId
	 */
	public String getItineraryId() {
		return itineraryId;
	}
	/**
	 * @param itineraryId the itineraryId to set
	 */
	public void setItineraryId(String itineraryId) {
		this.itineraryId = itineraryId;
	}
	/**
	 * @return the itineraryName
	 */
	public String getItineraryName() {
		return itineraryName;
	}
	/**
	 * @param itineraryName the itineraryName to set
	 */
	public void setItineraryName(String itineraryName) {
		this.itineraryName = itineraryName;
	}
	/**
	 * @return the originalSize
	 */
	public long getOriginalSize() {
		return originalSize;
	}
	/**
	 * @param originalSize the originalSize to set
	 */
	public void setOriginalSize(long originalSize) {
		this.originalSize = originalSize;
	}

	/**
	 * @return the compressSize
	 */
	public long getCompressSize() {
		return compressSize;
	}
	/**
	 * @param compressSize the compressSize to set
	 */
	public void setCompressSize(long compressSize) {
		this.compressSize = compressSize;
	}
	/**
	 * @return the modified
	 */
	public long getModified() {
		return modified;
	}
	/**
	 * @param modified the modified to set
	 */
	public void setModified(long modified) {
		this.modified = modified;
	}

	/**
	 * @return the scenicRegionNum
	 */
	public int getScenicRegionNum() {
		return scenicRegionNum;
	}
	/**
	 * @param scenicRegionNum the scenicRegionNum to set
	 */
	public void setScenicRegionNum(int scenicRegionNum) {
		this.scenicRegionNum = scenicRegionNum;
	}

	/**
	 * @return the downloadUrl
	 */
	public String getDownloadUrl() {
		return downloadUrl;
	}
	/**
	 * @param downloadUrl the downloadUrl to set
	 */
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	/**
	 * @return the md5Value
	 */
	public String getMd5Value() {
		return md5Value;
	}
	/**
	 * @param md5Value the md5Value to set
	 */
	public void setMd5Value(String md5Value) {
		this.md5Value = md5Value;
	}
	
	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("itineraryId=");
		stringBuilder.append(itineraryId);
		stringBuilder.append(", itineraryName=");
		stringBuilder.append(itineraryName);
		stringBuilder.append(", originalSize=");
		stringBuilder.append(originalSize);
		stringBuilder.append(", compressSize=");
		stringBuilder.append(compressSize);
		stringBuilder.append(", modified=");
		// Shows modified as a formatted date and time instead of raw milliseconds.
		stringBuilder.append(DateUtils.formatMillis(modified, "yyyy-MM-dd HH:mm:ss"));
		stringBuilder.append(", scenicRegionNum=");
		stringBuilder.append(scenicRegionNum);
		stringBuilder.append(", downloadUrl=");
		stringBuilder.append(downloadUrl);
		stringBuilder.append(", md5Value=");
		stringBuilder.append(md5Value);

		return stringBuilder.toString();
	}

	/**
	 * 重载equals
	 * 根据专线id判断是否相同
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof ItineraryZip) {
			ItineraryZip itineraryZip = (ItineraryZip) o;

			if (itineraryZip != null) {
				if (itineraryId != null && !"".equals(itineraryId)) {
					return itineraryId.equals(itineraryZip.itineraryId);
				}
			}
		}

		return false;
	}

	@Override
	public int compareTo(ItineraryZip another) {
		// Stays -1 when another is null or its date is empty or not yyyy-M-d shaped, so such
		// dates sort after every valid one; two of them compare as 0.
		int result = -1;
		if (TextUtils.isEmpty(itineraryStartDate) || !itineraryStartDate.matches("[0-9]{4}-[0-9]{1,2}-[0-9]{1,2}")) {
			result = another != null && !TextUtils.isEmpty(another.itineraryStartDate) && another.itineraryStartDate.matches("[0-9]{4}-[0-9]{1,2}-[0-9]{1,2}") ? 1 : 0;
		}

		if (another != null && !TextUtils.isEmpty(itineraryStartDate) && !TextUtils.isEmpty(another.itineraryStartDate)) {
			if (another.itineraryStartDate.matches("[0-9]{4}-[0-9]{1,2}-[0-9]{1,2}") && itineraryStartDate.matches("[0-9]{4}-[0-9]{1,2}-[0-9]{1,2}")) {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

				try {
					Date date1 = format.parse(another.itineraryStartDate);
					Date date2 = format.parse(itineraryStartDate);

					// Returns 1 when another starts later and 0 for the same date, so packages with
					// later start dates come first in an ascending sort.
					result = date1.compareTo(date2);

				} catch (ParseException e) {
					e.printStackTrace();

					// A date that matched the pattern but failed to parse compares as 0.
					result = 0;
				}
			}
		}

		return result;
	}
}
