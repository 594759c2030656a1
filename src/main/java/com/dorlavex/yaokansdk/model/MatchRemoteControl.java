/*
 * An RcDevice that also carries its command table, a map from string keys to KeyCode that Gson
 * fills from rc_command.
 */
package com.dorlavex.yaokansdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class MatchRemoteControl extends RcDevice {

    @Expose
    @SerializedName("rc_command")
    private HashMap<String, KeyCode> rcCommand;

    public HashMap<String, KeyCode> getRcCommand() {
        return rcCommand;
    }

    public void setRcCommand(HashMap<String, KeyCode> rcCommand) {
        this.rcCommand = rcCommand;
    }

    @Override
    public String toString() {
        // Reads fields inherited from RcDevice directly, so they must stay visible to subclasses.
        // Map values print through KeyCode.toString, which leaves out learnCode.
        return "RemoteControl [rid=" + rid + ", name=" + name + ", tId=" + tId + ", beRmodel=" + beRmodel + ", rmodel="
                + rmodel + ", rdesc=" + rdesc + ", orderNo=" + orderNo + ", zip=" + zip + ", version=" + version
                + ", codeset=" + codeset + ", rcCommand=" + rcCommand + "]";
    }

}
