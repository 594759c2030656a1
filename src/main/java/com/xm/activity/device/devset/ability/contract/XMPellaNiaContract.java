package com.xm.activity.device.devset.ability.contract;

import android.app.Activity;

import ability.AbilityItem;

public interface XMPellaNiaContract {
    interface IXMPellaNiaPresenter {
        public abstract AbilityItem getAbilityEnable(int i);

        /**
         * Row count the ability list shows; it is polled on every adapter refresh.
         */
        public abstract int getAbilityCount();

        public abstract void updatePellaNia();
    }

    interface IXMPellaNiaView {
        Activity getActivity();

        /**
         * Called once the ability query finishes; the list is only redrawn when it succeeded.
         */
        void onUpdatePellaNiaResult(boolean bIsSuccess);
    }
}
