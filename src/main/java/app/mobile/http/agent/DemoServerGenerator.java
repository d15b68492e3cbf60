/*
 * Holds a fixed set of demo server profiles and answers per-profile lookups for login parameters.
 * Each profile is a string map keyed by the profile name, and every getter reads one entry from
 * the profile it is given. getDemoEntities lists the available profile names as DemoEntity
 * objects. getServer and getPort can be overridden through system properties.
 */
package app.mobile.http.agent;

import b1.mobile.mbo.fake.authenticate.DemoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class generates parameters to connect corresponding demo server.
 */
public class DemoServerGenerator {
    /**
     * Profile name to setting map, filled once at class load through double-brace initialisation;
     * it currently holds a single profile.
     */
    private static Map<String, Map<String, String>> serverProfiles = new HashMap<String, Map<String, String>>() {{
        put("PF_DEMO_GERMANY_HANA_30", new HashMap<String, String>() {
            {
                put("mobileServiceVersion", "2.11");
                put("server", "https://demo-server.example");
                put("port", "40000");
                put("company", "SBODEMOUS");
                put("instance", "demo-server.example:30015");
                put("userCode", "demo_user");
                put("password", "<PASSWORD>");
                put("companyLocalization", "US");
                put("loginMode", "OP");
                put("dbType", "HANADB");
            }
        });
    }};

    /**
     * Builds one DemoEntity per profile key, setting only serverName; the order follows HashMap
     * iteration, not the order the profiles were added.
     */
    public static List<DemoEntity> getDemoEntities() {
        List<DemoEntity> demoEnties = new ArrayList<DemoEntity>();
        for (String serverName : serverProfiles.keySet()) {
            DemoEntity demoEntity = new DemoEntity();
            demoEntity.serverName = serverName;
            demoEnties.add(demoEntity);
        }
        return demoEnties;
    }

    /**
     * Each getter below calls get on the outer map first, so an unknown serverName makes it return
     * null and the chained get throws NullPointerException; hasProfile can be checked beforehand.
     */
    public static String getUserCode(String serverName) {
        return serverProfiles.get(serverName).get("userCode");
    }

    public static String getPassword(String serverName) {
        return serverProfiles.get(serverName).get("password");

    }

    public static String getCompanyLocalization(String serverName) {
        return serverProfiles.get(serverName).get("companyLocalization");
    }

    public static String getInstance(String serverName) {
        return serverProfiles.get(serverName).get("instance");
    }

    public static String getCompany(String serverName) {
        return serverProfiles.get(serverName).get("company");
    }

    /**
     * The system properties demo.server and demo.port, where set, point the demo profiles at
     * another host (e.g. a stand-in on this machine).
     */
    public static String getServer(String serverName) {
        // System.getProperty returns the property whenever it is set and falls back to the
        // profile's "server" entry only when it is unset.
        return System.getProperty("demo.server", serverProfiles.get(serverName).get("server"));
    }

    public static String getPort(String serverName) {
        return System.getProperty("demo.port", serverProfiles.get(serverName).get("port"));
    }

    public static boolean isOnDemandLogin(String serverName) {
        // Only the value "OD", in any letter case, counts as on-demand; the profile here has "OP",
        // so it gives false.
        if ("OD".equalsIgnoreCase(serverProfiles.get(serverName).get("loginMode"))) {
            return true;
        }
        return false;
    }

    public static String getDbType(String serverName) {
        return serverProfiles.get(serverName).get("dbType");
    }

    public static Float getMobileServiceVersion(String serverName) {
        // Float.valueOf parses the stored text, so "2.11" becomes 2.11f; text that is not a number
        // throws NumberFormatException.
        return Float.valueOf(serverProfiles.get(serverName).get("mobileServiceVersion"));
    }

    public static boolean hasProfile(String serverName) {
        return serverProfiles.get(serverName) != null;
    }
}
