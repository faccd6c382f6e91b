// Stand-in for the app's places server, which can't be had: an HTTPS server on loopback that speaks
// the app's protocol (DataOutputStream/DataInputStream over POST, as Store writes and reads it) and
// answers every request from the data file given at start. Its port takes the CONNECT that the JVM
// sends to its https.proxyHost and https.proxyPort, so the app reaches it under its own address.
// Its key and certificate (for places-api.example) come from javax.net.ssl.keyStore.
// Usage: java -Djavax.net.ssl.keyStore=<file> -Djavax.net.ssl.keyStorePassword=<password>
//   placesserver.PlacesServer <port> <data file>
package placesserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;

public class PlacesServer {
	/** Places farther than this from the asked point are not around it. */
	static final double RADIUS_KM = 5;
	static final Locale TURKISH = new Locale("tr");

	static class Item {
		String[] f;
		byte[] icon;
		float distance;

		int num(int i) {
			return Integer.parseInt(f[i]);
		}
	}

	final List<String> alert = new ArrayList<String>();
	final List<Item> categories = new ArrayList<Item>(), cities = new ArrayList<Item>(),
			towns = new ArrayList<Item>(), places = new ArrayList<Item>(), events = new ArrayList<Item>();

	/**
	 * Reads the data file: one tab-separated record a line, the record's kind first (see the file).
	 * An empty field is an absent one; icons are files beside the data file.
	 */
	public PlacesServer(Path data) throws IOException {
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split("\t", -1);
			Item item = new Item();
			item.f = f;
			if (f[0].equals("alert")) {
				alert.add(f[1]);
				alert.add(f[2]);
			} else if (f[0].equals("category") || f[0].equals("city")) {
				item.icon = Files.readAllBytes(data.resolveSibling(f[3]));
				(f[0].equals("city") ? cities : categories).add(item);
			} else if (f[0].equals("town")) {
				towns.add(item);
			} else if (f[0].equals("place")) {
				places.add(item);
			} else if (f[0].equals("event")) {
				events.add(item);
			} else {
				throw new IOException("unknown record: " + line);
			}
		}
	}

	/**
	 * Serves TLS on a loopback port of its own, and takes CONNECTs on the given one (0: any free
	 * port), tunnelling each to it. Closing the returned socket stops both.
	 */
	public ServerSocket start(int port) throws IOException, GeneralSecurityException {
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		server.createContext("/", this::handle);
		server.start();
		ServerSocket front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try {
				while (true) {
					Socket client = front.accept();
					new Thread(() -> tunnel(client, server.getAddress())).start();
				}
			} catch (IOException closed) {
				server.stop(0);
			}
		}).start();
		return front;
	}

	/** Answers a CONNECT, then copies bytes both ways between the client and the TLS port. */
	static void tunnel(Socket client, InetSocketAddress tls) {
		try (Socket c = client; Socket server = new Socket(tls.getAddress(), tls.getPort())) {
			InputStream in = client.getInputStream();
			for (int last = 0, b; last != 0x0d0a0d0a; last = last << 8 | b)
				if ((b = in.read()) < 0)
					return;
			client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			Thread up = new Thread(() -> copy(in, server));
			up.start();
			copy(server.getInputStream(), client);
			up.join();
		} catch (IOException | InterruptedException e) {
			// the client or the TLS port closed the tunnel
		}
	}

	static void copy(InputStream from, Socket to) {
		try {
			from.transferTo(to.getOutputStream());
			to.shutdownOutput();
		} catch (IOException e) {
			// the other side closed
		}
	}

	void handle(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int status = 200;
		try {
			DataInputStream in = new DataInputStream(exchange.getRequestBody());
			answer(exchange.getRequestURI().getPath(), in, new DataOutputStream(bytes));
		} catch (IOException | IllegalArgumentException e) {
			status = 400;
			bytes.reset();
			bytes.write(String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		exchange.sendResponseHeaders(status, bytes.size());
		exchange.getResponseBody().write(bytes.toByteArray());
		exchange.close();
	}

	void answer(String path, DataInputStream in, DataOutputStream out) throws IOException {
		readDeviceInfo(in);
		switch (path) {
		case "/Alert":
			in.readUTF(); // platform
			in.readUTF(); // version code
			out.writeUTF(alert.isEmpty() ? "" : alert.get(0));
			out.writeUTF(alert.isEmpty() ? "" : alert.get(1));
			break;
		case "/BBGetCategories":
			in.readUTF(); // language
			writeIcons(out, categories);
			break;
		case "/GetCities":
			writeIcons(out, cities);
			break;
		case "/GetTowns": {
			String cityId = String.valueOf(in.readInt());
			List<Item> found = new ArrayList<Item>();
			for (Item town : towns)
				if (town.f[2].equals(cityId))
					found.add(town);
			out.writeInt(found.size());
			for (Item town : found) {
				out.writeInt(town.num(1));
				out.writeUTF(town.f[3]);
			}
			break;
		}
		case "/GetPlaces": {
			String categoryId = String.valueOf(in.readInt());
			String townId = String.valueOf(in.readInt());
			List<Item> found = new ArrayList<Item>();
			for (Item place : places)
				if (place.f[2].equals(categoryId) && place.f[3].equals(townId))
					found.add(place);
			writePlaces(out, found, false, false);
			break;
		}
		case "/GetIKSVEvents":
			in.readUTF(); // language
			out.writeInt(events.size());
			for (Item event : events) {
				out.writeInt(event.num(1));
				for (int i = 6; i <= 9; i++) // address, time, date, ticket
					writeOptional(out, event.f[i]);
				out.writeUTF(event.f[2]);
				out.writeUTF(event.f[3]);
				out.writeInt(event.num(4));
				out.writeInt(event.num(5));
			}
			break;
		case "/Search":
			writePlaces(out, named(places, in.readUTF()), false, true);
			break;
		case "/SearchAround": {
			List<Item> named = named(places, in.readUTF());
			writePlaces(out, around(named, in.readInt(), in.readInt()), true, true);
			break;
		}
		case "/GetPlacesAround":
			writePlaces(out, around(places, in.readInt(), in.readInt()), true, true);
			break;
		case "/GetPlacesAroundByCategory": {
			String categoryId = String.valueOf(in.readInt());
			List<Item> inCategory = new ArrayList<Item>();
			for (Item place : places)
				if (place.f[2].equals(categoryId))
					inCategory.add(place);
			writePlaces(out, around(inCategory, in.readInt(), in.readInt()), true, false);
			break;
		}
		default:
			throw new IllegalArgumentException("no such endpoint: " + path);
		}
	}

	/** The device block that Store.writeInfo writes; its position must be on the earth. */
	static void readDeviceInfo(DataInputStream in) throws IOException {
		if (in.readInt() != 2)
			throw new IllegalArgumentException("device info block version");
		for (int i = 0; i < 4; i++)
			in.readUTF(); // imei, imsi, msisdn, mcc+mnc
		in.readInt(); // lac
		in.readInt(); // cid
		checkPosition(in.readInt(), in.readInt());
		in.readInt(); // sdk
		for (int i = 0; i < 5; i++)
			in.readUTF(); // display, fingerprint, manufacturer, model, product
	}

	static void checkPosition(int latE6, int lonE6) {
		if (Math.abs(latE6) > 90000000 || Math.abs(lonE6) > 180000000)
			throw new IllegalArgumentException("no such position: " + latE6 + "," + lonE6);
	}

	static void writeIcons(DataOutputStream out, List<Item> items) throws IOException {
		out.writeInt(items.size());
		for (Item item : items) {
			out.writeInt(item.num(1));
			out.writeUTF(item.f[2]);
			out.writeInt(item.icon.length);
			out.write(item.icon);
		}
	}

	static void writeOptional(DataOutputStream out, String value) throws IOException {
		out.writeBoolean(!value.isEmpty());
		if (!value.isEmpty())
			out.writeUTF(value);
	}

	/** Place.read's layout, then the distance and the category where the endpoint sends them. */
	static void writePlaces(DataOutputStream out, List<Item> found, boolean distance, boolean category)
			throws IOException {
		out.writeInt(found.size());
		for (Item place : found) {
			out.writeInt(place.num(1));
			out.writeUTF(place.f[4]);
			writeOptional(out, place.f[7]);
			writeOptional(out, place.f[8]);
			out.writeInt(place.num(5));
			out.writeInt(place.num(6));
			if (distance)
				out.writeFloat(place.distance);
			if (category)
				out.writeInt(place.num(2));
		}
	}

	static List<Item> named(List<Item> places, String text) {
		List<Item> found = new ArrayList<Item>();
		for (Item place : places)
			if (place.f[4].toLowerCase(TURKISH).contains(text.toLowerCase(TURKISH)))
				found.add(place);
		return found;
	}

	/** The places within RADIUS_KM of the point, nearest first, each with its distance set. */
	static List<Item> around(List<Item> places, int latE6, int lonE6) {
		checkPosition(latE6, lonE6);
		List<Item> found = new ArrayList<Item>();
		for (Item place : places) {
			Item near = new Item();
			near.f = place.f;
			near.distance = (float) (Math.round(kilometres(latE6, lonE6, place.num(5), place.num(6)) * 100) / 100.0);
			if (near.distance <= RADIUS_KM)
				found.add(near);
		}
		found.sort(Comparator.comparingDouble(item -> item.distance));
		return found;
	}

	/** Great-circle distance between two points given in microdegrees. */
	static double kilometres(int lat1E6, int lon1E6, int lat2E6, int lon2E6) {
		double lat1 = Math.toRadians(lat1E6 / 1E6), lat2 = Math.toRadians(lat2E6 / 1E6);
		double dLat = lat2 - lat1, dLon = Math.toRadians((lon2E6 - lon1E6) / 1E6);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	public static void main(String[] args) throws IOException, GeneralSecurityException {
		new PlacesServer(Paths.get(args[1])).start(Integer.parseInt(args[0]));
		System.out.println("places server stand-in on 127.0.0.1:" + args[0]);
	}
}
