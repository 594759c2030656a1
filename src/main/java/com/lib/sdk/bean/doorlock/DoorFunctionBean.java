/*
 * Carries a door lock's feature flags, filled by fastjson under the JSONField key names, and turns
 * them into a DoorLockAbilityBean. createDoorLockAbilityBean first runs parseAbilityFromMark,
 * which parses each hex string of doorLockAbilityMask and lets parseMarkBit overwrite flags bit by
 * bit, so for every mapped bit the mask wins over a value set directly. It then copies twenty
 * setting flags into a new DlSetBean and the user data into a new DlUserBean. It puts the upgrade,
 * remote-lock and temporary-password flags on the outer bean. Calling it rewrites this object's
 * own flags as a side effect.
 */
package com.lib.sdk.bean.doorlock;

import com.alibaba.fastjson.annotation.JSONField;
import com.blankj.utilcode.util.ConvertUtils;

import java.io.Serializable;

/**
 * 门锁配置的功能
 */
public class DoorFunctionBean implements Serializable{
    /**
     * Set from bit 4 of mask entry 0 when the mask is parsed.
     */
    @JSONField(name = "AutoLock")
    private boolean autoLock;

    /**
     * Set from bit 2 of mask entry 1 when parsed.
     */
    @JSONField(name = "DeployDefense")
    private boolean deployDefense;

    /**
     * Set from bit 3 of mask entry 1 when parsed.
     */
    @JSONField(name = "HumanSensor")
    private boolean humanSensor; //人体侦测配置

    /**
     * Set from bit 7 of mask entry 1 when parsed.
     */
    @JSONField(name = "LockBackTime")
    private boolean lockBackTime;

    /**
     * Set from bit 0 of mask entry 1 when parsed.
     */
    @JSONField(name = "MotorTorque")
    private boolean motorTorque; //电机扭力设置

    /**
     * Set from bit 1 of mask entry 1 when parsed.
     */
    @JSONField(name = "NormalOpenMode")
    private boolean normalOpenMode; //常开模式

    /**
     * Set from bit 0 of mask entry 2 when parsed.
     */
    @JSONField(name = "ReverseTime")
    private boolean reverseTime; //锁舌回缩时间

    /**
     * Set from bit 2 of mask entry 0 when parsed.
     */
    @JSONField(name = "PirConfig")
    private boolean pirConfig; //PIR 配置

    /**
     * Set from bit 7 of mask entry 0 when parsed.
     */
    @JSONField(name = "FaceAlarmTone")
    private boolean faceAlarmTone; //人脸告警提示音

    /**
     * Set from bit 3 of mask entry 0 when parsed.
     */
    @JSONField(name = "UnlockDirection")
    private boolean unlockDirection; //开锁方向设置

    /**
     * Set from bit 5 of mask entry 0 when parsed.
     */
    @JSONField(name = "UnlockMode")
    private boolean unlockMode; //常用开锁方式管理

    /**
     * Set from bit 6 of mask entry 0 when parsed.
     */
    @JSONField(name = "VolumeControl")
    private boolean volumeControl; //音量控制

    /**
     * Set from bit 6 of mask entry 1 when parsed.
     */
    @JSONField(name = "LockBody")
    private boolean lockBodyChoose; //锁体选择

    /**
     * Hex strings with one group of eight flags per entry, in array order. A null array means no
     * mask, and the flags then keep the values they were given.
     */
    @JSONField(name = "DoorAbilityMask")
    private String[] doorLockAbilityMask; //门锁能力集

    /**
     * Set from bit 4 of mask entry 1 when parsed.
     */
    @JSONField(name = "Language")
    private boolean languageSet; //语言设置

    /**
     * May be null; createDoorLockAbilityBean then attaches an empty DlUserBean instead.
     */
    @JSONField(name = "UserManage")
    private DoorLockAbilityBean.DlUserBean userManager;

    /**
     * Set from bit 1 of mask entry 2 when parsed.
     */
    @JSONField(name = "DoorLockReset")
    private boolean doorLockReset; //是否恢复到出厂设置

    /**
     * Set from bit 1 of mask entry 0, and placed on the outer ability bean, not in DlSetBean.
     */
    @JSONField(name = "Upgrade")
    private boolean upgrade;//是否固件升级

    /**
     * No mask bit touches this; it is passed on only when non-null.
     */
    @JSONField(name = "TmpPwdRange")
    private int[] tmpPwdRange; // 临时密码的最小值和最大值

