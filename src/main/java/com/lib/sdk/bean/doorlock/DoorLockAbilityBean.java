/*
 * Holds a door lock's ability data in the shape fastjson maps from the DlSet, DlUser and top-level
 * keys. It includes helpers that OR groups of setting flags into single answers.
 * parseToDoorFunctionBean copies the DlSet flags, user data, password range and top-level flags
 * into a new DoorFunctionBean, running the reverse of DoorFunctionBean.createDoorLockAbilityBean.
 * That reverse copy leaves out oneKeyDefense, supportDeadbolt, supportFinger,
 * supportOpenDirectionSelfCheck, normalOpenModeDate and the new-ability marker, and it sets no
 * mask. Converting the result forward again therefore yields a false new-ability marker and false
 * values for those five flags.
 */
package com.lib.sdk.bean.doorlock;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 门锁能力集解析
 */
public class DoorLockAbilityBean implements Serializable{

    /**
     * Required by parseToDoorFunctionBean, which dereferences it without a null check.
     */
    @JSONField(name = "DlSet")
    private DlSetBean dlSetBean;

    /**
     * Kept outside DlSet; DoorFunctionBean fills it from bit 1 of its mask entry 0.
     */
    @JSONField(name = "Upgrade")
    private boolean Upgrade;

    /**
     * Passed by reference in both conversions; when null it stays unset on the other bean.
     */
    @JSONField(name = "TmpPwdRange")
    private int[] TmpPwdRange;

    @JSONField(name = "RemoteLock")
    private boolean remoteLock; //远程开锁

    @JSONField(name = "TmpPasswd")
    private boolean tempPwd; //临时密码功能

    /**
     * May be null; parseToDoorFunctionBean then leaves the user manager unset.
     */
    @JSONField(name = "DlUser")
    private DlUserBean dlUserBean;

    public DlSetBean getDlSetBean() {
        return dlSetBean;
    }

    public DlUserBean getDlUserBean() {
        return dlUserBean;
    }

    public int[] getTmpPwdRange() {
        return TmpPwdRange;
    }

    public boolean isRemoteLock() {
        return remoteLock;
    }

    public boolean isTempPwd() {
        return tempPwd;
    }

    public boolean isUpgrade() {
        return Upgrade;
    }

    /**
     * Each call builds a new DoorFunctionBean, and every flag not copied keeps its false default.
     */
    public DoorFunctionBean parseToDoorFunctionBean(){
        DoorFunctionBean bean = new DoorFunctionBean();
        bean.setAutoLock(dlSetBean.isAutoLock());
        bean.setDeployDefense(dlSetBean.isDeployDefense());
        bean.setHumanSensor(dlSetBean.isHumanSensor());
        bean.setMotorTorque(dlSetBean.isMotorTorque());
        bean.setPirConfig(dlSetBean.isPirConfig());
        bean.setFaceAlarmTone(dlSetBean.isFaceAlarmTone());
        bean.setNormalOpenMode(dlSetBean.isNormalOpenMode());
        bean.setUnlockDirection(dlSetBean.isUnlockDirection());
        bean.setUnlockMode(dlSetBean.isUnlockMode());
        bean.setVolumeControl(dlSetBean.isVolumeControl());
        bean.setLockBackTime(dlSetBean.isLockBackTime());
        bean.setLockBodyChoose(dlSetBean.isLockBodyChoose());
        bean.setDoorLockReset(dlSetBean.isDoorLockReset());
        bean.setLanguageSet(dlSetBean.isLanguageSet());
        bean.setReverseTime(dlSetBean.isReverseTime());
        // Hands over this same DlUserBean instance, not a copy, so later edits show in both beans.
        if (dlUserBean != null)
            bean.setUserManager(dlUserBean);
        if (TmpPwdRange != null)
            bean.setTmpPwdRange(TmpPwdRange);
        // These three come from the top level, not from dlSetBean.
        bean.setUpgrade(Upgrade);
        bean.setRemoteLock(remoteLock);
        bean.setTempPwd(tempPwd);
        return bean;
    }

    /**
     * Must be non-null before parseToDoorFunctionBean is called.
     */
    public void setDlSetBean(DlSetBean dlSetBean) {
        this.dlSetBean = dlSetBean;
    }

    public void setDlUserBean(DlUserBean dlUserBean) {
        this.dlUserBean = dlUserBean;
    }

    public void setRemoteLock(boolean remoteLock) {
        this.remoteLock = remoteLock;
    }

    public void setTempPwd(boolean tempPwd) {
        this.tempPwd = tempPwd;
    }

    /**
     * Stores the array as given, with no check of its length or its two values.
     */
    public void setTmpPwdRange(int[] tmpPwdRange) {
        TmpPwdRange = tmpPwdRange;
    }

    public void setUpgrade(boolean upgrade) {
        Upgrade = upgrade;
    }

    /**
     * User data read from DlUser: a TypeMsk string and an RtFaceNum int.
     */
    public static class DlUserBean implements Serializable {
        @JSONField(name = "TypeMsk")
        private String TypeMsk;

        @JSONField(name = "RtFaceNum")
        private int RtFaceNum;

        public int getRtFaceNum() {
            return RtFaceNum;
        }

        public String getTypeMsk() {
            return TypeMsk;
        }

        /**
         * 判断是否显示用户管理
         *
         * @return
         */
        public boolean isShowUserManager() {
            // True for any non-null TypeMsk, whatever its content. A DlUserBean built without
            // UserManage data keeps TypeMsk null, so it gives false.
            return getTypeMsk() != null;
        }

        public void setRtFaceNum(int rtFaceNum) {
            RtFaceNum = rtFaceNum;
        }

        public void setTypeMsk(String typeMsk) {
            TypeMsk = typeMsk;
        }
    }

