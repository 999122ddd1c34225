/*
 * Contract both REST clients implement: send an RfcProxyInput for an RfcProxyOutput, or read a
 * table into a list of clazz objects.
 */
package com.mellerix.sap.jco.rest;

import com.mellerix.sap.jco.model.RfcProxyInput;
import com.mellerix.sap.jco.model.RfcProxyOutput;
import com.mellerix.sap.jco.model.RfcReadTableInput;

import java.util.List;

public interface RfcClient {

    public RfcProxyOutput callRfc(RfcProxyInput input);

    public List<?> callRfcReadTable(RfcReadTableInput imp, Class clazz);

}
