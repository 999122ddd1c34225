/*
 * Calls the RFC proxy through the JAX-RS client API, using the webTarget and logger inherited from
 * BaseRESTClient. The constructor points the target at rfcProxy and reads the JWT from system
 * properties. callRfc then posts the input as JSON text to rfcProxy/callRfc with a Bearer header
 * and parses a 200 response into RfcProxyOutput. callRfcReadTable converts an RfcReadTableInput
 * with JCoUtil and reuses callRfc; any failure gives null.
 */
package com.mellerix.sap.jco.rest;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mellerix.sap.jco.model.RfcProxyInput;
import com.mellerix.sap.jco.model.RfcProxyOutput;
import com.mellerix.sap.jco.model.RfcReadTableInput;
import com.mellerix.sap.jco.util.JCoUtil;

import java.util.List;

import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public class RfcProxyClient extends BaseRESTClient implements RfcClient {

    public static final String REST_SERVICE = "rfcProxy";
    public static final String REST_METHOD_RFC_PROXY = "callRfc";

    public static final int HTTP_STATUS_SUCCESS = 200;

    private boolean jwtProtected = true;
    private String jwt;

    public RfcProxyClient(String wsroot) {
        super(wsroot);

        // WebTarget.path returns a new target rather than changing this one, so the result must be
        // assigned back.
        webTarget = webTarget.path(REST_SERVICE);

        jwt = JwtHelper.getJWT();
        logger.debug("RfcProxyClient jwt present = " + (jwt != null));
    }

    @Override
    public RfcProxyOutput callRfc(RfcProxyInput input) {
        RfcProxyOutput output = null;

        String outputString = null;
        try {
            WebTarget resource = webTarget;

            logger.info("callRfc jwtProtected = " + jwtProtected);
            // Built on a local copy, so the shared webTarget stays at rfcProxy and repeated calls
            // don't stack callRfc segments.
            resource = resource.path(REST_METHOD_RFC_PROXY);

            // toURL can throw MalformedURLException, which the catch below turns into a null
            // result.
            logger.info("callRfc resource url = " + resource.getUri().toURL().toString());

            //input serialize
            ObjectMapper mapper = new ObjectMapper();
            // Null fields are left out of the JSON entirely.
            mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
            String jsonInString = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(input);
            logger.debug("callRfc jsonInString = \n" + jsonInString);

            //call service
            Invocation.Builder builder = resource.request(MediaType.TEXT_PLAIN_TYPE);

            //jwt auth
            if (jwtProtected)
                builder = builder.header(HttpHeaders.AUTHORIZATION, JwtHelper.JWT_HEADER_PREFIX + jwt);

            //POST
            Response response = builder.post(Entity.entity(jsonInString, MediaType.TEXT_PLAIN_TYPE));

            // Only status 200 is parsed. Any other status is logged, its response closed, and null
            // is returned.
            if (response.getStatus() == HTTP_STATUS_SUCCESS) {
                outputString = response.readEntity(String.class);
                output = mapper.readValue(outputString, RfcProxyOutput.class);
                logger.debug("callRfc output = \n" + mapper.writerWithDefaultPrettyPrinter().writeValueAsString(output));
            } else {
                logger.error("callRfc status = " + response.getStatus());
                response.close();
            }
        } catch (Exception e) {
            // outputString is set only if the body was read before the failure, as with a parse
            // error, so this may log null.
            logger.error("callRfc outputString = \n" + outputString);
            logger.error("callRfc exception :\n", e);
        }

        return output;
    }


    @Override
    public List<?> callRfcReadTable(RfcReadTableInput imp, Class clazz) {

        try {
            logger.info("callRfcReadTable url ..");

            RfcProxyInput input = JCoUtil.toRfcProxyInput(imp);
            // out is null when the call failed and is passed to JCoUtil unchanged.
            RfcProxyOutput out = callRfc(input);

            return JCoUtil.toRfcOutputToList(out, clazz);

        } catch (Exception e) {
            logger.error("callRfcReadTable Exception :\n", e);
        }

        return null;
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

    /**
     * Replaces the token read at construction; the next callRfc uses it.
     */
    public void setJwt(String jwt) {
        this.jwt = jwt;
        logger.debug("RfcProxyClient setJwt jwt present = " + (jwt != null));
    }

}