    /**
     * Per-setting flags. Fields with JSONField names take DlSet keys; the rest get their values
     * from DoorFunctionBean.createDoorLockAbilityBean.
     */
    public static class DlSetBean implements Serializable {
        @JSONField(name = "AutoLock")
        private boolean AutoLock;

        @JSONField(name = "DeployDefense")
        private boolean DeployDefense;

        @JSONField(name = "DoorLockReset")
        private boolean doorLockReset;

        @JSONField(name = "FaceAlarmTone")
        private boolean FaceAlarmTone;

        @JSONField(name = "HumanSensor")
        private boolean HumanSensor; //人体侦测配置

        @JSONField(name = "Language")
        private boolean languageSet; //语言设置

        @JSONField(name = "LockBackTime")
        private boolean lockBackTime;

        @JSONField(name = "MotorTorque")
        private boolean MotorTorque; //电机扭力设置

        @JSONField(name = "NormalOpenMode")
        private boolean NormalOpenMode; //常开模式

        @JSONField(name = "ReverseTime")
        private boolean reverseTime; //锁舌回缩时间

        @JSONField(name = "PirConfig")
        private boolean PirConfig; //PIR 配置

        @JSONField(name = "UnlockDirection")
        private boolean UnlockDirection; //开锁方向设置

        @JSONField(name = "UnlockMode")
        private boolean UnlockMode; //常用开锁方式管理

        @JSONField(name = "VolumeControl")
        private boolean VolumeControl; //音量控制

        @JSONField(name = "LockBody")
        private boolean lockBodyChoose; //锁体选择

        /**
         * createDoorLockAbilityBean sets this to true when a mask was present and false otherwise;
         * parseToDoorFunctionBean does not carry it back.
         */
        private boolean isNewDoorLockAbility; //新的门锁功能

        /**
         * This field and the next four are left out by parseToDoorFunctionBean.
         */
        private boolean oneKeyDefense;

        private boolean supportDeadbolt;

        private boolean supportFinger;

        private boolean supportOpenDirectionSelfCheck;

        private boolean normalOpenModeDate;

        public boolean isAutoLock() {
            return AutoLock;
        }

        public boolean isDeployDefense() {
            return DeployDefense;
        }

        public boolean isDoorLockReset() {
            return doorLockReset;
        }

        public boolean isFaceAlarmTone() {
            return FaceAlarmTone;
        }

        public boolean isHumanSensor() {
            return HumanSensor;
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
            return MotorTorque;
        }

        public boolean isNewDoorLockAbility() {
            return isNewDoorLockAbility;
        }

        public boolean isNormalOpenMode() {
            return NormalOpenMode;
        }

        public boolean isNormalOpenModeDate() {
            return normalOpenModeDate;
        }

        public boolean isOneKeyDefense() {
            return oneKeyDefense;
        }

        public boolean isPirConfig() {
            return PirConfig;
        }

        public boolean isReverseTime() {
            return reverseTime;
        }

        /**
         * 是否显示门锁的其他设置
         * @return 是否有下面的功能来判断是否需要显示门锁的其他设置，例如：音量控制（VolumeControl或MotorTorque等）
         */
        public boolean isShowDoorLockSettings() {
            // ORs the install-settings group with nine more flags; lockBackTime, lockBodyChoose,
            // reverseTime and the five unannotated flags do not count. Example: with only
            // MotorTorque true the result is true through isShowInstallSettings, while with only
            // lockBodyChoose true it is false.
            return isShowInstallSettings() || isUnlockMode() || isDeployDefense() || isFaceAlarmTone() || isVolumeControl() || isHumanSensor() || isAutoLock() || isPirConfig() || isDoorLockReset() || isLanguageSet();
        }

        public boolean isShowInstallSettings() {
            // True if UnlockDirection, MotorTorque or NormalOpenMode is set;
            // isShowDoorLockSettings includes this result.
            return isUnlockDirection() || isMotorTorque() || isNormalOpenMode();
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

        public boolean isUnlockDirection() {
            return UnlockDirection;
        }

        public boolean isUnlockMode() {
            return UnlockMode;
        }

        public boolean isVolumeControl() {
            return VolumeControl;
        }

        public void setAutoLock(boolean autoLock) {
            AutoLock = autoLock;
        }

        public void setDeployDefense(boolean deployDefense) {
            DeployDefense = deployDefense;
        }

        public void setDoorLockReset(boolean doorLockReset) {
            this.doorLockReset = doorLockReset;
        }

        public void setFaceAlarmTone(boolean faceAlarmTone) {
            FaceAlarmTone = faceAlarmTone;
        }

        public void setHumanSensor(boolean humanSensor) {
            HumanSensor = humanSensor;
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
            MotorTorque = motorTorque;
        }

        /**
         * Called by createDoorLockAbilityBean with the result of parsing the mask.
         */
        public void setNewDoorLockAbility(boolean newDoorLockAbility) {
            isNewDoorLockAbility = newDoorLockAbility;
        }

        public void setNormalOpenMode(boolean normalOpenMode) {
            NormalOpenMode = normalOpenMode;
        }

        public void setNormalOpenModeDate(boolean normalOpenModeDate) {
            this.normalOpenModeDate = normalOpenModeDate;
        }

        public void setOneKeyDefense(boolean oneKeyDefense) {
            this.oneKeyDefense = oneKeyDefense;
        }

        public void setPirConfig(boolean pirConfig) {
            PirConfig = pirConfig;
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

        public void setUnlockDirection(boolean unlockDirection) {
            UnlockDirection = unlockDirection;
        }

        public void setUnlockMode(boolean unlockMode) {
            UnlockMode = unlockMode;
        }

        public void setVolumeControl(boolean volumeControl) {
            VolumeControl = volumeControl;
        }
    }
}
