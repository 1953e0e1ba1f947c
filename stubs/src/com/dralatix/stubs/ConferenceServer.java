/*
 * Serves JSON-RPC over HTTP on the loopback address under /rpc/. The constructor reads the
 * attendees from the data file into two maps, by email and by token, before the server is created,
 * and start then begins listening. Each request runs through handle, reply and call under the
 * object's lock, which it shares with getFavouriteExhibitorIds. call dispatches on the method
 * name, and every method but login looks up the attendee whose token is params[0]. JSON and lookup
 * errors come back as HTTP 200 with an error object holding the message, and addRemoveMyExhibitor
 * changes the in-memory list that getFavouriteExhibitorIds copies out.
 */
package com.dralatix.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A stand-in for the conference's JSON-RPC server, for tests and local runs. Its state is held in
 * memory, loaded at start from the JSON data file named on the command line.
 */
public class ConferenceServer {

	private static final String RPC_PATH = "/rpc/";

	private final HttpServer mServer;
	private final Map<String, Attendee> mAttendeesByEmail = new LinkedHashMap<String, Attendee>();
	private final Map<String, Attendee> mAttendeesByToken = new LinkedHashMap<String, Attendee>();

	/**
	 * One attendee: the login, the appointments as the data file gives them, and the favourite
	 * exhibitor ids in stored order.
	 */
	private static class Attendee {
		String mEmail;
		String mPassword;
		String mToken;
		String mAttendeeId;
		String mFirstName;
		JSONArray mAppointments;
		List<String> mFavouriteExhibitorIds = new ArrayList<String>();
	}

	/**
	 * Error with the message that goes into the reply's "error" object.
	 */
	private static class RpcException extends Exception {
		private static final long serialVersionUID = 1L;

		RpcException(String message) {
			super(message);
		}
	}

	private ConferenceServer(int port, String dataFile) throws IOException {
		loadData(dataFile);
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext(RPC_PATH, this::handle);
	}

	/**
	 * Loads the data file and starts listening on the loopback address; port 0 picks a free port.
	 */
	public static ConferenceServer start(int port, String dataFile) throws IOException {
		ConferenceServer server = new ConferenceServer(port, dataFile);
		server.mServer.start();
		return server;
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public String getRpcUrl() {
		return "http://localhost:" + getPort() + RPC_PATH;
	}

	/**
	 * The attendee's favourite exhibitor ids as they stand now, or an empty list for an unknown id.
	 */
	public synchronized List<String> getFavouriteExhibitorIds(String attendeeId) {
		for (Attendee attendee : mAttendeesByEmail.values()) {
			if (attendee.mAttendeeId.equals(attendeeId)) {
				return Collections.unmodifiableList(new ArrayList<String>(attendee.mFavouriteExhibitorIds));
			}
		}
		return Collections.emptyList();
	}

	public void stop() {
		mServer.stop(0);
	}

	private void loadData(String dataFile) throws IOException {
		try {
			String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
			JSONArray attendees = new JSONObject(text).getJSONArray("attendees");
			for (int i = 0; i < attendees.length(); i++) {
				JSONObject json = attendees.getJSONObject(i);
				Attendee attendee = new Attendee();
				attendee.mEmail = json.getString("email");
				attendee.mPassword = json.getString("password");
				attendee.mToken = json.getString("token");
				attendee.mAttendeeId = json.getString("attendeeId");
				attendee.mFirstName = json.getString("firstName");
				attendee.mAppointments = json.getJSONArray("appointments");
				JSONArray favourites = json.getJSONArray("favouriteExhibitorIds");
				for (int j = 0; j < favourites.length(); j++) {
					attendee.mFavouriteExhibitorIds.add(favourites.getString(j));
				}
				mAttendeesByEmail.put(attendee.mEmail, attendee);
				mAttendeesByToken.put(attendee.mToken, attendee);
			}
		} catch (JSONException e) {
			throw new IOException("Bad data file " + dataFile + ": " + e.getMessage(), e);
		}
	}

	/**
	 * Answers one request with HTTP 200 and a JSON-RPC reply carrying either "result" or "error".
	 */
	private synchronized void handle(HttpExchange exchange) throws IOException {
		try {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] bytes = reply(body).toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		} finally {
			exchange.close();
		}
	}

