/*
 * Serializable holder for a successful activation result: access and auth strings, server address
 * lists, a server time string and an org.json object in c_idt. The default mechanism never writes
 * the JSONObject itself: writeObject clears it while the default fields are written, then appends
 * its JSON text, and readObject reads that text back in the same order. getC_idt also rewrites the
 * stored object in place, so calling it changes what a later serialization writes.
 */
package com.jd.smartcloudmobilesdk.gateway;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveSucceed implements Serializable
{
    public String access_key;
    public List<String> aes_server_ip;
    /**
     * Kept out of the default serialized form by writeObject, and possibly altered in place by
     * getC_idt, which renames a key inside it.
     */
    public JSONObject c_idt;
    public String cloud_auth_value;
    public String feed_id;
    public List<String> joylink_server;
    public List<String> server_ip;
    public String server_time;

    public String getAccess_key()
    {
        return access_key;
    }

    public List<String> getAes_server_ip()
    {
        return aes_server_ip;
    }

    /**
     * Not a plain getter: a call moves "device_random_sig", when present, to "cloud_sig" on the stored object
     * itself and returns that same instance.
     */
    public JSONObject getC_idt()
    {
        if (c_idt != null)
        {
            try
            {
                // The move only happens while the source key is present, so a later call leaves
                // "cloud_sig" as it is.
                if (c_idt.has("device_random_sig"))
                {
                    String device_random_sig = c_idt.optString("device_random_sig");
                    c_idt.put("cloud_sig",device_random_sig);
                    c_idt.remove("device_random_sig");
                }

            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return c_idt;
    }

    public String getCloud_auth_value()
    {
        return cloud_auth_value;
    }

    public String getFeed_id()
    {
        return feed_id;
    }

    public List<String> getJoylink_server()
    {
        return joylink_server;
    }

    public List<String> getServer_ip()
    {
        return server_ip;
    }

    public String getServer_time()
    {
        return server_time;
    }

    public void setAccess_key(String access_key)
    {
        this.access_key = access_key;
    }

    public void setAes_server_ip(List<String> aes_server_ip)
    {
        this.aes_server_ip = aes_server_ip;
    }

    public void setC_idt(JSONObject c_idt)
    {
        this.c_idt = c_idt;
    }

    public void setCloud_auth_value(String cloud_auth_value)
    {
        this.cloud_auth_value = cloud_auth_value;
    }

    public void setFeed_id(String feed_id)
    {
        this.feed_id = feed_id;
    }

    public void setJoylink_server(List<String> joylink_server)
    {
        this.joylink_server = joylink_server;
    }

    public void setServer_ip(List<String> server_ip)
    {
        this.server_ip = server_ip;
    }

    public void setServer_time(String server_time)
    {
        this.server_time = server_time;
    }

    private void writeObject(ObjectOutputStream out) throws IOException
    {
        JSONObject idt = c_idt;
        // Nulling the field lets defaultWriteObject run without touching the JSONObject; the
        // finally block restores it even if writing throws, so the live object keeps its c_idt.
        c_idt = null;
        try
        {
            out.defaultWriteObject();
        } finally
        {
            c_idt = idt;
        }
        // Written after the default fields, as a String or null, so readObject must read it at
        // exactly this position.
        out.writeObject(idt == null ? null : idt.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        String idt = (String) in.readObject();
        try
        {
            // A null string restores a null c_idt; text that does not parse as JSON surfaces as
            // InvalidObjectException, since readObject can only declare IOException and
            // ClassNotFoundException.
            c_idt = idt == null ? null : new JSONObject(idt);
        } catch (JSONException e)
        {
            throw new InvalidObjectException(e.getMessage());
        }
    }
}
