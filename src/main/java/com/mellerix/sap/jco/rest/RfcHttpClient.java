/*
 * Calls the RFC proxy over Apache HttpClient by posting a form. callRfc serializes the input to
 * pretty-printed JSON, sends it to serviceRoot/callRfcForm through postService, and parses the
 * UTF-8 body into RfcProxyOutput only when the status is 200. callRfcReadTable wraps this: it
 * converts an RfcReadTableInput with JCoUtil, calls callRfc and turns the output into a list. The
 * JWT is read from system properties once, at construction, and the last HttpPost is kept in a
 * field so close() can release it. callRfc and callRfcReadTable report failures as null rather
 * than exceptions.
 */
package com.mellerix.sap.jco.rest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.mellerix.sap.jco.model.RfcProxyInput;
import com.mellerix.sap.jco.model.RfcProxyOutput;
import com.mellerix.sap.jco.model.RfcReadTableInput;
import com.mellerix.sap.jco.util.JCoUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpHeaders;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.LaxRedirectStrategy;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client to RfcProxy
 */
public class RfcHttpClient implements RfcClient {
    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    public static final String REST_SERVICE = "rfcProxy";
    public static final String REST_METHOD_FORM_RFC_PROXY = "callRfcForm";

    public static final int HTTP_STATUS_SUCCESS = 200;

    //rest service root
    private String serviceRoot;
    private boolean jwtProtected = true;
    private String jwt;
    HttpPost httpost;

    /**
     * With root "R" the service root becomes "R/rfcProxy"; a later change to the jcoservice.jwt
     * property is not seen unless setJwt is called.
     */
    public RfcHttpClient(String wsroot) {
        this.serviceRoot = wsroot + "/" + REST_SERVICE;

        jwt = JwtHelper.getJWT();
        logger.debug("RfcProxyClient jwt present = " + (jwt != null));
    }

    @Override
    public RfcProxyOutput callRfc(RfcProxyInput input) {

        try {
            String url = serviceRoot + "/" + REST_METHOD_FORM_RFC_PROXY;
            logger.info("callRfcForm url = " + url);

            ObjectMapper mapper = new ObjectMapper();
            String jsonInString = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(input);
            logger.debug("callRfcForm jsonInString = \n" + jsonInString);

            // set input params
            List<NameValuePair> nvps = new ArrayList <NameValuePair>();
            // The whole JSON travels as one URL-encoded form field named input.
            nvps.add(new BasicNameValuePair("input", jsonInString));

            // postService returns null when an IOException occurred.
            HttpResponse response = postService(url, nvps);
            if (response ==null)
                return null;

            // Read before the status check, so the body is logged for error statuses too.
            String responseString = EntityUtils.toString(response.getEntity(), "UTF-8");
            int statusCode = response.getStatusLine().getStatusCode();

            logger.info("callRfcForm response statusCode =" + statusCode);
            logger.debug("callRfcForm response entity = \n" + responseString);

            // A non-200 status gives null, the same result as a transport failure, so callers
            // can't tell the two apart.
            if (statusCode != HTTP_STATUS_SUCCESS)
                return null;

            RfcProxyOutput output = mapper.readValue(responseString, RfcProxyOutput.class);
            logger.debug("callRfc output = \n" + mapper.writerWithDefaultPrettyPrinter().writeValueAsString(output));

            return output;
        } catch (Exception e) {
            // Reached for any exception, including JSON parse errors; the method then returns
            // null.
            logger.error("callRfcForm Exception :\n", e);
        }

        return null;
    }

    @Override
    public List<?> callRfcReadTable(RfcReadTableInput imp, Class clazz) {

        try {
            logger.info("callRfcReadTable url ..");

            RfcProxyInput input = JCoUtil.toRfcProxyInput(imp);
            // out is null when the call failed and is handed on to JCoUtil as is.
            RfcProxyOutput out = callRfc(input);

            return JCoUtil.toRfcOutputToList(out, clazz);

        } catch (Exception e) {
            logger.error("callRfcReadTable Exception :\n", e);
        }

        return null;
    }

    //--------------------rest call--------------------------------------------------------------------------
    /*
     * Posts form parameters to the service.
     * nvps is pair of request parameter name and value.
     */
    public HttpResponse postService(String url, List<NameValuePair> nvps) {
        logger.debug( "postService ... " );

        HttpResponse response = null;
        try {
            // A new client is created for every post.
            DefaultHttpClient client = new DefaultHttpClient();
            client.setRedirectStrategy(new LaxRedirectStrategy()); // follow redirects for POST too

            // Kept in the field so close() can release it; each post replaces it, so close()
            // releases only the latest one.
            httpost = new HttpPost(url);

            //jwt auth
            if (jwtProtected)
                httpost.addHeader(HttpHeaders.AUTHORIZATION, JwtHelper.JWT_HEADER_PREFIX + jwt);

            // set input params
            if (nvps!=null) {
                printPostParams(nvps);
                // Encodes the pairs as an application/x-www-form-urlencoded body in UTF-8.
                httpost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
            }

            response = client.execute(httpost);

        } catch ( IOException ex ) {
            // Only IOException is caught here, logged at debug level with response left null;
            // other exceptions reach the caller.
            logger.debug( "postService exception:\n", ex );
        }
        return response;
    }

    /**
     * Logs every name and its full value at debug level, so the complete JSON input appears in
     * debug logs.
     */
    private void printPostParams(List<NameValuePair> nvps) {
        if (nvps==null)
            return;

        for (NameValuePair nv : nvps) {
            logger.debug( "printPostParams ... " + nv.getName() + " = " + nv.getValue() );
        }
    }

    public void close() {
        // Any exception while releasing is logged at debug level and swallowed.
        try {
            if (httpost !=null)
                httpost.releaseConnection();
        } catch (Exception e) {
            logger.debug("close exception :\n", e);
        }
    }

    //----------------------getter setter-------------------------------------------
    public boolean isJwtProtected() {
        return jwtProtected;
    }

    public void setJwtProtected(boolean jwtProtected) {
        this.jwtProtected = jwtProtected;
    }

    public String getJwt() {
        return jwt;
    }

    public void setJwt(String jwt) {
        this.jwt = jwt;
    }

    public String getServiceRoot() {
        return serviceRoot;
    }

    /**
     * Replaces the full root, including the rfcProxy segment, since callRfc appends only
     * /callRfcForm.
     */
    public void setServiceRoot(String serviceRoot) {
        this.serviceRoot = serviceRoot;
    }

}
