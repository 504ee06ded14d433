package ReportTypes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpinBufferTest {
    @Test
    public void parsedTextSerializesBackToTheSameJson() throws Exception {
        String json = "{\"tpn\":\"Z1\",\"amount\":12.5,\"count\":3,\"ok\":true,\"none\":null,"
                + "\"msg\":\"say \\\"hi\\\"\",\"card\":{\"last4\":\"1234\"},\"list\":[\"1\",{\"a\":2},[]]}";
        SpinBuffer buffer = new SpinBuffer(json);
        assertEquals("1234", buffer.getObject("card").getString("last4"));
        assertEquals(2, buffer.getArray("list").getObject(1).getInt("a"));
        assertEquals("say \"hi\"", buffer.optString("msg"));
        assertEquals(json, buffer.toString());
    }

    @Test
    public void putTakesTheValueFirstAndTheKeySecond() throws Exception {
        SpinBuffer request = new SpinBuffer();
        request.put("10.00", "amount").putInt(5, "count").put(new DailyStatus().add("N"), "format");
        assertEquals("10.00", request.map.get("amount"));
        assertEquals("{\"amount\":\"10.00\",\"count\":5,\"format\":[\"N\"]}", request.toString());
    }

    @Test
    public void malformedTextFailsWithJsonException() {
        assertThrows(JSONException.class, () -> new SpinBuffer("{\"a\":\"1\""));
        assertThrows(JSONException.class, () -> new JsonTokener("[\"1\" \"2\"]").nextValue());
        assertThrows(JSONException.class, () -> new SpinBuffer("[\"1\"]"));
    }
}