    /**
     * Set from bit 3 of mask entry 2, and placed on the outer ability bean.
     */
    @JSONField(name = "RemoteLock")
    private boolean remoteLock; //远程开锁

    /**
     * Set from bit 4 of mask entry 2, and placed on the outer ability bean.
     */
    @JSONField(name = "TmpPasswd")
    private boolean tempPwd; //临时密码功能

    /**
     * Has no JSONField name; set from bit 7 of mask entry 2.
     */
    private boolean normalOpenModeDate;

    /**
     * Set from bit 5 of mask entry 1 when parsed.
     */
    private boolean oneKeyDefense;

    /**
     * Set from bit 6 of mask entry 2 when parsed.
     */
    private boolean supportDeadbolt;

    /**
     * No mask bit maps here; in this class only its setter changes it.
     */
    private boolean supportFinger;

    /**
     * Set from bit 5 of mask entry 2 when parsed.
     */
    private boolean supportOpenDirectionSelfCheck;

    /**
     * 开关量去获取当前的能力集
     * @return
     */
    private boolean parseAbilityFromMark(){
        // Without a mask no flag is touched and false is returned. createDoorLockAbilityBean
        // stores that result as the new-ability marker.
        if(doorLockAbilityMask == null){
            return false;
        }
        // The array index picks the flag group each string feeds, and an empty array sets nothing
        // but still returns true. Example: {"0x36", "05"} gives 54 and 5. In 54, bits 1, 2, 4 and
        // 5 are set, so upgrade, pirConfig, autoLock and unlockMode become true while
        // unlockDirection, volumeControl and faceAlarmTone become false. In 5, bits 0 and 2 are
        // set, so motorTorque and deployDefense become true.
        for(int i = 0; i < doorLockAbilityMask.length; i++){
            String str = doorLockAbilityMask[i];
            // Only a lowercase 0x is removed, and replace drops every occurrence, not just a
            // leading one.
            if(str.contains("0x")){
                str = str.replace("0x","");
            }
            // ConvertUtils.hexString2Int turns the stripped text into the int whose low eight bits
            // parseMarkBit reads.
            int value = ConvertUtils.hexString2Int(str);
            parseMarkBit(value,i);
        }
        return true;
    }

    /**
     * Maps bits 0 to 7 of one mask entry onto setters, where position is the entry's index. Each
     * mapped bit writes true or false, so a clear bit turns off a flag the JSON had set. Positions
     * 0, 1 and 2 set flags; other positions set none.
     */
    private void parseMarkBit(int bitsVal,int position){
        switch (position){
            case 0:
                for (int i = 0;i < 8;i++){
                    byte b = (byte) (1 << i);
                    boolean res = false;
                    if ((bitsVal & b) != 0) {
                        res = true;
                    }
                    switch (i){
                        // Bit 0 of entry 0 has no case and is ignored.
                        case 1:
                            setUpgrade(res);
                            break;
                        case 2:
                            setPirConfig(res);
                            break;
                        case 3:
                            setUnlockDirection(res);
                            break;
                        case 4:
                            setAutoLock(res);
                            break;
                        case 5:
                            setUnlockMode(res);
                            break;
                        case 6:
                            setVolumeControl(res);
                            break;
                        case 7:
                            setFaceAlarmTone(res);
                            break;
                    }
                }
                break;

            // Entry 1 maps all eight bits, from motorTorque at bit 0 to lockBackTime at bit 7.
            case 1:
                for (int i = 0;i < 8; i ++){
                    byte b = (byte) (1 << i);
                    boolean res = false;
                    if ((bitsVal & b ) != 0){
                        res = true;
                    }
                    switch (i){
                        case 0:
                            setMotorTorque(res);
                            break;
                        case 1:
                            setNormalOpenMode(res);
                            break;
                        case 2:
                            setDeployDefense(res);
                            break;
                        case 3:
                            setHumanSensor(res);
                            break;
                        case 4:
                            setLanguageSet(res);
                            break;
                        case 5:
                            setOneKeyDefense(res);
                            break;
                        case 6:
                            setLockBodyChoose(res);
                            break;
                        case 7:
                            setLockBackTime(res);
                            break;
                    }
                }
                break;
            // In entry 2, bit 2 has no case, so it sets nothing.
            case 2:
                for (int i = 0;i < 8; i ++){
                    byte b = (byte) (1 << i);
                    boolean res = false;
                    if ((bitsVal & b ) != 0){
                        res = true;
                    }
                    switch (i){
                        case 0:
                            setReverseTime(res);
                            break;
                        case 1:
                            setDoorLockReset(res);
                            break;
                        case 3:
                            setRemoteLock(res);
                            break;
                        case 4:
                            setTempPwd(res);
                            break;
                        case 5:
                            setSupportOpenDirectionSelfCheck(res);
                            break;
                        case 6:
                            setSupportDeadbolt(res);
                            break;
                        case 7:
                            setNormalOpenModeDate(res);
                            break;
                    }
                }
                break;
            case 3:
                for (int i = 0;i < 8; i ++){
                }
                break;
        }
    }

