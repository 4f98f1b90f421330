/*
 * Runs the app's POST command and ApiHttpClient against an in-process HttpServer on a free
 * loopback port. Each test sets replyStatus and replyBody before sending. It then reads what the
 * handler recorded (the posted body and the raw query) and what the listener captured (success,
 * error, shownMessage). Commands are anonymous subclasses whose preExecute points the HttpPost at
 * url(). A fresh server is started before each test and stopped after it, and the captured fields
 * stay null until a callback sets them, which is how a test tells which path ran.
 */
package com.renlenex.onebyone.data.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renlenex.onebyone.data.model.Itinerary;
import com.renlenex.onebyone.launcher.DeviceRunner;
import com.renlenex.onebyone.ui.Screens;
import com.renlenex.onebyone.utils.ApiHttpClient;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * The POST command against a local server: the envelope goes out, a 200 reply is parsed and
 * handed to onSuccess, anything else reaches onError, and AfterExecute runs before the listener;
 * ApiHttpClient's GET goes to the same server.
 */
@RunWith(DeviceRunner.class)
public class RequestLayerTest {

	private HttpServer server;
	/**
	 * The handler replies with this status and body, so each test sets both before its first send;
	 * replyBody is encoded on every request and must not be null.
	 */
	private int replyStatus;
	private String replyBody;
	/**
	 * The last request body and raw query the handler saw, overwritten on each request.
	 */
	private String posted;
	private String query;

	/**
	 * Tests that send more than once reset these to null between sends, so an earlier call can't
	 * satisfy a later assertion.
	 */
	private ResponseData success;
	private ResponseData error;
	/** errorMsg as the listener saw it when it was called */
	private String shownMessage;

	private final ResponseListener listener = new ResponseListener() {
		@Override
		public void onSuccess(ResponseData response) {
			success = response;
			// Copied when the callback runs, so any later change to errorMsg does not show here.
			shownMessage = response.errorMsg;
		}

		@Override
		public void onError(ResponseData response) {
			error = response;
		}
	};

