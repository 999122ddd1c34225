/*
 * Loads SAP JCo connection settings from a Properties object bound in JNDI and builds destinations
 * per SAP client code on request. reloadProperties runs in the static initializer and can be
 * called again. It finds client codes from keys ending in ".jco.client.client", copies each
 * client's prefixed settings into a separate Properties under plain jco.* keys, and then publishes
 * three static maps. getJCoDestinationByClient resolves a code through clientDestMap and
 * destinationPropsMap, passes the properties to JCoConnection to get a destination, and can wrap
 * it to override the logon language. Public setters can replace the same shared maps directly.
 */
package com.mellerix.sap.jco.conf;

import com.sap.conn.jco.JCoCustomDestination;
import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoException;
import com.mellerix.fc.util.sap.jco.JCoConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SAP JCo Config 參數 載入 manager
 * 
 */
public class JCoConfigManager {

	private static final Logger logger = LoggerFactory.getLogger(JCoConfigManager.class);

	private static final String JCO_JNDI_NAME = "jndi/sapclient.config";
	
	/**
	 * Holds the prefix before the first dot of each matching key.
	 */
	private static List<String> sapClientCodes;
	
	private static Map<String, String> jcoClientMap;	//<sapClientCode,clientNo>
	/**
	 * Starts empty, so a lookup before any successful load finds no destination and returns null
	 * instead of reaching destinationPropsMap.
	 */
	private static Map<String, String> clientDestMap = new HashMap<>();	//<sapClientCode,DestinationName>
	/**
	 * Stays null until a load completes.
	 */
	private static Map<String, Properties> destinationPropsMap; //<DestinationName, destinationProps>

	static {
        logger.info("JCoConfigManager init ...");
		reloadProperties();
	}
	
	public static void reloadProperties() {
		Context ctx;
		try {
			ctx = new InitialContext();
			// The JNDI entry must be a Properties object; anything else throws ClassCastException,
			// which is caught below.
			Properties jcoProperties = (Properties) ctx.lookup(JCO_JNDI_NAME);	
			// A null binding returns early and leaves all earlier state untouched.
			if (jcoProperties == null) {
				return;
			}
			// Replaced right away, unlike the maps below, which are published only after every
			// client has loaded.
			sapClientCodes = new ArrayList<>();
			Iterator<String> itr = jcoProperties.stringPropertyNames().iterator();
			while(itr.hasNext()) {
				String key = itr.next();
                if (key.endsWith(".jco.client.client") && !sapClientCodes.contains(key)) {
					// For example, "C01.jco.client.client" yields the code "C01".
					sapClientCodes.add(key.substring(0, key.indexOf(".")));
				}
			}
			// With no matching keys, an error is logged and the previous maps remain in use.
			if(sapClientCodes!=null && sapClientCodes.size()>0) {
				// The maps are filled here and replace the old ones only once every client has loaded.
				Map<String, String> jcoClientMap = new HashMap<>();
				Map<String, String> clientDestMap = new HashMap<>();
				Map<String, Properties> destinationPropsMap = new HashMap<>();
				//JCo Destination properties per each SAP Client
				for (String code : sapClientCodes) {
					logger.info("reloadProperties SAP Client Code = " + code);
					Properties connectProperties = new Properties();
					// Properties rejects null values. A missing required key throws, which aborts
					// the rest of the reload and keeps the old maps, and the error is only logged below.
					connectProperties.setProperty("jco.client.client", jcoProperties.getProperty(code + ".jco.client.client"));
					connectProperties.setProperty("jco.client.ashost", jcoProperties.getProperty(code + ".jco.client.ashost"));				
					connectProperties.setProperty("jco.client.sysnr", jcoProperties.getProperty(code + ".jco.client.sysnr"));
					connectProperties.setProperty("jco.client.user", jcoProperties.getProperty(code + ".jco.client.user"));
					connectProperties.setProperty("jco.client.passwd", jcoProperties.getProperty(code + ".jco.client.passwd"));
					connectProperties.setProperty("jco.client.lang", jcoProperties.getProperty(code + ".jco.client.lang"));
					// The value from CODE.jco.destinationName is stored as jco.client.dest and
					// becomes the key into destinationPropsMap.
					connectProperties.setProperty("jco.client.dest", jcoProperties.getProperty(code + ".jco.destinationName"));
					// Pool settings are optional; peak_limit is copied only together with
					// pool_capacity.
					if (jcoProperties.getProperty(code + ".jco.client.pool_capacity") != null) {
						connectProperties.setProperty("jco.destination.pool_capacity", 
								jcoProperties.getProperty(code + ".jco.client.pool_capacity"));
						connectProperties.setProperty("jco.destination.peak_limit", 
								jcoProperties.getProperty(code + ".jco.client.peak_limit"));
					}
					String client = connectProperties.getProperty("jco.client.client");
					jcoClientMap.put(code, client);
					String destinationName = connectProperties.getProperty("jco.client.dest");
					// When two codes share a destination name, the later client's properties
					// overwrite the earlier ones here, while both codes still map to that name.
					destinationPropsMap.put(destinationName, connectProperties);
					clientDestMap.put(code, destinationName);
				}
				// Each field receives a fully built map, so a reader sees either the old map or
				// the new one for each field.
				JCoConfigManager.jcoClientMap = jcoClientMap;
				JCoConfigManager.clientDestMap = clientDestMap;
				JCoConfigManager.destinationPropsMap = destinationPropsMap;
				logger.info("loadJCoProperties ... completed !");			
			} else {
				logger.error("reloadProperties No clientList!");
			}
		} catch (Exception e) {
			logger.error("loadProperties for " + JCO_JNDI_NAME + " Exception：\n", e);
		}
	}
	
