/*
 * Keeps one instance, built when the class loads, whose five strings other code sets and reads.
 * Each value is null until its setter runs, and the setters accept any value, null or empty
 * included. The fields are plain, neither volatile nor locked, so a value written on one thread is
 * only sure to be seen on another when something else orders the two.
 */
package com.brivaro.icvss.utils;

/** The signed-in user and the server addresses the app hands over before the device list. */
public class ClientResourceSingle {
    /**
     * Created eagerly, so getInstance never returns null and needs no lock.
     */
    private static final ClientResourceSingle INSTANCE = new ClientResourceSingle();

    private String userBid;
    private String userName;
    private String userUid;
    private String distributeCoreIp;
    private String distributeNoCoreIp;

    public static ClientResourceSingle getInstance() {
        return INSTANCE;
    }

    public String getUserBid() {
        return userBid;
    }

    public void setUserBid(String userBid) {
        this.userBid = userBid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserUid() {
        return userUid;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    public String getDistributeCoreIp() {
        return distributeCoreIp;
    }

    public void setDistributeCoreIp(String distributeCoreIp) {
        this.distributeCoreIp = distributeCoreIp;
    }

    public String getDistributeNoCoreIp() {
        return distributeNoCoreIp;
    }

    public void setDistributeNoCoreIp(String distributeNoCoreIp) {
        this.distributeNoCoreIp = distributeNoCoreIp;
    }
}
