/*
 * Serializable value object of one int and seven String fields that GatewayScanDevice holds as
 * d_idt. toString prints every field, and toJSONObject converts the object to org.json form
 * through Gson.
 */
package com.jd.smartcloudmobilesdk.gateway;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GatewayDeviceIdt implements Serializable
{
    /**
     * A primitive, so it defaults to 0 and cannot be null, unlike the String fields below.
     */
    public int t;
    public String d_p;
    public String d_s;
    public String d_r;
    public String d_as;
    public String f_s;
    public String f_p;
    public String app_rand;

    public String getApp_rand()
    {
        return app_rand;
    }

    public String getD_as()
    {
        return d_as;
    }

    public String getD_p()
    {
        return d_p;
    }

    public String getD_r()
    {
        return d_r;
    }

    public String getD_s()
    {
        return d_s;
    }

    public String getF_p()
    {
        return f_p;
    }

    public String getF_s()
    {
        return f_s;
    }

    public int getT()
    {
        return t;
    }

    public void setApp_rand(String app_rand)
    {
        this.app_rand = app_rand;
    }

    public void setD_as(String d_as)
    {
        this.d_as = d_as;
    }

    public void setD_p(String d_p)
    {
        this.d_p = d_p;
    }

    public void setD_r(String d_r)
    {
        this.d_r = d_r;
    }

    public void setD_s(String d_s)
    {
        this.d_s = d_s;
    }

    public void setF_p(String f_p)
    {
        this.f_p = f_p;
    }

    public void setF_s(String f_s)
    {
        this.f_s = f_s;
    }

    public void setT(int t)
    {
        this.t = t;
    }

    @Override
    public String toString()
    {
        return "GatewayDeviceIdt{" + "t=" + t + ", d_p='" + d_p + '\'' + ", d_s='" + d_s + '\'' + ", d_r='" + d_r + '\''
                + ", d_as='" + d_as + '\'' + ", f_s='" + f_s + '\'' + ", f_p='" + f_p + '\'' + ", app_rand='" + app_rand + '\''
                + '}';
    }

    /**
     * Serializes through Gson to a JSON string and reparses it with org.json; if parsing throws,
     * the stack trace is printed and null is returned, so callers must handle a null result.
     */
    public JSONObject toJSONObject()
    {
        JSONObject jsonObject = null;
        try
        {
            Gson gson = new Gson();
            // Gson omits null fields by default, so unset Strings are absent from the JSON, while
            // t always appears and is 0 when unset.
            String jsonStr = gson.toJson(this);
            jsonObject = new JSONObject(jsonStr);

        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        return jsonObject;
    }
}
