package com.velralio.android.railway.api.entity;

import java.util.List;

/**
 * Extends BaseApiResult directly rather than BaseRailwayResponse. list stays null unless it is
 * filled, so check it before iterating.
 */
public class BonusListJson extends BaseApiResult {

	public List<BonusJson> list;
//	optional .BonusListResult BonusListResult = 1;
//	message BonusListResult
//	{
//		optional .BonusListResultItem List = 1;
//	}
//
//	message BonusListResultItem
//	{
//		optional int32 SingleAmount = 1;
//
//		optional string EffectiveBeginTime = 2; //yy-MM-dd HH:mm
//		optional string EffectiveEndTime = 3; //yy-MM-dd HH:mm
//		optional string EffectiveBeginEndTimeExplain = 4; //开始-结束时间的说明
//		optional int32 EffectiveRemainDay = 5; // 后台计算剩余多少天
//		optional string Title = 6; //限制说明
//		// 这个界面不需要剩余yuan
//	}
}
