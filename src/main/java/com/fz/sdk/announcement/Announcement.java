/*
 * Announcement payload read from a server response. parseJson first lets BaseResult read the
 * envelope, then copies fields from the nested data object, filling missing keys with 0 or empty
 * strings. The object is Serializable so the dialogs can receive it through fragment arguments
 * under the content key; buildJson produces nothing.
 */
package com.fz.sdk.announcement;

import java.io.Serializable;

import org.json.JSONObject;

import com.fz.sdk.common.dao.BaseResult;

/**
 * 游戏公告
 * 
 */
public class Announcement extends BaseResult implements Serializable {
    
    /**
     * id
     */
    public long id;
    
    /**
     * type类型
     */
    public int type;
    
    /**
     * 标题
     */
    public String title;
    
    /**
     * 内容
     */
    public String content;
    
    /**
     * 按钮文本
     */
    public String btnContent;
    
    /**
     * 跳转地址
     */
    public String jumpUrl;
    
    /**
     * 图片url
     */
    public String pictureUrl;
    
    /**
     * 弹窗次数
     */
    public int popFrequency;

    /**
     * 弹出次数
     */
    public int popTimes;
    
    /**
     * 弹窗间隔时间
     */
    public int popIntervalMillis;

    /**
     * interfereStatus点击按钮后是否停止弹窗,0 不停止
     */
    public int interfereStatus;
    
    @Override
    public JSONObject buildJson() {
        return null;
    }
    
    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        if (null == json) {
            return;
        }
        
        try {
            // getJSONObject throws when data is missing or is not an object; the catch below
            // swallows that, so every field keeps its default.
            JSONObject jsonObject = json.getJSONObject("data");
            if (null != jsonObject) {
                id = jsonObject.optLong("id", 0L);
                type = jsonObject.optInt("type", 0);
                title = jsonObject.optString("title", "");
                content = jsonObject.optString("content", "");
                btnContent = jsonObject.optString("btnContent", "");
                jumpUrl = jsonObject.optString("jumpUrl","");
                pictureUrl = jsonObject.optString("pictureUrl", "");
                popFrequency = jsonObject.optInt("popFrequency", 0);
                popTimes = jsonObject.optInt("popTimes", 0);
                // The value is multiplied by 60000 into milliseconds, e.g. popInterval 5 gives 5 *
                // 1000 * 60 = 300000.
                popIntervalMillis = jsonObject.optInt("popInterval", 0) * 1000 * 60;
                interfereStatus = jsonObject.optInt("interfereStatus", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns the same key that parseJson reads the payload from.
     */
    @Override
    public String getShortName() {
        return "data";
    }
    

}
