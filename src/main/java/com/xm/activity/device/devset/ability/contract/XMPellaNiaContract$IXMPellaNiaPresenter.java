package com.xm.activity.device.devset.ability.contract;

import ability.AbilityItem;

public interface XMPellaNiaContract$IXMPellaNiaPresenter {
    public abstract AbilityItem getAbilityEnable(int i);
     
    /**
     * Row count the ability list shows; it is polled on every adapter refresh.
     */
    public abstract int getAbilityCount();
    
    public abstract void updatePellaNia();
}
