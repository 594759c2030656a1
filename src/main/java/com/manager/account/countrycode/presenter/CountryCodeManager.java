/*
 * Fetches the phone area codes the SDK supports, caches them and hands them to one registered
 * view. getSupportAeraCodeList stores the view and, if no list is cached, issues an SDK request
 * tagged with sdkId. The SDK answers through OnFunSDKResult, which either reports failure or
 * parses the JSON array and picks the default entry. Later calls are answered from the cache
 * without a new request. remove() detaches the view.
 */
package com.manager.account.countrycode.presenter;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.CountryFlagBean;
import com.manager.account.countrycode.contract.CountryCodeContract;

import java.util.List;

public class CountryCodeManager implements IFunSDKResult, CountryCodeContract.ICountryCodePresenter {

    /**
     * Handle returned by FunSDK.GetId for this listener. The area-code request carries it so that
     * the SDK delivers the result back to OnFunSDKResult.
     */
    private int sdkId;
    /**
     * Only one view is held. A second caller replaces the first, so the earlier view receives no
     * pending result.
     */
    private CountryCodeContract.ICountryCodeView view;
    private CountryFlagBean defaultCountry;
    private List<CountryFlagBean> countryList;

    /**
     * Private, so the single lazily created instance registers with the SDK exactly once.
     */
    private CountryCodeManager() {
        registerSdkId();
    }

    private static CountryCodeManager instance;

    public static CountryCodeContract.ICountryCodePresenter getInstance() {
        if (instance == null) {
            instance = new CountryCodeManager();
        }
        return instance;
    }

    private void registerSdkId() {
        sdkId = FunSDK.GetId(sdkId, this);
    }


    @Override
    public int OnFunSDKResult(Message message, MsgContent msgContent) {
        if (message.what == 5081)//获取国家码
        {
            // A negative arg1 is treated as failure: the view gets (null, null) and countryList
            // stays null, so the next request call asks the SDK again.
            if (message.arg1 < 0) {
                if (view != null)
                    view.onSupportAeraCodeList(null,null);
                return 0;
            }
            parseCountryList(msgContent.str);
        }
        return 0;
    }

    @Override
    public void getSupportAeraCodeList(CountryCodeContract.ICountryCodeView view) {
        this.view = view;
        // A null cache means no successful parse yet, so the SDK is queried and the answer arrives
        // asynchronously. Otherwise the view is answered at once, within this call.
        if (countryList == null) {
            FunSDK.SysGetPhoneSupportAreaCode(sdkId, 0);
        } else {
            if (view != null)
                view.onSupportAeraCodeList(countryList, defaultCountry);
        }
    }

    @Override
    public boolean isSupport() {
        // Only reports whether a list has been parsed; it never starts a request.
        return countryList != null;
    }

    @Override
    public void remove() {
        // Dropping the view makes a result that arrives later go unreported, while the cached list
        // is kept for the next caller.
        view = null;
    }

    private void parseCountryList(String json) {
        // If parsing yields null, the view gets (null, null) and the cache remains empty, as in
        // the error branch.
        countryList = JSONObject.parseArray(json, CountryFlagBean.class);
        if (countryList == null) {
            if (view != null)
                view.onSupportAeraCodeList(null, null);
            return;
        }
        // The loop does not stop at the first match. With entries A, B, C where B and C are
        // flagged default, defaultCountry ends as C. With none flagged, it keeps its previous
        // value.
        for (CountryFlagBean item : countryList) {
            if (item.isDefalutCountry()) {
                defaultCountry = item;
            }
        }
        if (view != null)
            view.onSupportAeraCodeList(countryList, defaultCountry);
    }


}