	public static JCoDestination getJCoDestinationByClient(String sapClientCode) throws JCoException {
		return getJCoDestinationByClient(sapClientCode,false,null);
	}

	
	/**
	 * For Multi-Client Support, 以 sapClientCode 取得 JCoDestination
	 * 
	 * @param sapClientCode
	 * @return
	 * @throws com.sap.conn.jco.JCoException
	 */
	public static JCoDestination getJCoDestinationByClient(String sapClientCode,boolean customLang,String language) throws JCoException {
		logger.info("getJCoDestinationByClient sapClientCode = " + sapClientCode);
		// Both an unknown code and the absence of any completed load give null here.
		String dest = clientDestMap.get(sapClientCode);
		logger.debug("getJCoDestinationByClient dest = " + dest);
		if(dest==null) {
			logger.error("getJCoDestinationByClient dest is null ! (clientCode = " + sapClientCode + ")");
			return null;
		}
		Properties props = destinationPropsMap.get(dest);
		if(props==null) {
			logger.error("getJCoDestinationByClient destinationProps is null ! (sapClientCode = " + sapClientCode + ")");
			return null;
		}
		logger.info("getJCoDestinationByClient sap client = " + props.getProperty("jco.client.client"));
		// This writes into the stored Properties object itself, so every call puts the same entry
		// back into destinationPropsMap's value.
		props.put("jco.destinationName", dest);
		JCoConnection jcoConnection = new JCoConnection();
	    JCoDestination des = jcoConnection.connect(props);
		if(customLang){
            // The custom destination carries its own logon data, so the language change does not
            // alter des.
            JCoCustomDestination customDestination = des.createCustomDestination();
            customDestination.getUserLogonData().setLanguage(language);
            logger.info("getJCoDestinationByClient customDestination.getUserLogonData().setLanguage(\""+language+"\")");
            return customDestination;
        } else {
            return des;
        }
    }

	/**
	 * The getters return the stored objects themselves, so changes made by callers affect the
	 * shared state.
	 */
	public static List<String> getSapClientCodes() {
		return sapClientCodes;
	}

	/**
	 * The setters replace shared state directly, without going through reloadProperties.
	 */
	public static void setSapClientCodes(List<String> sapClientCodes) {
        JCoConfigManager.sapClientCodes = sapClientCodes;
	}

	public static Map<String, String> getJcoClientMap() {
		return jcoClientMap;
	}

	public static void setJcoClientMap(Map<String, String> jcoClientMap) {
        JCoConfigManager.jcoClientMap = jcoClientMap;
	}

	public static Map<String, String> getClientDestMap() {
		return clientDestMap;
	}

	public static void setClientDestMap(Map<String, String> clientDestMap) {
        JCoConfigManager.clientDestMap = clientDestMap;
	}

	public static Map<String, Properties> getDestinationPropsMap() {
		return destinationPropsMap;
	}

	public static void setDestinationPropsMap(Map<String, Properties> destinationPropsMap) {
        JCoConfigManager.destinationPropsMap = destinationPropsMap;
	}

}
