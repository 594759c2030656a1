/*
 * Converts fastjson JSONObject and JSONArray trees into React Native WritableMap and WritableArray
 * values. The two methods call each other for nested objects and arrays. Each scalar is sorted by
 * the same ordered instanceof chain, and any type the chain does not recognise is stored as its
 * toString text.
 */
package com.melnerio;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

public class JsonUtil 
{
    protected static WritableMap convertJsonToMap(JSONObject jsonObject) 
    {
        // A top-level null returns null, not an empty map. A nested null value never reaches this
        // check because it takes the value == null branch instead.
        if (jsonObject == null) 
        {
            return null;
        }
        
        WritableMap map = Arguments.createMap();
        

        try 
        {
            for (String key : jsonObject.keySet()) 
            {
                Object value = jsonObject.get(key);
                
                if (value instanceof JSONObject) 
                {
                    map.putMap(key, convertJsonToMap((JSONObject) value));
                } 
                else if (value instanceof JSONArray) 
                {
                    map.putArray(key, convertJsonToArray((JSONArray) value));
                } 
                else if (value instanceof Boolean) 
                {
                    map.putBoolean(key, (Boolean) value);
                } 
                else if (value instanceof Integer) 
                {
                    map.putInt(key, (Integer) value);
                } 
                else if (value instanceof Number) 
                {
                    map.putDouble(key, ((Number) value).doubleValue());
                } 
                else if (value instanceof String) 
                {
                    map.putString(key, (String) value);
                } 
                else if (value == null) 
                {
                    map.putNull(key);
                } 
                else 
                {
                    // Values of any other type, such as a Date, are stored as their toString text.
                    map.putString(key, value.toString());
                }
            }
        } 
        catch (JSONException e) 
        {
        	map.putString("error", "Failed to convert JSONObject to WriteableMap: " + e.getMessage());
        }
        return map;
    }

    /**
     * Declares JSONException but does not catch it, so a failure while converting an element
     * propagates to the caller.
     */
    protected static WritableArray convertJsonToArray(JSONArray jsonArray) throws JSONException 
    {
    	WritableArray writableArray = Arguments.createArray();

        // The index loop keeps the element order of the source array.
        for (int i = 0; i < jsonArray.size(); i++) 
        {
            Object value =  jsonArray.get(i);
            
            if (value instanceof JSONObject) 
            {
            	writableArray.pushMap(convertJsonToMap((JSONObject) value));
            }
            else if (value instanceof JSONArray) 
            {
            	writableArray.pushArray(convertJsonToArray((JSONArray) value));
            } 
            else if (value instanceof Boolean) 
            {
            	writableArray.pushBoolean((Boolean) value);
            } 
            else if (value instanceof Integer) 
            {
            	writableArray.pushInt((Integer) value);
            } 
            else if (value instanceof Number) 
            {
            	writableArray.pushDouble(((Number) value).doubleValue());
            } 
            else if (value instanceof String) 
            {
            	writableArray.pushString((String) value);
            } 
            else if (value == null) 
            {
            	// Null elements are pushed as explicit nulls, so later elements keep their
            	// original indices.
            	writableArray.pushNull();
            } 
            else 
            {
            	writableArray.pushString(value.toString());
            }
        }
        return writableArray;
    }
}
