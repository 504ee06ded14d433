package com.bellera.app.top.device.tap_on_phone.epay.util;

import com.bellera.app.top.business.models.parameters.HostConfig;
import com.bellera.app.top.business.webservice.ApiPath;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.interfaces.Environment;
import com.bellera.app.top.uilayer.BaseActivity;

/**
 * Addresses of the two HPP requests for an environment. The HPP data (page link) request goes to
 * the payment host, the payment status query to the portal. A stored HostConfig overrides them
 * the way NetworkCall does: PAY_URL is a complete base URL, portal_url a bare host.
 */
public class HostInfo {
    private static final String HTTPS = "https://";

    private final String HPP_DATA_API_PATH = ApiPath.getExternalPaymentTransaction();
    private final String QPS_API_PATH = ApiPath.getQueryPaymentStatus();
    private final String QPS_AUTH_HEADER = ApiPath.getV1PRTAuthHeader();
    private String hppDataApiBaseURL;
    private String hppResultApiBaseURL;

    public HostInfo(Environment environment) {
        switch (environment) {
            case DEV:
                hppDataApiBaseURL = HTTPS + ApiPath.getDevPaymentDomain() + "/api/";
                hppResultApiBaseURL = HTTPS + ApiPath.getDevPortalDomain() + "/";
                break;
            case PROD:
                hppDataApiBaseURL = HTTPS + ApiPath.getProdPaymentDomain() + "/api/";
                hppResultApiBaseURL = HTTPS + ApiPath.getProdPortalDomain() + "/";
                break;
            case UAT:
            default:
                hppDataApiBaseURL = HTTPS + ApiPath.getUatPaymentDomain() + "/api/";
                hppResultApiBaseURL = HTTPS + ApiPath.getUatPortalDomain() + "/";
                break;
        }
        HostConfig hostConfig = BaseActivity.getHostConfig();
        if (hostConfig != null) {
            if (HPPUtils.checkStringValue(hostConfig.getPAY_URL())) {
                hppDataApiBaseURL = hostConfig.getPAY_URL();
            }
            if (HPPUtils.checkStringValue(hostConfig.getPortal_url())) {
                hppResultApiBaseURL = HTTPS + hostConfig.getPortal_url() + "/";
            }
        }
    }

    public String getHppDataApiBaseURL() {
        return hppDataApiBaseURL;
    }

    public String getHppResultApiBaseURL() {
        return hppResultApiBaseURL;
    }

    public String getHPP_DATA_API_PATH() {
        return HPP_DATA_API_PATH;
    }

    public String getQPS_API_PATH() {
        return QPS_API_PATH;
    }

    public String getQPS_AUTH_HEADER() {
        return QPS_AUTH_HEADER;
    }
}
