/*
 * Holds six rights flags of the logged-in user as strings, in constructor order, each "true" or
 * "false". Nothing here turns them into booleans, so a caller compares the text itself.
 */
package com.selvabex.app.login;

/**
 * The rights of the logged-in user, each "true" or "false".
 */
public class UserAdmin {
    private String isnoticeadmin;
    private String isqjadmin;
    private String ishqadmin;
    private String ishqlader;
    private String isnewsadmin;
    private String iscommentadmin;

    /**
     * All six parameters are strings, so passing two of them in swapped order still compiles; keep
     * the order of the fields.
     */
    public UserAdmin(String isnoticeadmin, String isqjadmin, String ishqadmin, String ishqlader,
                     String isnewsadmin, String iscommentadmin) {
        this.isnoticeadmin = isnoticeadmin;
        this.isqjadmin = isqjadmin;
        this.ishqadmin = ishqadmin;
        this.ishqlader = ishqlader;
        this.isnewsadmin = isnewsadmin;
        this.iscommentadmin = iscommentadmin;
    }

    public String getIsnoticeadmin() {
        return isnoticeadmin;
    }

    public String getIsqjadmin() {
        return isqjadmin;
    }

    public String getIshqadmin() {
        return ishqadmin;
    }

    public String getIshqlader() {
        return ishqlader;
    }
}
