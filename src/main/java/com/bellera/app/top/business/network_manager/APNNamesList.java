/*
 * Keeps a fixed table of six cellular profiles, each an operator name, APN, MCC and MNC with an
 * operator code formed by joining MCC and MNC, and picks the entries that match a SIM's operator
 * code. getApnNamesArrayList builds the full table afresh on each call, and getAPNNameFromList
 * scans it, logs each comparison and returns copies of the matches in table order.
 */
package com.bellera.app.top.business.network_manager;

import android.content.Context;

import com.bellera.app.top.business.models.APNNames;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

public class APNNamesList {

    public static final String VERIZON = "Verizon ";
    public static final String VERIZON_APN = "vzwinternet";
    public static final String VERIZON_MNC = "480";
    public static final String VERIZON_MCC = "311";
    /**
     * String concatenation, not addition: MCC 311 and MNC 480 give the operator code 311480.
     */
    public static final String VERIZON_OPERATOR_CODE = VERIZON_MCC+VERIZON_MNC;

    public static final String ATANDT = "AT&T (Acme)";
    public static final String ATANDT_APN = "iot0119.com.attz";
    public static final String ATANDT_MNC = "170";
    public static final String ATANDT_MCC = "310";
    public static final String ATANDT_OPERATOR_CODE = ATANDT_MCC+ATANDT_MNC;

    public static final String ATANDT_PAYROC = "AT&T (Partner)";
    public static final String ATANDT_PAYROC_APN = "optconnect01.com.attz";
    /**
     * Same MCC and MNC as the entry above, so both share operator code 310170 and a SIM with that
     * code matches both APNs.
     */
    public static final String ATANDT_PAYROC_MNC = "170";
    public static final String ATANDT_PAYROC_MCC = "310";
    public static final String ATANDT_PAYROC_OPERATOR_CODE = ATANDT_PAYROC_MCC+ATANDT_PAYROC_MNC;

    public static final String JASPER = "Jasper";
    public static final String JASPER_APN = "acme.m2m.example";
    public static final String JASPER_MNC = "161";
    public static final String JASPER_MCC = "901";
    public static final String JASPER_OPERATOR_CODE = JASPER_MCC+JASPER_MNC;

    public static final String T_MOBILE = "tmobile 5g";
    public static final String T_MOBILE_APN = "fast.t-mobile.com";
    public static final String T_MOBILE_MNC = "260";
    public static final String T_MOBILE_MCC = "310";
    public static final String T_MOBILE_OPERATOR_CODE = T_MOBILE_MCC+T_MOBILE_MNC;

    public static final String T_MOBILE_GPRS = "T-Mobile GPRS";
    public static final String T_MOBILE_GPRS_APN = "epc.tmobile.com";
    /**
     * Also repeats the previous entry's MCC and MNC, so operator code 310260 yields two matches.
     */
    public static final String T_MOBILE_GPRS_MNC = "260";
    public static final String T_MOBILE_GPRS_MCC = "310";
    public static final String T_MOBILE_GPRS_OPERATOR_CODE = T_MOBILE_GPRS_MCC+T_MOBILE_GPRS_MNC;

    // Returns the known APNs whose operator code matches the SIM's operator code
    public ArrayList<APNNames> getAPNNameFromList(Context context,String simOperatorCode){
        // Rebuilt on every call, so each lookup works on a fresh table regardless of what callers
        // did with earlier results.
        ArrayList<APNNames> getApns = getApnNamesArrayList(context);
        ArrayList<APNNames> apnNamesArrayList = new ArrayList<>();

        for(int i = 0; i < getApns.size(); i++){
            String operatorCode = getApns.get(i).getOperatorCode();
            Utils.logPrint('I',"operatorCode---"+operatorCode);
            Utils.logPrint('I',"operatorCode simOperatorCode---"+simOperatorCode);
            // simOperatorCode must not be null, since equalsIgnoreCase is called on it; with no
            // match the method returns an empty list, not null.
            if(simOperatorCode.equalsIgnoreCase(operatorCode)){
                // Builds a new APNNames from name, code, APN, MCC and MNC via setters instead of
                // returning the table entry itself.
                APNNames apNames = new APNNames();
                apNames.setOperatorName(getApns.get(i).getOperatorName());
                apNames.setOperatorCode(operatorCode);
                apNames.setApnName(getApns.get(i).getApnName());
                apNames.setMcc(getApns.get(i).getMcc());
                apNames.setMnc(getApns.get(i).getMnc());
                Utils.logPrint('I',"operatorCode apnNames---"+apNames.getApnName());
                apnNamesArrayList.add(apNames);

            }
        }
        return apnNamesArrayList;
    }

    /**
     * Order here sets the order of matches returned by getAPNNameFromList; the two trailing empty
     * strings are passed to every entry.
     */
    public ArrayList<APNNames> getApnNamesArrayList(Context context){
        ArrayList<APNNames> apnNamesArrayList = new ArrayList<>();
        apnNamesArrayList.add(new APNNames(VERIZON,VERIZON_APN,VERIZON_MCC,VERIZON_MNC,VERIZON_OPERATOR_CODE,"",""));
        apnNamesArrayList.add(new APNNames(ATANDT,ATANDT_APN,ATANDT_MCC,ATANDT_MNC,ATANDT_OPERATOR_CODE,"",""));
        apnNamesArrayList.add(new APNNames(ATANDT_PAYROC,ATANDT_PAYROC_APN,ATANDT_PAYROC_MCC,ATANDT_PAYROC_MNC,ATANDT_PAYROC_OPERATOR_CODE,"",""));
        apnNamesArrayList.add(new APNNames(JASPER,JASPER_APN,JASPER_MCC,JASPER_MNC,JASPER_OPERATOR_CODE,"",""));
        apnNamesArrayList.add(new APNNames(T_MOBILE,T_MOBILE_APN,T_MOBILE_MCC,T_MOBILE_MNC,T_MOBILE_OPERATOR_CODE,"",""));
        apnNamesArrayList.add(new APNNames(T_MOBILE_GPRS,T_MOBILE_GPRS_APN,T_MOBILE_GPRS_MCC,T_MOBILE_GPRS_MNC,T_MOBILE_GPRS_OPERATOR_CODE,"",""));
        return apnNamesArrayList;
    }

}
