package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import com.vz.ApiClient;

/** The API client and its JSON against the API replacement. */
public class ApiClientTest {

    @BeforeClass
    public static void startApp() throws Exception {
        AppHarness.start();
    }

    private static Vector params(String... nameValue) {
        Vector v = new Vector();
        for (String s : nameValue) {
            v.addElement(s);
        }
        return v;
    }

    @Test
    public void loginChecksThePasswordAndCallsAnswerJsonOrNothing() {
        ApiClient.loginEmail = "anna@example.org";
        ApiClient.loginPassword = "falsch";
        assertFalse(ApiClient.login());
        assertEquals("a refused call answers empty", "", ApiClient.callMethod("/User/Get", null,
                false, true));

        ApiClient.loginPassword = "geheim";
        assertTrue(ApiClient.login());
        String user = ApiClient.callMethod("/User/Get", params("userId", "2"), false, true);
        assertEquals("Ben", AppHelper.getJsonStringFromString(user,
                "result|content|accountData|firstName"));
        assertEquals("numbers read as text", "1", AppHelper.getJsonStringFromString(
                ApiClient.callMethod("/Messages/New", null, false, true), "result|content"));
        assertEquals("true", AppHelper.getJsonStringFromString(user,
                "result|content|privacyData|messaging"));
        assertEquals("", ApiClient.callMethod("/No/Such/Path", null, false, true));
    }

    @Test
    public void writesWithEncodedParametersAndUploadsReachTheServer() throws Exception {
        ApiClient.loginEmail = "anna@example.org";
        ApiClient.loginPassword = "geheim";
        String text = "Grüße & Küsse = 100% ?";
        assertFalse(ApiClient.callMethod("/Microblog/Write", params("text", text), true, true)
                .equals(""));
        JsonArray feed = AppHelper.getJsonArrayFromString(ApiClient.callMethod("/Feed/Get",
                params("limit", "1"), false, true), "result|content");
        assertEquals(text, AppHelper.getJsonString(feed.getObject(0), "content"));

        String album = AppHelper.getJsonStringFromString(ApiClient.callMethod(
                "/Photos/CreateMobile", params("visibility", "1"), true, true), "result|content");
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 0, 1, (byte) 0x80, (byte) 0xFF, (byte) 0xD9};
        String name = AppHelper.getJsonStringFromString(ApiClient.callMethod("/Photos/AddPhoto",
                params("albumId", album, "image", "[insertdata]"), true, true, jpeg),
                "result|content");
        assertTrue(name.endsWith(".jpg"));
        assertEquals(jpeg.length, AppHelper.downloadBytes("http://api.main.example/img/"
                + name).length);
    }

    @Test
    public void cachedCallsAnswerFromMemoryUntilFresh() {
        ApiClient.loginEmail = "anna@example.org";
        ApiClient.loginPassword = "geheim";
        Vector limit = params("limit", "30");
        String first = ApiClient.callMethodCached("/Feed/Get", limit, false, true, null);
        ApiClient.callMethod("/Microblog/Write", params("text", "neu"), true, true);
        assertEquals(first, ApiClient.callMethodCached("/Feed/Get", limit, false, false, null));
        assertTrue(ApiClient.callMethodCached("/Feed/Get", limit, false, true, null)
                .contains("\"neu\""));
    }

    @Test
    public void jsonParserReadsNestingEscapesAndRejectsBrokenText() {
        JsonObject o = new JsonObject("{\"a\":{\"b\":[1,true,null,\"x\\\"y\\u00fc\"]}}");
        JsonArray b = o.getJSONObject("a").getJSONArray("b");
        assertEquals(4, b.size());
        assertEquals("x\"yü", b.get(3));
        assertEquals("null reads as empty", "",
                AppHelper.getJsonStringFromString("{\"k\":null}", "k"));
        try {
            new JsonObject("{\"a\":1");
            throw new AssertionError("broken JSON accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
