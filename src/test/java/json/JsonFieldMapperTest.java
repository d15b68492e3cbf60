/*
 * Tests of how ServiceCall turns into JSON and back. A serialized call carries only the fields
 * that were set. Parsing fills the call and its nested schedulings and clears a field given as
 * null. Text where a number belongs is rejected with JSONException.
 */
package json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import b1.mobile.mbo.service.ServiceCall;

/** The JSON rules every server read and write rests on. */
@RunWith(RobolectricTestRunner.class)
public class JsonFieldMapperTest {

    @Test
    public void aWriteCarriesOnlyTheFieldsThatAreSet() throws Exception {
        // Only the id and the subject are set, so Resolution must be absent from the JSON rather
        // than written as null.
        ServiceCall call = new ServiceCall();
        call.serviceCallID = 11L;
        call.subject = "Boiler leaks";
        JSONObject json = new JSONObject(call.serializeToString());
        assertEquals(11, json.getLong("ServiceCallID"));
        assertEquals("Boiler leaks", json.getString("Subject"));
        assertFalse(json.toString(), json.has("Resolution"));
    }

    @Test
    public void theAnswerFillsTheCallAndItsSchedulingsAndNullClears() throws Exception {
        ServiceCall call = new ServiceCall();
        call.resolution = "old";
        // The string "11" still parses into the Long id. The explicit null replaces "old" with
        // null, and the one-element array becomes one Scheduling.
        call.deserializeFromString("{\"ServiceCallID\": \"11\", \"Resolution\": null,"
                + " \"ServiceCallSchedulings\": [{\"LineNum\": 1, \"Technician\": 3, \"StartTime\": \"09:00\"}]}");
        assertEquals(Long.valueOf(11), call.serviceCallID);
        assertNull(call.resolution);
        assertEquals(1, call.schedulings.size());
        assertEquals("09:00", call.schedulings.get(0).startTime);
    }

    @Test(expected = JSONException.class)
    public void aTextWhereTheServerOwesANumberIsRefused() throws Exception {
        // "eleven" cannot become the Long id, so parsing throws JSONException rather than leaving
        // the field empty.
        new ServiceCall().deserializeFromString("{\"ServiceCallID\": \"eleven\"}");
    }
}
