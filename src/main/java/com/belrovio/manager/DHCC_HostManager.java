/*
 * Resolves server base URLs from shared preferences: a global entity pairing a host type (default
 * RELEASE) with the API host, plus optional per-module hosts. Every lookup reads preferences
 * afresh, so a putString takes effect on the next call.
 */
package com.belrovio.manager;

public class DHCC_HostManager {
    public static final String TYPE_KEY = "SP_KEY_HOST_TYPE";
    public static final String API_HOST_KEY = "SP_KEY_HOST_API";
    /**
     * Only a prefix: the module name is appended, giving keys such as SP_KEY_HOST_MODULE_AGENT.
     */
    public static final String MODULE_HOST_KEY = "SP_KEY_HOST_";
    private static final DHCC_HostManager INSTANCE = new DHCC_HostManager();

    public static DHCC_HostManager getInstance() {
        return INSTANCE;
    }

    public DHCC_HostEntity getHostEntity() {
        DHCC_SPManager sp = DHCC_SPManager.getInstance();
        return new DHCC_HostEntity(sp.getString(TYPE_KEY, "RELEASE"), sp.getString(API_HOST_KEY, "https://YOUR_API_HOST/"));
    }

    /**
     * Returns the module's stored host if any; when it is empty and useDefault is true, returns
     * the global API host instead. For example, with nothing stored for "MODULE_AGENT", useDefault
     * false yields "".
     */
    public String getHost(String module, boolean useDefault) {
        String host = DHCC_SPManager.getInstance().getString(MODULE_HOST_KEY + module, "");
        return host.isEmpty() && useDefault ? getHostEntity().getHost() : host;
    }

    /**
     * Immutable value pair; the host is used as the Retrofit base URL, and the tests show the type
     * switching the signing keys.
     */
    public static class DHCC_HostEntity {
        private final String type;
        private final String host;

        public DHCC_HostEntity(String type, String host) {
            this.type = type;
            this.host = host;
        }

        public String getType() {
            return type;
        }

        public String getHost() {
            return host;
        }
    }
}