    /**
     * Builds a new DoorLockAbilityBean with a new DlSetBean and DlUserBean on each call, while
     * tmpPwdRange is handed over as the same array.
     */
    public DoorLockAbilityBean createDoorLockAbilityBean(){
        DoorLockAbilityBean bean = new DoorLockAbilityBean();
        DoorLockAbilityBean.DlSetBean dlSetBean = new DoorLockAbilityBean.DlSetBean();
        DoorLockAbilityBean.DlUserBean dlUserBean = new DoorLockAbilityBean.DlUserBean();
        // Must run before the copies below, because parsing rewrites this object's flags and the
        // copies read the rewritten values.
        dlSetBean.setNewDoorLockAbility(parseAbilityFromMark());
        dlSetBean.setAutoLock(autoLock);
        dlSetBean.setDeployDefense(deployDefense);
        dlSetBean.setHumanSensor(humanSensor);
        dlSetBean.setMotorTorque(motorTorque);
        dlSetBean.setPirConfig(pirConfig);
        dlSetBean.setFaceAlarmTone(faceAlarmTone);
        dlSetBean.setNormalOpenMode(normalOpenMode);
        dlSetBean.setUnlockDirection(unlockDirection);
        dlSetBean.setUnlockMode(unlockMode);
        dlSetBean.setVolumeControl(volumeControl);
        dlSetBean.setLockBackTime(lockBackTime);
        dlSetBean.setLockBodyChoose(lockBodyChoose);
        dlSetBean.setDoorLockReset(doorLockReset);
        dlSetBean.setLanguageSet(languageSet);
        dlSetBean.setReverseTime(reverseTime);
        dlSetBean.setOneKeyDefense(oneKeyDefense);
        dlSetBean.setSupportDeadbolt(supportDeadbolt);
        // Copied as set through its setter, since no mask bit maps to it.
        dlSetBean.setSupportFinger(supportFinger);
        dlSetBean.setSupportOpenDirectionSelfCheck(supportOpenDirectionSelfCheck);
        dlSetBean.setNormalOpenModeDate(normalOpenModeDate);
        // Without UserManage the DlUserBean stays empty, so its TypeMsk is null and
        // isShowUserManager returns false.
        if (userManager != null) {
            dlUserBean.setTypeMsk(userManager.getTypeMsk());
            dlUserBean.setRtFaceNum(userManager.getRtFaceNum());
        }
        // A null range is left unset on the result rather than copied.
        if (tmpPwdRange != null)
            bean.setTmpPwdRange(tmpPwdRange);
        bean.setDlSetBean(dlSetBean);
        bean.setDlUserBean(dlUserBean);
        // These three go on the outer bean, not into DlSetBean.
        bean.setUpgrade(upgrade);
        bean.setRemoteLock(remoteLock);
        bean.setTempPwd(tempPwd);
        return bean;
    }

    /**
     * Returns the stored array itself, so edits to its strings take effect at the next parse.
     */
    public String[] getDoorLockAbilityMask() {
        return doorLockAbilityMask;
    }

    public int[] getTmpPwdRange() {
        return tmpPwdRange;
    }

    public DoorLockAbilityBean.DlUserBean getUserManager() {
        return userManager;
    }

    public boolean isAutoLock() {
        return autoLock;
    }

    public boolean isDeployDefense() {
        return deployDefense;
    }

    public boolean isDoorLockReset() {
        return doorLockReset;
    }

    public boolean isFaceAlarmTone() {
        return faceAlarmTone;
    }

    public boolean isHumanSensor() {
        return humanSensor;
    }

    public boolean isLanguageSet() {
        return languageSet;
    }

    public boolean isLockBackTime() {
        return lockBackTime;
    }

    public boolean isLockBodyChoose() {
        return lockBodyChoose;
    }

    public boolean isMotorTorque() {
        return motorTorque;
    }

    public boolean isNormalOpenMode() {
        return normalOpenMode;
    }

