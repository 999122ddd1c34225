package com.mellerix.fc.util.sap.jco;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.ext.DestinationDataEventListener;
import com.sap.conn.jco.ext.DestinationDataProvider;
import com.sap.conn.jco.ext.Environment;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hands out JCo destinations for destination properties: a DestinationDataProvider, registered
 * once with JCo's Environment, answers the stored properties by destination name.
 */
public class JCoConnection {

	private static final Logger logger = LoggerFactory.getLogger(JCoConnection.class);

	private static final Map<String, Properties> destinationProps = new ConcurrentHashMap<>();	//<DestinationName, destinationProps>

	static {
		Environment.registerDestinationDataProvider(new DestinationDataProvider() {
			public Properties getDestinationProperties(String destinationName) {
				return destinationProps.get(destinationName);
			}

			public void setDestinationDataEventListener(DestinationDataEventListener eventListener) {
			}

			public boolean supportsEvents() {
				return false;
			}
		});
	}

	/**
	 * The destination named by the property jco.destinationName, with the given properties.
	 */
	public JCoDestination connect(Properties props) throws JCoException {
		String destinationName = props.getProperty("jco.destinationName");
		logger.debug("connect destinationName = " + destinationName);
		destinationProps.put(destinationName, props);
		return JCoDestinationManager.getDestination(destinationName);
	}
}
