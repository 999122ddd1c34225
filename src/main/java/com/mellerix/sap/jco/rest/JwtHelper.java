/*
 * Reads the JWT issuer and token from the JVM system properties jcoservice.issuer and
 * jcoservice.jwt.
 */
package com.mellerix.sap.jco.rest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JwtHelper {

    private static final Logger logger = LoggerFactory.getLogger(JwtHelper.class);

    /**
     * Ends with a space so that prefix plus token forms a standard Bearer Authorization value.
     */
    public static final String JWT_HEADER_PREFIX = "Bearer ";
	public static final String SP_JWT_ISSUER = "jcoservice.issuer";
	public static final String SP_JWT_TOKEN = "jcoservice.jwt";
	
    public static String getJwtIssuer()
    {
        String issuer = System.getProperty(SP_JWT_ISSUER);
        if (issuer==null)
        {
        	logger.error("getJwtIssuer from System.getProperty issuer==null");
        }
        return issuer;
    }

    /**
     * Returns null when the property is unset; the error is only logged, so callers get null and
     * carry on.
     */
    public static String getJWT()
    {
        String jwt = System.getProperty(SP_JWT_TOKEN);
        if (jwt==null)
        {
        	logger.error("getJWT from System.getProperty, jwt==null");
        }
        return jwt;
    }

}