	private JSONObject reply(String body) {
		Object id = JSONObject.NULL;
		try {
			JSONObject request = new JSONObject(body);
			if (request.has("id")) {
				id = request.get("id");
			}
			JSONArray params = request.optJSONArray("params");
			JSONObject result = call(request.optString("method"), params == null ? new JSONArray() : params);
			return new JSONObject().put("id", id).put("result", result);
		} catch (RpcException | JSONException e) {
			try {
				return new JSONObject().put("id", id).put("error", new JSONObject().put("message", e.getMessage()));
			} catch (JSONException impossible) {
				throw new IllegalStateException(impossible);
			}
		}
	}

	private JSONObject call(String method, JSONArray params) throws RpcException, JSONException {
		switch (method) {
		case "login":
			return login(params.getString(0), params.getString(1));
		case "getMyUserSchedule":
			return new JSONObject().put("UserEvents", attendee(params).mAppointments);
		case "getMyExhibitors":
			return getMyExhibitors(attendee(params));
		case "addRemoveMyExhibitor":
			return addRemoveMyExhibitor(attendee(params), params.getString(1), params.getString(2));
		case "gameSubmit":
			return gameSubmit(attendee(params), params.getString(2), params.getString(3));
		default:
			throw new RpcException("Unknown method: " + method);
		}
	}

	/**
	 * The attendee whose token is params[0].
	 */
	private Attendee attendee(JSONArray params) throws RpcException {
		Attendee attendee = mAttendeesByToken.get(params.optString(0));
		if (attendee == null) {
			throw new RpcException("Invalid token");
		}
		return attendee;
	}

	private JSONObject login(String email, String password) throws RpcException, JSONException {
		Attendee attendee = mAttendeesByEmail.get(email);
		if (attendee == null || !attendee.mPassword.equals(password)) {
			throw new RpcException("Invalid email or password");
		}
		return new JSONObject()
				.put("token", attendee.mToken)
				.put("attendeeId", attendee.mAttendeeId)
				.put("firstName", attendee.mFirstName);
	}

	private JSONObject getMyExhibitors(Attendee attendee) throws JSONException {
		JSONArray links = new JSONArray();
		for (String exhibitorId : attendee.mFavouriteExhibitorIds) {
			links.put(new JSONObject()
					.put("exhibitorId", exhibitorId)
					.put("attendeeId", attendee.mAttendeeId)
					.put("qmActive", 1));
		}
		return new JSONObject().put("AttendeeExhibitorLinks", links);
	}

	private JSONObject addRemoveMyExhibitor(Attendee attendee, String exhibitorId, String action)
			throws RpcException, JSONException {
		if ("Add".equals(action)) {
			if (!attendee.mFavouriteExhibitorIds.contains(exhibitorId)) {
				attendee.mFavouriteExhibitorIds.add(exhibitorId);
			}
		} else if ("Remove".equals(action)) {
			attendee.mFavouriteExhibitorIds.remove(exhibitorId);
		} else {
			throw new RpcException("Unknown action: " + action);
		}
		return new JSONObject().put("exhibitorId", exhibitorId).put("action", action);
	}

	/**
	 * The game server is not rebuilt here: every submission gets the same plain reply.
	 */
	private JSONObject gameSubmit(Attendee attendee, String actionCode, String gameCode) throws JSONException {
		return new JSONObject()
				.put("text", "Recorded " + actionCode + " for game " + gameCode)
				.put("headerNote", "Thanks, " + attendee.mFirstName + "!");
	}

	/**
	 * Runs the stand-in: args[0] is the port, args[1] the data file.
	 */
	public static void main(String[] args) throws IOException {
		ConferenceServer server = start(Integer.parseInt(args[0]), args[1]);
		System.out.println("Conference server stand-in listening on " + server.getRpcUrl());
	}
}
