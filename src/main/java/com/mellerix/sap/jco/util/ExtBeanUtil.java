package com.mellerix.sap.jco.util;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bean helpers beside BeanUtils: dump a bean as text, fill beans from maps.
 */
public class ExtBeanUtil {

    private static final Logger logger = LoggerFactory.getLogger(ExtBeanUtil.class);

    /**
     * A bean's readable properties as text, one "name = value" line each. A property that holds
     * another bean (such as a primary-key bean) is dumped below it, indented, down to depth
     * levels of beans.
     * @param bean
     * @param depth
     * @param showNull also list properties whose value is null
     * @param showClassName start each bean with its class name
     * @return
     */
    public static String dump(Object bean, int depth, boolean showNull, boolean showClassName) {
        StringBuilder sb = new StringBuilder();
        dump(sb, bean, depth, showNull, showClassName, "");
        return sb.toString();
    }

    private static void dump(StringBuilder sb, Object bean, int depth, boolean showNull, boolean showClassName, String indent) {
        if (showClassName) {
            sb.append('\n').append(indent).append(bean.getClass().getName());
        }
        for (PropertyDescriptor pd : PropertyUtils.getPropertyDescriptors(bean)) {
            if (pd.getReadMethod() == null || "class".equals(pd.getName())) {
                continue;
            }
            Object value;
            try {
                value = PropertyUtils.getProperty(bean, pd.getName());
            } catch (Exception e) {
                logger.error("dump property " + pd.getName() + " Exception", e);
                continue;
            }
            if (value == null && !showNull) {
                continue;
            }
            sb.append('\n').append(indent).append(pd.getName()).append(" = ");
            // Beans are classes outside the JDK; JDK values such as String, numbers and dates are printed as they are.
            if (value != null && depth > 1 && !value.getClass().getName().startsWith("java") && !value.getClass().isEnum()) {
                dump(sb, value, depth - 1, showNull, showClassName, indent + "    ");
            } else {
                sb.append(value);
            }
        }
    }

    /**
     * Beans of mainClass from rows of maps, as JCoUtil.convertRfcExpToPOJOList makes them.
     */
    public static List<?> convertMapListToPOJOList(List<Map<String, Object>> list, Class mainClass, Class pkClass, String pkName, boolean ignoreUnderline)
            throws IllegalAccessException, InvocationTargetException, InstantiationException {
        return JCoUtil.convertRfcExpToPOJOList(list, mainClass, pkClass, pkName, ignoreUnderline);
    }
}
