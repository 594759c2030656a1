/*
 * A thin request layer for scene operations. Each static method hands the caller's parameter map
 * and callback to NetManager.post, along with one endpoint constant from ApiConstants. Results
 * come back only through the ResponseCallback, since every method returns void. No state is kept
 * between calls. createOrModifyScene is the only method that changes a caller's map, while
 * getSceneList and getAllCityDistrictCodes build their own parameters instead of taking one.
 */
package com.jd.smartcloudmobilesdk.ifttt;

import app.net.callback.ApiConstants;

import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

public class IFTTTManager {
  /**
   * 更新、创建情景
   */
  public static void createOrModifyScene(Map<String, Object> params,ResponseCallback callback){
    // The version entry is written into the caller's own map object, replacing any value already
    // under that key. A null map is posted as null without it.
    if(params!=null){
      params.put("version","3.0.0");
    }
    NetManager.post(ApiConstants.CREATE_OR_MODIFY_SCENE,params,callback);
  }

  /**
   * 删除场景
   */
  public static void deleteScene(Map<String, Object> params,ResponseCallback callback){
    NetManager.post(ApiConstants.DELETE_SCENE,params,callback);
  }
  /**
   * 获取联动执行记录
   */
  public static void getSceneExecuteRecords(Map<String, Object> params,ResponseCallback callback){
    NetManager.post(ApiConstants.SCENE_EXECUTE_RECORDS,params,callback);

  }
  /**
   * 获取联动执行记录详情
   */
  public static void getSceneExecuteRecordDetails(Map<String, Object> params,ResponseCallback callback){
    NetManager.post(ApiConstants.SCENE_EXECUTE_RECORD_DETAILS,params,callback);

  }
  /**
   * 获取所有城市区域编码
   */
  public static void getAllCityDistrictCodes(ResponseCallback callback){
    // Passes a null parameter map, so this request carries nothing from the caller.
    NetManager.post(ApiConstants.ALL_CITY_DISTRICT_CODES,(Map<String, Object>) null,callback);
  }
  /**
   * 根据经纬度获取城市区域编码
   */
  public static void getDistrictCodeByLongitudeAndLatitude(Map<String, Object> params,ResponseCallback callback){
    NetManager.post(ApiConstants.DISTRICT_CODE_BY_LOCATION,params,callback);
  }
  /**
   * 校验规则名称是否重复
   *
   */
  public static void checkSceneNameExist(Map<String, Object> params,ResponseCallback callback){
    NetManager.post(ApiConstants.CHECK_SCENE_NAME_EXIST,params,callback);
  }
  /**
   * 使能情景
   *
   */
  public static void enableLogicScene(Map<String, Object> params,ResponseCallback callback){
    NetManager.post(ApiConstants.ENABLE_LOGIC_SCENE,params,callback);
  }
  /**
   * 失能情景
   *
   */
  public static void disableLogicScene(Map<String, Object> params,ResponseCallback callback){
    NetManager.post(ApiConstants.DISABLE_LOGIC_SCENE,params,callback);
  }

  /**
   *查询场景执行状态
   *
   */
  public static void getSceneExecutingStatus(Map<String, Object> params,ResponseCallback callback){
    NetManager.post(ApiConstants.SCENE_EXECUTING_STATUS,params,callback);
  }

  /**
   *获取所有IFTTT设备列表
   *
   */
  public static void getAllIFTTTDevices(Map<String, Object> params,ResponseCallback callback){
    NetManager.post(ApiConstants.ALL_IFTTT_DEVICES,params,callback);
  }

  /**
   *根据场景id获取关联IFTTT设备列表
   *
   */
  public static void getIFTTTDevices(Map<String, Object> params,ResponseCallback callback){
    NetManager.post(ApiConstants.IFTTT_DEVICES,params,callback);
  }

  /**
   *获取情景列表
   *
   */
  public static void getSceneList(ResponseCallback callback){
    HashMap<String, Object> hashMap = new HashMap<>();
    // Every list request sends script_type 0 in a fresh map, so a caller has no way to add filters
    // or change that value.
    hashMap.put("script_type",0);
    NetManager.post(ApiConstants.SCENE_LIST,  hashMap,callback);
  }

  /**
   *执行情景联动
   *
   */
  public static void executeScene(Map<String, Object> params,ResponseCallback callback){
    NetManager.post(ApiConstants.EXECUTE_SCENE,params,callback);
  }

  /**
   *停止执行情景联动、
   *
   */
  public static void stopScene(Map<String, Object> params,ResponseCallback callback){
    NetManager.post(ApiConstants.STOP_SCENE,params,callback);
  }
}
