/*
 * Tests the static RFCJCoClient calls against client PRD, which logs on, and client QAS, which is
 * refused. The calls use Z_GET_FILE_LIST, whose import table IT_FILE_NO holds range rows (SCOPE,
 * OPERA, LOW, HIGH) and whose table ET_FILES lists the selected files.
 */
package com.mellerix.sap.jco.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mellerix.sap.jco.FileVO;
import com.mellerix.sap.jco.FileVO.FilePK;
import com.mellerix.sap.jco.TestClients;
import com.mellerix.sap.jco.util.JCoUtil;
import com.sap.conn.jco.JCoFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class RFCJCoClientTest {

    private static final String RFC = "Z_GET_FILE_LIST";

    @BeforeClass
    public static void bind() throws Exception {
        TestClients.bind();
    }

    /**
     * Collects FILE_NO from each ET_FILES row in table order, so the assertions can compare plain
     * lists.
     */
    static List<String> fileNos(JCoFunction function) {
        List<String> fileNos = new ArrayList<>();
        for (Map<String, Object> row : JCoUtil.getOutputJCoTable(function, "ET_FILES")) {
            fileNos.add((String) row.get("FILE_NO"));
        }
        return fileNos;
    }

    @Test
    public void checksConnection() {
        // The checks answer false instead of throwing: QAS is refused, DEV is not configured and a
        // null destination is rejected.
        assertTrue(RFCJCoClient.checkJCoConnetion("PRD"));
        assertFalse(RFCJCoClient.checkJCoConnetion("QAS"));
        assertFalse(RFCJCoClient.checkJCoConnetion("DEV"));
        assertFalse(RFCJCoClient.checkJCoDestination(null));
    }

    @Test
    public void runSimpleRfcSelectsRangeOrSingleOrAll() throws Exception {
        // Two bounds select a range that includes both ends, A001 to A003. An empty high bound
        // selects only the low value, and null for both bounds gives all six files.
        assertEquals(Arrays.asList("A001", "A002", "A003"), fileNos(RFCJCoClient.runSimpleRFC("PRD", RFC, "IT_FILE_NO", "A001", "A003")));
        assertEquals(Collections.singletonList("B001"), fileNos(RFCJCoClient.runSimpleRFC("PRD", RFC, "IT_FILE_NO", "B001", "")));
        assertEquals(6, fileNos(RFCJCoClient.runSimpleRFC("PRD", RFC, "IT_FILE_NO", null, null)).size());
    }

    @Test
    public void runsWithOneOrSeveralImportTables() throws Exception {
        assertEquals(Arrays.asList("B001", "B002"),
                fileNos(RFCJCoClient.runRfcSingleImp("PRD", RFC, "IT_FILE_NO", JCoUtil.buildSimpleCPImpMap("B*"))));

        // Rows of one table combine: include A001 to B002, exclude A002, and include below A000,
        // which matches nothing. A001, A003, B001 and B002 remain.
        List<Map<String, Object>> ranges = new ArrayList<>(JCoUtil.buildSimpleBTImpList("A001", "B002"));
        ranges.add(JCoUtil.buildSimpleImpMap("E", "EQ", "A002", null));
        ranges.add(JCoUtil.buildSimpleImpMap("I", "LT", "A000", null));
        Map<String, List<Map<String, Object>>> tables = new HashMap<>();
        tables.put("IT_FILE_NO", ranges);
        assertEquals(Arrays.asList("A001", "A003", "B001", "B002"), fileNos(RFCJCoClient.runRfcMultiImp("PRD", RFC, tables)));
    }

    @Test
    public void unknownFunctionGivesNull() throws Exception {
        // An unknown function gives null rather than an exception, while a refused logon, tested
        // next, throws JCoException.
        assertNull(RFCJCoClient.runRfcMultiImp("PRD", "Z_NO_SUCH_FUNCTION", null));
    }

    @Test(expected = com.sap.conn.jco.JCoException.class)
    public void refusedLogonThrows() throws Exception {
        RFCJCoClient.runSimpleRFC("QAS", RFC, "IT_FILE_NO", "A001", null);
    }

    @Test
    public void callRfc2MapGivesBeansWithKey() throws Exception {
        List<RFCConvertInfo> infos = Collections.singletonList(new RFCConvertInfo("ET_FILES", FileVO.class, FilePK.class, "id"));
        Map<String, List<? extends Object>> result = RFCJCoClient.callRFC2Map("PRD", RFC, "IT_FILE_NO",
                JCoUtil.buildSimpleEQImpMap("A001"), infos);
        FileVO file = (FileVO) result.get("ET_FILES").get(0);
        assertEquals("A001", file.getId().getFileNo());
        assertEquals("Annual report 2025.pdf", file.getFileName());
        assertEquals(TestClients.date("2026-01-05"), file.getCreatedOn());
        assertEquals(3, file.getVersion());
        assertEquals(524288, file.getFileSize());
        assertEquals(48, file.getPages());
        assertEquals(4.5, file.getRating(), 0);

        // dumpRFCResult takes a HashMap of List<?> values, hence the copy; the key bean's fields
        // appear indented by four spaces.
        String dump = JCoUtil.dumpRFCResult(infos, new HashMap<String, List<?>>(result));
        assertTrue(dump, dump.contains("fileName = Annual report 2025.pdf"));
        assertTrue(dump, dump.contains("    fileNo = A001"));
        // Unlike runSimpleRFC, callRFC2Map answers a refused logon with null.
        assertNull(RFCJCoClient.callRFC2Map("QAS", RFC, "IT_FILE_NO", null, infos));
    }
}
