/*
 * Turns the JVM default locale into a numeric language code, matching language names without
 * regard to case and returning 0 for any language not listed.
 */
package com.utils;

import java.util.Locale;

public class DevLanguageUtils {
    public static int getLanguageType(){
        int iLanguageType = 0;
        String strAppLanguage = Locale.getDefault().getLanguage();
        // Chinese is split by country: TW or HK gives 2 and any other country gives 1, so zh-HK
        // returns 2.
        if (strAppLanguage.compareToIgnoreCase("zh") == 0) {
            String country = Locale.getDefault().getCountry();
            if(country.compareToIgnoreCase("TW") == 0 || country.compareToIgnoreCase("HK") == 0) {
                // TW
                iLanguageType = 2;
            }else {
                iLanguageType = 1;//CN
            }
        }else if(strAppLanguage.compareToIgnoreCase("it") == 0) {
            iLanguageType = 3;
        }
        else if(strAppLanguage.compareToIgnoreCase("es") == 0) {
            iLanguageType = 4;
        }
        else if(strAppLanguage.compareToIgnoreCase("ja") == 0) {
            iLanguageType = 5;
        }
        else if(strAppLanguage.compareToIgnoreCase("ru") == 0) {
            iLanguageType = 6;
        }
        else if(strAppLanguage.compareToIgnoreCase("fr") == 0) {
            iLanguageType = 7;
        }
        else if(strAppLanguage.compareToIgnoreCase("de") == 0) {
            iLanguageType = 8;
        }
        else if(strAppLanguage.compareToIgnoreCase("pt") == 0) {
            iLanguageType = 9;
        }
        else if(strAppLanguage.compareToIgnoreCase("tr") == 0) {
            iLanguageType = 10;
        }
        else if(strAppLanguage.compareToIgnoreCase("ko") == 0) {
            Locale.getDefault().getCountry();
            // The codes skip values: after 10 come 16, 19 and 21.
            iLanguageType = 16;
        }
        else if(strAppLanguage.compareToIgnoreCase("th") == 0) {
            iLanguageType = 19;
        }
        else if(strAppLanguage.compareToIgnoreCase("vi") == 0) {
            iLanguageType = 21;
        }
        return iLanguageType;
    }
}
