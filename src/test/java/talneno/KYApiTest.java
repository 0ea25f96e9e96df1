package talneno;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import support.Screens;
import talneno.kpi.KYApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KYApiTest {
    @BeforeClass
    public static void server() {
        Screens.server();
    }

    @Test
    public void updatesAreReadBackAsRows() {
        assertEquals(1, KYApi.setKPIDB("CREATE TABLE person (id INT, name VARCHAR(20), note VARCHAR(20))"));
        assertEquals(1, KYApi.setKPIDB("INSERT INTO person VALUES (1, '张三', NULL)"));
        assertEquals(1, KYApi.setKPIDB("INSERT INTO person VALUES (2, 'Li', 'x')"));

        List<Map<String, String>> rows = KYApi.getKPIDB("SELECT id, name, note FROM person ORDER BY id");

        assertEquals(2, rows.size());
        assertEquals("张三", rows.get(0).get("NAME"));
        assertEquals("", rows.get(0).get("NOTE"));
        // Numbers come back as strings too.
        assertEquals("2", rows.get(1).get("ID"));
    }

    @Test
    public void badSqlGivesNoRowsAndNoUpdate() {
        assertTrue(KYApi.getKPIDB("SELECT * FROM no_such_table").isEmpty());
        assertEquals(0, KYApi.setKPIDB("UPDATE no_such_table SET a = 1"));
    }
}
