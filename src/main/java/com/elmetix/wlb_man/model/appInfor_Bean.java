package com.elmetix.wlb_man.model;

/**
 * Reply of the app-update check: resultCode other than "0" means there is a newer version,
 * described in responseObject. The screens read the public fields directly.
 */
public class appInfor_Bean {
    public String resultCode;
    public ResponseObject responseObject;

    /**
     * The newer version: its name, where to download it, and forceUpdate "1" when the user may
     * not skip it.
     */
    public static class ResponseObject {
        public String version;
        public String downloadUrl;
        public String forceUpdate;
    }
}
