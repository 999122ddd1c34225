/*
 * Runs SAP RFC function modules through JCo and hands back the executed function so callers can
 * read its results. Entry points take either an SAP client code, which JCoConfigManager turns into
 * a destination, or a destination directly, and every execution path ends in runRfcMultiImpInDest.
 * That method looks the function up in the destination's repository, fills each import table
 * through JCoUtil.setInputJCoTable, and then executes it. runSimpleRFC builds one range-style row
 * from two bounds, callRFC2Map converts the results with JCoUtil, and the two check methods ping a
 * destination.
 */
package com.mellerix.sap.jco.client;

import com.sap.conn.jco.AbapClassException;
import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.mellerix.sap.jco.conf.JCoConfigManager;
import com.mellerix.sap.jco.util.JCoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JCo RFC Client
 *
 */
public class RFCJCoClient {

	private static final Logger logger = LoggerFactory.getLogger(RFCJCoClient.class);

	public static final String MONITOR_RFC = "RFC_PING";

	public static JCoFunction runSimpleRFC(String sapClientCode, String rfcFunctionName,String impTableName,
								String fileNoStart, String fileNoEnd) throws AbapException,
											AbapClassException, JCoException {
		//SAP JCo Destnation
		JCoDestination destination = JCoConfigManager.getJCoDestinationByClient(sapClientCode);
		// getJCoDestinationByClient returns null for a client code that is not configured, and
		// that null is passed straight through here.
		return runSimpleRFCInDest(destination,rfcFunctionName,impTableName,fileNoStart,fileNoEnd);
	}

	public static JCoFunction runSimpleRFCInDest(JCoDestination destination,String rfcFunctionName,String impTableName,
								String fileNoStart, String fileNoEnd) throws AbapException,
											AbapClassException, JCoException {
		Map<String, Object> impParams = null;
		// A row is built only when a table name is given and at least one bound is non-empty;
		// otherwise impParams stays null.
		if(impTableName!=null && ( (fileNoStart!=null && !fileNoStart.isEmpty()) || (fileNoEnd!=null && !fileNoEnd.isEmpty()))) {
			impParams = new HashMap<>();
			impParams.put("SCOPE", "I");
			// With both bounds, for example "100" and "200", the row is {SCOPE=I, OPERA=BT,
			// LOW=100, HIGH=200}. With only a start of "100", it becomes {SCOPE=I, OPERA=EQ,
			// LOW=100}.
			if(fileNoEnd!=null && !fileNoEnd.isEmpty()) {
				impParams.put("OPERA", "BT");		//BT:Between
				impParams.put("LOW", fileNoStart);
				impParams.put("HIGH", fileNoEnd);
			} else {
				impParams.put("OPERA", "EQ");
				impParams.put("LOW", fileNoStart);
			}
		}
		return runRfcSingleImpInDest(destination,rfcFunctionName,impTableName,impParams);
	}

	/**
	 * 呼叫 RFC Function 並回傳 Result 轉為 Java collection
	 *
	 * @param sapClientCode
	 * @param rfcFunctionName
	 * @param impTableName
	 * @param impParams
	 * @param convertInfoList
	 * @return
	 */
	public static Map<String, List<? extends Object>> callRFC2Map(String sapClientCode, String rfcFunctionName,
            String impTableName, Map<String, Object> impParams, List<RFCConvertInfo> convertInfoList) {
		// Stays null when anything fails, so callers must read a null result as failure.
		Map<String, List<? extends Object>> resMap = null;
        try {
           JCoFunction function = runRfcSingleImp(sapClientCode,rfcFunctionName,impTableName,impParams);
           resMap = JCoUtil.convertMultiExpToMap(function, convertInfoList);
		} catch (Exception ex) {
			// Exceptions from destination lookup, execution and conversion all end here and are
			// logged, not rethrown.
			logger.error("callRFC Exception : \n",ex);
		}
        return resMap;
	}