	@Before
	public void startServer() throws Exception {
		Screens.loggedIn("13800000000", 1, "");
		// Port 0 lets the system pick a free port, and url() reads it back through getAddress().
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/api/services", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			posted = body.toString("UTF-8");
			query = exchange.getRequestURI().getRawQuery();
			byte[] reply = replyBody.getBytes(StandardCharsets.UTF_8);
			// The length is the count of encoded bytes, not the string's char count, so multibyte
			// replies arrive whole; every reply used here is non-empty.
			exchange.sendResponseHeaders(replyStatus, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/services";
	}

	/** The command as the app builds it, sent to the local server instead of the API host. */
	private void send(HttpPostCommand command) {
		// Gives every send the same itinerary-list envelope for the logged-in phone, whose command
		// number 8117 is asserted later.
		command.setRequest(GenerateRequest.getItineraryListRequest("13800000000", 1, 0, 100));
		command.setResposeListner(listener);
		// Assertions follow this call directly, so the tests rely on execute calling the listener
		// before it returns.
		command.execute();
	}

	private HttpPostCommand post(final String url) {
		return new HttpPostCommand() {
			@Override
			public void preExecute() {
				// Overriding preExecute swaps in a request to the local URL; the rest of the
				// command's handling is unchanged.
				setHttpRequest(new HttpPost(url));
			}
		};
	}

	@Test
	public void replyOfTheServerIsParsedAndHandedToOnSuccess() throws Exception {
		replyStatus = 200;
		replyBody = "{\"command\":8117,\"status\":\"T\",\"message\":\"\","
				+ "\"result\":{\"itineraries\":[{\"itineraryId\":\"it1\",\"itineraryName\":\"Trip\"}]}}";

		send(post(url()));

		assertNull(error);
		assertFalse(success.isError);
		// The result map holds an Itinerary under "itineraries", although the reply sent a
		// one-element array.
		assertEquals("Trip", ((Itinerary) success.result.get("itineraries")).itineraryName);
		JSONObject envelope = new JSONObject(posted);
		assertEquals(8117, envelope.getInt("command"));
		assertEquals("android", envelope.getString("platformType"));
		assertEquals("13800000000", envelope.getJSONObject("param").getString("telephone"));
	}

	@Test
	public void failuresReachOnErrorWithAMessage() throws Exception {
		// A status other than 200.
		replyStatus = 500;
		// A non-JSON body, yet the error must still carry a non-empty message.
		replyBody = "oops";
		send(post(url()));
		assertNull(success);
		assertTrue(error.isError);
		assertFalse(error.errorMsg.isEmpty());

		// A 200 whose envelope says the command failed.
		error = null;
		replyStatus = 200;
		replyBody = "{\"command\":8117,\"status\":\"F\",\"message\":\"bad\",\"result\":\"\"}";
		send(post(url()));
		assertNull(success);
		assertTrue(error.isError);

		// No server listening.
		error = null;
		String closed = url();
		// The URL is taken before the stop, so the command targets a port that no longer listens;
		// stopServer stops the server again afterwards.
		server.stop(0);
		send(post(closed));
		assertNull(success);
		assertTrue(error.isError);
		assertFalse(error.errorMsg.isEmpty());
	}

	@Test
	public void afterExecuteWritesTheMessageTheListenerShows() throws Exception {
		replyStatus = 200;
		replyBody = "{\"command\":8106,\"status\":\"T\",\"message\":\"\",\"result\":{\"itineraryZips\":[]}}";
		final String url = url();
		// Only preExecute is overridden, so the command's own handling of the reply still runs.
		InitDownLoadCommand command = new InitDownLoadCommand() {
			@Override
			public void preExecute() {
				setHttpRequest(new HttpPost(url));
			}
		};

		send(command);

		assertNull(error);
		// An empty itineraryZips list leads to this message, captured when onSuccess ran.
		assertEquals("无可用离线包数据可下载！", shownMessage);
	}

	@Test
	public void anArrayResultAndANestedObjectAreReadIntoTheMap() throws Exception {
		replyStatus = 200;
		// The fields of the object inside a result array are read into the result map.
		replyBody = "{\"command\":8117,\"status\":\"T\",\"message\":\"\",\"result\":[{\"optStatus\":\"0\"}]}";
		send(post(url()));
		assertNull(error);
		assertEquals("0", success.result.get("optStatus"));

		success = null;
		// The fields of a nested object are read up into the map too, so "city" sits at the top
		// level.
		replyBody = "{\"command\":8117,\"status\":\"T\",\"message\":\"\",\"result\":{\"weather\":{\"city\":\"北京\"}}}";
		send(post(url()));
		assertEquals("北京", success.result.get("city"));
	}

	@Test
	public void theEnvelopeWithTheDeviceIdsGoesOverHttps() {
		HttpPostCommand command = new HttpPostCommand();
		// Without an override, preExecute builds the app's own request; only its scheme is checked
		// and nothing is sent.
		command.preExecute();
		assertEquals("https", command.getHttpRequest().getURI().getScheme());
	}

	@Test
	public void theTermsRequestSendsTheAnswerGiven() {
		// The integer passed in, 0 here, comes back unchanged under acceptAgrmt.
		assertEquals(0, GenerateRequest.getisAgreeTreatyRequest("13800000000", 0).params.get("acceptAgrmt"));
	}

	@Test
	public void getParametersAreUrlEncoded() {
		replyStatus = 200;
		replyBody = "{}";
		Request request = new Request();
		request.url = url();
		request.params = new HashMap<String, Object>();
		request.params.put("q", "a b&c=中");
		assertEquals("{}", ApiHttpClient.execute(request));
		// Form encoding traced: the space becomes +, & becomes %26, = becomes %3D, and 中 becomes
		// its three UTF-8 bytes E4 B8 AD.
		assertEquals("q=a+b%26c%3D%E4%B8%AD", query);
	}
}
