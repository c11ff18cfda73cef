/*
 * User profile whose password sits in _pass as the output of AesCrypto.encryptToBase64, keyed by a
 * profile id the caller passes to both setpass and getpass.
 */
package com.zalviro.interfaces.webservice;

import com.zalviro.AesCrypto;
import com.zalviro.util.AppUtils;

public class DtoProfile {
    public String user;
    public int codusuario;
    public String email;

    public String language = "es";
    public String nombre;
    public String apellidos;
    public String alias;
    // Password kept encrypted with a key supplied by the caller
    public String _pass;

    public String[] roles;


    public String getpass(String profileId) {
        // A blank _pass returns an empty string without creating an AesCrypto.
        return AppUtils.isBlank(_pass) ? "" : new AesCrypto(profileId).digestBase64ToString(_pass);
    }

    public void setpass(String profileId, String pass) {
        // Blank input leaves the stored value unchanged; the bytes use the platform default
        // charset.
        if (!AppUtils.isBlank(pass)) {
            _pass = new AesCrypto(profileId).encryptToBase64(pass.getBytes());
        }
    }

    public boolean esLogin() {
        // True once a non-blank user is set.
        return !AppUtils.isBlank(user);
    }

    public String getFullName(){
        // Formats as "apellidos, nombre"; a null part prints as "null".
        return String.format("%s, %s", apellidos, nombre);
    }

}
