/*
 * Uses Scenic's fields but maps them to the hk_scenic_info table, and can be built by copying a
 * Scenic with its picInfoSrc used as picSrc.
 */
package com.renlenex.onebyone.data.model;

import com.renlenex.onebyone.data.annotations.SqliteDataBaseTableName;
import com.renlenex.onebyone.utils.CursorMapper;

@SqliteDataBaseTableName("hk_scenic_info")
public class ScenicInfo extends Scenic{
	public ScenicInfo() {
		super();
	}
	public ScenicInfo(Scenic scenic) {
		CursorMapper.copyFields(scenic, this);
		this.picSrc = scenic.picInfoSrc;
	}
}
