package app.dao.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import b1.mobile.android.AppDriver;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.mbo.udf.UDFMetaData;

/**
 * The local offline database (job 88): what the app reads online is kept in SQLite, and offline
 * the same screen reads it back from there.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoManagerTest {

    private AppDriver app;

    @Before
    public void startStub() throws Exception {
        DaoManager.getInstance().clear();
        app = AppDriver.start("/stub/settings.json");
    }

    @After
    public void stopStub() {
        app.stop();
    }

    private static void openTicketDetailFields(MainActivity main) {
        AppDriver.click(main, "Ticket Details");
        AppDriver.waitFor("the fields", () -> AppDriver.screen(main).contains("Crew"));
    }

    @Test
    public void fieldsReadOnlineAreKeptAndReadBackOffline() throws Exception {
        MainActivity main = app.logonToMain();
        AppDriver.click(main, "Settings");
        AppDriver.waitFor("the settings", () -> AppDriver.screen(main).contains("UDF Configuration"));
        AppDriver.click(main, "UDF Configuration");
        AppDriver.waitFor("the modules", () -> AppDriver.screen(main).contains("Ticket Details"));
        openTicketDetailFields(main);

        List<String> stored = new ArrayList<>();
        for (Object o : DaoManager.getSession().getDao(new UDFMetaData()).loadAll()) {
            stored.add(((UDFMetaData) o).name);
        }
        Collections.sort(stored);
        assertEquals(List.of("U_Crew", "U_Floor", "U_Gate"), stored);

        // the server gets a new field meanwhile: offline it is not seen, the local rows are read
        app.stub.addData("{\"Data\": {\"UDFMetaData\": [{\"TableName\": \"OSCL\", \"Name\": \"U_Extra\", \"Description\": \"Extra\","
                + " \"Type\": \"db_Alpha\", \"Mandatory\": \"tNO\", \"ValidValuesMD\": []}]}}");
        main.onBackPressed();
        AppDriver.pump(200);
        AppDriver.network(false);
        openTicketDetailFields(main);
        String screen = AppDriver.screen(main);
        assertTrue(screen, screen.contains("Floor") && screen.contains("Gate Code") && !screen.contains("Extra"));
    }
}
