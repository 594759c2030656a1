/*
 * Groups alarm records under a date, keeping them in a list beside a parallel list of their IDs. A
 * record is skipped when its ID is already present and its start time matches the first stored
 * record with that ID. The list is handed back sorted by start time, newest first.
 */
package com.lib.sdk.bean.alarm;

import com.lib.sdk.bean.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AlarmGroup {
	private String date;
	private List<AlarmInfo> infoList;// 报警信息列表
	private List<String> infoIdList;// 报警信息ID列表

	public AlarmGroup() {
		infoList = new ArrayList<>();
		infoIdList = new ArrayList<>();
	}

	public void addInfo(AlarmInfo info) {
		if (null == info || null == infoList || null == infoIdList)
			return;

		/*
		 * 首次的时候直接添加
		 */
		if (infoList.isEmpty()) {
			infoList.add(info);
			infoIdList.add(info.getId());
			return;
		}

		// Only the first stored record with this ID is compared; if the start times differ,
		// ignoring case, the new record is added.
		if (infoIdList.contains(info.getId())) {// 列表中存在本ID
			// 只比较第一条同ID的记录
			for (AlarmInfo info_1 : infoList) {
				if (StringUtils.contrastIgnoreCase(info_1.getId(), info.getId())) {
					if (!StringUtils.contrastIgnoreCase(info_1.getStartTime(), info.getStartTime())) {
						infoList.add(info);
						infoIdList.add(info.getId());
					}
					break;
				}
			}
		} else {
			infoList.add(info);
			infoIdList.add(info.getId());
		}
	}

	/**
	 * Only the upper bound is checked: position 5 on a 5-item list returns null.
	 */
	public AlarmInfo getAlarmInfo(int position) {
		if (null != infoList) {
			if (position < infoList.size())
				return infoList.get(position);
		}

		return null;
	}

	public int getCount() {
		return null == infoList ? 0 : infoList.size();
	}

	public String getDate() {
		return date;
	}

	public List<AlarmInfo> getInfoList() {
		if (null != infoList) {
			/*
			 * 重新按时间排序
			 */
			Collections.sort(infoList, new Comparator<AlarmInfo>() {

				@Override
				public int compare(AlarmInfo lhs, AlarmInfo rhs) {
					int result = 0;
					if (null != rhs.getStartTime())
						result = rhs.getStartTime().compareTo(lhs.getStartTime());

					return result;
				}
			});
		}

		return infoList;
	}

	public void removeInfo(AlarmInfo info_del) {
		if (null != infoList && null != infoIdList && infoList.contains(info_del)) {
			infoList.remove(info_del);
			infoIdList.remove(info_del.getId());
		}
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setInfoList(List<AlarmInfo> list) {
		this.infoList = list;
	}

}