	/**
	 * 執行 RFC Function (for Single Import Table)
	 *
	 * @param sapClientCode
	 * @param rfcFunctionName
	 * @param impTableName
	 * @param impParams
	 * @return
	 * @throws com.sap.conn.jco.JCoException
	 */
	public static JCoFunction runRfcSingleImp(String sapClientCode, String rfcFunctionName,
			String impTableName, Map<String, Object> impParams) throws JCoException {
		//SAP JCo Destnation
		JCoDestination destination = JCoConfigManager.getJCoDestinationByClient(sapClientCode);
		return runRfcSingleImpInDest(destination,rfcFunctionName,impTableName,impParams);
	}

	//Destination ByClient
	public static JCoFunction runRfcSingleImpInDest(JCoDestination destination, String rfcFunctionName,
			String impTableName, Map<String, Object> impParams) throws JCoException {
		Map<String, List<Map<String, Object>>> impTableParams = new HashMap<>();
		List<Map<String, Object>> impList = new ArrayList<>();
		// The single row becomes a one-element list under impTableName; a null impParams is added
		// as that element.
		impList.add(impParams);
		impTableParams.put(impTableName, impList);
		return runRfcMultiImpInDest(destination,rfcFunctionName,impTableParams);
	}

	/**
	 * 執行有傳入 Multi Import Table 的 RFC Function
	 *
	 * @param clientCode
	 * @param rfcFunctionName
	 * @param impTableParams
	 * @return
	 * @throws com.sap.conn.jco.JCoException
	 */
	public static JCoFunction runRfcMultiImp(String clientCode, String rfcFunctionName,
			Map<String, List<Map<String, Object>>> impTableParams) throws JCoException {

		JCoDestination destination = JCoConfigManager.getJCoDestinationByClient(clientCode);
		return runRfcMultiImpInDest(destination,rfcFunctionName,impTableParams);
	}

	//Destination ByClient
	public static JCoFunction runRfcMultiImpInDest(JCoDestination destination, String rfcFunctionName,
			Map<String, List<Map<String, Object>>> impTableParams) throws JCoException {

		// The repository lookup returns null when the name is not known to the destination. In
		// that case the function is not executed.
		JCoFunction function = destination.getRepository().getFunction(rfcFunctionName);
		if (function == null) {
			logger.error("runRfcMultiImp destination.getRepository().getFunction = null !");
			return null;
		}
		// A null map runs the function with no import tables filled.
		if(impTableParams!=null) {
			Iterator<Entry<String, List<Map<String, Object>>>> itr = impTableParams.entrySet().iterator();
			while (itr.hasNext()) {
				Map.Entry<String, List<Map<String, Object>>> entry = itr.next();
				String impTableName = entry.getKey();
				List<Map<String, Object>> impDataList = entry.getValue();
				// All tables must be filled before execute below, since the call sends the
				// parameter lists as they stand at that moment.
				JCoUtil.setInputJCoTable(function, impTableName, impDataList);
			}
		}
		// Runs synchronously; ABAP-side errors surface as AbapException, a JCoException subtype.
		function.execute(destination);
		return function;
	}

	public static boolean checkJCoConnetion(String clientCode) {
		try {
			// For an unknown code this is null; the ping in checkJCoDestination then throws inside
			// its own catch, so the result is false.
			JCoDestination  jcoDestination = JCoConfigManager.getJCoDestinationByClient(clientCode);
			return checkJCoDestination(jcoDestination);

		} catch (Exception ex) {
			logger.info("checkJCoConnetion - " + clientCode + " is invalid \n",ex);
		}
		return false;
	}

	public static boolean checkJCoDestination(JCoDestination jcoDestination) {
		try {
			// A full round trip to the backend; any exception, connection or logon, is logged at
			// info level and gives false.
			jcoDestination.ping();
            return true;
		} catch (Exception ex) {
			logger.info("checkJCoDestination - " + jcoDestination + " is invalid \n",ex);
		}
		return false;
	}

}