    public boolean isNormalOpenModeDate() {
        return normalOpenModeDate;
    }

    public boolean isOneKeyDefense() {
        return oneKeyDefense;
    }

    public boolean isPirConfig() {
        return pirConfig;
    }

    public boolean isRemoteLock() {
        return remoteLock;
    }

    public boolean isReverseTime() {
        return reverseTime;
    }

    public boolean isSupportDeadbolt() {
        return supportDeadbolt;
    }

    public boolean isSupportFinger() {
        return supportFinger;
    }

    public boolean isSupportOpenDirectionSelfCheck() {
        return supportOpenDirectionSelfCheck;
    }

    public boolean isTempPwd() {
        return tempPwd;
    }

    public boolean isUnlockDirection() {
        return unlockDirection;
    }

    public boolean isUnlockMode() {
        return unlockMode;
    }

    public boolean isUpgrade() {
        return upgrade;
    }

    public boolean isVolumeControl() {
        return volumeControl;
    }

    /**
     * parseMarkBit also writes flags through these setters, so a value set here is replaced by the
     * next createDoorLockAbilityBean call whenever a mask maps that flag.
     */
    public void setAutoLock(boolean autoLock) {
        this.autoLock = autoLock;
    }

    public void setDeployDefense(boolean deployDefense) {
        this.deployDefense = deployDefense;
    }

    /**
     * Setting the mask changes no flag by itself; the flags follow it only when
     * createDoorLockAbilityBean next parses it.
     */
    public void setDoorLockAbilityMask(String[] doorLockAbilityMask) {
        this.doorLockAbilityMask = doorLockAbilityMask;
    }

    public void setDoorLockReset(boolean doorLockReset) {
        this.doorLockReset = doorLockReset;
    }

    public void setFaceAlarmTone(boolean faceAlarmTone) {
        this.faceAlarmTone = faceAlarmTone;
    }

    public void setHumanSensor(boolean humanSensor) {
        this.humanSensor = humanSensor;
    }

    public void setLanguageSet(boolean languageSet) {
        this.languageSet = languageSet;
    }

    public void setLockBackTime(boolean lockBackTime) {
        this.lockBackTime = lockBackTime;
    }

    public void setLockBodyChoose(boolean lockBodyChoose) {
        this.lockBodyChoose = lockBodyChoose;
    }

    public void setMotorTorque(boolean motorTorque) {
        this.motorTorque = motorTorque;
    }

    public void setNormalOpenMode(boolean normalOpenMode) {
        this.normalOpenMode = normalOpenMode;
    }

    public void setNormalOpenModeDate(boolean normalOpenModeDate) {
        this.normalOpenModeDate = normalOpenModeDate;
    }

    public void setOneKeyDefense(boolean oneKeyDefense) {
        this.oneKeyDefense = oneKeyDefense;
    }

    public void setPirConfig(boolean pirConfig) {
        this.pirConfig = pirConfig;
    }

    public void setRemoteLock(boolean remoteLock) {
        this.remoteLock = remoteLock;
    }

    public void setReverseTime(boolean reverseTime) {
        this.reverseTime = reverseTime;
    }

    public void setSupportDeadbolt(boolean supportDeadbolt) {
        this.supportDeadbolt = supportDeadbolt;
    }

    public void setSupportFinger(boolean supportFinger) {
        this.supportFinger = supportFinger;
    }

    public void setSupportOpenDirectionSelfCheck(boolean supportOpenDirectionSelfCheck) {
        this.supportOpenDirectionSelfCheck = supportOpenDirectionSelfCheck;
    }

    public void setTempPwd(boolean tempPwd) {
        this.tempPwd = tempPwd;
    }

    /**
     * Stores the array as given, with no check of its length or order.
     */
    public void setTmpPwdRange(int[] tmpPwdRange) {
        this.tmpPwdRange = tmpPwdRange;
    }

    public void setUnlockDirection(boolean unlockDirection) {
        this.unlockDirection = unlockDirection;
    }

    public void setUnlockMode(boolean unlockMode) {
        this.unlockMode = unlockMode;
    }

    public void setUpgrade(boolean upgrade) {
        this.upgrade = upgrade;
    }

    /**
     * Stores the instance as given; createDoorLockAbilityBean copies only its TypeMsk and
     * RtFaceNum.
     */
    public void setUserManager(DoorLockAbilityBean.DlUserBean userManager) {
        this.userManager = userManager;
    }

    public void setVolumeControl(boolean volumeControl) {
        this.volumeControl = volumeControl;
    }
}
