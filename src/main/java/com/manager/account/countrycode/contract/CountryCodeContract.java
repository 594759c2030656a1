package com.manager.account.countrycode.contract;

import com.lib.sdk.bean.CountryFlagBean;

import java.util.List;

/** The phone area codes the account server supports. */
public interface CountryCodeContract {
    interface ICountryCodeView {
        void onSupportAeraCodeList(List<CountryFlagBean> countries, CountryFlagBean defaultCountry);
    }

    interface ICountryCodePresenter {
        void getSupportAeraCodeList(ICountryCodeView view);

        boolean isSupport();

        void remove();
    }
}
